/*
 * Fills and clears the view fields of a VideoSavedListAdapter row holder. The constructor finds
 * each child view of the row by id and assigns it to the holder, and unbind later sets every one
 * of those fields back to null.
 */
package com.sm.videocompressor.adapters;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sm.videocompressor.R;

public class VideoSavedListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private VideoSavedListAdapter.ViewHolder holder;

  public VideoSavedListAdapter$ViewHolder_ViewBinding(VideoSavedListAdapter.ViewHolder holder,
      View source) {
    this.holder = holder;
    // Each lookup throws an exception naming the field when the row layout lacks the id or the
    // view has a different type, so every id must exist in the inflated layout.
    holder.ivVideoThumb = Utils.findRequiredViewAsType(source, R.id.ivVideoThumb, "field 'ivVideoThumb'", AppCompatImageView.class);
    holder.cvCardView = Utils.findRequiredViewAsType(source, R.id.cvCardView, "field 'cvCardView'", CardView.class);
    holder.tvVideoName = Utils.findRequiredViewAsType(source, R.id.tvVideoName, "field 'tvVideoName'", AppCompatTextView.class);
    holder.tvDuration = Utils.findRequiredViewAsType(source, R.id.tvDuration, "field 'tvDuration'", AppCompatTextView.class);
    holder.tvVideoSize = Utils.findRequiredViewAsType(source, R.id.tvVideoSize, "field 'tvVideoSize'", AppCompatTextView.class);
    holder.cbVideo = Utils.findRequiredViewAsType(source, R.id.cbVideo, "field 'cbVideo'", CheckBox.class);
    holder.ivPlay = Utils.findRequiredViewAsType(source, R.id.ivPlay, "field 'ivPlay'", AppCompatImageView.class);
    holder.rlMain = Utils.findRequiredViewAsType(source, R.id.rlMain, "field 'rlMain'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    VideoSavedListAdapter.ViewHolder holder = this.holder;
    // The holder reference is nulled on the first unbind, so a second call throws instead of
    // silently doing nothing.
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;

    holder.ivVideoThumb = null;
    holder.cvCardView = null;
    holder.tvVideoName = null;
    holder.tvDuration = null;
    holder.tvVideoSize = null;
    holder.cbVideo = null;
    holder.ivPlay = null;
    holder.rlMain = null;
  }
}
