/*
 * Static, process-wide settings: layout measurements, preference key names and output folder paths
 * under one root folder on external storage. screenWidth and screenHeight stay 0 until
 * AppUtils.applyScreenSize fills them, and DialogUtils reads screenWidth to size its dialog
 * windows.
 */
package com.sm.videocompressor.utils;

import android.os.Environment;

import com.common.module.model.Consent;

import common.ui.utils.DimensionUtils;
import common.ui.utils.ScreenUtils;

import java.io.File;

public class AppConfig {
    public static int screenHeight;
    public static int screenWidth;
    public static final int smallSpacing = DimensionUtils.dpToPx(35);
    public static final int largeSpacing = DimensionUtils.dpToPx(50);
    /**
     * Read once when the class loads, so contentWidth and segmentWidth below keep that width even
     * after a rotation or a later applyScreenSize call.
     */
    public static int initialScreenWidth = ScreenUtils.getScreenWidth();
    public static final int contentWidth = initialScreenWidth - 2 * smallSpacing;
    /**
     * Keep this declared above segmentWidth and segmentDurationMillis. Static fields initialize in
     * textual order, so a later declaration would read 0 and segmentWidth would divide by zero.
     * Both are computed once, so the default gives 15 * 1000 = 15,000 ms, and a contentWidth of
     * 870 px gives 870 / 15 = 58 px per segment.
     */
    public static int segmentCount = 15;
    public static final int segmentWidth = (initialScreenWidth - 2 * smallSpacing) / segmentCount;
    public static long segmentDurationMillis = segmentCount * 1000L;
    public static Consent consent = null;
    public static String appDataSentKey = "appDataFileSent";
    public static String lastAppVersionKey = "lastAppVersion";
    public static String launchedFromNotifKey = "launchedFromNotif";
    public static String rootDirPath = Environment.getExternalStorageDirectory() + File.separator + "Video Compressor & Converter";
    /**
     * The compressed, audio, slow motion, cut and fast forward paths end in '/', while the
     * cropped, images and temp paths do not, so a caller appending a file name must add the
     * separator only for the latter.
     */
    public static final String compressedVideoDirPath = rootDirPath + File.separator + "compressed Video/";

    public static String croppedVideoDirPath = rootDirPath.concat(File.separator).concat("Cropped Video");

    public static String audioDirPath = rootDirPath + File.separator + "Video to audio/";
    public static String slowMotionDirPath = rootDirPath + File.separator + "Slow motion/";
    public static String cutVideoDirPath = rootDirPath + File.separator + "Cut and compress videos/";
    public static String fastForwardDirPath = rootDirPath + File.separator + "Fast forward/";
    public static String imagesDirPath = rootDirPath + File.separator + "video size reducer Images";
    public static String tempDirPath = rootDirPath + File.separator + ".temp";
    static String adDataFileName = "adDataFile";
}
