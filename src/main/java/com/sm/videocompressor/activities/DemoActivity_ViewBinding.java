/*
 * Binds DemoActivity's four view fields from the inflated root and attaches debounced click
 * listeners to the navigate and skip views. unbind clears the fields, removes both listeners, and
 * throws if called twice.
 */
package com.sm.videocompressor.activities;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sm.videocompressor.R;

public class DemoActivity_ViewBinding implements Unbinder {
    private DemoActivity target;

    private View tvNavigateView;
    private View tvSkipView;

    public DemoActivity_ViewBinding(final DemoActivity target, View source) {
        this.target = target;

        View view;
        target.ivLogo = Utils.findRequiredViewAsType(source, R.id.ivLogo, "field 'ivLogo'", AppCompatImageView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", AppCompatTextView.class);
        target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tvDescription, "field 'tvDescription'", AppCompatTextView.class);
        // tvNavigate carries two handler methods, so its single listener calls the no-argument
        // overload first and then onViewClicked(View), which holds the real switch.
        view = Utils.findRequiredView(source, R.id.tvNavigate, "field 'tvNavigate', method 'onViewClicked', and method 'onViewClicked'");
        target.tvNavigate = Utils.castView(view, R.id.tvNavigate, "field 'tvNavigate'", AppCompatTextView.class);
        tvNavigateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
                target.onViewClicked(v);
            }
        });
        // tvSkip has no field in the activity; only a listener is attached, and the view is kept
        // here just so unbind can remove that listener.
        view = Utils.findRequiredView(source, R.id.tvSkip, "method 'onViewClicked'");
        tvSkipView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        DemoActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes any later unbind fail the null check above.
        this.target = null;

        target.ivLogo = null;
        target.tvName = null;
        target.tvDescription = null;
        target.tvNavigate = null;

        tvNavigateView.setOnClickListener(null);
        tvNavigateView = null;
        tvSkipView.setOnClickListener(null);
        tvSkipView = null;
    }
}
