/*
 * Keeps the list and its empty view mutually exclusive: an observer registered on the current
 * adapter calls checkIfEmpty after every full change, insert or removal, and that shows exactly
 * one of the two. setEmptyView fills the given ViewGroup once with a spinner, icon, title and
 * message, and setEmptyData sets what they show. setEmptyData must come after setEmptyView,
 * because those child views are created there and are null before.
 */
package com.common.module.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView that shows an empty view in its place while its adapter has no items. The empty
 * view gets a progress spinner, an icon, a title and a message, each shown as setEmptyData says.
 */
public class CustomRecyclerView extends RecyclerView {

    private View emptyView;
    private ProgressBar pbEmpty;
    private ImageView ivEmpty;
    private TextView tvEmptyTitle;
    private TextView tvEmptyMessage;

    /**
     * Range changes and moves are not overridden; neither changes the item count, so visibility
     * stays as it was.
     */
    private final AdapterDataObserver emptyObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            checkIfEmpty();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            checkIfEmpty();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            checkIfEmpty();
        }
    };

    public CustomRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        // The observer is taken off the old adapter first, so a replaced adapter can no longer
        // toggle visibility.
        if (getAdapter() != null) {
            getAdapter().unregisterAdapterDataObserver(emptyObserver);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(emptyObserver);
        }
        // Also runs when the new adapter is null, which counts as empty.
        checkIfEmpty();
    }

    /**
     * The empty view is a ViewGroup; its spinner, icon and texts are added to it here.
     */
    public void setEmptyView(View emptyView) {
        // Passing the same view again adds nothing, so repeated calls do not stack duplicate
        // children. A different view gets its own set, and the fields then point at its children.
        // A view that is not a ViewGroup fails at the cast.
        if (this.emptyView != emptyView) {
            ViewGroup group = (ViewGroup) emptyView;
            group.addView(pbEmpty = new ProgressBar(getContext()));
            group.addView(ivEmpty = new ImageView(getContext()));
            group.addView(tvEmptyTitle = newTextView());
            group.addView(tvEmptyMessage = newTextView());
            this.emptyView = emptyView;
        }
        checkIfEmpty();
    }

    public void setEmptyData(String message, boolean showProgress) {
        setEmptyData("", message, 0, showProgress);
    }

    public void setEmptyData(String message, int icon, boolean showProgress) {
        setEmptyData("", message, icon, showProgress);
    }

    public void setEmptyData(String title, String message, int icon, boolean showProgress) {
        tvEmptyTitle.setText(title);
        // An empty title or message is hidden rather than shown blank; the shorter overloads pass
        // "" as title, so only the message appears. A null title or message throws at isEmpty.
        tvEmptyTitle.setVisibility(title.isEmpty() ? GONE : VISIBLE);
        tvEmptyMessage.setText(message);
        tvEmptyMessage.setVisibility(message.isEmpty() ? GONE : VISIBLE);
        // Zero means no icon: the image resource is left unchanged and the icon is hidden.
        if (icon != 0) {
            ivEmpty.setImageResource(icon);
        }
        ivEmpty.setVisibility(icon != 0 ? VISIBLE : GONE);
        pbEmpty.setVisibility(showProgress ? VISIBLE : GONE);
    }

    private void checkIfEmpty() {
        // Nothing is toggled until an empty view has been set.
        if (emptyView == null) {
            return;
        }
        boolean empty = getAdapter() == null || getAdapter().getItemCount() == 0;
        emptyView.setVisibility(empty ? VISIBLE : GONE);
        setVisibility(empty ? GONE : VISIBLE);
    }

    private TextView newTextView() {
        TextView textView = new TextView(getContext());
        textView.setGravity(Gravity.CENTER);
        return textView;
    }
}
