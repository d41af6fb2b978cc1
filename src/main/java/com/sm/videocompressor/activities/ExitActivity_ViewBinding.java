/*
 * Builds ExitActivity's view bindings from a source view: it looks up twenty views by id, casts
 * each one to its declared type and stores it in the activity's fields. It also routes clicks on
 * seven of those views (both buttons, the policy row and the four ad rows) to onViewClicked.
 * unbind reverses all of this, so the constructor must run before unbind, and unbind may run only
 * once.
 */
package com.sm.videocompressor.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sm.videocompressor.R;

public class ExitActivity_ViewBinding implements Unbinder {
  /**
   * A non-null target means the bindings are live. unbind sets it to null, which is how a second
   * unbind is detected.
   */
  private ExitActivity target;

  /**
   * These hold the raw views that have listeners, so unbind can detach each listener after the
   * activity's typed fields have been cleared.
   */
  private View btnYesView;
  private View btnNoView;
  private View rlPolicyView;
  private View llAds1View;
  private View llAds2View;
  private View llAds3View;
  private View llAds4View;

  public ExitActivity_ViewBinding(final ExitActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent from source. The description string names the
    // field and method so that the error says what the layout lacks.
    view = Utils.findRequiredView(source, R.id.btnYes, "field 'btnYes' and method 'onViewClicked'");
    // castView checks that the found view is an AppCompatButton. A layout that uses another view
    // type for this id fails here, naming the field.
    target.btnYes = Utils.castView(view, R.id.btnYes, "field 'btnYes'", AppCompatButton.class);
    btnYesView = view;
    // The debouncing listener drops a click that arrives before the previous click has been
    // released, so a quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // All seven listeners pass the clicked view itself, so onViewClicked has to tell them
        // apart by the view's id.
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnNo, "field 'btnNo' and method 'onViewClicked'");
    target.btnNo = Utils.castView(view, R.id.btnNo, "field 'btnNo'", AppCompatButton.class);
    btnNoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // These containers get no listener; they are only stored as fields.
    target.rlContent = Utils.findRequiredViewAsType(source, R.id.rlContent, "field 'rlContent'", RelativeLayout.class);
    target.rlExitActivityRoot = Utils.findRequiredViewAsType(source, R.id.rlExitActivityRoot, "field 'rlExitActivityRoot'", RelativeLayout.class);
    // The field is spelled rlpolicy while the id is R.id.rlPolicy. A rename has to change the id,
    // the assignment and both labels together.
    view = Utils.findRequiredView(source, R.id.rlPolicy, "field 'rlpolicy' and method 'onViewClicked'");
    target.rlpolicy = Utils.castView(view, R.id.rlPolicy, "field 'rlpolicy'", RelativeLayout.class);
    rlPolicyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // Each ad slot binds an image, a caption and a clickable row. Only the row gets a listener,
    // and slots 2 to 4 repeat this pattern.
    target.ivAds1 = Utils.findRequiredViewAsType(source, R.id.ivAds1, "field 'ivAds1'", ImageView.class);
    target.tvAds1 = Utils.findRequiredViewAsType(source, R.id.tvAds1, "field 'tvAds1'", TextView.class);
    view = Utils.findRequiredView(source, R.id.llAds1, "field 'llAds1' and method 'onViewClicked'");
    target.llAds1 = Utils.castView(view, R.id.llAds1, "field 'llAds1'", LinearLayout.class);
    llAds1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.ivAds2 = Utils.findRequiredViewAsType(source, R.id.ivAds2, "field 'ivAds2'", ImageView.class);
    target.tvAds2 = Utils.findRequiredViewAsType(source, R.id.tvAds2, "field 'tvAds2'", TextView.class);
    view = Utils.findRequiredView(source, R.id.llAds2, "field 'llAds2' and method 'onViewClicked'");
    target.llAds2 = Utils.castView(view, R.id.llAds2, "field 'llAds2'", LinearLayout.class);
    llAds2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.llHorizontal1 = Utils.findRequiredViewAsType(source, R.id.llHorizontal1, "field 'llHorizontal1'", LinearLayout.class);
    target.ivAds3 = Utils.findRequiredViewAsType(source, R.id.ivAds3, "field 'ivAds3'", ImageView.class);
    target.tvAds3 = Utils.findRequiredViewAsType(source, R.id.tvAds3, "field 'tvAds3'", TextView.class);
    view = Utils.findRequiredView(source, R.id.llAds3, "field 'llAds3' and method 'onViewClicked'");
    target.llAds3 = Utils.castView(view, R.id.llAds3, "field 'llAds3'", LinearLayout.class);
    llAds3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.ivAds4 = Utils.findRequiredViewAsType(source, R.id.ivAds4, "field 'ivAds4'", ImageView.class);
    target.tvAds4 = Utils.findRequiredViewAsType(source, R.id.tvAds4, "field 'tvAds4'", TextView.class);
    view = Utils.findRequiredView(source, R.id.llAds4, "field 'llAds4' and method 'onViewClicked'");
    target.llAds4 = Utils.castView(view, R.id.llAds4, "field 'llAds4'", LinearLayout.class);
    llAds4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.llHorizontal2 = Utils.findRequiredViewAsType(source, R.id.llHorizontal2, "field 'llHorizontal2'", LinearLayout.class);
    target.rlAdLayout = Utils.findRequiredViewAsType(source, R.id.rlAdLayout, "field 'rlAdLayout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    // The binder's own reference is cleared first, but the activity fields are reached through
    // this local copy.
    ExitActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field stops the activity from touching views after unbinding. Code that
    // reads these fields after unbind sees null.
    target.btnYes = null;
    target.btnNo = null;
    target.rlContent = null;
    target.rlExitActivityRoot = null;
    target.rlpolicy = null;
    target.ivAds1 = null;
    target.tvAds1 = null;
    target.llAds1 = null;
    target.ivAds2 = null;
    target.tvAds2 = null;
    target.llAds2 = null;
    target.llHorizontal1 = null;
    target.ivAds3 = null;
    target.tvAds3 = null;
    target.llAds3 = null;
    target.ivAds4 = null;
    target.tvAds4 = null;
    target.llAds4 = null;
    target.llHorizontal2 = null;
    target.rlAdLayout = null;

    // Each listener is removed before the view reference is dropped, so a view that outlives the
    // binder no longer calls into the activity.
    btnYesView.setOnClickListener(null);
    btnYesView = null;
    btnNoView.setOnClickListener(null);
    btnNoView = null;
    rlPolicyView.setOnClickListener(null);
    rlPolicyView = null;
    llAds1View.setOnClickListener(null);
    llAds1View = null;
    llAds2View.setOnClickListener(null);
    llAds2View = null;
    llAds3View.setOnClickListener(null);
    llAds3View = null;
    llAds4View.setOnClickListener(null);
    llAds4View = null;
  }
}
