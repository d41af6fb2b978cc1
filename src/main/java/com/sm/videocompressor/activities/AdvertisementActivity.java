/*
 * Shows a list of promoted apps read from a stored ad data file, and lets the user open an app's
 * store page or the ad provider's privacy page. onCreate binds the views and installs an empty
 * adapter whose empty view shows a wait message. It then starts loading, with this activity as the
 * OnAdLoaded listener. When adLoad reports success, the JSON file is parsed with Gson and the
 * first category's ads replace the adapter's list; on failure the empty view shows an error text
 * instead. The parsed response is kept so the privacy link can be read from it later.
 */
package com.sm.videocompressor.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.common.module.activity.PrivacyPolicyActivity;
import com.common.module.model.AdDataResponse;
import com.common.module.model.AdsOfThisCategory;
import com.common.module.view.CustomRecyclerView;
import com.google.gson.Gson;
import com.module.adapter.AdvertiseAdapter;
import com.sm.videocompressor.R;
import com.sm.videocompressor.interfaces.DoneCallback;
import com.sm.videocompressor.utils.DialogUtils;
import com.sm.videocompressor.utils.MediaUtils;
import com.sm.videocompressor.datalayers.serverad.OnAdLoaded;

import java.util.ArrayList;
import java.util.List;

public class AdvertisementActivity extends BaseActivity implements OnAdLoaded {
    @BindView(R.id.rvAdvertise)
    CustomRecyclerView rvAdvertise;
    @BindView(R.id.rlAdsbyAdtorque)
    RelativeLayout rlAdsbyAdtorque;
    @BindView(R.id.llEmptyViewMain)
    LinearLayout llEmptyViewMain;
    AdvertiseAdapter adapter;
    /**
     * Starts empty and is replaced by the list parsed in adLoad.
     */
    List<AdsOfThisCategory> adsOfThisCategory = new ArrayList<>();
    /**
     * Stays null until a successful adLoad parses the file, which is what openPrivacyPolicy
     * checks.
     */
    AdDataResponse adDataResponse;

    @Override
    protected DoneCallback getActivityCallback() {
        return null;
    }

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_advertisement;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must come first, because setupRecyclerView uses rvAdvertise and llEmptyViewMain.
        ButterKnife.bind(this);
        // The adapter has to exist before loading starts, since adLoad pushes the parsed list into
        // it.
        setupRecyclerView();
        initViews();
    }
    private void initViews() {
            loadAdData(this);
    }

    private void setupRecyclerView() {
        // An item tap only shows a confirmation dialog; the store URL opens from the dialog's own
        // click listener.
        adapter = new AdvertiseAdapter(this, new ArrayList<>()) {
            @Override
            public void onClickOfAdvItem(int position, AdsOfThisCategory ads) {
                DialogUtils.showNavigatePlayStoreDialog(AdvertisementActivity.this, ads, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openUrl(ads.getPlayStoreUrl());
                    }
                });
            }
        };
        rvAdvertise.setAdapter(adapter);
        rvAdvertise.setEmptyView(llEmptyViewMain);
        rvAdvertise.setEmptyData(getString(R.string.please_wait), true);
    }

    private void openUrl(String url) {
        // A null or empty URL returns without launching anything.
        if (TextUtils.isEmpty(url)) return;
        // Any failure to start a viewer, such as no app handling the URL, is swallowed, so the tap
        // simply does nothing.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            startActivity(intent);
        } catch (Exception e) {
        }
    }

    @Override
    public void adLoad(boolean isLoaded) {
        if (isLoaded) {
            // rvAdvertise is null once the bindings have been cleared, so a late result is
            // ignored.
            if (rvAdvertise != null) {
                String jsonTxt = MediaUtils.readDataFile(this);
                adDataResponse = new Gson().fromJson(jsonTxt, AdDataResponse.class);
                // Only the first entry of the response's data list is shown.
                adsOfThisCategory = adDataResponse.getData().get(0).getAdsOfThisCategory();
                // An empty list leaves the adapter untouched, so the empty view keeps its wait
                // text.
                if (adsOfThisCategory.size() > 0) {
                    updateAdapter();
                }
            }
        } else {
            if (rvAdvertise != null) {
                rvAdvertise.setEmptyView(llEmptyViewMain);
                rvAdvertise.setEmptyData("Store Error", false);
            }
        }
    }

    private void updateAdapter() {
        adapter.updateList(adsOfThisCategory);
    }


    @OnClick(R.id.rlAdsbyAdtorque)
    public void onViewClicked() {
        openPrivacyPolicy();
    }

    private void openPrivacyPolicy() {
        // Before any successful load, the tap does nothing.
        if (adDataResponse == null)
            return;
        Intent intent = new Intent(this, PrivacyPolicyActivity.class);
        intent.putExtra("url", adDataResponse.getPrivacyUrl());
        launchActivity(intent);
    }
}
