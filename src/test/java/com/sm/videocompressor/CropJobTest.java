package com.sm.videocompressor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.media.AudioManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.sm.videocompressor.activities.CropVideoActivity;
import com.sm.videocompressor.activities.FinalShareVideoActivity;
import com.sm.videocompressor.cropvideo.cropview.window.CropVideoView;
import com.sm.videocompressor.utils.AppConfig;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Crop a video: a picked video, a ratio, the crop box, the button, the share screen. */
@RunWith(RobolectricTestRunner.class)
public class CropJobTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void cleanOutputs() {
        // Runs what the last click posted (ButterKnife re-enables clicks there); a dropped post blocks later clicks.
        shadowOf(Looper.getMainLooper()).idle();
        File[] files = new File(AppConfig.croppedVideoDirPath).listFiles();
        for (File f : files == null ? new File[0] : files) {
            f.delete();
        }
        new File(AppConfig.croppedVideoDirPath).delete();
    }

    /** A crop view laid out at 1 screen pixel per video pixel over a 320x240 video. */
    private static CropVideoView view320x240() {
        CropVideoView view = new CropVideoView(RuntimeEnvironment.getApplication(), null);
        view.setVideoSize(320, 240, 0);
        view.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(240, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 320, 240);
        return view;
    }

    /** A user's drag on the view from (x0, y0) to (x1, y1), in a few steps. */
    private static void drag(View view, float x0, float y0, float x1, float y1) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        for (int i = 1; i <= 4; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE,
                    x0 + (x1 - x0) * i / 4, y0 + (y1 - y0) * i / 4, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x1, y1, 0));
    }

    /** getCropRect reads as left = x, top = y, right = width, bottom = height. */
    private static void assertInside(Rect box, int frameWidth, int frameHeight) {
        assertTrue(box.toString(), box.left >= 0 && box.top >= 0 && box.right > 0 && box.bottom > 0);
        assertTrue(box.toString(), box.left + box.right <= frameWidth && box.top + box.bottom <= frameHeight);
    }

    @Test
    public void cropOneToOneWritesBoxSizedVideoAndOpensShareScreen() throws Exception {
        File video = TestMedia.makeVideo(tmp.getRoot(), "input.mp4", 3, true);
        TestMedia.register(video);
        Intent intent = new Intent().putExtra("VIDEO_PATH", video.getAbsolutePath());
        CropVideoActivity screen = Robolectric.buildActivity(CropVideoActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        screen.findViewById(R.id.clCropTwo).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Rect box = ((CropVideoView) screen.findViewById(R.id.cropVideoView)).getCropRect();
        assertEquals(new Rect(40, 0, 240, 240), box);
        screen.findViewById(R.id.rlSlowMotion).performClick();

        File out = awaitShareScreen(screen);
        assertEquals(new File(AppConfig.croppedVideoDirPath), out.getParentFile());
        assertArrayEquals(new int[]{box.right, box.bottom}, TestMedia.frameSize(out));
        assertTrue(screen.isFinishing());
    }

    /** Runs the crop's ffmpeg to its end; the cropped file the share screen was opened with. */
    private static File awaitShareScreen(Activity screen) throws InterruptedException {
        Intent next = null;
        for (int i = 0; i < 600 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(screen).getNextStartedActivity();
            Thread.sleep(50);
        }
        assertNotNull("share screen not opened", next);
        assertEquals(FinalShareVideoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(4, next.getIntExtra("position", -1));
        File out = new File(next.getStringExtra("VIDEO_PATH"));
        assertTrue(out.isFile());
        return out;
    }

    @Test
    public void clipUnderOneSecondIsCroppedAndOpensShareScreen() throws Exception {
        File video = TestMedia.makeVideo(tmp.getRoot(), "input.mp4", 1, true);
        File clip = new File(tmp.getRoot(), "clip.mp4");
        assertEquals(0, new ProcessBuilder("ffmpeg", "-v", "error", "-i", video.getPath(), "-t", "0.5", clip.getPath())
                .inheritIO().start().waitFor());
        TestMedia.register(clip);
        Intent intent = new Intent().putExtra("VIDEO_PATH", clip.getAbsolutePath());
        CropVideoActivity screen = Robolectric.buildActivity(CropVideoActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        screen.findViewById(R.id.rlSlowMotion).performClick();
        assertArrayEquals(new int[]{320, 240}, TestMedia.frameSize(awaitShareScreen(screen)));
    }

    @Test
    public void missingVideoShowsTheMessageAndCloses() {
        Intent intent = new Intent().putExtra("VIDEO_PATH", new File(tmp.getRoot(), "gone.mp4").getAbsolutePath());
        CropVideoActivity screen = Robolectric.buildActivity(CropVideoActivity.class, intent).setup().get();
        assertEquals("File doesn't exists", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
    }

    @Test
    public void previewPausesWhenFocusOrTheScreenIsLostAndTheTapOrReturnPlaysIt() {
        File video = TestMedia.makeVideo(tmp.getRoot(), "input.mp4", 3, true);
        TestMedia.register(video);
        Intent intent = new Intent().putExtra("VIDEO_PATH", video.getAbsolutePath());
        ActivityController<CropVideoActivity> controller = Robolectric.buildActivity(CropVideoActivity.class, intent).setup();
        ImageView button = controller.get().findViewById(R.id.ivPlayPause);
        assertEquals(R.drawable.ic_pause_new, icon(button));

        // A call takes the audio focus: the preview pauses, so the next tap plays it again.
        AudioManager audio = controller.get().getSystemService(AudioManager.class);
        shadowOf(audio).getLastAudioFocusRequest().listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        assertEquals(R.drawable.ic_play, icon(button));
        tap(button);
        assertEquals(R.drawable.ic_pause_new, icon(button));

        // Paused by the user, it stays paused while the screen is away, and plays again on return.
        tap(button);
        controller.pause().stop();
        assertEquals(R.drawable.ic_play, icon(button));
        controller.start().resume();
        assertEquals(R.drawable.ic_pause_new, icon(button));
    }

    private static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int icon(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void fixedRatioIsKeptWhenTheBoxIsResizedAndMovedInsideTheVideo() {
        CropVideoView view = view320x240();
        view.setFixedAspectRatio(true);
        view.setAspectRatio(16, 9);
        assertEquals(new Rect(0, 30, 320, 180), view.getCropRect());

        // The bottom right corner pulled up and left: the top left corner stays, the ratio holds.
        drag(view, 319, 209, 200, 100);
        Rect box = view.getCropRect();
        assertEquals(0, box.left);
        assertEquals(30, box.top);
        assertEquals(200, box.right);
        assertEquals(16f / 9, (float) box.right / box.bottom, 0.02);

        // Dragged far past the bottom right: the box stops at the video's edges, same size.
        drag(view, 100, 80, 1100, 1080);
        Rect moved = view.getCropRect();
        assertEquals(box.right, moved.right);
        assertEquals(box.bottom, moved.bottom);
        assertEquals(320, moved.left + moved.right);
        assertEquals(240, moved.top + moved.bottom);

        // The top left corner pulled far outside: it grows only as far as the video and the ratio allow.
        drag(view, moved.left, moved.top, -500, -500);
        Rect grown = view.getCropRect();
        assertInside(grown, 320, 240);
        assertEquals(16f / 9, (float) grown.right / grown.bottom, 0.02);
        assertEquals(320, grown.left + grown.right);
        assertEquals(240, grown.top + grown.bottom);
    }

    @Test
    public void freeBoxFollowsTheCornerButStaysInsideTheVideo() {
        CropVideoView view = view320x240();
        assertEquals(new Rect(0, 0, 320, 240), view.getCropRect());
        view.setFixedAspectRatio(false);
        view.setAspectRatio(10, 10);
        assertEquals(new Rect(40, 0, 240, 240), view.getCropRect());

        // Free form: width and height follow the corner on their own.
        drag(view, 279, 239, 200, 100);
        assertEquals(new Rect(40, 0, 160, 100), view.getCropRect());

        // Pulled past the right edge and above the box: the corner stops at the video's edge and
        // the box at its smallest height.
        drag(view, 200, 100, 900, -300);
        Rect box = view.getCropRect();
        assertInside(box, 320, 240);
        assertEquals(new Rect(40, 0, 280, 32), box);

        // A video turned by 90 degrees is cropped as shown: 240 wide and 320 high.
        view.setVideoSize(320, 240, 90);
        view.setAspectRatio(10, 10);
        assertEquals(new Rect(0, 40, 240, 240), view.getCropRect());
    }
}
