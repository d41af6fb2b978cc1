/*
 * Tests the cut screen and its range bar under Robolectric. setUp makes a 10-second clip and
 * records which names already sit in the cut output directory; cleanUp later deletes only names
 * added since. openCutScreen reaches the screen through the tool menu and a simulated gallery
 * result. It then gives the VideoView a duration measured by a real MediaPlayer and calls the
 * screen's prepared listener, so the bars and times are set up. Gestures are built as touch events
 * at a percentage of a bar's width, and every click is followed by idling the main looper.
 */
package com.sm.videocompressor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.common.module.utils.CommonUtils;
import com.module.gallery.activity.GalleryActivity;
import com.sm.videocompressor.activities.CreateNewVideoActivity;
import com.sm.videocompressor.activities.CutAndCompressVideoActivity;
import com.sm.videocompressor.activities.FinalShareVideoActivity;
import com.sm.videocompressor.customvideoviews.CustomRangeSeekBar;
import com.sm.videocompressor.customvideoviews.RangeSeekBarListener;
import com.sm.videocompressor.utils.AppConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** Cut, or cut and compress: "Cut and compress" in the tool menu, a range on a 10-second video, the button. */
@RunWith(RobolectricTestRunner.class)
public class CutJobTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Set anew in setUp for each test; openCutScreen hands its path to the menu as the gallery's
     * pick.
     */
    private File video;
    private final Set<String> existing = new HashSet<>();

    @Before
    public void setUp() {
        TestMedia.grantStorage();
        video = TestMedia.makeVideo(tmp.getRoot(), "ten.mp4", 10, true);
        TestMedia.register(video);
        // Taken before any screen runs; cleanUp and threeSecondRangeIsRefusedAndWritesNothing both
        // compare against this snapshot.
        existing.addAll(listOutputs());
    }

    @After
    public void cleanUp() {
        // Runs what the last click posted (ButterKnife re-enables clicks there); a dropped post blocks later clicks.
        shadowOf(Looper.getMainLooper()).idle();
        for (String name : listOutputs()) {
            // Only names that were not there before the test are deleted, so files the app or
            // other tests left stay.
            if (!existing.contains(name)) new File(AppConfig.cutVideoDirPath, name).delete();
        }
    }

    @Test
    public void trimTwoToEightSecondsWritesSixSecondsAndOpensShareScreen() throws Exception {
        CutAndCompressVideoActivity screen = openCutScreen();
        // The start thumb begins at 0 % and the end thumb at 100 %, so a press at 0 grabs the
        // start thumb. On a 10-second video 20.5 % is 2.05 s, shown as 00:02; likewise 80.5 %
        // gives 00:08.
        drag(screen.findViewById(R.id.sbVideoSelection), 0, 20.5f);
        drag(screen.findViewById(R.id.sbVideoSelection), 100, 80.5f);
        assertEquals("00:02", text(screen, R.id.tvStartTime));
        assertEquals("00:08", text(screen, R.id.tvEndTime));

        // Choosing trim relabels the action button to trim_video before it is pressed.
        click(screen.findViewById(R.id.rbTrim));
        assertEquals(screen.getString(R.string.trim_video), text(screen, R.id.tvButtonName));
        click(screen.findViewById(R.id.rlCutAndCompress));

        Intent share = null;
        ShadowActivity shadow = shadowOf(screen);
        // Polls for up to 60 s, idling the looper so ffmpeg's completion callback can start the
        // share screen.
        for (long end = System.currentTimeMillis() + 60_000; share == null && System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            share = shadow.getNextStartedActivity();
        }
        assertNotNull("share screen not opened", share);
        assertEquals(FinalShareVideoActivity.class.getName(), share.getComponent().getClassName());
        // The cut screen sends position 3 to the share screen.
        assertEquals(3, share.getIntExtra("position", -1));
        File out = new File(share.getStringExtra("VIDEO_PATH"));
        assertEquals(new File(AppConfig.cutVideoDirPath).getCanonicalFile(), out.getParentFile().getCanonicalFile());
        assertTrue(out.getName().endsWith(".mp4"));
        // Range 2 to 8 s: the output must be 6 s long, within 0.3 s.
        assertEquals(6.0, TestMedia.duration(out), 0.3);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void threeSecondRangeIsRefusedAndWritesNothing() {
        CutAndCompressVideoActivity screen = openCutScreen();
        drag(screen.findViewById(R.id.sbVideoSelection), 0, 20.5f);
        // 50.5 % of 10 s shows 00:05, so the range is 2 to 5 s, 3 seconds, which the screen
        // refuses with video_lenght_invalid_msg.
        drag(screen.findViewById(R.id.sbVideoSelection), 100, 50.5f);
        assertEquals("00:05", text(screen, R.id.tvEndTime));

        click(screen.findViewById(R.id.rlCutAndCompress));

        assertEquals(screen.getString(R.string.video_lenght_invalid_msg), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, screen.findViewById(R.id.cvProgressDialog).getVisibility());
        assertNull(shadowOf(screen).getNextStartedActivity());
        // An unchanged set of names shows that no partial file was left behind.
        assertEquals(existing, new HashSet<>(listOutputs()));
    }

    @Test
    public void pausedPlaybackBarShowsTheFrameInsideTheSelection() {
        CutAndCompressVideoActivity screen = openCutScreen();
        drag(screen.findViewById(R.id.sbVideoSelection), 0, 20.5f);
        drag(screen.findViewById(R.id.sbVideoSelection), 100, 80.5f);
        SeekBar playback = screen.findViewById(R.id.sbVideo);
        VideoView video = screen.findViewById(R.id.vvMainVideo);
        long t = SystemClock.uptimeMillis();
        touch(playback, t, t, MotionEvent.ACTION_DOWN, 0);
        // Finger down at the bar's left end, then moved to its middle, without lifting.
        touch(playback, t, t + 10, MotionEvent.ACTION_MOVE, 50);

        // The bar spans the selection 2 to 8 s: its middle is 5 s into the video, while dragging and after.
        assertEquals(6000, playback.getMax());
        // The playback bar's max is 8000 − 2000 = 6000 ms; the middle is about 3000, which puts
        // the video at 2000 + 3000 = 5000 ms.
        assertEquals(3000, playback.getProgress(), 500);
        assertEquals(2000 + playback.getProgress(), video.getCurrentPosition());
        touch(playback, t, t + 20, MotionEvent.ACTION_UP, 50);
        // The same offset holds after the finger lifts, so the frame stays inside the selection.
        assertEquals(2000 + playback.getProgress(), video.getCurrentPosition());
    }

    @Test
    public void rangeBarDragsNearestThumbWithinZeroToHundredAndStartNeverPassesEnd() {
        CustomRangeSeekBar bar = new CustomRangeSeekBar(RuntimeEnvironment.getApplication(), null);
        // A bare bar with no parent; layout gives it the 200-pixel width that touch() scales
        // percentages against.
        bar.layout(0, 0, 200, 40);
        List<String> heard = new ArrayList<>();
        bar.addOnRangeSeekBarListener(new RangeSeekBarListener() {
            public void onCreate(CustomRangeSeekBar b, int thumb, float value) { heard.add("create " + thumb + " " + value); }
            public void onSeek(CustomRangeSeekBar b, int thumb, float value) { heard.add("seek " + thumb + " " + value); }
            public void onSeekStart(CustomRangeSeekBar b, int thumb, float value) { heard.add("start " + thumb + " " + value); }
            public void onSeekStop(CustomRangeSeekBar b, int thumb, float value) { heard.add("stop " + thumb + " " + value); }
        });
        // initThumbs reports onCreate for thumb 0 at 0 and thumb 1 at 100.
        bar.initThumbs();
        // 75 is 25 from the end thumb and 75 from the start thumb, so thumb 1 moves to 25.
        drag(bar, 75, 25);    // nearer the end thumb (at 100)
        // 5 is nearer the start thumb at 0 than the end thumb now at 25; the move to 60 stops at
        // 25, so start never passes end.
        drag(bar, 5, 60);     // nearer the start thumb (at 0); stops at the end thumb
        // A target of −20 % is clamped to 0.
        drag(bar, 10, -20);   // below the bar: 0
        // setThumbValue fires no event, and the following initThumbs puts both thumbs back at 0
        // and 100, as the last two entries show.
        bar.setThumbValue(1, 150);
        bar.initThumbs();
        assertEquals(Arrays.asList("create 0 0.0", "create 1 100.0",
                "start 1 100.0", "seek 1 25.0", "stop 1 25.0",
                "start 0 0.0", "seek 0 25.0", "stop 0 25.0",
                "start 0 25.0", "seek 0 0.0", "stop 0 0.0",
                "create 0 0.0", "create 1 100.0"), heard);
    }

    /** As the app joins it: the tool menu opens the gallery, the picked video opens the cut screen. */
    private CutAndCompressVideoActivity openCutScreen() {
        CreateNewVideoActivity menu = Robolectric.buildActivity(CreateNewVideoActivity.class).setup().get();
        click(menu.findViewById(R.id.ivCutAndCompress));
        ShadowActivity shadowMenu = shadowOf(menu);
        Intent gallery = shadowMenu.getNextStartedActivity();
        assertEquals(GalleryActivity.class.getName(), gallery.getComponent().getClassName());
        // Simulates the gallery returning the picked path under CommonUtils.PATH; the menu then
        // starts the cut screen.
        shadowMenu.receiveResult(gallery, Activity.RESULT_OK,
                new Intent().putExtra(CommonUtils.PATH, video.getAbsolutePath()));
        CutAndCompressVideoActivity screen = Robolectric.buildActivity(CutAndCompressVideoActivity.class,
                shadowMenu.getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The phone's VideoView prepares its player and reports the file's duration; here the host does.
        VideoView videoView = screen.findViewById(R.id.vvMainVideo);
        ShadowVideoView shadowVideo = shadowOf(videoView);
        MediaPlayer player = new MediaPlayer();
        // Checked exceptions from the player are wrapped so the helper needs no throws clause and
        // a bad clip fails setup at once.
        try {
            player.setDataSource(video.getAbsolutePath());
            player.prepare();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        // The duration is set first, then the screen's own prepared listener is called, which
        // fills in the end time, 00:10 for this clip.
        shadowVideo.setDuration(player.getDuration());
        shadowVideo.getOnPreparedListener().onPrepared(player);
        assertEquals("00:10", text(screen, R.id.tvEndTime));
        return screen;
    }

    /** A finger down at one point of the bar (percent of its width), moved to another, lifted. */
    private static void drag(View bar, float fromPercent, float toPercent) {
        long t = SystemClock.uptimeMillis();
        touch(bar, t, t, MotionEvent.ACTION_DOWN, fromPercent);
        touch(bar, t, t + 10, MotionEvent.ACTION_MOVE, toPercent);
        touch(bar, t, t + 20, MotionEvent.ACTION_UP, toPercent);
    }

    /** One event of a finger's gesture begun at {@code down}, at a point of the bar (percent of its width). */
    private static void touch(View bar, long down, long at, int action, float percent) {
        // With width 0 every event would land at x = 0 and silently grab the wrong thumb, so an
        // unlaid bar fails here.
        assertTrue("bar not laid out", bar.getWidth() > 0);
        // The x position is width × percent / 100, for example 200 × 75 / 100 = 150 px; y is
        // always the bar's vertical middle.
        bar.dispatchTouchEvent(MotionEvent.obtain(down, at, action, bar.getWidth() * percent / 100, bar.getHeight() / 2f, 0));
    }

    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static List<String> listOutputs() {
        String[] names = new File(AppConfig.cutVideoDirPath).list();
        // list returns null when the directory is missing; the fixed-size list from Arrays.asList
        // is only read, never changed.
        return names == null ? new ArrayList<>() : Arrays.asList(names);
    }
}
