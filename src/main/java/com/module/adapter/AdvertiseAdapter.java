/*
 * Shows a list of ad entries in a RecyclerView, one inflated row per entry, and leaves what a tap
 * does to a subclass. Each bind reads the entry at its position and hands its logo and name, with
 * the row's icon and text views, to MediaUtils.loadImage. It then wires the row's click to
 * onClickOfAdvItem with that position and entry. updateList swaps the backing list and redraws
 * every row.
 */
package com.module.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.common.module.model.AdsOfThisCategory;
import com.sm.videocompressor.utils.MediaUtils;
import com.module.R;

import java.util.List;

public abstract class AdvertiseAdapter extends RecyclerView.Adapter<AdvertiseAdapter.MyViewHolder> {
    protected Activity context;
    /**
     * Backing list read by both the bind and the item count, so it must not be null; updateList
     * replaces it by reference.
     */
    List<AdsOfThisCategory> lstAdsThisCategory;

    public AdvertiseAdapter(Activity context,
                            List<AdsOfThisCategory> lstAdsThisCategory) {
        this.context = context;
        this.lstAdsThisCategory = lstAdsThisCategory;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false, since the RecyclerView adds the row itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.sm_item_add_view,parent,false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        AdsOfThisCategory adModel = lstAdsThisCategory.get(position);
        MediaUtils.loadImage(holder.ivAdvAppIcon,adModel.getAppLogo(),adModel.getAppName(),holder.tvAdvAppName,context);
        // The listener captures this bind's position and entry, so a tap reports the item the row
        // showed when it was last bound.
        holder.rlAppAdv.setOnClickListener(view -> onClickOfAdvItem(position,adModel));
    }

    @Override
    public int getItemCount() {
        return lstAdsThisCategory.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        AppCompatImageView ivAdvAppIcon;
        AppCompatTextView tvAdvAppName;
        RelativeLayout rlAppAdv;

        public MyViewHolder(View view) {
            super(view);
            ivAdvAppIcon=view.findViewById(R.id.ivAdvAppIcon);
            tvAdvAppName=view.findViewById(R.id.tvAdvAppName);
            // The click target is the view with id rlApp, not the row's root view.
            rlAppAdv  =view.findViewById(R.id.rlApp);
        }
    }

    public void updateList(List<AdsOfThisCategory> lstAdsThisCategory) {
        this.lstAdsThisCategory= lstAdsThisCategory;
        notifyDataSetChanged();
    }

    public abstract void onClickOfAdvItem(int position, AdsOfThisCategory adModel);

}
