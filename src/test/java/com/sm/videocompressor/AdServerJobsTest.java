/*
 * Robolectric tests that drive the home, app-centre, exit and demo screens against a local
 * StandInServer. setUp sets the consent flag, deletes the saved data file and starts the server,
 * and tearDown drains the main looper, stops the server and deletes the file again, so no test
 * sees another's saved list. A test moves between screens with open, which takes the intent the
 * previous activity started and builds the target from it. It waits for background work with
 * await, which alternates real sleeps with advancing the paused main looper, then checks texts,
 * visibility and started intents.
 */
package com.sm.videocompressor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.module.activity.PrivacyPolicyActivity;
import com.common.module.storage.AppPref;
import com.common.module.view.CustomRecyclerView;
import com.sm.videocompressor.activities.AdvertisementActivity;
import com.sm.videocompressor.activities.DemoActivity;
import com.sm.videocompressor.activities.ExitActivity;
import com.sm.videocompressor.activities.MainActivity;
import com.sm.videocompressor.utils.MediaUtils;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.server.StandInServer;

/** The app centre, the exit screen and the demo screen, fed by the stand-in ad server. */
@RunWith(RobolectricTestRunner.class)
public class AdServerJobsTest {

    /** The apps in stubs/standin/server/data/ads.json, in order. */
    private static final List<String> SERVER_APPS = Arrays.asList(
            "Photo Collage Maker", "Audio Cutter", "PDF Scanner", "QR Code Reader", "Voice Recorder");

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Set before any screen is built, so every test starts with this flag true.
        AppPref.getInstance(context).setValue("ADS_CONSENT_SET_KEY", true);
        // Deleted so that a list saved by an earlier test cannot satisfy readDataFile checks.
        MediaUtils.deleteDataFile(context);
        StandInServer.start();
    }

    @After
    public void tearDown() {
        // Runs what the last click posted (ButterKnife re-enables clicks there); a dropped post blocks later clicks.
        shadowOf(Looper.getMainLooper()).idle();
        StandInServer.stop();
        MediaUtils.deleteDataFile(context);
    }

    /**
     * The default of 200 rounds allows about 4 s of real time (200 × 20 ms) and 10 s of looper
     * time (200 × 50 ms). It returns quietly on timeout, so the assertion that follows reports the
     * failure.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        await(done, 200);
    }

    private static void await(BooleanSupplier done, int rounds) throws InterruptedException {
        // The sleep lets network threads progress in real time, and idleFor then runs main-looper
        // tasks due within the next 50 ms. The condition is checked first, so one that is already
        // true advances nothing.
        for (int i = 0; i < rounds && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    private static <T extends Activity> T open(Activity from, Class<T> screen) {
        // The pending intent is consumed, and if no screen was started, next is null and the test
        // fails here.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // The screen is built from the very intent that was started, so its extras arrive, and
        // setup takes it to resumed.
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    private static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        // A hidden view prunes its whole subtree, though the visibility of the starting view's
        // ancestors is not checked.
        if (view.getVisibility() != View.VISIBLE) return texts;
        if (view instanceof TextView) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(visibleTexts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void appCentreListsTheServersAppsAndAsksBeforeOpeningTheStore() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ivAppCenter).performClick();
        AdvertisementActivity centre = open(main, AdvertisementActivity.class);
        CustomRecyclerView list = centre.findViewById(R.id.rvAdvertise);
        View empty = centre.findViewById(R.id.llEmptyViewMain);

        // RecyclerView counts only laid-out rows, so this waits until all five served rows are
        // bound.
        await(() -> list.getChildCount() == SERVER_APPS.size());
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            shown.add(((TextView) list.getChildAt(i).findViewById(R.id.tvAdvAppName)).getText().toString());
        }
        assertEquals(SERVER_APPS, shown);
        assertEquals(View.GONE, empty.getVisibility());
        ImageView icon = list.getChildAt(0).findViewById(R.id.ivAdvAppIcon);
        // Glide shows a fifth-size thumbnail first, then the logo fitted to the 64dp icon, in the served PNG's colour.
        await(() -> icon.getDrawable() != null && icon.getDrawable().getIntrinsicWidth() == icon.getWidth());
        Bitmap logo = BitmapFactory.decodeFile("stubs/standin/server/data/logo/photocollage.png");
        Bitmap decoded = ((BitmapDrawable) icon.getDrawable()).getBitmap();
        // One pixel of the source PNG is compared with the centre of the 64-pixel fitted bitmap,
        // so only the colour is checked and not the scaling.
        assertEquals(logo.getPixel(48, 48), decoded.getPixel(32, 32));

        // Row 3 is "QR Code Reader" in SERVER_APPS order.
        list.getChildAt(3).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("Are you sure you want to open QR Code Reader in the store?",
                ((TextView) ask.findViewById(R.id.tvAdvDescription)).getText().toString());
        ask.findViewById(R.id.tvYes).performClick();
        // Confirming starts a VIEW intent from the centre rather than another screen of the app.
        Intent store = shadowOf(centre).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.example.maker.qrreader", store.getDataString());
        assertFalse(ask.isShowing());
    }

    @Test
    public void exitScreenFillsItsTilesFromTheSavedDataAndNoReturns() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits until something is saved, then stops the server so the exit screen can use only
        // the saved data.
        await(() -> !MediaUtils.readDataFile(context).isEmpty());
        StandInServer.stop();

        main.onBackPressed();
        ExitActivity exit = open(main, ExitActivity.class);
        HashSet<String> tiles = new HashSet<>(Arrays.asList(text(exit, R.id.tvAds1), text(exit, R.id.tvAds2),
                text(exit, R.id.tvAds3), text(exit, R.id.tvAds4)));
        // Four distinct names means no tile repeats, and containsAll checks that each came from
        // the served list.
        assertEquals(4, tiles.size());
        assertTrue(SERVER_APPS.containsAll(tiles));
        assertEquals(View.VISIBLE, exit.findViewById(R.id.llHorizontal2).getVisibility());

        exit.findViewById(R.id.btnNo).performClick();
        // No closes only the exit screen, and home stays open.
        assertTrue(exit.isFinishing());
        assertFalse(main.isFinishing());
    }

    @Test
    public void exitScreenWithNothingSavedAsksTheServer() throws Exception {
        ExitActivity exit = Robolectric.buildActivity(ExitActivity.class).setup().get();
        // setUp deleted the data file, so tile text can only come from a request to the server.
        await(() -> !text(exit, R.id.tvAds4).isEmpty());
        assertEquals(View.VISIBLE, exit.findViewById(R.id.rlAdLayout).getVisibility());
        assertTrue(SERVER_APPS.contains(text(exit, R.id.tvAds4)));

        exit.findViewById(R.id.rlPolicy).performClick();
        Intent policy = shadowOf(exit).getNextStartedActivity();
        assertEquals(PrivacyPolicyActivity.class.getName(), policy.getComponent().getClassName());
        assertEquals("http://ads.example/privacy.html", policy.getStringExtra("url"));
    }

    @Test
    public void exitScreenAsksAnUnreachableServerOnlyOnce() throws Exception {
        StandInServer.stop();
        ExitActivity exit = Robolectric.buildActivity(ExitActivity.class).setup().get();
        // An always-false condition turns await into a fixed wait of 20 rounds, about 0.4 s real
        // and 1 s of looper time. Restarting the server between the two waits checks that the
        // failed request is not retried.
        await(() -> false, 20);
        StandInServer.start();
        await(() -> false, 20);
        assertTrue(MediaUtils.readDataFile(context).isEmpty());
        assertEquals(View.GONE, exit.findViewById(R.id.rlAdLayout).getVisibility());
    }

    @Test
    public void adFreeExitScreenWithNothingSavedIgnoresThePolicyRow() {
        // Set before the screen is built.
        AppPref.getInstance(context).setValue("REMOVE_ADS_KEY", true);
        ExitActivity exit = Robolectric.buildActivity(ExitActivity.class).setup().get();
        View policy = exit.findViewById(R.id.rlPolicy);
        // isShown requires the row and all its ancestors to be visible.
        assertTrue(policy.isShown());

        policy.performClick();
        assertNull(shadowOf(exit).getNextStartedActivity());
        assertFalse(exit.isFinishing());
    }

    @Test
    public void changedAppOpensTheDemoWhoseSkipReturnsHome() throws Exception {
        StandInServer.setAdsFile("ads_changed.json");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits until the home screen finishes itself after reading the changed data.
        await(main::isFinishing);
        assertTrue(AppPref.getInstance(context).getValue("isStatusChanged", false));

        DemoActivity demo = open(main, DemoActivity.class);
        assertEquals("Video Compressor Pro", text(demo, R.id.tvName));
        assertEquals("Install", text(demo, R.id.tvNavigate));
        assertTrue(text(demo, R.id.tvDescription).startsWith("This app has moved"));

        demo.findViewById(R.id.tvSkip).performClick();
        assertTrue(demo.isFinishing());
        // Deleted here so that the wait below is met only by what the new home screen saves.
        MediaUtils.deleteDataFile(context);
        MainActivity home = open(demo, MainActivity.class);
        await(() -> !MediaUtils.readDataFile(context).isEmpty());
        // After the data arrives and the looper drains, home neither finishes nor starts another
        // screen, so the demo is not reopened.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(home.isFinishing());
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void unreachableServerShowsStoreErrorInTheAppCentre() throws Exception {
        StandInServer.stop();
        AdvertisementActivity centre = Robolectric.buildActivity(AdvertisementActivity.class).setup().get();
        View empty = centre.findViewById(R.id.llEmptyViewMain);

        // Waits for the error text, then requires it to be the only visible text in the empty
        // view.
        await(() -> visibleTexts(empty).contains("Store Error"));
        assertEquals(Arrays.asList("Store Error"), visibleTexts(empty));
        assertEquals(View.GONE, centre.findViewById(R.id.rvAdvertise).getVisibility());
    }
}
