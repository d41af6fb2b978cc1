package com.module.utils;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.module.R;

/**
 * Dialogs shared by the maker's apps.
 */
public class Utils {

    /**
     * Asks the user to rate the app; the rate button runs the listener.
     */
    public static void showRateAppDialog(Activity activity, View.OnClickListener onClickListener) {
        showDialog(activity, R.string.rate_app_msg, R.string.rate_now, onClickListener);
    }

    /**
     * Offers the ad-free purchase; the buy button runs the listener.
     */
    public static void showDialogBuyAdFree(Activity activity, View.OnClickListener onClickListener) {
        showDialog(activity, R.string.buy_ad_free_msg, R.string.buy, onClickListener);
    }

    private static void showDialog(Activity activity, int message, int positiveText, View.OnClickListener onClickListener) {
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.app_name)
                .setMessage(message)
                .setPositiveButton(positiveText, null)
                .setNegativeButton(R.string.cancel, null)
                .show();
        View positive = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        positive.setOnClickListener(v -> {
            dialog.dismiss();
            onClickListener.onClick(v);
        });
    }
}
