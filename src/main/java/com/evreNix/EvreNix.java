/*
 * Picks which configured ad to show for each show type, preloads ads through ADManager, keeps a
 * bottom banner rotating, and posts one configuration request. All of its state lives in static
 * fields, so every caller shares one activity, one ad model and one current banner. init must run
 * first: it stores the activity, builds the AdDataModel and initializes ADManager. start then
 * preloads every type, pushes config values to ADManager, enqueues the HTTP request whose reply
 * goes to AdConfigCallback, and schedules an AdUpdateTask. Banner choice flows from
 * getRandomAdInfo through randomAdInfo into refreshBanner, which shows or hides the banner on the
 * chosen ad's channel.
 */
package com.evreNix;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.evreNix.data.AdInfoData;
import com.evreNix.model.AdDataModel;
import com.evreNix.utils.Utils;
import com.adListener.BannerAdListener;
import com.example.ad.ADManager;
import com.example.ad.AdChannelControl;
import com.example.ad.AdUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class EvreNix {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static Activity activity = null;
    static AdDataModel adDataModel = null;
    /**
     * Counts onUpdateTimer calls since the banner was last re-picked; it goes back to 0 when it
     * reaches the model's refresh interval.
     */
    private static int bannerTickCount = 0;
    private static boolean bottomBannerShown = false;
    /**
     * Passed to the channel's showBanner; it stays null until showBottomADBannar is called.
     */
    private static String bottomBannerPosition = null;
    /**
     * The banner ad now on screen or queued to be. randomAdInfo compares it by reference, so the
     * same object drawn again counts as no change.
     */
    private static AdInfoData currentBannerAd = null;
    private static OkHttpClient httpClient = null;
    private static boolean initialized = false;
    private static Timer updateTimer = null;
    private static boolean started = false;

    /**
     * Set before the call is enqueued, so a second applyHttpRequest while the first is still in
     * flight does nothing. Package-visible, so other classes in this package can read or reset it.
     */
    static boolean requestSent = false;

    /**
     * Does nothing if the request was already sent or there is no network. Otherwise it creates
     * the OkHttp client lazily and posts a JSON body with the package name and platform to
     * Utils.getDataSourceUrl(). The call runs asynchronously, so this returns at once. It is
     * private and only start calls it, so if the network is down at that moment this class sends
     * no request.
     */
    private static void applyHttpRequest() {
        if (!requestSent && Utils.isNetworkAvailable(activity)) {
            if (httpClient == null) {
                httpClient = new OkHttpClient();
            }
            JSONObject requestJson = new JSONObject();
            // A failure here only drops a field; the body is still built and sent.
            try {
                requestJson.put("packageName", activity.getPackageName());
                requestJson.put("platform", "android");
            } catch (Exception e) {
            }
            RequestBody body = RequestBody.create(JSON, requestJson.toString());
            Request request = new Request.Builder().url(Utils.getDataSourceUrl()).post(body).build();
            requestSent = true;
            httpClient.newCall(request).enqueue(new AdConfigCallback());
        }
    }

    /**
     * Returns null when there is no model, no map for the type, or no usable ad. Ads whose status
     * is "true" are preferred. "overTimer" ads are used only when none are "true", and every other
     * status is skipped. Several candidates are sorted with EcpmComparator, cut down to the top
     * ecpm, and then one is drawn by weight.
     */
    private static AdInfoData getRandomAdInfo(String showType) {
        if (adDataModel == null) {
            return null;
        }
        Map<Integer, AdInfoData> ads = adDataModel.getAdInfoMap(showType);
        if (ads == null) {
            return null;
        }
        List<AdInfoData> readyAds = new ArrayList<>();
        List<AdInfoData> overTimerAds = new ArrayList<>();
        for (AdInfoData adInfo : ads.values()) {
            String adStatus = isAdReady(adInfo.getShowType(), adInfo.getChannel());
            if (adStatus.equals("true")) {
                readyAds.add(adInfo);
            } else if (adStatus.equals("overTimer")) {
                overTimerAds.add(adInfo);
            }
        }
        // Fallback: with no fully ready ad, the ones reporting "overTimer" become the candidates.
        if (readyAds.size() == 0) {
            readyAds = overTimerAds;
        }
        if (readyAds.size() == 0) {
            return null;
        }
        // A single candidate skips the sort and the draw.
        if (readyAds.size() == 1) {
            return readyAds.get(0);
        }
        Collections.sort(readyAds, new EcpmComparator());
        // keep only the ads sharing the highest ecpm
        List<AdInfoData> adList = new ArrayList<>();
        int highestEcpm = 0;
        for (int i = 0; i < readyAds.size(); i++) {
            // Each ad whose ecpm is at least the running maximum is kept. With candidates in the
            // order 50, 50, 30, the first two are kept and 30 is skipped, leaving adList with two
            // entries.
            if (readyAds.get(i).getEcpm() >= highestEcpm) {
                highestEcpm = readyAds.get(i).getEcpm();
                adList.add(readyAds.get(i));
            }
        }
        if (adList.size() == 1) {
            return adList.get(0);
        }
        // weighted random pick among the remaining ads
        int[] weights = new int[adList.size()];
        int j = 0;
        int totalWeight = 0;
        while (j < adList.size()) {
            // totalWeight is the sum of all weights. With weights 2 and 3 it becomes 5.
            weights[j] = adList.get(j).getWeight();
            j++;
            totalWeight += weights[j - 1];
        }
        // draw falls in [0, total weight), and the first ad whose running sum exceeds it is
        // returned. With weights 2 and 3 the total is 5: draws 0–1 pick the first ad and 2–4 the
        // second. All-zero weights always pick index 0.
        int draw = (int) (Math.random() * totalWeight);
        int runningSum = 0;
        for (int k = 0; k < weights.length; k++) {
            runningSum += weights[k];
            if (draw < runningSum) {
                return adList.get(k);
            }
        }
        return adList.get(0);
    }

    public static void hiddenAllAds() {
        ADManager.hiddenAllAds();
    }

    /**
     * Clearing the flag makes onUpdateTimer stop rotating, and the current banner is hidden. If no
     * banner has been chosen yet, refreshBanner goes through randomAdInfo, which picks one and
     * hides it.
     */
    public static void hiddenBottomADBannar() {
        bottomBannerShown = false;
        refreshBanner(bottomBannerShown);
    }

    public static void hiddenNativeADBannar() {
        ADManager.hiddenNativeADBannar();
    }

    public static void init(Activity activity, RelativeLayout layout, boolean enableSmallBanner) {
        init(activity, layout, enableSmallBanner, null);
    }

    /**
     * Only the first call has any effect. Later calls are ignored even if they pass a different
     * activity, layout or listener.
     */
    public static void init(Activity activity, RelativeLayout layout, boolean enableSmallBanner, BannerAdListener bannerAdListener) {
        if (!initialized) {
            initialized = true;
            EvreNix.activity = activity;
            adDataModel = new AdDataModel(activity);
            ADManager.init(activity, layout, null);
            ADManager.setBannerLoadListener(bannerAdListener);
            AdUtil.setSmallBannerEnable(enableSmallBanner);
        }
    }

    /**
     * Maps a show type to the matching ADManager readiness query and returns its status string.
     * getRandomAdInfo acts only on "true" and "overTimer". Any type not listed, including "video",
     * returns "false".
     */
    private static String isAdReady(String showType, String pid) {
        switch (showType) {
            case "banner":
                return ADManager.isBannerReady(pid);
            case "interstitial":
                return ADManager.isInterstitialReady(pid);
            case "native":
                return ADManager.isNativeReady(pid, "native");
            case "native_menu":
                return ADManager.isNativeReady(pid, "native_menu");
            case "rewardvideo":
                return ADManager.isRewardVideoReady(pid);
            default:
                return "false";
        }
    }

    /**
     * Cancels the timer but leaves started and initialized true, so start will not schedule a new
     * timer later in the same process.
     */
    public static void onDestroy() {
        ADManager.onDestroy();
        if (updateTimer != null) {
            updateTimer.cancel();
        }
    }

    public static void onPause() {
        ADManager.onPause();
    }

    public static void onResume() {
        ADManager.onResume();
    }

    public static void onStart() {
        ADManager.onStart();
    }

    public static void onStop() {
        ADManager.onStop();
    }

    /**
     * Works only while the bottom banner is shown and a model exists. If no banner has been
     * chosen, it tries to pick one. Each call adds one tick. With a refresh interval of 30, the
     * 30th call resets the count and re-picks the banner.
     */
    static void onUpdateTimer() {
        if (bottomBannerShown && adDataModel != null) {
            if (currentBannerAd == null) {
                randomAdInfo();
            }
            bannerTickCount++;
            if (bannerTickCount >= adDataModel.getBannerRefreshInterval()) {
                bannerTickCount = 0;
                randomAdInfo();
            }
        }
    }

    /**
     * For banner, interstitial, native and native_menu, it calls the matching ADManager show
     * method once for each ad not yet marked preloaded, with a null position, and then marks it.
     * Repeat calls therefore skip ads already handled. For video and reward video, it hands
     * ADManager a JSON list built from every ad, whether or not it is marked.
     */
    private static void preLoadAds(String showType) {
        if (adDataModel != null) {
            Map<Integer, AdInfoData> ads = adDataModel.getAdInfoMap(showType);
            if (ads != null) {
                switch (showType) {
                    case "banner":
                        for (AdInfoData adInfo : ads.values()) {
                            if (!adInfo.isPreloaded()) {
                                ADManager.showBottomADBannar(adInfo.getAdId(), null, adInfo.getChannel());
                                adInfo.setPreloaded(true);
                            }
                        }
                        return;
                    case "interstitial":
                        for (AdInfoData adInfo : ads.values()) {
                            if (!adInfo.isPreloaded()) {
                                ADManager.showInterstitialAD(adInfo.getAdId(), adInfo.getChannel());
                                adInfo.setPreloaded(true);
                            }
                        }
                        return;
                    case "native":
                        for (AdInfoData adInfo : ads.values()) {
                            if (!adInfo.isPreloaded()) {
                                ADManager.showNativeADBannar(adInfo.getAdId(), null, adInfo.getChannel(), adInfo.getNativeParam());
                                adInfo.setPreloaded(true);
                            }
                        }
                        return;
                    case "native_menu":
                        for (AdInfoData adInfo : ads.values()) {
                            if (!adInfo.isPreloaded()) {
                                ADManager.showNativeMenuAd(adInfo.getAdId(), 0.0f, null, adInfo.getChannel(), adInfo.getNativeParam());
                                adInfo.setPreloaded(true);
                            }
                        }
                        return;
                    case "video":
                    case "rewardvideo":
                        // Each entry carries channel, adID and ecpm. An entry that fails to build
                        // is left out of the list.
                        JSONArray array = new JSONArray();
                        for (AdInfoData adInfo : ads.values()) {
                            JSONObject object = new JSONObject();
                            try {
                                object.put("channel", adInfo.getChannel());
                                object.put("adID", adInfo.getAdId());
                                object.put("ecpm", adInfo.getEcpm());
                                array.put(object);
                            } catch (Exception e) {
                            }
                        }
                        if (showType == "video") {
                            ADManager.initVideoListControl(array.toString());
                            return;
                        } else {
                            ADManager.initRewardVideoListControl(array.toString());
                            return;
                        }
                    default:
                        return;
                }
            }
        }
    }

    /**
     * Preloads in this order: interstitial, banner, both native types, then reward video.
     */
    public static void preLoadAllAds() {
        preLoadInterstitialAD();
        preLoadBannerAD();
        preLoadAllNativeAD();
        preLoadRewardVideoAD();
    }

    public static void preLoadAllNativeAD() {
        preLoadAds("native");
        preLoadAds("native_menu");
    }

    public static void preLoadBannerAD() {
        preLoadAds("banner");
    }

    public static void preLoadInterstitialAD() {
        preLoadAds("interstitial");
    }

    public static void preLoadRewardVideoAD() {
        preLoadAds("rewardvideo");
    }

    /**
     * A null result keeps the current banner as it is. When a different ad object comes back, the
     * old banner is hidden on its channel first. The new one then becomes current and is shown
     * only if the bottom banner is wanted.
     */
    private static void randomAdInfo() {
        AdInfoData newADInfo = getRandomAdInfo("banner");
        if (newADInfo != null && currentBannerAd != newADInfo) {
            if (currentBannerAd != null) {
                refreshBanner(false);
            }
            currentBannerAd = newADInfo;
            refreshBanner(bottomBannerShown);
        }
    }

    /**
     * With no current banner, this only tries to pick one. randomAdInfo then calls back with
     * bottomBannerShown rather than this argument. If nothing is ready, nothing happens now, and
     * onUpdateTimer retries while the banner is shown. A null channel is also a no-op.
     */
    private static void refreshBanner(boolean showBanner) {
        if (currentBannerAd == null) {
            randomAdInfo();
            return;
        }
        AdChannelControl channel = ADManager.getAdChannelControl(currentBannerAd.getChannel());
        if (channel != null) {
            if (showBanner) {
                channel.showBanner(currentBannerAd.getAdId(), bottomBannerPosition);
            } else {
                channel.hideBanner();
            }
        }
    }

    /**
     * Copies the model's config constants and native template into ADManager. start calls it
     * before the request is sent, so the values are whatever the model holds at that moment.
     */
    static void setConfigConstant() {
        if (adDataModel != null) {
            ADManager.setConfigConst(adDataModel.getConfigConst());
            ADManager.setNativeAdTemplate(adDataModel.getNativeAdTemplate());
        }
    }

    /**
     * The position is stored before refreshBanner, because refreshBanner reads it when it shows
     * the banner.
     */
    public static void showBottomADBannar(String position) {
        bottomBannerPosition = position;
        bottomBannerShown = true;
        refreshBanner(bottomBannerShown);
    }

    public static void showInterstitialAD() {
        AdInfoData interstitialAd = getRandomAdInfo("interstitial");
        // With no model, the canShowAd check is skipped and any available interstitial is shown.
        if (interstitialAd != null && (adDataModel == null || adDataModel.canShowAd(1))) {
            ADManager.showInterstitialAD(interstitialAd.getAdId(), interstitialAd.getChannel());
        }
    }

    public static void showNativeADBannar(String position) {
        AdInfoData nativeAd = getRandomAdInfo("native");
        if (nativeAd != null) {
            ADManager.showNativeADBannar(nativeAd.getAdId(), position, nativeAd.getChannel(), nativeAd.getNativeParam());
        }
    }

    public static void showRewardVideo() {
        // No ad is chosen here; selection is left to ADManager, which gets -1.
        ADManager.showRewardVideoAd(-1);
    }

    /**
     * Needs init first and runs only once. Preloading comes before the config push and the
     * request. The timer first fires after 1000 ms and then every 1000 ms.
     */
    public static void start() {
        if (initialized && !started) {
            started = true;
            preLoadAllAds();
            setConfigConstant();
            applyHttpRequest();
            updateTimer = new Timer();
            updateTimer.schedule(new AdUpdateTask(), 1000, 1000);
        }
    }

    public static void useCNServer() {
        Utils.useDomainName = 1;
    }
}
