// Stand-in for the game engine (com.rabbit.gbd), which is not available: audio. No sound files exist,
// so a played sound is recorded instead of heard.
package com.rabbit.gbd.audio;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CCAudio {
    private final List<Integer> played = new ArrayList<>();
    private boolean soundEnable = true, musicEnable = true;
    private int channels, maxSounds, maxStreams;

    public void init(int channels, int maxSounds, int maxStreams) {
        this.channels = channels;
        this.maxSounds = maxSounds;
        this.maxStreams = maxStreams;
    }

    public void setSoundEnable(boolean enable) {
        soundEnable = enable;
    }

    public void setMusicEnable(boolean enable) {
        musicEnable = enable;
    }

    public boolean isSoundEnable() {
        return soundEnable;
    }

    public boolean isMusicEnable() {
        return musicEnable;
    }

    /** Records id only while sound is enabled. */
    public void playSound(int id) {
        if (soundEnable) played.add(id);
    }

    /** Ids played so far, oldest first. */
    public List<Integer> playedSounds() {
        return Collections.unmodifiableList(played);
    }
}
