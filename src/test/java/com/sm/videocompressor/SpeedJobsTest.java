/*
 * Runs the fast-forward and slow-motion screens on 3 s clips made with ffmpeg. open starts a
 * screen with the VIDEO_PATH extra, and tapTick presses a speed tick with real touch events sent
 * through the root view. The screen's button starts the export. awaitNextScreen then idles the
 * main looper until FinalShareVideoActivity is started; its position and output file are checked,
 * and the output length is read with ffprobe. Other tests call the command builders directly and
 * parse their setpts and atempo values. Inputs live in a TemporaryFolder, and cleanOutputs empties
 * both output folders after each test.
 */
package com.sm.videocompressor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.sm.videocompressor.activities.CropVideoActivity;
import com.sm.videocompressor.activities.FastForwardActivity;
import com.sm.videocompressor.activities.FinalShareVideoActivity;
import com.sm.videocompressor.activities.SlowMotionActivity;
import com.sm.videocompressor.utils.AppConfig;
import com.warkiz.widget.IndicatorSeekBar;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Fast forward and slow motion: a picked video, a tick on the speed bar, the button, the share screen. */
@RunWith(RobolectricTestRunner.class)
public class SpeedJobsTest {

    /**
     * Each test gets a fresh input folder, which JUnit deletes afterwards.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void cleanOutputs() {
        // Runs what the last click posted (ButterKnife re-enables clicks there); a dropped post blocks later clicks.
        shadowOf(Looper.getMainLooper()).idle();
        // Exports land in AppConfig's folders, outside the temporary folder, so they are removed
        // here.
        for (String dir : new String[]{AppConfig.fastForwardDirPath, AppConfig.slowMotionDirPath}) {
            File[] files = new File(dir).listFiles();
            for (File f : files == null ? new File[0] : files) {
                f.delete();
            }
            new File(dir).delete();
        }
    }

    /** Opens a tool screen the way CreateNewVideoActivity does with the picked path. */
    private <T extends Activity> T open(Class<T> screen, File video) {
        Intent intent = new Intent().putExtra("VIDEO_PATH", video.getAbsolutePath());
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        // Idles once so that work posted during setup has run before the test touches the screen.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static File video(File dir, boolean audio) {
        File video = TestMedia.makeVideo(dir, "input.mp4", 3, audio);
        TestMedia.register(video);
        return video;
    }

    /** A user's tap on tick i of n: down and up through the window, at the tick's place on the track. */
    private static void tapTick(IndicatorSeekBar bar, int i, int n) {
        // x is the left padding plus i/(n−1) of the track width. For example, width 300 with 20 px
        // padding each side gives a 260 px track, and tick 2 of 4 lands 20 + 260×2/3 ≈ 193.3 px
        // from the bar's left. n must be at least 2.
        int[] at = new int[2];
        bar.getLocationInWindow(at);
        float track = bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight();
        float x = at[0] + bar.getPaddingLeft() + track * i / (n - 1);
        float y = at[1] + bar.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // Sent to the root view so the touch is routed by position, as a real tap is; the up comes
        // 50 ms after the down.
        bar.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        bar.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The view's top and bottom in the window. */
    private static int[] span(Activity screen, int id) {
        View view = screen.findViewById(id);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return new int[]{at[1], at[1] + view.getHeight()};
    }

    /** With no ad, the ad slot is gone and the tool bars stay below the toolbar, with room to touch. */
    private static void assertBelowToolbar(Activity screen, int... ids) {
        assertEquals(View.GONE, screen.findViewById(R.id.rlAds).getVisibility());
        int toolbarBottom = span(screen, R.id.tbMain)[1];
        for (int id : ids) {
            int[] span = span(screen, id);
            // Each view must start at or below the toolbar's bottom and have nonzero height; its
            // resource entry name labels a failure.
            assertTrue(screen.getResources().getResourceEntryName(id), span[0] >= toolbarBottom && span[1] > span[0]);
        }
    }

    /** Runs the main looper while ffmpeg works, until the screen starts the next one. */
    private static Intent awaitNextScreen(Activity activity) throws InterruptedException {
        // Up to 600 rounds with 50 ms sleeps, about 30 s, while ffmpeg runs off the main thread;
        // returns null if no screen starts in time.
        for (int i = 0; i < 600; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(50);
        }
        return null;
    }

    private static File assertShareScreen(Intent next, int position) {
        assertNotNull("share screen not opened", next);
        assertEquals(FinalShareVideoActivity.class.getName(), next.getComponent().getClassName());
        // The position extra is 1 for fast forward and 2 for slow motion in these tests.
        assertEquals(position, next.getIntExtra("position", -1));
        File out = new File(next.getStringExtra("VIDEO_PATH"));
        assertTrue(out.isFile());
        return out;
    }

    /** The product of the atempo stages in a command, each stage within atempo's 0.5–2.0. */
    private static double tempo(String command) {
        // The overall audio speed is the product of all atempo stages in the command. For example,
        // stages 2.0 and 2.0 give 4.0; with no stage, the result is 1.
        Matcher m = Pattern.compile("atempo=([0-9.]+)").matcher(command);
        double product = 1;
        while (m.find()) {
            double stage = Double.parseDouble(m.group(1));
            assertTrue(command, stage >= 0.5 && stage <= 2.0);
            product *= stage;
        }
        return product;
    }

    /** The filter the screen's button runs changes the speed of its middle trim, here the whole 3 s clip. */
    private static void assertMiddleTrimIsTheWholeClip(Activity screen) {
        // Calls buildCommandArgs by name through reflection, so renaming that method breaks this
        // helper.
        String[] args = ReflectionHelpers.callInstanceMethod(screen, "buildCommandArgs");
        // The filter is the argument after -filter_complex.
        String filter = args[Arrays.asList(args).indexOf("-filter_complex") + 1];
        // The [v2] part is trimmed from 00.00 to 03.00, the full 3 s input, so the speed change
        // covers the whole clip.
        assertTrue(filter, filter.contains("[0:v]trim=00.00:03.00,setpts=PTS-STARTPTS[v2]"));
    }

    @Test
    public void slowMotionAtHalfSpeedWritesDoubleLengthVideoAndOpensShareScreen() throws Exception {
        SlowMotionActivity screen = open(SlowMotionActivity.class, video(tmp.getRoot(), true));
        // Ends on tick 0, which sets speed 0.5 per the slow values checked below; tapping tick 2
        // first makes the last tap move the bar.
        tapTick(screen.findViewById(R.id.sbSpeed), 2, 4);
        tapTick(screen.findViewById(R.id.sbSpeed), 0, 4);
        assertMiddleTrimIsTheWholeClip(screen);
        screen.findViewById(R.id.rlSlowMotion).performClick();

        File out = assertShareScreen(awaitNextScreen(screen), 2);
        assertTrue(out.getPath().startsWith(new File(AppConfig.slowMotionDirPath).getPath()));
        // At half speed the 3 s clip becomes 6 s, within 0.2 s.
        assertEquals(6.0, TestMedia.duration(out), 0.2);
    }

    @Test
    @Config(qualifiers = "w360dp-h740dp")
    public void fastForwardOnAPhoneWithoutAdsExportsTheTouchedSpeedAndOpensShareScreen() throws Exception {
        File video = video(tmp.getRoot(), true);
        CropVideoActivity crop = open(CropVideoActivity.class, video);
        // The crop screen's layout is checked on the same clip before the fast-forward screen's.
        assertBelowToolbar(crop, R.id.cropVideoView, R.id.clBottom, R.id.llActions);

        FastForwardActivity screen = open(FastForwardActivity.class, video);
        assertBelowToolbar(screen, R.id.sbSpeed, R.id.rlFastForward);
        // Tick 2 of 4 is speed 4.0 per the fast values below.
        tapTick(screen.findViewById(R.id.sbSpeed), 2, 4);
        assertMiddleTrimIsTheWholeClip(screen);
        screen.findViewById(R.id.rlFastForward).performClick();
        File out = assertShareScreen(awaitNextScreen(screen), 1);
        assertTrue(out.getPath().startsWith(new File(AppConfig.fastForwardDirPath).getPath()));
        // At 4x the 3 s clip becomes 0.75 s, within 0.15 s.
        assertEquals(0.75, TestMedia.duration(out), 0.15);
        // The fast-forward screen finishes itself after starting the share screen.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void everyTickSetsVideoSpeedAndMatchingAudioTempo() {
        File video = video(tmp.getRoot(), true);
        String in = video.getAbsolutePath();
        FastForwardActivity ff = open(FastForwardActivity.class, video);
        String[] fast = {"2.0", "3.0", "4.0", "5.0"};
        for (int i = 0; i < 4; i++) {
            tapTick(ff.findViewById(R.id.sbSpeed), i, 4);
            String command = ff.buildFilterCommand(in, "out.mp4", 0, 0f, 1f);
            // The video speed appears as setpts=PTS/speed on the [v2] part, and the atempo product
            // must equal it exactly.
            assertTrue(command, command.contains("[v2]setpts=PTS/" + fast[i] + "[slowv]"));
            assertEquals(Double.parseDouble(fast[i]), tempo(command), 1e-9);
        }

        SlowMotionActivity sm = open(SlowMotionActivity.class, video);
        // Slow speeds as printed in the command: 1/2 to 1/5, rounded to two places. The atempo
        // product may differ by up to 0.005; for example, 0.33 printed against a product of 1/3 ≈
        // 0.3333 passes.
        double[] slow = {0.5, 0.33, 0.25, 0.20};
        for (int i = 0; i < 4; i++) {
            tapTick(sm.findViewById(R.id.sbSpeed), i, 4);
            String command = sm.buildFfmpegCommand(in, "out.mp4", 0, 0f, 1f);
            assertTrue(command, command.contains("[v2]setpts=PTS/" + slow[i] + "[slowv]"));
            assertEquals(slow[i], tempo(command), 0.005);
        }
        // The 2.0x label is not a slow-motion speed, and its factor is 0.
        assertEquals(0.0, sm.getSpeedFactor("2.0x"), 0);
    }

    @Test
    public void videoWithoutAudioTakesTheVideoOnlyFilter() throws Exception {
        File video = video(tmp.getRoot(), false);
        SlowMotionActivity screen = open(SlowMotionActivity.class, video);
        String command = screen.buildFfmpegCommand(video.getAbsolutePath(), "out.mp4", 0, 0f, 1f);
        // Without an audio track, concat joins three video parts only (a=0), and no audio input is
        // referenced.
        assertTrue(command.contains("concat=n=3:v=1:a=0[out]"));
        assertFalse(command.contains("[0:a]"));

        screen.findViewById(R.id.rlSlowMotion).performClick();
        File out = assertShareScreen(awaitNextScreen(screen), 2);
        // With no tick tapped, the export is still 6 s, the half-speed length of the 3 s clip.
        assertEquals(6.0, TestMedia.duration(out), 0.2);
    }
}
