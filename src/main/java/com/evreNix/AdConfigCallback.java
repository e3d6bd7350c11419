package com.evreNix;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Takes the server's ad config. okhttp answers on its own thread, so the model, the SDK constants
 * and the preloads are handed to the main thread, where the banner timer works too. A failed
 * request clears requestSent.
 */
class AdConfigCallback implements Callback {
    @Override
    public void onFailure(Call call, IOException e) {
        EvreNix.requestSent = false;
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        final String json = response.body().string();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (EvreNix.adDataModel != null) {
                EvreNix.adDataModel.updateConfig(json);
            }
            EvreNix.setConfigConstant();
            EvreNix.preLoadAllAds();
        });
    }
}
