package com.game.JewelsStar3.Game;

/**
 * One task: cells of this type removed with this action, counted up to target.
 */
public class CCMode_Task$CCTask {
   final CCMode_Task owner;
   int type;
   int state;
   int target;
   int progress;

   public CCMode_Task$CCTask(CCMode_Task task) {
      this.owner = task;
      this.type = -1;
      this.state = -1;
      this.target = 0;
      this.progress = 0;
   }
}
