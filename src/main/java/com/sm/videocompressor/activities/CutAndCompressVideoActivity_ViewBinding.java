/*
 * Looks up the views of the cut-and-compress screen inside an already inflated root view and
 * stores them in the activity's package-visible fields. It also routes clicks on six of those
 * views to the activity's single onClick method. The constructor does all the binding in one pass,
 * and unbind reverses it by nulling every field it set and removing the six listeners. The two
 * calls pair up once per binding, since unbind clears the target and a second call throws.
 */
package com.sm.videocompressor.activities;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sm.videocompressor.R;
import com.sm.videocompressor.customvideoviews.CustomRangeSeekBar;
import com.sm.videocompressor.customvideoviews.TileView;

public class CutAndCompressVideoActivity_ViewBinding implements Unbinder {
    /**
     * Held until unbind; a null value here is the sign that the bindings were already cleared.
     */
    private CutAndCompressVideoActivity target;

    /**
     * Each view that has a listener is kept here so unbind can detach that listener; views bound
     * without a click handler need no such reference.
     */
    private View ivBackView;
    private View vvMainVideoView;
    private View ivPlayView;
    private View rbTrimView;
    private View rbTrimAndCompressView;
    private View rlCutAndCompressView;

    /**
     * source must be the inflated layout root. Every lookup is required, so an id missing from
     * that layout, or a view of another widget class, makes the constructor throw instead of
     * leaving a field null.
     */
    public CutAndCompressVideoActivity_ViewBinding(final CutAndCompressVideoActivity target, View source) {
        this.target = target;

        View view;
        // Found first as a plain View and cast in a second step, because the same view also
        // receives a listener; the description string only feeds the error message when the lookup
        // or cast fails.
        view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'onClick'");
        target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", AppCompatImageView.class);
        ivBackView = view;
        // The debouncing listener drops a further click that arrives before its pending re-enable
        // has run, so a quick double tap calls onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Views with no click handler use the combined find-and-cast call and keep no extra
        // reference.
        target.tbMain = Utils.findRequiredViewAsType(source, R.id.tbMain, "field 'tbMain'", Toolbar.class);
        view = Utils.findRequiredView(source, R.id.vvMainVideo, "field 'vvMainVideo' and method 'onClick'");
        target.vvMainVideo = Utils.castView(view, R.id.vvMainVideo, "field 'vvMainVideo'", VideoView.class);
        vvMainVideoView = view;
        // The video surface itself is clickable and shares the same onClick, so onClick must tell
        // the views apart by id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ivPlay, "field 'ivPlay' and method 'onClick'");
        target.ivPlay = Utils.castView(view, R.id.ivPlay, "field 'ivPlay'", AppCompatImageView.class);
        ivPlayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.rlVideoView = Utils.findRequiredViewAsType(source, R.id.rlVideoView, "field 'rlVideoView'", RelativeLayout.class);
        target.ivDot = Utils.findRequiredViewAsType(source, R.id.ivDot, "field 'ivDot'", AppCompatImageView.class);
        target.tvFileName = Utils.findRequiredViewAsType(source, R.id.tvFileName, "field 'tvFileName'", AppCompatTextView.class);
        target.tvFileSize = Utils.findRequiredViewAsType(source, R.id.tvFileSize, "field 'tvFileSize'", AppCompatTextView.class);
        target.rlVideDetails = Utils.findRequiredViewAsType(source, R.id.rlVideDetails, "field 'rlVideDetails'", RelativeLayout.class);
        target.tlvVideoFrame = Utils.findRequiredViewAsType(source, R.id.tlvVideoFrame, "field 'tlvVideoFrame'", TileView.class);
        target.sbVideoSelection = Utils.findRequiredViewAsType(source, R.id.sbVideoSelection, "field 'sbVideoSelection'", CustomRangeSeekBar.class);
        target.cvVideoCrop = Utils.findRequiredViewAsType(source, R.id.cvVideoCrop, "field 'cvVideoCrop'", CardView.class);
        // Both radio buttons get plain click listeners rather than a checked-change listener, so
        // onClick runs on every tap, including a tap on the button that is already selected.
        view = Utils.findRequiredView(source, R.id.rbTrim, "field 'rbTrim' and method 'onClick'");
        target.rbTrim = Utils.castView(view, R.id.rbTrim, "field 'rbTrim'", RadioButton.class);
        rbTrimView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rbTrimAndCompress, "field 'rbTrimAndCompress' and method 'onClick'");
        target.rbTrimAndCompress = Utils.castView(view, R.id.rbTrimAndCompress, "field 'rbTrimAndCompress'", RadioButton.class);
        rbTrimAndCompressView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radioGroup, "field 'radioGroup'", RadioGroup.class);
        target.tvButtonName = Utils.findRequiredViewAsType(source, R.id.tvButtonName, "field 'tvButtonName'", AppCompatTextView.class);
        view = Utils.findRequiredView(source, R.id.rlCutAndCompress, "field 'rlCutAndCompress' and method 'onClick'");
        target.rlCutAndCompress = Utils.castView(view, R.id.rlCutAndCompress, "field 'rlCutAndCompress'", RelativeLayout.class);
        rlCutAndCompressView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tvProgressMessage = Utils.findRequiredViewAsType(source, R.id.tvProgressMessage, "field 'tvProgressMessage'", AppCompatTextView.class);
        target.tvPercentage = Utils.findRequiredViewAsType(source, R.id.tvPercentage, "field 'tvPercentage'", AppCompatTextView.class);
        target.pbTrimVideo = Utils.findRequiredViewAsType(source, R.id.pbTrimVideo, "field 'pbTrimVideo'", ProgressBar.class);
        // The requested class is RelativeLayout, so the layout element with id cvProgressDialog
        // must be a RelativeLayout or a subclass for the cast to pass.
        target.cvProgressDialog = Utils.findRequiredViewAsType(source, R.id.cvProgressDialog, "field 'cvProgressDialog'", RelativeLayout.class);
        target.rlAds = Utils.findRequiredViewAsType(source, R.id.rlAds, "field 'rlAds'", RelativeLayout.class);
        target.sbVideo = Utils.findRequiredViewAsType(source, R.id.sbVideo, "field 'sbVideo'", AppCompatSeekBar.class);
        target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.tvEndTime, "field 'tvEndTime'", AppCompatTextView.class);
        target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.tvStartTime, "field 'tvStartTime'", AppCompatTextView.class);
        // rlMainLayout likewise must be a LinearLayout for the cast to succeed.
        target.rlMainLayout = Utils.findRequiredViewAsType(source, R.id.rlMainLayout, "field 'rlMainLayout'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        // Copied into a local so this.target can be cleared before the activity's fields are
        // reset.
        CutAndCompressVideoActivity target = this.target;
        // Guards against a second unbind, because target is null only after the first one.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields lets the activity outlive its views without holding on to them.
        target.ivBack = null;
        target.tbMain = null;
        target.vvMainVideo = null;
        target.ivPlay = null;
        target.rlVideoView = null;
        target.ivDot = null;
        target.tvFileName = null;
        target.tvFileSize = null;
        target.rlVideDetails = null;
        target.tlvVideoFrame = null;
        target.sbVideoSelection = null;
        target.cvVideoCrop = null;
        target.rbTrim = null;
        target.rbTrimAndCompress = null;
        target.radioGroup = null;
        target.tvButtonName = null;
        target.rlCutAndCompress = null;
        target.tvProgressMessage = null;
        target.tvPercentage = null;
        target.pbTrimVideo = null;
        target.cvProgressDialog = null;
        target.rlAds = null;
        target.sbVideo = null;
        target.tvEndTime = null;
        target.tvStartTime = null;
        target.rlMainLayout = null;

        // Removing each listener drops the anonymous listener, which captures the activity, from
        // the view; the view reference is then released too.
        ivBackView.setOnClickListener(null);
        ivBackView = null;
        vvMainVideoView.setOnClickListener(null);
        vvMainVideoView = null;
        ivPlayView.setOnClickListener(null);
        ivPlayView = null;
        rbTrimView.setOnClickListener(null);
        rbTrimView = null;
        rbTrimAndCompressView.setOnClickListener(null);
        rbTrimAndCompressView = null;
        rlCutAndCompressView.setOnClickListener(null);
        rlCutAndCompressView = null;
    }
}
