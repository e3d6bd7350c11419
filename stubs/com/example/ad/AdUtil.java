// Stand-in for the third-party ad SDK's settings helper.
package com.example.ad;

public class AdUtil {
    public static boolean smallBannerEnable = false;

    public static void setSmallBannerEnable(boolean enable) {
        smallBannerEnable = enable;
    }
}
