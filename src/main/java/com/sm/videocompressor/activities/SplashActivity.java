/*
 * Shows the splash screen with the app version, records whether the install came from the store,
 * and holds the user for a delay before moving on. A CountDownTimer and, when ad consent is
 * stored, the interstitial's listener both lead to checkPermissionsAndProceed, which either asks
 * for the base class's permissions or calls navigateNext. The navigated flag lets only the first
 * path that arrives open the next screen, and exitAllowed decides whether leaving the screen ends
 * the whole process.
 */
package com.sm.videocompressor.activities;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.common.module.storage.AppPref;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.sm.videocompressor.R;
import com.sm.videocompressor.interfaces.DoneCallback;
import com.sm.videocompressor.utils.AppUtils;
import com.sm.videocompressor.utils.PermissionUtils;
import com.sm.videocompressor.utils.log.Logger;

import java.util.ArrayList;
import java.util.List;

public class SplashActivity extends BaseActivity implements DoneCallback {

    CountDownTimer timer;
    int delayMs;
    InterstitialAd interstitialAd;
    @BindView(R.id.tvAppVersion)
    TextView tvAppVersion;
    @BindView(R.id.tbMain)
    Toolbar tbMain;
    /**
     * Guards navigateNext so that the timer, the ad callbacks and the permission results together
     * open the next screen at most once.
     */
    boolean navigated = false;
    /**
     * Stays false while the splash is waiting; until navigation or a trip to the app settings sets
     * it, onStop and onBackPressed end the process.
     */
    boolean exitAllowed = false;

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected DoneCallback getActivityCallback() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupToolbar(tbMain);
        AppPref.getInstance(this).setValue("IS_FROM_PLAY_STORE", AppUtils.isInstalledFromStore(this));

        // Offline, or with consent or ad removal already stored, the countdown starts at once;
        // otherwise nothing starts here and onDone starts it later.
        if (!AppUtils.isInternetConnected(this)) {
            startCountdown();
        } else {
            boolean isRequesting = AppPref.getInstance(this).getValue("ADS_CONSENT_SET_KEY", false);
            boolean isRemove = AppPref.getInstance(this).getValue("REMOVE_ADS_KEY", false);
            if (isRequesting || isRemove) startCountdown();
        }
    }

    private void startCountdown() {
        if (tvAppVersion != null) {
            showVersion();
            loadInterstitial();
            requestAd();
            chooseDelay();

            timer = new CountDownTimer(delayMs, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    checkPermissionsAndProceed();
                }
            }.start();
        }
    }

    /**
     * Store installs that are online with ads not removed wait 15 seconds; removed ads, no
     * connection or a non-store install each cut it to 3 seconds. For example, a sideloaded
     * install online with ads gets 3000 ms, because the last check overrides the earlier 15000.
     */
    private void chooseDelay() {
        boolean isRemove = AppPref.getInstance(this).getValue("REMOVE_ADS_KEY", false);

        int delay = 15;

        if (isRemove) delayMs = 3000;
        else delayMs = delay * 1000;
        if (!AppUtils.isInternetConnected(this)) delayMs = 3000;
        boolean isPlayStore = AppPref.getInstance(this).getValue("IS_FROM_PLAY_STORE", false);
        if (!isPlayStore) delayMs = 3000;
    }

    private void loadInterstitial() {
        // The ad is created only once consent is stored; without it interstitialAd stays null and
        // no ad request or display happens.
        boolean consentSet = AppPref.getInstance(this).getValue("ADS_CONSENT_SET_KEY", false);
        if (consentSet) {
            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");

            interstitialAd.setAdListener(new AdListener() {

                // A loaded ad ends the wait early, cancelling the countdown and going straight to
                // the permission check.
                @Override
                public void onAdLoaded() {
                    proceedFromAd();
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    // A failed load also cancels the countdown but waits 3 seconds before moving
                    // on; this::proceedFromAd refers to the listener's own method.
                    cancelTimer();
                    new Handler().postDelayed(this::proceedFromAd, 3000);
                }

                private void proceedFromAd() {
                    cancelTimer();
                    checkPermissionsAndProceed();
                }
            });
        }
    }

    /**
     * Offline with the isStatusChanged preference set opens DemoActivity; every other case goes to
     * MainActivity through launchActivity. The interstitial is then shown only for store installs
     * with a loaded ad.
     */
    private void navigateNext() {
        if (!navigated) {
            navigated = true;
            if (!AppUtils.isInternetConnected(SplashActivity.this) && AppPref.getInstance(this).getValue("isStatusChanged", false)) {
                startActivity(new Intent(this, DemoActivity.class));
                finish();
            } else
                launchActivity(new Intent(this, MainActivity.class));

            boolean isPlayStore = AppPref.getInstance(this).getValue("IS_FROM_PLAY_STORE", false);
            if (isPlayStore && interstitialAd != null && interstitialAd.isLoaded())
                interstitialAd.show();

            // Set before finish so the onStop that follows does not end the process.
            exitAllowed = true;
            finish();
        }
    }

    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    private void showVersion() {
        String name = getString(R.string.version);
        String code = "1.0.0";
        tvAppVersion.setText(name.concat(code));
    }

    private void requestAd() {
        boolean isPLayStore = AppPref.getInstance(this).getValue("IS_FROM_PLAY_STORE", false);
        if (isPLayStore && interstitialAd != null) {
            AdRequest adRequest;

            boolean isNonPersonalize = AppPref.getInstance(SplashActivity.this).getValue("SHOW_NON_PERSONALIZE_ADS_KEY", false);
            // The npa extra set to "1" is the AdMob network flag for non-personalized ads, sent
            // when the stored preference asks for it.
            if (isNonPersonalize) {

                Bundle bundle = new Bundle();
                bundle.putString("npa", "1");

                adRequest = new AdRequest.Builder()
                        .addNetworkExtrasBundle(AdMobAdapter.class, bundle)
                        .addTestDevice("YOUR_TEST_DEVICE_ID")
                        .build();
                Logger.log("Non personalize", "Non personalize");
            } else {
                adRequest = new AdRequest.Builder()
                        .addTestDevice("YOUR_TEST_DEVICE_ID")
                        .build();
            }
            interstitialAd.loadAd(adRequest);
        }
    }

    private void checkPermissionsAndProceed() {
        // An empty permission list navigates directly; otherwise missing permissions are
        // requested, after any open permission dialog is closed so an old one does not stay under
        // the new request.
        if (permissions.length > 0) {
            if (PermissionUtils.hasPermissions(this, permissions)) {
                navigateNext();
            } else {
                PermissionUtils.dismissPermissionDialog();
                requestAppPermissions();
            }
        } else {
            navigateNext();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only request code 1210 is handled and every result must be granted: two permissions with
        // one denied give 1 of 2 and open the rationale dialog, while an empty result array does
        // nothing.
        if (requestCode == 1210) {
            List<String> permissionsGranted = new ArrayList<>();
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    permissionsGranted.add(permissions[i]);
                }
            }

            if (permissionsGranted.size() == grantResults.length) {
                if (grantResults.length > 0) {
                    proceed();
                }
            } else {
                showPermissionRationale(requestCode, getString(R.string.contact_permission_msg), getString(R.string.allow_read_phone_state_permission_text_2));
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // On a result for 1210, the code also passed to openAppSettings, the permissions are
        // checked again and either navigation or the rationale dialog follows.
        if (requestCode == 1210 && PermissionUtils.hasPermissions(this, permissions)) {
            proceed();
        } else if (requestCode == 1210) {
            showPermissionRationale(requestCode, getString(R.string.contact_permission_msg), getString(R.string.allow_read_phone_state_permission_text_2));
        }
    }

    private void proceed() {
        navigateNext();
    }

    private void showPermissionRationale(final int requestCode, String title, String message) {
        PermissionUtils.dismissPermissionDialog();

        PermissionUtils.showPermissionDialog(this, title, message, (view) -> onPermissionRetry(requestCode, view), this::onSkipClick);
    }

    private void onPermissionRetry(int requestCode, final View view) {
        // Permissions can no longer be requested in-app, so send the user to the settings screen
        if (!PermissionUtils.shouldShowRationale(this, this.permissions)) {
            AppUtils.openAppSettings(this, requestCode);
            // Going to the settings screen stops this activity, so exits are allowed first to keep
            // onStop from ending the process.
            exitAllowed = true;
        } else {
            PermissionUtils.requestPermissions(this, this.permissions, requestCode);
        }
    }

    private void onSkipClick(View view) {
        proceed();
    }

    @Override
    protected void onStop() {
        // Until navigation or a settings trip, any stop, such as pressing home, closes the task
        // and kills the process.
        if (!exitAllowed) exitApp();
        super.onStop();
    }

    private void exitApp() {
        moveTaskToBack(true);
        finish();
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    @Override
    public void onBackPressed() {
        if (!exitAllowed) exitApp();
        super.onBackPressed();
    }

    @Override
    public void onDone() {
        startCountdown();
    }
}
