/*
 * Shows a promotional screen built from the locally stored ad data: it parses the stored JSON with
 * Gson, loads the logo with Glide, and fills in the name, description and button texts. Tapping
 * the navigate text opens the configured store link in a viewer, while skip starts MainActivity
 * and closes this screen. Back closes the whole task.
 */
package com.sm.videocompressor.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.common.module.model.AdDataResponse;
import com.common.module.model.ChangeStatus;
import com.google.gson.Gson;
import com.sm.videocompressor.R;
import com.sm.videocompressor.interfaces.DoneCallback;
import com.sm.videocompressor.utils.MediaUtils;

public class DemoActivity extends BaseActivity {
    @BindView(R.id.ivLogo)
    AppCompatImageView ivLogo;
    @BindView(R.id.tvName)
    AppCompatTextView tvName;
    @BindView(R.id.tvDescription)
    AppCompatTextView tvDescription;
    @BindView(R.id.tvNavigate)
    AppCompatTextView tvNavigate;
    /**
     * Set in populateContent and reused by the navigate click, so that click relies on onCreate
     * having parsed the data.
     */
    AdDataResponse adData;

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_demo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        populateContent();
    }

    private void populateContent() {
        String dataFromFile = MediaUtils.readDataFile(this);
        adData = new Gson().fromJson(dataFromFile, AdDataResponse.class);
        ChangeStatus changeStatus = adData.getChangeStatus();
        // Image loading errors are printed and swallowed so the text fields are still filled.
        try {
            Glide.with(DemoActivity.this).load(changeStatus.getAppLogo()).into(ivLogo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        tvDescription.setText(changeStatus.getDescription());
        // The button text may carry two parts separated by ##: for "Editor##Install", tvName gets
        // "Editor" and tvNavigate gets "Install". Any other count puts the whole text in
        // tvNavigate and leaves tvName as laid out. That includes "Editor##", because split drops
        // its trailing empty part.
        if (changeStatus.getButtonText().split("##").length == 2) {
            String[] buttonTextParts = changeStatus.getButtonText().split("##");
            tvName.setText(buttonTextParts[0]);
            tvNavigate.setText(buttonTextParts[1]);
        } else {
            tvNavigate.setText(changeStatus.getButtonText());
        }
    }

    @Override
    protected DoneCallback getActivityCallback() {
        return null;
    }

    private void openUrl(String url) {
        // Empty or null urls are ignored, and a failure to start the viewer, such as no app
        // handling the link, is swallowed.
        if (!TextUtils.isEmpty(url)) {
            try {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(browserIntent);
            } catch (Exception e) {

            }
        }
    }

    @Override
    public void onBackPressed() {
        // finishAffinity closes every activity of this task rather than returning to a previous
        // screen.
        finishAffinity();
    }

    @OnClick({R.id.tvNavigate, R.id.tvSkip})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tvNavigate:
                openUrl(adData.getChangeStatus().getPlayStoreUrl());
                break;
            case R.id.tvSkip:
                openMainActivity();
                break;
        }
    }

    private void openMainActivity() {
        Intent intent = new Intent(DemoActivity.this, MainActivity.class);
        // comeFromDemo tells MainActivity it was opened from this screen; finish then removes this
        // screen from the back stack.
        intent.putExtra("comeFromDemo", true);
        startActivity(intent);
        finish();
    }

    /**
     * Bound to tvNavigate as well; on each tap the binding calls this empty overload before
     * onViewClicked(View).
     */
    @OnClick(R.id.tvNavigate)
    public void onViewClicked() {
    }
}
