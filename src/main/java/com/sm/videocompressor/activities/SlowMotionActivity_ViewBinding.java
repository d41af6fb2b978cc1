/*
 * Connects SlowMotionActivity to its inflated layout: the constructor looks up each view by id,
 * casts it and stores it in the matching field, and routes clicks on ivBack, player, ivPlayPause
 * and rlSlowMotion to target.onClick through DebouncingOnClickListener, which ignores repeated
 * clicks in quick succession. The four clickable views are also kept here so unbind can detach
 * their listeners. unbind nulls every field in the activity and its own references, and it works
 * only once: a second call throws IllegalStateException.
 */
package com.sm.videocompressor.activities;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.exoplayer2.ui.PlayerView;
import com.sm.videocompressor.R;
import com.warkiz.widget.IndicatorSeekBar;

public class SlowMotionActivity_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; a null here marks the bindings as already released.
     */
    private SlowMotionActivity target;

    /**
     * Kept only so unbind can remove the click listeners set in the constructor.
     */
    private View ivBackView;
    private View rlSlowMotionView;
    private View ivPlayPauseView;
    private View playerView;

    /**
     * Each findRequiredView call fails with an exception naming the field when the id is missing
     * from source, so a layout lacking any of these ids cannot be bound.
     */
    public SlowMotionActivity_ViewBinding(final SlowMotionActivity target, View source) {
        this.target = target;

        View view;
        // The description string also names onClick, for use in that failure message.
        view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'onClick'");
        target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", AppCompatImageView.class);
        ivBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.tbMain = Utils.findRequiredViewAsType(source, R.id.tbMain, "field 'tbMain'", Toolbar.class);
        view = Utils.findRequiredView(source, R.id.player, "field 'player' and method 'onClick'");
        target.player = Utils.castView(view, R.id.player, "field 'player'", PlayerView.class);
        playerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.ivPlayPause, "field 'ivPlayPause' and method 'onClick'");
        target.ivPlayPause = Utils.castView(view, R.id.ivPlayPause, "field 'ivPlayPause'", AppCompatImageView.class);
        ivPlayPauseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.rlVideoView = Utils.findRequiredViewAsType(source, R.id.rlVideoView, "field 'rlVideoView'", RelativeLayout.class);
        target.ivDot = Utils.findRequiredViewAsType(source, R.id.ivDot, "field 'ivDot'", AppCompatImageView.class);
        target.tvFileName = Utils.findRequiredViewAsType(source, R.id.tvFileName, "field 'tvFileName'", AppCompatTextView.class);
        target.tvFileSize = Utils.findRequiredViewAsType(source, R.id.tvFileSize, "field 'tvFileSize'", AppCompatTextView.class);
        target.sbSpeed = Utils.findRequiredViewAsType(source, R.id.sbSpeed, "field 'sbSpeed'", IndicatorSeekBar.class);
        view = Utils.findRequiredView(source, R.id.rlSlowMotion, "field 'rlSlowMotion' and method 'onClick'");
        target.rlSlowMotion = Utils.castView(view, R.id.rlSlowMotion, "field 'rlSlowMotion'", RelativeLayout.class);
        rlSlowMotionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.tvProgressMessage = Utils.findRequiredViewAsType(source, R.id.tvProgressMessage, "field 'tvProgressMessage'", AppCompatTextView.class);
        target.tvPercentage = Utils.findRequiredViewAsType(source, R.id.tvPercentage, "field 'tvPercentage'", AppCompatTextView.class);
        target.pbTrimVideo = Utils.findRequiredViewAsType(source, R.id.pbTrimVideo, "field 'pbTrimVideo'", ProgressBar.class);
        target.cvProgressDialog = Utils.findRequiredViewAsType(source, R.id.cvProgressDialog, "field 'cvProgressDialog'", RelativeLayout.class);
        target.rlAds = Utils.findRequiredViewAsType(source, R.id.rlAds, "field 'rlAds'", RelativeLayout.class);
        target.rlMainLayout = Utils.findRequiredViewAsType(source, R.id.rlMainLayout, "field 'rlMainLayout'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        SlowMotionActivity target = this.target;
        // Guards against a second unbind, when target would already be null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivBack = null;
        target.tbMain = null;
        target.player = null;
        target.ivPlayPause = null;
        target.rlVideoView = null;
        target.ivDot = null;
        target.tvFileName = null;
        target.tvFileSize = null;
        target.sbSpeed = null;
        target.rlSlowMotion = null;
        target.tvProgressMessage = null;
        target.tvPercentage = null;
        target.pbTrimVideo = null;
        target.cvProgressDialog = null;
        target.rlAds = null;
        target.rlMainLayout = null;

        // Dropping the listeners releases the references they hold to the activity.
        ivBackView.setOnClickListener(null);
        ivBackView = null;
        playerView.setOnClickListener(null);
        playerView = null;
        ivPlayPauseView.setOnClickListener(null);
        ivPlayPauseView = null;
        rlSlowMotionView.setOnClickListener(null);
        rlSlowMotionView = null;
    }
}
