/*
 * Checks and requests runtime permissions and shows two non-cancelable explanation dialogs. In
 * each dialog, the allow and skip buttons close the dialog and then call the caller's listeners.
 * Both dialog methods store their dialog in one static field, which the button handlers and
 * dismissPermissionDialog use, so only the most recently shown dialog is reachable from here.
 * shouldShowRationale looks only at the first permission not yet granted.
 */
package com.sm.videocompressor.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.sm.videocompressor.R;
import com.sm.videocompressor.utils.log.Logger;

/**
 * Utility class for managing run time permission request and other process.
 */
public class PermissionUtils {

    /**
     * Each show call overwrites this field without dismissing an earlier dialog; only
     * dismissPermissionDialog sets it to null.
     */
    private static Dialog dialog;

    /**
     * Check whether all the permissions are already granted or not.
     */
    public static boolean hasPermissions(Context context, String[] permissions) {
        // Stops at the first permission not granted; an empty array returns true.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Requests permissions immediately
     */
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        // The outcome is delivered to the activity's onRequestPermissionsResult with the same
        // requestCode.
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    public static void showPermissionDialog(Activity activity, String permissionMsg, String purposeMsg, View.OnClickListener allowListener, View.OnClickListener skipListener) {
        dialog = new Dialog(activity);
        dialog.setContentView(R.layout.dialog_external_permisions);
        final WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        final Window window = dialog.getWindow();
        if (window != null) {
            // Copying the current attributes first keeps the window's other settings when only the
            // size is changed.
            lp.copyFrom(window.getAttributes());
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            // This replaces the MATCH_PARENT width set above, so the dialog takes nine tenths of
            // AppConfig.screenWidth; for example, 1080 minus 108 gives 972 pixels.
            lp.width = AppConfig.screenWidth - (AppConfig.screenWidth / 10);
            window.setAttributes(lp);
        }
        TextView tvAllow = dialog.findViewById(R.id.tvAllow);
        TextView tvSkip = dialog.findViewById(R.id.tvSkip);
        TextView tvMsg = dialog.findViewById(R.id.tvPermissionMsg);
        TextView tvPurposeMsg = dialog.findViewById(R.id.tvPurposePermissionMsg);
        tvMsg.setText(permissionMsg);
        tvPurposeMsg.setText(purposeMsg);
        // Back presses and outside taps cannot close it, so one of the two buttons has to.
        dialog.setCancelable(false);
        tvAllow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog closes before the listener runs, so a listener that opens another
                // dialog stores it in the field without this handler touching it.
                dialog.dismiss();
                allowListener.onClick(view);
            }
        });
        tvSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                skipListener.onClick(view);
            }
        });
        dialog.show();
    }

    public static void dismissPermissionDialog() {
        try {
            // Works when no dialog exists or it is already closed; the field is cleared in both
            // cases.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            Logger.log("hideDialogWhenDeniedPermission", "dismiss");
            dialog = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Get first denied permission.
     */
    private static String getFirstDeniedPermission(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return permission;
            }
        }
        // An empty string means every permission is granted; shouldShowRationale tests for it.
        return "";
    }

    /**
     * Checks if permission rationale dialog should be shown.
     */
    public static boolean shouldShowRationale(Activity activity, String[] permissions) {
        // Show rationale dialog when running on SDK >= 23 and if should show UI with rationale
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String firstDeniedPermission = getFirstDeniedPermission(activity, permissions);
            // Only the first denied permission is asked about, so the rationale for later ones is
            // not considered.
            return !TextUtils.isEmpty(firstDeniedPermission)
                    && activity.shouldShowRequestPermissionRationale(firstDeniedPermission);
        } else {
            // Below API 23 permissions are granted at install time, so there is never a rationale
            // to show.
            return false;
        }
    }

    public static void showCustomPermissionDialog(Activity activity, String rationaleMsgToSet, String permissionText, View.OnClickListener allowListener, View.OnClickListener skipListener) {
        dialog = new Dialog(activity);
        dialog.setContentView(R.layout.dialog_external_permisions_custom);
        final WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        final Window window = dialog.getWindow();
        if (window != null) {
            lp.copyFrom(window.getAttributes());
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.width = AppConfig.screenWidth - (AppConfig.screenWidth / 10);
            window.setAttributes(lp);
        }
        AppCompatTextView tvAllow = dialog.findViewById(R.id.tvAllow);
        AppCompatTextView tvSkip = dialog.findViewById(R.id.tvSkip);
        AppCompatTextView tvTitleMsg = dialog.findViewById(R.id.tvPermissionTitle);
        AppCompatTextView tvMsg = dialog.findViewById(R.id.tvPermissionMsg);
        tvMsg.setText(rationaleMsgToSet);
        // Calling isEmpty means permissionText must be non-null; an empty text keeps the layout's
        // own title.
        if (!permissionText.isEmpty()) {
            tvTitleMsg.setText(permissionText);
        }
        dialog.setCancelable(false);
        tvAllow.setOnClickListener(v -> onAllowClicked(allowListener, v));
        tvSkip.setOnClickListener(v -> onSkipClicked(skipListener, v));
        dialog.show();
    }

    /**
     * Reads the static field at click time, so it dismisses whichever dialog was stored last.
     */
    private static void onAllowClicked(View.OnClickListener allowListener, View v) {
        dialog.dismiss();
        allowListener.onClick(v);
    }

    private static void onSkipClicked(View.OnClickListener skipListener, View v) {
        dialog.dismiss();
        skipListener.onClick(v);
    }
}
