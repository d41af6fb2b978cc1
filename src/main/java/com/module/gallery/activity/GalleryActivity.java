/*
 * Lets the user browse device photos and videos by folder and either return one tapped file or
 * build an ordered multi-selection. Launch extras pick the mode: photo-only or video-only returns
 * the tapped item's path, while the mixed mode collects taps into lstSelected and the parallel
 * lstSelectedId, shown in a strip with a count label. Loading runs in two steps: a folder task
 * fills lstFolder, then a data task for the first or tapped folder replaces lstAllPhoto, and
 * setSelection re-marks items already picked. Done returns the picks as FinalImageModel entries
 * indexed by their place in lstSelected.
 */
package com.module.gallery.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.common.module.utils.CommonUtils;
import com.common.module.view.CustomRecyclerView;
import com.module.gallery.R;
import com.module.gallery.adapters.AllImageDataAdapter;
import com.module.gallery.adapters.ImageFolderAdapter;
import com.module.gallery.adapters.SelectedImageAdapter;
import com.module.gallery.asynctask.GetAllGalleryImages;
import com.module.gallery.asynctask.GetAllGalleryVideos;
import com.module.gallery.interfaces.GalleryClicks;
import com.module.gallery.model.AllImageModel;
import com.module.gallery.model.FinalImageModel;
import com.module.gallery.utils.GalleryManager;

import java.util.ArrayList;
import java.util.Collections;

public class GalleryActivity extends AppCompatActivity implements GalleryClicks {
    private CustomRecyclerView rvSelectedImages, rvImageView, rvFolderView;
    private LinearLayout llEmptyViewMain, llBottom;
    private AppCompatTextView tvCount, tvVideo, tvPhoto;
    private RelativeLayout rlAds;
    private AppCompatImageView ivBack;
    private SelectedImageAdapter selectedImageAdapter;
    private AllImageDataAdapter allImageDataAdapter;
    ImageFolderAdapter folderAdapter;
    /**
     * Set from launch extras; either one hides the tab for the other kind and the bottom bar, and
     * makes a tap return a single path.
     */
    boolean isOnlyPhotos, isOnlyVideo;
    ArrayList<FinalImageModel> lstImagesPath = new ArrayList<>();
    /**
     * Tracks the active tab; it picks the loader on folder taps and which counter a pick raises.
     */
    boolean isVideoSelected = false;
    /**
     * Scratch list refilled by manageView on each call, holding kept models while
     * lstNonRemoveSelectedId holds their ids.
     */
    ArrayList<AllImageModel> nonRemoveList = new ArrayList<>();
    /**
     * Feed the tvCount text. The Clear button resets both to zero; manageView recounts them.
     */
    private int globalImageCount = 0, globalVideoCount = 0;
    private ArrayList<AllImageModel> lstAllPhoto = new ArrayList<>(), lstFolder = new ArrayList<>();
    /**
     * Ids of picked items, kept index for index with lstSelected; an id appears once per pick, so
     * its frequency is that item's pick count.
     */
    private ArrayList<Integer> lstSelectedId = new ArrayList<>();
    /**
     * Picked models in pick order; a model picked twice appears twice.
     */
    private ArrayList<AllImageModel> lstSelected = new ArrayList<>();
    private ArrayList<Integer> lstNonRemoveSelectedId=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        init();
        // Styles the Photo tab as the active one; in video-only mode that tab is hidden.
        photoSelected();

    }

    private void init() {
        // getBundle runs before the mode checks below, so the flags are set when init branches.
        getBundle();
        initViews();
        // Video-only loads videos straight away; otherwise images load, with the video tab hidden
        // in photo-only mode.
        if (isOnlyVideo) {
            tvPhoto.setVisibility(View.GONE);
            llBottom.setVisibility(View.GONE);
            getGalleryVideos();
        } else {
            if (isOnlyPhotos) {
                tvVideo.setVisibility(View.GONE);
                llBottom.setVisibility(View.GONE);
            }
            getGalleryImages();
        }
    }

    private void getBundle() {
        Intent intent = getIntent();
        // isPhotoOnly is checked first; when that extra is present, isVideoOnly is not read at
        // all.
        if (intent.hasExtra("isPhotoOnly")) {
            isOnlyPhotos = intent.getBooleanExtra("isPhotoOnly", false);
        } else if (intent.hasExtra("isVideoOnly")) {
            isOnlyVideo = intent.getBooleanExtra("isVideoOnly", false);
        }
    }

    private void initViews() {
        rvSelectedImages = findViewById(R.id.rvSelectedImages);
        rvImageView = findViewById(R.id.rvImageView);
        rvFolderView = findViewById(R.id.rvFolderView);
        llEmptyViewMain = findViewById(R.id.llEmptyViewMain);
        tvCount = findViewById(R.id.tvCount);
        ivBack = findViewById(R.id.ivBack);
        tvVideo = findViewById(R.id.tvVideo);
        tvPhoto = findViewById(R.id.tvPhoto);
        rlAds = findViewById(R.id.rlAds);
        AppCompatTextView tvClear = findViewById(R.id.tvClear);
        AppCompatTextView tvDone = findViewById(R.id.tvDone);
        llBottom = findViewById(R.id.llBottom);


        tvClear.setOnClickListener(v -> onClickOfClearButton());
        tvDone.setOnClickListener(v -> clickOfNext());
        ivBack.setOnClickListener(v -> onBackPressed());
        tvPhoto.setOnClickListener(v -> onClickOfPhoto());
        tvVideo.setOnClickListener(v -> onClickOfVideo());
    }

    private void onClickOfPhoto() {
        isVideoSelected = false;
        // Switching tabs reloads the folder list from the other source; the picks made so far
        // remain in lstSelected.
        photoSelected();
        getGalleryImages();
    }

    private void photoSelected() {
        tvPhoto.setBackground(ContextCompat.getDrawable(this, R.drawable.drawable_back_photo_video_selected));
        tvPhoto.setTextColor(ContextCompat.getColor(this, R.color.black));
        tvVideo.setBackgroundColor(ContextCompat.getColor(this, R.color.transparent));
        tvVideo.setTextColor(ContextCompat.getColor(this, R.color.white));
    }

    private void videoSelected() {

        tvVideo.setBackground(ContextCompat.getDrawable(this, R.drawable.drawable_back_photo_video_selected));
        tvVideo.setTextColor(ContextCompat.getColor(this, R.color.black));
        tvPhoto.setBackgroundColor(ContextCompat.getColor(this, R.color.transparent));
        tvPhoto.setTextColor(ContextCompat.getColor(this, R.color.white));
    }

    private void onClickOfVideo() {
        isVideoSelected = true;
        videoSelected();
        getGalleryVideos();
    }

    private void onClickOfClearButton() {
        lstSelected.clear();
        lstSelectedId.clear();
        selectedImageAdapter.notifyDataSetChanged();
        // Only models of the folder now shown are reset here; picked models from other folders are
        // reset by setSelection when their folder loads, since their ids are no longer in
        // lstSelectedId.
        for (AllImageModel model : lstAllPhoto) {
            model.setSelectionCount(0);
            model.setSelected(false);
        }
        allImageDataAdapter.updateAdapter(lstAllPhoto);
        tvCount.setVisibility(View.GONE);
        globalVideoCount = 0;
        globalImageCount = 0;

    }

    private void clickOfNext() {
        lstImagesPath.clear();
        if (!lstSelected.isEmpty()) {
            // position is the index in lstSelected, which manageView later uses to find the model
            // and its id again; picks [A, B] become entries with positions 0 and 1.
            int position = 0;
            for (AllImageModel model : lstSelected) {
                lstImagesPath.add(new FinalImageModel(model.getImagePath(), position, model.isPhoto()));
                position++;
            }

            Intent intent = new Intent();
            intent.putExtra(CommonUtils.imagesList, lstImagesPath);
            setResult(RESULT_OK, intent);
            finish();

        } else {
            Toast.makeText(getApplicationContext(), getString(R.string.image_selection_zero), Toast.LENGTH_SHORT).show();
        }
    }

    @SuppressLint("StaticFieldLeak")
    private void getGalleryImages() {
        isVideoSelected = false;
        // Runs in "folder" mode and its result becomes lstFolder; getData runs the same task in
        // "data" mode with a folder id for that folder's items.
        new GetAllGalleryImages(findViewById(R.id.pbProgress), "folder", 0) {
            @Override
            protected void onPostExecute(ArrayList<AllImageModel> allImageModels) {
                super.onPostExecute(allImageModels);

                // Results arriving once the activity is finishing are ignored, so no views are
                // touched then.
                if (!isFinishing()) {
                    lstFolder.clear();
                    findViewById(R.id.pbProgress).setVisibility(View.GONE);
                    lstFolder.addAll(allImageModels);
                    setFolderAdapter();
                    // The first folder is marked and its items loaded at once; with no folders
                    // nothing more is loaded.
                    if (!lstFolder.isEmpty()) {
                        lstFolder.get(0).setSelected(true);
                        getData(lstFolder.get(0).getFolderId());
                    }

                }
            }
        }.execute(new GalleryManager(this));
        // Runs right after the task starts, before its result, and rebinds the strip to the
        // existing lstSelected without clearing it, so picks survive a tab switch.
        setSelectedImageEmptyAdapter();
    }


    @SuppressLint("StaticFieldLeak")
    private void getGalleryVideos() {
        isVideoSelected = true;
        new GetAllGalleryVideos(findViewById(R.id.pbProgress), "folder", 0) {
            @Override
            protected void onPostExecute(ArrayList<AllImageModel> allImageModels) {
                super.onPostExecute(allImageModels);

                if (!isFinishing()) {
                    lstFolder.clear();
                    findViewById(R.id.pbProgress).setVisibility(View.GONE);
                    lstFolder.addAll(allImageModels);
                    setFolderAdapter();
                    if (!lstFolder.isEmpty()) {
                        lstFolder.get(0).setSelected(true);
                        // Same first-folder rule as for images, but its items come from the video
                        // loader.
                        getDataForVideos(lstFolder.get(0).getFolderId()
                        );
                    }

                }
            }
        }.execute(new GalleryManager(this));
        setSelectedImageEmptyAdapter();
    }

    @SuppressLint("StaticFieldLeak")
    private void getDataForVideos(int folderId) {
        new GetAllGalleryVideos(findViewById(R.id.pbProgress), "data", folderId) {
            @Override
            protected void onPostExecute(ArrayList<AllImageModel> allImageModels) {
                super.onPostExecute(allImageModels);


                if (!isFinishing()) {
                    findViewById(R.id.pbProgress).setVisibility(View.GONE);
                    // lstAllPhoto is replaced, not refilled, so the adapter is rebuilt over the
                    // new list before setSelection re-marks picked items.
                    lstAllPhoto = allImageModels;
                    setImageDataAdapter();
                    setSelection();
                    // The bottom bar appears only in the mixed mode, once a folder's items have
                    // loaded.
                    if (!isOnlyPhotos && !isOnlyVideo) llBottom.setVisibility(View.VISIBLE);
                }
            }
        }.execute(new GalleryManager(this));
        // Binds an adapter over the current lstAllPhoto while the task runs; it is rebuilt when
        // the results arrive.
        setImageDataAdapter();

    }

    private void setSelectedImageEmptyAdapter() {
        selectedImageAdapter = new SelectedImageAdapter(lstSelected, this, this);
        rvSelectedImages.setAdapter(selectedImageAdapter);
    }


    private void setFolderAdapter() {
        folderAdapter = new ImageFolderAdapter(lstFolder, this, this);
        rvFolderView.setEmptyView(llEmptyViewMain);
        rvFolderView.setEmptyData(getString(R.string.no_images_added), false);
        rvFolderView.setAdapter(folderAdapter);
    }

    @SuppressLint("StaticFieldLeak")
    private void getData(int folderId) {
        new GetAllGalleryImages(findViewById(R.id.pbProgress), "data", folderId) {
            @Override
            protected void onPostExecute(ArrayList<AllImageModel> allImageModels) {
                super.onPostExecute(allImageModels);

                if (!isFinishing()) {
                    findViewById(R.id.pbProgress).setVisibility(View.GONE);
                    lstAllPhoto = allImageModels;
                    setImageDataAdapter();
                    setSelection();
                    if (!isOnlyPhotos && !isOnlyVideo) llBottom.setVisibility(View.VISIBLE);
                }
            }
        }.execute(new GalleryManager(this));
        // Same placeholder binding as for videos, replaced once the task's result comes in.
        setImageDataAdapter();
    }

    private void addImageToSelectedList(int position) {
        lstAllPhoto.get(position).setSelected(true);
        // Each tap adds one more pick, so tapping the same photo twice gives it a count of 2 and
        // two entries in lstSelected.
        lstAllPhoto.get(position).setSelectionCount(lstAllPhoto.get(position).getSelectionCount() + 1);
        lstAllPhoto.get(position).setPosition(position);

        // In the video tab every pick counts as a video; in the photo tab only models flagged as
        // photos raise the image count.
        if (isVideoSelected)
            globalVideoCount++;
        else {
            if (lstAllPhoto.get(position).isPhoto()) {
                globalImageCount++;
            }
        }
        // Called after the counters change so the label already includes this pick.
        addSelectedImage(lstAllPhoto.get(position));
        allImageDataAdapter.updateAdapter(lstAllPhoto);
        // Keeps the tapped item in view after the list is rebound.
        rvImageView.scrollToPosition(position);
    }

    public void addSelectedImage(AllImageModel model) {
        lstSelected.add(model);
        lstSelectedId.add(model.getId());
        selectedImageAdapter.updateAdapter(lstSelected);
        setTextToImageSize();
        tvCount.setVisibility(View.VISIBLE);
    }

    private void setTextToImageSize() {
        // Example: 3 photos and 1 video use the photos_video format with 3 and 1; 0 photos and 2
        // videos use videos with 2; both zero clear the text.
        if (globalImageCount > 0 && globalVideoCount > 0) {
            tvCount.setText(String.format(getString(R.string.photos_video), globalImageCount, globalVideoCount));
        } else if (globalVideoCount > 0) {
            tvCount.setText(String.format(getString(R.string.videos), globalVideoCount));
        } else if (globalImageCount > 0) {
            tvCount.setText(String.format(getString(R.string.photos), globalImageCount));
        } else {
            tvCount.setText("");
        }
    }

    /**
     * This method will set selection into all images which is already selected.
     * This will work like this. When user click on the image then
     * that will be added into the selectedImageAdapter and we are making its
     * isSelected value to true and the matched id will be added into the lstSelectedId.
     * here we are checking if that id is available in the lstSelectedId and we are updating that list
     * to pass 0 or 1 or 2. like this.
     */
    public void setSelection() {
        for (int index = 0; index < lstAllPhoto.size(); index++) {
            AllImageModel model = lstAllPhoto.get(index);
            // A model is unmarked when its count is zero or its id is not picked; in the latter
            // case its count drops to zero too. A picked model gets a count equal to how often its
            // id occurs, so a model picked twice shows 2.
            if (model.getSelectionCount() == 0) model.setSelected(false);
            if (lstSelectedId.contains(model.getId())) {
                for (AllImageModel selectedModel : lstSelected) {
                    if (model.getId() == (selectedModel.getId())) {
                        selectedModel.setSelectionCount(Collections.frequency(lstSelectedId, model.getId()));
                        // Puts the picked instance in this item's place in the list now shown.
                        lstAllPhoto.set(index, selectedModel);
                    }
                }
            } else {
                model.setSelected(false);
                model.setSelectionCount(0);
            }
        }
        allImageDataAdapter.updateAdapter(lstAllPhoto);
    }

    private void setImageDataAdapter() {
        // A new adapter is built each call, since lstAllPhoto may now be a different list object.
        allImageDataAdapter = new AllImageDataAdapter(lstAllPhoto, this, this);
        rvImageView.setAdapter(allImageDataAdapter);
    }

    @Override
    public void directoryItemClickListener(int folderId, int position) {
        // Only one folder stays marked; the tapped one is then loaded from the active tab's
        // source.
        for (AllImageModel model : lstFolder) {
            model.setSelected(false);
        }

        lstFolder.get(position).setSelected(true);
        folderAdapter.notifyDataSetChanged();
        if (!isVideoSelected)
            getData(folderId);
        else getDataForVideos(folderId);
    }

    @Override
    public void setOnRemoveItemClick(int position) {
        // position indexes lstSelected and lstSelectedId alike, which addSelectedImage keeps in
        // step; the photo or video counter drops by one.
        if (!lstSelected.get(position).isPhoto()) lstSelected.get(position).setGlobalVideoCount(globalVideoCount--);
        else lstSelected.get(position).setGlobalImageCount(globalImageCount--);

        // The removed model's count is lowered here, and setSelection then recomputes counts from
        // the ids still in lstSelectedId.
        lstSelected.get(position).setSelectionCount(lstSelected.get(position).getSelectionCount() - 1);
        lstSelectedId.remove(position);
        lstSelected.remove(position);
        selectedImageAdapter.updateAdapter(lstSelected);

        setSelection();
        // With no picks left the label is hidden instead of set to empty text.
        if (!lstSelected.isEmpty()) setTextToImageSize();
        else tvCount.setVisibility(View.GONE);

    }

    @Override
    public void setOnImageItemClickListener(int position, int id) {

        // Single modes finish with the tapped item's path; the mixed mode adds a pick.
        if (isOnlyPhotos || isOnlyVideo) {
            setDataInResult(position);
        } else {
            addImageToSelectedList(position);
        }

    }


    private void setDataInResult(int position) {
        String imagePath = lstAllPhoto.get(position).getImagePath();
        Intent intent = new Intent();
        // Only the path is returned, under CommonUtils.PATH, not the imagesList extra used by
        // Done.
        intent.putExtra(CommonUtils.PATH, imagePath);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 11100 && resultCode == RESULT_OK){
            if (data != null){
                ArrayList<FinalImageModel> imageList = data.getParcelableArrayListExtra(CommonUtils.imagesList);

                // An empty list clears all picks and the screen stays open; ACTION_DONE is read
                // only for a non-empty list, where true forwards the list as this screen's result
                // and false trims the selection in place.
                if (imageList.isEmpty()){
                    onClickOfClearButton();
                }else {
                    boolean isDone = data.getBooleanExtra(CommonUtils.ACTION_DONE,false);

                    if (isDone){
                        Intent intent = new Intent();
                        intent.putExtra(CommonUtils.imagesList,imageList);
                        setResult(RESULT_OK,intent);
                        finish();
                    }else{
                        manageView(imageList);
                    }
                }

            }
        }
    }

    /**
     * Each returned model's getPosition indexes both lstSelected and lstSelectedId, and any entry
     * not returned is dropped. The selection is replaced only when the count changes, so the same
     * number of items in a new order leaves it as it was.
     */
    private void manageView(ArrayList<FinalImageModel> imageList){
        nonRemoveList.clear();
        lstNonRemoveSelectedId.clear();
        for (FinalImageModel model : imageList){
            // Example: picks [A, B, C] with returned positions 0 and 2 give kept [A, C] and their
            // ids; the sizes 2 and 3 differ, so the selection becomes [A, C].
            nonRemoveList.add(lstSelected.get(model.getPosition()));
            lstNonRemoveSelectedId.add(lstSelectedId.get(model.getPosition()));
        }
        if (nonRemoveList.size() != lstSelected.size()) {
            lstSelected.clear();
            lstSelectedId.clear();
            lstSelectedId.addAll(lstNonRemoveSelectedId);
            lstSelected.addAll(nonRemoveList);
            selectedImageAdapter.updateAdapter(lstSelected);
            setSelection();
            // The counters follow the picks that are left, photos and videos apart.
            globalImageCount = 0;
            // Example: if A is a photo and C a video, the counts become 1 photo and 1 video.
            for (AllImageModel model : lstSelected) if (model.isPhoto()) globalImageCount++;
            globalVideoCount = lstSelected.size() - globalImageCount;
            setTextToImageSize();
        }
    }

}
