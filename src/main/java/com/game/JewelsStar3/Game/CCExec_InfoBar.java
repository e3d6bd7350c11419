package com.game.JewelsStar3.Game;

import com.game.JewelsStar3.Data.CCGame;
import com.game.JewelsStar3.Data.CCNumActTBL;
import com.game.JewelsStar3.Function.CCPUB;
import com.rabbit.gbd.Gbd;

/**
 * The HUD above the board (rows start at y 74), drawn each play frame. Left: score label 201,
 * the score counting up and, in the Level set outside the score mode (whose content shows it),
 * the target below it. Middle: moves (444) or
 * seconds (443) left as in the task window. Right: the goal mode's content at (368, 37), whose
 * article slots sit at y 30. In the Jewel Star set the time bar (frame 203, fill 204 cut to the
 * time left) takes the middle and right.
 */
public class CCExec_InfoBar {
    private static final int LAYER = 5;
    private int shownScore;
    CCMaze maze;

    public CCExec_InfoBar(CCMaze maze) {
        this.maze = maze;
    }

    public void init() {
        shownScore = 0;
    }

    public void update() {
        if (shownScore > CCMaze.totalScore) shownScore = CCMaze.totalScore;
        shownScore += CCPUB.getCountSpeed(0, CCMaze.totalScore - shownScore);
        Gbd.canvas.writeSprite(201, 70, 18, LAYER);
        CCPUB.ShowNum(shownScore, 70, 40, 13, 1, 5, CCNumActTBL.hudDigits, LAYER);
        if (CCGame.gameMode == 1) {
            Gbd.canvas.writeSprite(203, 300, 37, LAYER);
            CCPUB.ShowActCut_R(204, 300, 37, LAYER, CCTimeBar.GetTimeRate(), 1.0F, 0);
            return;
        }
        if (CCMaze.modeIndex != 1) { // the score mode shows it as its own content
            CCPUB.ShowNum(CCMaze.targetScore, 70, 62, 9, 1, 5, CCNumActTBL.smallDigits, LAYER);
        }
        if (CCMaze.conditionType == 1) {
            Gbd.canvas.writeSprite(444, 190, 20, LAYER);
            CCPUB.ShowNum(CCCondition_Move.getMove(), 190, 50, 13, 1, 5, CCNumActTBL.hudDigits, LAYER);
        } else if (CCMaze.conditionType == 2) {
            Gbd.canvas.writeSprite(443, 190, 20, LAYER);
            CCPUB.ShowNum((int) (CCCondition_Time.getTime() / 1000), 190, 50, 15, 1, 5, CCNumActTBL.timeDigits, LAYER);
        }
        CCMaze.currentMode.drawContent(368, 37, LAYER);
    }
}
