package com.sm.videocompressor.utils;

import android.app.Activity;
import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Date;

import lombok.SneakyThrows;

/**
 * Utiliy class to perform operation for media related file or data.
 */

public class MediaUtils {

    public static void loadImage(ImageView imageView, String imageUrlLink, String description, TextView tvDescAd
            , Activity activity) {

        // A null text view or image view skips the whole call, including setting the description.
        if (tvDescAd == null || imageView == null) {
            return;
        }
        tvDescAd.setText(description);
        try {
            Glide.with(activity)
                    .load(imageUrlLink)
                    .thumbnail(0.2f)
                    .into(imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //save string in the data file
    public static void writeDataFile(Context context, String id) {
        FileWriter fileWriter;
        try {
            // FileWriter without an append flag replaces any earlier content of the file.
            fileWriter = new FileWriter(context.getApplicationInfo()
                    .dataDir + "/" + AppConfig.adDataFileName);
            fileWriter.write(id);
            fileWriter.flush();
            fileWriter.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    //read string from the data file
    public static String readDataFile(Context context) {
        try {
            File file = new File(context.getApplicationInfo()
                    .dataDir + "/" + AppConfig.adDataFileName);
            // A missing file is a FileNotFoundException, which is an IOException, so this also
            // returns "".
            FileInputStream fileInputStream = new FileInputStream(file);
            byte[] data = new byte[fileInputStream.available()];
            fileInputStream.read(data);
            fileInputStream.close();
            return new String(data);
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static void deleteDataFile(Context context) {
        final File file = new File(context.getApplicationInfo()
                .dataDir + "/" + AppConfig.adDataFileName);
        if (file.exists()) {
            file.delete();
        }
    }

    // get file uri to set with intent
    public static Uri getFileUri(File file, Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(context, "com.sm.videocompressor.provider", file);
        } else {
            return Uri.fromFile(file);
        }
    }

    // format duration in milliseconds as [h:]mm:ss
    public static String formatDuration(long duration) {
        // Example: 3,725,000 ms gives 1:02:05, and 65,000 ms gives 01:05 with no hour part.
        int hours = (int) (duration / (1000 * 60 * 60));
        int minutes = (int) ((duration % (1000 * 60 * 60)) / (1000 * 60));
        int seconds = (int) (((duration % (1000 * 60 * 60)) % (1000 * 60)) / 1000);

        String hoursString = hours > 0 ? hours + ":" : "";
        String secondsString = seconds < 10 ? "0" + seconds : "" + seconds;
        String minutesString = minutes < 10 ? "0" + minutes : "" + minutes;

        return hoursString + minutesString + ":" + secondsString;
    }

    /**
     * use this method to get a media file in the given directory, creating the directories first.
     * <p/>
     *
     * @param dirPath  directory path of file.
     * @param fileName file name.
     * @param isImage  flag for image or not.
     * @return file (null if the path is empty)
     */
    public static File createMediaFile(String dirPath, String fileName, boolean isImage) {
        // createDirectory uses mkdir, which makes only the last path level, so the root must exist
        // before dirPath is created.
        createDirectory(AppConfig.rootDirPath);//create project root directory.
        createDirectory(dirPath);
        // The result is the prefix plus fileName, for example "VID-" then yyMMdd_hhmmss then
        // fileName, so fileName should carry the extension.
        String file_path = dirPath + File.separator + createFileName(isImage) + fileName;

        if (TextUtils.isEmpty(file_path))
            return null;

        return new File(file_path);
    }

    /**
     * use this method to create directory.
     * <p/>
     *
     * @param folder_path folder's path to create.
     * @return created file.
     */
    public static File createDirectory(String folder_path) {
        // mkdir creates only the last level and its result is ignored. The returned File may
        // therefore not exist if the parent is missing.
        File file = new File(folder_path);

        if (!file.exists() || !file.isDirectory()) {
            file.mkdir();
        }

        return file;
    }

    /**
     * use this method to create file name with current date & time.
     * <p/>
     *
     * @param isImage flag to know , it is for image or not.
     * @return file name as string.
     */
    public static String createFileName(boolean isImage) {
        // hh is the 12-hour field and the pattern has no AM/PM marker.
        CharSequence date = DateFormat.format("yyMMdd_hhmmss", new Date().getTime());
        String fileName = "";
        if (isImage) {
            fileName = "IMG-" + date.toString();
        } else {
            fileName = "VID-" + date.toString();
        }

        return fileName;
    }

    /**
     * use this method to delete file from directory.
     * <p/>
     *
     * @param file_path file path of the file.
     */

    public static void deleteFile(String file_path) {
        File del_file = new File(file_path);
        if (del_file.exists()) {
            del_file.delete();
        }
    }

    //check whether the file has an audio track
    @SneakyThrows
    public static boolean hasAudio(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            // setDataSource throws IllegalArgumentException for a path it cannot open.
            retriever.setDataSource(path);
            String hasAudio = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO);
            return hasAudio != null && hasAudio.equals("yes");
        } finally {
            retriever.release();
        }
    }
}
