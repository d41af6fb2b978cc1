/*
 * Looks up MainActivity's nine view fields in a source view. Each of the five image buttons gets a
 * debouncing click listener that forwards to MainActivity.onClick. The five button views are also
 * kept here so unbind can detach their listeners after the activity's fields are cleared. unbind
 * nulls the stored target first, so a second call throws.
 */
package com.sm.videocompressor.activities;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.navigation.NavigationView;
import com.sm.videocompressor.R;

public class MainActivity_ViewBinding implements Unbinder {

    private MainActivity target;

    /**
     * The button views are kept apart from the activity's fields, because unbind clears those
     * fields before it removes the listeners.
     */
    private View viewIvSetting;

    private View viewIvInApp;

    private View viewIvAppCenter;

    private View viewIvCreateNewVideo;

    private View viewIvMyWork;

    public MainActivity_ViewBinding(final MainActivity target, View source) {
        this.target = target;

        View view;
        // The raw View is fetched first and then cast, because the uncast view is also needed to
        // attach the listener.
        view = Utils.findRequiredView(source, R.id.ivSetting, "field 'ivSetting' and method 'onClick'");
        target.ivSetting = Utils.castView(view, R.id.ivSetting, "field 'ivSetting'", androidx.appcompat.widget.AppCompatImageView.class);
        viewIvSetting = view;
        // The debouncing listener drops clicks that arrive in quick succession, so one tap reaches
        // onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ivInApp, "field 'ivInApp' and method 'onClick'");
        target.ivInApp = Utils.castView(view, R.id.ivInApp, "field 'ivInApp'", androidx.appcompat.widget.AppCompatImageView.class);
        viewIvInApp = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ivAppCenter, "field 'ivAppCenter' and method 'onClick'");
        target.ivAppCenter = Utils.castView(view, R.id.ivAppCenter, "field 'ivAppCenter'", androidx.appcompat.widget.AppCompatImageView.class);
        viewIvAppCenter = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // These views have no click handler, so each one is bound in a single typed lookup.
        target.tbMain = Utils.findRequiredViewAsType(source, R.id.tbMain, "field 'tbMain'", androidx.appcompat.widget.Toolbar.class);
        target.flNativeAd = Utils.findRequiredViewAsType(source, R.id.flNativeAd, "field 'flNativeAd'", FrameLayout.class);
        target.navView = Utils.findRequiredViewAsType(source, R.id.nav_view, "field 'navView'", NavigationView.class);
        target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", androidx.drawerlayout.widget.DrawerLayout.class);
        view = Utils.findRequiredView(source, R.id.ivCreateNewVideo, "field 'ivCreateNewVideo' and method 'onClick'");
        target.ivCreateNewVideo = Utils.castView(view, R.id.ivCreateNewVideo, "field 'ivCreateNewVideo'", androidx.appcompat.widget.AppCompatImageView.class);
        viewIvCreateNewVideo = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ivMyWork, "field 'ivMyWork' and method 'onClick'");
        target.ivMyWork = Utils.castView(view, R.id.ivMyWork, "field 'ivMyWork'", androidx.appcompat.widget.AppCompatImageView.class);
        viewIvMyWork = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        MainActivity target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivSetting = null;
        target.ivInApp = null;
        target.ivAppCenter = null;
        target.tbMain = null;
        target.flNativeAd = null;
        target.navView = null;
        target.drawerLayout = null;
        target.ivCreateNewVideo = null;
        target.ivMyWork = null;

        // The listeners are detached through the saved views, because the activity's fields were
        // nulled above.
        viewIvSetting.setOnClickListener(null);
        viewIvSetting = null;
        viewIvInApp.setOnClickListener(null);
        viewIvInApp = null;
        viewIvAppCenter.setOnClickListener(null);
        viewIvAppCenter = null;
        viewIvCreateNewVideo.setOnClickListener(null);
        viewIvCreateNewVideo = null;
        viewIvMyWork.setOnClickListener(null);
        viewIvMyWork = null;
    }
}
