/*
 * Shows the saved outputs of one folder, chosen by the position argument, in a list with a
 * multi-select mode that the host activity drives. onCreateView binds the views, builds the
 * adapter, then starts a background task that scans the folder, sorts files newest first, keeps
 * those with a positive media duration and hands them to the adapter. selectedVideos,
 * selectedCount, selectionMode and allSelected together track the selection; toggleSelection
 * updates them one item at a time, while clearSelection and removeSelectedItems reset them.
 * Delete, share and select-all act on selectedVideos, and the activity is told the count so it can
 * update its selection controls.
 */
package com.sm.videocompressor.fragments;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.common.module.view.CustomRecyclerView;
import com.sm.videocompressor.R;
import com.sm.videocompressor.activities.VideoPreviewScreen;
import com.sm.videocompressor.activities.VideoSavedListActivity;
import com.sm.videocompressor.adapters.VideoSavedListAdapter;
import com.sm.videocompressor.utils.AppConfig;
import com.sm.videocompressor.utils.AppUtils;
import com.sm.videocompressor.utils.DialogUtils;
import com.sm.videocompressor.utils.log.Logger;
import com.sm.videocompressor.utils.MediaUtils;
import com.sm.videocompressor.datalayers.model.VideoSavedModel;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class SavedItemFragment extends Fragment {
  /**
   * The adapter is built with this initial list; the scan later assigns a new list, which
   * onPostExecute passes to the adapter through setVideos.
   */
  public ArrayList<VideoSavedModel> videoList = new ArrayList<>();
  /**
   * Holds the same model objects as videoList; since the model does not override equals, remove
   * and removeAll match by identity.
   */
  public ArrayList<VideoSavedModel> selectedVideos = new ArrayList<>();
  VideoSavedListAdapter adapter;
  @BindView(R.id.rvVideoList)
  CustomRecyclerView rvVideoList;
  @BindView(R.id.llEmptyViewMain)
  LinearLayout llEmptyViewMain;
  /**
   * Indexed by the position argument, so position must be 0 to 5 or the lookup in scanVideoFiles
   * throws ArrayIndexOutOfBoundsException. Index 5 is the audio folder, matching the audio
   * empty-state text in onPostExecute.
   */
  String[] folderPaths = {AppConfig.compressedVideoDirPath, AppConfig.fastForwardDirPath,
      AppConfig.slowMotionDirPath, AppConfig.cutVideoDirPath, AppConfig.croppedVideoDirPath,
      AppConfig.audioDirPath};
  /**
   * Assigned only in updateActivityCount, so it stays null until the first selection change; until
   * then setSelectAllState and confirmDelete do nothing.
   */
  private VideoSavedListActivity activity;
  private int position;
  private boolean selectionMode, allSelected;
  /**
   * Kept in step with selectedVideos by hand and compared with videoList.size() to decide
   * allSelected.
   */
  private int selectedCount;

  public static SavedItemFragment newInstance(int position) {
    SavedItemFragment fragment = new SavedItemFragment();
    Bundle args = new Bundle();
    args.putInt("position", position);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Without arguments, position stays 0 and the first folder is shown.
    if (getArguments()!=null) {
      position=getArguments().getInt("position", 0);
      Logger.debug("position",String.valueOf(position));
    }
  }

  public void setupRecyclerView() {
    setupEmptyView();
    // onVideoSelected only starts selection mode with its item; once selecting it returns at once,
    // and further toggles come from onVideoLongSelected.
    adapter = new VideoSavedListAdapter(getActivity(), videoList, position) {
      @Override
      protected void onVideoSelected(VideoSavedModel video, RelativeLayout childView) {
        if (selectionMode)
          return;
        selectionMode = true;
        toggleSelection(video, childView);
      }


      @Override
      protected void onVideoLongSelected(VideoSavedModel video, RelativeLayout childView) {

        if (selectionMode) { // check if multiple selection
          toggleSelection(video, childView);


        } else {

          // Opens the in-app preview, or the audio viewer for an MP3.
          openItem(video);

        }
      }
    };
    rvVideoList.setItemAnimator(new DefaultItemAnimator());
    rvVideoList.setAdapter(adapter);
  }

  private void openItem(VideoSavedModel selectedItem) {
    // Any path containing .mp3 anywhere goes to an external audio viewer; every other item opens
    // the preview screen with the model as a Parcelable extra, which carries only its plain
    // fields.
    if (selectedItem.getVideoPath().contains(".mp3")) {
      playAudio(selectedItem);
    } else {
      Intent intent = new Intent(getActivity(), VideoPreviewScreen.class);
      intent.putExtra("PASS_DATA", selectedItem);
      startActivity(intent);

    }
  }

  private void playAudio(VideoSavedModel selectedItem) {

    try {
      File file = new File(selectedItem.getVideoPath());

      // The authority is the package name plus .provider and must match a FileProvider declared
      // for the app; a mismatch or a file outside its configured paths throws, and the catch below
      // logs it.
      Uri newUri = FileProvider.getUriForFile(getContext().getApplicationContext(),
          this.getActivity().getApplicationContext().getPackageName() + ".provider", file);

      Intent intent = new Intent();
      intent.setAction(Intent.ACTION_VIEW);
      intent.setDataAndType(newUri, "audio/*");
      // Lets the receiving app read the content URI without needing storage permission itself.
      intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
      startActivity(intent);
    }catch(Exception e){
        Log.e("playFile", "FAILED TO PLAY SONG "+e);
    }
  }

  private void setupEmptyView() {
    rvVideoList.setEmptyView(llEmptyViewMain);
    // Shows a loading message until onPostExecute swaps in the empty-state text.
    rvVideoList.setEmptyData(getString(R.string.loading), R.mipmap.ic_launcher, true);
  }

  /**
   * Flips one item and keeps count, list and flags in step. With three items: selecting two gives
   * selectedCount 2 and allSelected false; selecting the third makes selectedCount equal
   * videoList.size(), so allSelected becomes true; deselecting down to 0 also ends selection mode.
   */
  private void toggleSelection(VideoSavedModel video, RelativeLayout childView) {

    if (video.isChecked()) {
      selectedCount--;
      video.setChecked(false);
      AppUtils.setBackgroundByState(getActivity(), childView, false); // deselected


      // if item is deselected then maintain selected item list
      if (selectedVideos.size() > 0) {
        video.setChecked(false);
        selectedVideos.remove(video);
        allSelected = false;
      }

      if (selectedCount == 0) {
        video.setChecked(false);
        allSelected = false;
        selectionMode = false;


      }

    } else {
      selectedCount++;
      video.setChecked(true);
      selectedVideos.add(video);
      AppUtils.setBackgroundByState(getActivity(), childView, true); // selected

    }
    // Both branches reset allSelected and refresh the icon; the check below turns it back on when
    // every item is selected.
    if (selectedCount > 0) {
      allSelected = false;
      setSelectAllState();
    } else {
      allSelected = false;
      setSelectAllState();

    }

    // check if the selected videos are all
    if (selectedCount == videoList.size()) {
      allSelected = true;
      setSelectAllState();
    }


    // Also assigns activity, so later setSelectAllState calls can reach it.
    updateActivityCount();
    // Redraws every row so each one reflects its model's checked flag.
    adapter.notifyDataSetChanged();

  }

  private void setSelectAllState() {
    if (activity != null) {
      activity.setSelectAllIcon(allSelected);
    }
  }

  private void playVideo(String path) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      Intent intent = new Intent(Intent.ACTION_VIEW);
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
      File file = new File(path);
      intent.setDataAndType(FileProvider.getUriForFile(getActivity(), "com.sm.videocompressor.provider", file), "video/*");
      intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
      startActivity(intent);
    } else {
      Intent intent = new Intent();
      intent.setAction(Intent.ACTION_VIEW);

      intent.setDataAndType(Uri.fromFile(new File(path)), "video/*");
      startActivity(intent);
    }

  }

  private void loadVideos() {
    // Runs on the shared thread pool instead of AsyncTask's default serial executor.
    new LoadVideosTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_saved_item, container, false);
    // Views must be bound before initData, because setupRecyclerView uses rvVideoList and
    // llEmptyViewMain.
    ButterKnife.bind(this, view);
    initData();
    return view;
  }

  /*
   * remove selected items from videoList
   * */
  public void removeSelectedItems() {
    // With an empty videoList nothing happens and the selection state is left as is. Otherwise it
    // resets the counter and flags and reports the zero count to the activity.
    if (videoList != null && !videoList.isEmpty()) {
      videoList.removeAll(selectedVideos);
      selectedVideos.clear();
      adapter.setVideos(videoList);
      selectedCount = 0;
      allSelected = false;
      selectionMode = false;
      if (activity != null) {
        activity.setSelectionVisibility(selectedCount);
      }
    }


  }

  public void clearSelection() {
    if (videoList != null && !videoList.isEmpty()) {
      // Removing each listed item from selectedVideos empties it as long as every selected model
      // is also in videoList.
      for (VideoSavedModel item : videoList) {
        item.setChecked(false);
        selectedVideos.remove(item);
      }
      adapter.notifyDataSetChanged();
      selectedCount = 0;
      allSelected = false;
      selectionMode = false;
      if (activity != null) {
        activity.setSelectionVisibility(selectedCount);
      }
    }
  }

  public void selectAll() {
    // Clears first so each item is added once and selectedCount ends equal to videoList.size().
    if (selectedVideos.size() > 0) {
      selectedVideos.clear();
      selectedCount = 0;
    }
    for (VideoSavedModel item : videoList) {
      item.setChecked(true);
      selectedVideos.add(item);
      selectedCount++;
    }
    adapter.notifyDataSetChanged();
    allSelected = true;

  }

  private void initData() {
    setupRecyclerView();
    loadVideos();
  }

  /*
   * scan the list of all videos from the given folder
   * */
  private ArrayList<VideoSavedModel> scanVideoFiles() {
    ArrayList<VideoSavedModel> videos = new ArrayList<>();
    // find the path where our output is stored depending on the position of the selected fragment
    String videoDirPath = folderPaths[position];
    File videoDir = new File(videoDirPath);
    // A missing folder or a null listing yields an empty list instead of an error.
    if (videoDir.exists()) {
      File[] videoDirFiles = videoDir.listFiles();
      if (videoDirFiles == null)
        return videos;
      // sort by last modified, newest first
      Arrays.sort(videoDirFiles, (f1, f2) -> compareByModified(f1, f2));
      for (File file : videoDirFiles) {
        try {
          VideoSavedModel video = new VideoSavedModel();
          video.setVideoName(file.getName());
          video.setVideoPath(file.getAbsolutePath());
          video.setVideoSize(AppUtils.formatFileSize(new File(file.getAbsolutePath())));

          // MediaPlayer.create returns null for files it cannot open, so those are skipped; the
          // player is released right after the duration is read.
          MediaPlayer mp = MediaPlayer.create(getActivity(), Uri.parse(file.getAbsolutePath()));
          if (mp!=null) {
            long time = mp.getDuration();
            mp.release();
            video.setDuration(MediaUtils.formatDuration(time));
            // skip files without a positive duration
            if (time > 0)
              videos.add(video);
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }

    return videos;
  }

  /**
   * Returns -1 when f1 is newer, so newer files sort first: modified times 200 and 100 give -1,
   * placing the 200 file ahead.
   */
  private static int compareByModified(File f1, File f2) {
    if (f1.lastModified() > f2.lastModified())
      return -1;
    if (f1.lastModified() < f2.lastModified())
      return 1;
    return 0;
  }

  public void resetSelection() {
    clearSelection();
  }

  public void updateActivityCount() {
    activity = (VideoSavedListActivity) getActivity();
    if (activity != null)
      activity.setSelectionVisibility(selectedCount);
  }

  public void confirmDelete() {
    // Deletion runs only from the dialog's confirm callback, and only with a non-empty selection
    // and a known activity.
    if (activity != null && selectedVideos.size() > 0) {
      DialogUtils.showDeleteConfirmationDialog(getActivity(), v -> deleteSelectedFiles(v));
    }
  }

  private void deleteSelectedFiles(View view) {

    boolean everythingOk = true;
    // Iterates over a copy because failed deletions are removed from selectedVideos during the
    // loop. A file that no longer exists counts as deleted.
    for (VideoSavedModel video : new ArrayList<>(selectedVideos)) {
      File file = new File(video.getVideoPath());
      if (file.exists()) {
        if (!file.delete()) {
          everythingOk = false;
          // keeps the file that is still there in the list, unselected
          selectedVideos.remove(video);
          video.setChecked(false);
        }
      }
      // notifies all the app that the file is removed and it will scan again
      activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
    }
    // A single failure reports the whole batch as an error; only the deleted items are removed
    // from the list.
    if (!everythingOk) {
      Toast.makeText(activity, getString(R.string.error_delete), Toast.LENGTH_SHORT).show();
    } else {
      Toast.makeText(activity, getString(R.string.delete_sucess), Toast.LENGTH_SHORT).show();
    }
// remove selected items from the  list
    removeSelectedItems();
  }

  public void shareSelectedFiles() {
    // The URI list is built before clearSelection empties selectedVideos.
    AppUtils.shareMedia(getActivity(), null, getSelectedUris());
    clearSelection();
  }

  private ArrayList<Uri> getSelectedUris() {
    ArrayList<Uri> uris = new ArrayList<>();
    for (VideoSavedModel videoSavedModel : selectedVideos) {
      uris.add(MediaUtils.getFileUri(new File(videoSavedModel.getVideoPath()), getActivity()));
    }
    return uris;
  }

  public int getSelectedCount() {
    return selectedCount;
  }

  /**
   * onPreExecute clears the list on the UI thread, doInBackground replaces it with a fresh scan,
   * and onPostExecute hands it to the adapter and replaces the loading text with an empty-state
   * message.
   */
  private class LoadVideosTask extends AsyncTask<Void, Void, Void> {
    @Override
    protected void onPreExecute() {
      super.onPreExecute();
      videoList.clear();
    }

    @Override
    protected Void doInBackground(Void... voids) {
      videoList = scanVideoFiles();

      return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
      super.onPostExecute(aVoid);

      if (rvVideoList != null) {
        // An empty result is not passed to the adapter, so the empty view stays in charge.
        if (!videoList.isEmpty()) {
          adapter.setVideos(videoList);
          Logger.debug("size", "fragment " + videoList.size());
        }

        try {
          // Position 5 is the audio folder in folderPaths, so it gets the audio wording.
          if (position == 5) {
            rvVideoList.setEmptyData("", getString(R.string.no_saved_audio_found_toast), R.mipmap.ic_launcher, false);
          } else {
            rvVideoList.setEmptyData("", getString(R.string.no_saved_video_found_toast), R.mipmap.ic_launcher, false);
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }
  }


}
