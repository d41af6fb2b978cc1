/*
 * Shows the currently selected images, each with a placeholder while it loads and a delete button.
 * A delete tap reports the row's position to GalleryClicks.setOnRemoveItemClick. The caller then
 * supplies the changed list through updateAdapter, which rebinds every row.
 */
package com.module.gallery.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.module.gallery.R;
import com.module.gallery.interfaces.GalleryClicks;
import com.module.gallery.model.AllImageModel;

import java.util.ArrayList;

public class SelectedImageAdapter extends RecyclerView.Adapter<SelectedImageAdapter.ViewHolder> {

    private Context context;
    private ArrayList<AllImageModel> lstSelectedImage;
    private GalleryClicks galleryClicks;

    public SelectedImageAdapter(ArrayList<AllImageModel> lstSelectedImage, Context context, GalleryClicks galleryClicks) {
        this.lstSelectedImage = lstSelectedImage;
        this.context = context;
        this.galleryClicks = galleryClicks;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The item layout is inflated with a null parent, so its root's layout_* attributes are
        // not applied.
        View view = LayoutInflater.from(context).inflate(R.layout.item_selected_view, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final AllImageModel imageModel = lstSelectedImage.get(position);
        // A placeholder drawable shows until Glide has loaded the image at this item's path.
        Glide.with(context).applyDefaultRequestOptions(new RequestOptions().placeholder(R.drawable.ic_picture_placeholde)).load(imageModel.getImagePath()).into(holder.ivGalleryPlaceholder);
        // The position is captured at bind time. It stays right only while every list change goes
        // through updateAdapter, whose full refresh rebinds each row with its new index.
        holder.ivDelete.setOnClickListener(view -> galleryClicks.setOnRemoveItemClick(position));
    }

    @Override
    public int getItemCount() {
        return lstSelectedImage.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        AppCompatImageView ivGalleryPlaceholder;
        AppCompatImageView ivDelete;

        public ViewHolder(View view) {
            super(view);

            ivGalleryPlaceholder = view.findViewById(R.id.ivGalleryPlaceholder);
            ivDelete = view.findViewById(R.id.ivDelete);
        }
    }

    /**
     * Keeps the given list by reference, not a copy, and rebinds all rows so that each delete
     * button holds its current index.
     */
    public void updateAdapter(ArrayList<AllImageModel> lstSelectedImage) {
        this.lstSelectedImage = lstSelectedImage;
        notifyDataSetChanged();
    }

}
