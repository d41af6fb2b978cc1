/*
 * Connects the fragment's two view fields to views found by id in the inflated layout, and clears
 * them again on unbind. Lookups use ButterKnife's required-view helper, which throws when an id is
 * missing or the view has another type; unbind may run once, and a second call throws
 * IllegalStateException.
 */
package com.sm.videocompressor.fragments;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.common.module.view.CustomRecyclerView;
import com.sm.videocompressor.R;

public class SavedItemFragment_ViewBinding implements Unbinder {
  private SavedItemFragment target;

  public SavedItemFragment_ViewBinding( final SavedItemFragment target, View source) {
    this.target = target;

    target.rvVideoList = Utils.findRequiredViewAsType(source, R.id.rvVideoList, "field 'rvVideoList'", CustomRecyclerView.class);
    target.llEmptyViewMain = Utils.findRequiredViewAsType(source, R.id.llEmptyViewMain, "field 'llEmptyViewMain'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SavedItemFragment t = target;
    if (t == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    t.rvVideoList = null;
    t.llEmptyViewMain = null;
  }
}
