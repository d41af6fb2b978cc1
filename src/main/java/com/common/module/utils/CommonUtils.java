package com.common.module.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Intent keys of the gallery picker and the date texts it gives each MediaStore row.
 */
public class CommonUtils {
    /** One picked path (single-type mode). */
    public static final String PATH = "path";
    /** The ordered FinalImageModel list (multi-select mode). */
    public static final String imagesList = "imagesList";
    /** True when AdjustImagesActivity was left with Next, so the list goes straight back. */
    public static final String ACTION_DONE = "actionDone";

    /**
     * MediaStore's DATE_MODIFIED, in seconds since the epoch, as a date text.
     */
    public static String convertDate(long dateInSeconds) {
        return new SimpleDateFormat("dd MMM yyyy", Locale.getDefault()).format(new Date(dateInSeconds * 1000L));
    }

    /**
     * MediaStore's DATE_TAKEN, in milliseconds since the epoch, as a day text.
     */
    public static String getDateInDayFormat(long dateInMillis) {
        return new SimpleDateFormat("EEEE, dd MMM yyyy", Locale.getDefault()).format(new Date(dateInMillis));
    }
}
