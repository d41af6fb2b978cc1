/*
 * Looks up LicenseDetailActivity's toolbar title, toolbar and web view in the source view, assigns
 * them to the activity's fields, and clears those fields again in unbind.
 */
package com.sm.videocompressor.activities;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sm.videocompressor.R;

public class LicenseDetailActivity_ViewBinding implements Unbinder {

    private LicenseDetailActivity target;

    public LicenseDetailActivity_ViewBinding(LicenseDetailActivity target, View source) {
        this.target = target;

        // Each lookup is "required": if a layout lacks one of these ids, binding fails here rather
        // than leaving the field null.
        target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tvToolbarTitle, "field 'tvToolbarTitle'", androidx.appcompat.widget.AppCompatTextView.class);
        target.tbMain = Utils.findRequiredViewAsType(source, R.id.tbMain, "field 'tbMain'", androidx.appcompat.widget.Toolbar.class);
        target.wvAll = Utils.findRequiredViewAsType(source, R.id.wvAll, "field 'wvAll'", WebView.class);
    }

    @Override
    public void unbind() {
        LicenseDetailActivity target = this.target;
        // target is nulled on the first unbind, so a second call lands here and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvToolbarTitle = null;
        target.tbMain = null;
        target.wvAll = null;
    }
}
