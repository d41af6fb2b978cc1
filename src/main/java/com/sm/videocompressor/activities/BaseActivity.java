/*
 * onCreate sets the layout, binds views and, for a screen that returns a DoneCallback, runs the
 * consent flow while the device is online, consent is unset and ads are not removed. For users in
 * the EEA the flow shows a dialog; the choice is saved in AppPref and posted to the consent
 * server, and then onDone runs. fetchConsent stores the answer in AppConfig.consent for the dialog
 * and the privacy policy. loadAdData and purchaseRemoveAds write AppPref keys that this check and
 * other screens read.
 */
package com.sm.videocompressor.activities;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import butterknife.ButterKnife;

import com.common.module.model.AdDataResponse;
import com.common.module.model.Consent;
import com.common.module.model.ConsentResponse;
import com.common.module.storage.AppPref;
import com.google.gson.Gson;
import com.sm.videocompressor.R;
import com.sm.videocompressor.datalayers.retrofit.ApiInterface;
import com.sm.videocompressor.datalayers.retrofit.RetrofitProvider;
import com.sm.videocompressor.datalayers.serverad.OnAdLoaded;
import com.sm.videocompressor.interfaces.DoneCallback;
import com.sm.videocompressor.interfaces.UpdateListener;
import com.sm.videocompressor.utils.ActivityUtils;
import com.sm.videocompressor.utils.AppConfig;
import com.sm.videocompressor.utils.AppUtils;
import com.sm.videocompressor.utils.MediaUtils;
import com.sm.videocompressor.utils.PermissionUtils;

import java.util.HashMap;
import java.util.regex.Pattern;

import billing.BillingStandIn;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Base of every screen: sets the screen's layout and binds its views, settles ad consent for a
 * screen that gives a callback, and holds what the screens share (permissions, player state,
 * ffmpeg output patterns, ad data, purchase).
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Both are requested together by requestAppPermissions under request code 1210.
     */
    protected String[] permissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    protected AudioManager audioManager;
    /**
     * Set when fetchConsent starts, and cleared on any reply, an empty one included, or on
     * failure.
     */
    protected boolean isRequestRunning = false;
    protected int[] windowIndexState = new int[2];
    protected long[] positionState = new long[2];
    /**
     * Group 1 is HH:MM:SS.cc, as AppUtils.parseDurationMillis splits it.
     */
    protected Pattern durationPattern = Pattern.compile("Duration: (\\d+:\\d+:\\d+\\.\\d+)");
    /**
     * Same shape as durationPattern: group 1 is the time reached, e.g. "time=00:00:05.20" gives
     * "00:00:05.20".
     */
    protected Pattern timePattern = Pattern.compile("time=(\\d+:\\d+:\\d+\\.\\d+)");

    protected abstract Integer getLayoutId();

    /**
     * A screen that returns a callback has ad consent settled when it opens; the callback's onDone
     * runs once that is done.
     */
    protected abstract DoneCallback getActivityCallback();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, which looks up the annotated views in
        // it.
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        DoneCallback callback = getActivityCallback();
        // If any condition fails, onDone is never called from here, so a screen that waits on its
        // callback must handle those cases itself.
        if (callback != null && AppUtils.isInternetConnected(this)
                && !AppPref.getInstance(this).getValue("ADS_CONSENT_SET_KEY", false)
                && !AppPref.getInstance(this).getValue("REMOVE_ADS_KEY", false)) {
            settleConsent(callback);
        }
    }

    private void settleConsent(DoneCallback callback) {
        requestConsent(new Callback<Consent>() {
            @Override
            public void onResponse(@NonNull Call<Consent> call, @NonNull Response<Consent> response) {
                Consent consent = response.body();
                // A missing body or data stores nothing and leaves ADS_CONSENT_SET_KEY false, so
                // the flow runs again the next time a screen with a callback opens.
                if (consent == null || consent.getData() == null) {
                    callback.onDone();
                    return;
                }
                AppConfig.consent = consent;
                // The EEA flag is stored for both outcomes before branching.
                AppPref.getInstance(BaseActivity.this).setValue("EEA_USER", consent.getData().isEea());
                if (consent.getData().isEea()) {
                    showConsentDialog(false, callback, consent);
                } else {
                    // Outside the EEA no choice is asked. Marking consent as set stops later
                    // screens from asking, and SHOW_NON_PERSONALIZE_ADS_KEY keeps its old value.
                    AppPref.getInstance(BaseActivity.this).setValue("ADS_CONSENT_SET_KEY", true);
                    callback.onDone();
                }
            }

            @Override
            public void onFailure(@NonNull Call<Consent> call, @NonNull Throwable t) {
                // The screen still goes on after a network failure; consent stays unset and is
                // tried again later.
                callback.onDone();
            }
        });
    }

    private void requestConsent(Callback<Consent> callback) {
        RetrofitProvider.createConsentService(ApiInterface.class).getConsent(new HashMap<>()).enqueue(callback);
    }

    /**
     * Fetches the consent data, keeps it in AppConfig.consent, then asks the user.
     */
    protected void fetchConsentData(DoneCallback callback) {
        // Unlike the dialog from onCreate, this one can be cancelled; cancelling runs neither
        // button, so onDone is not called.
        fetchConsent(() -> showConsentDialog(true, callback, AppConfig.consent));
    }

    /**
     * Fetches the consent data, which holds the privacy policy's address, then tells the listener.
     */
    protected void fetchPrivacyPolicyData(UpdateListener listener) {
        fetchConsent(listener);
    }

    private void fetchConsent(UpdateListener listener) {
        isRequestRunning = true;
        requestConsent(new Callback<Consent>() {
            @Override
            public void onResponse(@NonNull Call<Consent> call, @NonNull Response<Consent> response) {
                isRequestRunning = false;
                // On an empty body the listener is never told, just as on failure; only
                // isRequestRunning returns to false.
                if (response.body() != null && response.body().getData() != null) {
                    AppConfig.consent = response.body();
                    listener.onUpdate();
                }
            }

            @Override
            public void onFailure(@NonNull Call<Consent> call, @NonNull Throwable t) {
                isRequestRunning = false;
            }
        });
    }

    /**
     * The user chooses personalised or non-personalised ads; the choice is kept, posted to the
     * consent server, and then the callback's onDone runs.
     */
    protected void showConsentDialog(boolean cancelable, DoneCallback callback, Consent consent) {
        // consent.getData().getAccount() must not be null, because its privacy policy address
        // fills the message's placeholder.
        new AlertDialog.Builder(this)
                .setTitle(R.string.consent_title)
                .setMessage(getString(R.string.consent_message, consent.getData().getAccount().getUrlPp()))
                .setCancelable(cancelable)
                .setPositiveButton(R.string.consent_personalized, (dialog, which) -> saveConsent(false, callback))
                .setNegativeButton(R.string.consent_non_personalized, (dialog, which) -> saveConsent(true, callback))
                .show();
    }

    private void saveConsent(boolean nonPersonalized, DoneCallback callback) {
        // The choice is stored locally before the post, and onDone runs at once without waiting.
        // The server's reply and any failure are ignored, so a failed post is not retried.
        AppPref.getInstance(this).setValue("SHOW_NON_PERSONALIZE_ADS_KEY", nonPersonalized);
        AppPref.getInstance(this).setValue("ADS_CONSENT_SET_KEY", true);
        HashMap<String, Object> params = new HashMap<>();
        params.put("package", getPackageName());
        // The posted flag is the inverse: the personalised button passes nonPersonalized=false,
        // which posts personalized=true.
        params.put("personalized", !nonPersonalized);
        RetrofitProvider.createConsentService(ApiInterface.class).postSelection(params).enqueue(new Callback<ConsentResponse>() {
            @Override
            public void onResponse(@NonNull Call<ConsentResponse> call, @NonNull Response<ConsentResponse> response) {
            }

            @Override
            public void onFailure(@NonNull Call<ConsentResponse> call, @NonNull Throwable t) {
            }
        });
        callback.onDone();
    }

    /**
     * Asks the ad server for the maker's apps, keeps the answer in the data file and whether the
     * app was flagged as changed, then tells the listener whether it worked.
     */
    protected void loadAdData(OnAdLoaded onAdLoaded) {
        RetrofitProvider.createAdService(ApiInterface.class).getServerAdsUsingAppKey(getPackageName()).enqueue(new Callback<AdDataResponse>() {
            @Override
            public void onResponse(@NonNull Call<AdDataResponse> call, @NonNull Response<AdDataResponse> response) {
                AdDataResponse body = response.body();
                // With no body, the data file and the isStatusChanged flag keep what the last
                // successful load wrote.
                if (body == null) {
                    onAdLoaded.adLoad(false);
                    return;
                }
                // The whole response is serialised with Gson and written to the data file; a
                // missing changeStatus is stored as not changed.
                MediaUtils.writeDataFile(BaseActivity.this, new Gson().toJson(body));
                AppPref.getInstance(BaseActivity.this).setValue("isStatusChanged", body.getChangeStatus() != null && body.getChangeStatus().isStatusChanged());
                onAdLoaded.adLoad(true);
            }

            @Override
            public void onFailure(@NonNull Call<AdDataResponse> call, @NonNull Throwable t) {
                onAdLoaded.adLoad(false);
            }
        });
    }

    /**
     * Buys the ad-free version through the store's billing; only a completed purchase removes ads.
     */
    protected void purchaseRemoveAds() {
        // On a completed purchase REMOVE_ADS_KEY is set, and from then on onCreate skips the
        // consent flow; otherwise a long toast is shown.
        BillingStandIn.purchase(this, "remove_ads", purchased -> {
            if (purchased) {
                AppPref.getInstance(this).setValue("REMOVE_ADS_KEY", true);
            } else {
                showMessage(getString(R.string.purchase_not_completed), true);
            }
        });
    }

    protected void setupToolbar(Toolbar toolbar) {
        setSupportActionBar(toolbar);
    }

    protected void showMessage(String message, boolean isLong) {
        Toast.makeText(this, message, isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    protected void requestAppPermissions() {
        // Results come back to onRequestPermissionsResult under request code 1210.
        ActivityCompat.requestPermissions(this, permissions, 1210);
    }

    /**
     * Tells the user why the permissions are needed; Allow asks again, or opens the app's
     * settings when the system no longer asks.
     */
    protected void showPermissionAlert(String[] permissions, int requestCode, String title, String message) {
        PermissionUtils.dismissPermissionDialog();
        PermissionUtils.showCustomPermissionDialog(this, title, message, v -> {
            if (PermissionUtils.shouldShowRationale(this, permissions)) {
                PermissionUtils.requestPermissions(this, permissions, requestCode);
            } else {
                AppUtils.openAppSettings(this, requestCode);
            }
        }, v -> {
        });
    }

    protected void launchActivity(Intent intent) {
        startActivity(intent);
        // The transition is applied right after startActivity so that it covers this launch.
        ActivityUtils.applyTransition(this);
    }

    public void setWindowFlag(Activity activity, final int bits, boolean on) {
        Window window = activity.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // OR sets only the given bits and AND with the complement clears only them; e.g. flags
        // 0b0110 with bits 0b0010 turned off gives 0b0100. setAttributes is needed for the window
        // to take the change.
        if (on) {
            params.flags |= bits;
        } else {
            params.flags &= ~bits;
        }
        window.setAttributes(params);
    }
}
