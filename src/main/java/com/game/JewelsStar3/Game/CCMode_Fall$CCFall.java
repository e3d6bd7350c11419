package com.game.JewelsStar3.Game;

/**
 * One slot: collected counts pickups, and issued counts articles placed.
 */
public class CCMode_Fall$CCFall {
   final CCMode_Fall owner;
   int type;
   int capacity;
   int collected;
   int issued;

   public CCMode_Fall$CCFall(CCMode_Fall fall) {
      this.owner = fall;
      this.type = -1;
      this.capacity = 0;
      this.collected = 0;
      this.issued = 0;
   }
}
