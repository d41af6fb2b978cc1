/*
 * Decides whether the store version is newer than the installed versionName. Equal strings,
 * ignoring case, mean no update. Otherwise, if the store version with its dots removed parses to a
 * positive int, the versions are compared segment by segment. If not, for instance when
 * dispatchResult substituted "0", the package's lastUpdateTime is compared with the store's update
 * date.
 */
package com.sm.videocompressor.versioncheck;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.sm.videocompressor.utils.DateTimeUtils;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

class VersionComparator {
    static boolean isUpdateAvailable(Context context, PackageInfo packageInfo, String storeVersion, String updateTime) {
        String currentVersion = packageInfo.versionName;
        // lastUpdateTime is in milliseconds since the epoch. It is turned into a decimal string
        // here and parsed back into a Long in isNewerByDate.
        String installTime = String.valueOf(packageInfo.lastUpdateTime);
        boolean result = false;
        if (currentVersion.equalsIgnoreCase(storeVersion)) {
            result = false;
        } else {
            result = isNewerVersion(currentVersion, storeVersion, installTime, updateTime);
        }
        return result;
    }

    private static boolean isNewerVersion(String currentVerStr, String latestVerStr, String currentUpdateTime, String latestUpdateTime) {
        long latestVersionInt = 0;
        try {
            // The parsed number only selects the comparison path. "1.2.3" gives 123 and uses
            // segments, while "0" or a value that fails to parse leaves 0 and uses dates.
            latestVersionInt = Integer.parseInt(latestVerStr.replace(".", ""));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        if (latestVersionInt > 0) {
            // split takes a regex, so the dot is escaped.
            // Copied into LinkedLists because Arrays.asList is fixed-size and the padding below
            // may add segments.
            List<String> currentSegments = new LinkedList<>(Arrays.asList(currentVerStr.split("\\.")));
            List<String> latestSegments = new LinkedList<>(Arrays.asList(latestVerStr.split("\\.")));
            return isNewerSegmented(currentSegments, latestSegments);
        } else {
            return isNewerByDate(currentUpdateTime, latestUpdateTime);
        }
    }

    /**
     * The install time is formatted by DateTimeUtils.formatDate and parsed back, so both sides go
     * through the same parseDateToMillis. An empty formatted date returns false. If either parse
     * throws, latestMillis stays 0, so the result is false for any non-negative install time.
     */
    private static boolean isNewerByDate(String currentUpdateTime, String latestUpdateTime) {
        String currentDateStr = "";
        try {
            currentDateStr = DateTimeUtils.formatDate(Long.valueOf(currentUpdateTime));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        if (!TextUtils.isEmpty(currentDateStr)) {
            long currentMillis = 0;
            long latestMillis = 0;
            try {
                currentMillis = DateTimeUtils.parseDateToMillis(currentDateStr);
                latestMillis = DateTimeUtils.parseDateToMillis(latestUpdateTime);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return latestMillis > currentMillis;
        } else {
            return false;
        }
    }

    /**
     * A larger first segment in the store version returns true at once, but a smaller one does not
     * return false here; the running-number comparison below decides that case. For example, [2,
     * 0] against [1, 9] falls through and then returns false at 2/1. Both lists may be modified by
     * the padding below.
     */
    private static boolean isNewerSegmented(List<String> currentVer, List<String> latestVer) {
        try {
            if (Integer.parseInt(latestVer.get(0)) > Integer.parseInt(currentVer.get(0))) {
                return true;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        // Pads the shorter list. For each segment position where the shorter list's segment is
        // shorter or missing, a single "0" is put in front of it, which keeps its value, or added
        // as a new segment (diff is always 0, so the inner loop runs once). In this branch the last
        // segment of currentVer is not visited.
        if (currentVer.size() > latestVer.size()) {
            try {
                // For current [1, 10, 2] and latest [1, 9]: position 0 has equal lengths and is
                // left alone. Position 1 turns "9" into "09", and position 2 is not visited,
                // leaving latest as [1, 09]. The comparison then sees 1/1 and 110/109 and returns
                // false.
                for (int currentVerPartition = 0; currentVerPartition < currentVer.size() - 1; currentVerPartition++) {
                    int length2;
                    if (currentVerPartition <= latestVer.size() - 1)
                        length2 = latestVer.get(currentVerPartition).length();
                    else
                        length2 = 0;
                    int length1 = currentVer.get(currentVerPartition).length();
                    if (length1 > length2) {
                        for (int i = 0; i < length1; i++) {
                            if (i == length2) {
                                int diff = length2 - i;
                                if (diff < 0)
                                    diff = 0;
                                StringBuilder appender;
                                if (currentVerPartition <= latestVer.size() - 1)
                                    appender = new StringBuilder(latestVer.get(currentVerPartition));
                                else
                                    appender = new StringBuilder();
                                for (int j = 0; j <= diff; j++) {
                                    appender.insert(0, "0");
                                }
                                if (length2 == 0)
                                    latestVer.add(appender.toString());
                                else
                                    latestVer.set(currentVerPartition, appender.toString());
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (currentVer.size() < latestVer.size()) {

            try {
                // For current [1, 2] and latest [1, 2, 5], only position 2 is missing in current,
                // so "0" is appended and current becomes [1, 2, 0].
                for (int latestVerPartition = 0; latestVerPartition < latestVer.size(); latestVerPartition++) {
                    int length2;
                    if (latestVerPartition <= currentVer.size() - 1)
                        length2 = currentVer.get(latestVerPartition).length();
                    else
                        length2 = 0;
                    int length1 = latestVer.get(latestVerPartition).length();
                    if (length2 < length1) {
                        for (int i = 0; i < length1; i++) {
                            if (i == length2) {
                                int diff = length2 - i;
                                if (diff < 0)
                                    diff = 0;
                                StringBuilder appender;
                                if (latestVerPartition <= currentVer.size() - 1)
                                    appender = new StringBuilder(currentVer.get(latestVerPartition));
                                else
                                    appender = new StringBuilder();
                                for (int j = 0; j <= diff; j++) {
                                    appender.insert(0, "0");
                                }
                                if (length2 == 0)
                                    currentVer.add(appender.toString());
                                else
                                    currentVer.set(latestVerPartition, appender.toString());
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Segments are concatenated into one running number per side and compared after each step,
        // so the first prefix that differs decides. For example, [1, 2, 0] against
        // [1, 2, 5] compares 1/1, then 12/12, then 120/125, and returns true. A segment that fails
        // to parse, including one that overflows int, leaves the previous running value in place.
        int currentInt = 0;
        int latestInt = 0;
        // Only the length of currentVer bounds the loop. A missing segment in latestVer throws
        // inside the inner try, which is swallowed and leaves latestInt unchanged.
        for (int i = 0; i < currentVer.size(); i++) {
            try {
                if (i == 0) {
                    try {
                        currentInt = Integer.parseInt(currentVer.get(i));
                    } catch (Exception e) {

                    }
                    try {
                        latestInt = Integer.parseInt(latestVer.get(i));
                    } catch (Exception e) {

                    }

                } else {

                    try {
                        currentInt = Integer.valueOf(String.valueOf(currentInt).concat(currentVer.get(i)));
                    } catch (Exception e) {

                    }

                    try {
                        latestInt = Integer.valueOf(String.valueOf(latestInt).concat(latestVer.get(i)));
                    } catch (Exception e) {

                    }
                }

                if (currentInt < latestInt) {
                    return true;
                } else if (currentInt > latestInt) {
                    return false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        // Reached when every visited prefix was equal, including identical versions, so no update
        // is reported.
        return false;
    }
}
