// Stand-in for the third-party ad SDK's per-channel control: records the banner it shows and hides.
package com.example.ad;

public class AdChannelControl {
    private String shownBanner = null;

    public void showBanner(String adId, String position) {
        if (!adId.equals(shownBanner)) {
            hideBanner();
            shownBanner = adId;
            ADManager.record("show banner " + adId);
        }
    }

    public void hideBanner() {
        if (shownBanner != null) {
            ADManager.record("hide banner " + shownBanner);
            shownBanner = null;
        }
    }
}
