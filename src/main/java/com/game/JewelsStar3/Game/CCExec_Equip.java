/*
 * Only keeps the shared CCMaze it is built with; it holds no other state.
 */
package com.game.JewelsStar3.Game;

public class CCExec_Equip {
    CCMaze maze;

    public CCExec_Equip(CCMaze maze) {
        this.maze = maze;
    }
}
