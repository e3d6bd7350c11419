// Stand-in for the third-party ad SDK: loads nothing from outside. An ad counts as loaded once the
// game asked for it; readiness is asked per show type and channel (EvreNix passes the channel).
// Everything shown or hidden, and the activity's start, pause, resume and stop, goes to `log` and to
// System.out as "[ads] ...".
package com.example.ad;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.adListener.BannerAdListener;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ADManager {
    public static final List<String> log = new ArrayList<>();
    private static final Set<String> loaded = new HashSet<>();
    private static final Map<String, AdChannelControl> channels = new HashMap<>();
    private static String shownNative = null;

    static void record(String line) {
        log.add(line);
        System.out.println("[ads] " + line);
    }

    private static void load(String showType, String channel) {
        loaded.add(showType + "/" + channel);
        if (!channels.containsKey(channel)) {
            channels.put(channel, new AdChannelControl());
        }
    }

    private static String ready(String showType, String channel) {
        return loaded.contains(showType + "/" + channel) ? "true" : "false";
    }

    public static void init(Activity activity, RelativeLayout layout, BannerAdListener listener) {
    }

    public static void setBannerLoadListener(BannerAdListener listener) {
    }

    public static void setConfigConst(String value) {
    }

    public static void setNativeAdTemplate(String value) {
    }

    public static AdChannelControl getAdChannelControl(String channel) {
        return channels.get(channel);
    }

    public static String isBannerReady(String pid) {
        return ready("banner", pid);
    }

    public static String isInterstitialReady(String pid) {
        return ready("interstitial", pid);
    }

    public static String isNativeReady(String pid, String type) {
        return ready(type, pid);
    }

    public static String isRewardVideoReady(String pid) {
        return ready("rewardvideo", pid);
    }

    /** Loads the banner; a position shows it too. */
    public static void showBottomADBannar(String adId, String position, String channel) {
        load("banner", channel);
        if (position != null) {
            channels.get(channel).showBanner(adId, position);
        }
    }

    /** Shows the interstitial when it is loaded, otherwise loads it. */
    public static void showInterstitialAD(String adId, String channel) {
        if (ready("interstitial", channel).equals("true")) {
            record("show interstitial " + adId);
        } else {
            load("interstitial", channel);
        }
    }

    /** Loads the native ad; a position shows it when it was already loaded. */
    public static void showNativeADBannar(String adId, String position, String channel, String nativeParam) {
        if (position != null && ready("native", channel).equals("true")) {
            shownNative = adId;
            record("show native " + adId);
        }
        load("native", channel);
    }

    public static void showNativeMenuAd(String adId, float y, String position, String channel, String nativeParam) {
        load("native_menu", channel);
    }

    public static void initVideoListControl(String adList) {
        loadList("video", adList);
    }

    public static void initRewardVideoListControl(String adList) {
        loadList("rewardvideo", adList);
    }

    private static void loadList(String showType, String adList) {
        try {
            JSONArray array = new JSONArray(adList);
            for (int i = 0; i < array.length(); i++) {
                load(showType, array.getJSONObject(i).getString("channel"));
            }
        } catch (JSONException e) {
        }
    }

    public static void showRewardVideoAd(int index) {
        for (String key : loaded) {
            if (key.startsWith("rewardvideo/")) {
                record("show rewardvideo " + key.substring(12));
                return;
            }
        }
    }

    public static void hiddenAllAds() {
        for (AdChannelControl control : channels.values()) {
            control.hideBanner();
        }
        hiddenNativeADBannar();
    }

    public static void hiddenNativeADBannar() {
        if (shownNative != null) {
            record("hide native " + shownNative);
            shownNative = null;
        }
    }

    public static void onDestroy() {
        hiddenAllAds();
        loaded.clear();
    }

    public static void onPause() {
        record("pause");
    }

    public static void onResume() {
        record("resume");
    }

    public static void onStart() {
        record("start");
    }

    public static void onStop() {
        record("stop");
    }
}
