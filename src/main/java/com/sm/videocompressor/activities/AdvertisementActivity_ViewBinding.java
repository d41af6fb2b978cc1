/*
 * Connects AdvertisementActivity's annotated fields to the views in its layout and routes taps on
 * the ad-provider row to onViewClicked. The constructor looks up each view by id and assigns it to
 * the matching field. It also keeps the clickable row in rlAdsView so unbind can detach its
 * listener.
 */
package com.sm.videocompressor.activities;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.common.module.view.CustomRecyclerView;
import com.sm.videocompressor.R;

public class AdvertisementActivity_ViewBinding implements Unbinder {
  private AdvertisementActivity target;

  private View rlAdsView;

  public AdvertisementActivity_ViewBinding(final AdvertisementActivity target, View source) {
    this.target = target;

    View view;
    target.rvAdvertise = Utils.findRequiredViewAsType(source, R.id.rvAdvertise, "field 'rvAdvertise'", CustomRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.rlAdsbyAdtorque, "field 'rlAdsbyAdtorque' and method 'onViewClicked'");
    target.rlAdsbyAdtorque = Utils.castView(view, R.id.rlAdsbyAdtorque, "field 'rlAdsbyAdtorque'", RelativeLayout.class);
    rlAdsView = view;
    // The debouncing listener keeps rapid repeat taps from each opening the privacy page.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.llEmptyViewMain = Utils.findRequiredViewAsType(source, R.id.llEmptyViewMain, "field 'llEmptyViewMain'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    AdvertisementActivity target = this.target;
    // Clearing target first makes a second unbind call throw instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvAdvertise = null;
    target.rlAdsbyAdtorque = null;
    target.llEmptyViewMain = null;

    // The kept row reference is needed here, since target.rlAdsbyAdtorque was already nulled
    // above.
    rlAdsView.setOnClickListener(null);
    rlAdsView = null;
  }
}
