/*
 * Animates the whole board when no move remains, through static state shared with other classes.
 * update runs each tick: updateState advances the state, applyTransform copies scale and angle to
 * every jewel's playAct, and any state other than 1 clears CCMaze's fallPending, spawnDone and
 * sameCheckPending flags.
 */
package com.game.JewelsStar3.Game;

import com.game.JewelsStar3.Function.CCPUB;

/**
 * 无可移动时的棋盘动画。state=1待命；=2延时后旋转缩小，结束时切换游戏状态；=3旋转放大恢复；=4旋转归位
 */
public class CCExec_NoMove {
	static public boolean animating;

	static public int state;

	static public int timer;

	static public float scale;

	static public float angle;

	private int row;

	private int col;

	CCMaze maze;

	public CCExec_NoMove(CCMaze maze) {
		this.maze = maze;
	}

	/**
	 * A call during state 2 makes the board grow back from its current scale and angle. Any other
	 * call resets it to idle at full size with no rotation.
	 */
	public void start() {
		animating = false;
		if (state == 2) {
			state = 3;
		} else {
			state = 1;
			scale = 1.0f;
			angle = 0.0f;
		}
	}

	public void update() {
		updateState();
		applyTransform();
		animating = false;
		if (state != 1) {
			CCMaze.fallPending = false;
			CCMaze.spawnDone = false;
			CCMaze.sameCheckPending = false;
			animating = true;
		}
		// State 4 ends only when the angle lands on an exact multiple of 360.
		if (state == 4 && angle % 360.0f == 0.0f) {
			state = 1;
		}
	}

	public void updateState() {
		switch (state) {
			case 1:
				// Held at 96 while idle, so each entry into state 2 waits 96 delta units before
				// shrinking.
				timer = 96;
				return;
			case 2:
				if (timer > 0) {
					timer -= CCPUB.getDeltaTime_H(1);
					return;
				} else {
					// At 16 degrees and 0.02 scale per unit, shrinking from 1.0 takes 50 units and
					// turns the board 800 degrees before setGameState(2).
					angle += CCPUB.getDeltaTime_H(16.0f);
					CCExec_NoMove.scale -= CCPUB.getDeltaTime_H(0.02f);
				}
				if (CCExec_NoMove.scale < 0.0f) {
					CCExec_NoMove.scale = 0.0f;
					CCPUB.setGameState(2);
				}
				return;
			case 3:
				angle += CCPUB.getDeltaTime_H(16.0f);
				CCExec_NoMove.scale += CCPUB.getDeltaTime_H(0.02f);
				if (CCExec_NoMove.scale >= 1.0f) {
					CCExec_NoMove.scale = 1.0f;
					state = 4;
				}
				return;
			case 4:
				CCExec_NoMove.scale = 1.0f;
				angle = (float) (angle + CCPUB.getOffset(angle % 360.0f, 360.0, CCPUB.getDeltaTime_H(16.0f)));
				return;
			default:
				return;
		}
	}

	public void applyTransform() {
		// The timer test skips the transform during the state 2 delay.
		if (state != 1 && timer <= 0) {
			for (this.row = CCMaze.startRow; this.row < CCMaze.rowCount; ++this.row) {
				for (this.col = CCMaze.startCol; this.col < CCMaze.colCount; ++this.col) {
					if (CCMaze.grid[this.row][this.col] != null) {
						CCMaze.grid[this.row][this.col].playAct.scaleX = scale;
						CCMaze.grid[this.row][this.col].playAct.scaleY = scale;
						CCMaze.grid[this.row][this.col].playAct.angle = angle;
					}
				}
			}
		}
	}
}
