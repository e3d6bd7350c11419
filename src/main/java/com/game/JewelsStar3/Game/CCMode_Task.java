/*
 * Runs the task goal: up to three tasks, each a jewel type, an action and a target count, come
 * from level data. init sets the number of tasks from the data length. onJewelRemoved counts
 * matching jewels in mode 5, and drawContent shows each task's progress against its target.
 * isComplete combines the task counts with CCMaze.allSettled, depending on which goals are listed.
 */
package com.game.JewelsStar3.Game;

import com.game.JewelsStar3.Data.CCNumActTBL;
import com.game.JewelsStar3.Function.CCPUB;
import com.rabbit.gbd.Gbd;

public class CCMode_Task implements CCMode_OBJ {
   public static CCTask[] tasks;
   public static int taskCount;
   private final int maxTasks = 3;
   private final int[][] slotX = new int[][]{{0}, {-30, 30}, {-52, 0, 52}};
   CCMaze maze;

   public CCMode_Task(CCMaze maze) {
      this.maze = maze;
      tasks = new CCTask[3];
   }

   @Override
   public void init() {
      tasks[2] = null;
      tasks[1] = null;
      tasks[0] = null;
      int[] level = CCExec_Scr.levelTable[CCExec_Scr.levelIndex];
      int length = level.length;
      // -1 marks the count as not yet set, so only the first case entered sets it.
      taskCount = -1;
      // The level data length tells how many (type, action, target) triples follow index 19
      switch(length) {
      // The cases fall through. For example, length 25 enters at case 25, sets taskCount 2 and
      // fills tasks[1] from indices 22 to 24, then case 22 fills tasks[0] from 19 to 21. Any other
      // length leaves taskCount -1 and no tasks, so drawContent draws nothing.
      case 28:
         if (taskCount == -1) {
            taskCount = 3;
         }

         tasks[2] = new CCTask(this);
         tasks[2].type = level[25];
         tasks[2].action = level[26];
         tasks[2].target = level[27];
      case 25:
         if (taskCount == -1) {
            taskCount = 2;
         }

         tasks[1] = new CCTask(this);
         tasks[1].type = level[22];
         tasks[1].action = level[23];
         tasks[1].target = level[24];
      case 22:
         if (taskCount == -1) {
            taskCount = 1;
         }

         tasks[0] = new CCTask(this);
         tasks[0].type = level[19];
         tasks[0].action = level[20];
         tasks[0].target = level[21];
      default:
      }
   }

   /**
    * Must run while the cell still holds the jewel. A jewel that matches on type and action raises
    * every matching task still below its target, so two identical tasks both advance.
    */
   public void onJewelRemoved(int row, int col) {
      if (CCMaze.modeIndex == 5 && CCMaze.grid[row][col] != null) {
         for(int slot = 0; slot < 3; ++slot) {
            if (tasks[slot] != null && CCMaze.grid[row][col].type == tasks[slot].type && CCMaze.grid[row][col].action == tasks[slot].action && tasks[slot].progress < tasks[slot].target) {
               ++tasks[slot].progress;
            }
         }
      }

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
      if (taskCount > 0) {
         for (int slot = 0; slot < taskCount; ++slot) {
            if (tasks[slot] != null) {
               // Offsets are relative to x; for example, three tasks sit at x - 52, x and x + 52.
               // The numbers sit 12 pixels lower, with digit-table entry 10 between progress and
               // target.
               int slotPos = x + this.slotX[taskCount - 1][slot];
               Gbd.canvas.writeSprite(CCJewels.effectIds[tasks[slot].type], slotPos, y, layer, 1.0F, 1.0F, 1.0F, 1.0F, 0.8F, 0.8F, 0.0F, false, false);
               CCPUB.ShowNumFun(tasks[slot].progress, slotPos - 6, y + 12, 13, 1, 5, CCNumActTBL.smallDigits, layer, 1.0F, 0.8F, 1.0F);
               CCPUB.ShowNumFun(tasks[slot].target, slotPos + 12, y + 12, 13, 1, 5, CCNumActTBL.smallDigits, layer, 1.0F, 0.8F, 1.0F);
               Gbd.canvas.writeSprite(CCNumActTBL.smallDigits[10], slotPos + 3, y + 12, layer);
            }
         }
      }

   }

   @Override
   public boolean isComplete() {
      boolean result = false;

      // Goal 2 requires allSettled, and goal 3 requires every task to reach its target. Other
      // goals are ignored.
      for(int index = 0; index < CCMaze.goalCount; ++index) {
         switch(CCMaze.goalIds[index]) {
         case 2:
            if (!CCMaze.allSettled) {
               return result;
            }
            break;
         case 3:
            for(int slot = 0; slot < taskCount; ++slot) {
               if (tasks[slot] != null && tasks[slot].progress < tasks[slot].target) {
                  return result;
               }
            }
         }
      }

      // Reached when no listed goal failed, including when goalCount is 0.
      return true;
   }

   /**
    * progress only grows, through onJewelRemoved, and never passes target.
    */
   public static class CCTask {
      final CCMode_Task owner;
      int type;
      int action;
      int target;
      int progress;

      public CCTask(CCMode_Task task) {
         this.owner = task;
         this.type = -1;
         this.action = -1;
         this.target = 0;
         this.progress = 0;
      }
   }
}
