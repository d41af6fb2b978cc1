/*
 * Shows saved media rows in a RecyclerView. onCreateViewHolder inflates item_video and wraps it in
 * a ViewHolder whose fields ButterKnife fills, and onBindViewHolder fills each row from the
 * VideoSavedModel at its position. Selection styling follows the model's checked flag. Taps are
 * handed to two abstract callbacks that a subclass implements, and each receives the row's main
 * layout so the subclass can restyle it.
 */
package com.sm.videocompressor.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.sm.videocompressor.R;
import com.sm.videocompressor.datalayers.model.VideoSavedModel;
import com.sm.videocompressor.utils.AppUtils;

import java.util.ArrayList;

public abstract class VideoSavedListAdapter extends RecyclerView.Adapter {
    private ArrayList<VideoSavedModel> videos;
    private boolean isLoaded = false;
    private Context context;

    @Override
    public int getItemCount() {
        // The list must be non-null because its size is read directly; it is the list given to the
        // constructor or to setVideos.
        return videos.size();
    }

    private int mediaType;

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ivVideoThumb)
        AppCompatImageView ivVideoThumb;
        @BindView(R.id.cvCardView)
        CardView cvCardView;
        @BindView(R.id.tvVideoName)
        AppCompatTextView tvVideoName;
        @BindView(R.id.tvDuration)
        AppCompatTextView tvDuration;
        @BindView(R.id.tvVideoSize)
        AppCompatTextView tvVideoSize;
        @BindView(R.id.cbVideo)
        CheckBox cbVideo;
        @BindView(R.id.ivPlay)
        AppCompatImageView ivPlay;
        @BindView(R.id.rlMain)
        RelativeLayout rlMain;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    protected VideoSavedListAdapter(Context context, ArrayList<VideoSavedModel> videos, int mediaType) {
        this.videos = videos;
        this.context = context;
        this.mediaType = mediaType;
    }

    protected abstract void onVideoSelected(VideoSavedModel videoSavedModel, RelativeLayout rlMain);

    protected abstract void onVideoLongSelected(VideoSavedModel videoSavedModel, RelativeLayout rlMain);

    /**
     * Replaces the backing list reference and asks RecyclerView to rebind every row, with no
     * per-item change tracking.
     */
    public void setVideos(ArrayList<VideoSavedModel> videoSavedModels) {
        this.videos = videoSavedModels;
        notifyDataSetChanged();
    }

    public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video, parent, false);
        return new ViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    public void bindViewHolder(ViewHolder holder, int position) {
        VideoSavedModel videoSavedModel = videos.get(position);
        // The background is reset from isChecked on every bind, because a recycled row may still
        // carry the previous item's selection look.
        AppUtils.setBackgroundByState(context, holder.rlMain, videoSavedModel.isChecked());
        // media type 5 shows a music placeholder instead of a thumbnail
        if (mediaType == 5) {
            holder.ivVideoThumb.setBackgroundResource(R.drawable.img_music);
        } else {
            Glide.with(context).load(videoSavedModel.getVideoPath()).into(holder.ivVideoThumb);
        }
        holder.tvVideoName.setText(videoSavedModel.getVideoName());
        holder.tvVideoSize.setText(videoSavedModel.getVideoSize());
        holder.tvDuration.setText(videoSavedModel.getDuration());
        // Listeners are set again on each bind so they capture the model now at this position, not
        // the one a recycled row showed before.
        holder.itemView.setOnClickListener(v -> onVideoClick(videoSavedModel, holder, v));
        holder.itemView.setOnLongClickListener(v -> onVideoLongClick(videoSavedModel, holder, v));
        holder.ivPlay.setOnClickListener(v -> onPlayClick(videoSavedModel, holder, v));
    }

    /**
     * A plain tap on the row goes to onVideoLongSelected, the same callback the play icon uses.
     */
    private void onVideoClick(VideoSavedModel videoSavedModel, ViewHolder holder, View v) {
        onVideoLongSelected(videoSavedModel, holder.rlMain);
    }

    /**
     * Returning true consumes the long press, so no plain click follows it; the long press goes to
     * onVideoSelected.
     */
    private boolean onVideoLongClick(VideoSavedModel videoSavedModel, ViewHolder holder, View v) {
        onVideoSelected(videoSavedModel, holder.rlMain);
        return true;
    }

    private void onPlayClick(VideoSavedModel videoSavedModel, ViewHolder holder, View v) {
        onVideoLongSelected(videoSavedModel, holder.rlMain);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder,
                                 final int position) {
        // The cast holds because onCreateViewHolder always returns this adapter's ViewHolder.
        bindViewHolder((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }
}
