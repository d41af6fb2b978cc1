/*
 * Drives the compress screen and the video-to-audio screen end to end under Robolectric, while the
 * real ffmpeg job runs off the main thread, and checks the share and saved-list screens they lead
 * to. Each test makes a short clip in a temporary folder and opens a screen with its path under
 * "VIDEO_PATH". It then taps views by id and runs the main looper until the progress card hides.
 * Finally it checks the started intent, the files in AppConfig's output directories and any toast.
 * Main-looper work is idled after every click and again in cleanOutputs, so posted click handling
 * is never left pending between tests.
 */
package com.sm.videocompressor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.sm.videocompressor.activities.FinalShareVideoActivity;
import com.sm.videocompressor.activities.VideoCompressActivity;
import com.sm.videocompressor.activities.VideoSavedListActivity;
import com.sm.videocompressor.activities.VideoToAudioActivity;
import com.sm.videocompressor.utils.AppConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Compress a video and convert a video to MP3: a picked video, the button, ffmpeg, the share screen. */
@RunWith(RobolectricTestRunner.class)
public class CompressAndAudioJobsTest {

    /**
     * JUnit deletes this folder after each test, so the input clips never reach the app's output
     * directories.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void grant() {
        TestMedia.grantStorage();
    }

    @After
    public void cleanOutputs() {
        // Runs what the last click posted (ButterKnife re-enables clicks there); a dropped post blocks later clicks.
        shadowOf(Looper.getMainLooper()).idle();
        // Both output directories are cleared after every test, so a test that counts files sees
        // only what it wrote itself.
        for (String dir : new String[]{AppConfig.compressedVideoDirPath, AppConfig.audioDirPath}) {
            for (File f : outputs(dir)) {
                f.delete();
            }
            // The directory is removed only after its files, because File.delete returns false on
            // a directory that still has entries.
            new File(dir).delete();
        }
    }

    private static File[] outputs(String dir) {
        File[] files = new File(dir).listFiles();
        // listFiles returns null when the directory does not exist, for example before any job has
        // run; an empty array lets callers loop and count 0.
        return files == null ? new File[0] : files;
    }

    private File video(int seconds, boolean audio) {
        // The name input.mp4 is what videoToAudioWritesMp3OfTheVideosLength expects to see in
        // tvFileName.
        File video = TestMedia.makeVideo(tmp.getRoot(), "input.mp4", seconds, audio);
        TestMedia.register(video);
        return video;
    }

    /** Opens a tool screen the way CreateNewVideoActivity does with the picked path. */
    private static <T extends Activity> T open(Class<T> screen, File video) {
        Intent intent = new Intent().putExtra("VIDEO_PATH", video.getAbsolutePath());
        // setup() takes the activity through create, start and resume; the idle after it runs what
        // those steps posted.
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A tap; idling after it lets the debouncing click listener take the next tap. */
    private static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** Runs the main looper while ffmpeg works, until the progress card is gone again. */
    private static void awaitEnd(Activity activity) throws InterruptedException {
        View card = activity.findViewById(R.id.cvProgressDialog);
        // 1200 polls of 50 ms give ffmpeg about 60 seconds. A timeout does not fail here; the
        // assertions after the call do.
        for (int i = 0; i < 1200 && card.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(50);
            idle();
        }
        // One more idle runs what was posted when the card was hidden, such as starting the next
        // screen.
        idle();
    }

    @Test
    public void compressMediumEndsOnShareScreenWithSmallerVideo() throws Exception {
        File input = video(3, true);
        VideoCompressActivity screen = open(VideoCompressActivity.class, input);

        // A quality must be chosen before compressing; without one only a toast appears, as
        // compressWithoutQualityAsksForOneAndWritesNothing shows.
        tap(screen, R.id.rlMedium);
        tap(screen, R.id.rlCompressVideo);
        awaitEnd(screen);

        assertTrue(screen.isFinishing());
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(FinalShareVideoActivity.class.getName(), next.getComponent().getClassName());
        // The share screen passes "position" on to the saved list as its tab: 0 here, 5 for audio,
        // 3 in the share test below.
        assertEquals(0, next.getIntExtra("position", -1));
        File output = new File(next.getStringExtra("VIDEO_PATH"));
        // Both sides are made canonical so a relative or linked form of the configured path still
        // matches.
        assertEquals(new File(AppConfig.compressedVideoDirPath).getCanonicalFile(), output.getParentFile().getCanonicalFile());
        assertTrue(output.getName().endsWith(".mp4"));
        assertTrue(output.length() > 0 && output.length() < input.length());
        // Compression must not change the length: the output's duration stays within 0.3 s of the
        // 3-second input.
        assertEquals(TestMedia.duration(input), TestMedia.duration(output), 0.3);

        // The share screen is built from the same intent, so this checks that it reads the path it
        // was handed.
        FinalShareVideoActivity share = Robolectric.buildActivity(FinalShareVideoActivity.class, next).setup().get();
        assertEquals(output.getName(), ((TextView) share.findViewById(R.id.tvFileName)).getText().toString());
        assertTrue(((TextView) share.findViewById(R.id.tvFileSize)).getText().toString().endsWith("KB"));
    }

    @Test
    public void videoToAudioWritesMp3OfTheVideosLength() throws Exception {
        File input = video(3, true);
        VideoToAudioActivity screen = open(VideoToAudioActivity.class, input);
        assertEquals("input.mp4", ((TextView) screen.findViewById(R.id.tvFileName)).getText().toString());

        tap(screen, R.id.rlExtractAudio);
        awaitEnd(screen);

        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(FinalShareVideoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(5, next.getIntExtra("position", -1));
        // Audio output arrives under "AUDIO_PATH", not "VIDEO_PATH".
        File mp3 = new File(next.getStringExtra("AUDIO_PATH"));
        assertEquals(new File(AppConfig.audioDirPath).getCanonicalFile(), mp3.getParentFile().getCanonicalFile());
        assertTrue(mp3.getName().endsWith(".mp3"));
        // The MP3 must match the video's length within 0.15 s.
        assertEquals(TestMedia.duration(input), TestMedia.duration(mp3), 0.15);
    }

    @Test
    public void compressWithoutQualityAsksForOneAndWritesNothing() {
        VideoCompressActivity screen = open(VideoCompressActivity.class, video(1, true));

        tap(screen, R.id.rlCompressVideo);

        assertEquals("Please select compression type", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, screen.findViewById(R.id.cvProgressDialog).getVisibility());
        // No compressed file was written; outputs gives 0 even if the directory was never created.
        assertEquals(0, outputs(AppConfig.compressedVideoDirPath).length);
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void videoWithoutSoundReportsNoAudioAndDeletesThePartialFile() throws Exception {
        // A 2-second clip with no audio stream at all.
        VideoToAudioActivity screen = open(VideoToAudioActivity.class, video(2, false));

        tap(screen, R.id.rlExtractAudio);
        awaitEnd(screen);

        assertEquals("No Audio found", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        // The extract button is enabled again, so the user can try once more.
        assertTrue(screen.findViewById(R.id.rlExtractAudio).isEnabled());
        assertEquals(0, outputs(AppConfig.audioDirPath).length);
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void backDuringCompressionDiscardsTheRunAndItsFile() throws Exception {
        // A 30-second clip keeps ffmpeg busy long enough for the back press to arrive mid-run.
        VideoCompressActivity screen = open(VideoCompressActivity.class, video(30, true));
        tap(screen, R.id.rlLow);
        // No idle after this click, so the back press follows straight after the job starts.
        screen.findViewById(R.id.rlCompressVideo).performClick();

        // Back during a job opens a dialog titled something_is_in_progress instead of leaving.
        screen.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(screen.getString(R.string.something_is_in_progress),
                ((TextView) dialog.findViewById(R.id.dialogTitle)).getText().toString());
        dialog.findViewById(R.id.tvDiscard).performClick();

        // The card is hidden here only by the cancel, which acts while ffmpeg still runs.
        assertEquals(View.GONE, screen.findViewById(R.id.cvProgressDialog).getVisibility());
        // The wait and idle let any callback posted after the cancel run before checking that no
        // file and no share screen appeared.
        Thread.sleep(500);
        idle();
        assertEquals(0, outputs(AppConfig.compressedVideoDirPath).length);
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void shareScreenSharesTheFileAndOpensMyWorkOnItsTab() {
        // AppConfig's paths keep the first test's storage folder; the file provider serves this test's.
        File saved = TestMedia.makeVideo(new File(Environment.getExternalStorageDirectory(), "compressed"), "Video_saved.mp4", 1, true);
        // Position 3 must come out as the saved list's current tab at the end of this test.
        Intent intent = new Intent().putExtra("VIDEO_PATH", saved.getAbsolutePath()).putExtra("position", 3);
        FinalShareVideoActivity share = Robolectric.buildActivity(FinalShareVideoActivity.class, intent).setup().get();

        tap(share, R.id.tvShare);
        // Share starts a chooser that wraps a SEND intent; its stream is a content URI from the
        // app's provider, not a file path.
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertEquals("com.sm.videocompressor.provider", stream.getAuthority());
        assertTrue(stream.getPath().endsWith("/Video_saved.mp4"));

        tap(share, R.id.tvMyWork);
        Intent myWork = shadowOf(share).getNextStartedActivity();
        assertEquals(VideoSavedListActivity.class.getName(), myWork.getComponent().getClassName());
        // The saved list is built from the intent My Work started, so the position extra is
        // checked where it lands, in the ViewPager.
        VideoSavedListActivity list = Robolectric.buildActivity(VideoSavedListActivity.class, myWork).setup().get();
        assertEquals(3, ((ViewPager) list.findViewById(R.id.vpSavedItem)).getCurrentItem());
        // This file lies outside the directories cleanOutputs clears, so the test removes it
        // itself.
        saved.delete();
    }
}
