/*
 * Drives the ad layer through reflection. use installs a parsed config into the private static
 * model and preloads it, and call invokes a private static method, such as the timer tick, a set
 * number of times. ADManager.log records each show, hide and readiness step, so since can slice
 * off what one step produced. Server tests start ConfigServer on a free port, point evrenix.server
 * at it and poll with await while frames run.
 */
package com.game.JewelsStar3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evreNix.EvreNix;
import com.evreNix.model.AdDataModel;
import com.example.ad.ADManager;
import com.game.JewelsStar3.Data.CCSave;
import com.game.JewelsStar3.Function.CCAd;
import com.game.JewelsStar3.Game.CCExec_AdsInterface;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import server.ConfigServer;

/**
 * The ads as the app joins them. EvreNix starts once per JVM, so each test hands it a fresh model
 * (as its config callback would) and drives its timer tick directly.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /** A config; each ad is "showType channel adId ecpm weight". */
    static String config(int interval, int gap, String... ads) {
        // The ids run 1, 2, ... in argument order. ecpm and weight go in unquoted, so they must be
        // numbers. The list prints as "[a, b]", which is valid JSON.
        List<String> list = new ArrayList<>();
        for (String ad : ads) {
            String[] a = ad.split(" ");
            list.add(String.format("{\"id\":%d,\"showType\":\"%s\",\"channel\":\"%s\",\"adId\":\"%s\",\"ecpm\":%s,\"weight\":%s}",
                    list.size() + 1, a[0], a[1], a[2], a[3], a[4]));
        }
        return "{\"bannerRefreshInterval\":" + interval + ",\"interstitialGap\":" + gap + ",\"ads\":" + list + "}";
    }

    static AdDataModel use(Play p, String json) throws Exception {
        AdDataModel model = new AdDataModel(p.activity);
        model.updateConfig(json);
        // Replaces the static model, so each test starts from its own config even though EvreNix
        // stays started.
        field("adDataModel").set(null, model);
        EvreNix.preLoadAllAds();
        return model;
    }

    static Field field(String name) throws Exception {
        Field f = EvreNix.class.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    static void call(String name, int times) throws Exception {
        Method m = EvreNix.class.getDeclaredMethod(name);
        m.setAccessible(true);
        for (int i = 0; i < times; i++) m.invoke(null);
    }

    /** Sets EvreNix.requestSent unless value is null; returns it. */
    static boolean sent(Boolean value) {
        try {
            if (value != null) field("requestSent").setBoolean(null, value);
            return field("requestSent").getBoolean(null);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    static List<String> since(int mark, String prefix) {
        // Takes log lines written after mark that start with prefix; an empty prefix keeps all of
        // them.
        return ADManager.log.subList(mark, ADManager.log.size()).stream()
                .filter(s -> s.startsWith(prefix)).collect(Collectors.toList());
    }

    static int serve() throws Exception {
        // Port 0 gives a free port each time, and the property is updated to match.
        int port = ConfigServer.start(0);
        System.setProperty("evrenix.server", "http://localhost:" + port);
        return port;
    }

    static void await(BooleanSupplier done) throws Exception {
        // Polls up to 500 times, sleeping 10 ms and running one frame each time, then fails if the
        // condition still does not hold.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            Play.frames(1);
        }
        assertTrue(done.getAsBoolean());
    }

    @After
    public void stopServer() {
        // Stops the server and clears the properties so the next test starts without them.
        ConfigServer.stop();
        System.clearProperty("evrenix.server");
        System.clearProperty("evrenix.config");
    }

    @Test
    public void bannerGoesToHighestEcpmThenByWeight() throws Exception {
        Play p = new Play();
        // b1 has the highest weight but a lower ecpm. Between the two ecpm 8 ads, b2 has weight 0
        // and b3 wins with weight 1.
        use(p, config(1, 0, "banner chA b1 5 9", "banner chB b2 8 0", "banner chC b3 8 1"));
        int mark = ADManager.log.size();
        call("onUpdateTimer", 20);
        assertEquals(List.of("show banner b3"), since(mark, "show banner"));
    }

    @Test
    public void bannerAndInterstitialPreloadEachTheirOwn() throws Exception {
        Play p = new Play();
        AdDataModel model = new AdDataModel(p.activity);
        model.updateConfig(config(1, 0, "banner chPB pb 5 1", "interstitial chPI pi 5 1"));
        field("adDataModel").set(null, model);
        EvreNix.preLoadBannerAD();
        // Readiness is reported as the strings "true" and "false". Preloading banners leaves the
        // interstitial channel unloaded.
        assertEquals("true", ADManager.isBannerReady("chPB"));
        assertEquals("false", ADManager.isInterstitialReady("chPI"));
        EvreNix.preLoadInterstitialAD();
        assertEquals("true", ADManager.isInterstitialReady("chPI"));
    }

    @Test
    public void bannerIsDrawnAgainAfterRefreshInterval() throws Exception {
        Play p = new Play();
        use(p, config(1, 0, "banner chA b1 9 1", "banner chB b2 8 1"));
        call("onUpdateTimer", 1); // b1 drawn, tick count back to 0
        use(p, config(3, 0, "banner chA b1 5 1", "banner chB b2 8 1"));
        int mark = ADManager.log.size();
        // With interval 3, two ticks log nothing. The third replaces b1, now at ecpm 5, with b2 at
        // ecpm 8.
        call("onUpdateTimer", 2);
        assertEquals(List.of(), since(mark, ""));
        call("onUpdateTimer", 1);
        assertEquals(List.of("hide banner b1", "show banner b2"), since(mark, ""));
    }

    @Test
    public void interstitialNeedsNetworkCountAndGap() throws Exception {
        Play p = new Play();
        use(p, config(30, 30, "interstitial chI i1 10 1"));
        int mark = ADManager.log.size();
        // Without network, a whole window passes without a show.
        CCAd.networkAvailable = false;
        CCExec_AdsInterface.Init();
        CCExec_AdsInterface.Show_A();
        CCExec_AdsInterface.Show_B(1);
        CCAd.networkAvailable = true;
        CCExec_AdsInterface.Init();
        CCExec_AdsInterface.Show_A(); // the window opens: its ad waits for the frames
        CCExec_AdsInterface.Show_B(3);
        CCExec_AdsInterface.Show_B(3);
        assertEquals(0, since(mark, "show").size());
        // The show comes only on the third Show_B(3) after Show_A.
        CCExec_AdsInterface.Show_B(3);
        assertEquals(List.of("show interstitial i1"), since(mark, "show"));
        CCExec_AdsInterface.Init();
        CCExec_AdsInterface.Show_A();
        CCExec_AdsInterface.Show_B(1); // within the 30 s gap
        ShadowSystemClock.advanceBy(Duration.ofSeconds(30));
        CCExec_AdsInterface.Show_B(1); // one try a window
        assertEquals(1, since(mark, "show").size());
    }

    @Test
    public void configFromServerFillsModel() throws Exception {
        File file = File.createTempFile("ads", ".json");
        file.deleteOnExit();
        Files.writeString(file.toPath(), config(7, 0, "banner chS s1 3 1", "interstitial chS s2 3 1"));
        System.setProperty("evrenix.config", file.getPath());
        serve(); // before the app starts, in case it is the first to post
        Play p = new Play();
        AdDataModel model = use(p, "{}");
        // Clears requestSent so applyHttpRequest sends a request.
        sent(false);
        call("applyHttpRequest", 1);
        await(() -> model.getBannerRefreshInterval() == 7);
        assertEquals("s1", model.getAdInfoMap("banner").get(1).getAdId());
        assertEquals("true", ADManager.isInterstitialReady("chS"));
        int mark = ADManager.log.size();
        model.updateConfig(Files.readString(file.toPath())); // the same config again
        EvreNix.preLoadAllAds();
        // Applying an unchanged config and preloading again logs nothing.
        assertEquals(List.of(), since(mark, ""));
        assertTrue(ConfigServer.log.stream().anyMatch(s -> s.startsWith("[config] sent")
                && s.contains("\"packageName\":\"com.game.JewelsStar3\"")));
        // A fresh model reads 7, so the fetched config is stored.
        assertEquals(7, new AdDataModel(p.activity).getBannerRefreshInterval()); // kept for the next start
        model.updateConfig("{\"bannerRefreshInterval\":1,\"ads\":");
        // Malformed JSON leaves the previous value in place.
        assertEquals(7, model.getBannerRefreshInterval());
        ConfigServer.stop(); // a failed request may be sent again
        sent(false);
        call("applyHttpRequest", 1);
        // After the failed request, requestSent returns to false, which allows another request.
        await(() -> !sent(null));
        Files.writeString(file.toPath(), config(9, 0, "banner chS s1 3 1"));
        serve();
        call("applyHttpRequest", 1);
        // A server started again with a new file leads to a new request applying interval 9.
        await(() -> model.getBannerRefreshInterval() == 9);
    }

    @Test
    public void statisticReachesServerOnce() throws Exception {
        new Play();
        serve();
        CCSave.progressFlags = 0;
        // Only the first send for flag 65536 returns true; the repeated call returns false.
        assertTrue(CCSave.sendPlayerProgressSub(65536, 1));
        assertFalse(CCSave.sendPlayerProgressSub(65536, 1));
        await(() -> ConfigServer.log.contains("[stat] /w/BasCount/cust1?pd=com.game.JewelsStar3"));
    }
}
