/*
 * Receives the final outcome of a version check; the failure kind arrives in storeUpdateTime when
 * storeVersion is empty.
 */
package com.sm.videocompressor.versioncheck;

import android.content.pm.PackageInfo;

public interface VersionCallback {
    void versionCall(PackageInfo packageInfo, String storeVersion, String storeUpdateTime, boolean isUpdateAvail);

}
