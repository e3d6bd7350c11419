package com.game.JewelsStar3.Game;

/**
 * 魔法宝石的状态数据。
 */
public class CCExec_Magic$CCMagic {
	public int type;
	public int timer;
	public int count;
	public int remaining;
	public int level;
	public boolean active;

	public CCExec_Magic$CCMagic() {
		this.reset();
	}

	/**
	 * Type -1 means no target type. Timer 0 makes the first update act at once.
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
