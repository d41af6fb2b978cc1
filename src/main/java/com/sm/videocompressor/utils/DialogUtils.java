/*
 * Builds and shows modal dialogs from layout resources: update prompts, a confirmation before
 * opening another app's store page, connectivity and playback errors, discard-changes and delete
 * confirmations. Most of them size their window to 90% of AppConfig.screenWidth over a transparent
 * background, so AppUtils.applyScreenSize must run first. Caller actions come in as a
 * View.OnClickListener bound to the positive button. Whether the dialog closes before or after
 * that callback differs per dialog.
 */
package com.sm.videocompressor.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.common.module.model.AdsOfThisCategory;
import com.sm.videocompressor.R;

public class DialogUtils {

    /**
     * Both buttons cancel the dialog, and Update Now first opens the store through
     * AppUtils.openPlayStore. The dialog is local and has no cancel listener, so cancel works here
     * like dismiss.
     */
    public static void showUpdateCheckDialog(Context context) {
        Dialog dialog;
        (dialog = new Dialog(context)).setContentView(R.layout.dialog_update_check_temp);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        Window window;
        // Without a window the dialog keeps its default size and background.
        if ((window = dialog.getWindow()) != null) {
            layoutParams.copyFrom(window.getAttributes());
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            // Width is screenWidth minus a tenth of it with integer division, so 1080 gives 1080 -
            // 108 = 972 px. If screenWidth is still 0, the width is 0.
            layoutParams.width = AppConfig.screenWidth - AppConfig.screenWidth / 10;
            window.setAttributes(layoutParams);
        }

        TextView tvUpdateNow;
        (tvUpdateNow = dialog.findViewById(R.id.tvUpdateNow)).setOnClickListener((v) -> onUpdateNowClick(context, dialog, v));
        TextView tvLater = dialog.findViewById(R.id.tvLater);
        tvLater.setOnClickListener((v) -> cancelOnLater(dialog, v));
        // This blocks only outside taps. The back button can still cancel the dialog.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * The store opens before the dialog closes, so the context is still in use when startActivity
     * runs.
     */
    private static void onUpdateNowClick(Context context, Dialog dialog, View v) {
        AppUtils.openPlayStore(context);
        dialog.cancel();
    }

    private static void cancelOnLater(Dialog dialog, View v) {
        dialog.cancel();
    }

    /**
     * latestVersion is appended right after the new_version text with no separator, so it must
     * carry its own spacing. The Update button gets onClickListener as is and does not close the
     * dialog itself.
     */
    public static void showAppUpdateDialog(Context context, String latestVersion, View.OnClickListener onClickListener) {
        Dialog dialog;
        (dialog = new Dialog(context)).setContentView(R.layout.dialog_app_update_available);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        Window window;
        if ((window = dialog.getWindow()) != null) {
            layoutParams.copyFrom(window.getAttributes());
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.width = AppConfig.screenWidth - AppConfig.screenWidth / 10;
            window.setAttributes(layoutParams);
        }

        TextView tvAppVersion;
        TextView tvUpdateNow;
        (tvAppVersion = dialog.findViewById(R.id.tvAppVersion)).setText(context.getResources().getString(R.string.new_version).concat(latestVersion));
        (tvUpdateNow = dialog.findViewById(R.id.tvUpdateNow)).setOnClickListener(onClickListener);
        TextView tvLater = dialog.findViewById(R.id.tvLater);
        // Later only cancels, so the caller's listener runs only from the Update button.
        tvLater.setOnClickListener((v) -> dismissUpdateLater(dialog, v));
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    private static void dismissUpdateLater(Dialog dialog, View v) {
        dialog.cancel();
    }

    /**
     * The Yes button closes the dialog and then hands the click to the caller. The ad model
     * supplies the logo, the name and the text of the description.
     */
    public static void showNavigatePlayStoreDialog(Activity activity, AdsOfThisCategory adsOfThisCategory, View.OnClickListener onClickListener) {
        Dialog dialog;
        (dialog = new Dialog(activity)).setContentView(R.layout.dialog_navigate_playstore);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        Window window;
        if ((window = dialog.getWindow()) != null) {
            layoutParams.copyFrom(window.getAttributes());
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.width = AppConfig.screenWidth - AppConfig.screenWidth / 10;
            window.setAttributes(layoutParams);
        }

        AppCompatImageView ivAdvAppLogo = dialog.findViewById(R.id.ivAdvAppLogo);
        AppCompatTextView tvAdvAppName = dialog.findViewById(R.id.tvAdvAppName);
        AppCompatTextView tvAdvDescription = dialog.findViewById(R.id.tvAdvDescription);
        AppCompatTextView tvYes = dialog.findViewById(R.id.tvYes);
        AppCompatTextView tvNo = dialog.findViewById(R.id.tvNo);
        MediaUtils.loadImage(ivAdvAppLogo, adsOfThisCategory.getAppLogo(), adsOfThisCategory.getAppName(), tvAdvAppName, activity);
        // The app name is inserted between the two string resources with no added separator, so
        // those resources must carry their own spacing.
        tvAdvDescription.setText(activity.getResources().getString(R.string.are_you_sure_you_want_to_open).concat(adsOfThisCategory.getAppName()).concat(activity.getResources().getString(R.string.in_playstore)));
        tvYes.setOnClickListener((v) -> confirmOpenPlayStore(dialog, onClickListener, v));
        tvNo.setOnClickListener((v) -> dismissOnNo(dialog, v));
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * The dialog is dismissed before the callback, so the callback runs with the dialog already
     * gone. The View passed on is the Yes button.
     */
    private static void confirmOpenPlayStore(Dialog dialog, View.OnClickListener onClickListener, View v) {
        dialog.dismiss();
        onClickListener.onClick(v);
    }

    private static void dismissOnNo(Dialog dialog, View v) {
        dialog.dismiss();
    }

    /**
     * The close icon is the only button. Outside taps and back also close the dialog, because
     * outside-touch cancel is left at its default.
     */
    public static void showInternetConnectionDialog(Context context) {
        Dialog dialog;
        (dialog = new Dialog(context)).setContentView(R.layout.dialog_internet_connection);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        Window window;
        if ((window = dialog.getWindow()) != null) {
            layoutParams.copyFrom(window.getAttributes());
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.width = AppConfig.screenWidth - AppConfig.screenWidth / 10;
            window.setAttributes(layoutParams);
        }

        AppCompatImageView ivClose;
        (ivClose = dialog.findViewById(R.id.ivClose)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * The single button just cancels. No callback reaches the caller.
     */
    public static void showVideoPlayingErrorDialog(Context context) {
        Dialog dialog;
        (dialog = new Dialog(context)).setContentView(R.layout.dialog_video_playing_error);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        Window window;
        if ((window = dialog.getWindow()) != null) {
            layoutParams.copyFrom(window.getAttributes());
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.width = AppConfig.screenWidth - AppConfig.screenWidth / 10;
            window.setAttributes(layoutParams);
        }

        dialog.findViewById(R.id.tvAllow).setOnClickListener((v) -> cancelOnAllow(dialog, v));
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    private static void cancelOnAllow(Dialog dialog, View v) {
        dialog.cancel();
    }

    /**
     * title must be non-null. An empty string keeps the title defined in the layout.
     */
    public static void showLostDataDialog(String title, Context context, View.OnClickListener onClickListener) {
        Dialog dialog;
        (dialog = new Dialog(context)).setContentView(R.layout.dialog_lost_data_confirmation);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        Window window;
        if ((window = dialog.getWindow()) != null) {
            layoutParams.copyFrom(window.getAttributes());
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.width = AppConfig.screenWidth - AppConfig.screenWidth / 10;
            window.setAttributes(layoutParams);
        }

        AppCompatTextView tvTitle;
        // A null title would throw here.
        if (!title.isEmpty()) {
            (tvTitle = dialog.findViewById(R.id.dialogTitle)).setText(title);
        }

        AppCompatTextView tvDiscard = dialog.findViewById(R.id.tvDiscard);
        AppCompatTextView tvCancel = dialog.findViewById(R.id.tvCancel);
        dialog.setCanceledOnTouchOutside(false);
        tvCancel.setOnClickListener((v) -> dismissOnCancel(dialog, v));
        // The listener runs before the dismiss, so the dialog is still showing while the discard
        // action executes.
        tvDiscard.setOnClickListener((v) -> onDiscardClick(onClickListener, dialog, v));
        dialog.show();
    }

    private static void dismissOnCancel(Dialog dialog, View v) {
        dialog.dismiss();
    }

    private static void onDiscardClick(View.OnClickListener onClickListener, Dialog dialog, View v) {
        onClickListener.onClick(v);
        dialog.dismiss();
    }

    /**
     * No size is set here, so the width comes from the layout and the window defaults. The dialog
     * has only a Yes button. Back or an outside tap closes it without calling the listener.
     */
    public static void showAlertVideoDialog(Context context, View.OnClickListener onClickListener) {
        Dialog dialog;
        (dialog = new Dialog(context)).setContentView(R.layout.dialog_alert_video);
        // getWindow is used without a null check here, unlike the other dialogs.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.findViewById(R.id.tvYes).setOnClickListener((v) -> onAlertYesClick(onClickListener, dialog, v));
        dialog.show();
    }

    private static void onAlertYesClick(View.OnClickListener onClickListener, Dialog dialog, View v) {
        onClickListener.onClick(v);
        dialog.cancel();
    }

    /**
     * OK runs the caller's listener and then cancels, and Cancel only cancels. Outside-touch
     * cancel is left at its default, so an outside tap closes the dialog without deleting.
     */
    public static void showDeleteConfirmationDialog(Context context, View.OnClickListener onClickListener) {
        Dialog dialog;
        (dialog = new Dialog(context)).setContentView(R.layout.dialog_delete_confirmation);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        Window window;
        if ((window = dialog.getWindow()) != null) {
            layoutParams.copyFrom(window.getAttributes());
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.width = AppConfig.screenWidth - AppConfig.screenWidth / 10;
            window.setAttributes(layoutParams);
        }

        AppCompatTextView btnCancel;
        AppCompatTextView btnOk;
        (btnOk = dialog.findViewById(R.id.btnOk)).setOnClickListener((v) -> onDeleteOkClick(onClickListener, dialog, v));
        (btnCancel = dialog.findViewById(R.id.btnCancel)).setOnClickListener((v) -> cancelOnDeleteCancel(dialog, v));
        dialog.show();
    }

    /**
     * The caller's action finishes before the dialog closes.
     */
    private static void onDeleteOkClick(View.OnClickListener onClickListener, Dialog dialog, View v) {
        onClickListener.onClick(v);
        dialog.cancel();
    }

    private static void cancelOnDeleteCancel(Dialog dialog, View v) {
        dialog.cancel();
    }
}
