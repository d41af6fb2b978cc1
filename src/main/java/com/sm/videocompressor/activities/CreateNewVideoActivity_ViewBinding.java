/*
 * Attaches CreateNewVideoActivity's annotated fields to its layout views and sends taps on the
 * back button and the six tool rows to the activity's onClick. The constructor looks up every view
 * by id. The seven clickable ones are also kept in private fields so unbind can remove their
 * listeners, while the toolbar and ad container are only assigned. unbind works once: it drops the
 * target reference first, so a repeated call throws IllegalStateException. It then nulls every
 * bound field and detaches each listener.
 */
package com.sm.videocompressor.activities;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sm.videocompressor.R;

public class CreateNewVideoActivity_ViewBinding implements Unbinder {
  private CreateNewVideoActivity target;

  /**
   * One field per clickable view, kept only so unbind can reach the view after the activity's own
   * field is nulled.
   */
  private View ivBackView;
  private View ivVideoCompressorView;
  private View ivVideoToAudioView;
  private View ivFastForwardView;
  private View ivSlowMotionView;
  private View ivCutAndCompressView;
  private View ivCropVideoView;

  public CreateNewVideoActivity_ViewBinding(final CreateNewVideoActivity target, View source) {
    this.target = target;

    View view;
    // The view is fetched untyped first because it serves both as the field value and as the click
    // source; castView then checks its type. The description string names the field and the method
    // for the error message.
    view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", AppCompatImageView.class);
    ivBackView = view;
    // The debouncing listener lets a quick burst of taps reach onClick once, so a double tap does
    // not start two gallery requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The tapped view is passed through, so onClick's switch on getId picks the tool; all
        // seven listeners call this same method.
        target.onClick(p0);
      }
    });
    // The toolbar gets no listener, because back navigation goes through ivBack.
    target.tbMain = Utils.findRequiredViewAsType(source, R.id.tbMain, "field 'tbMain'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.ivVideoCompressor, "field 'ivVideoCompressor' and method 'onClick'");
    target.ivVideoCompressor = Utils.castView(view, R.id.ivVideoCompressor, "field 'ivVideoCompressor'", RelativeLayout.class);
    ivVideoCompressorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivVideoToAudio, "field 'ivVideoToAudio' and method 'onClick'");
    target.ivVideoToAudio = Utils.castView(view, R.id.ivVideoToAudio, "field 'ivVideoToAudio'", RelativeLayout.class);
    ivVideoToAudioView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivFastForward, "field 'ivFastForward' and method 'onClick'");
    target.ivFastForward = Utils.castView(view, R.id.ivFastForward, "field 'ivFastForward'", RelativeLayout.class);
    ivFastForwardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivSlowMotion, "field 'ivSlowMotion' and method 'onClick'");
    target.ivSlowMotion = Utils.castView(view, R.id.ivSlowMotion, "field 'ivSlowMotion'", RelativeLayout.class);
    ivSlowMotionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivCutAndCompress, "field 'ivCutAndCompress' and method 'onClick'");
    target.ivCutAndCompress = Utils.castView(view, R.id.ivCutAndCompress, "field 'ivCutAndCompress'", RelativeLayout.class);
    ivCutAndCompressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivCropVideo, "field 'ivCropVideo' and method 'onClick'");
    target.ivCropVideo = Utils.castView(view, R.id.ivCropVideo, "field 'ivCropVideo'", RelativeLayout.class);
    ivCropVideoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // rlAds is only assigned; the activity hands it to the banner loader.
    target.rlAds = Utils.findRequiredViewAsType(source, R.id.rlAds, "field 'rlAds'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    CreateNewVideoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the reference before anything else is what makes the guard above trip on a second
    // call.
    this.target = null;

    target.ivBack = null;
    target.tbMain = null;
    target.ivVideoCompressor = null;
    target.ivVideoToAudio = null;
    target.ivFastForward = null;
    target.ivSlowMotion = null;
    target.ivCutAndCompress = null;
    target.ivCropVideo = null;
    target.rlAds = null;

    // Listeners are removed through the kept views, because the matching target fields were
    // already set to null above.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    ivVideoCompressorView.setOnClickListener(null);
    ivVideoCompressorView = null;
    ivVideoToAudioView.setOnClickListener(null);
    ivVideoToAudioView = null;
    ivFastForwardView.setOnClickListener(null);
    ivFastForwardView = null;
    ivSlowMotionView.setOnClickListener(null);
    ivSlowMotionView = null;
    ivCutAndCompressView.setOnClickListener(null);
    ivCutAndCompressView = null;
    ivCropVideoView.setOnClickListener(null);
    ivCropVideoView = null;
  }
}
