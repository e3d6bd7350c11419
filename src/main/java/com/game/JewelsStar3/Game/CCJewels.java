/*
 * Represents one board piece: it holds its type, mode, action and timers, and drives a CCPlayAct
 * for its animation and drawing. The static Is* predicates sort type numbers into groups: 1–7 are
 * normal, 8–13 never match, and 14 is an obstacle. setType chooses the act table through
 * getJewelsTBL. update() runs once per frame between the act's beginFrame and endFrame: updateMode
 * moves the alternate position and chooses an act while gameState is 6, tickTimer counts the hit
 * timer down, and the draw helpers add overlays chosen by action, type and game mode. Screen
 * coordinates take off the maze offset, add the scroll shift, and add a vertical bob while the
 * timer runs.
 */
package com.game.JewelsStar3.Game;

import com.game.JewelsStar3.Data.CCGame;
import com.game.JewelsStar3.Function.CCPUB;
import com.game.JewelsStar3.PlayAct.CCActTBL;
import com.game.JewelsStar3.PlayAct.CCPlayAct;
import com.rabbit.gbd.Gbd;

public class CCJewels
{
  private final int maxLevel = 3;
  private final int typeLimit = 9;
  private final int startPos = 0;
  private final int hitDuration = 26;
  private final int stageCount = 2;
  /**
   * Same set of types that IsNormalType accepts.
   */
  public static final int[] normalTypes = { 1, 2, 3, 4, 5, 6, 7 };
  public static final int[] effectIds = { -1, 35, 36, 37, 38, 39, 40, 41, 983, 990, 42, 43, 44 };
  public static final int[] markerIds = { -1, 45, 46, 47, 48, 49, 50, 51, -1, -1, -1, -1 };
  // Vertical bob offsets cycled through while the timer runs
  private static final int[] bobOffsets = { 0, -2, -4, -2, 0, -4, -8, -4, 0 };
  /**
   * Indexed by (type - 1) % 6 in drawAnim, so type 7 wraps back to the first table.
   */
  public static final int[][] animFrames = { CCActTBL.disappearAct1, CCActTBL.disappearAct2, CCActTBL.disappearAct3, CCActTBL.disappearAct4, CCActTBL.disappearAct5, CCActTBL.disappearAct6 };
  /**
   * Indexed directly by numberIndex, so numberIndex must stay within 0..9.
   */
  public static final int[] numberSprites = { 818, 819, 820, 821, 822, 823, 824, 825, 826, 827 };
  public int state;
  public int type;
  public int mode;
  public int action;
  public int timer;
  public int countdown;
  public int counter;
  public int spawnDelay;
  public int skin;
  public int numberIndex;
  public boolean expired;
  public boolean glowing;
  public CCPlayAct playAct;
  public CCExec_OGhost.CCGhost ghost;
  public CCExec_Magic.CCMagic magic;
  public float ringAngle;
  public float glowAngle;
  
  public CCJewels(int x, int y, int type, int mode)
  {
    this.state = 0;
    this.type = type;
    this.mode = mode;
    this.action = 0;
    this.timer = 0;
    this.countdown = 0;
    this.counter = 0;
    this.spawnDelay = 10;
    this.skin = 1;
    this.numberIndex = 0;
    this.expired = false;
    this.glowing = false;
    this.playAct = new CCPlayAct();
    this.ghost = null;
    this.magic = null;
    if (this.playAct != null)
    {
      this.playAct.x = x;
      this.playAct.y = y;
      this.playAct.layer = 1;
      // Called last so that, for type 8, it can override the action and layer set above.
      setType(type);
    }
  }
  
  /**
   * Types 10–12, a subset of IsMucus, which also accepts 13.
   */
  public static boolean IsArticle(int type)
  {
    boolean result = false;
    switch (type)
    {
    case 10: 
    case 11: 
    case 12: 
      result = true;
    }
    return result;
  }
  
  public static boolean IsMucus(int type)
  {
    boolean result = false;
    switch (type)
    {
    case 10: 
    case 11: 
    case 12: 
    case 13: 
      result = true;
    }
    return result;
  }
  
  /**
   * Accepts the same set as IsNoMove (9–12).
   */
  public static boolean IsNoClr(int type)
  {
    boolean result = false;
    switch (type)
    {
    case 9: 
    case 10: 
    case 11: 
    case 12: 
      result = true;
    }
    return result;
  }
  
  public static boolean IsNoCtrl(int type)
  {
    boolean result = false;
    switch (type)
    {
    case 13: 
      result = true;
    }
    return result;
  }
  
  /**
   * Every type from 8 to 13, so no normal type and not the obstacle type 14.
   */
  public static boolean IsNoMatch(int type)
  {
    boolean result = false;
    switch (type)
    {
    case 8: 
    case 9: 
    case 10: 
    case 11: 
    case 12: 
    case 13: 
      result = true;
    }
    return result;
  }
  
  public static boolean IsNoMove(int type)
  {
    boolean result = false;
    switch (type)
    {
    case 9: 
    case 10: 
    case 11: 
    case 12: 
      result = true;
    }
    return result;
  }
  
  public static boolean IsNormalType(int type)
  {
    boolean result = false;
    switch (type)
    {
    case 1: 
    case 2: 
    case 3: 
    case 4: 
    case 5: 
    case 6: 
    case 7: 
      result = true;
    }
    return result;
  }
  
  public static boolean IsObstacle(int type)
  {
    boolean result = false;
    switch (type)
    {
    case 14: 
      result = true;
    }
    return result;
  }
  
  /**
   * Types 1, 3, 4 and 5, which are all normal types as well.
   */
  public static boolean IsProp(int type)
  {
    boolean result = false;
    switch (type)
    {
    case 1: 
    case 3: 
    case 4: 
    case 5: 
      result = true;
    }
    return result;
  }
  
  /**
   * The alternate position, the jewel's screen position, is used only while gameState is 6. Mode 6
   * turns it off again below.
   */
  private void updateMode()
  {
    this.playAct.useAltPos = true;
    if (CCGame.gameState != 6)
    {
      this.playAct.useAltPos = false;
      return;
    }
    this.playAct.altX = getScreenX();
    this.playAct.altY = getScreenY();
    // Faded and ghosted pieces keep their current act; the others set flag 0x4000 and take their
    // act from this mode's row of the table, column 2 for action 2 and column 1 otherwise.
    if ((this.mode != 6) && (this.ghost == null))
    {
      this.playAct.flags |= 0x4000;
      switch (this.action)
      {
      default: 
        this.playAct.curAct = this.playAct.actTable[this.mode][1];
        break;
      case 2: 
        this.playAct.curAct = this.playAct.actTable[this.mode][2];
      }
    }
    switch (this.mode)
    {
    case 5: 
      // Countdown is clamped at zero, so it never goes negative however large the frame step is.
      this.countdown -= CCPUB.getDeltaTime_H(1);
      if (this.countdown < 0) {
        this.countdown = 0;
      }
      break;
    case 6: 
      this.playAct.useAltPos = false;
      // Counter is never reset here, so expired stays set once the accumulated time passes 16.
      this.counter += CCPUB.getDeltaTime_H(1);
      if (this.counter > 16) {
        this.expired = true;
      }
      break;
    }
  }
  
  /**
   * Clamps at 0, so a timer started at 26 runs down to rest and bobOffset returns to 0.
   */
  private void tickTimer()
  {
    this.timer -= CCPUB.getDeltaTime_H(1);
    if (this.timer < 0) {
      this.timer = 0;
    }
  }
  
  /**
   * Type 1 and any type not listed fall back to jewelTBL1.
   */
  public static int[][] getJewelsTBL(int type)
  {
    int[][] table = CCActTBL.jewelTBL1;
    switch (type)
    {
    case 2: 
      table = CCActTBL.jewelTBL2;
      break;
    case 3: 
      table = CCActTBL.jewelTBL3;
      break;
    case 4: 
      table = CCActTBL.jewelTBL4;
      break;
    case 5: 
      table = CCActTBL.jewelTBL5;
      break;
    case 6: 
      table = CCActTBL.jewelTBL6;
      break;
    case 7: 
      table = CCActTBL.jewelTBL7;
      break;
    case 8: 
      table = CCActTBL.jewelTBL8;
      break;
    case 9: 
      table = CCActTBL.jewelTBL9;
      break;
    case 10: 
      table = CCActTBL.jewelTBL10;
      break;
    case 11: 
      table = CCActTBL.jewelTBL11;
      break;
    case 12: 
      table = CCActTBL.jewelTBL12;
      break;
    case 13: 
      table = CCActTBL.jewelTBL13;
      break;
    case 14: 
      table = CCActTBL.jewelTBL14;
    }
    return table;
  }
  
  private int bobOffset()
  {
    // The index steps every 3 timer units through the nine offsets. Example: timer 20 gives 20/3 =
    // 6, offset -8; timer 26 gives 8, offset 0; timer 0 gives offset 0.
    return bobOffsets[(this.timer / 3 % 9)];
  }
  
  private void drawEffects()
  {
    drawBurst();
    drawAnim();
    // Runs after updateMode, so for type 8 outside mode 6 the magic act replaces the act
    // updateMode chose on every frame.
    assignMagicAct();
    drawCounter();
    drawGlow();
    drawPowerHint();
    drawArticleHint();
  }
  
  private void drawBurst()
  {
    if (this.mode != 6)
    {
      // Action 3 draws the burst and action 4 the arrow; in mode 6 neither is drawn.
      if (this.action == 3) {
        CCPlayAct.ShowAct(CCActTBL.burstAct, getScreenX(), getScreenY(), 2, 1.0F, 1.0F, 1.0F, 1.0F, this.playAct.scaleX, this.playAct.scaleY, this.playAct.angle, false, false);
      }
      if (this.action == 4) {
        CCPlayAct.ShowAct(CCActTBL.arrowAct, getScreenX(), getScreenY(), 2, 1.0F, 1.0F, 1.0F, 1.0F, this.playAct.scaleX, this.playAct.scaleY, this.playAct.angle, false, false);
      }
    }
  }
  
  private void drawAnim()
  {
    if ((this.mode != 6) && 
      (this.action == 1))
    {
      // Example: type 7 gives (7 - 1) % 6 = 0, the first disappear animation.
      int i = (this.type - 1) % animFrames.length;
      CCPlayAct.ShowAct(animFrames[i], getScreenX(), getScreenY(), 2, 1.0F, 1.0F, 1.0F, 1.0F, this.playAct.scaleX, this.playAct.scaleY, this.playAct.angle, false, false);
    }
  }
  
  private void drawCounter()
  {
    if ((this.mode != 6) && 
      (this.action == 2))
    {
      CCPlayAct.ShowAct(CCActTBL.counterBackAct, getScreenX(), getScreenY(), 2, 1.0F, 1.0F, 1.0F, 1.0F, this.playAct.scaleX, this.playAct.scaleY, this.playAct.angle, false, false);
      // The digit sprite is drawn between the counter back and front acts; the positions are cut
      // to whole pixels.
      Gbd.canvas.writeSprite(numberSprites[this.numberIndex], (int)getScreenX(), (int)getScreenY(), 2, 1.0F, 1.0F, 1.0F, 1.0F, this.playAct.scaleX, this.playAct.scaleY, this.playAct.angle, false, false);
      CCPlayAct.ShowAct(CCActTBL.counterFrontAct, getScreenX(), getScreenY(), 2, 1.0F, 1.0F, 1.0F, 1.0F, this.playAct.scaleX, this.playAct.scaleY, this.playAct.angle, false, false);
    }
  }
  
  private void assignMagicAct()
  {
    if ((this.type == 8) && 
      (this.mode != 6)) {
      this.playAct.curAct = CCPlayAct.GetAct(CCActTBL.magicAct);
    }
  }
  
  private void drawGlow()
  {
    if (this.glowing)
    {
      CCPlayAct.ShowAct(CCActTBL.glowAct, getScreenX(), getScreenY(), 2, 1.0F, 1.0F, 1.0F, 1.0F, this.playAct.scaleX, this.playAct.scaleY, 0.0F, false, false);
      Gbd.canvas.writeSprite(901, getScreenX(), getScreenY(), 2, 1.0F, 1.0F, 1.0F, 1.0F, this.playAct.scaleX, this.playAct.scaleY, 0.0F, false, false);
      // The ring turns at 1.5 and the glow at 0.5 per scaled frame; both wrap with % so they stay
      // below 360.
      this.ringAngle += CCPUB.getDeltaTime_H(1.5F);
      this.ringAngle %= 360.0F;
      Gbd.canvas.writeSprite(902, getScreenX(), getScreenY(), 2, 1.0F, 1.0F, 1.0F, 1.0F, this.playAct.scaleX, this.playAct.scaleY, this.ringAngle, false, false);
      this.glowAngle += CCPUB.getDeltaTime_H(0.5F);
      this.glowAngle %= 360.0F;
      Gbd.canvas.writeSprite(903, getScreenX(), getScreenY(), 2, 1.0F, 1.0F, 1.0F, 1.0F, this.playAct.scaleX, this.playAct.scaleY, this.glowAngle, false, false);
    }
  }
  
  private void drawArticleHint()
  {
    // Only drawn in maze mode 3 and for article types, 5 units lower and on layer 1.
    if ((CCMaze.modeIndex != 3) || 
      (!IsArticle(this.type))) {
      return;
    }
    CCPlayAct.ShowAct(CCActTBL.hintAct, getScreenX(), getScreenY() + 5.0F, 1, 1.0F, 1.0F, 1.0F, 1.0F, this.playAct.scaleX, this.playAct.scaleY, 0.0F, false, false);
  }
  
  private void drawPowerHint()
  {
    // Only drawn when gameMode is 1 and the type is 9.
    if ((CCGame.gameMode != 1) || 
      (this.type != 9)) {
      return;
    }
    CCPlayAct.ShowAct(CCActTBL.hintAct, getScreenX(), getScreenY(), 1, 1.0F, 1.0F, 1.0F, 1.0F, this.playAct.scaleX, this.playAct.scaleY, this.playAct.angle, false, false);
  }
  
  public void update()
  {
    // All per-frame work sits between beginFrame and endFrame.
    this.playAct.beginFrame();
    updateMode();
    tickTimer();
    drawEffects();
    this.playAct.endFrame();
  }
  
  public void setType(int type)
  {
    this.type = type;
    int[][] table = getJewelsTBL(type);
    this.playAct.setActTable(table);
    // Switching later to a type other than 8 leaves magic, action and layer as they are.
    if (type == 8)
    {
      this.magic = new CCExec_Magic.CCMagic();
      this.action = 5;
      this.playAct.layer = 2;
    }
  }
  
  public float getScreenX()
  {
    // X takes no bob; only Y adds bobOffset.
    return this.playAct.x - CCMaze.offsetX + CCExec_Scr.shiftX;
  }
  
  public void setAction(int action)
  {
    this.action = action;
  }
  
  public float getScreenY()
  {
    return this.playAct.y - CCMaze.offsetY + bobOffset();
  }
  
  public void setMode(int mode)
  {
    // Only mode 6 is passed on to the play act; other modes are stored only here.
    this.mode = mode;
    if (this.mode == 6) {
      this.playAct.setMode(mode);
    }
  }
  
  public void startTimer()
  {
    // Sets the timer to 26, the same value as hitDuration; tickTimer counts it down and the bob
    // plays meanwhile.
    this.timer = 26;
  }
  
  public void stopTimer()
  {
    this.timer = 0;
  }
}
