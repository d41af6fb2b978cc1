/*
 * Binds a CropVideoActivity to the views of an inflated layout. The constructor looks up each id
 * under source, casts the view to the field's type and stores it on the activity. Nine of the
 * views also get a debounced click listener that forwards to the activity's single onClick. Each
 * of those nine is kept in a View field of this class so that unbind can detach its listener
 * later. unbind clears every activity field and listener, and it throws if called a second time.
 */
package com.sm.videocompressor.activities;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sm.videocompressor.R;
import com.sm.videocompressor.cropvideo.cropview.window.CropVideoView;

public class CropVideoActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. unbind sets it to null, and that null is how a repeated unbind call
   * is detected.
   */
  private CropVideoActivity target;

  /**
   * Each of these View fields keeps a clickable view only so that unbind can remove its listener
   * after the activity's fields have been cleared.
   */
  private View viewIvBack;

  private View viewClCropOne;

  private View viewClCropTwo;

  private View viewClCropThree;

  private View viewClCropFore;

  private View viewClCropFive;

  private View viewClCropSix;

  private View viewRlSlowMotion;

  private View viewIvPlayPause;

  /**
   * Utils.findRequiredView throws when source has no view with the id. A layout missing any of
   * these ids therefore fails here, at bind time, and never leaves a null field behind. The
   * description string is used in that error message.
   */
  public CropVideoActivity_ViewBinding(final CropVideoActivity target, View source) {
    this.target = target;

    // Reused for each clickable id, then copied into the matching View field before the next
    // lookup.
    View view;
    view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'onClick'");
    // castView throws if the view found under R.id.ivBack is not an AppCompatImageView. The field
    // name in the string appears in that error.
    target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", AppCompatImageView.class);
    viewIvBack = view;
    // The debouncing listener runs doClick for a tap and drops rapid repeat taps, so a double tap
    // calls onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All nine listeners call the same target.onClick with the tapped view, so the activity
        // must tell them apart by the view's id.
        target.onClick(v);
      }
    });
    // Views with no click handler use findRequiredViewAsType, which looks up and casts in one step
    // and needs no extra View field.
    target.tbMain = Utils.findRequiredViewAsType(source, R.id.tbMain, "field 'tbMain'", Toolbar.class);
    target.cropVideoView = Utils.findRequiredViewAsType(source, R.id.cropVideoView, "field 'cropVideoView'", CropVideoView.class);
    target.rlVideoView = Utils.findRequiredViewAsType(source, R.id.rlVideoView, "field 'rlVideoView'", RelativeLayout.class);
    target.ivDot = Utils.findRequiredViewAsType(source, R.id.ivDot, "field 'ivDot'", AppCompatImageView.class);
    target.tvFileName = Utils.findRequiredViewAsType(source, R.id.tvFileName, "field 'tvFileName'", AppCompatTextView.class);
    target.tvFileSize = Utils.findRequiredViewAsType(source, R.id.tvFileSize, "field 'tvFileSize'", AppCompatTextView.class);
    target.ivOne = Utils.findRequiredViewAsType(source, R.id.ivOne, "field 'ivOne'", AppCompatImageView.class);
    // The crop option tiles from One through Six follow the ivBack pattern. Each is bound to its
    // own ConstraintLayout field and saved View field, and each forwards its taps to onClick.
    view = Utils.findRequiredView(source, R.id.clCropOne, "field 'clCropOne' and method 'onClick'");
    target.clCropOne = Utils.castView(view, R.id.clCropOne, "field 'clCropOne'", ConstraintLayout.class);
    viewClCropOne = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.clCropTwo, "field 'clCropTwo' and method 'onClick'");
    target.clCropTwo = Utils.castView(view, R.id.clCropTwo, "field 'clCropTwo'", ConstraintLayout.class);
    viewClCropTwo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.clCropThree, "field 'clCropThree' and method 'onClick'");
    target.clCropThree = Utils.castView(view, R.id.clCropThree, "field 'clCropThree'", ConstraintLayout.class);
    viewClCropThree = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.clCropFore, "field 'clCropFore' and method 'onClick'");
    target.clCropFore = Utils.castView(view, R.id.clCropFore, "field 'clCropFore'", ConstraintLayout.class);
    viewClCropFore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.clCropFive, "field 'clCropFive' and method 'onClick'");
    target.clCropFive = Utils.castView(view, R.id.clCropFive, "field 'clCropFive'", ConstraintLayout.class);
    viewClCropFive = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.clCropSix, "field 'clCropSix' and method 'onClick'");
    target.clCropSix = Utils.castView(view, R.id.clCropSix, "field 'clCropSix'", ConstraintLayout.class);
    viewClCropSix = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // clBottom is looked up between the clickable tiles and rlSlowMotion but gets no listener.
    target.clBottom = Utils.findRequiredViewAsType(source, R.id.clBottom, "field 'clBottom'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.rlSlowMotion, "field 'rlSlowMotion' and method 'onClick'");
    target.rlSlowMotion = Utils.castView(view, R.id.rlSlowMotion, "field 'rlSlowMotion'", RelativeLayout.class);
    viewRlSlowMotion = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // rlAds is bound as a plain RelativeLayout with no click handling.
    target.rlAds = Utils.findRequiredViewAsType(source, R.id.rlAds, "field 'rlAds'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.ivPlayPause, "field 'ivPlayPause' and method 'onClick'");
    target.ivPlayPause = Utils.castView(view, R.id.ivPlayPause, "field 'ivPlayPause'", AppCompatImageView.class);
    viewIvPlayPause = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The image views after ivOne are bound for display only, and none of them gets a click
    // handler.
    target.ivSecond = Utils.findRequiredViewAsType(source, R.id.ivSecond, "field 'ivSecond'", AppCompatImageView.class);
    target.ivThird = Utils.findRequiredViewAsType(source, R.id.ivThird, "field 'ivThird'", AppCompatImageView.class);
    target.ivForth = Utils.findRequiredViewAsType(source, R.id.ivForth, "field 'ivForth'", AppCompatImageView.class);
    target.ivFifth = Utils.findRequiredViewAsType(source, R.id.ivFifth, "field 'ivFifth'", AppCompatImageView.class);
    target.ivSix = Utils.findRequiredViewAsType(source, R.id.ivSix, "field 'ivSix'", AppCompatImageView.class);
    target.tvProgressMessage = Utils.findRequiredViewAsType(source, R.id.tvProgressMessage, "field 'tvProgressMessage'", AppCompatTextView.class);
    target.tvPercentage = Utils.findRequiredViewAsType(source, R.id.tvPercentage, "field 'tvPercentage'", AppCompatTextView.class);
    target.pbTrimVideo = Utils.findRequiredViewAsType(source, R.id.pbTrimVideo, "field 'pbTrimVideo'", ProgressBar.class);
    // The progress message, percentage, bar and this container are bound together as fields, but
    // nothing here changes their state.
    target.cvProgressDialog = Utils.findRequiredViewAsType(source, R.id.cvProgressDialog, "field 'cvProgressDialog'", RelativeLayout.class);
    target.rlMainLayout = Utils.findRequiredViewAsType(source, R.id.rlMainLayout, "field 'rlMainLayout'", RelativeLayout.class);
  }

  /**
   * Must follow the constructor, and can be called only once per binding.
   */
  @Override
  public void unbind() {
    CropVideoActivity target = this.target;
    // The check only works because target is nulled on the next line, so a second call finds null
    // and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops every view reference held by the activity, so the activity no longer points at the
    // layout's views after unbinding.
    target.ivBack = null;
    target.tbMain = null;
    target.cropVideoView = null;
    target.rlVideoView = null;
    target.ivDot = null;
    target.tvFileName = null;
    target.tvFileSize = null;
    target.ivOne = null;
    target.clCropOne = null;
    target.clCropTwo = null;
    target.clCropThree = null;
    target.clCropFore = null;
    target.clCropFive = null;
    target.clCropSix = null;
    target.clBottom = null;
    target.rlSlowMotion = null;
    target.rlAds = null;
    target.ivPlayPause = null;
    target.ivSecond = null;
    target.ivThird = null;
    target.ivForth = null;
    target.ivFifth = null;
    target.ivSix = null;
    target.tvProgressMessage = null;
    target.tvPercentage = null;
    target.pbTrimVideo = null;
    target.cvProgressDialog = null;
    target.rlMainLayout = null;

    // The listeners are removed through this class's own View fields because the activity's fields
    // were already set to null above. Each View field is nulled right after its listener is
    // removed.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewClCropOne.setOnClickListener(null);
    viewClCropOne = null;
    viewClCropTwo.setOnClickListener(null);
    viewClCropTwo = null;
    viewClCropThree.setOnClickListener(null);
    viewClCropThree = null;
    viewClCropFore.setOnClickListener(null);
    viewClCropFore = null;
    viewClCropFive.setOnClickListener(null);
    viewClCropFive = null;
    viewClCropSix.setOnClickListener(null);
    viewClCropSix = null;
    viewRlSlowMotion.setOnClickListener(null);
    viewRlSlowMotion = null;
    viewIvPlayPause.setOnClickListener(null);
    viewIvPlayPause = null;
  }
}
