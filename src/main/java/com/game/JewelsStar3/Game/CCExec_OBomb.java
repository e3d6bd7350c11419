/*
 * Counts down timed bombs. setBomb_O marks a cell with action 2 and counter 8. Once the pending
 * flag is set and CCMaze.IsAllWaiting holds, tickBombs lowers every bomb's counter by one and
 * explodes those that reach 0.
 */
package com.game.JewelsStar3.Game;

public class CCExec_OBomb {
	//设为定时炸弹宝石
	static public void setBomb_O(int row, int col) {
		// Action 2 marks a timed bomb with a counter of 8.
		CCMaze.grid[row][col].action = 2;
		CCMaze.grid[row][col].numberIndex = 8;
	}

	/**
	 * Static, so any instance or setFlag caller shares it. Each tickBombs pass that runs uses it
	 * up.
	 */
	private static boolean bombPending;

	CCMaze maze;

	public CCExec_OBomb(CCMaze maze) {
		this.maze = maze;
	}

	public static void setFlag(boolean isPending) {
		bombPending = isPending;
	}

	public void clearPending() {
		bombPending = false;
	}

	//炸弹运作
	public void tickBombs() {
		if (bombPending && CCMaze.IsAllWaiting()) {
			bombPending = false;
			for (int i = CCMaze.startRow; i < CCMaze.rowCount; i++) {
				for (int j = CCMaze.startCol; j < CCMaze.colCount; j++) {
					if (CCMaze.grid[i][j] == null || CCMaze.grid[i][j].action != 2) {
						continue;
					}
					CCMaze.grid[i][j].numberIndex--;
					if (CCMaze.grid[i][j].numberIndex <= 0) {
						maze.propExec.explode( i, j);
						// Clearing the action stops the cell from being counted again.
						CCMaze.grid[i][j].action = 0;
						CCMaze.grid[i][j].numberIndex = 0;
					}
				}
			}
		}
	}
}
