/*
 * Second stage of a check inside VersionChecker. onVersionResult picks reportUpdate or
 * reportUpToDate after comparing versions, each failure callback maps to one report method, and
 * not-installed results map to ignoreResult.
 */
package com.sm.videocompressor.versioncheck;

import android.content.pm.PackageInfo;

interface VersionResultListener {
    void reportUpdate(PackageInfo packageInfo, String latestVersion, String updateTime, VersionCallback callback);

    void reportUpToDate(PackageInfo packageInfo, String latestVersion, String updateTime, VersionCallback callback);

    void ignoreResult(PackageInfo packageInfo, VersionCallback callback);

    void reportNetworkError(PackageInfo packageInfo, VersionCallback callback);

    void reportUnpublished(PackageInfo packageInfo, VersionCallback callback);

    void reportStoreError(PackageInfo packageInfo, VersionCallback callback);

}
