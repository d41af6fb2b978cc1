/*
 * Binds VideoSavedListActivity's toolbar, tabs, pager, ad container, action bar and four icons to
 * views in the given source. Taps on ivBack, ivSelectAll, ivShare and ivDelete go to the
 * activity's onClick. Each clickable view is also stored privately, so unbind can remove its
 * listener after the activity's fields are nulled. unbind works once; a second call throws because
 * target is cleared first.
 */
package com.sm.videocompressor.activities;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.sm.videocompressor.R;

public class VideoSavedListActivity_ViewBinding implements Unbinder {
    /**
     * Non-null until unbind; its null state is what guards against unbinding twice.
     */
    private VideoSavedListActivity target;

    /**
     * These four references outlive the activity's fields during unbind, so their listeners can
     * still be detached.
     */
    private View viewIvBack;

    private View viewIvSelectAll;

    private View viewIvShare;

    private View viewIvDelete;

    public VideoSavedListActivity_ViewBinding(final VideoSavedListActivity target, View source) {
        this.target = target;

        View view;
        // A missing id or wrong view type fails here with the quoted description, so the layout
        // must define every id bound below.
        view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'onClick'");
        target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", AppCompatImageView.class);
        viewIvBack = view;
        // Debounced, so a burst of taps calls onClick once. The view is passed on so onClick can
        // switch on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Bound for display only, with no listeners.
        target.tbMain = Utils.findRequiredViewAsType(source, R.id.tbMain, "field 'tbMain'", Toolbar.class);
        target.tbSavedItem = Utils.findRequiredViewAsType(source, R.id.tbSavedItem, "field 'tbSavedItem'", TabLayout.class);
        target.vpSavedItem = Utils.findRequiredViewAsType(source, R.id.vpSavedItem, "field 'vpSavedItem'", ViewPager.class);
        target.rlAds = Utils.findRequiredViewAsType(source, R.id.rlAds, "field 'rlAds'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.ivSelectAll, "field 'ivSelectAll' and method 'onClick'");
        target.ivSelectAll = Utils.castView(view, R.id.ivSelectAll, "field 'ivSelectAll'", AppCompatImageView.class);
        viewIvSelectAll = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ivShare, "field 'ivShare' and method 'onClick'");
        target.ivShare = Utils.castView(view, R.id.ivShare, "field 'ivShare'", AppCompatImageView.class);
        viewIvShare = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // llButtonForSelection holds the share and delete buttons. The activity only toggles its
        // visibility, so it needs just a field.
        target.llButtonForSelection = Utils.findRequiredViewAsType(source, R.id.llButtonForSelection, "field 'llButtonForSelection'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.ivDelete, "field 'ivDelete' and method 'onClick'");
        target.ivDelete = Utils.castView(view, R.id.ivDelete, "field 'ivDelete'", AppCompatImageView.class);
        viewIvDelete = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        // The local copy is taken first and the field cleared after, so a repeat call throws
        // before touching anything.
        VideoSavedListActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivBack = null;
        target.tbMain = null;
        target.tbSavedItem = null;
        target.vpSavedItem = null;
        target.rlAds = null;
        target.ivSelectAll = null;
        target.ivShare = null;
        target.llButtonForSelection = null;
        target.ivDelete = null;

        // Detaching each listener removes its hold on the activity through the captured target.
        viewIvBack.setOnClickListener(null);
        viewIvBack = null;
        viewIvSelectAll.setOnClickListener(null);
        viewIvSelectAll = null;
        viewIvShare.setOnClickListener(null);
        viewIvShare = null;
        viewIvDelete.setOnClickListener(null);
        viewIvDelete = null;
    }
}
