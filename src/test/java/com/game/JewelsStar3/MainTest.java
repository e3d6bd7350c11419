/*
 * Launches the main activity through Robolectric and lets 160 ms of its main looper run, ten 16 ms
 * frames. It then expects the title screen, screen 1, with sprites 1001 and 1002 in the last
 * frame.
 */
package com.game.JewelsStar3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.game.JewelsStar3.Scene.CCMain;
import com.rabbit.gbd.Gbd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MainTest {
    @Test
    public void startShowsTheTitle() {
        Robolectric.buildActivity(main.class).setup();
        ShadowLooper.idleMainLooper(16 * 10, TimeUnit.MILLISECONDS);
        assertEquals(1, CCMain.screen);
        assertTrue(Gbd.canvas.lastFrame().stream().anyMatch(s -> s.id() == 1001));
        assertTrue(Gbd.canvas.lastFrame().stream().anyMatch(s -> s.id() == 1002));
    }
}
