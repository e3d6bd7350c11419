// Stand-in for the game engine (com.rabbit.gbd), which is not available: audio. No sound files exist,
// so nothing is heard; the sound switch is kept.
package com.rabbit.gbd.audio;

public class CCAudio {
    private boolean soundEnable = true;

    public void init(int channels, int maxSounds, int maxStreams) {
    }

    public void setSoundEnable(boolean enable) {
        soundEnable = enable;
    }

    public void setMusicEnable(boolean enable) {
    }

    public boolean isSoundEnable() {
        return soundEnable;
    }

    public void playSound(int id) {
    }
}
