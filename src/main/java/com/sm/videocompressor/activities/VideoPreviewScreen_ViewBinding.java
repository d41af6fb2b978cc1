/*
 * Binds VideoPreviewScreen's flContainer and clMain to the matching views in the given source, and
 * clears them again on unbind. Neither view takes clicks, so there are no listeners to detach. A
 * second unbind throws IllegalStateException, because the first one nulls target.
 */
package com.sm.videocompressor.activities;

import android.view.View;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sm.videocompressor.R;

public class VideoPreviewScreen_ViewBinding implements Unbinder {
    private VideoPreviewScreen target;

    public VideoPreviewScreen_ViewBinding(VideoPreviewScreen target, View source) {
        this.target = target;

        target.flContainer = Utils.findRequiredViewAsType(source, R.id.flContainer, "field 'flContainer'", FrameLayout.class);
        target.clMain = Utils.findRequiredViewAsType(source, R.id.clMain, "field 'clMain'", ConstraintLayout.class);
    }

    @Override
    public void unbind() {
        VideoPreviewScreen target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.flContainer = null;
        target.clMain = null;
    }
}
