/*
 * Shows saved videos in tabs, one SavedItemFragment page per title in R.array.tab_item, and runs
 * multi-select, share and delete on whichever page is current. The ViewPager and the tabs are
 * linked both ways. On each tab change the previous page's selection is reset and currentFragment
 * switches to the new page. Fragments report their selection back through setSelectionVisibility
 * and setSelectAllIcon, which show the action buttons and track allSelected. Back first clears an
 * active selection; otherwise it leaves, going to MainActivity when the screen was opened with a
 * position extra.
 */
package com.sm.videocompressor.activities;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.tabs.TabLayout;
import com.sm.videocompressor.R;
import com.sm.videocompressor.adapters.SavedItemsPagerAdapter;
import com.sm.videocompressor.interfaces.DoneCallback;
import com.sm.videocompressor.utils.ActivityUtils;
import com.sm.videocompressor.datalayers.model.VideoSavedModel;
import com.sm.videocompressor.fragments.SavedItemFragment;

import java.util.ArrayList;

public class VideoSavedListActivity extends BaseActivity {
    @BindView(R.id.tbMain)
    Toolbar tbMain;
    @BindView(R.id.ivBack)
    AppCompatImageView ivBack;
    @BindView(R.id.tbSavedItem)
    TabLayout tbSavedItem;
    @BindView(R.id.vpSavedItem)
    ViewPager vpSavedItem;
    @BindView(R.id.rlAds)
    RelativeLayout rlAds;
    @BindView(R.id.ivSelectAll)
    AppCompatImageView ivSelectAll;
    @BindView(R.id.ivShare)
    AppCompatImageView ivShare;
    @BindView(R.id.llButtonForSelection)
    LinearLayout llButtonForSelection;
    @BindView(R.id.ivDelete)
    AppCompatImageView ivDelete;

    ArrayList<VideoSavedModel> savedItems = new ArrayList<>();
    String[] tabTitles;
    SavedItemsPagerAdapter pagerAdapter;
    /**
     * Whether the current page has every item selected. selectAll and deselectAll set it, and
     * setSelectAllIcon overwrites it.
     */
    private boolean allSelected;
    SavedItemFragment currentFragment;
    /**
     * Index of the tab that was current before the latest change; it starts at 0.
     */
    private int selectedTab;
    /**
     * Defaults to 0 when the "position" extra is absent. hasPositionExtra records whether the
     * extra was present, which decides where back leads.
     */
    private int initialPosition;
    private boolean hasPositionExtra;

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_video_saved_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupViews();
    }

    private void setupViews() {
        ActivityUtils.loadBanner(rlAds, this);
        ActivityUtils.setupAds(this);
        setupToolbar(tbMain);
        // The extras must be read before setupTabs, which uses initialPosition to choose the first
        // page.
        readIntentExtras();
        setupTabs();
    }

    private void readIntentExtras() {
        initialPosition = getIntent().getIntExtra("position", 0);
        hasPositionExtra = getIntent().hasExtra("position");
    }

    private void setupTabs() {
        tabTitles = getResources().getStringArray(R.array.tab_item);
        for (String title : tabTitles) {
            tbSavedItem.addTab(tbSavedItem.newTab().setText(title));
        }
        pagerAdapter = new SavedItemsPagerAdapter(getSupportFragmentManager(), this);
        vpSavedItem.setAdapter(pagerAdapter);
        // Pager swipes move the tab indicator, and the tab listener below moves the pager, so the
        // two stay in sync both ways.
        vpSavedItem.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tbSavedItem));
        tbSavedItem.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                vpSavedItem.setCurrentItem(position);
                // The old fragment is fetched before selectedTab is overwritten. For example,
                // moving from tab 0 to tab 2 resets tab 0's selection, makes tab 2 current and
                // asks it to report its count.
                SavedItemFragment oldFragment = (SavedItemFragment) pagerAdapter.getItem(selectedTab);
                selectedTab = position;
                currentFragment = (SavedItemFragment) pagerAdapter.getItem(position);
                oldFragment.resetSelection();
                currentFragment.updateActivityCount();
                hideSelectionButtons();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        vpSavedItem.setCurrentItem(initialPosition);
        // currentFragment is set for the starting page, so the selection actions work before any
        // tab change.
        currentFragment = (SavedItemFragment) pagerAdapter.getItem(initialPosition);
    }

    public void hideSelectionButtons() {
        llButtonForSelection.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        if (getSelectedCount() == 0) {
            if (!hasPositionExtra) {
                super.onBackPressed();
                ActivityUtils.applyTransition(this);
            } else {
                openMainActivity();
            }
        } else
            deselectAll();
    }

    private int getSelectedCount() {
        // Counts as zero when no page is current, so back then leaves the screen.
        if (currentFragment != null)
            return currentFragment.getSelectedCount();
        else return 0;
    }

    private void openMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        // CLEAR_TOP brings an existing MainActivity to the front and removes the screens above it.
        // This activity is finished either way.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
        ActivityUtils.applyTransition(this);
    }

    @Override
    protected DoneCallback getActivityCallback() {
        return null;
    }

    @OnClick({R.id.ivBack, R.id.ivSelectAll, R.id.ivDelete, R.id.ivShare})
    public void onClick(View view) {
        // One handler serves four ids. ivBack goes through onBackPressed, so a back tap also
        // clears any selection first.
        switch (view.getId()) {
            case R.id.ivBack:
                onBackPressed();
                break;
            case R.id.ivSelectAll:
                toggleSelectAll();
                break;
            case R.id.ivDelete:
                deleteSelected();
                break;
            case R.id.ivShare:
                shareSelected();
                break;
        }
    }

    private void shareSelected() {
        if (currentFragment != null) {
            currentFragment.shareSelectedFiles();
            // The selection is cleared right after the share request, which also hides the action
            // buttons.
            deselectAll();
        }
    }

    private void deleteSelected() {
        // Only asks the fragment to confirm; the selection is not cleared here.
        if (currentFragment != null) currentFragment.confirmDelete();
    }


    /**
     * Switches between select-all and clear, then recolours the icon from the updated allSelected.
     * For example, false leads to selectAll, which sets true, and the icon is tinted black.
     */
    private void toggleSelectAll() {
        if (currentFragment != null) {
            if (!allSelected)
                selectAll();
            else
                deselectAll();
            setSelectAllIcon(allSelected);
        }
    }

    /**
     * Expects currentFragment to be non-null. Each caller reaches this only when a fragment is
     * current, since a non-zero selection count requires one.
     */
    private void deselectAll() {
        currentFragment.clearSelection();
        allSelected = false;
        hideSelectionButtons();
    }

    private void selectAll() {
        currentFragment.selectAll();
        allSelected = true;
    }

    public void setSelectionVisibility(int selectedCount) {
        // Guards against the field being null, as it is after unbind.
        if (llButtonForSelection != null)
            if (selectedCount == 0) {
                llButtonForSelection.setVisibility(View.GONE);
            } else {
                llButtonForSelection.setVisibility(View.VISIBLE);
            }
    }

    /**
     * A black tint marks all selected and a white tint marks not. The method also syncs the
     * allSelected field, so the next toggle goes the other way.
     */
    public void setSelectAllIcon(boolean allSelected) {
        PorterDuffColorFilter colorFilter;
        if (allSelected) {
            colorFilter = new PorterDuffColorFilter(getResources().getColor(R.color.black), PorterDuff.Mode.SRC_ATOP);
            ivSelectAll.setColorFilter(colorFilter);
            this.allSelected = true;
        } else {
            colorFilter = new PorterDuffColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
            ivSelectAll.setColorFilter(colorFilter);
            this.allSelected = false;
        }
    }
}
