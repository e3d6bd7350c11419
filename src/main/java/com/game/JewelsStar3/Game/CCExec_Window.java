/*
 * Draws and animates the in-game popup windows (task briefing, pause, two pass windows and two
 * fail windows) and runs the action chosen when a window slides away. All windows share one slide
 * state. setMoveCtrl starts a slide-in, each per-frame draw method calls MoveFun to step offsetX
 * through the overshoot waypoints, and buttons get ctrlActive true only once the window has
 * settled. A slide-out stores a pending action that ExecBTN runs when the window has left the
 * screen. The matching Init* method must run before a pass or fail window so its timer, phase,
 * scores and mark counters start fresh.
 */
package com.game.JewelsStar3.Game;

import com.game.JewelsStar3.CCGameRenderer;
import com.game.JewelsStar3.Data.CCGame;
import com.game.JewelsStar3.Data.CCNumActTBL;
import com.game.JewelsStar3.Data.CCSave;
import com.game.JewelsStar3.Function.CCBTN;
import com.game.JewelsStar3.Function.CCMedia;
import com.game.JewelsStar3.Function.CCPUB;
import com.game.JewelsStar3.Function.CCTouch;
import com.rabbit.gbd.Gbd;

public class CCExec_Window {
	
	/**
	 * Vertical offsets of the three goal rows in the task window, one row per goal count 1..3;
	 * with two goals the rows sit at -80 and -35 relative to y + 20.
	 */
	public static final int[][] taskRowOffsets = { 
		{ -70, 0, 0 }, { -80, -35, 0 }, { -95, -50, -5 } };
	/**
	 * Slide-in waypoints stepped by moveStep: the window overshoots to 40, swings back to -20,
	 * then 10, and settles at 0, each leg using the matching entry of moveSpeeds.
	 */
	private static final int[] moveTargets = { 40, -20, 10, 0, 0, 0 };
	private static final int[] moveSpeeds = { 30, 10, 5, 2, 0, 0 };
	/**
	 * Goal row offsets for the fail window, chosen by goal count like taskRowOffsets but relative
	 * to y + 50.
	 */
	private static final int[][] failRowOffsets = { 
		{ -60, 0, 0 }, { -70, -20, 0 }, { -80, -40, 0 } };
	/**
	 * Ticks between successive check-mark unlocks in the fail window, and the first delay set by
	 * InitFailA and InitFailB.
	 */
	private static int showDelay = 32;

	/**
	 * Icon per goal slot, indexed by the slot position 0..2 passed to TaskInfo.
	 */
	public static final int[] taskIconIds = { 
		436, 437, 438 };
	/**
	 * Label per goal kind: goal ids 1, 2, 4 and 5 use entries 0 to 3.
	 */
	public static final int[] taskLabelIds = { 
		439, 440, 441, 442 };
	/**
	 * Check-mark sprite by result: entry 0 when the goal is not met, entry 1 when it is.
	 */
	public static final int[] correctMarkIds = { 
		550, 551 };
	/**
	 * Horizontal offsets of the collection columns in a fall goal, one row per column count 1..3,
	 * centred on the window.
	 */
	private static final int[][] jewelColumnOffsets = { 
		{ 0 }, { -60, 60 }, { -90, 0, 90 } };
	/**
	 * Slide state: 0 idle, 1 sliding in, 2 settled, 3 sliding out toward pendingAction.
	 */
	private static int moveState;
	/**
	 * Horizontal slide offset added to every window position; -480 parks the window off the left
	 * edge and 0 is its resting place.
	 */
	private static int offsetX;
	private static int offsetY;
	private static int moveStep;
	/**
	 * Action code handed to ExecBTN once the slide-out ends; -1 matches no case there and does
	 * nothing.
	 */
	private static int pendingAction;
	private static boolean ctrlActive;
	/**
	 * Countdown in units from CCPUB.getDeltaTime_H; it paces the pass-window phases and the
	 * fail-window mark unlocks.
	 */
	private static int timer;
	private static int phase;
	/**
	 * Star effects spawned so far; once it reaches CCMaze.stars the pass windows call Show_B on
	 * every frame.
	 */
	private static int passCount;
	/**
	 * Score still to be counted into totalScore by PassBWindow; both pending amounts shrink toward
	 * 0 as totalScore grows.
	 */
	private static int pendingTimeScore;
	private static int pendingMoveScore;
	private static int totalScore;
	/**
	 * Marks unlocked so far in the fail window; FailAWindow raises it by one every showDelay
	 * ticks.
	 */
	private static int correctCount;
	/**
	 * Marks actually revealed with a sound; it trails correctCount by at most one and advances
	 * only when ShowCorrect draws the matching slot.
	 */
	private static int streakCount;
	/**
	 * Mark slots drawn in the current frame; FailAWindow zeroes it before drawing, so each slot
	 * gets a 1-based position.
	 */
	private static int shownCount;
	private static boolean nextStageOpen;
	/**
	 * Pulse phase driven by ExecScale; ShowCorrect resets it to 0.5 whenever a new mark is
	 * revealed.
	 */
	private static float animPhase;
	private static float pulseScale;

	/**
	 * Parks the window off screen at -480 with the leg index at 0, so the next slide-in starts
	 * from the first waypoint.
	 */
	public static void Init() {
		moveState = 0;
		offsetX = -480;
		offsetY = 0;
		moveStep = 0;
		pendingAction = -1;
		ctrlActive = false;
	}

	/**
	 * State 1 restarts from the parked position, so a window can be reopened; state 3 stores the
	 * action and clears ctrlActive, so buttons drawn during the slide-out are passed false. Other
	 * values are ignored.
	 */
	public static void setMoveCtrl(int state, int action) {
		switch (state) {
			case 0:
				Init();
				break;
			case 1:
				Init();
				moveState = state;
				ctrlActive = false;
				CCMedia.PlaySound(2);
				break;
			case 2:
				moveState = state;
				ctrlActive = true;
				break;
			case 3:
				moveState = state;
				ctrlActive = false;
				pendingAction = action;
				CCMedia.PlaySound(2);
				break;
		}
	}

	/**
	 * Advances the slide by one frame. Sliding in, offsetX moves toward target through
	 * CCPUB.getOffset, and only an exact arrival counts: a nonzero target moves on to the next
	 * leg, target 0 settles the window. Sliding out, it moves 30 per frame, so from 0 it takes 16
	 * frames to reach 480.
	 */
	public static void MoveFun(int target, int speed) {
		switch (moveState) {
			case 1:
				offsetX = (int) (offsetX + CCPUB.getOffset(offsetX, target, speed));
				if (offsetX == target) {
					if (target == 0) {
						setMoveCtrl(2, -1);
					} else {
						moveStep++;
					}
				}
				break;
			case 2:
			default:
				break;
			case 3:
				offsetX += 30;
				if (offsetX >= 480) {
					ExecBTN(pendingAction);
					// Init afterwards returns to state 0, so MoveFun leaves the window parked
					// until another slide-in starts.
					Init();
				}
				break;
		}
	}

	public static void InitTask() {
		timer = 112;
	}

	/**
	 * Draws the stage-briefing window each frame. Once it has settled, a touch reported by CCTouch
	 * starts the slide-out with action 102, which ExecBTN maps to game state 6. For condition type
	 * 2 the remaining milliseconds are shown as whole seconds, so 45500 shows as 45.
	 */
	public static void TaskWindow(int posX, int posY) {
		MoveFun(moveTargets[moveStep], moveSpeeds[moveStep]);
		int x = posX + offsetX;
		int y = posY + offsetY;
		if (moveState == 2 && CCTouch.getisTouch()) {
			setMoveCtrl(3, 102);
		}
		Gbd.canvas.writeSprite(433, x, y, 6);
		Gbd.canvas.writeSprite(434, x, y, 6);
		Gbd.canvas.writeSprite(435, x, y - 130, 6);
		if (CCMaze.conditionType == 1) {
			Gbd.canvas.writeSprite(444, x + 5, y + 135, 6);
			CCPUB.ShowNum(CCCondition_Move.getMove(), x + 60, y + 135, 16, 2, 5,
				CCNumActTBL.conditionNum, 6);
		}
		if (CCMaze.conditionType == 2) {
			int sec = (int) CCCondition_Time.getTime() / 1000;
			Gbd.canvas.writeSprite(443, x + 5, y + 135, 6);
			CCPUB.ShowNum(sec, x + 53, y + 135, 16, 2, 5, CCNumActTBL.conditionNum, 6);
		}
		// goalCount must be 1..3 because it picks a row of vertical offsets. Rows beyond the count
		// use offset 0, and TaskInfo draws nothing for a goal id outside 1, 2, 4 and 5.
		TaskInfo(0, CCMaze.goalIds[0], x, y + 20 + taskRowOffsets[CCMaze.goalCount - 1][0], false);
		TaskInfo(1, CCMaze.goalIds[1], x, y + 20 + taskRowOffsets[CCMaze.goalCount - 1][1], false);
		TaskInfo(2, CCMaze.goalIds[2], x, y + 20 + taskRowOffsets[CCMaze.goalCount - 1][2], false);
		CCMaze.currentMode.drawBackground(x, y + 20, 6);
	}

	/**
	 * Draws one check-mark slot. When this slot's position equals correctCount and is exactly one
	 * past streakCount, the mark is revealed, its sound plays and the pulse restarts. For example,
	 * with correctCount 2 and streakCount 1, the second slot drawn raises streakCount to 2 and
	 * pulses, while the first is drawn plain. Slots past streakCount show only base sprite 552.
	 */
	private static void ShowCorrect(int type, int x, int y, int layer) {
		shownCount++;
		if (correctCount == shownCount && correctCount == streakCount + 1) {
			streakCount++;
			if (type == 0) CCMedia.PlaySound(20); 
			if (type == 1) CCMedia.PlaySound(21); 
			animPhase = 0.5F;
		}
		Gbd.canvas.writeSprite(552, x, y, layer);
		if (streakCount >= shownCount) {
			if (streakCount == shownCount) {
				Gbd.canvas.writeSprite(
					correctMarkIds[type], x, y, layer,
					1.0F, 1.0F, 1.0F, 1.0F,
					1.0F + pulseScale, 1.0F + pulseScale,
					0.0F, false, false);
			} else {
				Gbd.canvas.writeSprite(correctMarkIds[type], x, y, layer);
			}
		}
	}

	/**
	 * Draws one goal row. With done false it shows only the requirement, as in the briefing; with
	 * done true it shows progress against it and a check mark, as in the fail window. Unknown ids
	 * return before ExecScale, so the pulse advances once per drawn goal in each frame.
	 */
	public static void TaskInfo(int index, int goalId, int cx, int cy, boolean done) {
		int type;
		switch (goalId) {
			default:
				return;
			case 1:
				int[] colorMap = CCNumActTBL.taskTargetNum;
				type = CCMaze.totalScore < CCMaze.targetScore ? 0 : 1;
				Gbd.canvas.writeSprite(taskIconIds[index], cx - 135, cy, 6);
				Gbd.canvas.writeSprite(taskLabelIds[0], cx + 40, cy, 6);
				if (done) {
					CCPUB.ShowNum(CCMaze.targetScore, cx - 30, cy, 15, 2, 5, colorMap, 6);
					ShowCorrect(type, cx + 120, cy, 6);
				} else {
					CCPUB.ShowNumFun(CCMaze.targetScore, cx - 30, cy, 15, 2, 5, colorMap, 6, 1.0F, 1.2F, 1.0F);
				}
				break;

			case 2:
				int[] colorMap2 = CCNumActTBL.taskNum;
				// Type 1 when CCMaze.allSettled is set; in the done view it also switches the
				// digits to the done colours.
				type = CCMaze.allSettled ? 1 : 0;
				Gbd.canvas.writeSprite(taskIconIds[index], cx - 135, cy, 6);
				Gbd.canvas.writeSprite(taskLabelIds[1], cx + 40, cy, 6);
				int x2 = cx + 0;
				int y2 = cy + 60;
				if (!done) {
					Gbd.canvas.writeSprite(157, x2 - 30, y2, 6);
					// Entries 10 and 11 of a digit table are drawn as standalone glyphs between
					// numbers.
					Gbd.canvas.writeSprite(colorMap2[10], x2 + 0, y2, 6);
					CCPUB.ShowNumFun(CCMode_Scr.totalTargets, x2 + 30, y2, 13, 1, 5, colorMap2, 6, 1.0F, 1.2F, 1.0F);
				} else {
					if (type == 1) colorMap2 = CCNumActTBL.taskDoneNum; 
					Gbd.canvas.writeSprite(157, x2 - 40, y2, 6);
					ShowCorrect(type, x2 + 90, y2, 6);
					// Progress is cleared over total, for example 7 of 10 when 3 targets remain.
					CCPUB.ShowNumFun(CCMode_Scr.totalTargets - CCMode_Scr.remainingTargets, x2 - 5, y2, 13, 1, 5, colorMap2, 6, 1.0F, 1.2F, 1.0F);
					Gbd.canvas.writeSprite(colorMap2[11], x2 + 20, y2, 6);
					CCPUB.ShowNumFun(CCMode_Scr.totalTargets, x2 + 45, y2, 13, 1, 5, colorMap2, 6, 1.0F, 1.2F, 1.0F);
				}
				break;

			case 4:
				int[] colorMap3 = CCNumActTBL.taskNum;
				Gbd.canvas.writeSprite(taskIconIds[index], cx - 135, cy, 6);
				Gbd.canvas.writeSprite(taskLabelIds[2], cx + 40, cy, 6);
				int x3 = cx + 0;
				int y3 = cy + 80;
				// Null slots are skipped but keep their place, so with three columns and the
				// middle one null, the other two still sit at -90 and 90.
				for (int i = 0; i < CCMode_Fall.fallCount; i++) {
					if (CCMode_Fall.falls[i] != null) {
						int fx = jewelColumnOffsets[CCMode_Fall.fallCount - 1][i];
						int icon = CCJewels.effectIds[CCMode_Fall.falls[i].type];
						int count = CCMode_Fall.falls[i].collected;
						int goal = CCMode_Fall.falls[i].capacity;
						int win = count < goal ? 0 : 1;
						Gbd.canvas.writeSprite(icon, x3 + fx, y3 - 6, 6, 1.0F, 1.0F, 1.0F, 1.0F, 0.8F, 0.8F, 0.0F, false, false);
						if (!done) {
							Gbd.canvas.writeSprite(colorMap3[10], x3 + fx - 9, y3 + 28, 6);
							CCPUB.ShowNumFun(goal, x3 + fx + 9, y3 + 28, 13, 1, 5, colorMap3, 6, 1.0F, 1.2F, 1.0F);
						} else {
							// The colour is picked per column, so met columns use the done table
							// and the rest the normal one.
							colorMap3 = win == 1 ? CCNumActTBL.taskDoneNum : CCNumActTBL.taskNum;
							CCPUB.ShowNumFun(count, x3 + fx - 13, y3 + 28, 13, 1, 5, colorMap3, 6, 1.0F, 1.2F, 1.0F);
							CCPUB.ShowNumFun(goal, x3 + fx + 13, y3 + 28, 13, 1, 5, colorMap3, 6, 1.0F, 1.2F, 1.0F);
							Gbd.canvas.writeSprite(colorMap3[11], x3 + fx + 0, y3 + 28, 6);
							ShowCorrect(win, x3 + fx + 35, y3 + 10, 6);
						}
					}
				}
				break;

			case 5:
				int[] colorMap4 = CCNumActTBL.taskNum;
				Gbd.canvas.writeSprite(taskIconIds[index], cx - 135, cy, 6);
				Gbd.canvas.writeSprite(taskLabelIds[3], cx + 40, cy, 6);
				int x4 = cx + 0;
				int y4 = cy + 94;
				CCMode_Clone.ShowArray(x4 - 35, y4 - 40, 24, 0.44F, 6);
				int prog = CCMode_Clone.progress;
				int goal = CCMode_Clone.goal;
				int won = prog < goal ? 0 : 1;
				if (!done) {
					Gbd.canvas.writeSprite(colorMap4[10], x4 + 50, y4 - 16, 6);
					CCPUB.ShowNumFun(goal, x4 + 70, y4 - 16, 13, 1, 5, colorMap4, 6, 1.0F, 1.2F, 1.0F);
				} else {
					CCPUB.ShowNumFun(prog, x4 + 45, y4 - 16, 13, 1, 5, colorMap4, 6, 1.0F, 1.2F, 1.0F);
					Gbd.canvas.writeSprite(colorMap4[11], x4 + 60, y4 - 16, 6);
					CCPUB.ShowNumFun(goal, x4 + 75, y4 - 16, 13, 1, 5, colorMap4, 6, 1.0F, 1.2F, 1.0F);
					ShowCorrect(won, x4 + 100, y4 - 16, 6);
				}
				break;
		}
		ExecScale();
	}

	/**
	 * Prepares the score-tally pass window. In score mode 1 the time bonus scales the time rate by
	 * 27000 in world 1 or 30000 elsewhere, the move score is the level score, and the stars come
	 * from their sum. The stage is then saved with that sum and the stars.
	 */
	public static void InitBPass() {
		timer = 0;
		phase = 0;
		passCount = 0;
		if (CCGame.scoreMode == 1) {
			pendingTimeScore = 0;
			pendingMoveScore = CCMaze.totalScore;
			totalScore = 0;
			int maxR = 3;
			int rank;
			switch (CCGame.curWorld) {
				case 1:
					pendingTimeScore = (int) (27000.0F * CCTimeBar.GetTimeRate());
					// Stars come from the time bonus plus score, clamped to 1..3. For example, in
					// world 1 with a time rate of 0.5, 13500 plus a score of 9000 gives 22500 /
					// 9000 = 2 stars.
					rank = (pendingTimeScore + pendingMoveScore) / 9000;
					break;
				default:
					pendingTimeScore = (int) (30000.0F * CCTimeBar.GetTimeRate());
					// For example, a rate of 1.0 and a score of 20000 give 50000 / 10000 = 5,
					// clamped to 3; any sum under 10000 gives 0, raised to 1.
					rank = (pendingTimeScore + pendingMoveScore) / 10000;
					break;
			}
			if (rank > maxR) rank = maxR;
			CCMaze.stars = (rank >= 1) ? rank : 1;
		}
		CCSave.UpDataStage(CCGame.stage, pendingTimeScore + pendingMoveScore, CCMaze.stars);
		CCSave.UpdataData();
		CCExec_AdsInterface.Init();
		CCExec_AdsInterface.Show_A();
	}

	/**
	 * Saves the level score and the stars already held by CCMaze, without recomputing them.
	 */
	public static void InitAPass() {
		timer = 0;
		phase = 0;
		passCount = 0;
		CCSave.UpDataStage(CCGame.stage, CCMaze.totalScore, CCMaze.stars);
		CCSave.UpdataData();
		CCExec_AdsInterface.Init();
		CCExec_AdsInterface.Show_A();
	}

	public static void InitFailA() {
		timer = showDelay;
		correctCount = 0;
		streakCount = 0;
		shownCount = 0;
		nextStageOpen = CCSave.chkStageWillOpen(CCGame.curWorld, CCGame.stage + 1);
		CCExec_AdsInterface.Init();
		CCExec_AdsInterface.Show_A();
	}

	/**
	 * Unlike InitFailA, leaves the mark counters untouched; FailBWindow draws no goal rows.
	 */
	public static void InitFailB() {
		timer = showDelay;
		nextStageOpen = CCSave.chkStageWillOpen(CCGame.curWorld, CCGame.stage + 1);
		CCExec_AdsInterface.Init();
		CCExec_AdsInterface.Show_A();
	}

	/**
	 * The button ids 102, 103 and 5 are the codes ExecBTN maps to game state 6, game state 1 and
	 * game mode 5.
	 */
	public static void PauseWindow(int posX, int posY) {
		MoveFun(moveTargets[moveStep], moveSpeeds[moveStep]);
		int x = posX + offsetX;
		int y = posY + offsetY;
		Gbd.canvas.writeSprite(727, x, y - 30, 6);
		CCBTN.BTNFun(102, 723, 726, x, y - 110 + 0, 6, ctrlActive);
		CCBTN.BTNFun(103, 724, 726, x, y - 110 + 80, 6, ctrlActive);
		CCBTN.BTNFun(5, 725, 726, x, y - 110 + 160, 6, ctrlActive);
		CCPUB.SoundBTN(x - 60, y - 110 + 240, 6, ctrlActive);
		CCPUB.MusicBTN(x + 60, y - 110 + 240, 6, ctrlActive);
	}

	/**
	 * Once settled, it waits 16 ticks, then every 32 ticks spawns a star effect at the left,
	 * middle and right slot; phases 1 to 3 run even for unearned stars and only skip the effect.
	 */
	public static void PassAWindow(int posX, int posY) {
		MoveFun(moveTargets[moveStep], moveSpeeds[moveStep]);
		int x = posX + offsetX;
		int y = posY + offsetY;
		if (moveState == 2) {
			if (timer > 0) {
				timer -= CCPUB.getDeltaTime_H(1);
			}
			if (timer <= 0) {
				switch (phase) {
					case 0:
						timer = 16;
						phase++;
						break;
					case 1:
						timer = 32;
						phase++;
						if (CCMaze.stars >= 1) {
							CCGameRenderer.messageManager.addEffect(9, 0, 0, 0, x - 100, y + 90);
							passCount++;
						}
						break;
					case 2:
						timer = 32;
						phase++;
						if (CCMaze.stars >= 2) {
							CCGameRenderer.messageManager.addEffect(9, 0, 0, 0, x + 0, y + 90);
							passCount++;
						}
						break;
					case 3:
						timer = 32;
						phase++;
						if (CCMaze.stars >= 3) {
							CCGameRenderer.messageManager.addEffect(9, 0, 0, 0, x + 100, y + 90);
							passCount++;
						}
						break;
				}
			}
		}
		if (passCount >= CCMaze.stars) {
			CCExec_AdsInterface.Show_B(48);
		}
		// Picks the world digit from passNum. Entry 10 is drawn between the world and stage
		// numbers.
		int worldDigit = CCGame.curWorld + 1;
		Gbd.canvas.writeSprite(433, x, y, 6);
		Gbd.canvas.writeSprite(502, x + 10, y - 120 + 10, 6);
		Gbd.canvas.writeSprite(CCNumActTBL.passNum[worldDigit], x + 40, y - 120 - 14, 6);
		Gbd.canvas.writeSprite(CCNumActTBL.passNum[10], x + 58, y - 120 - 14, 6);
		CCPUB.ShowNum(CCGame.stage + 1, x + 80, y - 120 - 14, 22, 2, 1, CCNumActTBL.passNum, 6);
		Gbd.canvas.writeSprite(526, x - 60, y - 30 + 0, 6);
		CCPUB.ShowNum(CCMaze.targetScore, x + 30, y - 30 + 0, 14, 1, 1, CCNumActTBL.targetScoreNum, 6);
		Gbd.canvas.writeSprite(538, x - 60, y - 30 + 45, 6);
		CCPUB.ShowNum(CCMaze.totalScore, x + 30, y - 30 + 45, 18, 1, 1, CCNumActTBL.scoreNum, 6);
		Gbd.canvas.writeSprite(465, x - 100, y + 90, 6);
		Gbd.canvas.writeSprite(465, x + 0, y + 90, 6);
		Gbd.canvas.writeSprite(465, x + 100, y + 90, 6);
		// Button ids match ExecBTN actions: 106 moves to the next stage, 103 restarts the stage, 5
		// switches to game mode 5.
		CCBTN.BTNFun_Scale(106, 468, 467, x + 0, y + 160 + 65, 6, ctrlActive);
		CCBTN.BTNFun_Scale(103, 469, 467, x - 100, y + 160 + 140, 6, ctrlActive);
		CCBTN.BTNFun_Scale(5, 470, 467, x + 100, y + 160 + 140, 6, ctrlActive);
	}

	/**
	 * Phase 1 moves the pending time and move bonuses into totalScore in steps from
	 * CCPUB.getCountSpeed, and a touch moves both at once; phases 2 to 4 then spawn the star
	 * effects as in PassAWindow, at y + 115.
	 */
	public static void PassBWindow(int posX, int posY) {
		MoveFun(moveTargets[moveStep], moveSpeeds[moveStep]);
		int x = posX + offsetX;
		int y = posY + offsetY;
		if (moveState == 2) {
			if (timer > 0) {
				timer -= CCPUB.getDeltaTime_H(1);
			}
			if (timer <= 0) {
				switch (phase) {
					case 0:
						timer = 16;
						phase++;
						break;
					case 1:
						if (CCTouch.getisTouch()) {
							totalScore += pendingMoveScore;
							totalScore += pendingTimeScore;
							pendingMoveScore = 0;
							pendingTimeScore = 0;
						}
						int tm = CCPUB.getCountSpeed(0, pendingTimeScore);
						totalScore += tm;
						pendingTimeScore -= tm;
						int mv = CCPUB.getCountSpeed(0, pendingMoveScore);
						totalScore += mv;
						pendingMoveScore -= mv;
						// timer is always 0 or below here, so each counting step sets a 3-tick
						// pause and plays the tick sound; the outer timer check holds the count
						// until the pause ends.
						if (timer <= 0) {
							timer = 3;
							CCMedia.PlaySound(34);
						}
						if (pendingMoveScore <= 0 && pendingTimeScore <= 0) {
							phase++;
						}
						break;
					case 2:
						timer = 32;
						phase++;
						if (CCMaze.stars >= 1) {
							CCGameRenderer.messageManager.addEffect(9, 0, 0, 0, x - 100, y + 115);
							passCount++;
						}
						break;
					case 3:
						timer = 32;
						phase++;
						if (CCMaze.stars >= 2) {
							CCGameRenderer.messageManager.addEffect(9, 0, 0, 0, x + 0, y + 115);
							passCount++;
						}
						break;
					case 4:
						timer = 32;
						phase++;
						if (CCMaze.stars >= 3) {
							CCGameRenderer.messageManager.addEffect(9, 0, 0, 0, x + 100, y + 115);
							passCount++;
						}
						break;
				}
			}
		}
		if (passCount >= CCMaze.stars) {
			CCExec_AdsInterface.Show_B(48);
		}
		int worldDigit = CCGame.curWorld + 1;
		Gbd.canvas.writeSprite(433, x, y, 6);
		Gbd.canvas.writeSprite(502, x + 10, y - 120 + 10, 6);
		Gbd.canvas.writeSprite(CCNumActTBL.passNum[worldDigit], x + 40, y - 120 - 14, 6);
		Gbd.canvas.writeSprite(CCNumActTBL.passNum[10], x + 58, y - 120 - 14, 6);
		CCPUB.ShowNum(CCGame.stage + 1, x + 80, y - 120 - 14, 22, 2, 1, CCNumActTBL.passNum, 6);
		Gbd.canvas.writeSprite(575, x - 60, y - 30 + 0, 6);
		// The bonus lines show what is left to count, so they fall to 0 as the total rises.
		CCPUB.ShowNum(pendingTimeScore, x + 50, y - 30 + 0, 18, 1, 1, CCNumActTBL.bonusNum, 6);
		Gbd.canvas.writeSprite(576, x - 60, y - 30 + 40, 6);
		CCPUB.ShowNum(pendingMoveScore, x + 50, y - 30 + 40, 18, 1, 1, CCNumActTBL.bonusNum, 6);
		Gbd.canvas.writeSprite(577, x - 60, y - 30 + 80, 6);
		CCPUB.ShowNum(totalScore, x + 50, y - 30 + 80, 20, 1, 1, CCNumActTBL.totalNum, 6);
		Gbd.canvas.writeSprite(465, x - 100, y + 115, 6);
		Gbd.canvas.writeSprite(465, x + 0, y + 115, 6);
		Gbd.canvas.writeSprite(465, x + 100, y + 115, 6);
		CCBTN.BTNFun_Scale(106, 468, 467, x + 0, y + 160 + 65, 6, ctrlActive);
		CCBTN.BTNFun_Scale(103, 469, 467, x - 100, y + 160 + 140, 6, ctrlActive);
		CCBTN.BTNFun_Scale(5, 470, 467, x + 100, y + 160 + 140, 6, ctrlActive);
	}

	/**
	 * Draws the goal-review fail window, shaken by CCGame.shakeX and shakeY. Rows are drawn with
	 * done true, so ShowCorrect reveals marks as the timer at the end unlocks them.
	 */
	public static void FailAWindow(int posX, int posY) {
		// shownCount still holds last frame's slot count here, so Show_B is called only once every
		// drawn mark has been revealed.
		if (shownCount != 0 && streakCount >= shownCount) {
			CCExec_AdsInterface.Show_B(32);
		}
		MoveFun(moveTargets[moveStep], moveSpeeds[moveStep]);
		int x = posX + offsetX + CCGame.shakeX;
		int y = posY + offsetY + CCGame.shakeY;
		shownCount = 0;
		int worldDigit = CCGame.curWorld + 1;
		Gbd.canvas.writeSprite(433, x, y, 6);
		Gbd.canvas.writeSprite(503, x + 10, y - 120 + 10, 6);
		Gbd.canvas.writeSprite(CCNumActTBL.failNum[worldDigit], x + 40, y - 120 - 14, 6);
		Gbd.canvas.writeSprite(CCNumActTBL.failNum[10], x + 58, y - 120 - 14, 6);
		CCPUB.ShowNum(CCGame.stage + 1, x + 80, y - 120 - 14, 22, 2, 1, CCNumActTBL.failNum, 6);
		TaskInfo(0, CCMaze.goalIds[0], x, y + 50 + failRowOffsets[CCMaze.goalCount - 1][0], true);
		TaskInfo(1, CCMaze.goalIds[1], x, y + 50 + failRowOffsets[CCMaze.goalCount - 1][1], true);
		TaskInfo(2, CCMaze.goalIds[2], x, y + 50 + failRowOffsets[CCMaze.goalCount - 1][2], true);
		CCMaze.currentMode.drawOverlay(x, y, 6);
		// When the next stage will open, action 108 is offered to jump straight to it.
		if (nextStageOpen) {
			CCBTN.BTNFun(103, 469, 467, x + 0, y + 160 + 65, 6, ctrlActive);
			CCBTN.BTNFun(108, 471, 467, x - 100, y + 160 + 140, 6, ctrlActive);
			CCBTN.BTNFun(5, 470, 467, x + 100, y + 160 + 140, 6, ctrlActive);
		} else {
			CCBTN.BTNFun(103, 474, 472, x - 90, y + 160 + 70, 6, ctrlActive);
			CCBTN.BTNFun(5, 475, 472, x + 90, y + 160 + 70, 6, ctrlActive);
		}
		// correctCount stops rising after it passes 10, so at most 11 marks unlock.
		if (moveState == 2 && correctCount <= 10) {
			if (timer > 0) {
				timer -= CCPUB.getDeltaTime_H(1);
			} else {
				correctCount++;
				timer = showDelay;
			}
		}
	}

	/**
	 * Draws the compact fail window without goal rows, 60 pixels lower, calling Show_B on every
	 * frame while ctrlActive is set.
	 */
	public static void FailBWindow(int posX, int posY) {
		if (ctrlActive) {
			CCExec_AdsInterface.Show_B(32);
		}
		MoveFun(moveTargets[moveStep], moveSpeeds[moveStep]);
		int x = posX + offsetX + CCGame.shakeX;
		int y = posY + offsetY + CCGame.shakeY + 60;
		Gbd.canvas.writeSprite(553, x, y, 6);
		Gbd.canvas.writeSprite(554, x, y - 130, 6);
		nextStageOpen = false;
		if (nextStageOpen) {
			CCBTN.BTNFun(103, 469, 467, x, y - 40 + 0, 6, ctrlActive);
			CCBTN.BTNFun(108, 471, 467, x, y - 40 + 80, 6, ctrlActive);
			CCBTN.BTNFun(5, 470, 467, x, y - 40 + 160, 6, ctrlActive);
		} else {
			CCBTN.BTNFun(103, 469, 467, x, y - 10 + 0, 6, ctrlActive);
			CCBTN.BTNFun(5, 470, 467, x, y - 10 + 95, 6, ctrlActive);
		}
	}

	/**
	 * Moves animPhase toward 1.5 by a delta-time step and folds it into a triangle wave: 0.5 gives
	 * 0, 0.75 gives 0.25, 1.0 peaks at 0.5 and 1.5 returns to 0, so a new mark grows to 1.5x scale
	 * and settles back.
	 */
	public static void ExecScale() {
		animPhase = (float) (CCPUB.getOffset(animPhase, 1.5D, CCPUB.getDeltaTime_H(0.04F)) + animPhase);
		pulseScale = Math.abs(animPhase % 1.0F - 0.5F);
	}

	public static int getWindowSetOff_X() {
		return offsetX;
	}

	/**
	 * 100 and 102 go to game state 6 and 103 to state 1. For 106, CCPUB.AddGameStage moves to the
	 * next stage, with game mode 4 used when it returns false. Other codes, -1 included, do
	 * nothing.
	 */
	private static void ExecBTN(int action) {
		switch (action) {
			case 5:
				CCPUB.setGameMode(5);
				break;
			case 100:
				CCPUB.setGameState(6);
				break;
			case 102:
				CCPUB.setGameState(6);
				break;
			case 103:
				CCPUB.setGameState(1);
				break;
			case 106:
				if (!CCPUB.AddGameStage(1)) {
					CCPUB.setGameMode(4);
				} else {
					CCPUB.setGameState(1);
				}
				break;
			default:
				break;
			case 108:
				// Raises the stage number directly before returning to state 1.
				CCGame.stage++;
				CCPUB.setGameState(1);
				break;
		}
	}
}
