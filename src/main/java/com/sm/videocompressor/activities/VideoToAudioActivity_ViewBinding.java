/*
 * Connects VideoToAudioActivity's annotated fields to views found under a given root view, routes
 * clicks on four of them to the activity's onClick, and undoes all of it in unbind. The
 * constructor looks up each view by id and casts it to the field's type; for ivBack, player,
 * ivPlayPause and rlExtractAudio it also keeps the view and installs a debouncing listener. unbind
 * may run only once: it clears the fields and listeners, and a second call throws.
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

/**
 * Implements Unbinder so the caller can tear all bindings down with a single call.
 */
public class VideoToAudioActivity_ViewBinding implements Unbinder {
    /**
     * Target and the four clickable views are kept only so unbind can reach them; a null target
     * marks the bindings as cleared.
     */
    private VideoToAudioActivity target;
    private View viewPlayer;
    private View viewIvBack;
    private View viewIvPlayPause;
    private View viewRlExtractAudio;

    public VideoToAudioActivity_ViewBinding(final VideoToAudioActivity videoToAudioActivity, View view) {
        this.target = videoToAudioActivity;
        // findRequiredView fails when the id is absent from the layout; the text names the field
        // and method for that failure message.
        View findRequiredView = Utils.findRequiredView(view, R.id.ivBack, "field 'ivBack' and method 'onClick'");
        videoToAudioActivity.ivBack = Utils.castView(findRequiredView, R.id.ivBack, "field 'ivBack'", AppCompatImageView.class);
        this.viewIvBack = findRequiredView;
        // DebouncingOnClickListener drops a click that arrives before the previous one has been
        // handled, so a quick double tap calls onClick once.
        findRequiredView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                videoToAudioActivity.onClick(view);
            }
        });
        // Views without a click handler are found and cast in a single step.
        videoToAudioActivity.tbMain = Utils.findRequiredViewAsType(view, R.id.tbMain, "field 'tbMain'", Toolbar.class);
        View findRequiredView2 = Utils.findRequiredView(view, R.id.player, "field 'player' and method 'onClick'");
        videoToAudioActivity.player = Utils.castView(findRequiredView2, R.id.player, "field 'player'", PlayerView.class);
        this.viewPlayer = findRequiredView2;
        findRequiredView2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                videoToAudioActivity.onClick(view);
            }
        });
        View findRequiredView3 = Utils.findRequiredView(view, R.id.ivPlayPause, "field 'ivPlayPause' and method 'onClick'");
        videoToAudioActivity.ivPlayPause = Utils.castView(findRequiredView3, R.id.ivPlayPause, "field 'ivPlayPause'", AppCompatImageView.class);
        this.viewIvPlayPause = findRequiredView3;
        findRequiredView3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                videoToAudioActivity.onClick(view);
            }
        });
        videoToAudioActivity.rlVideoView = Utils.findRequiredViewAsType(view, R.id.rlVideoView, "field 'rlVideoView'", RelativeLayout.class);
        videoToAudioActivity.ivDot = Utils.findRequiredViewAsType(view, R.id.ivDot, "field 'ivDot'", AppCompatImageView.class);
        videoToAudioActivity.tvFileName = Utils.findRequiredViewAsType(view, R.id.tvFileName, "field 'tvFileName'", AppCompatTextView.class);
        View findRequiredView4 = Utils.findRequiredView(view, R.id.rlExtractAudio, "field 'rlExtractAudio' and method 'onClick'");
        videoToAudioActivity.rlExtractAudio = Utils.castView(findRequiredView4, R.id.rlExtractAudio, "field 'rlExtractAudio'", RelativeLayout.class);
        this.viewRlExtractAudio = findRequiredView4;
        // Clicks on the extract button reach onClick, which starts a run with startExtraction.
        findRequiredView4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                videoToAudioActivity.onClick(view);
            }
        });
        videoToAudioActivity.rlAds = Utils.findRequiredViewAsType(view, R.id.rlAds, "field 'rlAds'", RelativeLayout.class);
        videoToAudioActivity.tvFileSize = Utils.findRequiredViewAsType(view, R.id.tvFileSize, "field 'tvFileSize'", AppCompatTextView.class);
        videoToAudioActivity.tvProgressMessage = Utils.findRequiredViewAsType(view, R.id.tvProgressMessage, "field 'tvProgressMessage'", AppCompatTextView.class);
        videoToAudioActivity.tvPercentage = Utils.findRequiredViewAsType(view, R.id.tvPercentage, "field 'tvPercentage'", AppCompatTextView.class);
        videoToAudioActivity.pbTrimVideo = Utils.findRequiredViewAsType(view, R.id.pbTrimVideo, "field 'pbTrimVideo'", ProgressBar.class);
        videoToAudioActivity.cvProgressDialog = Utils.findRequiredViewAsType(view, R.id.cvProgressDialog, "field 'cvProgressDialog'", RelativeLayout.class);
        // rlMainLayout is the view the activity disables as a whole during an extraction.
        videoToAudioActivity.rlMainLayout = Utils.findRequiredViewAsType(view, R.id.rlMainLayout, "field 'rlMainLayout'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        VideoToAudioActivity videoToAudioActivity = this.target;
        if (videoToAudioActivity != null) {
            // Nulling target first makes any later call fall through to the exception below.
            this.target = null;
            videoToAudioActivity.ivBack = null;
            videoToAudioActivity.tbMain = null;
            videoToAudioActivity.player = null;
            videoToAudioActivity.ivPlayPause = null;
            videoToAudioActivity.rlVideoView = null;
            videoToAudioActivity.ivDot = null;
            videoToAudioActivity.tvFileName = null;
            videoToAudioActivity.rlExtractAudio = null;
            videoToAudioActivity.rlAds = null;
            videoToAudioActivity.tvFileSize = null;
            videoToAudioActivity.tvProgressMessage = null;
            videoToAudioActivity.tvPercentage = null;
            videoToAudioActivity.pbTrimVideo = null;
            videoToAudioActivity.cvProgressDialog = null;
            videoToAudioActivity.rlMainLayout = null;
            // Listeners are removed from the stored views so those views no longer reach the
            // activity after unbind.
            this.viewIvBack.setOnClickListener(null);
            this.viewIvBack = null;
            this.viewPlayer.setOnClickListener(null);
            this.viewPlayer = null;
            this.viewIvPlayPause.setOnClickListener(null);
            this.viewIvPlayPause = null;
            this.viewRlExtractAudio.setOnClickListener(null);
            this.viewRlExtractAudio = null;
            return;
        }
        // Reached on a second call, after target was already cleared.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
