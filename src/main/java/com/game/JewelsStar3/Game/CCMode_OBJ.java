/*
 * Contract shared by the goal modes: setup, per-frame update, three drawing passes and a
 * completion test.
 */
package com.game.JewelsStar3.Game;

public interface CCMode_OBJ {
   void init();

   void drawBackground(int x, int y, int layer);

   void update();

   void drawOverlay(int x, int y, int layer);

   void drawContent(int x, int y, int layer);

   boolean isComplete();
}
