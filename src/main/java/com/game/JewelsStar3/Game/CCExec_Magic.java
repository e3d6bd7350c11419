/*
 * Drives magic jewels, which are type-8 jewels that activateMagic switches to mode 5. Each tick
 * updateAllMagic hands them to updateMagic, which on each timer interval clears or converts one
 * on-board jewel of the magic's target type. activeMask has one bit for each type that a magic
 * jewel is working on, so pickFreeType returns an untargeted type; setBit and clearBit keep the
 * mask in step as magic starts and ends. When no jewel of the type is left, an active magic is
 * moved to a new free type; otherwise endMagic finishes it.
 */
package com.game.JewelsStar3.Game;

import com.game.JewelsStar3.CCGameRenderer;
import com.game.JewelsStar3.Function.CCPUB;

/**
 * 魔法宝石管理：用位掩码记录已占用的宝石类型，随机选取类型激活魔法宝石，
 * 逐个处理同类宝石，结束时清除自身。
 */
public class CCExec_Magic {
	/**
	 * Reset by InitPropDly when a magic with a non-zero count starts. AddPropDly returns the value
	 * from before its increment: 0, then 1, and so on.
	 */
	static public int propDelay;
	/**
	 * Values that the conversion effect carries in place of count when count is 3 or 4.
	 */
	static public final int[] propTypes = new int[]{3, 4, 1};

	/**
	 * Bit n is set while some magic jewel targets type n. Because it is built with 1 << type,
	 * types must be below 32.
	 */
	private int activeMask;

	CCMaze maze;

	static public int AddPropDly() {
		return propDelay++;
	}

	static public void InitPropDly() {
		propDelay = 0;
	}

	public CCExec_Magic(CCMaze maze) {
		this.maze = maze;
	}

	/**
	 * Applies only to jewels whose magic.active is set. The old type's bit is released first, so
	 * that type can be picked again. The magic then restarts with count 0 on a free type. A false
	 * return tells the caller to end the magic.
	 */
	private boolean tryMagicProp(CCJewels destJewels) {
		boolean hasMagicEnabled = false;
		int freeType = -1;
		if (destJewels.magic.active) {
			clearBit(destJewels.magic.type);
			freeType = pickFreeType();
			if (freeType != -1) {
				activateMagic(destJewels, freeType, 0, 0);
				hasMagicEnabled = true;
			}
		}

		return hasMagicEnabled;
	}

	public void clearMask() {
		this.activeMask = 0;
	}

	/**
	 * -1 means no type and is ignored here, as it is in setBit.
	 */
	public void clearBit(int index) {
		if (index == -1) {
			return;
		}
		this.activeMask &= ~(1 << index);
	}

	//魔法宝石刷新
	public void updateMagic(CCJewels destJewel) {
		// These are set before the timer check, so they are refreshed even on ticks where nothing
		// else happens.
		CCMaze.lockTimer = 50;
		CCMaze.hintTimer = 50;
		CCMaze.spawnDelay = 50;
		destJewel.magic.timer -= CCPUB.getDeltaTime_H(1);

		// On expiry the timer reloads to 10, so one jewel is handled per 10 delta units. With a
		// non-zero count, remaining jewels are handled and the magic ends at the next expiry after
		// remaining reaches 0.
		if (destJewel.magic.timer <= 0) {
			destJewel.magic.timer = 10;
			if (destJewel.magic.count != 0) {
				if (destJewel.magic.remaining == 0) {
					endMagic(destJewel);
					return;
				}
				--destJewel.magic.remaining;
			}

			// The random origin with wrap-around finds a jewel at a random position while still
			// visiting each of the 80 cells once.
			int startRow = CCPUB.Random(10);
			int startCol = CCPUB.Random(8);

			if (destJewel.magic.type != -1) {
				for (int row_off = 0; row_off < 10; row_off++) {
					for (int col_off = 0; col_off < 8; col_off++) {
						int curRow = (row_off + startRow) % 10
								+ CCMaze.startRow;

						int curCol = (col_off + startCol) % 8
								+ CCMaze.startCol;

						// Because && binds tighter than ||, the action test applies only when
						// count is non-zero. A zero count also takes cells that have an action.
						if (CCMaze.getCellType(curRow, curCol, true, false) != destJewel.magic.type
								|| CCMaze.getCellCtrl(curRow, curCol) != 3
								|| destJewel.magic.count != 0
								&& CCMaze.grid[curRow][curCol].action != 0) {
							continue;
						}
						// With count 0, one jewel per interval gets state bit 512, a score of 50
						// at the current combo and a clear with 0. With any other count, the jewel
						// is cleared with 100 and effect 7 is launched from the magic jewel's
						// screen position.
						if (destJewel.magic.count == 0) {
							CCMaze.grid[curRow][curCol].state |= 512;
							CCExec_Score.setJewelsScore(curRow, curCol, 50,
									CCExec_Combo.getComboCount());
							CCMaze.SetJewelsClr1(curRow, curCol, 0);
							CCGameRenderer.messageManager.addEffect(24, curRow, curCol);
							return;
						}
						CCMaze.SetJewelsClr1(curRow, curCol, 100);
						if (destJewel.magic.count == 3 || destJewel.magic.count == 4) {
							CCGameRenderer.messageManager.addEffect(7, curRow, curCol, propTypes[CCPUB.Random(2)], (int) destJewel.getScreenX(), (int) destJewel.getScreenY());
							return;
						}
						CCGameRenderer.messageManager.addEffect(7, curRow, curCol, destJewel.magic.count, (int) destJewel.getScreenX(), (int) destJewel.getScreenY());
						return;
					}
				}

				// No jewel of the target type is left.
				if (tryMagicProp(destJewel)) {
					return;
				}

				endMagic(destJewel);
			}
		}
	}

	/**
	 * Acts only on type-8 jewels. Mode 5 is what updateAllMagic looks for. magic.timer is not
	 * touched here, so a fresh CCMagic with timer 0 fires on its first tick.
	 */
	public void activateMagic(CCJewels mJewels, int mType, int mCount, int mRemaining) {
		if (mType == -1) {
			return;
		}
		if (mJewels.type == 8) {
			mJewels.mode = 5;
			mJewels.action = 0;
			mJewels.countdown = 1000;
			mJewels.magic.type = mType;
			mJewels.magic.count = mCount;
			mJewels.magic.remaining = mRemaining;
			if (mCount == 0) {
				mJewels.skin = CCExec_Combo.getComboCount();
				mJewels.spawnDelay = 50;
			} else {
				InitPropDly();
			}

			setBit(mType);
		}
	}

	public void updateAllMagic() {
		for (int j = CCMaze.startRow; j < CCMaze.rowCount; j++) {
			for (int k = CCMaze.startCol; k < CCMaze.colCount; k++) {
				if (CCMaze.grid[j][k] != null && CCMaze.grid[j][k].magic != null
						&& CCMaze.grid[j][k].type == 8 && CCMaze.grid[j][k].mode == 5) {
					updateMagic(CCMaze.grid[j][k]);
				}
			}
		}
	}

	public void setBit(int bit) {
		if (bit == -1) {
			return;
		}
		this.activeMask |= 1 << bit;
	}

	/**
	 * The type bit is freed before the effect is queued. The magic fields and mode are left as
	 * they are.
	 */
	public void endMagic(CCJewels jewels) {
		clearBit(jewels.magic.type);
		CCGameRenderer.messageManager.addEffect(19, jewels.magic.type, 0, 0, (int) jewels.getScreenX(), (int) jewels.getScreenY());

		jewels.countdown = 0;
		jewels.state |= 512;
	}

	/**
	 * Returns the first type found from a random origin that is on the board, is not an article,
	 * has ctrl 3 and is not in activeMask. It returns -1 if there is none. The bit is set later by
	 * activateMagic, not here.
	 */
	public int pickFreeType() {
		int startRow = CCPUB.Random(10);
		int startCol = CCPUB.Random(8);

		for (int row_off = 0; row_off < 10; row_off++) {
			for (int col_off = 0; col_off < 8; col_off++) {
				int curRow = (row_off + startRow) % 10
						+ CCMaze.startRow;
				int curCol = (col_off + startCol) % 8
						+ CCMaze.startCol;

				int destType = CCMaze.getCellType(curRow, curCol, true, false);
				if (destType == -1) {
					continue;
				}
				if (CCJewels.IsArticle(destType)) {
					continue;
				}
				if (CCMaze.getCellCtrl(curRow, curCol) != 3) {
					continue;
				}
				if ((1 << destType & this.activeMask) != 0) {
					//已存在
					continue;
				}

				return destType;
			}
		}

		return -1;
	}

	/**
	 * 魔法宝石的状态数据。
	 */
	public static class CCMagic {
		public int type;
		public int timer;
		public int count;
		public int remaining;
		public int level;
		public boolean active;

		public CCMagic() {
			this.reset();
		}

		/**
		 * type -1 means no target, which activateMagic, setBit and clearBit all treat as nothing
		 * to do.
		 */
		public void reset() {
			this.type = -1;
			this.timer = 0;
			this.count = 0;
			this.remaining = 0;
			this.level = 1;
			this.active = false;
		}
	}
}
