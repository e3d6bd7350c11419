package com.evreNix.data;

import org.json.JSONObject;

/**
 * One configured ad: where it shows (showType), the SDK channel and ad id to ask for, and the ecpm
 * and weight that decide between ready ads. The preloaded flag keeps EvreNix from loading it twice.
 */
public class AdInfoData {
    private final String showType;
    private final String channel;
    private final String adId;
    private final int ecpm;
    private final int weight;
    private final String nativeParam;
    private boolean preloaded = false;

    public AdInfoData(JSONObject ad) {
        showType = ad.optString("showType");
        channel = ad.optString("channel");
        adId = ad.optString("adId");
        ecpm = ad.optInt("ecpm");
        weight = ad.optInt("weight", 1);
        nativeParam = ad.optString("nativeParam");
    }

    public String getShowType() {
        return showType;
    }

    public String getChannel() {
        return channel;
    }

    public String getAdId() {
        return adId;
    }

    public int getEcpm() {
        return ecpm;
    }

    public int getWeight() {
        return weight;
    }

    public String getNativeParam() {
        return nativeParam;
    }

    public boolean isPreloaded() {
        return preloaded;
    }

    public void setPreloaded(boolean preloaded) {
        this.preloaded = preloaded;
    }
}
