/*
 * Displays a bundled HTML page of library licences in a WebView, under the shared toolbar with a
 * fixed title. The three views are fields marked for ButterKnife binding, and onCreate uses them
 * as soon as the base class's onCreate returns.
 */
package com.sm.videocompressor.activities;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.sm.videocompressor.R;
import com.sm.videocompressor.interfaces.DoneCallback;

/**
 * Shows the licences of the libraries the app ships.
 */
public class LicenseDetailActivity extends BaseActivity {

    @BindView(R.id.tvToolbarTitle)
    AppCompatTextView tvToolbarTitle;
    @BindView(R.id.tbMain)
    Toolbar tbMain;
    @BindView(R.id.wvAll)
    WebView wvAll;

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_license_detail;
    }

    @Override
    protected DoneCallback getActivityCallback() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupToolbar(tbMain);
        tvToolbarTitle.setText(R.string.licences);
        wvAll.loadUrl("file:///android_asset/licenses.html");
    }
}
