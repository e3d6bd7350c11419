/*
 * Runs ghost jewels, which are type-13 cells carrying a CCGhost. onClear hits the four neighbours
 * of a cleared cell through HitGhost_Sub, which takes one life and tints the ghost, and clears it
 * on the last hit. Once the static pending flag is set and the maze is all waiting, releaseGhosts
 * moves idle ghosts into fade-out. updateAll then steps each ghost every tick: animation, drawing
 * of the life gauge, tint and fade. After fading out, a ghost swaps with a random jewel, leaves
 * one of five random effects on the cell it came from, and fades back in. The current field
 * carries the ghost being processed between the per-cell helpers.
 */
package com.game.JewelsStar3.Game;

import com.game.JewelsStar3.CCGameRenderer;
import com.game.JewelsStar3.Function.CCMedia;
import com.game.JewelsStar3.Function.CCPUB;
import com.game.JewelsStar3.PlayAct.CCActTBL;
import com.game.JewelsStar3.PlayAct.CCPlayAct;
import com.rabbit.gbd.Gbd;

/**
 * 幽灵宝石逻辑。被相邻消除击中时扣减生命，生命耗尽后清除；
 * 等待时淡出并与随机宝石换位，在原位留下随机效果，再淡入。
 */
public class CCExec_OGhost {
	private static boolean pending;

	private CCJewels current;

	private float phase;

	private final float startScale;
	private final float animSpeed;

	CCMaze maze;


	public CCExec_OGhost(CCMaze maze) {
		this.startScale = 1.0f;
		this.animSpeed = 0.1f;
		this.maze = maze;
		reset();
	}

	//--------------------- 幽灵宝石函数 ---------------------//
	public static boolean HitGhost_Sub(int row, int col) {
		if (row >= 0 && row < CCMaze.rowCount && col >= 0 && col < CCMaze.colCount
				&& CCMaze.grid[row][col] != null && CCMaze.grid[row][col].ghost != null) {
			if (!SubGhostLife(row, col)) {
				CCMaze.SetJewelsClr1(row, col, 0);
			}
			return true;
		}
		return false;
	}

	private static boolean SubGhostLife(int row, int col) {
		boolean result = false;
		CCMedia.PlaySound(27);
		CCGhost ghost = CCMaze.grid[row][col].ghost;
		// Each hit adds 30, so several hits in a row lengthen the tint. Life is clamped at 0.
		ghost.tintTime += 30;
		CCMaze.grid[row][col].ghost.life--;
		if (CCMaze.grid[row][col].ghost.life <= 0) {
			CCMaze.grid[row][col].ghost.life = 0;
		} else {
			result = true;
		}
		return result;
	}

	private void playGhostAct(int row, int col) {
		// A new idle act starts only after the current one ends. The extra idle act replaces it
		// when CCPUB.Random(5) returns 1.
		if (current.playAct.isEnd) {
			//播放动作
			current.playAct.setAct(CCActTBL.GHOST_IDLE);
			if (CCPUB.Random(5) == 1)
				current.playAct.setAct(CCActTBL.GHOST_IDLE_EXTRA);
		}
	}

	private void idleGhost(int row, int col) {
	}

	private void drawGhost(int row, int col) {
		// The sprites are drawn 22 pixels up and left of the jewel, using its alpha and scale. The
		// gauge is cut to life / 5, so life 3 shows 0.6.
		if (current.mode != 6) {
			int screenX = (int) (current.getScreenX() - 22.0F);
			int screenY = (int) (current.getScreenY() - 22.0F);
			float factor = current.playAct.scaleX;
			float progress = current.ghost.life / 5.0f;
			Gbd.canvas.writeSprite(920, screenX, screenY, current.playAct.layer, 1.0f, 1.0f, 1.0f, current.playAct.alpha, factor, factor, 0, false, false);
			CCPUB.ShowActCut_R(919, screenX, screenY, current.playAct.layer, progress, factor, 0);
		}
	}

	private void animateGhost(int row, int col) {
		CCGhost ghost = current.ghost;
		ghost.tintTime -= CCPUB.getDeltaTime_H(1);

		// The tint runs while tintTime is positive. At 0 the plain colours return.
		if (current.ghost.tintTime <= 0) {
			current.ghost.tintTime = 0;
			current.playAct.red = 1.0f;
			current.playAct.green = 1.0f;
			current.playAct.blue = 1.0f;
		} else {
			// phase is shared by all ghosts. The value | |phase % 2| - 1 | forms a 0 to 1 triangle
			// wave with a period of 20 units: phase 0 gives 1 and phase -1 gives 0. Green and blue
			// pulse while red stays at 1.
			this.phase -= CCPUB.getDeltaTime_H(0.1f);
			float offset = Math.abs(Math.abs(this.phase % 2.0f) - 1.0f);
			current.playAct.red = 1.0f;
			current.playAct.green = offset;
			current.playAct.blue = offset;
		}
	}

	/**
	 * getRanJewels leaves its pick in scanRow/scanCol. The release is refused when that cell holds
	 * an article or another ghost.
	 */
	private boolean isGhostReleasable() {
		boolean canRelease = false;

		if (CCMaze.getRanJewels(true, true, true)) {
			int scanType = CCMaze.grid[CCMaze.scanRow][CCMaze.scanCol].type;

			if (!CCJewels.IsArticle(scanType) && scanType != 13) {
				canRelease = true;
			}
		}

		return canRelease;
	}

	private void updateGhostState(int row, int col) {
		int ghostState = CCMaze.grid[row][col].ghost.state;

		// The shadow is drawn in every state except idle.
		if (ghostState != 1) {
			CCPlayAct.ShowAct(CCActTBL.GHOST_SHADOW, CCMaze.grid[row][col].playAct.x, CCMaze.grid[row][col].playAct.y, CCMaze.grid[row][col].playAct.layer);
		}

		switch (ghostState) {
			case 2:
				// Fade-out pauses in modes 5 and 6. Alpha drops 0.03 per tick, not scaled by
				// delta, so it reaches 0 from 1.0 in about 34 ticks. If no jewel can be taken,
				// alpha stays at 0 and the attempt repeats next tick.
				if (CCMaze.grid[row][col].mode != 5 && CCMaze.grid[row][col].mode != 6) {
					CCMaze.grid[row][col].playAct.alpha -= 0.03f;

					if (CCMaze.grid[row][col].playAct.alpha <= 0.0F) {
						CCMaze.grid[row][col].playAct.alpha = 0.0f;

						if (isGhostReleasable()) {
							CCGameRenderer.messageManager.addEffect(20, row, col);

							// The state is set before the swap, so the ghost carries the fade-in
							// state to its new cell.
							CCMaze.grid[row][col].ghost.state = 3;

							maze.swapWithPositions(CCMaze.scanRow, CCMaze.scanCol, row, col);

							// Cases 0 and 4 empty the cell before setting their attribute. Case 2
							// rerolls the type until the cell makes no match. Case 3 turns the
							// cell into a bomb.
							int effectType = CCPUB.Random(5);
							switch (effectType) {
								case 0:
									maze.emptyCell(row, col);
									CCExec_Scr.SetScrAttr(row, col, 16777216);
									break;
								case 1:
									CCExec_Scr.SetScrAttr(row, col, 262144);
									break;
								case 2:
									CCExec_Scr.SetScrAttr(row, col, 2097152);
									while (maze.swapExec.hasMatch(row, col)) {
										int randomIndex = CCPUB.Random(CCMaze.typeCount);
										int randomType = maze.jewelTypes[randomIndex];
										CCMaze.grid[row][col].setType(randomType);
									}
									break;
								case 3:
									CCExec_OBomb.setBomb_O(row, col);
									break;
								case 4:
									maze.emptyCell(row, col);
									CCExec_Scr.SetScrAttr(row, col, 134217728);
									break;
							}
						}
					}
				}
				break;

			case 3:
				// Fade-in also moves 0.03 per tick. At full alpha the ghost is idle again and can
				// be released by the next pending flag.
				CCMaze.grid[row][col].playAct.alpha += 0.03f;

				if (CCMaze.grid[row][col].playAct.alpha >= 1.0f) {
					CCMaze.grid[row][col].playAct.alpha = 1.0f;
					CCMaze.grid[row][col].ghost.state = 1;
				}
				break;
		}
	}

	/**
	 * The flag is static, so it can be set without an instance. reset clears the same shared flag.
	 */
	public static void setFlag(boolean isPending) {
		pending = isPending;
	}

	public void reset() {
		pending = false;
	}

	/**
	 * updateAll needs both type 13 and a ghost object. The new ghost starts idle with 5 lives.
	 */
	public void spawnGhost(int row, int col) {
		CCMaze.grid[row][col].setType(13);
		CCMaze.grid[row][col].ghost = new CCGhost(this);
	}

	/**
	 * When checkLock is false, the neighbours are always hit. Otherwise they are hit only if the
	 * cleared cell has state bit 512, which requires that cell to be non-null.
	 */
	public void onClear(int row, int col, boolean checkLock) {
		if (!checkLock || (CCMaze.grid[row][col].state & 512) == 512) {
			HitGhost_Sub(row + 1, col);
			HitGhost_Sub(row - 1, col);
			HitGhost_Sub(row, col + 1);
			HitGhost_Sub(row, col - 1);
		}
	}

	/**
	 * Release runs first, so released ghosts start fading on the same tick.
	 */
	public void update() {
		releaseGhosts();
		updateAll();
	}

	public void releaseGhosts() {
		if (pending && CCMaze.IsAllWaiting()) {
			pending = false;
			for (int i = CCMaze.startRow; i < CCMaze.rowCount; i++) {
				for (int j = CCMaze.startCol; j < CCMaze.colCount; j++) {
					if (CCMaze.grid[i][j] != null && CCMaze.grid[i][j].type == 13 && CCMaze.grid[i][j].ghost != null && CCMaze.grid[i][j].ghost.state == 1) {
						CCMaze.grid[i][j].ghost.state = 2;
					}
				}
			}
		}
	}

	public void updateAll() {
		for (int row = CCMaze.startRow; row < CCMaze.rowCount; row++) {
			for (int col = CCMaze.startCol; col < CCMaze.colCount; col++) {
				if (CCMaze.grid[row][col] != null && CCMaze.grid[row][col].type == 13 && CCMaze.grid[row][col].ghost != null) {
					current = CCMaze.grid[row][col];
					this.playGhostAct(row, col);
					idleGhost(row, col);
					this.drawGhost(row, col);
					this.animateGhost(row, col);
					this.updateGhostState(row, col);
				}
			}
		}
	}

	/**
	 * 幽灵宝石的状态数据。
	 */
	public static class CCGhost {
		/**
		 * The owner is stored but not read in this class.
		 */
		final CCExec_OGhost owner;

		int state;
		int life;
		int tintTime;

		public CCGhost(CCExec_OGhost owner) {
			this.owner = owner;
			// State 1 is idle, 2 is fading out and 3 is fading in. Life is the number of hits left,
			// and tintTime is the tint time left.
			this.state = 1;
			this.life = 5;
			this.tintTime = 0;
		}
	}
}
