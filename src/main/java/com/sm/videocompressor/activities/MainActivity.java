/*
 * Home screen that builds a navigation drawer and a row of image buttons, then routes their clicks
 * to other screens and to purchase, rate, consent and privacy-policy dialogs. Startup sets up the
 * toolbar and drawer, starts NotificationService unless it is already running, checks the store
 * version and starts loading ad data. When ad loading reports back in adLoad, this screen may be
 * replaced by DemoActivity. Opening the saved-video list requires storage permissions, and request
 * code 1221 links the permission result, the rationale dialog and the return from app settings.
 * AppPref flags decide which ad and purchase controls stay visible.
 */
package com.sm.videocompressor.activities;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.common.module.activity.PrivacyPolicyActivity;
import com.common.module.storage.AppPref;
import com.google.android.material.navigation.NavigationView;
import com.module.utils.Utils;
import com.sm.videocompressor.R;
import com.sm.videocompressor.versioncheck.VersionChecker;
import com.sm.videocompressor.interfaces.DoneCallback;
import com.sm.videocompressor.interfaces.UpdateListener;
import com.sm.videocompressor.utils.ActivityUtils;
import com.sm.videocompressor.utils.AppConfig;
import com.sm.videocompressor.utils.AppUtils;
import com.sm.videocompressor.utils.DialogUtils;
import com.sm.videocompressor.utils.PermissionUtils;
import com.sm.videocompressor.utils.log.Logger;
import com.sm.videocompressor.datalayers.serverad.OnAdLoaded;
import com.sm.videocompressor.notification.service.NotificationService;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity
        implements NavigationView.OnNavigationItemSelectedListener,
        DoneCallback, UpdateListener, OnAdLoaded {

    /**
     * The two storage permissions are checked and requested as one set. The rationale path also
     * uses them to choose between asking again and opening app settings.
     */
    private static final String[] permissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    @BindView(R.id.ivSetting)
    AppCompatImageView ivSetting;
    @BindView(R.id.ivInApp)
    AppCompatImageView ivInApp;
    @BindView(R.id.ivAppCenter)
    AppCompatImageView ivAppCenter;
    @BindView(R.id.tbMain)
    Toolbar tbMain;
    @BindView(R.id.flNativeAd)
    FrameLayout flNativeAd;
    @BindView(R.id.nav_view)
    NavigationView navView;
    @BindView(R.id.drawer_layout)
    DrawerLayout drawerLayout;
    @BindView(R.id.ivCreateNewVideo)
    AppCompatImageView ivCreateNewVideo;
    @BindView(R.id.ivMyWork)
    AppCompatImageView ivMyWork;

    /**
     * Read from the launching intent. When the extra is present, adLoad never redirects to
     * DemoActivity.
     */
    boolean cameFromDemo = false;

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_main;
    }

    /**
     * Hands this activity to the base class as its DoneCallback, so onDone below is the method
     * that gets called back.
     */
    @Override
    protected DoneCallback getActivityCallback() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupViews();
    }

    /**
     * tbMain is given to setupToolbar before setupDrawer hands it to the drawer toggle.
     * cameFromDemo is read before initAds starts loading, because adLoad checks it when loading
     * reports back.
     */
    private void setupViews() {
        setupToolbar(tbMain);
        setupDrawer();
        cameFromDemo = getIntent().hasExtra("comeFromDemo");
        startServiceIfNotRunning(NotificationService.class);
        checkPlayStoreVersion();
        initAds();
        startAppCenterAnimation();
    }

    private void startAppCenterAnimation() {
        ivAppCenter.setVisibility(View.VISIBLE);
        ivAppCenter.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake));
    }

    /**
     * The toggle ties the drawer's open and close state to the toolbar button. Example: with
     * REMOVE_ADS_KEY true, both the purchase and the consent items are hidden. With EEA_USER
     * false, the consent item is hidden whatever the other flag says.
     */
    private void setupDrawer() {
        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(
                this,
                drawerLayout,
                tbMain,
                R.string.navigation_drawer_open,
                R.string.navigation_drawer_close
        );
        drawerLayout.addDrawerListener(actionBarDrawerToggle);
        navView.setNavigationItemSelectedListener(this);
        if (AppPref.getInstance(this).getValue("REMOVE_ADS_KEY", false)) {
            hideInAppMenuItem(navView);
            hideConsentMenuItem(navView);
        }
        if (!AppPref.getInstance(this).getValue("EEA_USER", false))
            hideConsentMenuItem(navView);
    }

    /**
     * One handler serves all five buttons, switching on the clicked view's id. Ids not listed here
     * are ignored.
     */
    @OnClick({R.id.ivSetting, R.id.ivInApp, R.id.ivAppCenter, R.id.ivMyWork, R.id.ivCreateNewVideo})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivSetting:
                drawerLayout.openDrawer(GravityCompat.START);
                break;
            case R.id.ivInApp:
                openInAppPurchase();
                break;
            case R.id.ivAppCenter:
                onAppCenterClick();
                break;
            case R.id.ivCreateNewVideo:
                openCreateNewVideo();
                break;
            case R.id.ivMyWork:
                openMyWork();
                break;
        }
    }

    public void requestStoragePermissions(String[] permissionsRequested, int requestCode) {
        ActivityCompat.requestPermissions(this, permissionsRequested, requestCode);
    }

    /**
     * Only request code 1221 is handled. The grants are counted and compared with the number of
     * results. Example: two permissions requested and one granted gives 1 != 2, so the rationale
     * dialog appears. Both granted gives 2 == 2, and the list opens. An empty result array matches
     * 0 == 0 but opens nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1221:
                List<String> permissionGranted = new ArrayList<>();
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        permissionGranted.add(permissions[i]);
                    }
                }
                if (permissionGranted.size() == grantResults.length) {
                    if (grantResults.length > 0) {
                        openVideoSavedList();
                    }
                } else {
                    showStoragePermissionRationale(requestCode, getString(R.string.storage_permission), getString(R.string.storage_alert_msg));
                }
                break;
        }
    }

    /**
     * Any permission dialog already on screen is dismissed first. The positive button goes to
     * handleStoragePermissionDenied with the same request code, and the negative button does
     * nothing.
     */
    private void showStoragePermissionRationale(final int requestCode, String title, String message) {
        PermissionUtils.dismissPermissionDialog();
        PermissionUtils.showCustomPermissionDialog(this, title, message,
                v -> handleStoragePermissionDenied(requestCode, v),
                MainActivity::noOp);
    }

    private void handleStoragePermissionDenied(int requestCode, View v) {
        // Without a rationale to show, the user has to grant the permissions in the app settings
        if (!PermissionUtils.shouldShowRationale(this, permissions)) {
            // The same request code is passed along, so returning from settings arrives in
            // onActivityResult case 1221.
            AppUtils.openAppSettings(this, requestCode);
        } else {
            // The result of this new request comes back through onRequestPermissionsResult, which
            // can show the rationale again if it is denied again.
            PermissionUtils.requestPermissions(this, permissions, requestCode);
        }
    }

    /**
     * resultCode is ignored and the permissions are checked again directly. If they are still
     * missing, the rationale returns, and this repeats until they are granted or the user takes
     * the negative button.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1221:
                if (PermissionUtils.hasPermissions(this, permissions)) {
                    openVideoSavedList();
                } else {
                    showStoragePermissionRationale(requestCode, getString(R.string.storage_permission), getString(R.string.storage_alert_msg));
                }
                break;
        }
    }

    /**
     * Any stale permission dialog is dismissed before the system request, so the two never show at
     * once.
     */
    private void openMyWork() {
        if (PermissionUtils.hasPermissions(this, permissions)) {
            openVideoSavedList();
        } else {
            PermissionUtils.dismissPermissionDialog();
            requestStoragePermissions(permissions, 1221);
        }
    }

    private void openVideoSavedList() {
        Intent intent = new Intent(MainActivity.this, VideoSavedListActivity.class);
        intent.putExtra("isComeFromHome", true);
        startActivity(intent);
    }

    /**
     * The new screen scales up from the button's own bounds, from its top-left corner (0,0) to its
     * current width and height.
     */
    private void openCreateNewVideo() {
        Intent intent = new Intent(MainActivity.this, CreateNewVideoActivity.class);
        ActivityOptionsCompat activityOptionsCompat = ActivityOptionsCompat.makeScaleUpAnimation(
                ivCreateNewVideo,
                0,
                0,
                ivCreateNewVideo.getWidth(),
                ivCreateNewVideo.getHeight()
        );
        startActivity(intent, activityOptionsCompat.toBundle());
    }

    /**
     * After ads are removed, this button becomes a rate-app shortcut, matching the icon swap in
     * onResume. Otherwise it opens the advertisement screen, which needs a connection.
     */
    private void onAppCenterClick() {
        if (AppPref.getInstance(this).getValue("REMOVE_ADS_KEY", false))
            Utils.showRateAppDialog(MainActivity.this, v -> {
                onAppCenterRateNowClicked(v);
            });
        else {
            openAdvertisement();
        }
    }

    private void onAppCenterRateNowClicked(View v) {
        AppUtils.openPlayStore(this);
    }

    private void openAdvertisement() {
        if (AppUtils.isInternetConnected(this)) {
            startActivity(new Intent(this, AdvertisementActivity.class));
        } else {
            DialogUtils.showInternetConnectionDialog(this);
        }
    }

    /**
     * The purchase dialog only appears when online. Its confirm button starts purchaseRemoveAds.
     */
    private void openInAppPurchase() {
        if (AppUtils.isInternetConnected(this)) {
            Utils.showDialogBuyAdFree(MainActivity.this, v -> {
                onBuyAdFreeConfirmed(v);
            });
        } else {
            DialogUtils.showInternetConnectionDialog(this);
        }
    }

    private void onBuyAdFreeConfirmed(View v) {
        purchaseRemoveAds();
    }

    /**
     * The checks run again on every resume, so flags changed elsewhere show up on return. Without
     * the consent flag, the native ad container is hidden. With ads removed, the shaking
     * app-center icon becomes a rate icon. If IS_FROM_PLAY_STORE is false, the purchase button and
     * menu item are hidden. super.onResume runs after these view updates.
     */
    @Override
    protected void onResume() {
        if (AppPref.getInstance(this).getValue("ADS_CONSENT_SET_KEY", false))
            ActivityUtils.loadNativeAd(flNativeAd, true, this);
        else flNativeAd.setVisibility(View.GONE);

        if (AppPref.getInstance(this).getValue("REMOVE_ADS_KEY", false)) {
            ivAppCenter.clearAnimation();
            ivAppCenter.setImageResource(R.drawable.ic_rate_us);
            ivInApp.setVisibility(View.GONE);
            hideInAppMenuItem(navView);
        }
        if (!AppPref.getInstance(this).getValue("IS_FROM_PLAY_STORE", false)) {
            ivInApp.setVisibility(View.GONE);
            hideInAppMenuItem(navView);
        }
        super.onResume();
    }

    private void initAds() {
        loadAds();
    }

    private void loadAds() {
        loadAdData(this);
    }

    /**
     * Scans the running services by class name, with no count limit, and starts the service only
     * if no match is found. If the ActivityManager is unavailable, it returns without starting
     * anything.
     */
    public void startServiceIfNotRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) return;
        boolean serviceFound = false;

        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                serviceFound = true;
                break;
            }
        }

        if (!serviceFound) {
            Intent serviceIntent = new Intent(this, serviceClass);
            startService(serviceIntent);
        }
    }

    /**
     * If the package lookup fails, pinfo stays null and is still passed to checkVersion.
     */
    private void checkPlayStoreVersion() {
        VersionChecker versionChecker = new VersionChecker(this);
        PackageInfo pinfo = null;
        try {
            pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        versionChecker.checkVersion(pinfo, (packageInfo, latestVersion, lastUpdated, isPublish) -> {
            onPlayStoreVersionChecked(packageInfo, latestVersion, lastUpdated, isPublish);
        });
    }

    /**
     * The results are only logged unless isPublish is true. In that case the update dialog's
     * button opens the store and finishes this activity.
     */
    private void onPlayStoreVersionChecked(PackageInfo packageInfo, String latestVersion, String lastUpdated, boolean isPublish) {
        Logger.log("playStoreVersion", latestVersion);
        Logger.log("playStoreDate", lastUpdated);
        Logger.log("isPublish", "" + isPublish);
        if (isPublish)
            DialogUtils.showAppUpdateDialog(this, latestVersion, view -> {
                openStoreAndFinish(view);
            });
    }

    private void openStoreAndFinish(View view) {
        AppUtils.openPlayStore(this);
        finish();
    }

    /**
     * For the home button this calls the base class's back handling directly, skipping this
     * class's onBackPressed and its ExitActivity launch, then falls through to the base handler.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            super.onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Back first closes an open drawer. Otherwise ExitActivity is launched instead of the default
     * back action, so this activity is not finished here.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            launchActivity(new Intent(MainActivity.this, ExitActivity.class));
        }
    }

    /**
     * Mirrors the ad part of onResume. Without the consent flag, the consent and purchase menu
     * items are also hidden. With ads removed, the app-center icon turns into the rate icon and
     * the purchase button disappears.
     */
    @Override
    public void onDone() {
        if (AppPref.getInstance(this).getValue("ADS_CONSENT_SET_KEY", false))
            ActivityUtils.loadNativeAd(flNativeAd, true, this);
        else {
            flNativeAd.setVisibility(View.GONE);
            hideConsentMenuItem(navView);
            hideInAppMenuItem(navView);
        }
        if (AppPref.getInstance(this).getValue("REMOVE_ADS_KEY", false)) {
            ivAppCenter.clearAnimation();
            ivAppCenter.setImageResource(R.drawable.ic_rate_us);
            ivInApp.setVisibility(View.GONE);
        }
    }

    /**
     * The menu is assumed to contain nav_Consent, and the found item is used without a null check.
     */
    private void hideConsentMenuItem(NavigationView navigationView) {
        navigationView.getMenu().findItem(R.id.nav_Consent).setVisible(false);
    }

    /**
     * The menu is assumed to contain nav_InApp, and the found item is used without a null check.
     */
    private void hideInAppMenuItem(NavigationView navigationView) {
        navigationView.getMenu().findItem(R.id.nav_InApp).setVisible(false);
    }

    /**
     * The complete flag is ignored. If isStatusChanged is set and this launch did not come from
     * the demo, the user is sent to DemoActivity and this screen finishes.
     */
    @Override
    public void adLoad(boolean complete) {
        if (!cameFromDemo && AppPref.getInstance(this).getValue("isStatusChanged", false)) {
            startActivity(new Intent(this, DemoActivity.class));
            finish();
        }
    }

    /**
     * The drawer closes after any item, including unknown ids. Returning false means the tapped
     * item is not displayed as selected.
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.nav_ShareApp:
                String shareMessage = getString(R.string.share_app_message);
                AppUtils.shareAppText(this, shareMessage);
                break;
            case R.id.nav_InApp:
                openInAppPurchase();
                break;
            case R.id.nav_RateApp:
                Utils.showRateAppDialog(MainActivity.this, v -> {
                    onMenuRateNowClicked(v);
                });
                break;
            case R.id.nav_Consent:
                openConsentDialog();
                break;
            case R.id.nav_Privacy:
                openPrivacyPolicyMenu();
                break;
            case R.id.nav_Licence:
                openLicense();
                break;
            case R.id.nav_Check_Update:
                DialogUtils.showUpdateCheckDialog(this);
                break;
        }
        drawerLayout.closeDrawer(GravityCompat.START);
        return false;
    }

    private void onMenuRateNowClicked(View v) {
        AppUtils.openPlayStore(this);
    }

    /**
     * Nothing happens once ads are removed. Cached consent data is shown at once, and otherwise it
     * is fetched first.
     */
    private void openConsentDialog() {
        if (AppUtils.isInternetConnected(this)) {
            if (!AppPref.getInstance(MainActivity.this).getValue("REMOVE_ADS_KEY", false)) {
                if (AppConfig.consent == null)
                    fetchConsentData(this);
                else showConsentDialog(true, this, AppConfig.consent);
            }
        } else DialogUtils.showInternetConnectionDialog(this);
    }

    /**
     * The isRequestRunning guard stops a second fetch from starting while one is in progress. When
     * consent data is cached, the policy URL is taken from it directly.
     */
    private void openPrivacyPolicyMenu() {
        if (AppUtils.isInternetConnected(this)) {
            if (!isRequestRunning) {
                if (AppConfig.consent == null)
                    fetchPrivacyPolicyData(MainActivity.this);
                else {
                    Intent intent = new Intent(MainActivity.this, PrivacyPolicyActivity.class);
                    intent.putExtra("url", AppConfig.consent.getData().getAccount().getUrlPp());
                    startActivity(intent);
                }
            }
        } else DialogUtils.showInternetConnectionDialog(this);
    }

    private void openLicense() {
        launchActivity(new Intent(this, LicenseDetailActivity.class));
    }

    /**
     * Reads AppConfig.consent without a null check, so it depends on the consent data being loaded
     * before this listener is called.
     */
    @Override
    public void onUpdate() {
        Intent intent = new Intent(MainActivity.this, PrivacyPolicyActivity.class);
        intent.putExtra("url", AppConfig.consent.getData().getAccount().getUrlPp());
        startActivity(intent);
    }

    /**
     * Serves as the permission dialog's negative-button listener, which only dismisses the dialog.
     */
    private static void noOp(View v) {
    }

}
