/*
 * Turns the player's touches into jewel swaps on the board and animates them until they finish.
 * handleTouch reads touch-down and touch-move events and feeds them to onInput, which first
 * selects a cell, then picks an adjacent target and starts a swap. Each in-flight swap is held in
 * one of two rows of state, so a second swap can start while the first is still animating.
 * updateSwaps moves each pair toward the other's cell. On arrival it applies prop or magic
 * effects, or it uses hasMatch to decide whether the swap stands or runs back. update drives this
 * once per frame, and it pauses while the result check runs or lockTimer is positive.
 */
package com.game.JewelsStar3.Game;

import com.game.JewelsStar3.Data.CCGame;
import com.game.JewelsStar3.Function.CCMedia;
import com.game.JewelsStar3.Function.CCPUB;
import com.game.JewelsStar3.Function.CCTouch;
import com.rabbit.gbd.Gbd;

public class CCExec_Swap
{
    /**
     * Last touch position in board coordinates, that is, screen position plus the maze offset.
     */
    private int touchX;
    private int touchY;
    /**
     * Index (0 or 1) of the state row that receives input. onInput moves it on after starting a
     * swap and wraps it with modulo 2.
     */
    private int slot;

    //Selection visual
    private int selRow;
    private int selCol;
    /**
     * pulseTime grows by frame delta, and pulseScale is derived from it in drawSelection.
     */
    private float pulseTime;
    private float pulseScale;

    //Current swap info
    private int row1, col1;
    private int row2, col2;
    private int swapDir;

    //[slot][0]=phase, [2]=row1, [3]=col1, [4]=row2, [5]=col2, [1]=direction
    private int[][] state = new int[2][6];

    /**
     * Same array object as CCMaze.grid, taken in the constructor, so cell changes made through the
     * maze are seen here.
     */
    CCJewels[][] jewels;
    CCMaze maze;


    public CCExec_Swap(CCMaze maze)
    {
        jewels = CCMaze.grid;
        this.maze = maze;
    }

    /**
     * Gives the direction of (r2,c2) seen from (r1,c1). For example, (3,4) to (3,5) gives 1 and
     * (3,4) to (2,4) gives 4. The same cell, a diagonal or a gap of two or more cells gives -1.
     */
    private int getSwapDirection(int r1, int c1, int r2, int c2)
    {
        if (c1 + 1 == c2 && r1 == r2) return 1; //right
        if (c1 == c2 + 1 && r1 == r2) return 2; //left
        if (c1 == c2 && r1 + 1 == r2) return 3; //down
        if (c1 == c2 && r1 == r2 + 1) return 4; //up
        return -1;
    }

    /**
     * Ends a swap that counts as a move: it frees the slot, takes one move from the move
     * condition, then notifies the mucus handler and raises the bomb and ghost flags.
     */
    private void finishSwap(int i)
    {
        clearSlot(i);
        CCCondition_Move.Sub(1);
        maze.mucusExec.onMove();
        CCExec_OBomb.setFlag(true);
        CCExec_OGhost.setFlag(true);
    }

    private void handleTouch()
    {
        //Process next touch event
        if (CCGame.gameMode == 2)
        {
            //In mode 2, process only when all blocks are waiting
            if (CCMaze.IsAllWaiting() == false)
                return;
        }
        // While touchReady is false, touches in this call are skipped. It is then set true, so the
        // next call handles input.
        if (CCMaze.touchReady)
        {
            // A down and a move can both arrive in one call. They are handled in that order, so a
            // drag can select and swap within a single frame.
            if (CCTouch.chkTouchDown())
            {
                // offsetX and offsetY shift the screen touch into board coordinates.
                // drawSelection subtracts the same offsets.
                touchX = CCTouch.getTouchDown_X() + CCMaze.offsetX;
                touchY = CCTouch.getTouchDown_Y() + CCMaze.offsetY;
                onInput(4, CCMaze.getCell_Row(touchY), CCMaze.getCell_Col(touchX));
            }
            if (CCTouch.chkTouchMove())
            {
                touchX = CCTouch.getTouchMove_X() + CCMaze.offsetX;
                touchY = CCTouch.getTouchMove_Y() + CCMaze.offsetY;
                onInput(16, CCMaze.getCell_Row(touchY), CCMaze.getCell_Col(touchX));
            }
        }

        // Set after the check, so only the first call after something clears touchReady loses its
        // input.
        CCMaze.touchReady = true;
    }

    /**
     * Returns true when a prop or type-8 jewel takes over the swap, which then skips the normal
     * match check. Only the first matching branch runs.
     */
    private boolean applyProps(int i)
    {
        int t1 = jewels[row1][col1].type;
        int t2 = jewels[row2][col2].type;
        int a1 = jewels[row1][col1].action;
        int a2 = jewels[row2][col2].action;
        // Actions that are not props count as 0, so only real props drive the branches below.
        if (CCJewels.IsProp(a1) == false) a1 = 0;
        if (CCJewels.IsProp(a2) == false) a2 = 0;

        // onJewelRemoved runs even when the IsNoClr check below stops every other effect.
        if (t1 == 8) maze.taskMode.onJewelRemoved(row1, col1);
        if (t2 == 8) maze.taskMode.onJewelRemoved(row2, col2);

        boolean bUsedProp = false;

        // If either jewel is IsNoClr, nothing runs and the result is false.
        if (CCJewels.IsNoClr(t1) == false && CCJewels.IsNoClr(t2) == false)
        {
            int delay;
            // Two type-8 jewels each get a free type picked by the magic handler, rather than
            // their partner's type.
            if (t1 == 8 && t2 == 8)
            {
                maze.magicExec.activateMagic(jewels[row1][col1], maze.magicExec.pickFreeType(), 0, 0);
                maze.magicExec.activateMagic(jewels[row2][col2], maze.magicExec.pickFreeType(), 0, 0);
                jewels[row1][col1].magic.active = true;
                jewels[row2][col2].magic.active = true;
                bUsedProp = true;
            } else if (t1 == 8 && a2 != 0)
            {
                maze.magicExec.activateMagic(jewels[row1][col1], CCMaze.getCellType(row2, col2, false, false), a2, 6);
                // The clear delay grows with each added prop. For example, if AddPropDly returns
                // 2, the delay is 2*24+80 = 128.
                delay = CCExec_Magic.AddPropDly() * 24 + 80;
                CCMaze.SetJewelsClr1(row2, col2, delay);
                bUsedProp = true;
            } else if (t2 == 8 && a1 != 0)
            {
                maze.magicExec.activateMagic(jewels[row2][col2], CCMaze.getCellType(row1, col1, false, false), a1, 6);
                delay = CCExec_Magic.AddPropDly() * 24 + 80;
                CCMaze.SetJewelsClr1(row1, col1, delay);
                bUsedProp = true;
            } else if (t1 == 8 && a2 == 0)
            {
                maze.magicExec.activateMagic(jewels[row1][col1], CCMaze.getCellType(row2, col2, false, false), 0, 0);
                bUsedProp = true;
            } else if (t2 == 8 && a1 == 0)
            {
                maze.magicExec.activateMagic(jewels[row2][col2], CCMaze.getCellType(row1, col1, false, false), 0, 0);
                bUsedProp = true;
            } else if (a1 != 0 && a2 != 0)
            {
                // Two props clear both cells at once with no delay.
                CCMaze.SetJewelsClr1(row1, col1, 0);
                CCMaze.SetJewelsClr1(row2, col2, 0);
                bUsedProp = true;
            }
        }

        return bUsedProp;
    }

    /**
     * Pulls a drag target one cell back toward the selected cell when the drag skipped two cells.
     * For example, axis 3 and v 5 give 4, and axis 3 and v 1 give 2. Any other gap is left as it
     * is, so a longer drag gives a cell that is not adjacent.
     */
    private int adjustTarget(int axis, int v)
    {
        if (axis == v - 2) v--;
        else if (axis == v + 2) v++;
        return v;
    }

    private void updateSwaps()
    {
        //Process currently swapping blocks
        for (int i = 0; i < 2; i++)
        {
            boolean swapDone = false;
            int phase = state[i][0];
            row1 = state[i][2];
            col1 = state[i][3];
            row2 = state[i][4];
            col2 = state[i][5];

            // A slot whose first cell is empty is dropped whatever its phase.
            if (jewels[row1][col1] == null)
            {
                swapDone = true;
            } else
            {
                switch (phase)
                {
                    case 0: //Inactive
                        swapDone = true;
                        break;
                    case 1: //Selected
                        // A selection is dropped once the selected cell's control value is no
                        // longer 3.
                        if (CCMaze.getCellCtrl(row1, col1) != 3)
                            swapDone = true;
                        break;
                    case 2: //Swapping
                    case 3: //Undoing swap
                        if (jewels[row1][col1] == null)
                        {
                            swapDone = true;
                            break;
                        }
                        if (jewels[row2][col2] == null)
                        {
                            swapDone = true;
                            break;
                        }

                        // Both jewels move the same per-frame distance in opposite directions.
                        // Arrival is tested only on the first jewel, once it passes the target
                        // cell's center.
                        boolean arrived = false;
                        switch (state[i][1])
                        {
                            case 1: //right
                                jewels[row1][col1].playAct.x += CCPUB.getDeltaTime_H(5);
                                jewels[row2][col2].playAct.x -= CCPUB.getDeltaTime_H(5);
                                if (jewels[row1][col1].playAct.x > CCMaze.getCell_CX(col2))
                                    arrived = true;
                                break;
                            case 2: //left
                                jewels[row1][col1].playAct.x -= CCPUB.getDeltaTime_H(5);
                                jewels[row2][col2].playAct.x += CCPUB.getDeltaTime_H(5);
                                if (jewels[row1][col1].playAct.x < CCMaze.getCell_CX(col2))
                                    arrived = true;
                                break;
                            case 3: //down
                                jewels[row1][col1].playAct.y += CCPUB.getDeltaTime_H(5);
                                jewels[row2][col2].playAct.y -= CCPUB.getDeltaTime_H(5);
                                if (jewels[row1][col1].playAct.y > CCMaze.getCell_CY(row2))
                                    arrived = true;
                                break;
                            case 4: //up
                                jewels[row1][col1].playAct.y -= CCPUB.getDeltaTime_H(5);
                                jewels[row2][col2].playAct.y += CCPUB.getDeltaTime_H(5);
                                if (jewels[row1][col1].playAct.y < CCMaze.getCell_CY(row2))
                                    arrived = true;
                                break;
                        }

                        if (arrived)
                        {
                            // Any help hint is switched off once a swap lands.
                            if (CCExec_Help.isHelp())
                                CCExec_Help.setFlag(false);

                            maze.swapCells(row1, col1, row2, col2);
                            jewels[row1][col1].setMode(3);
                            jewels[row2][col2].setMode(3);
                            boolean bUsedProp = applyProps(i);

                            if (bUsedProp)
                            {
                                maze.comboExec.onPropSwap();
                                finishSwap(i);
                            } else
                            {
                                // Set for every swap that is not a prop swap, including the one
                                // that is undone.
                                CCMaze.sameCheckPending = true;
                                if (phase == 2)
                                {
                                    boolean matched1 = hasMatch(row1, col1);
                                    boolean matched2 = hasMatch(row2, col2);
                                    // Bit 0x100 marks each jewel that made a match.
                                    if (matched1) jewels[row1][col1].state |= 0x100;
                                    if (matched2) jewels[row2][col2].state |= 0x100;
                                    if (matched1 || matched2)
                                    {
                                        finishSwap(i);
                                    } else
                                    {
                                        // A swap with no match can still stand if checkClone says
                                        // so. The slot is freed without finishSwap, so no move is
                                        // used.
                                        if (maze.cloneMode.checkClone(jewels[row1][col1].type, jewels[row2][col2].type))
                                        {
                                            // The clone check lets the swap stand even without a
                                            // match.
                                            clearSlot(i);
                                        } else
                                        {
                                            // Mode 4 together with phase 3 runs the pair back. The
                                            // slot keeps its cells and direction, and landing
                                            // there only frees the slot.
                                            jewels[row1][col1].setMode(4);
                                            jewels[row2][col2].setMode(4);
                                            state[i][0] = 3;
                                            CCMedia.PlaySound(5);
                                        }
                                    }
                                } else if (phase == 3)
                                {
                                    clearSlot(i);
                                }
                            }
                        }
                }
            }
            if (swapDone)
                clearSlot(i);
        }
    }

    private void drawSelection()
    {
        //Draw pulsing highlight on selected block
        if (state[slot][0] == 1)
        {
            selRow = state[slot][2];
            selCol = state[slot][3];
            // pulseTime % 0.2 lies in [0, 0.2), so the abs term lies in [0, 0.1] and the scale in
            // [0.9, 1.0]. For example, pulseTime 0.05 gives |0.05-0.1| = 0.05, so the scale is
            // 0.95.
            pulseTime += CCPUB.getDeltaTime_H(0.005F);
            pulseScale = Math.abs(pulseTime % 0.2F - 0.1F);
            pulseScale = pulseScale - 0.1F + 1.0F;
            Gbd.canvas.writeSprite(728,
                    jewels[selRow][selCol].playAct.x - CCMaze.offsetX,
                    jewels[selRow][selCol].playAct.y - CCMaze.offsetY,
                    3, 1.0F, 1.0F, 1.0F, 1.0F,
                    pulseScale, pulseScale,
                    0.0F, false, false);
        }

    }

    /**
     * Puts input back on slot 0 and ends both swaps without using a move.
     */
    public void reset()
    {
        slot = 0;
        for (int i = 0; i < 2; i++)
            clearSlot(i);

    }

    public void clearSlot(int i)
    {
        state[i][0] = 0;
    }

    /**
     * touchState 4 is a touch-down and 16 is a touch-move, as sent by handleTouch.
     */
    public void onInput(int touchState, int row, int col)
    {
        // While help is shown, only cells that the help handler allows are taken.
        if (CCExec_Help.isHelp() && maze.helpExec.isHelpCell(row, col) == false) return;

        switch (state[slot][0])
        {
            case 0: //IDLE
                // When idle, a drag never starts a selection. Only a touch-down on a ready cell
                // that allows control selects it.
                if (touchState == 16) break;

                int cellType = getReadyType(row, col);
                if (cellType == -1) break;
                if (CCJewels.IsNoCtrl(CCMaze.grid[row][col].type)) break;
                state[slot][0] = 1;
                state[slot][2] = row;
                state[slot][3] = col;
                break;

            case 1:
                row1 = state[slot][2];
                col1 = state[slot][3];
                if (touchState == 4)
                {
                    row2 = row;
                    col2 = col;
                }
                // A move uses the drag cell, pulled back by adjustTarget. A down uses the touched
                // cell as it is.
                if (touchState == 16)
                {
                    row2 = adjustTarget(row1, row);
                    col2 = adjustTarget(col1, col);
                }
                cellType = getReadyType(row2, col2);
                // An invalid target keeps the current selection. The return also skips the modulo,
                // which is harmless because slot did not change.
                if (cellType == -1) return;
                if (CCJewels.IsNoCtrl(CCMaze.grid[row2][col2].type)) return;
                swapDir = getSwapDirection(row1, col1, row2, col2);
                if (jewels[row1][col1] == null)
                    swapDir = -1;
                // A cell that is not adjacent, including a tap on the selected cell itself,
                // becomes the new selection.
                if (swapDir == -1)
                {
                    state[slot][0] = 1;
                    state[slot][2] = row2;
                    state[slot][3] = col2;
                } else
                {
                    state[slot][0] = 2;
                    state[slot][4] = row2;
                    state[slot][5] = col2;
                    state[slot][1] = swapDir;
                    jewels[row1][col1].setMode(4);
                    jewels[row2][col2].setMode(4);
                    // The next touch goes to the other slot, so a swap that is still animating is
                    // not overwritten.
                    slot++;
                }
        }
        slot %= 2;
    }

    /**
     * Counts the run of the same type through (row,col), using only cells that getStableType
     * accepts and up to two on each side. A row run is checked first, then a column run. For
     * example, with the same type at col-1 and col+1 but not at col-2 or col+2, the row count is
     * 2+1 = 3, so the result is true.
     */
    public boolean hasMatch(int row, int col)
    {
        boolean retVal;

        int cellType = CCMaze.getCellType(row, col, true, false);
        if (cellType == -1)
        {
            retVal = false;
        } else
        {
            int l, d;
            if (CCJewels.IsNoMatch(cellType))
            {
                retVal = false;
            } else
            {
                if (getStableType(row, col - 1) == cellType)
                    l = (getStableType(row, col - 2) == cellType) ? 3 : 2;
                else
                    l = 1;
                if (getStableType(row, col + 1) == cellType)
                {
                    l++;
                    if (getStableType(row, col + 2) == cellType) l++;
                }

                if (l >= 3)
                {
                    retVal = true;
                } else
                {
                    if (getStableType(row - 1, col) == cellType)
                        d = (getStableType(row - 2, col) == cellType) ? 3 : 2;
                    else
                        d = 1;
                    if (getStableType(row + 1, col) == cellType)
                    {
                        d++;
                        if (getStableType(row + 2, col) == cellType) d++;
                    }
                    retVal = (d < 3) ? false : true;
                }
            }
        }
        return retVal;
    }

    /**
     * Type of a cell that can take part in a swap, or -1. It differs from getStableType only in
     * the last argument passed to getCellType, and both also need the jewel's mode to be 3.
     */
    public int getReadyType(int row, int col)
    {
        if (CCMaze.getCellType(row, col, true, true) == -1 || CCMaze.grid[row][col].mode != 3)
        {
            return -1;
        }
        return CCMaze.grid[row][col].type;
    }

    public int getStableType(int row, int col)
    {
        if (CCMaze.getCellType(row, col, true, false) == -1 || CCMaze.grid[row][col].mode != 3)
        {
            return -1;
        }
        return CCMaze.grid[row][col].type;
    }

    /**
     * Must be called each frame. It does nothing while the result is being checked or is finished.
     */
    public void update()
    {
        if (CCCHK_Result.isFinished || CCCHK_Result.isChecking)
            return;

        // While lockTimer is positive it only counts down by frame delta. Input, swap animation
        // and the selection highlight are all paused until it reaches 0 or below.
        if (CCMaze.lockTimer > 0)
            CCMaze.lockTimer -= CCPUB.getDeltaTime_H(1);
        else {
            handleTouch();
            updateSwaps();
            drawSelection();
        }
    }



}
