// Stand-in for the game engine (com.rabbit.gbd), which is not available: the Activity that hosts the game
// view and runs the frame loop on the main looper.
package com.rabbit.gbd.application;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.RelativeLayout;

import com.rabbit.gbd.Gbd;
import com.rabbit.gbd.audio.CCAudio;
import com.rabbit.gbd.graphics.CCCanvas;
import com.rabbit.gbd.graphics.CCFontCache;
import com.rabbit.gbd.graphics.CCGraphics;
import com.rabbit.gbd.surfaceview.CCGameView;
import com.rabbit.gbd.surfaceview.CCUserRenderer;

/**
 * Every 16 ms: the frame clock ticks, the canvas starts a frame, the renderer draws it, the canvas
 * finishes it and the view repaints. The renderer's onCreate runs before its first frame.
 */
public class CCAndroidApplication extends Activity {
    private static final long FRAME_MS = 16;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private CCUserRenderer renderer;
    private RelativeLayout layout;
    private CCGameView view;
    private boolean created, destroyed;

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            if (destroyed) return;
            if (!created) {
                created = true;
                renderer.onCreate();
            }
            Gbd.graphics.nextFrame();
            Gbd.canvas.beginFrame();
            renderer.onDrawFrame();
            Gbd.canvas.endFrame();
            view.invalidate();
            handler.postDelayed(this, FRAME_MS);
        }
    };

    public void initialize(Activity activity, CCUserRenderer renderer, int appWidth, int appHeight, int depth, int maxSprites) {
        this.renderer = renderer;
        view = new CCGameView(activity, renderer, appWidth, appHeight);
        layout = new RelativeLayout(activity);
        layout.addView(view, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
        activity.setContentView(layout);
        Gbd.app = this;
        Gbd.graphics = new CCGraphics(appWidth, appHeight, view);
        Gbd.canvas = new CCCanvas();
        Gbd.audio = new CCAudio();
        Gbd.fontCache = new CCFontCache();
        handler.post(frame);
    }

    public RelativeLayout getLayout() {
        return layout;
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (renderer != null) renderer.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (renderer != null) renderer.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyed = true;
        handler.removeCallbacks(frame);
        if (renderer != null) renderer.onDestory();
    }
}
