/*
 * Shows album entries, each with a cover image from the item's file, the album name and a marker
 * that shows whether the album is selected. A tap reports the folder id and position to
 * GalleryClicks. The list is set only in the constructor, so changes reach the screen only when
 * that same list object is changed and the adapter is notified from outside.
 */
package com.module.gallery.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.module.gallery.R;
import com.module.gallery.interfaces.GalleryClicks;
import com.module.gallery.model.AllImageModel;

import java.util.ArrayList;

public class ImageFolderAdapter extends RecyclerView.Adapter<ImageFolderAdapter.ViewHolder> {

    private Context context;
    private ArrayList<AllImageModel> lstAllImageVideo;
    private GalleryClicks galleryClicks;

    public ImageFolderAdapter(ArrayList<AllImageModel> lstAllImageVideo, Context context, GalleryClicks galleryClicks) {
        this.lstAllImageVideo = lstAllImageVideo;
        this.context = context;
        this.galleryClicks = galleryClicks;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A null parent means the root layout's layout_* attributes are ignored when the row is
        // inflated.
        View view = LayoutInflater.from(context).inflate(R.layout.item_gallery_directory_view, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final AllImageModel imageModel = lstAllImageVideo.get(position);
        // The cover is loaded from the item's file, so an item whose getFile() returns null throws
        // a NullPointerException here.
        Glide.with(context).load(imageModel.getFile().getAbsoluteFile()).into(holder.ivGalleryPlaceholder);
        holder.tvImageName.setText(imageModel.getAlbumName());

        // Both branches set a drawable, so a recycled row always shows this album's own selection
        // state and not the previous one's.
        if (imageModel.isSelected()) {
            holder.ivSelection.setImageDrawable(context.getResources().getDrawable(R.drawable.drawable_folder_selected));
        } else {
            holder.ivSelection.setImageDrawable(context.getResources().getDrawable(R.drawable.drawable_folder_unselected));
        }

        // The folder id and the bind-time position are both passed, and either can be used to find
        // the tapped album.
        holder.llMain.setOnClickListener(view -> galleryClicks.directoryItemClickListener(imageModel.getFolderId(), position));
    }

    @Override
    public int getItemCount() {
        return lstAllImageVideo.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        AppCompatImageView ivGalleryPlaceholder, ivSelection;
        AppCompatTextView tvImageName;
        LinearLayout llMain;

        ViewHolder(View view) {
            super(view);

            llMain = view.findViewById(R.id.llMain);
            ivGalleryPlaceholder = view.findViewById(R.id.ivGalleryPlaceholder);
            tvImageName = view.findViewById(R.id.tvImageName);
            ivSelection = view.findViewById(R.id.ivSelection);
        }
    }
}
