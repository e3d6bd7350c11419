package com.game.JewelsStar3.Game;

import com.evreNix.EvreNix;
import com.game.JewelsStar3.Function.CCAd;

/**
 * The interstitial of the result windows, one a window: Show_A arms it as the window opens (only
 * with network), Show_B shows it once the window has called it the given number of frames.
 */
public class CCExec_AdsInterface {
	private static int frameCount = 0;

	private static boolean armed = false;

	public static void Init() {
		frameCount = 0;
		armed = false;
	}

	public static void Show_A() {
		armed = CCAd.networkAvailable;
	}

	public static void Show_B(int frames) {
		if (armed && ++frameCount >= frames) {
			armed = false;
			EvreNix.showInterstitialAD();
		}
	}
}
