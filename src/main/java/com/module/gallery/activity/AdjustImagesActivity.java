/*
 * Lets the user review picked photos and videos in a four-column grid, reorder them by drag and
 * delete them, then hands the list back to the caller. onCreate binds the views and copies the
 * launch intent's image list, keeping only paths whose file exists. It then builds the adapter, so
 * the list is filled before the first updateImageList. The result carries the list under
 * CommonUtils.imagesList: Next and Back add ACTION_DONE as true or false, while deleting the last
 * item returns an empty list with no ACTION_DONE.
 */
package com.module.gallery.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.common.module.utils.CommonUtils;
import com.common.module.view.CustomRecyclerView;
import com.module.gallery.R;
import com.module.gallery.adapters.AdjustImageAdapter;
import com.module.gallery.drageposition.OnCustomerListChangedListener;
import com.module.gallery.drageposition.OnStartDragListener;
import com.module.gallery.drageposition.SimpleItemTouchHelperCallback;
import com.module.gallery.interfaces.ClickOfAdjustImage;
import com.module.gallery.model.FinalImageModel;

import java.io.File;
import java.util.ArrayList;

public class AdjustImagesActivity extends AppCompatActivity implements
        OnCustomerListChangedListener, OnStartDragListener, ClickOfAdjustImage {

    CustomRecyclerView rvImages;
    LinearLayout llEmptyViewMain;
    AppCompatTextView tvNext;
    /**
     * Working list in display order; it is the list put into every result this screen returns.
     */
    ArrayList<FinalImageModel> lstImagesPath = new ArrayList<>();
    AdjustImageAdapter adjustImageAdapter;

    private ItemTouchHelper mItemTouchHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adjust_images);
        init();
    }

    private void init(){
        initViews();
        getBundleData();
        setAdapter();
    }

    private void initViews(){
        tvNext  = findViewById(R.id.tvNext);
        rvImages = findViewById(R.id.rvImages);
        llEmptyViewMain=findViewById(R.id.llEmptyViewMain);

        // Next closes the screen only when at least one item remains; otherwise it shows a toast
        // and stays.
        tvNext.setOnClickListener(view -> clickOfNext());
    }

    /**
     * Getting the bundle data. It will only get the image list,
     * keeping only the files that still exist.
     */
    private void getBundleData(){
        if (getIntent().hasExtra(CommonUtils.imagesList)){
            ArrayList<FinalImageModel> imageList = getIntent().getParcelableArrayListExtra(CommonUtils.imagesList);
            // Entries whose file no longer exists are dropped, so a list of three with one deleted
            // file shows two.
            for (FinalImageModel imageModel : imageList){
                File file = new File(imageModel.getPath());
                if (file.exists()){
                    lstImagesPath.add(imageModel);
                }
            }
        }
    }

    private void setAdapter(){
        rvImages.setEmptyView(llEmptyViewMain);
        rvImages.setEmptyData(getString(R.string.no_images_added),false);
        // The activity is passed as each of the adapter's listeners, which routes drag starts,
        // deletes and edits back here.
        adjustImageAdapter = new AdjustImageAdapter(this,
                this, this,
                this);
        SimpleItemTouchHelperCallback callback = new SimpleItemTouchHelperCallback(adjustImageAdapter);
        mItemTouchHelper = new ItemTouchHelper(callback);
        // Attaching the ItemTouchHelper built on the adapter's callback is what lets rows in the
        // grid be dragged.
        mItemTouchHelper.attachToRecyclerView(rvImages);

        rvImages.setAdapter(adjustImageAdapter);
        rvImages.setLayoutManager(new GridLayoutManager(this, 4));
        adjustImageAdapter.updateImageList(lstImagesPath);
    }

    @Override
    public void onNoteListChanged(ArrayList<FinalImageModel> datas) {

    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        // Lets the adapter start a drag for a given row through the helper attached in setAdapter.
        mItemTouchHelper.startDrag(viewHolder);
    }

    @Override
    public void onDelete(int position) {
        // position indexes lstImagesPath; afterwards the whole grid is redrawn rather than one
        // item.
        lstImagesPath.remove(position);
        adjustImageAdapter.notifyDataSetChanged();
        // With nothing left the screen closes at once, returning the empty list without the
        // ACTION_DONE flag.
        if (lstImagesPath.isEmpty()){
            Intent intent = new Intent();
            intent.putExtra(CommonUtils.imagesList,lstImagesPath);
            setResult(RESULT_OK,intent);
            finish();
        }
    }

    @Override
    public void onEdit(int position) {
        // The item's photo flag decides which edit path is taken.
        if (lstImagesPath.get(position).isPhoto()){
            sendIntentToEditPhotoActivity(position);
        }else {
            sendIntentToEditVideoActivity(position);
        }
    }

    private void clickOfNext(){
        if(!lstImagesPath.isEmpty()){
            // The launch intent is reused as the result, so its original extras travel back along
            // with the updated list.
            Intent intent = getIntent();
            intent.putExtra(CommonUtils.imagesList,lstImagesPath);
            intent.putExtra(CommonUtils.ACTION_DONE,true);
            setResult(RESULT_OK,intent);
            finish();
        }else{
            Toast.makeText(getApplicationContext(),getString(R.string.image_selection_zero),Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed() {
        // Back also returns the current list, with ACTION_DONE false, so deletions made here are
        // reported even when the user leaves without Next.
        Intent intent = getIntent();
        intent.putExtra(CommonUtils.imagesList,lstImagesPath);
        intent.putExtra(CommonUtils.ACTION_DONE,false);
        setResult(RESULT_OK,intent);
        finish();
    }

    private void sendIntentToEditPhotoActivity(int position){
    }

    private void sendIntentToEditVideoActivity(int position){
    }

}
