/*
 * Runs the falling-article goal: up to three slots, each an article type with a target count, are
 * read from level data. update places one article on the first occupied cell of each enabled
 * column, once. It then removes articles sitting on a scanned column's bottom row and sends an
 * effect toward their slot on the HUD. spawnAt turns a given cell into an article when the
 * countdown expires, and pickArticle hands out types from slots that have not yet issued their
 * target. CollectArticle raises a slot's collected count, and isComplete compares collected with
 * capacity.
 */
package com.game.JewelsStar3.Game;

import com.game.JewelsStar3.CCGameRenderer;
import com.game.JewelsStar3.Data.CCNumActTBL;
import com.game.JewelsStar3.Function.CCPUB;
import com.rabbit.gbd.Gbd;

public class CCMode_Fall implements CCMode_OBJ{
   public static CCFall[] falls;
   public static int fallCount;
   public static int articleCount;
   public static int[] columnEnabled;
   public static int[] columnSpawn;
   public static int[] columnScan;
   public static int[] columnBottom;
   private int minInterval;
   private int maxInterval;
   private int timer;
   private boolean spawned;
   private final int centerX;
   private final int[][] slotX;
   CCMaze maze;

   public CCMode_Fall(CCMaze maze) {
      this.centerX = 368;
      this.slotX = new int[][]{{368}, {338, 398}, {316, 368, 420}};
      this.maze = maze;
      columnEnabled = new int[8];
      columnSpawn = new int[8];
      columnScan = new int[8];
      columnBottom = new int[8];
      falls = new CCFall[3];
   }

   /**
    * Every slot of the given type gains one, capped at its capacity.
    */
   private static void AddArticle(int type) {
      for(int slot = 0; slot < fallCount; ++slot) {
         if (falls[slot] != null && falls[slot].type == type) {
            ++falls[slot].collected;
            if (falls[slot].collected > falls[slot].capacity) {
               falls[slot].collected = falls[slot].capacity;
            }
         }
      }

   }

   /**
    * Only codes 42, 43 and 44 count, as types 10, 11 and 12; any other value is ignored.
    */
   public static void CollectArticle(int article) {
      switch(article) {
      case 42:
         AddArticle(10);
         break;
      case 43:
         AddArticle(11);
         break;
      case 44:
         AddArticle(12);
      }

   }

   /**
    * Returns the first slot whose type matches the cell's type, or fallCount when no slot matches.
    */
   private int findSlot(int row, int col) {
      int type = CCMaze.grid[row][col].type;

      int slot;
      for(slot = 0; slot < fallCount && (falls[slot] == null || falls[slot].type != type); ++slot) {
         ;
      }

      return slot;
   }

   /**
    * Runs once per init. Each enabled column gets an article on its first non-null cell in rows 0
    * to 9, while a slot has articles left to issue; otherwise the cell keeps its jewel.
    */
   private void spawnInitial() {
      if (!this.spawned) {
         this.spawned = true;

         for(int col = 0; col < 8; ++col) {
            if (columnEnabled[col] == 1) {
               int row = 0;

               // Put an article on the first occupied cell of the column
               while(true) {
                  if (row < 10) {
                     if (CCMaze.grid[row][col] == null) {
                        ++row;
                        continue;
                     }

                     int type = this.pickArticle(CCMaze.grid[row][col].type);
                     CCMaze.grid[row][col].setType(type);
                     // Each placement resets the spawn countdown to minInterval.
                     this.timer = this.minInterval;
                  }
                  break;
               }
            }
         }
      }

   }

   /**
    * Runs before each countdown step in spawnAt. With no articles on the board, the timer is
    * forced to 0, so that call can spawn at once. With two or more, it is reset to minInterval, so
    * while minInterval is above 0 the countdown cannot expire. With exactly one, it keeps running.
    */
   private void countArticles() {
      articleCount = 0;

      for(int row = CCMaze.startRow; row < CCMaze.rowCount; ++row) {
         for(int col = CCMaze.startCol; col < CCMaze.colCount; ++col) {
            if (CCMaze.grid[row][col] != null && CCJewels.IsArticle(CCMaze.grid[row][col].type)) {
               ++articleCount;
            }
         }
      }

      if (articleCount == 0) {
         this.timer = 0;
      }

      if (articleCount >= 2) {
         this.timer = this.minInterval;
      }

   }

   /**
    * Starts at slot Random(fallCount) and walks the slots in a cycle; for example, start 2 of 3
    * tries 2, 0, 1. The first slot with issued below capacity supplies its type and has issued
    * raised. If no slot qualifies, or fallCount is 0, defaultType is returned unchanged.
    */
   public int pickArticle(int defaultType) {
      int start = CCPUB.Random(fallCount);

      for(int offset = 0; offset < fallCount; ++offset) {
         int slot = (start + offset) % fallCount;
         if (falls[slot] != null && falls[slot].issued < falls[slot].capacity) {
            defaultType = falls[slot].type;
            ++falls[slot].issued;
            break;
         }
      }

      return defaultType;
   }

   @Override
   public void init() {
      this.timer = 0;
      fallCount = 0;
      this.spawned = false;
      falls[0] = null;
      falls[1] = null;
      falls[2] = null;
      int[] level = CCExec_Scr.levelTable[CCExec_Scr.levelIndex];

      // Up to three (type, count) pairs start at index 19 of the level data
      for(int slot = 0; slot < 3; ++slot) {
         int index = slot * 2 + 19;
         // A type entry of 0 leaves the slot null, and fallCount counts only the filled slots.
         if (level[index + 0] != 0) {
            falls[slot] = new CCFall(this);
            falls[slot].type = level[index];
            falls[slot].capacity = level[index + 1];
            falls[slot].collected = 0;
            falls[slot].issued = 0;
            ++fallCount;
         }
      }

      // Level index 25 holds the minimum spawn interval and index 26 the maximum. Three blocks of
      // eight per-column flags follow, from 27, 35 and 43.
      this.minInterval = level[25];
      this.maxInterval = level[26];

      for(int col = 0; col < 8; ++col) {
         columnEnabled[col] = level[col + 27];
         columnSpawn[col] = level[col + 35];
         columnScan[col] = level[col + 43];
         columnBottom[col] = this.maze.scrExec.getBottomRow(col);
      }

   }

   @Override
   public void drawBackground(int x, int y, int layer) {
   }

   @Override
   public void update() {
      this.spawnInitial();
      this.processLanded();
   }

   @Override
   public void drawOverlay(int x, int y, int layer) {
   }

   /**
    * In mode 3 only, for each column with a nonzero scan flag, an article on that column's bottom
    * row that is in mode 3 and not locked is removed. The effect flies from the cell centre toward
    * the slot's x at y 30. The cell is emptied here, but this method changes no slot count.
    */
   public void processLanded() {
      if (CCMaze.modeIndex == 3) {
         for(int col = 0; col < 8; ++col) {
            int row = columnBottom[col];
            if (columnScan[col] != 0 && CCMaze.grid[row][col] != null && CCJewels.IsArticle(CCMaze.grid[row][col].type) && CCMaze.grid[row][col].mode == 3 && !CCExec_Scr.IsScrLock(row, col)) {
               // Row fallCount - 1 of slotX holds the centres for that many slots; for example,
               // two slots use 338 and 398.
               int targetX = this.slotX[fallCount - 1][this.findSlot(row, col)];
               int sprite = CCJewels.effectIds[CCMaze.grid[row][col].type];
               CCGameRenderer.messageManager.addEffect(11, sprite, targetX, 30, CCMaze.getCell_CX(col), CCMaze.getCell_CY(row));
               this.maze.emptyCell(row, col);
            }
         }
      }

   }

   @Override
   public void drawContent(int x, int y, int layer) {
      // Positions come from slotX, not from x. Each slot shows its icon at 0.8 scale, then
      // collected, digit-table entry 11 and capacity.
      if (fallCount > 0) {
         int iconY = y - 7;
         int numberY = y + 20;

         for (int slot = 0; slot < fallCount; ++slot) {
            if (falls[slot] != null) {
               int slotPos = this.slotX[fallCount - 1][slot];
               Gbd.canvas.writeSprite(CCJewels.effectIds[falls[slot].type], slotPos, iconY, layer, 1.0F, 1.0F, 1.0F, 1.0F, 0.8F, 0.8F, 0.0F, false, false);
               CCPUB.ShowNumFun(falls[slot].collected, slotPos - 6, numberY, 13, 1, 5, CCNumActTBL.smallDigits, layer, 1.0F, 0.8F, 1.0F);
               CCPUB.ShowNumFun(falls[slot].capacity, slotPos + 12, numberY, 13, 1, 5, CCNumActTBL.smallDigits, layer, 1.0F, 0.8F, 1.0F);
               Gbd.canvas.writeSprite(CCNumActTBL.smallDigits[11], slotPos + 3, numberY, layer);
            }
         }
      }

   }

   /**
    * In mode 3 the countdown drops by one on each call. When it was already 0 or below and the
    * column's spawn flag is set, it restarts at minInterval plus Random(maxInterval - minInterval)
    * and the cell may become an article. With the flag clear, the timer stays expired, so the next
    * call for an enabled column spawns at once.
    */
   public void spawnAt(int defaultType, int row, int col) {
      if (CCMaze.modeIndex == 3) {
         this.countArticles();
         if (this.timer-- <= 0) {
            if (columnSpawn[col] != 0) {
               this.timer = this.minInterval + CCPUB.Random(this.maxInterval - this.minInterval);
               defaultType = this.pickArticle(defaultType);
               CCMaze.grid[row][col].setType(defaultType);
            }

         }
      }
   }

   @Override
   public boolean isComplete() {
      boolean result = false;

      // The slot goals are checked only if goal 4 is listed. Otherwise the level counts as
      // complete.
      for(int index = 0; index < CCMaze.goalCount; ++index) {
         switch(CCMaze.goalIds[index]) {
         case 4:
            for(int slot = 0; slot < fallCount; ++slot) {
               if (falls[slot] != null && falls[slot].collected < falls[slot].capacity) {
                  // Any slot short of its capacity fails the check straight away.
                  return result;
               }
            }
         }
      }

      return true;
   }

   /**
    * One collection slot. issued counts articles placed on the board and collected counts those
    * gathered, and both stay within capacity.
    */
   public static class CCFall {
      final CCMode_Fall owner;
      int type;
      int capacity;
      int collected;
      int issued;

      public CCFall(CCMode_Fall fall) {
         this.owner = fall;
         this.type = -1;
         this.capacity = 0;
         this.collected = 0;
         this.issued = 0;
      }
   }
}
