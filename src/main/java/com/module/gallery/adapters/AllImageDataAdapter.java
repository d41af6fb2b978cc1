/*
 * Shows gallery items as thumbnails, with a count badge on the items that are selected. Photo
 * items get a placeholder image while they load; other items load without one. Each tap is passed
 * to GalleryClicks with the position and the item id. The caller keeps the selection state and
 * refreshes the view by passing a list to updateAdapter, which rebinds everything.
 */
package com.module.gallery.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.module.gallery.R;
import com.module.gallery.interfaces.GalleryClicks;
import com.module.gallery.model.AllImageModel;

import java.util.ArrayList;

public class AllImageDataAdapter extends RecyclerView.Adapter<AllImageDataAdapter.ViewHolder> {

    private Context context;
    private ArrayList<AllImageModel> lstAllImageVideo;
    private GalleryClicks galleryClicks;

    public AllImageDataAdapter(ArrayList<AllImageModel> lstAllImageVideo, Context context, GalleryClicks galleryClicks) {
        this.lstAllImageVideo = lstAllImageVideo;
        this.context = context;
        this.galleryClicks = galleryClicks;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null parent, the layout_* attributes on the item layout's root are not applied,
        // so the row gets RecyclerView's default layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.item_gallery_view, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final AllImageModel imageModel = lstAllImageVideo.get(position);
        // Null entries are skipped, and the holder's views and click listener are left as they
        // were from the holder's last bind.
        if (imageModel != null) {

            // The badge is set or hidden on every bind, so a recycled holder never keeps another
            // item's count. An unselected item's count is not shown.
            if (imageModel.isSelected()) {
                holder.tvSelectionCount.setVisibility(View.VISIBLE);
                holder.tvSelectionCount.setText(String.valueOf(imageModel.getSelectionCount()));
            } else {
                holder.tvSelectionCount.setVisibility(View.GONE);
            }

            // Only photos get a placeholder drawable while they load. Other items load into the
            // same view with Glide's default options.
            if (imageModel.isPhoto()) {
                Glide.with(context).applyDefaultRequestOptions(new RequestOptions().placeholder(R.drawable.ic_picture_placeholde)).load(imageModel.getImagePath()).into(holder.ivGalleryPlaceholder);
            } else {
                Glide.with(context).load(imageModel.getImagePath()).into(holder.ivGalleryPlaceholder);
            }

            // The position is captured at bind time. The id is passed along with it so the
            // receiver can identify the item even if the indices have shifted.
            holder.llMain.setOnClickListener(view -> galleryClicks.setOnImageItemClickListener(position, imageModel.getId()));
        }
    }

    @Override
    public int getItemCount() {
        return lstAllImageVideo.size();
    }

    /**
     * Keeps the given list by reference and rebinds all rows, so any new selection counts are
     * shown.
     */
    public void updateAdapter(ArrayList<AllImageModel> lstAllImageVideo) {
        this.lstAllImageVideo = lstAllImageVideo;
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout llMain;
        AppCompatImageView ivGalleryPlaceholder;
        AppCompatTextView tvSelectionCount;

        public ViewHolder(View view) {
            super(view);

            ivGalleryPlaceholder = view.findViewById(R.id.ivGalleryPlaceholder);
            llMain = view.findViewById(R.id.llMain);
            tvSelectionCount = view.findViewById(R.id.tvSelectionCount);
        }
    }
}
