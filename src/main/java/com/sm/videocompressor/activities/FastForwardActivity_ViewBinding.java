/*
 * Connects FastForwardActivity's fields to views in source by id; binding fails at once if a
 * required view is missing or has the wrong type. Four views (rlFastForward, ivBack, ivPlayPause
 * and player) also get a debouncing click listener that forwards to target.onClick. Their View
 * references are kept so unbind can remove those listeners. unbind nulls every bound field and
 * works once; a second call throws.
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

/**
 * Binds FastForwardActivity's annotated views and routes its four clickable views to its onClick.
 */
public class FastForwardActivity_ViewBinding implements Unbinder {
    private FastForwardActivity target;

    /**
     * Kept apart from the target's fields because unbind nulls those fields first and still needs
     * these views to clear their listeners.
     */
    private View playerView;
    private View ivPlayPauseView;
    private View rlFastForwardView;
    private View ivBackView;

    public FastForwardActivity_ViewBinding(final FastForwardActivity target, View source) {
        this.target = target;

        // Reused for each clickable view: it is found as a plain View, then cast into the field,
        // and the same reference gets the listener.
        View view;
        // The description string goes into the error message when the id is missing or the view's
        // type does not match.
        target.tvProgressMessage = Utils.findRequiredViewAsType(source, R.id.tvProgressMessage, "field 'tvProgressMessage'", AppCompatTextView.class);
        target.pbTrimVideo = Utils.findRequiredViewAsType(source, R.id.pbTrimVideo, "field 'pbTrimVideo'", ProgressBar.class);
        target.tvPercentage = Utils.findRequiredViewAsType(source, R.id.tvPercentage, "field 'tvPercentage'", AppCompatTextView.class);
        target.cvProgressDialog = Utils.findRequiredViewAsType(source, R.id.cvProgressDialog, "field 'cvProgressDialog'", RelativeLayout.class);
        target.rlMainLayout = Utils.findRequiredViewAsType(source, R.id.rlMainLayout, "field 'rlMainLayout'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.rlFastForward, "field 'rlFastForward' and method 'onClick'");
        target.rlFastForward = Utils.castView(view, R.id.rlFastForward, "field 'rlFastForward'", RelativeLayout.class);
        rlFastForwardView = view;
        // DebouncingOnClickListener ignores a click that follows another too closely. All four
        // listeners call the same target.onClick, which gets the clicked view.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                // This uses the constructor's final parameter, not this.target, so the listener
                // still reaches the activity after unbind clears the field; that is why unbind
                // removes the listeners.
                target.onClick(clicked);
            }
        });
        target.ivDot = Utils.findRequiredViewAsType(source, R.id.ivDot, "field 'ivDot'", AppCompatImageView.class);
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
        target.rlAds = Utils.findRequiredViewAsType(source, R.id.rlAds, "field 'rlAds'", RelativeLayout.class);
        target.tvFileName = Utils.findRequiredViewAsType(source, R.id.tvFileName, "field 'tvFileName'", AppCompatTextView.class);
        target.tvFileSize = Utils.findRequiredViewAsType(source, R.id.tvFileSize, "field 'tvFileSize'", AppCompatTextView.class);
        view = Utils.findRequiredView(source, R.id.ivPlayPause, "field 'ivPlayPause' and method 'onClick'");
        target.ivPlayPause = Utils.castView(view, R.id.ivPlayPause, "field 'ivPlayPause'", AppCompatImageView.class);
        ivPlayPauseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.player, "field 'player' and method 'onClick'");
        // The player is bound both as a PlayerView field and as a click target.
        target.player = Utils.castView(view, R.id.player, "field 'player'", PlayerView.class);
        playerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.rlVideoView = Utils.findRequiredViewAsType(source, R.id.rlVideoView, "field 'rlVideoView'", RelativeLayout.class);
        target.sbSpeed = Utils.findRequiredViewAsType(source, R.id.sbSpeed, "field 'sbSpeed'", IndicatorSeekBar.class);
    }

    @Override
    public void unbind() {
        FastForwardActivity target = this.target;
        // The first call clears this.target, so any later call throws IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this the activity must not touch these fields, since each one is null.
        target.tvProgressMessage = null;
        target.pbTrimVideo = null;
        target.tvPercentage = null;
        target.cvProgressDialog = null;
        target.rlMainLayout = null;
        target.rlFastForward = null;
        target.ivDot = null;
        target.ivBack = null;
        target.tbMain = null;
        target.rlAds = null;
        target.tvFileName = null;
        target.tvFileSize = null;
        target.ivPlayPause = null;
        target.player = null;
        target.rlVideoView = null;
        target.sbSpeed = null;

        // Listeners are removed through the saved View references, because the target's fields are
        // already null.
        playerView.setOnClickListener(null);
        playerView = null;
        ivPlayPauseView.setOnClickListener(null);
        ivPlayPauseView = null;
        rlFastForwardView.setOnClickListener(null);
        rlFastForwardView = null;
        ivBackView.setOnClickListener(null);
        ivBackView = null;
    }
}
