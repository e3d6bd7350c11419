// Stand-in for the third-party ad SDK's banner listener: the game only hands one over (or null).
package com.adListener;

public interface BannerAdListener {
}
