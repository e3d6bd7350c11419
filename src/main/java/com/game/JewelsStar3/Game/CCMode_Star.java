/*
 * Keeps the maze, the grid array taken at construction and an active flag, and has no other
 * behaviour.
 */
package com.game.JewelsStar3.Game;

public class CCMode_Star {
   public boolean active;
   private final int gridSize = 4;
   private final int spacing = 2;
   CCMaze maze;
   CCJewels[][] jewels;

   public CCMode_Star(CCMaze maze) {
      this.maze = maze;
      this.jewels = CCMaze.grid;
   }
}
