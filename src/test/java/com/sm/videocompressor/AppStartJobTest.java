/*
 * Robolectric tests of start-up from SplashActivity, each with a fresh StandInServer and no
 * consent loaded. A test builds the splash screen and lets the consent request finish through
 * awaitMain. It then advances the main looper by 4 s of virtual time so the delayed work runs.
 * Finally it checks the screen the splash started and the consent values left in AppPref and
 * AppConfig.
 */
package com.sm.videocompressor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.common.module.storage.AppPref;
import com.sm.videocompressor.activities.MainActivity;
import com.sm.videocompressor.activities.SplashActivity;
import com.sm.videocompressor.utils.AppConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import standin.server.StandInServer;

/** The app starts: splash, storage permission, ad consent, home. */
@RunWith(RobolectricTestRunner.class)
public class AppStartJobTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Cleared because it is a static field, so no earlier value can satisfy the null or
        // non-null checks.
        AppConfig.consent = null;
        StandInServer.start();
    }

    @After
    public void tearDown() {
        // Runs what the last click posted (ButterKnife re-enables clicks there); a dropped post blocks later clicks.
        shadowOf(Looper.getMainLooper()).idle();
        StandInServer.stop();
    }

    /** Runs the main looper until the consent server's answer has been handled. */
    static void awaitMain(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static void assertStarted(SplashActivity splash, Class<?> screen) {
        // Consumes the pending intent, and if none was started, next is null and the test fails.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
    }

    @Test
    public void launchSettlesConsentThenOpensHomeAfterTheTimer() throws Exception {
        TestMedia.grantStorage();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        awaitMain(() -> AppPref.getInstance(context).getValue("ADS_CONSENT_SET_KEY", false));

        assertTrue(AppPref.getInstance(context).getValue("ADS_CONSENT_SET_KEY", false));
        // The default is true, so this passes only if the stored value is false.
        assertFalse(AppPref.getInstance(context).getValue("EEA_USER", true));
        assertTrue(AppConfig.consent.getData().getAccount().getUrlPp().startsWith("http://consent.example:8081/"));
        // Four seconds of looper time let the splash timer fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertStarted(splash, MainActivity.class);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void deniedPermissionShowsRationaleWhoseSecondButtonGoesOn() throws Exception {
        // Storage is not granted here, so the splash requests permissions after its timer.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        awaitMain(() -> AppPref.getInstance(context).getValue("ADS_CONSENT_SET_KEY", false));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        assertEquals(1210, request.requestCode);

        // Both requested permissions are answered as denied.
        splash.onRequestPermissionsResult(1210, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        // tvSkip in the newest dialog must still lead to the home screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvSkip).performClick();
        assertStarted(splash, MainActivity.class);
    }

    @Test
    public void offlineSkipsTheConsentStep() {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network reads as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        TestMedia.grantStorage();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));

        // No consent was fetched and the flag stays unset, yet home still opens after the same 4
        // s.
        assertNull(AppConfig.consent);
        assertFalse(AppPref.getInstance(context).getValue("ADS_CONSENT_SET_KEY", false));
        assertStarted(splash, MainActivity.class);
    }
}
