/*
 * Sends statistic reports without waiting: one okhttp client, made on first use, queues a request
 * built from the server address, a CCSave.statUrls path and the app's package name.
 */
package com.evreNix;

import com.evreNix.utils.Utils;
import com.game.JewelsStar3.Data.CCSave;
import com.rabbit.gbd.Gbd;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class CCUtils {
    private static OkHttpClient httpClient = null;

    /**
     * Reports statistic code (1 = CCSave.statUrls[0]) with the package name to the server, without
     * waiting for the answer.
     */
    public static void sendStatistics(int code) {
        if (httpClient == null) {
            httpClient = new OkHttpClient();
        }
        // A code of 0, or above the number of statUrls, throws before any request is queued.
        String url = Utils.getServerUrl() + CCSave.statUrls[code - 1] + Gbd.app.getPackageName();
        httpClient.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) {
                // The body is closed unread, which frees the connection.
                response.close();
            }
        });
    }
}
