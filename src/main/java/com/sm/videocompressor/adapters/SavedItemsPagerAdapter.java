/*
 * Supplies one tab page per entry of the tab_item string array. Each SavedItemFragment is built
 * the first time it is requested and reused after that, and the same array supplies the tab
 * titles.
 */
package com.sm.videocompressor.adapters;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.sm.videocompressor.R;
import com.sm.videocompressor.fragments.SavedItemFragment;

import java.util.ArrayList;

public class SavedItemsPagerAdapter extends FragmentPagerAdapter {
    private ArrayList<Fragment> fragments;
    private String[] titles;
    private int count;

    public SavedItemsPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        fragments = new ArrayList<>();
        titles = context.getResources().getStringArray(R.array.tab_item);
        count = titles.length;
        // Filling the list with nulls makes it as long as the tab count, so getItem can test and
        // set each slot by index.
        for (int j = 0; j < count; j++) {
            fragments.add(null);
        }
    }

    @Override
    public Fragment getItem(int pos) {
        if (fragments.get(pos) == null) {
            fragments.set(pos, SavedItemFragment.newInstance(pos));
        }
        return fragments.get(pos);
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public CharSequence getPageTitle(int pos) {
        return titles[pos];
    }
}
