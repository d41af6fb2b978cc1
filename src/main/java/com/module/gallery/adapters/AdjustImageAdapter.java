/*
 * Shows a list of images that the user can reorder by dragging and can act on through per-row edit
 * and delete buttons. The adapter keeps the list handed to updateImageList by reference, and
 * onItemMove and onItemDismiss change that same list in place, so the caller sees the new order. A
 * press on a row asks the drag-start listener to begin a drag. Edit and delete taps go to the
 * click callback with the row's current adapter position. The row holder turns light grey while
 * selected and turns transparent again when cleared.
 */
package com.module.gallery.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.view.MotionEventCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.module.gallery.R;
import com.module.gallery.drageposition.ItemTouchHelperAdapter;
import com.module.gallery.drageposition.ItemTouchHelperViewHolder;
import com.module.gallery.drageposition.OnCustomerListChangedListener;
import com.module.gallery.drageposition.OnStartDragListener;
import com.module.gallery.interfaces.ClickOfAdjustImage;
import com.module.gallery.model.FinalImageModel;

import java.util.ArrayList;
import java.util.Collections;

public class AdjustImageAdapter extends RecyclerView.Adapter<AdjustImageAdapter.AdjustHolder> implements ItemTouchHelperAdapter {

    private Context context;
    private ArrayList<FinalImageModel> lstImagesPath = new ArrayList<>();
    /**
     * When true, bound rows hide their edit and delete buttons. It is read only in
     * onBindViewHolder, so a change reaches a row only when that row is next bound.
     */
    boolean isVisibilityGone = false;
    private OnStartDragListener mDragStartListener;
    private OnCustomerListChangedListener mListChangedListener;
    private ClickOfAdjustImage clickOfAdjustImage;

    public AdjustImageAdapter(Context context, OnStartDragListener dragStartListener, OnCustomerListChangedListener listChangedListener, ClickOfAdjustImage clickOfAdjustImage) {
        this.context = context;
        this.mDragStartListener = dragStartListener;
        this.mListChangedListener = listChangedListener;
        this.clickOfAdjustImage = clickOfAdjustImage;
    }

    @Override
    public AdjustHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_adjust_image, parent, false);
        return new AdjustHolder(view);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(AdjustHolder adjustHolder, int position) {
        // The image is loaded through Glide with the holder's own view context, using the path of
        // the item at this position.
        Glide.with(adjustHolder.ivImage.getContext()).load(lstImagesPath.get(position).getPath()).into(adjustHolder.ivImage);
        // Any press-down starts a drag at once, not only a long press. Returning false leaves the
        // event unconsumed, so the row's normal touch handling still runs.
        adjustHolder.itemView.setOnTouchListener((v, event) -> {
            if (MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_DOWN) {
                mDragStartListener.onStartDrag(adjustHolder);
            }
            return false;
        });
        // The position is read when the tap happens rather than captured at bind time, so the
        // callback gets the row's index after any moves or removals. If the holder is no longer
        // bound, it gets RecyclerView.NO_POSITION (-1).
        adjustHolder.ivEdit.setOnClickListener(view -> clickOfAdjustImage.onEdit(adjustHolder.getAdapterPosition()));
        adjustHolder.ivDelete.setOnClickListener(view -> clickOfAdjustImage.onDelete(adjustHolder.getAdapterPosition()));
        // The buttons are only hidden here. When the flag is false, their visibility is left as
        // the layout or an earlier bind set it.
        if (isVisibilityGone) {
            adjustHolder.ivEdit.setVisibility(View.GONE);
            adjustHolder.ivDelete.setVisibility(View.GONE);
        }
    }

    /**
     * This sets no rebind of its own; call it before the rows are bound or refreshed.
     */
    public void setVisiblityGone(boolean isVisibilityGone) {
        this.isVisibilityGone = isVisibilityGone;
    }

    @Override
    public int getItemCount() {
        return lstImagesPath.size();
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        // Adjacent swaps carry the item to its target and shift each item in between by one slot,
        // like a remove followed by an insert. For example, on [A,B,C,D] a move from 1 to 3 swaps
        // (1,2) and then (2,3), giving [A,C,D,B].
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(lstImagesPath, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(lstImagesPath, i, i - 1);
            }
        }
        // Reports a single move so RecyclerView can animate it instead of rebinding every row.
        notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public void onItemDismiss(int position) {
        // The position must be in range, or ArrayList.remove throws IndexOutOfBoundsException
        // before any notification is sent.
        lstImagesPath.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * Holds the caller's list itself, not a copy, and rebinds every row.
     */
    public void updateImageList(ArrayList<FinalImageModel> lstImagesPath) {
        this.lstImagesPath = lstImagesPath;
        notifyDataSetChanged();
    }

    class AdjustHolder extends RecyclerView.ViewHolder implements ItemTouchHelperViewHolder {

        AppCompatImageView ivImage, ivDelete, ivEdit;

        AdjustHolder(View itemView) {
            super(itemView);
            ivImage = itemView.findViewById(R.id.ivImage);
            ivDelete = itemView.findViewById(R.id.ivDelete);
            ivEdit = itemView.findViewById(R.id.ivEdit);
        }

        /**
         * The row turns light grey while the touch helper has it selected, and onItemClear
         * restores a transparent background.
         */
        @Override
        public void onItemSelected() {
            itemView.setBackgroundColor(Color.LTGRAY);
        }

        @Override
        public void onItemClear() {
            itemView.setBackgroundColor(Color.TRANSPARENT);
        }
    }
}
