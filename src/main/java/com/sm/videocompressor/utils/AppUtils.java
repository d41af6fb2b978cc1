/*
 * Static Android helpers that build and launch share, store, settings and splash intents, post
 * notifications, check connectivity and install source, parse and format durations and file sizes,
 * and toggle view state. The methods are independent, and applyScreenSize is the only one that
 * writes shared state: it stores the display size in AppConfig.screenWidth/screenHeight, which
 * DialogUtils reads for dialog width, so it must run before those dialogs are shown or they see 0.
 * createShareIntent feeds shareMedia, and createSplashIntent produces an intent suited to pass
 * into showNotification.
 */
package com.sm.videocompressor.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.sm.videocompressor.R;
import com.sm.videocompressor.activities.SplashActivity;
import com.sm.videocompressor.utils.log.Logger;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppUtils {

    public static Intent createShareIntent(Context context, Uri uri) {
        Intent intent;
        (intent = new Intent("android.intent.action.SEND")).putExtra("android.intent.extra.TEXT", context.getString(R.string.share_image_msg) + " https://play.google.com/store/apps/details?id=" + context.getPackageName());
        intent.putExtra("android.intent.extra.STREAM", uri);
        return intent;
    }

    /**
     * On API 21+ only the active network is checked, and a connecting network counts as online.
     * Below that every network is scanned and only the CONNECTED state counts. An exception during
     * the check returns false.
     */
    public static boolean isInternetConnected(Context context) {
        boolean isInternetConnected = false;

        // Falls back to the given context when the application context lookup fails
        ConnectivityManager connectivityManager;
        try {
            connectivityManager = (ConnectivityManager) context.getApplicationContext().getSystemService("connectivity");
        } catch (Exception e) {
            e.printStackTrace();
            try {
                connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
            } catch (Exception e1) {
                e1.printStackTrace();
                // A null manager skips both checks, so the method returns false.
                connectivityManager = null;
            }
        }

        try {
            NetworkInfo netInfo;
            if (connectivityManager != null) {

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    if ((netInfo = connectivityManager.getActiveNetworkInfo()) != null && netInfo.isConnectedOrConnecting()) {
                        isInternetConnected = true;
                    }
                } else {
                    NetworkInfo[] netInfos;
                    if ((netInfos = connectivityManager.getAllNetworkInfo()) != null) {
                        // Stops at the first connected network and logs its type name.
                        for (NetworkInfo networkInfo : netInfos) {
                            if (networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                                Logger.log("Utils", "isConnectingToInternet: NETWORKNAME=" + networkInfo.getTypeName());
                                isInternetConnected = true;
                                break;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return isInternetConnected;
    }


    /**
     * Stores the default display's size in pixels in AppConfig. If the window service is missing,
     * the previous values stay, which are 0 at startup.
     */
    @TargetApi(13)
    public static void applyScreenSize(Context context) {
        WindowManager windowManager;
        if ((windowManager = (WindowManager) context.getSystemService("window")) == null) {
            return;
        }

        Display display = windowManager.getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);

        AppConfig.screenWidth = point.x;
        AppConfig.screenHeight = point.y;
    }

    /**
     * Tries the market: scheme first. If no app handles it, the same listing opens as an http URL,
     * and that fallback start is not wrapped, so its own ActivityNotFoundException would reach the
     * caller.
     */
    public static void openPlayStore(Context context) {
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + context.getPackageName()));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            intent.addFlags(1476919296);
        } else {
            intent.addFlags(1476395008);
        }

        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/apps/details?id=" + context.getPackageName())));
        }

    }

    /**
     * The caller's text comes first, then a blank line and the store listing URL, shown through a
     * chooser titled "Share".
     */
    public static void shareAppText(Context context, String url) {
        Intent intent;
        (intent = new Intent()).setAction("android.intent.action.SEND");
        intent.putExtra("android.intent.extra.TEXT", url + "\n\nhttps://play.google.com/store/apps/details?id=" + context.getPackageName());
        intent.setType("text/plain");
        context.startActivity(Intent.createChooser(intent, "Share"));
    }


    /**
     * A positive pickerCode starts the settings screen for a result, so the activity's
     * onActivityResult gets that code when the user comes back; 0 or less just starts it.
     */
    public static void openAppSettings(Activity activity, int pickerCode) {
        Intent intent;
        (intent = new Intent()).setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        if (pickerCode > 0) {
            activity.startActivityForResult(intent, pickerCode);
        } else {
            activity.startActivity(intent);
        }

    }

    /**
     * NEW_TASK together with CLEAR_TASK clears the existing task, so the splash screen becomes its
     * only activity. The boolean extra under AppConfig.launchedFromNotifKey marks the launch as
     * coming from a notification.
     */
    public static Intent createSplashIntent(Context context) {
        Intent intent;
        (intent = new Intent(context, SplashActivity.class)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra(AppConfig.launchedFromNotifKey, true);
        return intent;
    }

    /**
     * Reusing a notificationId replaces the notification already shown with that id. The channelId
     * is passed to both the channel and the builder, so they always match.
     */
    public static void showNotification(Context context, String channelId, int notificationId, String title, String text, Intent intent) {
        NotificationManager notificationManager;
        if ((notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)) == null) {
            return;
        }

        // FLAG_ONE_SHOT lets the content intent be sent only once. setAutoCancel below removes the
        // notification when it is tapped.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_ONE_SHOT);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        int colorPrimary = ContextCompat.getColor(context, R.color.colorPrimary);
        // From API 26 a channel is created on every call. The platform accepts a repeated id and
        // keeps the existing channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel;
            (notificationChannel = new NotificationChannel(channelId, context.getString(R.string.scheduled_notification), NotificationManager.IMPORTANCE_DEFAULT)).setDescription(context.getString(R.string.scheduled_notification));
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.BLUE);
            notificationChannel.enableVibration(true);
            notificationChannel.setShowBadge(true);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        NotificationCompat.Builder builder;
        (builder = new NotificationCompat.Builder(context, channelId)).setSmallIcon(R.drawable.ic_notification);
        builder.setContentTitle(title).setContentText(text);
        builder.setStyle(new NotificationCompat.BigTextStyle().bigText(text));
        builder.setAutoCancel(true);
        builder.setSound(defaultSoundUri);
        builder.setDefaults(NotificationCompat.DEFAULT_ALL);
        builder.setColor(colorPrimary);
        builder.setContentIntent(resultPendingIntent);
        notificationManager.notify(notificationId, builder.build());
    }

    /**
     * The installer name must equal one of the two listed package names exactly. A null installer
     * gives false.
     */
    public static boolean isInstalledFromStore(Context context) {
        boolean isInstalledFromStore = false;

        ArrayList<String> validInstallers;
        String installer;
        if ((installer = context.getPackageManager().getInstallerPackageName(context.getPackageName())) != null && (validInstallers = new ArrayList<>(Arrays.asList("com.android.vending", "com.google.android.feedback"))).contains(installer)) {
            isInstalledFromStore = true;
        }

        return isInstalledFromStore;
    }

    /**
     * Group 1 must hold four numeric fields split by ':' or '.', or parsing throws. No match
     * returns 0. "01:02:03.45" gives 3,600,000 + 120,000 + 3,000 + 450 = 3,723,450, because the
     * last field holds hundredths of a second.
     */
    public static Long parseDurationMillis(String duration, Pattern pattern) {
        Matcher matcher;
        if ((matcher = pattern.matcher(duration)).find()) {
            String[] array;
            // String.valueOf turns a null group into "null", which makes parseLong throw. Fields
            // after the fourth are ignored.
            Long milliseconds = TimeUnit.HOURS.toMillis(Long.parseLong((array = String.valueOf(matcher.group(1)).split("[:.]"))[0])) + TimeUnit.MINUTES.toMillis(Long.parseLong(array[1])) + TimeUnit.SECONDS.toMillis(Long.parseLong(array[2])) + Long.parseLong(array[3]) * 10;
            return milliseconds;
        } else {
            return 0L;
        }
    }


    /**
     * The thresholds are strictly greater than, so 1,024 bytes prints "1024 B" and 1,048,576 bytes
     * prints "1024 KB". 1,572,864 bytes gives 1.5 and prints "1.5 MB". "#.##" keeps at most two
     * decimals and drops trailing zeros. A directory or a missing path throws.
     */
    public static String formatFileSize(File file) {
        DecimalFormat format = new DecimalFormat("#.##");
        if (!file.isFile()) {
            throw new IllegalArgumentException("Expected a file");
        }
        double size = file.length();
        double megabyte = 1048576L;
        if (size > megabyte) {
            return format.format(size / megabyte) + " MB";
        }
        double kilobyte = 1024L;
        if (size > kilobyte) {
            return format.format(size / kilobyte) + " KB";
        }
        return format.format(size) + " B";
    }

    /**
     * Seconds are not split into minutes. 83,456 ms gives 83 seconds and 456 / 10 = 45 hundredths,
     * so "83.45". 5,070 ms gives "05.07".
     */
    public static String formatDuration(long durationMillis) {
        String durationInSeconds = padTwoDigits(durationMillis / 1000L);
        String hundredths = padTwoDigits(durationMillis % 1000L / 10L);
        return durationInSeconds + "." + hundredths;
    }

    /**
     * Only values from 0 to 9 get a leading zero. Larger values are returned unchanged.
     */
    private static String padTwoDigits(long number) {
        return number > 9L ? String.valueOf(number) : "0" + number;
    }


    /**
     * Shows gray_trans when selected and white otherwise, so a reused row always gets reset to one
     * of the two.
     */
    public static void setBackgroundByState(Context context, RelativeLayout layout, boolean isSelected) {
        if (isSelected) {
            layout.setBackgroundColor(ContextCompat.getColor(context, R.color.gray_trans));
        } else {
            layout.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        }
    }


    /**
     * uri takes priority over the list. A one-item list goes through createShareIntent and so also
     * carries the text, while a longer list uses ACTION_SEND_MULTIPLE with streams only. If both
     * are null, nothing is shared: the null intent makes setType throw and the catch absorbs it,
     * as it does any failure to start the chooser.
     */
    public static void shareMedia(Context context, Uri uri, ArrayList<Uri> uriArrayList) {
        Intent shareIntent = null;
        try {
            if (uri != null) {
                shareIntent = createShareIntent(context, uri);
            } else if (uriArrayList != null) {
                if (uriArrayList.size() == 1) {
                    shareIntent = createShareIntent(context, uriArrayList.get(0));
                } else {
                    shareIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
                    shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uriArrayList);
                }
            }

            shareIntent.setType("video/*");
            context.startActivity(Intent.createChooser(shareIntent, context.getString(R.string.share_image_msg)));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only for packages that have a launcher intent. An installed package with no
     * launchable activity reports false.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        return context.getPackageManager().getLaunchIntentForPackage(packageName) != null;
    }


    /**
     * Sets the view first, then recurses depth-first into every child. Disabling a ViewGroup alone
     * leaves its children enabled.
     */
    public static void setEnabledRecursive(View view, boolean enabled) {
        view.setEnabled(enabled);
        if (view instanceof ViewGroup) {
            int count = ((ViewGroup) view).getChildCount();
            for (int i = 0; i < count; i++) {
                setEnabledRecursive(((ViewGroup) view).getChildAt(i), enabled);
            }
        }
    }
}
