// Stand-in for the third-party ad SDK's settings helper: the small banner is not drawn here.
package com.example.ad;

public class AdUtil {
    public static void setSmallBannerEnable(boolean enable) {
    }
}
