package com.common.module.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView that shows an empty view in its place while its adapter has no items. The empty
 * view shows a title, a message, an icon and a progress spinner as setEmptyData says; the empty
 * view's own ProgressBar, ImageView and TextViews are used, and those it lacks are added to it.
 */
public class CustomRecyclerView extends RecyclerView {

    private View emptyView;
    private ProgressBar pbEmpty;
    private ImageView ivEmpty;
    private TextView tvEmptyTitle;
    private TextView tvEmptyMessage;

    private String emptyTitle = "";
    private String emptyMessage = "";
    private int emptyIcon = 0;
    private boolean showProgress = false;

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

    public CustomRecyclerView(@NonNull Context context) {
        super(context);
    }

    public CustomRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        Adapter oldAdapter = getAdapter();
        if (oldAdapter != null) {
            oldAdapter.unregisterAdapterDataObserver(emptyObserver);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(emptyObserver);
        }
        checkIfEmpty();
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        findEmptyViews();
        showEmptyData();
        checkIfEmpty();
    }

    public void setEmptyData(String message, boolean showProgress) {
        setEmptyData("", message, 0, showProgress);
    }

    public void setEmptyData(String message, int icon, boolean showProgress) {
        setEmptyData("", message, icon, showProgress);
    }

    public void setEmptyData(String title, String message, int icon, boolean showProgress) {
        this.emptyTitle = title;
        this.emptyMessage = message;
        this.emptyIcon = icon;
        this.showProgress = showProgress;
        showEmptyData();
    }

    private void checkIfEmpty() {
        if (emptyView == null) {
            return;
        }
        boolean empty = getAdapter() == null || getAdapter().getItemCount() == 0;
        emptyView.setVisibility(empty ? VISIBLE : GONE);
        setVisibility(empty ? GONE : VISIBLE);
    }

    private void showEmptyData() {
        if (tvEmptyMessage == null) {
            return;
        }
        tvEmptyTitle.setText(emptyTitle);
        tvEmptyTitle.setVisibility(isEmpty(emptyTitle) ? GONE : VISIBLE);
        tvEmptyMessage.setText(emptyMessage);
        tvEmptyMessage.setVisibility(isEmpty(emptyMessage) ? GONE : VISIBLE);
        if (emptyIcon != 0) {
            ivEmpty.setImageResource(emptyIcon);
        }
        ivEmpty.setVisibility(emptyIcon != 0 ? VISIBLE : GONE);
        pbEmpty.setVisibility(showProgress ? VISIBLE : GONE);
    }

    private static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }

    /**
     * Takes the empty view's first ProgressBar and ImageView and its TextViews (with one, it is the
     * message; with two or more, the first two are title and message), and adds any that are missing.
     */
    private void findEmptyViews() {
        pbEmpty = null;
        ivEmpty = null;
        tvEmptyTitle = null;
        tvEmptyMessage = null;
        if (!(emptyView instanceof ViewGroup)) {
            return;
        }
        ViewGroup group = (ViewGroup) emptyView;
        if (group.getChildCount() == 0 && group instanceof LinearLayout) {
            ((LinearLayout) group).setOrientation(LinearLayout.VERTICAL);
            ((LinearLayout) group).setGravity(Gravity.CENTER);
        }
        List<TextView> texts = new ArrayList<>();
        collectViews(group, texts);
        if (pbEmpty == null) {
            pbEmpty = new ProgressBar(getContext());
            group.addView(pbEmpty, 0);
        }
        if (ivEmpty == null) {
            ivEmpty = new ImageView(getContext());
            group.addView(ivEmpty, group.indexOfChild(pbEmpty) + 1);
        }
        if (texts.size() >= 2) {
            tvEmptyTitle = texts.get(0);
            tvEmptyMessage = texts.get(1);
        } else if (texts.size() == 1) {
            tvEmptyMessage = texts.get(0);
            ViewGroup parent = (ViewGroup) tvEmptyMessage.getParent();
            tvEmptyTitle = newTextView();
            parent.addView(tvEmptyTitle, parent.indexOfChild(tvEmptyMessage));
        } else {
            tvEmptyTitle = newTextView();
            group.addView(tvEmptyTitle);
            tvEmptyMessage = newTextView();
            group.addView(tvEmptyMessage);
        }
    }

    private void collectViews(ViewGroup group, List<TextView> texts) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof ProgressBar && pbEmpty == null) {
                pbEmpty = (ProgressBar) child;
            } else if (child instanceof ImageView && ivEmpty == null) {
                ivEmpty = (ImageView) child;
            } else if (child instanceof TextView) {
                texts.add((TextView) child);
            } else if (child instanceof ViewGroup) {
                collectViews((ViewGroup) child, texts);
            }
        }
    }

    private TextView newTextView() {
        TextView textView = new TextView(getContext());
        textView.setGravity(Gravity.CENTER);
        return textView;
    }
}
