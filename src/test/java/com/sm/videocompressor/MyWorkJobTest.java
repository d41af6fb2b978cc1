/*
 * Exercises the My Work list (VideoSavedListActivity) and the preview screen on real MP4s that
 * TestMedia writes into two app output folders and registers with the media shadows. Each tab
 * fills from a background scan, so the helpers poll. They sleep 25 ms and idle the main looper up
 * to 400 times, until the tab's fragment view shows the expected rows or empty text. Clicks are
 * followed by idle() so posted work runs before the next check. After each test, clean empties and
 * removes both folders, so no file carries into the next test.
 */
package com.sm.videocompressor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.material.tabs.TabLayout;
import com.sm.videocompressor.activities.VideoPreviewScreen;
import com.sm.videocompressor.activities.VideoSavedListActivity;
import com.sm.videocompressor.datalayers.model.VideoSavedModel;
import com.sm.videocompressor.utils.AppConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.time.Duration;

/** My Work: the saved results listed per folder, selected, shared, deleted and opened; the preview screen. */
@RunWith(RobolectricTestRunner.class)
public class MyWorkJobTest {
    /**
     * Only these two folders are emptied in clean, so tests save their files only here.
     */
    private static final String[] DIRS = {AppConfig.compressedVideoDirPath, AppConfig.fastForwardDirPath};

    @Before
    public void grant() {
        // Storage permission is granted before any screen is built, since the screens read these
        // folders.
        TestMedia.grantStorage();
    }

    @After
    public void clean() {
        // Runs what the last click posted (ButterKnife re-enables clicks there); a dropped post blocks later clicks.
        shadowOf(Looper.getMainLooper()).idle();
        for (String dir : DIRS) {
            // listFiles gives null for a missing folder, so an empty array is used instead.
            File[] files = new File(dir).listFiles();
            for (File f : files == null ? new File[0] : files) f.delete();
            // A folder can only be deleted once it is empty, so its files go first.
            new File(dir).delete();
        }
    }

    /**
     * Writes a 1 s video with audio and registers it, then sets its modified time. The list orders
     * by that time, newest first, as the first test checks.
     */
    private static File saved(String dir, String name, long modified) {
        File f = TestMedia.makeVideo(new File(dir), name, 1, true);
        TestMedia.register(f);
        f.setLastModified(modified);
        return f;
    }

    /** Opens My Work as the home screen's icon does. */
    private static VideoSavedListActivity openMyWork() {
        // No position extra is given, and the tests expect the first tab, Compressed.
        Intent intent = new Intent().putExtra("isComeFromHome", true);
        return Robolectric.buildActivity(VideoSavedListActivity.class, intent).setup().get();
    }

    private static void idle() {
        // idleFor moves the main looper's clock 100 ms ahead and runs what falls due, so short
        // delayed posts run too.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** The tab's list once its background scan has shown the given number of rows. */
    private static RecyclerView list(VideoSavedListActivity screen, int tab, int rows) throws InterruptedException {
        RecyclerView rv = null;
        // At most 400 rounds of 25 ms, about 10 s of sleep; the loop stops early when the row
        // count matches. A page not yet created yields null and the loop continues.
        for (int i = 0; i < 400 && (rv == null || rv.getChildCount() != rows); i++) {
            Thread.sleep(25);
            idle();
            View page = page(screen, tab);
            rv = page == null ? null : page.findViewById(R.id.rvVideoList);
        }
        // Fails only if the page never appeared; a wrong row count at timeout is left to the
        // caller's assertions.
        assertNotNull(rv);
        return rv;
    }

    /** The view of the tab's SavedItemFragment, as the pager's FragmentPagerAdapter tags it. */
    private static View page(VideoSavedListActivity screen, int tab) {
        // FragmentPagerAdapter tags each page android:switcher:<pager id>:<position>, so a tab's
        // fragment is found without the adapter; it is null until the pager creates that page.
        Fragment f = screen.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vpSavedItem + ":" + tab);
        return f == null ? null : f.getView();
    }

    private static View row(RecyclerView rv, int position) {
        // Only laid-out positions have a holder; any other position gives null and this throws.
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static void tap(View view) {
        view.performClick();
        idle();
    }

    @Test
    public void eachTabListsItsFolderNewestFirstAndSharesDeletesAndOpens() throws Exception {
        long now = System.currentTimeMillis();
        File older = saved(AppConfig.compressedVideoDirPath, "A_older.mp4", now - 60_000);
        File newer = saved(AppConfig.compressedVideoDirPath, "B_newer.mp4", now);
        saved(AppConfig.fastForwardDirPath, "Fast.mp4", now);
        // A non-media file in the same folder must not be listed: the tab shows 2 rows, not 3.
        new FileWriter(new File(AppConfig.compressedVideoDirPath, "notes.txt")).append("not media").close();

        VideoSavedListActivity screen = openMyWork();
        TabLayout tabs = screen.findViewById(R.id.tbSavedItem);
        // Six tabs; position 5 is the audio tab used in the empty-tab test.
        assertEquals(6, tabs.getTabCount());
        assertEquals("Compressed", tabs.getTabAt(0).getText().toString());
        RecyclerView compressed = list(screen, 0, 2);
        assertEquals(2, compressed.getAdapter().getItemCount());
        assertEquals("B_newer.mp4", text(row(compressed, 0), R.id.tvVideoName));
        assertEquals("A_older.mp4", text(row(compressed, 1), R.id.tvVideoName));
        // A 1 s clip shows as 00:01.
        assertEquals("00:01", text(row(compressed, 0), R.id.tvDuration));
        assertTrue(text(row(compressed, 0), R.id.tvVideoSize).endsWith("KB"));

        tabs.getTabAt(1).select();
        RecyclerView fast = list(screen, 1, 1);
        assertEquals("Fast.mp4", text(row(fast, 0), R.id.tvVideoName));
        // Back on tab 0, so the selection bar and buttons below act on the Compressed list.
        tabs.getTabAt(0).select();
        idle();

        View selection = screen.findViewById(R.id.llButtonForSelection);
        assertEquals(View.GONE, selection.getVisibility());
        // A long click enters selection mode with that row selected and shows the selection bar.
        row(compressed, 0).performLongClick();
        idle();
        assertEquals(View.VISIBLE, selection.getVisibility());
        tap(screen.findViewById(R.id.ivShare));
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the send intent in EXTRA_INTENT. Its stream is a content Uri under the
        // app's provider authority for the selected newest file.
        Uri stream = chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.sm.videocompressor.provider", stream.getAuthority());
        assertTrue(stream.getPath().endsWith("/B_newer.mp4"));
        // Sharing ends selection mode and hides the bar.
        assertEquals(View.GONE, selection.getVisibility());

        row(compressed, 0).performLongClick();
        idle();
        tap(screen.findViewById(R.id.ivDelete));
        // Delete only asks at first; the file is removed after the dialog's OK.
        assertTrue(newer.exists());
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btnOk));
        assertFalse(newer.exists());
        assertEquals("Deleted", ShadowToast.getTextOfLatestToast());
        assertEquals(1, compressed.getAdapter().getItemCount());
        // The adapter drops to one item and the reloaded list shows the older file.
        assertEquals("A_older.mp4", text(list(screen, 0, 1).getChildAt(0), R.id.tvVideoName));
        assertTrue(older.exists());

        // Outside selection mode, a tap opens the item.
        tap(row(compressed, 0));
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(VideoPreviewScreen.class.getName(), next.getComponent().getClassName());
        // Only the in-app preview opens, no outside player besides it.
        assertNull(shadowOf(screen).getNextStartedActivity());
        // The preview receives the model with the file's absolute path.
        VideoSavedModel passed = next.getParcelableExtra("PASS_DATA");
        assertEquals(older.getAbsolutePath(), passed.getVideoPath());
    }

    @Test
    public void previewPreparesThePlayerOnTheFileAndPlaysAndMutes() throws Exception {
        File video = saved(AppConfig.compressedVideoDirPath, "Preview.mp4", System.currentTimeMillis());
        VideoSavedModel model = new VideoSavedModel();
        model.setVideoPath(video.getAbsolutePath());
        VideoPreviewScreen screen = Robolectric.buildActivity(VideoPreviewScreen.class,
                new Intent().putExtra("PASS_DATA", model)).setup().get();

        Player player = ((PlayerView) screen.findViewById(R.id.vvSimpleExoPlayer)).getPlayer();
        // Polls up to 400 times, about 10 s, for the player to reach STATE_READY on the prepared
        // file.
        for (int i = 0; i < 400 && player.getPlaybackState() != Player.STATE_READY; i++) {
            Thread.sleep(25);
            idle();
        }
        assertEquals(Player.STATE_READY, player.getPlaybackState());
        // The player's duration in ms must equal ffprobe's seconds × 1000 within 100 ms; for
        // example, 1.0 s must give 900 to 1100.
        assertEquals(TestMedia.duration(video) * 1000, player.getDuration(), 100);
        // The player is prepared but paused until the play button, and repeat-all loops the clip.
        assertFalse(player.getPlayWhenReady());
        assertEquals(Player.REPEAT_MODE_ALL, player.getRepeatMode());

        tap(screen.findViewById(R.id.exo_play));
        assertTrue(player.getPlayWhenReady());
        tap(screen.findViewById(R.id.ibVolumeControl));
        // The volume button mutes the player to volume 0.
        assertEquals(0f, ((SimpleExoPlayer) player).getVolume(), 0f);

        // With "modify system settings" allowed, a swipe on the left half steps the brightness.
        shadowOf((AppOpsManager) screen.getSystemService(Context.APP_OPS_SERVICE)).setMode(
                AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), screen.getPackageName(), AppOpsManager.MODE_ALLOWED);
        // Starts from brightness 100 so that a one-step change is visible.
        Settings.System.putInt(screen.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 100);
        View llFull = screen.findViewById(R.id.llFull);
        // x = 10 is on the left half. A 100 px move down lowers brightness one step, to 99; then a
        // move 200 px up raises it back to 100.
        llFull.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 300, 0));
        llFull.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, 400, 0));
        assertEquals(99, Settings.System.getInt(screen.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS));
        llFull.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, 10, 200, 0));
        assertEquals(100, Settings.System.getInt(screen.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS));

        // Back releases the player, which returns to STATE_IDLE, and finishes the screen.
        screen.onBackPressed();
        assertEquals(Player.STATE_IDLE, player.getPlaybackState());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void selectAllSharesTheWholeTabAndBackClearsASelectionBeforeLeaving() throws Exception {
        long now = System.currentTimeMillis();
        saved(AppConfig.compressedVideoDirPath, "One.mp4", now - 1000);
        saved(AppConfig.compressedVideoDirPath, "Two.mp4", now);
        VideoSavedListActivity screen = openMyWork();
        RecyclerView rv = list(screen, 0, 2);
        row(rv, 0).performLongClick();
        idle();
        // In selection mode, select all marks every row of the tab, so both files are shared.
        tap(screen.findViewById(R.id.ivSelectAll));
        tap(screen.findViewById(R.id.ivShare));
        Intent send = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // Two streams make the inner intent ACTION_SEND_MULTIPLE with a list of two Uris.
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        assertEquals(2, send.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());

        // Sharing ended selection, so a fresh long click starts it again.
        row(rv, 1).performLongClick();
        idle();
        // The first back only leaves selection mode; the second finishes the screen.
        screen.onBackPressed();
        assertFalse(screen.isFinishing());
        assertEquals(View.GONE, screen.findViewById(R.id.llButtonForSelection).getVisibility());
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void emptyAudioTabSaysNothingIsSaved() throws Exception {
        // Position 5 opens the screen on the audio tab, where no file is saved.
        Intent intent = new Intent().putExtra("position", 5);
        VideoSavedListActivity screen = Robolectric.buildActivity(VideoSavedListActivity.class, intent).setup().get();
        View empty = null;
        // Polls until the empty view holds a visible TextView with exactly this text.
        for (int i = 0; i < 400 && (empty == null || !hasText(empty, "No saved audio yet")); i++) {
            Thread.sleep(25);
            idle();
            View page = page(screen, 5);
            empty = page == null ? null : page.findViewById(R.id.llEmptyViewMain);
        }
        assertTrue(hasText(empty, "No saved audio yet"));
        assertEquals(View.VISIBLE, empty.getVisibility());
    }

    private static boolean hasText(View view, String text) {
        // A TextView matches only with the exact text and its own visibility VISIBLE; parent
        // visibility is not checked.
        if (view instanceof TextView) return text.contentEquals(((TextView) view).getText()) && view.getVisibility() == View.VISIBLE;
        // Groups are searched depth-first through every child, and the first match returns true.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
