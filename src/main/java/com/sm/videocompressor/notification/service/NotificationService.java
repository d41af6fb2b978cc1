/*
 * Each start posts one notification on the scheduled_notification channel, with an id from
 * BaseApplication.generateId, and then stops the service.
 */
package com.sm.videocompressor.notification.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.sm.videocompressor.R;
import com.sm.videocompressor.application.BaseApplication;
import com.sm.videocompressor.utils.AppUtils;

/**
 * Posts the app's scheduled reminder, which opens the splash screen, then stops.
 */
public class NotificationService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        AppUtils.showNotification(this, "scheduled_notification", ((BaseApplication) getApplication()).generateId(),
                getString(R.string.app_name), getString(R.string.scheduled_notification), AppUtils.createSplashIntent(this));
        // stopSelf with this startId ends the service only if no later start has arrived.
        // START_NOT_STICKY keeps the system from restarting it after a kill.
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
