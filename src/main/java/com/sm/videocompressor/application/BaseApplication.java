/*
 * Keeps a static reference to the running application and runs startup setup when the process
 * starts. It also offers a connectivity check and a number generator for identifiers.
 */
package com.sm.videocompressor.application;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.sm.videocompressor.utils.AppUtils;

import java.util.Date;
import java.util.Random;

public class BaseApplication extends MultiDexApplication {
    public static BaseApplication instance;
    public static boolean isFirstLaunch = true;
    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        MultiDex.install(this);
        a.a.a.a_2.a(this);
        AppUtils.applyScreenSize(this);
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager)
                getSystemService(CONNECTIVITY_SERVICE);
        // Without the connectivity service the network counts as unavailable; a connection that is
        // still connecting counts as available, as does a connected one.
        if (connectivityManager == null) {
            return false;
        }
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    /**
     * Two calls made in the same millisecond return the same value.
     */
    public int generateId() {
        int uniqueId;
        try {
            Date now = new Date();
            // Milliseconds since the epoch, kept in int range by the modulo.
            uniqueId = (int) (now.getTime() % Integer.MAX_VALUE);
        } catch (Exception e) {
            e.printStackTrace();
            Random random = new Random();
            // The fallback range is 10 to 9008: nextInt(8999) gives 0 to 8998, plus 10.
            uniqueId = random.nextInt(8999) + 10;
        }
        return uniqueId;
    }
}
