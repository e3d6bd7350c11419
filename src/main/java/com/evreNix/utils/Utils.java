package com.evreNix.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class Utils {
    /** 0 uses the server named by "evrenix.server", 1 the one named by "evrenix.server2". */
    public static int useDomainName = 0;

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** The config/statistics server, set by a system property; both defaults are this machine. */
    public static String getServerUrl() {
        return useDomainName == 1 ? System.getProperty("evrenix.server2", "http://localhost:8780")
                : System.getProperty("evrenix.server", "http://localhost:8780");
    }

    public static String getDataSourceUrl() {
        return getServerUrl() + "/config";
    }
}
