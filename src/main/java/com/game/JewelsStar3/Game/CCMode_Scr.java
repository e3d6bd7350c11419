/*
 * Counts the play-area cells that scrExec reports as not cleared. init stores the starting total,
 * and update recounts the remainder from zero on every call, so it follows cells changing either
 * way. The HUD shows cleared cells, total minus remaining, next to sprite 157. Completion follows
 * CCMaze.allSettled rather than these counts.
 */
package com.game.JewelsStar3.Game;

import com.game.JewelsStar3.Data.CCNumActTBL;
import com.game.JewelsStar3.Function.CCPUB;
import com.rabbit.gbd.Gbd;

public class CCMode_Scr implements CCMode_OBJ{
   public static int totalTargets;
   public static int remainingTargets;
   CCMaze maze;

   public CCMode_Scr(CCMaze maze) {
      this.maze = maze;
   }

   @Override
   public void init() {
      totalTargets = 0;

      for(int row = CCMaze.startRow; row < CCMaze.rowCount; ++row) {
         for(int col = CCMaze.startCol; col < CCMaze.colCount; ++col) {
            if (!this.maze.scrExec.isCleared(row, col)) {
               ++totalTargets;
            }
         }
      }

      remainingTargets = totalTargets;
   }

   @Override
   public void drawBackground(int x, int y, int layer) {
   }

   @Override
   public void update() {
      remainingTargets = 0;

      for(int row = CCMaze.startRow; row < CCMaze.rowCount; ++row) {
         for(int col = CCMaze.startCol; col < CCMaze.colCount; ++col) {
            if (!this.maze.scrExec.isCleared(row, col)) {
               ++remainingTargets;
            }
         }
      }

   }

   @Override
   public void drawOverlay(int x, int y, int layer) {
   }

   @Override
   public void drawContent(int x, int y, int layer) {
      Gbd.canvas.writeSprite(157, x - 35, y, layer);
      // For example, total 20 and remaining 5 show 15, then digit-table entry 10, then 20.
      CCPUB.ShowNum(totalTargets - remainingTargets, x + 5, y, 13, 1, 5, CCNumActTBL.hudDigits, layer);
      Gbd.canvas.writeSprite(CCNumActTBL.hudDigits[10], x + 25, y, layer);
      CCPUB.ShowNum(totalTargets, x + 45, y, 13, 1, 5, CCNumActTBL.hudDigits, layer);
   }

   @Override
   public boolean isComplete() {
      return CCMaze.allSettled;
   }
}
