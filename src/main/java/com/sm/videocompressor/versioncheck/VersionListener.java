/*
 * Callbacks through which PlayStoreVersionTask.dispatchResult reports one outcome per check: a
 * store version with its update time, or one of four failure kinds.
 */
package com.sm.videocompressor.versioncheck;

import android.content.pm.PackageInfo;

public interface VersionListener {
    void onVersionResult(PackageInfo packageInfo, String latestVersion, String updateTime, VersionCallback callback);

    void onNotInstalled(PackageInfo packageInfo, VersionCallback callback);

    void onNetworkError(PackageInfo packageInfo, VersionCallback callback);

    void onUnpublished(PackageInfo packageInfo, VersionCallback callback);

    void onStoreError(PackageInfo packageInfo, VersionCallback callback);
}
