/*
 * Shows an exit confirmation screen that fills up to four slots with randomly chosen, distinct
 * entries from the first ad category of the stored ad data. On each resume, unless the stored
 * REMOVE_ADS_KEY flag is true, loadAds reads the data file. When the file is empty, it requests
 * the data through loadAdData, and the adLoad callback repeats the load once data arrives. showAds
 * picks indices with pickRandomIndex and records them in adIndex1 to adIndex4, which the click
 * handler later uses to open a store dialog for the chosen ad. Yes finishes the whole task, while
 * No closes only this screen.
 */
package com.sm.videocompressor.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import butterknife.BindView;
import butterknife.OnClick;

import com.common.module.activity.PrivacyPolicyActivity;
import com.common.module.model.AdDataResponse;
import com.common.module.model.AdsOfThisCategory;
import com.common.module.storage.AppPref;
import com.google.gson.Gson;
import com.sm.videocompressor.R;
import com.sm.videocompressor.interfaces.DoneCallback;
import com.sm.videocompressor.utils.DialogUtils;
import com.sm.videocompressor.utils.MediaUtils;
import com.sm.videocompressor.datalayers.serverad.OnAdLoaded;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ExitActivity extends BaseActivity implements OnAdLoaded {
    @BindView(R.id.ivAds1)
    ImageView ivAds1;
    @BindView(R.id.tvAds1)
    TextView tvAds1;
    @BindView(R.id.ivAds2)
    ImageView ivAds2;
    @BindView(R.id.tvAds2)
    TextView tvAds2;
    @BindView(R.id.llHorizontal1)
    LinearLayout llHorizontal1;
    @BindView(R.id.ivAds3)
    ImageView ivAds3;
    @BindView(R.id.tvAds3)
    TextView tvAds3;
    @BindView(R.id.ivAds4)
    ImageView ivAds4;
    @BindView(R.id.tvAds4)
    TextView tvAds4;
    @BindView(R.id.llHorizontal2)
    LinearLayout llHorizontal2;
    @BindView(R.id.rlAdLayout)
    RelativeLayout rlAdLayout;
    @BindView(R.id.btnNo)
    AppCompatButton btnNo;
    @BindView(R.id.btnYes)
    AppCompatButton btnYes;
    /**
     * Four separate Animation objects are loaded from the same resource so each ad image runs its
     * own instance.
     */
    Animation zoomAnim1;
    Animation zoomAnim2;
    Animation zoomAnim3;
    Animation zoomAnim4;
    @BindView(R.id.rlContent)
    RelativeLayout rlContent;
    @BindView(R.id.rlPolicy)
    RelativeLayout rlpolicy;
    @BindView(R.id.rlExitActivityRoot)
    RelativeLayout rlExitActivityRoot;
    @BindView(R.id.llAds1)
    LinearLayout llAds1;
    @BindView(R.id.llAds2)
    LinearLayout llAds2;
    @BindView(R.id.llAds3)
    LinearLayout llAds3;
    @BindView(R.id.llAds4)
    LinearLayout llAds4;
    /**
     * Positions in adsOfThisCategory of the ad shown in each slot; they start at 0 and keep their
     * last value when a slot is not refilled.
     */
    int adIndex1, adIndex2, adIndex3, adIndex4;
    /**
     * Starts empty, so showAds can run before any data exists and simply hides the ad area.
     */
    List<AdsOfThisCategory> adsOfThisCategory = new ArrayList<>();
    AdDataResponse adData;

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_exit;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features have to be requested before any content view is set, which is why this
        // comes before super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        zoomAnim1 = AnimationUtils.loadAnimation(this, R.anim.ad_zoom);
        zoomAnim2 = AnimationUtils.loadAnimation(this, R.anim.ad_zoom);
        zoomAnim3 = AnimationUtils.loadAnimation(this, R.anim.ad_zoom);
        zoomAnim4 = AnimationUtils.loadAnimation(this, R.anim.ad_zoom);
    }

    private void loadAds() {
        String dataFromFile = MediaUtils.readDataFile(this);
        // With no stored data, the request is handed to loadAdData with this activity as its
        // listener. showAds then runs on the current list, which hides the ad area if that list is
        // empty.
        if (TextUtils.isEmpty(dataFromFile)) {
            loadAdData(this);
        } else {
            adData = new Gson().fromJson(dataFromFile, AdDataResponse.class);
            // Only the first category's ads are used.
            adsOfThisCategory = adData.getData().get(0).getAdsOfThisCategory();
        }
        showAds();
    }

    @OnClick({R.id.btnNo, R.id.rlPolicy, R.id.btnYes, R.id.llAds1, R.id.llAds2, R.id.llAds3, R.id.llAds4})
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.btnNo:
                finish();
                break;
            case R.id.rlPolicy:
                openPrivacyPolicy();
                break;
            case R.id.btnYes:
                finishAffinity();
                break;
            case R.id.llAds1:
                // The size check stops a click from indexing an empty list; the slot's index is
                // whatever showAds last stored, or 0 if it never filled that slot.
                if (adsOfThisCategory.size() > 0) {
                    handleAdClick(adsOfThisCategory.get(adIndex1));
                }
                break;
            case R.id.llAds2:
                if (adsOfThisCategory.size() > 0) {
                    handleAdClick(adsOfThisCategory.get(adIndex2));
                }
                break;
            case R.id.llAds3:
                if (adsOfThisCategory.size() > 0) {
                    handleAdClick(adsOfThisCategory.get(adIndex3));
                }
                break;
            case R.id.llAds4:
                if (adsOfThisCategory.size() > 0) {
                    handleAdClick(adsOfThisCategory.get(adIndex4));
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        // Ads reload on every resume, before super.onResume, so returning to the screen picks
        // fresh random slots.
        if (!AppPref.getInstance(this).getValue("REMOVE_ADS_KEY", false)) {
            loadAds();
        }
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    public void showAds() {
        rlAdLayout.setVisibility(View.VISIBLE);
        // Example with five ads: slot one might get index 3, then slot two redraws until it
        // differs, say 1. Slots three and four likewise redraw until they avoid every earlier
        // index, which terminates because an unused index always exists.
        if (adsOfThisCategory.size() >= 2) {
            adIndex1 = pickRandomIndex();
            MediaUtils.loadImage(ivAds1, adsOfThisCategory.get(adIndex1).getAppLogo(), adsOfThisCategory.get(adIndex1).getAppName(), tvAds1, this);
            adIndex2 = pickRandomIndex();
            while (adIndex1 == adIndex2) {
                adIndex2 = pickRandomIndex();
            }
            MediaUtils.loadImage(ivAds2, adsOfThisCategory.get(adIndex2).getAppLogo(), adsOfThisCategory.get(adIndex2).getAppName(), tvAds2, this);
        }
        // Slots three and four are filled only when there are at least four ads.
        if (adsOfThisCategory.size() > 3) {
            adIndex3 = pickRandomIndex();
            while (adIndex1 == adIndex3 || adIndex2 == adIndex3) {
                adIndex3 = pickRandomIndex();
            }
            MediaUtils.loadImage(ivAds3, adsOfThisCategory.get(adIndex3).getAppLogo(), adsOfThisCategory.get(adIndex3).getAppName(), tvAds3, this);
            adIndex4 = pickRandomIndex();
            while (adIndex1 == adIndex4 || adIndex2 == adIndex4 || adIndex3 == adIndex4) {
                adIndex4 = pickRandomIndex();
            }
            MediaUtils.loadImage(ivAds4, adsOfThisCategory.get(adIndex4).getAppLogo(), adsOfThisCategory.get(adIndex4).getAppName(), tvAds4, this);
        }
        // Visibility depends on the count: four or more shows both rows, and exactly two shows
        // only the first row. Any other count, including three, hides the whole ad layout even if
        // the first two slots were filled.
        if (adsOfThisCategory.size() > 3) {
            llHorizontal1.setVisibility(View.VISIBLE);
            llHorizontal2.setVisibility(View.VISIBLE);
        } else if (adsOfThisCategory.size() == 2) {
            llHorizontal1.setVisibility(View.VISIBLE);
            llHorizontal2.setVisibility(View.GONE);
        } else {
            rlAdLayout.setVisibility(View.GONE);
            llHorizontal1.setVisibility(View.VISIBLE);
            llHorizontal2.setVisibility(View.GONE);
        }
        // Animations start on all four images whatever the count; images in hidden rows are simply
        // not visible.
        ivAds1.startAnimation(zoomAnim1);
        ivAds4.startAnimation(zoomAnim4);
        ivAds2.startAnimation(zoomAnim2);
        ivAds3.startAnimation(zoomAnim3);
    }

    public int pickRandomIndex() {
        int startNum = 0;
        // For n ads, nextInt(n) yields 0 to n-1; with 4 ads the result is 0, 1, 2 or 3. Callers
        // only invoke it when the list has at least two entries, since nextInt rejects a zero
        // bound.
        int endNum = adsOfThisCategory.size() - 1;
        Random random = new Random();
        return (startNum + random.nextInt(endNum - startNum + 1));
    }

    private void handleAdClick(final AdsOfThisCategory ad) {
        // The store link opens only when the dialog invokes its callback.
        DialogUtils.showNavigatePlayStoreDialog(ExitActivity.this, ad, view -> openPlayStore(ad, view));
    }

    private void openPlayStore(AdsOfThisCategory ad, View v) {
        // An empty url does nothing, and failures to start the viewer are swallowed.
        if (!TextUtils.isEmpty(ad.getPlayStoreUrl())) {
            try {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(ad.getPlayStoreUrl()));
                startActivity(browserIntent);
            } catch (Exception e) {

            }
        }
    }

    @Override
    protected DoneCallback getActivityCallback() {
        return null;
    }

    /**
     * Reads the privacy url from adData, which is set only after the data file has been read
     * successfully, so this click does nothing until then.
     */
    private void openPrivacyPolicy() {
        if (adData == null)
            return;
        Intent intent = new Intent(ExitActivity.this, PrivacyPolicyActivity.class);
        intent.putExtra("url", adData.getPrivacyUrl());
        launchActivity(intent);
    }

    /**
     * The rlAdLayout check makes the reload happen only once the views are bound, and only when
     * the data was saved: a failed request is not asked again.
     */
    @Override
    public void adLoad(boolean isSuccess) {
        if (rlAdLayout != null && isSuccess) {
            loadAds();
        }
    }
}
