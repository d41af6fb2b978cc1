/*
 * Drives the home screen (MainActivity) under Robolectric. setUp builds each screen fresh, with
 * consent already recorded and StandInServer running. Tests pick drawer items through
 * onNavigationItemSelected, press dialog buttons, and check the resulting intents, preferences,
 * toasts and log lines. Each home screen's store check writes an isPublish log line, so the store
 * tests count these lines. They first wait for the setUp screen's check, then build another screen
 * and wait for a higher count. The last test starts NotificationService on its own and reads the
 * reminder it posts.
 */
package com.sm.videocompressor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.common.module.activity.PrivacyPolicyActivity;
import com.common.module.storage.AppPref;
import com.google.android.gms.ads.AdView;
import com.google.android.material.navigation.NavigationView;
import com.sm.videocompressor.activities.LicenseDetailActivity;
import com.sm.videocompressor.activities.MainActivity;
import com.sm.videocompressor.activities.SplashActivity;
import com.sm.videocompressor.notification.service.NotificationService;
import com.sm.videocompressor.utils.AppConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import standin.server.StandInServer;

/** The home screen's drawer items, buy ad-free, and the reminder the notification service posts. */
@RunWith(RobolectricTestRunner.class)
public class HomeDrawerJobTest {

    /**
     * The Robolectric application, used for AppPref and string lookups; the ad-free test relies on
     * a later MainActivity seeing values set through it.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // AppConfig.consent is static and outlives a test, so it is cleared here; the privacy test
        // waits for it to become non-null again.
        AppConfig.consent = null;
        // Records consent as already set before the screen is built; the native-ad test's first
        // check expects an AdView because of it.
        AppPref.getInstance(context).setValue("ADS_CONSENT_SET_KEY", true);
        // Started before MainActivity is built, because that screen begins the store check that
        // the store tests wait for.
        StandInServer.start();
        // setup() runs create, start and resume, so the drawer, the ad slot and the first store
        // check already exist when a test body starts.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        // Runs what the last click posted (ButterKnife re-enables clicks there); a dropped post blocks later clicks.
        shadowOf(Looper.getMainLooper()).idle();
        StandInServer.stop();
    }

    /**
     * Calls the listener directly with the real menu item, so the drawer never has to open; an id
     * missing from nav_view's menu gives a null item.
     */
    private void select(int itemId) {
        NavigationView navView = main.findViewById(R.id.nav_view);
        MenuItem item = navView.getMenu().findItem(itemId);
        main.onNavigationItemSelected(item);
    }

    /**
     * Drains the started-activity queue until an intent for the given class appears, returning
     * null if none does. Intents ahead of the match are consumed and lost; for example, a queue
     * [X, License] searched for LicenseDetailActivity returns the second and leaves the queue
     * empty.
     */
    private Intent nextStartedOf(Class<?> screen) {
        Intent intent;
        while ((intent = shadowOf(main).getNextStartedActivity()) != null) {
            // Implicit intents have no component and are skipped rather than failing on
            // getComponent().
            if (intent.getComponent() != null && screen.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        return null;
    }

    @Test
    public void licenceAndPrivacyItemsOpenTheirScreens() throws Exception {
        select(R.id.nav_Licence);
        assertNotNull(nextStartedOf(LicenseDetailActivity.class));

        select(R.id.nav_Privacy);
        // Waits until AppConfig.consent, cleared in setUp, is non-null before looking for the
        // privacy intent.
        AppStartJobTest.awaitMain(() -> AppConfig.consent != null);
        Intent privacy = nextStartedOf(PrivacyPolicyActivity.class);
        // The privacy page address is passed in the url extra.
        assertEquals("http://consent.example:8081/privacy.html", privacy.getStringExtra("url"));
    }

    @Test
    public void consentItemAsksAndKeepsTheChoice() throws Exception {
        select(R.id.nav_Consent);
        // The consent dialog can appear after the click returns, so the test waits until an
        // AlertDialog is the latest dialog.
        AppStartJobTest.awaitMain(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Runs the work the button click posted, so both preferences are written before they are
        // read.
        shadowOf(Looper.getMainLooper()).idle();

        // The negative answer stores non-personalized ads as true and marks consent as set.
        assertTrue(AppPref.getInstance(context).getValue("SHOW_NON_PERSONALIZE_ADS_KEY", false));
        assertTrue(AppPref.getInstance(context).getValue("ADS_CONSENT_SET_KEY", false));
    }

    @Test
    public void buyAdFreeIsAnsweredUnpaid() {
        // The dialog is read at once, without waiting, so the in-app item must show its
        // AlertDialog during the call.
        select(R.id.nav_InApp);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // After the positive button the purchase does not complete, so REMOVE_ADS_KEY stays false
        // and the not-completed toast shows.
        assertFalse(AppPref.getInstance(context).getValue("REMOVE_ADS_KEY", false));
        assertEquals(context.getString(R.string.purchase_not_completed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void nativeAdIsAskedForOnlyWithConsentAndAdsOn() {
        FrameLayout flNativeAd = main.findViewById(R.id.flNativeAd);
        // With consent set in setUp and ads on, the ad slot's first child is an AdView.
        assertTrue(flNativeAd.getChildAt(0) instanceof AdView);

        // The ads-off flag only affects a screen built afterwards, hence the second MainActivity.
        AppPref.getInstance(context).setValue("REMOVE_ADS_KEY", true);
        MainActivity adFree = Robolectric.buildActivity(MainActivity.class).setup().get();
        flNativeAd = adFree.findViewById(R.id.flNativeAd);
        // The ad-free screen adds no ad view and hides the slot with GONE.
        assertEquals(0, flNativeAd.getChildCount());
        assertEquals(View.GONE, flNativeAd.getVisibility());
    }

    /** Runs the main looper until the home screen's store check has ended n times; gives the last isPublish. */
    private static String awaitStoreChecks(int n) throws InterruptedException {
        // n counts checks over every home screen built in the test: the setUp screen's check is 1,
        // the next screen's is 2. The last message is the result, "true" or "false".
        AppStartJobTest.awaitMain(() -> ShadowLog.getLogsForTag("isPublish").size() >= n);
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("isPublish");
        return logs.get(logs.size() - 1).msg;
    }

    @Test
    public void storeCheckWithANewerVersionOffersTheUpdateThatOpensTheStore() throws Exception {
        // Waits for the setUp screen's check first, so that the count of 2 below can only come
        // from the new screen.
        awaitStoreChecks(1);
        // Switches the store file before the second screen is built; the first check has already
        // ended.
        StandInServer.setStoreFile("store_newer.html");
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("true", awaitStoreChecks(2));

        Dialog update = ShadowDialog.getLatestDialog();
        // The version line is the new_version string followed by the store's version, 1.0.1 here.
        assertEquals(context.getString(R.string.new_version) + "1.0.1",
                ((TextView) update.findViewById(R.id.tvAppVersion)).getText().toString());
        update.findViewById(R.id.tvUpdateNow).performClick();
        // Update now starts a market intent for this package and finishes the home screen.
        assertEquals("market://details?id=com.sm.videocompressor", shadowOf(home).getNextStartedActivity().getDataString());
        assertTrue(home.isFinishing());
    }

    @Test
    public void storeCheckWithTheInstalledVersionOffersNoUpdate() throws Exception {
        // The store's 1.0.0 matches the installed version, so the check logs false and no dialog
        // is shown.
        assertEquals("false", awaitStoreChecks(1));
        assertEquals("1.0.0", ShadowLog.getLogsForTag("playStoreVersion").get(0).msg);
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(main.isFinishing());
    }

    @Test
    public void storeCheckComparesTheVersionsSegmentBySegment() throws Exception {
        awaitStoreChecks(1);
        StandInServer.setStoreFile("store_1_10_5.html");
        // The installed version, and whether 1.10.5 in the store is an update for it.
        String[][] installed = {{"1.9", "true"}, {"1.10.30.1", "false"}, {"2.0.0", "false"}};
        for (int i = 0; i < installed.length; i++) {
            // Sets Robolectric's package versionName before each new screen, so that screen's
            // check compares against it.
            shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).versionName = installed[i][0];
            Robolectric.buildActivity(MainActivity.class).setup();
            assertEquals(installed[i][0], installed[i][1], awaitStoreChecks(i + 2));
        }
    }

    @Test
    public void storeCheckOnAPageWithoutTheVersionEndsAsAStoreError() throws Exception {
        awaitStoreChecks(1);
        StandInServer.setStoreFile("store_no_version.html");
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals("false", awaitStoreChecks(2));
        // The second check's playStoreDate log (index 1) reads StoreError, and its isPublish is
        // false.
        assertEquals("StoreError", ShadowLog.getLogsForTag("playStoreDate").get(1).msg);
    }

    @Test
    public void serviceReminderOpensTheSplashScreen() {
        // startCommand(0, 1) passes no flags and start id 1 after create.
        Robolectric.buildService(NotificationService.class).create().startCommand(0, 1);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Reads the first posted notification; if none was posted, get(0) throws.
        Notification notification = shadowOf(manager).getAllNotifications().get(0);

        // getSavedIntent returns the intent the PendingIntent was built from, so the tap target is
        // checked without firing it.
        Intent opened = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), opened.getComponent().getClassName());
    }
}
