/*
 * Runs a store version check and reports its outcome to a VersionCallback. Both listener fields
 * point to this object, so the PlayStoreVersionTask started by checkVersion calls back into it on
 * the main thread. Each on* method forwards to the matching report* method, which calls
 * versionCall once, except that not-installed results go to ignoreResult. Each checkVersion call
 * creates a new task, since an AsyncTask can be executed only once.
 */
package com.sm.videocompressor.versioncheck;

import android.content.Context;
import android.content.pm.PackageInfo;

public class VersionChecker implements VersionListener, VersionResultListener {
    private Context context;
    private VersionListener listener;
    private VersionResultListener resultListener;

    public VersionChecker(Context context) {
        this.context = context;
        this.listener = this;
        resultListener = this;
    }

    /**
     * AsyncTask.execute must be called from the main thread.
     */
    public void checkVersion(PackageInfo packageInfo, VersionCallback callback) {
        new PlayStoreVersionTask(listener, packageInfo, callback).execute();
    }

    @Override
    public void onVersionResult(PackageInfo packageInfo, String latestVersion, String updateTime, VersionCallback callback) {
        // VersionComparator decides between an update and up to date from the installed
        // PackageInfo and the store's version and date.
        boolean updateAvailable = VersionComparator.isUpdateAvailable(context, packageInfo, latestVersion, updateTime);
        if (updateAvailable) {
            resultListener.reportUpdate(packageInfo, latestVersion, updateTime, callback);
        } else {
            resultListener.reportUpToDate(packageInfo, latestVersion, updateTime, callback);
        }
    }

    @Override
    public void onNotInstalled(PackageInfo packageInfo, VersionCallback callback) {
        resultListener.ignoreResult(packageInfo, callback);
    }

    @Override
    public void onNetworkError(PackageInfo packageInfo, VersionCallback callback) {
        resultListener.reportNetworkError(packageInfo, callback);
    }

    @Override
    public void onUnpublished(PackageInfo packageInfo, VersionCallback callback) {
        resultListener.reportUnpublished(packageInfo, callback);
    }

    @Override
    public void onStoreError(PackageInfo packageInfo, VersionCallback callback) {
        resultListener.reportStoreError(packageInfo, callback);
    }

    @Override
    public void reportUpdate(PackageInfo packageInfo, String latestVersion, String updateTime, VersionCallback callback) {
        //noinspection UnnecessaryLocalVariable
        boolean isUpdateAvailable = true;
        callback.versionCall(packageInfo, latestVersion, updateTime, isUpdateAvailable);
    }

    @Override
    public void reportUpToDate(PackageInfo packageInfo, String latestVersion, String updateTime, VersionCallback callback) {
        boolean isUpdateAvailable = false;
        callback.versionCall(packageInfo, latestVersion, updateTime, isUpdateAvailable);
    }

    @Override
    public void reportNetworkError(PackageInfo packageInfo, VersionCallback callback) {
        boolean isUpdateAvailable = false;
        // Failures pass an empty version, put the failure kind in the update-time argument and set
        // isUpdateAvailable to false. A receiver therefore tells failures apart by this string,
        // not by the version.
        callback.versionCall(packageInfo, "", "NetworkError", isUpdateAvailable);
    }

    @Override
    public void reportUnpublished(PackageInfo packageInfo, VersionCallback callback) {
        boolean isUpdateAvailable = false;
        callback.versionCall(packageInfo, "", "Unpublished", isUpdateAvailable);
    }

    @Override
    public void reportStoreError(PackageInfo packageInfo, VersionCallback callback) {
        boolean isUpdateAvailable = false;
        callback.versionCall(packageInfo, "", "StoreError", isUpdateAvailable);
    }

    @Override
    public void ignoreResult(PackageInfo packageInfo, VersionCallback callback) {
        // Not-installed results are not reported to the callback
    }

}
