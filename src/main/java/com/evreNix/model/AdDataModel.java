package com.evreNix.model;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;

import com.evreNix.data.AdInfoData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The ad config sent by the server, e.g.
 * {"bannerRefreshInterval":3,"interstitialGap":30,"configConst":"..","nativeAdTemplate":"..",
 *  "ads":[{"id":1,"showType":"banner","channel":"chA","adId":"b1","ecpm":5,"weight":2,"nativeParam":""}]}.
 * The last config taken is kept in the app's preferences and read back on the next start.
 */
public class AdDataModel {
    private static final String PREFS = "evrenix";
    private static final String KEY = "adConfig";
    private final SharedPreferences prefs;
    private Map<String, Map<Integer, AdInfoData>> adInfoMaps = new HashMap<>();
    private int bannerRefreshInterval = 30;
    private int interstitialGap = 0;
    private String configConst = "";
    private String nativeAdTemplate = "";
    private long lastShownTime = -1;

    public AdDataModel(Activity activity) {
        prefs = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String json = prefs.getString(KEY, null);
        if (json != null) {
            parse(json);
        }
    }

    /**
     * Takes a new config and keeps it. A config that does not parse leaves the old one in place. An
     * ad that the old config had too (same id, channel and adId) stays preloaded.
     */
    public void updateConfig(String json) {
        if (parse(json)) {
            prefs.edit().putString(KEY, json).apply();
        }
    }

    private boolean parse(String json) {
        try {
            JSONObject config = new JSONObject(json);
            Map<String, Map<Integer, AdInfoData>> maps = new HashMap<>();
            JSONArray ads = config.getJSONArray("ads");
            for (int i = 0; i < ads.length(); i++) {
                JSONObject ad = ads.getJSONObject(i);
                AdInfoData adInfo = new AdInfoData(ad);
                Map<Integer, AdInfoData> oldMap = adInfoMaps.get(adInfo.getShowType());
                AdInfoData old = oldMap == null ? null : oldMap.get(ad.getInt("id"));
                if (old != null && old.getChannel().equals(adInfo.getChannel())
                        && old.getAdId().equals(adInfo.getAdId())) {
                    adInfo.setPreloaded(old.isPreloaded());
                }
                Map<Integer, AdInfoData> map = maps.get(adInfo.getShowType());
                if (map == null) {
                    map = new HashMap<>();
                    maps.put(adInfo.getShowType(), map);
                }
                map.put(ad.getInt("id"), adInfo);
            }
            bannerRefreshInterval = config.optInt("bannerRefreshInterval", bannerRefreshInterval);
            interstitialGap = config.optInt("interstitialGap", interstitialGap);
            configConst = config.optString("configConst");
            nativeAdTemplate = config.optString("nativeAdTemplate");
            adInfoMaps = maps;
            return true;
        } catch (JSONException e) {
            return false;
        }
    }

    public Map<Integer, AdInfoData> getAdInfoMap(String showType) {
        return adInfoMaps.get(showType);
    }

    public int getBannerRefreshInterval() {
        return bannerRefreshInterval;
    }

    public String getConfigConst() {
        return configConst;
    }

    public String getNativeAdTemplate() {
        return nativeAdTemplate;
    }

    /**
     * Type 1 (interstitial) may show only interstitialGap seconds after the last one it let
     * through; a true answer counts as shown now. Other types are never held back.
     */
    public boolean canShowAd(int type) {
        if (type != 1) {
            return true;
        }
        long now = SystemClock.uptimeMillis();
        if (lastShownTime >= 0 && now - lastShownTime < interstitialGap * 1000L) {
            return false;
        }
        lastShownTime = now;
        return true;
    }
}
