/*
 * Reports whether the device currently has a connected active network.
 */
package com.solmevia.game.booster.fps.game.booster.pro.free.util;

import android.app.KeyguardManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.PowerManager;

public class NetworkUtils {

    private static KeyguardManager.KeyguardLock keyguardLock;
    private static PowerManager.WakeLock wakeLock;

    public static boolean isConnected(Context context)
    {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // A missing connectivity service and a missing active network both count as not connected;
        // otherwise the active network's own isConnected state is returned.
        if (null != connectivityManager) {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (null != networkInfo) {
                return networkInfo.isConnected();
            } else {
                return false;
            }
        } else {
            return false;
        }
    }
}
