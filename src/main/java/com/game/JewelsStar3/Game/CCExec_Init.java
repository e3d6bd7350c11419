/*
 * Fills the maze grid at the start of a round from one of four sources, chosen in generateBoard: a
 * reshuffle of the jewels already on the grid, the CCTest board, the CCExec_Help board with its
 * per-cell actions, or random types. Each fill walks from CCMaze.startRow/startCol up to
 * rowCount/colCount, skips cells that CCExec_Scr reports as invalid or uninitialised, and places
 * jewels through maze.createJewel. The reshuffle swaps each movable jewel with other movable cells
 * until a swap leaves no match. findSwapTarget hands its chosen cell to resolveMoves through the
 * targetRow/targetCol fields.
 */
package com.game.JewelsStar3.Game;

import com.game.JewelsStar3.Function.CCPUB;

/**
 * 每局开始时的棋盘初始化：生成随机或测试棋盘，处理开局消除。
 */
public class CCExec_Init {
	/**
	 * Every constructor call replaces this static with a fresh 10 by 8 array.
	 */
	static public CCJewels[][] jewelGrid;

	CCMaze maze;

	/**
	 * Loop cursor that the fill methods share, along with col.
	 */
	private int row;

	private int col;

	/**
	 * Absolute grid coordinates of the cell that findSwapTarget found last, along with targetCol.
	 * resolveMoves reads them once that call returns true.
	 */
	private int targetRow;

	private int targetCol;

	/**
	 * Scan origin relative to the maze start, in the range 0 to 9, with startCol in 0 to 7. It is
	 * kept between calls so that a backtracking call resumes one cell further on.
	 */
	private int startRow;

	private int startCol;

	public CCExec_Init(CCMaze maze) {
		this.maze = maze;
		jewelGrid = new CCJewels[10][8];
	}

	private boolean isMovableAt(int row, int col) {
		return CCMaze.grid[row][col] != null && !CCJewels.IsNoMove(CCMaze.grid[row][col].type);
	}

	/**
	 * A fresh call picks a random origin. A backtracking call moves the origin one cell right with
	 * wrap-around, so startRow 9, startCol 7 becomes 0, 0. It then scans all 80 offsets from the
	 * origin, skips the source cell and returns true at the first movable cell. It returns false
	 * if no such cell exists.
	 */
	private boolean findSwapTarget(int sourceRow, int sourceCol, boolean isBacktrack) {
		boolean found = false;

		if (!isBacktrack) {
			this.startRow = CCPUB.Random(10);
			this.startCol = CCPUB.Random(8);
		} else {
			++this.startCol;
			if (this.startCol >= 8) {
				this.startCol %= 8;
				++this.startRow;
				if (this.startRow >= 10) {
					this.startRow %= 10;
				}
			}
		}

		for (int dr = 0; dr < 10; ++dr) {
			for (int dc = 0; dc < 8; ++dc) {
				// Offsets wrap inside the 10 by 8 area before the maze start is added, so startRow
				// 7 with dr 5 gives 12 % 10 = 2, plus CCMaze.startRow.
				this.targetRow = this.startRow + dr;
				this.targetRow %= 10;
				this.targetRow += CCMaze.startRow;
				this.targetCol = this.startCol + dc;
				this.targetCol %= 8;
				this.targetCol += CCMaze.startCol;

				if (this.targetRow == sourceRow && this.targetCol == sourceCol) {
					continue;
				}
				if (isMovableAt(this.targetRow, this.targetCol)) {
					found = true;
					break;
				}
			}
			if (found) {
				break;
			}
		}

		return found;
	}

	private void applyTestBoard() {
		for (this.row = CCMaze.startRow; this.row < CCMaze.rowCount; ++this.row) {
			for (this.col = CCMaze.startCol; this.col < CCMaze.colCount; ++this.col) {
				if (!CCExec_Scr.IsScrValid(this.row, this.col) || CCExec_Scr.IsUnInit(this.row, this.col)) {
					continue;
				}
				int type = CCTest.board[this.row][this.col];
				this.maze.createJewel(this.row, this.col, CCMaze.getCell_CX(this.col), CCMaze.getCell_CY(this.row), type, 3);
			}
		}
	}

	/**
	 * Places nothing when no help board is loaded. The actions array is optional and is read only
	 * for cells that were placed.
	 */
	private void applyHelpBoard() {
		if (CCExec_Help.board == null) {
			return;
		}
		for (this.row = CCMaze.startRow; this.row < CCMaze.rowCount; ++this.row) {
			for (this.col = CCMaze.startCol; this.col < CCMaze.colCount; ++this.col) {
				if (!CCExec_Scr.IsScrValid(this.row, this.col) || CCExec_Scr.IsUnInit(this.row, this.col)) {
					continue;
				}
				int type = CCExec_Help.board[this.row][this.col];
				this.maze.createJewel(this.row, this.col, CCMaze.getCell_CX(this.col), CCMaze.getCell_CY(this.row), type, 3);
				if (CCExec_Help.actions != null) {
					int action = CCExec_Help.actions[this.row][this.col];
					if (action != 0) {
						CCMaze.grid[this.row][this.col].action = action;
						// Action 5 also turns the jewel into type 8. Action 2 goes through
						// setBomb_O, which also gives the bomb its counter.
						if (action == 5) {
							CCMaze.grid[this.row][this.col].setType(8);
						}
						if (action == 2) {
							CCExec_OBomb.setBomb_O(this.row, this.col);
						}
					}
				}
			}
		}
	}

	private void applyRandomBoard() {
		for (this.row = CCMaze.startRow; this.row < CCMaze.rowCount; ++this.row) {
			for (this.col = CCMaze.startCol; this.col < CCMaze.colCount; ++this.col) {
				if (!CCExec_Scr.IsScrValid(this.row, this.col) || CCExec_Scr.IsUnInit(this.row, this.col)) {
					continue;
				}
				// The scan starts at a random index into maze.jewelTypes and steps to the next
				// index, wrapping, while the candidate is rejected. For example, with typeCount 5,
				// a rejected index 4 moves to 0.
				int typeIndex = CCPUB.Random(CCMaze.typeCount);

				while (true) {
					int candidate = this.maze.jewelTypes[typeIndex];
					int leftA = CCMaze.getCellType(this.row, this.col - 2, false, false);
					int leftB = CCMaze.getCellType(this.row, this.col - 1, false, false);
					int topA = CCMaze.getCellType(this.row - 2, this.col, false, false);
					int topB = CCMaze.getCellType(this.row - 1, this.col, false, false);
					// The candidate is rejected only when both cells to the left, or both cells
					// above, already hold it. Cells to the right and below are checked later in
					// the scan as those cells are filled.
					if ((candidate != leftA || candidate != leftB) && (candidate != topA || candidate != topB)) {
						break;
					}
					typeIndex = (typeIndex + 1) % CCMaze.typeCount;
				}

				this.maze.createJewel(this.row, this.col, CCMaze.getCell_CX(this.col), CCMaze.getCell_CY(this.row), this.maze.jewelTypes[typeIndex], 3);
			}
		}
	}

	/**
	 * For each movable cell, tries a swap with a target. If neither end then has a match, the swap
	 * is kept. Otherwise it is undone and the next target is tried in backtracking mode. A cell
	 * with no target keeps its jewel.
	 */
	private void resolveMoves() {
		for (this.row = CCMaze.startRow; this.row < CCMaze.rowCount; ++this.row) {
			for (this.col = CCMaze.startCol; this.col < CCMaze.colCount; ++this.col) {
				if (!isMovableAt(this.row, this.col)) {
					continue;
				}
				boolean backtrack = false;
				while (findSwapTarget(this.row, this.col, backtrack)) {
					backtrack = true;
					this.maze.swapWithPositions(this.row, this.col, this.targetRow, this.targetCol);
					boolean hasMatchA = this.maze.swapExec.hasMatch(this.row, this.col);
					boolean hasMatchB = this.maze.swapExec.hasMatch(this.targetRow, this.targetCol);
					if (!hasMatchA && !hasMatchB) {
						break;
					}
					this.maze.swapWithPositions(this.row, this.col, this.targetRow, this.targetCol);
				}
			}
		}
	}

	public void resolveAll() {
		resolveMoves();
	}

	/**
	 * A reshuffle returns at once so the existing jewels survive for resolveAll. Otherwise every
	 * cell from index 0 up to rowCount/colCount is cleared, not only the cells past the maze
	 * start.
	 */
	public void clearAll(boolean reshuffle) {
		if (reshuffle) {
			return;
		}
		for (this.row = 0; this.row < CCMaze.rowCount; ++this.row) {
			for (this.col = 0; this.col < CCMaze.colCount; ++this.col) {
				this.maze.clearCell(this.row, this.col);
			}
		}
	}

	public void generateBoard(boolean reshuffle) {
		// Board source priority is the board kept for a reshuffle, then test board, then help board,
		// then random.
		if (reshuffle) {
			// A reshuffle only moves existing jewels. No new jewel is created.
			resolveAll();
		} else if (CCTest.isTest) {
			applyTestBoard();
		} else if (CCExec_Help.isHelp()) {
			applyHelpBoard();
		} else {
			applyRandomBoard();
		}
	}
}
