/*
 * Keeps a full-screen mask picture that is uploaded as the canvas text texture textId. init
 * creates the picture and texture once and fills the picture opaque black. loadStamp repaints it
 * black and clears 56-pixel cells from a stamp matrix chosen by game mode; fillRect clears one
 * more rectangle. checkTouchValid accepts a touch only where the picture is cleared, and setAlpha
 * scales the texture's alpha. init must run first, because the drawing methods use picture.
 */
package com.game.JewelsStar3.Game;

import com.game.JewelsStar3.Data.CCGame;
import com.game.JewelsStar3.Data.CCHelpTBL;
import com.game.JewelsStar3.Data.CCStarHelpTBL;
import com.rabbit.gbd.Gbd;
import com.rabbit.gbd.graphics.CCPicture;
import com.rabbit.gbd.graphics.CCPicture.Blending;
import com.rabbit.gbd.graphics.CCPicture.Format;

public class CCMark {
    private static int textId = 0;
    private static CCPicture picture = null;
    /**
     * setAlpha multiplies this value; for example, setAlpha(0.5f) gives 0.35.
     */
    private static float baseAlpha = 0.7f;

    /**
     * Returns false before init; true only where the pixel's low byte, its alpha, is 0, which
     * means a cleared cell.
     */
    public static boolean checkTouchValid(int x, int y) {
        if (picture == null)
            return false;
        int pixelValue = picture.getPixel(x, y);
        int alpha = pixelValue & 0x000000FF;
        return alpha == 0;
    }

    public static void dispose() {
        if (picture != null) {
            picture.dispose();
            picture = null;
        }
        // Hides the texture even when the picture is already null.
        Gbd.canvas.setTextVisible(textId, false);
    }

    public static void fillRect(int fillX, int fillY, int fillWidth, int fillHeight) {
        // The same 28-pixel shift loadStamp applies, half of its 56-pixel cell, so both methods
        // use the same coordinates.
        fillX = fillX - 28;
        fillY = fillY - 28;
        try {
            Blending currBlending = CCPicture.getBlending();
            // Blending is off so that alpha 0 replaces the pixels instead of being blended over
            // them; the previous mode is restored afterwards.
            CCPicture.setBlending(Blending.None);
            //填充画板
            picture.setColor(0, 0, 0, 0);
            picture.fillRectangle(fillX, fillY, fillWidth, fillHeight);
            Gbd.canvas.updateTexture(textId, picture, 0, 0);
            CCPicture.setBlending(currBlending);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void init(int id, int boardWidth) {
        textId = id;
        if (picture == null) {
            // Done only on the first init; later calls reuse the picture but still refill it
            // black.
            Gbd.canvas.loadText(Gbd.graphics.getAppWidth(), Gbd.graphics.getAppHeight(), textId, boardWidth, 0, 0, Format.RGBA8888);
            picture = new CCPicture(Gbd.graphics.getAppWidth(), Gbd.graphics.getAppHeight(), Format.RGBA8888);
        }
        Gbd.canvas.setTextVisible(textId, false);
        Gbd.canvas.setTextColor(textId, 1.0F, 1.0F, 1.0F, baseAlpha);
        picture.setColor(0, 0, 0, 1);
        picture.fill();
    }

    public static void loadStamp(int matrixIdx, int matrixStartX, int matrixStartY, boolean show) {
        matrixStartX = matrixStartX - 28;
        matrixStartY = matrixStartY - 28;
        int[][][] stamps;
        // Game mode 2 uses CCHelpTBL; every other mode uses CCStarHelpTBL.
        if (CCGame.gameMode == 2) {
            stamps = CCHelpTBL.stampTBL;
        } else {
            stamps = CCStarHelpTBL.stampTBL;
        }
        try {
            Blending currBlending = CCPicture.getBlending();
            //先全刷黑色
            CCPicture.setBlending(Blending.None);
            //填充画板
            picture.setColor(0, 0, 0, 1);
            picture.fill();
            int matrixRows = stamps[matrixIdx].length;
            // The column count comes from the first row, so every row is read as that length.
            int matrixCols = stamps[matrixIdx][0].length;
            picture.setColor(0, 0, 0, 0);
            for (int i = 0; i < matrixRows; i++)
                for (int j = 0; j < matrixCols; j++) {
                    if (stamps[matrixIdx][i][j] == 1) {
                        // Example: start (100,100) becomes (72,72), so cell i=1, j=2 clears a
                        // 56×56 rectangle at (184,128).
                        picture.fillRectangle(matrixStartX + 56 * j, matrixStartY + 56 * i, 56, 56);
                    }
                }
            Gbd.canvas.updateTexture(textId, picture, 0, 0);
            // When show is false, the visibility stays as it was.
            if (show) {
                Gbd.canvas.setTextVisible(textId, true);
            }
            CCPicture.setBlending(currBlending);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setAlpha(float alpha) {
        Gbd.canvas.setTextColor(textId, 1.0F, 1.0F, 1.0F, baseAlpha * alpha);
    }

    public static void setMarkDispDepth(int depth) {
        Gbd.canvas.setTextDepth(textId, depth);
    }

    public static void setVisible(boolean visible) {
        Gbd.canvas.setTextVisible(textId, visible);
    }
}
