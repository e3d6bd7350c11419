/*
 * Runs the clone goal: a 3x4 shape mask read from level data is stamped onto groups of jewels of
 * one type that fit it. init loads the mask, goal and type and finds the mask's bounding box.
 * cloneAll tries every grid origin through cloneAt, which marks a fully matching group and gives
 * each of its cells a countdown in cloneTimers; update then counts these down. Progress is stars
 * added divided by the mask's cell count. All counters are static and shared, and rowIndex and
 * colIndex are loop variables for several methods, so each call overwrites them.
 */
package com.game.JewelsStar3.Game;

import com.game.JewelsStar3.CCGameRenderer;
import com.game.JewelsStar3.Data.CCNumActTBL;
import com.game.JewelsStar3.Function.CCMedia;
import com.game.JewelsStar3.Function.CCPUB;
import com.rabbit.gbd.Gbd;

public class CCMode_Clone implements CCMode_OBJ {
   public static int[][] shape;
   /**
    * Per-cell countdown, indexed [row][col]. A nonzero value means the cell is still marked,
    * blocks new clones there and makes isFree return false.
    */
   public static int[][] cloneTimers;
   public static int cloneType;
   public static int progress;
   public static int goal;
   public static int jewelSprite;
   public static int cloneSprite;
   public static int brightTimer;
   public static int cellCount;
   public static int starsAdded;
   public static int minRow;
   public static int minCol;
   public static int maxRow;
   public static int maxCol;
   public static int rowIndex;
   public static int colIndex;
   /**
    * Set true by cloneAt when at least one group has been marked since cloneAll last reset it.
    */
   private boolean canClone;
   private float phase;
   private float pulse;
   CCMaze maze;

   public CCMode_Clone(CCMaze maze) {
      this.maze = maze;
      shape = new int[3][4];
      cloneTimers = new int[10][8];
   }

   /**
    * progress uses integer division and is clamped to goal. For example, cellCount 4 and
    * starsAdded 9 give progress 2. init must run first so cellCount is set, and with cellCount 0
    * the division throws ArithmeticException.
    */
   public static void AddStar() {
      ++starsAdded;
      progress = starsAdded / cellCount;
      if (progress > goal) {
         progress = goal;
      }

   }

   public static void ShowArray(int x, int y, int cellSize, float scale, int layer) {
      int sprite;
      // brightTimer drops by the frame delta on each draw and is clamped at 0, so the bright
      // sprite shows until 4 units set by setBright have run out.
      if (brightTimer == 0) {
         sprite = jewelSprite;
      } else {
         sprite = cloneSprite;
         brightTimer -= CCPUB.getDeltaTime_H(1);
         if (brightTimer < 0) {
            brightTimer = 0;
         }
      }

      // Half-cell offsets depending on the parity of the shape's extent
      boolean evenWidth = (1 & maxCol - minCol) == 0;
      int offsetY = 0;
      int half = cellSize / 2;
      int offsetX;
      if (evenWidth) {
         offsetX = half;
      } else {
         offsetX = 0;
      }

      // The row test is the reverse: an odd difference shifts the preview down. For example, rows
      // 0 to 1 give 0 - 1 = -1, whose low bit is 1.
      if ((1 & minRow - maxRow) == 1) {
         offsetY = half;
      }

      // The whole 3x4 mask is drawn from its top-left corner rather than from minRow and minCol,
      // so empty leading rows or columns also move the preview.
      for(int row = 0; row < 3; ++row) {
         for(int col = 0; col < 4; ++col) {
            if (shape[row][col] == 1) {
               Gbd.canvas.writeSprite(sprite, x + offsetX + col * cellSize, y + offsetY + row * cellSize, layer, 1.0F, 1.0F, 1.0F, 1.0F, scale, scale, 0.0F, false, false);
            }
         }
      }

   }

   /**
    * (row, col) is where the mask's corner (minRow, minCol) lands. The first pass returns at the
    * first failing cell, so nothing changes unless the whole group qualifies, and the second pass
    * marks every cell. For example, minRow 0, minCol 1, a mask cell at (0, 2) and origin (4, 3)
    * map to grid cell (4, 4).
    */
   private void cloneAt(int row, int col) {
      rowIndex = minRow;

      int targetCol;
      while(rowIndex <= maxRow) {
         colIndex = minCol;

         int targetRow;
         while(true) {
            if (colIndex > maxCol) {
               break;
            }

            if (shape[rowIndex][colIndex] != 0) {
               targetRow = row + rowIndex - minRow;
               targetCol = col + colIndex - minCol;
               // Offsets are never negative, so only the upper bounds need checking. Only modes 5
               // and 3 accept a clone.
               if (targetRow >= CCMaze.rowCount || targetCol >= CCMaze.colCount || cloneTimers[targetRow][targetCol] != 0 || CCExec_Scr.IsScrIce(targetRow, targetCol) || CCMaze.grid[targetRow][targetCol] == null || CCMaze.grid[targetRow][targetCol].type != cloneType || CCMaze.grid[targetRow][targetCol].mode != 5 && CCMaze.grid[targetRow][targetCol].mode != 3) {
                  // One failing cell rejects the whole placement. Cells marked by an earlier
                  // origin in the same cloneAll already have a timer, so overlapping copies are
                  // refused.
                  return;
               }
            }

            ++colIndex;
         }

         ++rowIndex;
      }

      // Reached only when every masked cell passed. With an empty mask the bounds are inverted
      // (minRow 3, maxRow -1), so both passes are skipped and this still sets canClone and plays
      // the sound.
      canClone = true;
      CCMedia.PlaySound(13);

      for(rowIndex = minRow; rowIndex <= maxRow; ++rowIndex) {
         for(colIndex = minCol; colIndex <= maxCol; ++colIndex) {
            if (shape[rowIndex][colIndex] != 0) {
               int cellRow = row + rowIndex - minRow;
               int cellCol = col + colIndex - minCol;
               CCMaze.grid[cellRow][cellCol].state = 8;
               CCMaze.grid[cellRow][cellCol].action = 0;
               // Timer of 96 delta units. updateClones counts it down and calls stopTimer on the
               // cell every frame until it reaches 0.
               cloneTimers[cellRow][cellCol] = 96;
            }
         }
      }

   }

   /**
    * The grid cell is read only when modeIndex is 4, and in that case it must be non-null.
    */
   public static boolean chkCloneProp(int row, int col) {
      boolean result;
      if (CCMaze.modeIndex == 4 && CCMaze.grid[row][col].type == cloneType) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   /**
    * Returns the first row holding a 1. With no 1 at all, the loop ends and the value left in
    * rowIndex is returned: 3 here, -1 for lastRow, 4 for firstCol and -1 for lastCol.
    */
   private int firstRow() {
      for(rowIndex = 0; rowIndex < 3; ++rowIndex) {
         for(colIndex = 0; colIndex < 4; ++colIndex) {
            if (shape[rowIndex][colIndex] == 1) {
               return rowIndex;
            }
         }
      }

      return rowIndex;
   }

   private int lastRow() {
      for(rowIndex = 2; rowIndex >= 0; --rowIndex) {
         for(colIndex = 0; colIndex < 4; ++colIndex) {
            if (shape[rowIndex][colIndex] == 1) {
               return rowIndex;
            }
         }
      }

      return rowIndex;
   }

   private int firstCol() {
      for(colIndex = 0; colIndex < 4; ++colIndex) {
         for(rowIndex = 0; rowIndex < 3; ++rowIndex) {
            if (shape[rowIndex][colIndex] == 1) {
               return colIndex;
            }
         }
      }

      return colIndex;
   }

   private int lastCol() {
      for(colIndex = 3; colIndex >= 0; --colIndex) {
         for(rowIndex = 0; rowIndex < 3; ++rowIndex) {
            if (shape[rowIndex][colIndex] == 1) {
               return colIndex;
            }
         }
      }

      return colIndex;
   }

   /**
    * When a countdown reaches 0, it is clamped, effect 12 is shown at the cell centre, and the
    * marker is still drawn on that last frame. The marker is drawn on layer 6 with the current
    * pulse value.
    */
   private void updateClones() {
      updatePulse();

      for(rowIndex = CCMaze.startRow; rowIndex < CCMaze.rowCount; ++rowIndex) {
         for(colIndex = CCMaze.startCol; colIndex < CCMaze.colCount; ++colIndex) {
            if (cloneTimers[rowIndex][colIndex] != 0) {
               CCMaze.grid[rowIndex][colIndex].stopTimer();
               cloneTimers[rowIndex][colIndex] -= CCPUB.getDeltaTime_H(1);
               if (cloneTimers[rowIndex][colIndex] <= 0) {
                  cloneTimers[rowIndex][colIndex] = 0;
                  CCGameRenderer.messageManager.addEffect(12, 360, 20, 0, CCMaze.getCell_CX(colIndex), CCMaze.getCell_CY(rowIndex));
               }

               Gbd.canvas.writeSprite(cloneSprite, CCMaze.getCell_CX(colIndex), CCMaze.getCell_CY(rowIndex), 6, 1.0F, 1.0F, 1.0F, pulse, 1.0F, 1.0F, 0.0F, false, false);
            }
         }
      }

   }

   public static void setBright() {
      brightTimer = 4;
   }

   @Override
   public void init() {
      int[] level = CCExec_Scr.levelTable[CCExec_Scr.levelIndex];
      progress = 0;
      brightTimer = 0;
      cellCount = 0;
      starsAdded = 0;
      cloneType = this.maze.jewelTypes[0];
      goal = level[20];
      jewelSprite = CCJewels.effectIds[cloneType];
      cloneSprite = CCJewels.markerIds[cloneType];

      // The 3x4 clone shape mask starts at index 21 of the level data
      for(rowIndex = 0; rowIndex < 3; ++rowIndex) {
         for(colIndex = 0; colIndex < 4; ++colIndex) {
            // For example, row 1, column 2 reads index 1 * 4 + 21 + 2 = 27. Only entries equal to
            // 1 count toward cellCount and the bounds, but cloneAt treats any nonzero entry as
            // part of the shape.
            shape[rowIndex][colIndex] = level[rowIndex * 4 + 21 + colIndex];
            if (shape[rowIndex][colIndex] == 1) {
               ++cellCount;
            }
         }
      }

      // Only the play area from startRow and startCol is cleared.
      for(rowIndex = CCMaze.startRow; rowIndex < CCMaze.rowCount; ++rowIndex) {
         for(colIndex = CCMaze.startCol; colIndex < CCMaze.colCount; ++colIndex) {
            cloneTimers[rowIndex][colIndex] = 0;
         }
      }

      minRow = this.firstRow();
      maxRow = this.lastRow();
      minCol = this.firstCol();
      // The bounds are found last because they read the mask loaded just above.
      maxCol = this.lastCol();
   }

   public void setType(int type) {
      cloneType = type;
      jewelSprite = CCJewels.effectIds[type];
      cloneSprite = CCJewels.markerIds[type];
   }

   @Override
   public void drawBackground(int x, int y, int layer) {
   }

   public boolean isFree(int row, int col) {
      boolean result;
      if (CCMaze.modeIndex == 4 && cloneTimers[row][col] != 0) {
         result = false;
      } else {
         result = true;
      }

      return result;
   }

   @Override
   public void update() {
      this.updateClones();
   }

   @Override
   public void drawOverlay(int x, int y, int layer) {
   }

   /**
    * Returns true when either type is cloneType in mode 4 and cloneAll marked a group. If
    * cloneAll's flag check fails, canClone keeps its value from the previous call.
    */
   public boolean checkClone(int firstType, int secondType) {
      boolean result = false;
      if (CCMaze.modeIndex == 4 && (firstType == cloneType || secondType == cloneType)) {
         this.cloneAll();
         result = this.canClone;
      }

      return result;
   }

   /**
    * Resets canClone and then tries every origin in the play area, row by row, so one call can
    * mark several groups that do not overlap.
    */
   public void cloneAll() {
      if (CCMaze.modeIndex == 4 && this.maze.scrExec.checkFlag(1)) {
         this.canClone = false;

         for(int row = CCMaze.startRow; row < CCMaze.rowCount; ++row) {
            for(int col = CCMaze.startCol; col < CCMaze.colCount; ++col) {
               this.cloneAt(row, col);
            }
         }
      }

   }

   @Override
   public void drawContent(int x, int y, int layer) {
      // Draws the mask preview at quarter scale with 14-pixel cells, then progress, digit-table
      // entry 10 and goal.
      ShowArray(x - 30, y - 14, 14, 0.25F, layer);
      CCPUB.ShowNum(progress, x + 25, y, 13, 1, 5, CCNumActTBL.hudDigits, layer);
      Gbd.canvas.writeSprite(CCNumActTBL.hudDigits[10], x + 40, y, layer);
      CCPUB.ShowNum(goal, x + 55, y, 13, 1, 5, CCNumActTBL.hudDigits, layer);
   }

   public void updatePulse() {
      phase += CCPUB.getDeltaTime_H(0.06F);
      // Gives a triangle wave between 0 and 1: phase 0 gives 1, 0.5 gives 0.5, 1 gives 0, and 2
      // wraps back to 1.
      pulse = Math.abs(phase % 2.0F - 1.0F);
   }

   @Override
   public boolean isComplete() {
      boolean result;
      // AddStar clamps progress to goal, so this turns true once progress reaches goal. A goal of
      // 0 counts as complete at once.
      if (progress >= goal) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }
}
