/*
 * Robolectric tests that drive real activities: a tool tap on the menu, the runtime permission
 * step, the gallery picker in video-only and multi-select modes, and the arrange screen. Media
 * files are made in a temporary folder, by TestMedia or an ffmpeg process. They are registered in
 * TestMediaStore with rising modification times, so newest-first order is known in advance. After
 * each click the main looper is idled so that posted work and adapter updates land before the next
 * assertion. Results are read from the shadow activity's result code and intent.
 */
package com.module.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.common.module.utils.CommonUtils;
import com.module.gallery.activity.AdjustImagesActivity;
import com.module.gallery.activity.GalleryActivity;
import com.module.gallery.model.FinalImageModel;
import com.sm.videocompressor.TestMedia;
import com.sm.videocompressor.activities.CreateNewVideoActivity;
import com.sm.videocompressor.activities.CropVideoActivity;
import com.sm.videocompressor.activities.VideoToAudioActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

/** Picking a video for a tool, and the gallery picker's multi-select and arrange screens. */
@RunWith(RobolectricTestRunner.class)
public class GalleryJobTest {
    /**
     * JUnit makes a fresh directory for each test, holding every file made, and deletes it
     * afterwards.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * The media store the gallery queries, registered anew in setUp for each test.
     */
    private TestMediaStore store;
    /**
     * Fake modification time in milliseconds; added raises it by one minute per file.
     */
    private long clock = 1_600_000_000_000L;

    @Before
    public void setUp() {
        // The gallery's AsyncTasks run their work at once; their results still come through the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        store = TestMediaStore.register();
    }

    @After
    public void runPostedWork() {
        // Runs what the last click posted (ButterKnife re-enables clicks there); a dropped post blocks later clicks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void toolTapPicksVideoInGalleryAndOpensThatTool() throws Exception {
        // The only video, so it is the first tile in the gallery's grid.
        File video = addVideo("Camera", "clip.mp4");
        TestMedia.grantStorage();
        CreateNewVideoActivity menu = Robolectric.buildActivity(CreateNewVideoActivity.class).setup().get();

        menu.findViewById(R.id.ivVideoToAudio).performClick();
        // The menu opens the gallery for a result. The result for request code 1111 later starts
        // VideoToAudioActivity.
        ShadowActivity.IntentForResult pick = shadowOf(menu).getNextStartedActivityForResult();
        assertEquals(GalleryActivity.class.getName(), pick.intent.getComponent().getClassName());
        assertEquals(1111, pick.requestCode);

        // The gallery is built with the very intent the menu sent, so it sees the same extras.
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, pick.intent).setup().get();
        settle();
        tap(gallery, R.id.rvImageView, 0);
        // In this mode one tap returns the pick and finishes the gallery.
        assertTrue(gallery.isFinishing());

        // The test hands the gallery's result code and intent to the menu itself, under the
        // original request.
        shadowOf(menu).receiveResult(pick.intent, shadowOf(gallery).getResultCode(), shadowOf(gallery).getResultIntent());
        Intent tool = shadowOf(menu).getNextStartedActivity();
        assertEquals(VideoToAudioActivity.class.getName(), tool.getComponent().getClassName());
        // The tool gets the absolute path of the picked file as VIDEO_PATH.
        assertEquals(video.getAbsolutePath(), tool.getStringExtra("VIDEO_PATH"));
    }

    @Test
    public void storageGrantedAfterAskingOpensGalleryForTheTappedTool() {
        CreateNewVideoActivity menu = Robolectric.buildActivity(CreateNewVideoActivity.class).setup().get();
        menu.findViewById(R.id.ivCropVideo).performClick();
        // Not granted yet: the permission dialog comes up instead of the gallery.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(menu).getNextStartedActivityForResult().intent.getAction());
        // The permissions the menu asked for, reused below to answer the request with every one
        // granted.
        String[] asked = shadowOf(menu).getLastRequestedPermission().requestedPermissions;

        // Granting in the shadow first means any check the handler makes also sees the permission.
        TestMedia.grantStorage();
        int[] granted = new int[asked.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        // Calls the handler directly with the request code the menu used.
        menu.onRequestPermissionsResult(shadowOf(menu).getLastRequestedPermission().requestCode, asked, granted);
        ShadowActivity.IntentForResult pick = shadowOf(menu).getNextStartedActivityForResult();
        // 1114 is the crop tool's request code, and the gallery is told to list videos only.
        assertEquals(1114, pick.requestCode);
        assertTrue(pick.intent.getBooleanExtra("isVideoOnly", false));

        // The path need not exist. Only a RESULT_OK with a path is needed for the menu to start
        // the crop screen.
        shadowOf(menu).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra(CommonUtils.PATH, "/sdcard/x.mp4"));
        assertEquals(CropVideoActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void videoOnlyGalleryListsFoldersNewestFirstAndReturnsTappedPath() throws Exception {
        // Added oldest first, one minute apart: older, newer, film.
        File older = addVideo("Camera", "older.mp4");
        addVideo("Camera", "newer.mp4");
        addVideo("Movies", "film.mp4");
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class,
                new Intent().putExtra("isVideoOnly", true)).setup().get();
        settle();

        // Video-only mode hides the photo tab and the bottom selection bar.
        assertEquals(View.GONE, gallery.findViewById(R.id.tvPhoto).getVisibility());
        assertEquals(View.GONE, gallery.findViewById(R.id.llBottom).getVisibility());
        // No images on the device, yet the video folders start with an "All" entry of every video.
        assertEquals(3, count(gallery, R.id.rvFolderView));
        assertEquals(3, count(gallery, R.id.rvImageView));

        // After the All entry at 0, index 1 is Camera with two videos and index 2 is Movies with
        // one.
        tap(gallery, R.id.rvFolderView, 2);
        assertEquals(1, count(gallery, R.id.rvImageView));
        tap(gallery, R.id.rvFolderView, 1);
        assertEquals(2, count(gallery, R.id.rvImageView));

        // Camera lists newest first, newer at 0 and older at 1, so tapping 1 returns older's path.
        tap(gallery, R.id.rvImageView, 1);
        assertEquals(Activity.RESULT_OK, shadowOf(gallery).getResultCode());
        assertEquals(older.getAbsolutePath(), shadowOf(gallery).getResultIntent().getStringExtra(CommonUtils.PATH));
    }

    @Test
    public void multiSelectKeepsPicksAcrossFoldersAndTabsAndReturnsThemInTappedOrder() throws Exception {
        // The order of adding makes the ages, newest last: p1, p2, s1, v1, v2.
        File p1 = addImage("Pictures", "p1.jpg");
        File p2 = addImage("Pictures", "p2.jpg");
        addImage("Screenshots", "s1.png");
        addVideo("Camera", "v1.mp4");
        File v2 = addVideo("Movies", "v2.mp4");
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class).setup().get();
        settle();

        // Done with nothing picked shows a toast and keeps the gallery open.
        gallery.findViewById(R.id.tvDone).performClick();
        assertEquals(gallery.getString(R.string.image_selection_zero), ShadowToast.getTextOfLatestToast());
        assertFalse(gallery.isFinishing());

        assertEquals(View.VISIBLE, gallery.findViewById(R.id.llBottom).getVisibility());
        assertEquals(3, count(gallery, R.id.rvFolderView)); // "All", Pictures, Screenshots
        tap(gallery, R.id.rvImageView, 2); // newest first: s1, p2, p1
        tap(gallery, R.id.rvFolderView, 1); // Pictures: p2, p1
        assertEquals(2, count(gallery, R.id.rvImageView));
        // Picks p2, then p1 a second time. One file can be picked twice, and the photo count
        // counts each pick: p1, p2 and p1 make 3 photos.
        tap(gallery, R.id.rvImageView, 0);
        tap(gallery, R.id.rvImageView, 1);
        // The Video tab reloads the grid, so settle runs before the tap, and v2 is the newest
        // there.
        gallery.findViewById(R.id.tvVideo).performClick();
        settle();
        tap(gallery, R.id.rvImageView, 0); // newest first: v2
        assertEquals("3 photos, 1 videos", ((TextView) gallery.findViewById(R.id.tvCount)).getText().toString());

        // On the Video tab, take the second p1 off the strip.
        RecyclerView strip = gallery.findViewById(R.id.rvSelectedImages);
        // The strip keeps tap order: p1, p2, p1, v2.
        strip.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.ivDelete).performClick();
        settle();
        assertEquals("2 photos, 1 videos", ((TextView) gallery.findViewById(R.id.tvCount)).getText().toString());
        // Three picks remain: p1, p2, v2.
        assertEquals(3, count(gallery, R.id.rvSelectedImages));

        gallery.findViewById(R.id.tvDone).performClick();
        ArrayList<FinalImageModel> picked = shadowOf(gallery).getResultIntent().getParcelableArrayListExtra(CommonUtils.imagesList);
        // Positions are renumbered 0 to 2 after the deletion, and each pick records whether it is
        // a photo.
        assertEquals(3, picked.size());
        assertPick(picked.get(0), p1, 0, true);
        assertPick(picked.get(1), p2, 1, true);
        assertPick(picked.get(2), v2, 2, false);
    }

    @Test
    public void arrangeScreenBackWithAPickDeletedRecountsTheRest() throws Exception {
        File p1 = addImage("Pictures", "p1.jpg");
        addVideo("Camera", "v1.mp4");
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class).setup().get();
        settle();
        // Picks p1 on the photo tab, then v1 on the video tab.
        tap(gallery, R.id.rvImageView, 0);
        gallery.findViewById(R.id.tvVideo).performClick();
        settle();
        tap(gallery, R.id.rvImageView, 0);
        TextView label = gallery.findViewById(R.id.tvCount);
        assertEquals("1 photos, 1 videos", label.getText().toString());

        // The arrange screen comes back by Back (not Next) with the video deleted.
        ArrayList<FinalImageModel> kept = new ArrayList<>(Arrays.asList(new FinalImageModel(p1.getPath(), 0, true)));
        // 11100 is the request code for the arrange screen. ACTION_DONE false marks a return by
        // Back, so the gallery stays open and takes its picks from the kept list.
        shadowOf(gallery).callOnActivityResult(11100, Activity.RESULT_OK, new Intent()
                .putParcelableArrayListExtra(CommonUtils.imagesList, kept).putExtra(CommonUtils.ACTION_DONE, false));
        settle();
        assertEquals(1, count(gallery, R.id.rvSelectedImages));
        // With no video left, the label drops its video part.
        assertEquals("1 photos", label.getText().toString());

        // Picking the video again counts it once.
        tap(gallery, R.id.rvImageView, 0);
        RecyclerView grid = gallery.findViewById(R.id.rvImageView);
        // The badge reads 1 and the label counts one video, so the deleted pick is not counted on
        // top of the new one.
        assertEquals("1", ((TextView) grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvSelectionCount)).getText().toString());
        assertEquals("1 photos, 1 videos", label.getText().toString());
    }

    @Test
    public void arrangeScreenDragsDeletesAndDropsMissingFiles() throws Exception {
        File a = addImage("Pictures", "a.jpg");
        File b = addImage("Pictures", "b.jpg");
        File c = addImage("Pictures", "c.jpg");
        // Four entries, one of them a file never made. The arrange screen lists only the three
        // files that exist.
        ArrayList<FinalImageModel> list = new ArrayList<>(Arrays.asList(new FinalImageModel(a.getPath(), 0, true),
                new FinalImageModel(b.getPath(), 1, true), new FinalImageModel(tmp.getRoot() + "/gone.jpg", 2, true),
                new FinalImageModel(c.getPath(), 3, true)));
        AdjustImagesActivity adjust = Robolectric.buildActivity(AdjustImagesActivity.class,
                new Intent().putParcelableArrayListExtra(CommonUtils.imagesList, list)).setup().get();
        settle();
        RecyclerView rv = adjust.findViewById(R.id.rvImages);
        assertEquals(3, count(adjust, R.id.rvImages));

        // Press a and drag it past c: a ends up last.
        View from = rv.findViewHolderForAdapterPosition(0).itemView;
        View to = rv.findViewHolderForAdapterPosition(2).itemView;
        // A horizontal drag at the middle height of a's tile, ending three quarters across c's
        // tile so it passes c's centre.
        float y = from.getTop() + from.getHeight() / 2f;
        float startX = from.getLeft() + from.getWidth() / 2f;
        float endX = to.getLeft() + to.getWidth() * 0.75f;
        touch(rv, MotionEvent.ACTION_DOWN, startX, y);
        // Ten small moves, with idles between, let the drag handling reorder step by step as a
        // passes each item, leaving b, c, a.
        for (int step = 1; step <= 10; step++) {
            touch(rv, MotionEvent.ACTION_MOVE, startX + (endX - startX) * step / 10f, y);
            settle();
        }
        touch(rv, MotionEvent.ACTION_UP, endX, y);
        settle();

        // Delete the one now in the middle (c), then Next.
        rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ivDelete).performClick();
        settle();
        adjust.findViewById(R.id.tvNext).performClick();

        Intent result = shadowOf(adjust).getResultIntent();
        assertTrue(result.getBooleanExtra(CommonUtils.ACTION_DONE, false));
        ArrayList<FinalImageModel> done = result.getParcelableArrayListExtra(CommonUtils.imagesList);
        // Deleting c from b, c, a leaves b, a. Next returns them in that order with ACTION_DONE
        // true.
        assertEquals(Arrays.asList(b.getPath(), a.getPath()), Arrays.asList(done.get(0).getPath(), done.get(1).getPath()));
    }

    private File addVideo(String folder, String name) {
        // The parent directory under tmp is the folder the gallery groups the file by.
        File f = TestMedia.makeVideo(new File(tmp.getRoot(), folder), name, 1, false);
        return added(f, true);
    }

    private File addImage(String folder, String name) throws Exception {
        File f = new File(tmp.getRoot(), folder + "/" + name);
        f.getParentFile().mkdirs();
        // Renders one 64x48 frame of ffmpeg's lavfi test pattern into the file. ffmpeg must be
        // runnable from PATH, and a nonzero exit fails the assertion.
        Process p = new ProcessBuilder("ffmpeg", "-y", "-v", "error", "-f", "lavfi", "-i", "testsrc=size=64x48",
                "-frames:v", "1", f.getAbsolutePath()).redirectErrorStream(true).start();
        assertEquals(0, p.waitFor());
        return added(f, false);
    }

    /** Each new file is a minute newer than the one before, as MediaStore's DATE_MODIFIED tells. */
    private File added(File f, boolean video) {
        // Raised before use, so the first file is dated 1,600,000,060,000 ms and each later one
        // 60,000 ms newer.
        clock += 60_000;
        f.setLastModified(clock);
        store.add(f, video);
        return f;
    }

    private static void settle() {
        // Runs main-looper tasks due within the next 100 ms of fake time, which covers posted work
        // and delays up to that long.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static int count(Activity activity, int recyclerId) {
        return ((RecyclerView) activity.findViewById(recyclerId)).getAdapter().getItemCount();
    }

    private static void tap(Activity activity, int recyclerId, int position) {
        RecyclerView rv = activity.findViewById(recyclerId);
        // Idles before the tap so the holder at that position is laid out, and after it so the
        // click's effects land.
        settle();
        rv.findViewHolderForAdapterPosition(position).itemView.performClick();
        settle();
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // A single-pointer event with no meta state. It is recycled after dispatch because obtain
        // takes it from a pool.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    private static void assertPick(FinalImageModel pick, File file, int position, boolean photo) {
        assertEquals(file.getAbsolutePath(), pick.getPath());
        assertEquals(position, pick.getPosition());
        assertEquals(photo, pick.isPhoto());
    }
}
