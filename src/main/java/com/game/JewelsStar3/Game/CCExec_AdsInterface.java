package com.game.JewelsStar3.Game;

import com.evreNix.EvreNix;
import com.game.JewelsStar3.Function.CCAd;

/**
 * The interstitial of the result windows: Show_A shows it when the window opens, Show_B once
 * after the window has called it the given number of frames. Nothing shows without network.
 */
public class CCExec_AdsInterface {
	private static int frameCount = 0;

	private static boolean shown = false;

	public static void Init() {
		frameCount = 0;
		shown = false;
	}

	public static void Show_A() {
		if (CCAd.networkAvailable) {
			EvreNix.showInterstitialAD();
		}
	}

	public static void Show_B(int frames) {
		if (!shown && ++frameCount >= frames) {
			shown = true;
			Show_A();
		}
	}
}
