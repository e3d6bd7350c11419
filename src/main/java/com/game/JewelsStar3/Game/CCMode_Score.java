/*
 * Goal mode with no state of its own. drawContent puts the level's target score 30 pixels right of
 * the anchor, init, update and the other draw passes do nothing, and isComplete always returns
 * false.
 */
package com.game.JewelsStar3.Game;

import com.game.JewelsStar3.Data.CCNumActTBL;
import com.game.JewelsStar3.Function.CCPUB;
import com.rabbit.gbd.Gbd;

public class CCMode_Score implements CCMode_OBJ {
   CCMaze maze;

   public CCMode_Score(CCMaze maze) {
      this.maze = maze;
   }

   @Override
   public void init() {
   }

   @Override
   public void drawBackground(int x, int y, int layer) {
   }

   @Override
   public void update() {
   }

   @Override
   public void drawOverlay(int x, int y, int layer) {
   }

   @Override
   public void drawContent(int x, int y, int layer) {
      // Shows the target score next to sprite 202.
      Gbd.canvas.writeSprite(202, x - 42, y, layer);
      CCPUB.ShowNum(CCMaze.targetScore, x + 30, y, 13, 1, 5, CCNumActTBL.hudDigits, layer);
   }

   @Override
   public boolean isComplete() {
      return false;
   }
}
