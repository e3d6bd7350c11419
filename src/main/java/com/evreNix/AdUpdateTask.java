package com.evreNix;

import android.os.Handler;
import android.os.Looper;

import java.util.TimerTask;

/** Each tick of EvreNix's timer runs onUpdateTimer on the main thread. */
class AdUpdateTask extends TimerTask {
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void run() {
        handler.post(EvreNix::onUpdateTimer);
    }
}
