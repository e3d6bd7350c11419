package com.game.JewelsStar3.Game;

/**
 * 幽灵宝石的状态数据。
 */
public class CCExec_OGhost$CCGhost {
	final CCExec_OGhost owner;

	int state;
	int life;
	int score;

	public CCExec_OGhost$CCGhost(CCExec_OGhost alias) {
		this.owner = alias;
		// State 1 is idle, 2 is fading out and 3 is fading in. Life is the number of hits left,
		// and score is the tint time left.
		this.state = 1;
		this.life = 5;
		this.score = 0;
	}
}
