/*
 * Draws two fixed panels and reports completion from the time condition; it keeps no state, and
 * init and update do nothing. drawBackground shows two icons from CCExec_Window.taskIconIds beside
 * sprites 456 and 457, plus sprite 459, the target score and the time in whole seconds.
 * drawOverlay draws three icons beside sprites 456 to 458 and three copies of sprite 434, 100
 * pixels apart. isComplete is true only when the time reads exactly 0.
 */
package com.game.JewelsStar3.Game;

import com.game.JewelsStar3.Data.CCNumActTBL;
import com.game.JewelsStar3.Function.CCPUB;
import com.rabbit.gbd.Gbd;

public class CCMode_Time implements CCMode_OBJ {
   @Override
   public void init() {
   }

   @Override
   public void drawBackground(int x, int y, int layer) {
      int[] icons = CCExec_Window.taskIconIds;
      Gbd.canvas.writeSprite(icons[0], x - 135, y - 90 + 0, layer);
      Gbd.canvas.writeSprite(icons[1], x - 135, y - 90 + 50, layer);
      Gbd.canvas.writeSprite(456, x + 20, y - 90 + 0, layer);
      Gbd.canvas.writeSprite(457, x + 20, y - 90 + 50, layer);
      Gbd.canvas.writeSprite(459, x, y + 145, layer);
      // The cast applies before the division, which truncates: 61500 gives 61.
      int seconds = (int)CCCondition_Time.getTime() / 1000;
      CCPUB.ShowNum(CCMaze.targetScore, x - 30, y - 90 + 0, 13, 2, 5, CCNumActTBL.smallDigits, layer);
      CCPUB.ShowNum(seconds, x + 45, y + 145, 15, 2, 5, CCNumActTBL.timeDigits, layer);
   }

   @Override
   public void update() {
   }

   @Override
   public void drawOverlay(int x, int y, int layer) {
      int[] icons = CCExec_Window.taskIconIds;
      Gbd.canvas.writeSprite(icons[0], x - 130, y - 90 + 0, layer);
      Gbd.canvas.writeSprite(icons[1], x - 130, y - 90 + 40, layer);
      Gbd.canvas.writeSprite(icons[2], x - 130, y - 90 + 80, layer);
      Gbd.canvas.writeSprite(456, x + 20, y - 90 + 0, layer);
      Gbd.canvas.writeSprite(457, x + 20, y - 90 + 40, layer);
      Gbd.canvas.writeSprite(458, x + 20, y - 90 + 80, layer);
      Gbd.canvas.writeSprite(434, x - 100, y + 55, layer);
      Gbd.canvas.writeSprite(434, x + 0, y + 55, layer);
      Gbd.canvas.writeSprite(434, x + 100, y + 55, layer);
   }

   @Override
   public void drawContent(int x, int y, int layer) {
   }

   @Override
   public boolean isComplete() {
      boolean result;
      if (CCCondition_Time.getTime() == 0L) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }
}
