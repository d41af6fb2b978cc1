/*
 * Connects VideoCompressActivity's view fields to the views in its layout and sends clicks from
 * eight views to the activity's single onClick handler. The constructor looks up each view by id
 * in the given source, casts it to the declared widget type and stores it on the activity. Views
 * that also take clicks are kept in private fields, so unbind can detach their listeners later.
 * unbind may be called once: it nulls the activity's view fields, removes the listeners and drops
 * the references.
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

import com.google.android.exoplayer2.ui.PlayerView;
import com.sm.videocompressor.R;

public class VideoCompressActivity_ViewBinding implements Unbinder {
    /**
     * Activity whose fields are filled. unbind sets it to null, and that null is how a repeated
     * unbind is detected.
     */
    private VideoCompressActivity target;

    /**
     * Each view* field holds a clickable view, so unbind can clear its listener even after the
     * activity's own field for it is nulled.
     */
    private View viewIvBack;

    private View viewIvPlayPause;

    private View viewPlayer;

    private View viewRlHigh;

    private View viewRlMedium;

    private View viewRlLow;

    private View viewRlCompressVideo;

    /**
     * Kept only for its listener, because exo_play has no matching field on the activity.
     */
    private View viewExoPlay;

    /**
     * source is the root the views are searched under. Each lookup fails with an exception that
     * carries the quoted description if the id is absent or the view has another type, so the
     * layout must define every id bound here.
     */
    public VideoCompressActivity_ViewBinding(final VideoCompressActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView followed by castView is used where the same view is needed both as a
        // typed field and as a click target. findRequiredViewAsType covers the display-only views.
        view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'onClick'");
        target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", AppCompatImageView.class);
        viewIvBack = view;
        // DebouncingOnClickListener drops a click that arrives too soon after another, so a double
        // tap reaches onClick once. Each listener passes the clicked view on, so onClick can
        // branch on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tbMain = Utils.findRequiredViewAsType(source, R.id.tbMain, "field 'tbMain'", Toolbar.class);
        // The player view itself is clickable, as are ivPlayPause and exo_play, and all three go
        // to the same onClick.
        view = Utils.findRequiredView(source, R.id.player, "field 'player' and method 'onClick'");
        target.player = Utils.castView(view, R.id.player, "field 'player'", PlayerView.class);
        viewPlayer = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ivPlayPause, "field 'ivPlayPause' and method 'onClick'");
        target.ivPlayPause = Utils.castView(view, R.id.ivPlayPause, "field 'ivPlayPause'", AppCompatImageView.class);
        viewIvPlayPause = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.rlVideoView = Utils.findRequiredViewAsType(source, R.id.rlVideoView, "field 'rlVideoView'", RelativeLayout.class);
        // rlHigh, rlMedium and rlLow are the three option rows. Their matching ivSelect* icons are
        // bound further down as plain fields with no listeners.
        view = Utils.findRequiredView(source, R.id.rlHigh, "field 'rlHigh' and method 'onClick'");
        target.rlHigh = Utils.castView(view, R.id.rlHigh, "field 'rlHigh'", RelativeLayout.class);
        viewRlHigh = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rlMedium, "field 'rlMedium' and method 'onClick'");
        target.rlMedium = Utils.castView(view, R.id.rlMedium, "field 'rlMedium'", RelativeLayout.class);
        viewRlMedium = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rlLow, "field 'rlLow' and method 'onClick'");
        target.rlLow = Utils.castView(view, R.id.rlLow, "field 'rlLow'", RelativeLayout.class);
        viewRlLow = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // rlCompressOption, the progress views and rlMainLayout are bound for display only and
        // take no clicks.
        target.rlCompressOption = Utils.findRequiredViewAsType(source, R.id.rlCompressOption, "field 'rlCompressOption'", ConstraintLayout.class);
        view = Utils.findRequiredView(source, R.id.rlCompressVideo, "field 'rlCompressVideo' and method 'onClick'");
        target.rlCompressVideo = Utils.castView(view, R.id.rlCompressVideo, "field 'rlCompressVideo'", RelativeLayout.class);
        viewRlCompressVideo = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.rlAds = Utils.findRequiredViewAsType(source, R.id.rlAds, "field 'rlAds'", RelativeLayout.class);
        target.ivSelectHigh = Utils.findRequiredViewAsType(source, R.id.ivSelectHigh, "field 'ivSelectHigh'", AppCompatImageView.class);
        target.ivSelectMedium = Utils.findRequiredViewAsType(source, R.id.ivSelectMedium, "field 'ivSelectMedium'", AppCompatImageView.class);
        target.ivSelectLow = Utils.findRequiredViewAsType(source, R.id.ivSelectLow, "field 'ivSelectLow'", AppCompatImageView.class);
        target.tvProgressMessage = Utils.findRequiredViewAsType(source, R.id.tvProgressMessage, "field 'tvProgressMessage'", AppCompatTextView.class);
        target.tvPercentage = Utils.findRequiredViewAsType(source, R.id.tvPercentage, "field 'tvPercentage'", AppCompatTextView.class);
        target.pbTrimVideo = Utils.findRequiredViewAsType(source, R.id.pbTrimVideo, "field 'pbTrimVideo'", ProgressBar.class);
        target.cvProgressDialog = Utils.findRequiredViewAsType(source, R.id.cvProgressDialog, "field 'cvProgressDialog'", RelativeLayout.class);
        target.rlMainLayout = Utils.findRequiredViewAsType(source, R.id.rlMainLayout, "field 'rlMainLayout'", RelativeLayout.class);
        // Bound only for clicks: the description names just the method, and no activity field
        // receives this view.
        view = Utils.findRequiredView(source, R.id.exo_play, "method 'onClick'");
        viewExoPlay = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        // target is read into a local before this.target is cleared, so a second call throws
        // IllegalStateException instead of touching the activity again.
        VideoCompressActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the activity's view fields drops its references to the layout. Activity code
        // that runs after unbind must not read these fields.
        target.ivBack = null;
        target.tbMain = null;
        target.player = null;
        target.ivPlayPause = null;
        target.rlVideoView = null;
        target.rlHigh = null;
        target.rlMedium = null;
        target.rlLow = null;
        target.rlCompressOption = null;
        target.rlCompressVideo = null;
        target.rlAds = null;
        target.ivSelectHigh = null;
        target.ivSelectMedium = null;
        target.ivSelectLow = null;
        target.tvProgressMessage = null;
        target.tvPercentage = null;
        target.pbTrimVideo = null;
        target.cvProgressDialog = null;
        target.rlMainLayout = null;

        // Listeners are cleared through the stored views, not through the activity fields nulled
        // above. exo_play can only be reached this way.
        viewIvBack.setOnClickListener(null);
        viewIvBack = null;
        viewPlayer.setOnClickListener(null);
        viewPlayer = null;
        viewIvPlayPause.setOnClickListener(null);
        viewIvPlayPause = null;
        viewRlHigh.setOnClickListener(null);
        viewRlHigh = null;
        viewRlMedium.setOnClickListener(null);
        viewRlMedium = null;
        viewRlLow.setOnClickListener(null);
        viewRlLow = null;
        viewRlCompressVideo.setOnClickListener(null);
        viewRlCompressVideo = null;
        viewExoPlay.setOnClickListener(null);
        viewExoPlay = null;
    }
}
