// Stand-in for the game engine (com.rabbit.gbd), which is not available: the engine's static entry points.
package com.rabbit.gbd;

import com.rabbit.gbd.application.CCAndroidApplication;
import com.rabbit.gbd.audio.CCAudio;
import com.rabbit.gbd.graphics.CCCanvas;
import com.rabbit.gbd.graphics.CCFontCache;
import com.rabbit.gbd.graphics.CCGraphics;

/** Set up by CCAndroidApplication.initialize; usable before that with a 480x800 screen and no view. */
public class Gbd {
    public static CCAndroidApplication app;
    public static CCGraphics graphics = new CCGraphics(480, 800, null);
    public static CCCanvas canvas = new CCCanvas();
    public static CCAudio audio = new CCAudio();
    public static CCFontCache fontCache = new CCFontCache();
}
