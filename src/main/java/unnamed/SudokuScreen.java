/*
 * Runs the in-game Sudoku screen, driven by a per-frame update() call and a paint(Graphics) call
 * that both dispatch on the screen field. update() reads keys, advances the clock, changes the
 * Board and switches screens. drawGame() rebuilds the static layer (background, board sprite, mode
 * shading, grid, HUD labels and all digits) into HudRenderer's buffer graphics after each state
 * change. paint() copies that buffer and draws the cursor, highlights, markers and item effects on
 * top; on screen 5, drawEffects() also advances the item effects. loadResources() must run before
 * startGame(), because startGame() ends with drawGame(), which reads the sprites that
 * loadResources() creates; releaseResources() frees the sprite ids that loadResources() recorded.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/*
 * SudokuScreen — the main game screen
 *
 * Screens: 2 = playing, 3 = item menu, 4 = puzzle solved, 5 = item being applied
 */
public final class SudokuScreen {

    /**
     * Static, so it keeps its value across games. It is flipped by a key in update() and by
     * toggleHighlight(); when false, drawHighlights() draws no row, column or block tiles.
     */
    public static boolean highlightOn = true;

    /**
     * Static coin balance. startGame() loads it from GameConfig.savedCoins and chargeCost() lowers
     * it. A solved puzzle adds 10 for a new best time and 5 otherwise, and one cheat combination
     * adds 10.
     */
    public static int coins;
    /**
     * Sum of item costs charged since startGame() reset it to 0; a win writes it to stats column
     * 4.
     */
    private int spent;

    // ---- Screen state ----
    public int screen = 2;

    /**
     * Picks the cell shading in drawGame() (1 filled cells, 2 region tiles, 3 both diagonals, 4
     * GameConfig.cellPositions, 5 board.tileIndices). It also picks the region highlight in
     * drawHighlights() and, together with slot, the record index and generator stage in
     * startGame().
     */
    public static int gameMode;
    /**
     * Row index into GameConfig.colorTable and SpriteData.spriteFrames; loadResources() may
     * replace it with a random theme.
     */
    public static int themeIndex;
    public static int variant;
    /**
     * Countdown on the solved screen. It starts at GameConfig.angles[0] and drops by one per
     * update once the result stage begins.
     */
    private int resultDelay;
    /**
     * Frame counter, incremented once per update and wrapped back to 0 after 999999999. Its parity
     * alternates flash colours and the bob direction of the marker icon.
     */
    private int tick;
    /**
     * Snapshot of GameCanvas.anyKeyHeld() taken at the start of each update; digit entry needs it
     * to be true.
     */
    private boolean keyPressed;

    /**
     * Current puzzle state, replaced with a new Board on each startGame().
     */
    private Board board;
    /**
     * Produces the two grids passed to board.loadGrids() in startGame().
     */
    private BoardLoader generator;
    private Strings strings;
    /**
     * Four item descriptors, one per item index 0 to 3, built in startGame() from Strings and
     * GameConfig.itemCosts; selectedItem indexes them in the item menu.
     */
    private Level[] levels;

    /**
     * Image drawn over the marker cell by drawHintCell(); loaded in loadResources().
     */
    private Image bgImage;

    /**
     * Static. With gameMode it selects GameScreen.recordIndex and the generator stage, and
     * startGame() saves it as GameConfig.savedDifficulty.
     */
    public static int slot;
    /**
     * Recreated by startGame(), and set from GameConfig.savedTime only when continuing a game.
     */
    public Timer timer;
    /**
     * Copy of the current record's stats row, made in startGame() and printed to System.err.
     */
    private int[] stats;

    // ---- UI layout ----
    private int panelX = 128;
    /**
     * Item panel height. The vertical layout fields below it are derived from it when the object
     * is built.
     */
    private int panelY = 140;
    private int itemStartX;
    /**
     * Initializers run in declaration order and read GameConfig.centerY once, at construction.
     * With panelY 140 this gives itemY = centerY - 40, so selectorY = centerY - 42, titleY =
     * centerY - 30, costY = centerY - 15, descY = centerY + 3 and coinsY = centerY - 60.
     */
    private int itemY = GameConfig.centerY - panelY / 2 + 30;
    private int itemSpacing = 20;
    private int selectorOffsetX;
    private int selectorY = itemY - 2;
    /**
     * With panelX 128, text starts at centerX - 56, which is 8 pixels inside the panel's left
     * edge.
     */
    private int textX = GameConfig.centerX - panelX / 2 + 8;
    private int titleY = itemY + 10;
    private int costY = titleY + 15;
    private int descY = costY + 18;
    private int coinsY = itemY - 20;

    /**
     * Index of the first description line shown in the item menu. setScreen(3) and moving between
     * items reset it to 0.
     */
    private int scrollOffset = 0;
    /**
     * Set by paint() to the number of wrapped description lines. update() uses it to bound
     * scrolling, so the bound comes from the most recent paint.
     */
    private int visibleLines = 3;
    /**
     * Lines shown per page, at most 2: 5 wrapped lines give 2, and 1 line gives 1.
     */
    private int linesPerPage = 2;
    /**
     * HUD row: with statusY 16, timerY is 0 and labelY is 6.
     */
    private int statusY = 16;
    private int hudOffset = 0;
    private int timerY = statusY - 16;
    private int labelOffsetX = 17;
    private int labelY = statusY - 10;
    private int iconOffsetX = 8;
    private int hintLabelOffset = 2;
    private int pauseIconOffset = 2;
    /**
     * Top-left corner of the board sprite, set by centerBoard() so the sprite is centred on
     * screen.
     */
    private int boardImgX;
    private int boardImgY;
    private int borderOffset = 2;
    /**
     * Scratch coordinates shared by the draw methods; each method sets them before use, so no
     * value is carried between calls.
     */
    private int optionDrawX = 0;
    private int optionDrawY = 0;

    // ---- Cursor position ----
    private byte cursorX = 0;
    /**
     * Cursor cell, each coordinate 0 to 8. Board arrays are indexed [cursorY][cursorX], so cursorY
     * is the row and cursorX the column.
     */
    private byte cursorY = 0;

    // ---- Input ----
    private int lastKey;

    // ---- Cell marker ----
    private boolean markerVisible;
    /**
     * Cell that carries the marker (column here, row in boxTopRow). It is copied from the cursor
     * when the marker is shown, so later cursor moves do not move it.
     */
    private int boxLeftCol;
    private int boxTopRow;
    /**
     * Paints left before the marker hides; updateMarker() lowers it once per paint.
     */
    private int markerTimer;

    /**
     * While true, digit keys add notes instead of placing values and the cursor cannot move.
     */
    private boolean noteMode;
    private boolean gameStarted;

    // ---- Item effects ----
    private int selectedItem;
    /**
     * Set when an item effect has finished; the next update on screen 5 sees it, charges the cost
     * and returns to play.
     */
    private boolean effectDone;
    private boolean effectRunning;
    /**
     * For item 1, a countdown from 1 kept by drawEffects(). For item 2, it alternates between 1
     * (scan for the next pending entry) and 0 (resolve that entry).
     */
    private int effectPhase;
    /**
     * Item 2 scan position in row-major order. For item 3, effectRow is instead the step index 0
     * to 9 into GameConfig.directions.
     */
    private int effectRow;
    private int effectCol;
    /**
     * Item 2 sets this after resolving an entry as wrong, so the next scan step moves past that
     * cell instead of stopping on it again.
     */
    private boolean halfSkipped = false;

    /**
     * Reset to 0 whenever a digit key is accepted.
     */
    private int elapsed;
    private int spare2 = 0;
    private int spare3 = 0;
    /**
     * Frames left in which the second key of a cheat combination is accepted; the first key sets
     * it to 10.
     */
    private int comboTimer;
    /**
     * On the solved screen, false means the board is shown with the solved text, and true means
     * the splash is shown; update() flips it.
     */
    private boolean resultShown = false;
    /**
     * Whether each of the four items may be used at the cursor; update() recomputes it on every
     * frame of the item menu.
     */
    private boolean[] menuItemSelectable = new boolean[4];

    /**
     * Nested counters on the solved screen. Y runs 1 to 8 per step of X, and the result logic
     * starts once X reaches 2 with Y at 0, which is 18 updates after entry.
     */
    private int animFrameX, animFrameY;
    private boolean cheatFlag = false;

    /**
     * Theme sprites: [0] is the board image, and [2] and [3] are the top and bottom sprites whose
     * heights bound the background bands.
     */
    private Animation[] animImages;
    /**
     * Icon sprites; index SpriteData.FIRST_INDEX is one sprite whose frame is switched before each
     * HUD icon is drawn.
     */
    private Animation[] menuIcons;
    /**
     * Item buttons: row 0 holds still frames and row SpriteData.difficulty holds the animated
     * version for the selected item.
     */
    private Animation[][] menuButtons;

    /**
     * Static list of sprite ids requested in loadResources(), kept so releaseResources() can free
     * them. Its 60 slots cap the total number of theme, icon and button sprites.
     */
    private static int[] loadedIds;
    private int loadedCount;

    /**
     * Called after each state change rather than every frame: digit entry, note toggling, leaving
     * the menu, and each frame on screen 5. paint() only copies the result with
     * HudRenderer.drawBuffer(), so a change that skips this call stays invisible on the board
     * layer.
     */
    public void drawGame() {

        // Recomputed on every redraw because the board position depends on the current board
        // sprite's size.
        centerBoard();
        // Bands use the theme's GameConfig.colorTable rows as RGB triples. Rows 3 to 4 run from the
        // top sprite's height to the centre, and rows 4 to 5 run from the centre to above the
        // bottom sprite.
        TileRenderer.drawGradient(HudRenderer.getBufferGraphics(), GameConfig.colorTable[themeIndex][3][0], GameConfig.colorTable[themeIndex][3][1], GameConfig.colorTable[themeIndex][3][2], GameConfig.colorTable[themeIndex][4][0], GameConfig.colorTable[themeIndex][4][1], GameConfig.colorTable[themeIndex][4][2], TileRenderer.heightOf(animImages[2]), GameConfig.centerY, 0, GameConfig.screenWidth);

        TileRenderer.drawGradient(HudRenderer.getBufferGraphics(), GameConfig.colorTable[themeIndex][4][0], GameConfig.colorTable[themeIndex][4][1], GameConfig.colorTable[themeIndex][4][2], GameConfig.colorTable[themeIndex][5][0], GameConfig.colorTable[themeIndex][5][1], GameConfig.colorTable[themeIndex][5][2], GameConfig.centerY, GameConfig.screenHeight - TileRenderer.heightOf(animImages[3]), 0, GameConfig.screenWidth);

        // Thin top strip, colour rows 0 to 1, from y 0 to borderOffset (2 pixels).
        TileRenderer.drawGradient(HudRenderer.getBufferGraphics(), GameConfig.colorTable[themeIndex][0][0], GameConfig.colorTable[themeIndex][0][1], GameConfig.colorTable[themeIndex][0][2], GameConfig.colorTable[themeIndex][1][0], GameConfig.colorTable[themeIndex][1][1], GameConfig.colorTable[themeIndex][1][2], 0, borderOffset, 0, GameConfig.screenWidth);

        // Advancing before drawing means each redraw shows the next frame of the board sprite.
        animImages[0].advance();

        animImages[0].draw(HudRenderer.getBufferGraphics(), boardImgX, boardImgY);

        // Matching bottom strip, rows 1 to 2, over the last borderOffset pixels of the screen.
        TileRenderer.drawGradient(HudRenderer.getBufferGraphics(), GameConfig.colorTable[themeIndex][1][0], GameConfig.colorTable[themeIndex][1][1], GameConfig.colorTable[themeIndex][1][2], GameConfig.colorTable[themeIndex][2][0], GameConfig.colorTable[themeIndex][2][1], GameConfig.colorTable[themeIndex][2][2], GameConfig.screenHeight - borderOffset, GameConfig.screenHeight, 0, GameConfig.screenWidth);

        // Clip is reset after the gradients so the cell tiles and grid can draw anywhere on the
        // screen.
        GameCanvas.clipToScreen(HudRenderer.bufferGraphics);

        // Called before each batch of tile drawing, here and in drawHighlights().
        TileRenderer.resetTileCounts();

        if (gameMode == 1) {

            for (int row = 0; row < 9; row++) {

                for (int col = 0; col < 9; col++) {

                    // Mode 1 shades only cells that hold a fixed value (not -1), so the shading
                    // grows as cells are filled.
                    if (board.values[row][col] != -1) {

                        TileRenderer.drawCachedTile(TileRenderer.state, HudRenderer.getBufferGraphics(), GameConfig.cellCoords[row][col][0], GameConfig.cellCoords[row][col][1]);

                    }
                }
            }

        } else if (gameMode == 2) {

            for (int row = 0; row < 9; row++) {

                for (int col = 0; col < 9; col++) {

                    // Region tiles are offset one pixel up and left so they cover the grid line at
                    // the cell's top-left edge.
                    TileRenderer.drawCachedTile(Board.tileMap[row][col], HudRenderer.getBufferGraphics(), GameConfig.cellCoords[row][col][0] - 1, GameConfig.cellCoords[row][col][1] - 1);

                }
            }

        } else if (gameMode == 4) {

            // Each GameConfig.cellPositions entry is a {row, col} pair whose cell gets tile 3.
            for (int k = 0; k < GameConfig.cellPositions.length; k++) {

                TileRenderer.drawCachedTile(3, HudRenderer.getBufferGraphics(), GameConfig.cellCoords[GameConfig.cellPositions[k][0]][GameConfig.cellPositions[k][1]][0] - 1, GameConfig.cellCoords[GameConfig.cellPositions[k][0]][GameConfig.cellPositions[k][1]][1] - 1);

            }

        } else if (gameMode == 3) {

            // Both diagonals get tile 3; the centre cell (4,4) lies on both and is drawn twice.
            for (int k = 0; k < 9; k++) {
                TileRenderer.drawCachedTile(3, HudRenderer.getBufferGraphics(), GameConfig.cellCoords[GameConfig.diagonalCells[k][0]][GameConfig.diagonalCells[k][1]][0] - 1, GameConfig.cellCoords[GameConfig.diagonalCells[k][0]][GameConfig.diagonalCells[k][1]][1] - 1);
            }

            for (int k = 0; k < 9; k++) {
                TileRenderer.drawCachedTile(3, HudRenderer.getBufferGraphics(), GameConfig.cellCoords[GameConfig.antiDiagonalCells[k][0]][GameConfig.antiDiagonalCells[k][1]][0] - 1, GameConfig.cellCoords[GameConfig.antiDiagonalCells[k][0]][GameConfig.antiDiagonalCells[k][1]][1] - 1);
            }

        } else if (gameMode == 5) {

            for (int row = 0; row < 9; row++) {

                for (int col = 0; col < 9; col++) {

                    // In mode 5, -1 marks a cell with no tile.
                    if (board.tileIndices[row][col] != -1) {

                        TileRenderer.drawCachedTile(board.tileIndices[row][col], HudRenderer.getBufferGraphics(), GameConfig.cellCoords[row][col][0] - 1, GameConfig.cellCoords[row][col][1] - 1);

                    }
                }
            }
        }

        // Mode 2 passes true so the 3x3 dividers stay grey, letting the region tiles mark the
        // areas.
        if (gameMode != 2) {

            drawGrid(false);

        } else {

            drawGrid(true);

        }

        // Labels are placed in sixths of the screen width. With width 240: caption at 137, hint at
        // 4*40+17+2 = 179 and the zero value at 217, each followed by its icon.
        TileRenderer.drawLabel(GameConfig.defaultSlot, HudRenderer.getBufferGraphics(), 0, Strings.caption, GameConfig.screenWidth / 6 * 3 + labelOffsetX, labelY);

        // The same icon sprite is reused by switching frames: 0, 2 and 6 here, 1 and 4 in
        // drawHud(), and 2 and 3 in paint().
        menuIcons[SpriteData.FIRST_INDEX].setFrame(0);

        TileRenderer.drawCentered(HudRenderer.getBufferGraphics(), menuIcons[SpriteData.FIRST_INDEX], GameConfig.screenWidth / 8, statusY);

        TileRenderer.drawLabel(GameConfig.defaultSlot, HudRenderer.getBufferGraphics(), 0, Strings.hint, (GameConfig.screenWidth / 6 << 2) + labelOffsetX + hintLabelOffset, labelY);

        menuIcons[SpriteData.FIRST_INDEX].setFrame(2);

        TileRenderer.drawCentered(HudRenderer.getBufferGraphics(), menuIcons[SpriteData.FIRST_INDEX], (GameConfig.screenWidth / 6 << 2) + menuIcons[SpriteData.FIRST_INDEX].getWidth() / 2 + iconOffsetX, statusY);

        TileRenderer.drawLabel(GameConfig.defaultSlot, HudRenderer.getBufferGraphics(), 0, Strings.zeroValue, GameConfig.screenWidth / 6 * 5 + labelOffsetX, labelY);

        menuIcons[SpriteData.FIRST_INDEX].setFrame(6);

        TileRenderer.drawCentered(HudRenderer.getBufferGraphics(), menuIcons[SpriteData.FIRST_INDEX], GameConfig.screenWidth / 6 * 5 + menuIcons[SpriteData.FIRST_INDEX].getWidth() / 2 + iconOffsetX, statusY);

        for (int row = 0; row < 9; row++) {

            for (int col = 0; col < 9; col++) {

                // GameConfig.level selects the digit anchor: 999 uses the digitX/digitY offsets,
                // and any other level centres the digit in the cell.
                if (GameConfig.level == 999) {

                    optionDrawX = GameConfig.cellCoords[row][col][0] + GameConfig.digitX;
                    optionDrawY = GameConfig.cellCoords[row][col][1] + GameConfig.digitY;

                } else {

                    optionDrawX = GameConfig.cellCoords[row][col][0] + GameConfig.cellHalf;
                    optionDrawY = GameConfig.cellCoords[row][col][1] + GameConfig.cellHalf - 1;

                }

                HudRenderer.getBufferGraphics().setColor(GameConfig.digitColor);

                // Draw priority: a fixed value wins. Otherwise a red player entry is shown only
                // when no hint covers it, then a blue hint, then up to the cell's notes in small
                // text.
                if (board.values[row][col] != -1) {

                    TileRenderer.drawStyledText(HudRenderer.SLOT_LEFT, HudRenderer.getBufferGraphics(), new StringBuffer().append(Strings.emptyString).append(board.values[row][col]).toString(), optionDrawX, optionDrawY, 0);

                } else {

                    if (board.errorValues[row][col] != -1 && board.hintValues[row][col] == -1) {

                        HudRenderer.getBufferGraphics().setColor(0xFF0000);

                        TileRenderer.drawStyledText(HudRenderer.SLOT_MENU, HudRenderer.getBufferGraphics(), new StringBuffer().append(Strings.emptyString).append(board.errorValues[row][col]).toString(), optionDrawX, optionDrawY, 0);

                    }

                    if (board.hintValues[row][col] != -1) {

                        HudRenderer.getBufferGraphics().setColor(0x5D879F);

                        TileRenderer.drawStyledText(HudRenderer.SLOT_RIGHT, HudRenderer.getBufferGraphics(), new StringBuffer().append(Strings.emptyString).append(board.hintValues[row][col]).toString(), optionDrawX, optionDrawY, 0);

                    }

                    // Moves the anchor from the cell centre back to the top-left for the notes.
                    // Outside level 999 this puts the first note at x = cellX + 1, y = cellY - 2.
                    optionDrawX -= GameConfig.cellHalf - 1;
                    optionDrawY -= GameConfig.cellHalf + 1;

                    // Notes are read as a list ended by the first -1 entry. Note k goes to column
                    // k % 2 and row k / 2, so k = 3 lands in the right column of the second row.
                    for (int k = 0; k < board.notes[cursorY][cursorX].length; k++) {

                        if (board.notes[row][col][k] == -1) {
                            break;
                        }

                        HudRenderer.getBufferGraphics().setColor(0xE8EF31);

                        TileRenderer.drawStyledText(HudRenderer.SLOT_PAUSE, HudRenderer.getBufferGraphics(), new StringBuffer().append(Strings.emptyString).append(board.notes[row][col][k]).toString(), optionDrawX + k % 2 * GameConfig.noteStepX - 1, optionDrawY + k / 2 * GameConfig.noteStepY, 0);

                    }
                }
            }
        }
    }

    /**
     * Screen 2 draws in layers: buffer copy, then highlight tiles, then digits over them, then the
     * cursor, marker and HUD. The other screens reuse parts of that stack.
     */
    public void paint(Graphics g) {

        g.setFont(GameConfig.font);

        switch (screen) {

            case 2:

                HudRenderer.drawBuffer(g);
                drawHighlights(g);
                drawNumbers(g);

                if (noteMode) {

                    // The white block marks the next note slot and shows on two of every three
                    // frames. Its grid position follows noteCount as the notes do, so noteCount 3
                    // means the right column of the second row.
                    if (GameController.instance.frameCount % 3 > 0) {

                        GameCanvas.clipToScreen(g);
                        g.setColor(0xFFFFFF);

                        g.fillRect(GameConfig.cellCoords[cursorY][cursorX][0] + board.noteCount % 2 * GameConfig.noteStepX, GameConfig.cellCoords[cursorY][cursorX][1] + board.noteCount / 2 * GameConfig.noteStepY, GameConfig.boardSize / GameConfig.cursorDivisorX, GameConfig.boardSize / GameConfig.cursorDivisorY);

                    }

                } else {

                    int p = GameConfig.cellCoords[cursorY][cursorX][0];
                    int q = GameConfig.cellCoords[cursorY][cursorX][1];

                    g.setClip(0, 0, GameConfig.screenWidth, GameConfig.screenHeight);

                    // The cursor outline alternates between a light colour (frames 11 to 19 of
                    // each 20) and a dark colour (frames 0 to 10).
                    if (GameController.instance.frameCount % 20 > 10) {

                        g.setColor(0xFDDD19);

                    } else {

                        g.setColor(0xA97303);

                    }

                    g.drawRect(p, q, GameConfig.boardSize - 1, GameConfig.boardSize - 1);

                }

                // updateMarker() runs before drawing, so the marker's last paint is the one in
                // which its timer reaches 0.
                if (markerVisible) {

                    updateMarker();

                    // On an empty cell the marker is the bobbing icon at the cell's bottom-right
                    // corner, moved a quarter of its height up or down by tick parity; on a filled
                    // cell it is bgImage.
                    if (board.values[boxTopRow][boxLeftCol] == -1) {

                        menuIcons[SpriteData.FIRST_INDEX].setFrame(2);

                        optionDrawX = GameConfig.cellCoords[boxTopRow][boxLeftCol][0] + GameConfig.boardSize;
                        optionDrawY = GameConfig.cellCoords[boxTopRow][boxLeftCol][1] + GameConfig.boardSize;

                        if (tick % 2 == 0) {

                            TileRenderer.drawCentered(g, menuIcons[SpriteData.FIRST_INDEX], optionDrawX, optionDrawY + menuIcons[SpriteData.FIRST_INDEX].getHeight() / 4);

                        } else {

                            TileRenderer.drawCentered(g, menuIcons[SpriteData.FIRST_INDEX], optionDrawX, optionDrawY - menuIcons[SpriteData.FIRST_INDEX].getHeight() / 4);

                        }

                    } else {

                        drawHintCell(g);

                    }
                }

                drawHud(g);

                TileRenderer.drawRightText(g, Strings.pauseLabel);

                // Outside note mode, icon frame 3 is drawn at the bottom-left corner. Both
                // branches end paint here.
                if (!noteMode) {

                    menuIcons[SpriteData.FIRST_INDEX].setFrame(3);

                    TileRenderer.drawCentered(g, menuIcons[SpriteData.FIRST_INDEX], TileRenderer.widthOf(menuIcons[SpriteData.FIRST_INDEX]), GameConfig.screenHeight);

                    return;
                }

                break;

            case 3:

                HudRenderer.drawBuffer(g);
                drawHud(g);

                TileRenderer.drawCenteredRect(g, GameConfig.centerX, GameConfig.centerY, panelX, panelY);

                // Buttons start at centerX - 39.
                itemStartX = GameConfig.centerX - 55 + 16;
                selectorOffsetX = -9;

                // The selected, affordable item uses its animated sprite, advanced every other
                // frame. The others use frame 0 when affordable and selectable and frame 1
                // otherwise. The step is itemSpacing + width / 2, so 16-pixel buttons sit 28
                // pixels apart.
                for (int k = 0; k < levels.length; k++) {

                    if (selectedItem == k && coins >= levels[k].requiredCoins) {

                        if (GameController.instance.frameCount % 2 == 0) {

                            menuButtons[SpriteData.difficulty][k].advance();

                        }

                        TileRenderer.drawCentered(g, menuButtons[SpriteData.difficulty][k], itemStartX + k * (itemSpacing + menuButtons[SpriteData.difficulty][k].getWidth() / 2), itemY + menuButtons[SpriteData.difficulty][k].getHeight() / 2);

                    } else {

                        if (coins >= levels[k].requiredCoins && menuItemSelectable[k]) {

                            menuButtons[0][k].setFrame(0);

                        } else {

                            menuButtons[0][k].setFrame(1);

                        }

                        TileRenderer.drawCentered(g, menuButtons[0][k], itemStartX + k * (itemSpacing + menuButtons[0][k].getWidth() / 2), itemY + menuButtons[0][k].getHeight() / 2);

                    }
                }

                // The selector uses a fixed step of itemSpacing + 7 = 27, so item 2 puts it at
                // centerX - 48 + 54 = centerX + 6.
                int selectorX = selectorOffsetX + itemStartX + selectedItem * (itemSpacing + 7);

                g.setClip(0, 0, GameConfig.screenWidth, GameConfig.screenHeight);

                if (GameController.instance.frameCount % 20 > 10) {

                    g.setColor(0xFDDD19);

                } else {

                    g.setColor(0xA97303);

                }

                g.drawRect(selectorX, selectorY, GameConfig.boardSize + 2, GameConfig.boardSize + 2);

                TextPainter descPainter;
                String[] titleLines = (descPainter = HudRenderer.getSlot(GameConfig.noSlot)).wrapText(levels[selectedItem].title, panelX - 10);

                for (int k = 0; k < titleLines.length; k++) {

                    descPainter.drawTextAt(g, titleLines[k], textX, titleY + k * (FontUtil.getHeight(descPainter.fontId) + 2));

                }

                int k1;

                // Extra height from title lines after the first, which pushes the cost and
                // description down. A two-line title with a 12-pixel font gives 12; an empty wrap
                // result would give a negative value, which is clamped to 0.
                if ((k1 = (titleLines.length - 1) * FontUtil.getHeight(descPainter.fontId)) < 0) {

                    k1 = 0;

                }

                TextPainter infoPainter;

                descPainter.drawTextAt(g, Strings.costLabel, textX, costY + k1);
                descPainter.drawTextAt(g, new StringBuffer().append(Strings.emptyString).append(levels[selectedItem].requiredCoins).toString(), textX + descPainter.measureWidth(Strings.costLabel), costY + k1);

                String[] descLines = (infoPainter = HudRenderer.getSlot(GameConfig.defaultSlot)).wrapText(levels[selectedItem].description, panelX - 10);

                visibleLines = descLines.length;

                linesPerPage = visibleLines > 2 ? 2 : visibleLines;

                for (int k2 = 0; k2 < linesPerPage; k2++) {

                    int k3;
                    if ((k3 = scrollOffset + k2 % linesPerPage) >= descLines.length) {

                        break;

                    }

                    String descLine = descLines[k3];

                    descPainter.drawTextAt(g, descLine, textX, descY + k2 * (FontUtil.getHeight(descPainter.fontId) + 1) + k1);

                }

                // The arrow row sits one line below the page. The up arrow shows when scrolled,
                // and the down arrow while lines remain below; with 5 lines, scrollOffset can run
                // from 0 to 3.
                int k3 = descY + (linesPerPage + 1) * (FontUtil.getHeight(descPainter.fontId) + 1) + k1;

                if (scrollOffset > 0) {

                    HudRenderer.drawArrowVertical(g, 2, GameConfig.centerX - 25, k3);

                }

                if (scrollOffset < visibleLines - linesPerPage) {

                    HudRenderer.drawArrowVertical(g, 3, GameConfig.centerX + 25, k3);

                }

                g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);

                TileRenderer.drawLabel(GameConfig.noSlot, g, 0, new StringBuffer().append(Strings.coinsLabel).append(Strings.space).append(coins).toString(), GameConfig.centerX, coinsY);

                // OK is offered under the same condition update() uses to accept the item.
                if (levels[selectedItem].requiredCoins <= coins && menuItemSelectable[selectedItem]) {

                    TileRenderer.drawLeftText(g, Strings.okLabel);

                }

                TileRenderer.drawRightText(g, Strings.backLabel);

                return;

            case 4:

                // First stage: the board with the solved text and OK. After update() flips
                // resultShown, the splash with the well-done text is shown instead.
                if (!resultShown) {

                    HudRenderer.drawBuffer(g);
                    drawHighlights(g);
                    drawNumbers(g);
                    drawHud(g);
                    GameCanvas.clipToScreen(g);

                    HudRenderer.getSlot(GameConfig.defaultSlot).drawLines(HudRenderer.getSlot(GameConfig.defaultSlot).wrapText(Strings.solvedLabel, GameCanvas.screenWidth - 10), GameConfig.centerX, GameConfig.centerY - GameConfig.font.getHeight());

                    TileRenderer.drawLeftText(g, Strings.okLabel);

                    return;
                }

                HudRenderer.drawSplash(g);

                TileRenderer.drawStyledText(GameConfig.defaultSlot, g, Strings.wellDoneLabel, GameConfig.centerX, GameConfig.centerY, 20);

                break;

            case 5:

                // drawEffects() both draws and advances the running item effect, so effect speed
                // follows the paint rate.
                HudRenderer.drawBuffer(g);
                drawHighlights(g);
                drawNumbers(g);
                drawHud(g);
                drawEffects(g);

                return;

            default:
                break;
        }
    }

    /**
     * Effect progress lives here rather than in update(). update() starts an effect and later sees
     * effectDone, and the calls between them come from paint() on screen 5.
     */
    private void drawEffects(Graphics g) {

        switch (selectedItem) {

            case 1:
                // Item 1: update() starts the countdown at 1, so it takes two paints (1 to 0, then
                // 0 to -1) before effectDone is set.
                if (effectRunning) {

                    effectPhase--;
                    if (effectPhase < 0) {

                        effectRunning = false;
                        effectDone = true;
                    }

                    if (tick % 2 == 0) {

                        TileRenderer.setGraphicsColor(g, 0xFF00FF);

                    } else {

                        TileRenderer.setGraphicsColor(g, 0xFFF222);
                    }

                    if (board.savedValues[cursorY][cursorX] != -1) {
                    }
                }

                break;

            case 2:
                // Item 2 moves in two-paint steps. In phase 1 the scan skips, in row-major order,
                // cells with no pending entry or the cell just resolved as wrong, then marks the
                // cell it finds. In phase 0 it resolves that cell and resets to phase 1.
                if (effectRunning) {

                    // Skip cells that have nothing to check
                    while (effectPhase == 1 && halfSkipped || effectPhase == 1 && board.errorValues[effectRow][effectCol] == -1) {

                        if (effectCol < 8) {
                            effectCol++;
                            halfSkipped = false;

                            continue;

                        }

                        // Running past the last column of row 8 ends the scan and sets effectDone.
                        if (effectRow >= 8) {
                            effectRunning = false;
                            effectDone = true;

                            break;
                        }

                        effectRow++;
                        effectCol = 0;
                        halfSkipped = false;
                    }

                    TileRenderer.setGraphicsColor(g, 0xFF00FF);

                    if (board.errorValues[effectRow][effectCol] != -1) {

                        menuIcons[SpriteData.SECOND_INDEX].advance();

                        menuIcons[SpriteData.SECOND_INDEX].draw(g, GameConfig.getCellX(effectRow, effectCol), GameConfig.getCellY(effectRow, effectCol));

                    }

                    // A correct pending entry becomes a fixed value and its entry is cleared.
                    if (effectPhase == 0 && board.errorValues[effectRow][effectCol] == board.solution[effectRow][effectCol]) {

                        board.values[effectRow][effectCol] = board.solution[effectRow][effectCol];
                        board.errorValues[effectRow][effectCol] = -1;

                    } else if (effectPhase == 0) {

                        // A wrong entry stays in place; halfSkipped moves the next scan past it,
                        // and a hint that disagrees with the solution is cleared.
                        halfSkipped = true;

                        if (board.hintValues[effectRow][effectCol] != board.solution[effectRow][effectCol]) {

                            board.hintValues[effectRow][effectCol] = -1;

                        }
                    }

                    board.refreshCell(effectRow, effectCol);

                    effectPhase--;
                    if (effectPhase < 0) {

                        effectPhase = 1;
                    }
                }

                break;

            case 3:
                if (effectRunning) {

                    // Top-left row and column of the cursor's block; a cursor at row 4, column 7
                    // gives origin (3, 6).
                    int p = cursorY / 3 * 3;
                    int q = cursorX / 3 * 3;

                    // One block cell is revealed per paint: step effectRow picks an offset from
                    // GameConfig.directions, and the cell gets the solution digit in values,
                    // savedValues and hintValues.
                    if (effectRow < 9) {

                        int k1 = p + GameConfig.directions[effectRow][0];
                        int k2 = q + GameConfig.directions[effectRow][1];

                        board.values[k1][k2] = board.solution[k1][k2];
                        board.savedValues[k1][k2] = board.values[k1][k2];
                        board.hintValues[k1][k2] = board.values[k1][k2];

                        board.refreshCell(k1, k2);

                        if (tick % 2 == 0) {

                            TileRenderer.setGraphicsColor(g, 0xFF00FF);

                        } else {

                            TileRenderer.setGraphicsColor(g, 0xFFF222);

                        }

                        optionDrawX = GameConfig.cellCoords[k1][k2][0] + GameConfig.cellHalf;
                        optionDrawY = GameConfig.cellCoords[k1][k2][1] + GameConfig.cellHalf;

                        effectRow++;

                    } else {

                        if (tick % 2 == 0) {

                            effectRow++;

                        }

                        for (int k = 0; k < 9; k++) {

                            if (tick % 2 == 0) {

                                TileRenderer.setGraphicsColor(g, 0xFF00FF);

                            } else {

                                TileRenderer.setGraphicsColor(g, 0xFFF222);

                            }
                        }

                        // At step 9 or later, effectRow is above 0, so the effect ends on this
                        // paint.
                        if (effectRow > 0) {

                            effectRunning = false;
                            effectDone = true;
                        }
                    }
                }
                break;

            default:
                break;
        }

        // The marker is drawn on top of the effect; when it expires, updateMarker() sends screen 5
        // back to the item menu.
        if (!markerVisible) {
            return;
        }

        updateMarker();

        drawHintCell(g);
    }

    /**
     * The timer text goes at an eighth of the screen width. The icon beside the middle label uses
     * frame 4 in note mode and frame 1 otherwise, at x = width / 2 + iconWidth / 2 + 10.
     */
    private void drawHud(Graphics g) {

        HudRenderer.getSlot(GameConfig.defaultSlot).drawTextAt(g, timer.getText(), GameConfig.screenWidth / 8, timerY);

        GameCanvas.clipToScreen(g);

        if (noteMode) {

            menuIcons[SpriteData.FIRST_INDEX].setFrame(4);

            TileRenderer.drawCentered(g, menuIcons[SpriteData.FIRST_INDEX], GameConfig.screenWidth / 6 * 3 + menuIcons[SpriteData.FIRST_INDEX].getWidth() / 2 + iconOffsetX + pauseIconOffset, statusY);

            return;
        }

        menuIcons[SpriteData.FIRST_INDEX].setFrame(1);

        TileRenderer.drawCentered(g, menuIcons[SpriteData.FIRST_INDEX], GameConfig.screenWidth / 6 * 3 + menuIcons[SpriteData.FIRST_INDEX].getWidth() / 2 + iconOffsetX + pauseIconOffset, statusY);

    }

    // Counts down the cell marker; when it expires, a finished item screen returns to the item menu
    private void updateMarker() {

        markerTimer--;
        // The marker hides only once the count drops below 0: a start of 5 gives six paints and a
        // start of 4 gives five.
        if (markerTimer < 0) {

            markerVisible = false;
            // On screen 5 the marker means the item was refused (cursor cell already filled).
            // Expiry returns to the menu without charging.
            if (screen == 5) {
                screen = 3;
            }

        }
    }

    // Shows the marker on the cursor cell unless one is already visible
    private void showMarker() {

        if (markerVisible) {
            return;
        }

        // Six paints, counted by updateMarker().
        markerTimer = 5;
        markerVisible = true;
        boxLeftCol = cursorX;
        boxTopRow = cursorY;

    }

    /**
     * Anchor 0 is treated as TOP|LEFT by MIDP Graphics, so the image sits one pixel inside the
     * marked cell's top-left corner.
     */
    private void drawHintCell(Graphics g) {

        optionDrawX = GameConfig.cellCoords[boxTopRow][boxLeftCol][0] + 1;
        optionDrawY = GameConfig.cellCoords[boxTopRow][boxLeftCol][1] + 1;

        g.drawImage(bgImage, optionDrawX, optionDrawY, 0);
    }

    /**
     * Draws onto the screen graphics after the buffer copy: the cursor's row and column, then
     * either its region (mode 2) or its 3x3 block. Each tile also receives its own row and column.
     */
    private void drawHighlights(Graphics g) {

        TileRenderer.resetTileCounts();

        if (highlightOn) {

            for (int k = 0; k < 9; k++) {

                TileRenderer.drawTile(g, GameConfig.cellCoords[cursorY][k][0] - 1, GameConfig.cellCoords[cursorY][k][1] - 1, GameConfig.boardSize, GameConfig.boardSize, cursorY, k);
                TileRenderer.drawTile(g, GameConfig.cellCoords[k][cursorX][0] - 1, GameConfig.cellCoords[k][cursorX][1] - 1, GameConfig.boardSize, GameConfig.boardSize, k, cursorX);

            }

            if (gameMode == 2) {

                // In mode 2 every cell sharing the cursor cell's tileMap value is highlighted,
                // instead of the 3x3 block.
                byte value = Board.tileMap[cursorY][cursorX];

                for (int row = 0; row < 9; row++) {

                    for (int col = 0; col < 9; col++) {

                        if (Board.tileMap[row][col] == value) {

                            TileRenderer.drawTile(g, GameConfig.cellCoords[row][col][0] - 1, GameConfig.cellCoords[row][col][1] - 1, GameConfig.boardSize, GameConfig.boardSize, row, col);

                        }
                    }
                }

                return;
            }

            // --- 3x3 block highlight ---
            int blockBaseX = cursorX / 3 * 3;
            int blockBaseY = cursorY / 3 * 3;

            for (int k3 = 0; k3 < 3; k3++) {

                for (int k4 = 0; k4 < 3; k4++) {

                    TileRenderer.drawTile(g, GameConfig.cellCoords[(blockBaseX + k3)][blockBaseX + k4][0] - 1, GameConfig.cellCoords[(blockBaseY + k3)][blockBaseY + k4][1] - 1, GameConfig.boardSize, GameConfig.boardSize, blockBaseY + k3, blockBaseX + k4);

                }
            }
        }
    }

    /**
     * Same digit rules as the buffer pass in drawGame(), drawn again to the screen graphics so
     * digits sit above the highlight tiles drawn just before.
     */
    private void drawNumbers(Graphics g) {

        GameCanvas.clipToScreen(g);

        for (int x = 0; x < 9; x++) {

            for (int y = 0; y < 9; y++) {

                if (GameConfig.level == 999) {

                    optionDrawX = GameConfig.cellCoords[x][y][0] + GameConfig.digitX;
                    optionDrawY = GameConfig.cellCoords[x][y][1] + GameConfig.digitY;

                } else {

                    optionDrawX = GameConfig.cellCoords[x][y][0] + GameConfig.cellHalf;
                    optionDrawY = GameConfig.cellCoords[x][y][1] + GameConfig.cellHalf;

                }

                g.setColor(GameConfig.digitColor);

                if (board.values[x][y] != -1) {

                    TileRenderer.drawStyledText(HudRenderer.SLOT_LEFT, g, new StringBuffer().append(Strings.emptyString).append(board.values[x][y]).toString(), optionDrawX, optionDrawY, 0);

                } else {

                    if (board.errorValues[x][y] != -1 && board.hintValues[x][y] == -1) {

                        g.setColor(0xFF0000);

                        TileRenderer.drawStyledText(HudRenderer.SLOT_MENU, g, new StringBuffer().append(Strings.emptyString).append(board.errorValues[x][y]).toString(), optionDrawX, optionDrawY, 0);

                    }

                    if (board.hintValues[x][y] != -1) {

                        g.setColor(0x5D879F);

                        TileRenderer.drawStyledText(HudRenderer.SLOT_RIGHT, g, new StringBuffer().append(Strings.emptyString).append(board.hintValues[x][y]).toString(), optionDrawX, optionDrawY, 0);

                    }

                    optionDrawX -= GameConfig.cellHalf - 1;
                    // Outside level 999 the note anchor becomes cellX + 1, cellY - 1, one pixel
                    // lower than in the buffer pass.
                    optionDrawY -= GameConfig.cellHalf + 1;

                    for (int k = 0; k < board.notes[cursorY][cursorX].length; k++) {

                        byte digit = board.notes[x][y][k];
                        if (digit == -1) {
                            break;
                        }

                        int noteX = optionDrawX + k % 2 * GameConfig.noteStepX - 1;
                        int noteY = optionDrawY + k / 2 * GameConfig.noteStepY + 4;

                        // The offsets cancel out: the note is drawn at anchor x + k % 2 *
                        // noteStepX and anchor y + k / 2 * noteStepY + 1.
                        HudRenderer.getSlot(HudRenderer.SLOT_PAUSE).drawTextXY(g, new StringBuffer().append("").append(digit).toString(), noteX + 2 - 1, noteY + 1 - 4);
                    }
                }
            }
        }
    }

    /**
     * Ten lines each way, at steps of boardSize + 1 (a cell plus a one-pixel line). The block
     * dividers at k = 0, 3, 6 and 9 are drawn in a second pass so they cover the thin lines where
     * they cross; with boardSize 20, lines fall at offsets 0, 21, ..., 189.
     */
    private static void drawGrid(boolean shaded) {

        // Vertical lines + horizontal lines — thin (minor dividers)
        for (int k = 0; k < 10; k++) {

            if (k % 3 != 0) {

                HudRenderer.getBufferGraphics().setColor(0x666666);

                HudRenderer.getBufferGraphics().drawLine(GameConfig.gridOffsetX + k * (GameConfig.boardSize + 1), GameConfig.gridTop, GameConfig.gridOffsetX + k * (GameConfig.boardSize + 1), GameConfig.gridTop + GameConfig.gridOffsetY);

                HudRenderer.getBufferGraphics().drawLine(GameConfig.gridOffsetX, GameConfig.gridTop + k * (GameConfig.boardSize + 1), GameConfig.gridOffsetX + GameConfig.gridSize, GameConfig.gridTop + k * (GameConfig.boardSize + 1));

            }
        }

        // Block divider lines at every 3rd boundary, black unless shaded
        for (int k = 0; k < 10; k++) {

            if (k % 3 == 0) {

                if (shaded) {

                    HudRenderer.getBufferGraphics().setColor(0x666666);

                } else {

                    HudRenderer.getBufferGraphics().setColor(0);

                }

                HudRenderer.getBufferGraphics().drawLine(GameConfig.gridOffsetX + k * (GameConfig.boardSize + 1), GameConfig.gridTop, GameConfig.gridOffsetX + k * (GameConfig.boardSize + 1), GameConfig.gridTop + GameConfig.gridOffsetY);

                HudRenderer.getBufferGraphics().drawLine(GameConfig.gridOffsetX, GameConfig.gridTop + k * (GameConfig.boardSize + 1), GameConfig.gridOffsetX + GameConfig.gridSize, GameConfig.gridTop + k * (GameConfig.boardSize + 1));

            }
        }
    }

    /**
     * Called once per frame. Order: key snapshot, tick, clock, cheat keys, then per-screen logic.
     * Most key handlers call clearKeys() so one press acts once.
     */
    public void update() {

        lastKey = GameCanvas.lastKey;
        keyPressed = GameCanvas.anyKeyHeld();

        GameCanvas.currentScreen.refresh();

        tick++;
        // Wraps long before int overflow, so the tick parity tests keep working.
        if (tick > 999999999) {

            tick = 0;

        }

        // The clock is updated before the screen logic, so a winning frame still counts its tick.
        updateClock();

        // Cheat key combinations
        if (GameCanvas.cheatsEnabled) {

            // The first combination key opens a 10-frame window in which the second key acts.
            if (comboTimer > 0) {

                comboTimer--;

            }

            if (GameCanvas.isKeyHeld(16384)) {
                GameCanvas.clearKeys();
                comboTimer = 10;
            }

            if (comboTimer > 0 && GameCanvas.isKeyHeld(32768)) {
                GameCanvas.clearKeys();
                // Copying the solution into savedValues lets the win check below succeed on this
                // same frame.
                Board.copyGrid(board.savedValues, board.solution);
                Board.copyGrid(board.values, board.solution);
            } else if (comboTimer > 0 && GameCanvas.isKeyHeld(524288)) {
                GameCanvas.clearKeys();
                coins += 10;
            } else if (comboTimer > 0 && GameCanvas.isKeyHeld(65536)) {

                GameCanvas.clearKeys();
                cheatFlag = !cheatFlag;
            }
        }

        switch (screen) {

            case 2: // PLAYING

                // Cursor moves are ignored in note mode, and each move wraps between 0 and 8.
                if (!noteMode) {

                    // Move cursor left (wraps)
                    if (GameCanvas.isKeyHeld(4)) {

                        GameCanvas.clearKeys();

                        if (cursorX > 0) {

                            cursorX--;

                        } else {

                            cursorX = 8;

                        }

                    } else

                        // Move cursor right (wraps)
                        if (GameCanvas.isKeyHeld(8)) {

                        GameCanvas.clearKeys();

                        if (cursorX < 8) {

                            cursorX++;

                        } else {

                            cursorX = 0;

                        }

                    } else

                        // Move cursor up (wraps)
                        if (GameCanvas.isKeyHeld(1)) {

                        GameCanvas.clearKeys();

                        if (cursorY > 0) {

                            cursorY--;

                        } else {

                            cursorY = 8;

                        }

                    } else

                        // Move cursor down (wraps)
                        if (GameCanvas.isKeyHeld(2)) {

                        GameCanvas.clearKeys();

                        if (cursorY < 8) {

                            cursorY++;

                        } else {

                            cursorY = 0;

                        }

                    } else if (!GameCanvas.isKeyHeld(256) && !GameCanvas.isKeyHeld(16384)) {

                        // Open the item menu
                        if (GameCanvas.isKeyHeld(1024)) {

                            GameCanvas.clearKeys();

                            setScreen(3);

                            // setScreen(3) has already reset scrollOffset; the menu always opens
                            // on item 0.
                            selectedItem = 0;

                        } else if (GameCanvas.isKeyHeld(8192) && !markerVisible) {

                            GameCanvas.clearKeys();

                            // Only an empty cell is locked, but the marker is shown either way:
                            // timer 4, so five paints.
                            if (board.values[cursorY][cursorX] == -1) {

                                board.setLocked(cursorY, cursorX, true);

                            }

                            markerVisible = true;
                            markerTimer = 4;
                            boxTopRow = cursorY;
                            boxLeftCol = cursorX;
                            drawGame();

                        }

                    } else {

                        // Toggle row/column/block highlighting
                        GameCanvas.clearKeys();

                        highlightOn = !highlightOn;

                    }
                }

                // In note mode the menu branch above is skipped, so key 1024 is only cleared here
                // and no digit is taken this frame.
                if (GameCanvas.isKeyHeld(1024)) {

                    GameCanvas.clearKeys();

                } else

                    // Digit key '1'..'9' — place value or add a note
                    if (keyPressed && lastKey >= Canvas.KEY_NUM1 && lastKey <= Canvas.KEY_NUM9) {

                    GameCanvas.clearKeys();

                    elapsed = 0;

                    keyPressed = false;

                    // Only cells without a fixed value (-1) take input. Canvas.KEY_NUM0 to
                    // KEY_NUM9 are the codes of '0' to '9', so '7' minus KEY_NUM0 gives 7.
                    if (lastKey != 0 && board.values[cursorY][cursorX] == -1) {

                        if (!noteMode) {

                            // Normal mode: save previous value then place new digit
                            board.savedDigit = board.savedValues[cursorY][cursorX];

                            board.setDigit(cursorY, cursorX, (byte) (lastKey - Canvas.KEY_NUM0)); // convert char to digit

                            board.restoreDigit(cursorY, cursorX, (byte) (lastKey - Canvas.KEY_NUM0), board.savedDigit);

                        } else {

                            // Note mode: append digit to the notes list
                            board.notes[cursorY][cursorX][board.noteCount++] = (byte) (lastKey - Canvas.KEY_NUM0);

                            board.updateNote(cursorY, cursorX, board.noteCount - 1);

                            if (board.noteCount >= GameConfig.noteSlots) {

                                noteMode = false; // leave note mode once all note slots are used

                            }
                        }

                        drawGame();
                    }

                } else

                    // Toggle note/place mode
                    if (GameCanvas.isKeyHeld(4096)) {

                    GameCanvas.clearKeys();

                    noteMode = !noteMode;

                    if (noteMode) {

                        board.noteCount = 0; // reset note count on mode enter

                        // If cell already has a value, exit note mode immediately
                        if (board.values[cursorY][cursorX] != -1) {

                            noteMode = false;
                            showMarker();

                        }

                        board.setLocked(cursorY, cursorX, false);
                    }

                    // Redrawn on every toggle so the note-mode HUD icon and locking state show at
                    // once.
                    drawGame();

                }

                // ----------------------------------------------------------
                // WIN CONDITION — checks if all cells are filled correctly
                // ----------------------------------------------------------
                boolean boardFull = true;

                for (int x = 0; x < 9; x++) {

                    for (int y = 0; y < 9; y++) {

                        // break leaves only the inner loop; later rows are still scanned, but
                        // boardFull cannot become true again.
                        if (board.savedValues[x][y] == -1) {

                            boardFull = false;

                            break;

                        }

                        // The check reads savedValues, the grid of player entries, and each cell
                        // must pass isSafe() in it.
                        if (board.isSafe(board.savedValues, x, y)) {

                            continue; // valid

                        }

                        boardFull = false;

                        break; // conflict found
                    }
                }

                if (boardFull) {

                    // Both grids are overwritten with the solution so the solved board shows every
                    // digit, then the result countdown and the animation counters restart.
                    Board.copyGrid(board.savedValues, board.solution);
                    Board.copyGrid(board.values, board.solution);

                    resultDelay = GameConfig.angles[0];

                    setScreen(4);

                    resultShown = false;

                    animFrameX = 0;
                    animFrameY = 0;

                    return;
                }

                break;

            case 3: // ITEM MENU

                // Validate which menu items should be selectable based on
                // current cell state
                menuItemSelectable[2] = true; // always allowed

                // Items 0 and 1 need an empty cursor cell, item 2 is always allowed, and item 3
                // needs at least one empty cell in the cursor's block (rows 3 to 5, columns 6 to 8
                // for a cursor at (4, 7)).
                if (board.values[cursorY][cursorX] == -1) {

                    menuItemSelectable[0] = true;
                    menuItemSelectable[1] = true;

                } else {

                    menuItemSelectable[0] = false;
                    menuItemSelectable[1] = false;

                }

                int masterBaseRow = cursorY / 3 * 3;
                int masterBaseCol = cursorX / 3 * 3;

                menuItemSelectable[3] = false;

                for (int k = 0; k < 9; k++) {

                    int r = masterBaseRow + k / 3;
                    int c = masterBaseCol + k % 3;
                    if (board.values[r][c] == -1) {

                        menuItemSelectable[3] = true;

                    }
                }

                if (GameCanvas.isKeyHeld(1)) {

                    if (scrollOffset > 0) {

                        scrollOffset--;

                    }

                    GameCanvas.clearKeys();
                    return;
                }

                if (GameCanvas.isKeyHeld(2)) {

                    // The bound uses visibleLines from the latest paint.
                    if (scrollOffset < visibleLines - linesPerPage) {

                        scrollOffset++;

                    }

                    GameCanvas.clearKeys();
                    return;
                }
                if (GameCanvas.isKeyHeld(2048)) {

                    GameCanvas.clearKeys();

                    setScreen(2);

                    // The buffer is redrawn because the menu panel was drawn over it on screen.
                    drawGame();

                    return;
                }

                if (GameCanvas.isKeyHeld(4)) {

                    // Left and right wrap through items 0 to 3, and each change resets the
                    // description scroll.
                    GameCanvas.clearKeys();

                    scrollOffset = 0;

                    if (selectedItem > 0) {

                        selectedItem--;

                    } else {

                        selectedItem = 3;
                    }

                    return;

                }

                if (GameCanvas.isKeyHeld(8)) {

                    GameCanvas.clearKeys();

                    scrollOffset = 0;

                    if (selectedItem < 3) {

                        selectedItem++;

                    } else {

                        selectedItem = 0;

                    }

                    return;

                }
                if (GameCanvas.isKeyHeld(1024) || GameCanvas.isKeyHeld(256)) {

                    // chargeCost later subtracts the same itemCosts entry that set
                    // requiredCoins, so this check keeps the balance from going negative on this
                    // path.
                    if (levels[selectedItem].requiredCoins <= coins && menuItemSelectable[selectedItem]) {

                        GameCanvas.clearKeys();
                        // Screen 5 starts with the effect flags as the last item left them; the
                        // item code there starts the effect on the next update.
                        setScreen(5);
                        drawGame();

                        return;

                    }
                }
                break;

            case 4: // PUZZLE SOLVED

                // Reached 18 updates after entry: Y counts 1 to 8, resets while X steps, and the
                // branch starts at X = 2, Y = 0.
                if (animFrameX == 2 && animFrameY == 0) {

                    if (!resultShown) {

                        // Stats column 7 is counted once per result, on the first pass, while
                        // resultDelay still holds its start value.
                        if (resultDelay == GameConfig.angles[0]) {

                            GameConfig.stats[(GameScreen.recordIndex)][7]++;

                        }

                        resultDelay--;
                    }

                    // While fire is not held and the delay runs, each frame just waits. Near the
                    // end (below angles[2] + 2), a time worse than a non-zero best jumps
                    // resultDelay to -1. A fire press or the end of the delay falls through and
                    // flips resultShown.
                    if (!GameCanvas.fireHeld() && resultDelay >= 0 && !resultShown) {

                        if (resultDelay < GameConfig.angles[2] + 2) {

                            if (timer.getRemaining() > getBestScore() && getBestScore() != 0) {

                                resultDelay = -1;

                                return;
                            }

                            break;
                        }

                        if (resultDelay < GameConfig.angles[1]) {

                            return;

                        }

                        break;
                    }

                    // Second pass, after the splash is showing: records the result, saves, and
                    // hands control back through gameView.
                    if (resultShown) {

                        GameCanvas.clearKeys();

                        GameController.instance.gameView.setState(107);
                        GameController.instance.gameView.newGameChosen = false;
                        // The next puzzle starts from its givens and a fresh clock, also in a
                        // continued game.
                        GameController.instance.gameView.continueGame = false;

                        if (gameMode <= 0) {

                            GameController.instance.gameView.modeIndex = 0;

                        } else {

                            GameController.instance.gameView.modeIndex = gameMode;

                        }

                        // A lower remaining time counts as better, and 0 means no record yet. Best
                        // 300 and this run 250 store 250 and add 10 coins; otherwise 5 coins are
                        // added.
                        if (timer.getRemaining() < getBestScore() || getBestScore() == 0) {

                            GameConfig.stats[(GameScreen.recordIndex)][2] = timer.getRemaining();
                            GameConfig.savedCoins = coins += 10;

                        } else {

                            GameConfig.savedCoins = coins += 5;

                        }

                        GameConfig.stats[(GameScreen.recordIndex)][6] += timer.getRemaining();

                        GameConfig.stats[(GameScreen.recordIndex)][5]++;

                        // Column 0 is column 5 over column 7 as a percentage: 3 and 4 give 3000 /
                        // 40 = 75. Column 7 was incremented on entering this stage.
                        GameConfig.stats[(GameScreen.recordIndex)][0] = GameConfig.stats[(GameScreen.recordIndex)][5] * 1000 / (GameConfig.stats[(GameScreen.recordIndex)][7] * 10);

                        GameConfig.stats[(GameScreen.recordIndex)][1] = GameConfig.stats[(GameScreen.recordIndex)][5];

                        // Column 3 is the total time in column 6 divided by the count in column 5,
                        // an integer average.
                        GameConfig.stats[(GameScreen.recordIndex)][3] = GameConfig.stats[(GameScreen.recordIndex)][6] / GameConfig.stats[(GameScreen.recordIndex)][5];

                        GameConfig.stats[(GameScreen.recordIndex)][4] = spent;

                        // Advances the puzzle index for this generator level and wraps to 0 at
                        // scoreSteps - 1; with scoreSteps 5 it runs 0 to 4. startGame() reads it
                        // to pick the next grids.
                        if (GameConfig.unlockedFlags[(GameConfig.savedValue)] < (GameConfig.scoreSteps[(GameConfig.savedValue)] - 1)) {
                            GameConfig.unlockedFlags[(GameConfig.savedValue)]++;
                        } else {
                            GameConfig.unlockedFlags[(GameConfig.savedValue)] = 0;
                        }

                        // Saved only after every stat and coin change above, so the stored state
                        // is complete.
                        GameController.saveGame();

                        resultShown = !resultShown;

                        return;
                    }

                    resultShown = !resultShown;

                    return;
                }

                if (animFrameY < 8) {

                    animFrameY++;

                    return;
                }

                animFrameY = 0;

                if (animFrameX < 8) {

                    animFrameX++;

                    return;
                }

                animFrameX = -1;
                animFrameY = -1;

                break;
            case 5: // APPLYING ITEM
                switch (selectedItem) {

                    // Item 0 first clears all note slots of the cursor cell.
                    case 0:

                        GameCanvas.clearKeys();

                        for (int k = 0; k < GameConfig.noteSlots; k++) {

                            board.notes[cursorY][cursorX][k] = -1;

                        }

                        if (board.values[cursorY][cursorX] == -1) {

                            effectDone = true;

                            for (int k = 0; k < board.notes[cursorY][cursorX].length; k++) {

                                // Each slot gets board.randomDigit(). If the second slot stays -1,
                                // the first slot is set to the solution digit, so a single note is
                                // the right one.
                                board.notes[cursorY][cursorX][k] = board.randomDigit(cursorY, cursorX);

                            }

                            if (board.notes[cursorY][cursorX][1] == -1) {

                                board.notes[cursorY][cursorX][0] = board.solution[cursorY][cursorX];

                            }

                            // The player's entry, hint and saved value are removed, leaving only
                            // the new notes.
                            board.errorValues[cursorY][cursorX] = -1;
                            board.hintValues[cursorY][cursorX] = -1;
                            board.savedValues[cursorY][cursorX] = -1;

                        } else {

                            effectDone = false;

                            showMarker();

                        }

                        // Item 0 completes in one frame: it is charged and play resumes at once. A
                        // refused item stays on screen 5 until the marker expires.
                        if (effectDone) {

                            effectDone = false;

                            chargeCost();

                            setScreen(2);

                        }
                        break;

                    case 1:

                        if (effectDone) {

                            effectDone = false;

                            chargeCost();

                            setScreen(2);

                            return;

                        }

                        if (!effectRunning) {

                            GameCanvas.clearKeys();

                            // The cell gets its solution digit now; drawEffects() runs the short
                            // flash and sets effectDone, which the next update charges.
                            if (board.values[cursorY][cursorX] == -1) {

                                effectRunning = true;

                                effectPhase = 1;

                                board.setLocked(cursorY, cursorX, true);

                                board.values[cursorY][cursorX] = board.solution[cursorY][cursorX];
                                board.savedValues[cursorY][cursorX] = board.values[cursorY][cursorX];

                            } else {

                                effectDone = false;

                                showMarker();

                            }

                            board.refreshCell(cursorY, cursorX);

                        }
                        break;

                    case 2:

                        if (effectDone) {

                            effectDone = false;

                            chargeCost();

                            setScreen(2);

                            return;

                        }

                        if (!effectRunning && !effectRunning) {

                            // Starts the scan at (0, 0) in phase 1; drawEffects() moves it forward
                            // one step per paint.
                            effectRunning = true;

                            effectRow = 0;
                            effectCol = 0;
                            effectPhase = 1;
                            halfSkipped = false;

                        }
                        break;

                    case 3:

                        if (effectDone) {

                            effectDone = false;

                            chargeCost();

                            setScreen(2);

                            return;

                        }

                        if (!effectRunning) {

                            GameCanvas.clearKeys();

                            effectRow = 0;
                            effectRunning = true;

                            int p = cursorY / 3 * 3;
                            int q = cursorX / 3 * 3;

                            // The whole block is emptied and locked. drawEffects() then refills it
                            // one cell per paint from the solution.
                            for (int k = 0; k < 9; k++) {

                                int k1 = p + k / 3;
                                int k2 = q + k % 3;

                                board.setLocked(k1, k2, true);

                                board.values[k1][k2] = -1;
                                board.savedValues[k1][k2] = board.values[k1][k2];
                                board.hintValues[k1][k2] = board.values[k1][k2];

                            }

                            // The last row of the shared GameConfig.directions table is
                            // overwritten with the block origin.
                            GameConfig.directions[GameConfig.directions.length - 1][0] = p;
                            GameConfig.directions[GameConfig.directions.length - 1][1] = q;
                        }
                        break;

                    default:
                        break;
                }

                // Every frame on screen 5 refreshes all note slots of the cursor cell and rebuilds
                // the buffer, so effect changes reach the board layer.
                for (int k = 0; k < GameConfig.noteSlots; k++) {

                    board.updateNote(cursorY, cursorX, k);
                }

                drawGame();
                return;

            default:
                break;
        }
    }

    /**
     * Uses the same itemCosts entry that set the item's requiredCoins. spent is written to stats
     * column 4 on a win, and coins are mirrored into savedCoins immediately.
     */
    private void chargeCost() {

        // With 30 coins and a cost of 10, coins become 20 and spent grows by 10.
        coins -= GameConfig.itemCosts[selectedItem];
        spent += GameConfig.itemCosts[selectedItem];
        GameConfig.savedCoins = coins;

    }

    /**
     * Ticks the timer and mirrors its value into GameConfig.savedTime while the controller state
     * is not 8 and either the game is being played or gameView is not in state 102; in any other
     * case it stops the timer.
     */
    public void updateClock() {

        if (GameController.instance.state != 8 && (screen == 2 || GameController.instance.gameView.currentState != 102)) {

            timer.tick();

            GameConfig.savedTime = timer.getRemaining();

            return;
        }

        timer.stop();
    }

    /**
     * Best time for the current record, stats column 2; 0 means no best yet.
     */
    private static int getBestScore() {

        return GameConfig.stats[(GameScreen.recordIndex)][2];

    }

    /**
     * Only entering screen 3 has a side effect: the description scroll resets.
     */
    private void setScreen(int s) {

        if (s != screen) {

            screen = s;

        }

        if (s == 3) {

            scrollOffset = 0;

        }
    }

    /**
     * Needs loadResources() to have run first, since it ends with drawGame(). It builds fresh
     * Board, BoardLoader, Strings, item and Timer objects and picks the puzzle from the generator
     * level and GameConfig.unlockedFlags.
     */
    public void startGame() {
        int stage;

        // Record index: mode 0 uses the slot, mode 1 uses 2 + slot, and other modes use mode + 4,
        // so mode 3 gives 7.
        if (gameMode == 0) {

            GameScreen.recordIndex = slot;

        } else if (gameMode == 1) {

            GameScreen.recordIndex = 2 + slot;

        } else {

            GameScreen.recordIndex = gameMode + 4;

        }

        // Marks a saved game in progress so it can be continued later.
        GameConfig.hasSavedGame = 1;
        GameConfig.savedMode = gameMode;
        GameConfig.savedDifficulty = slot;

        gameStarted = false;

        noteMode = false;

        coins = GameConfig.savedCoins;

        spent = 0;

        stats = new int[GameConfig.stats[0].length];

        // Cell coordinates and tile images are built before the board is created and drawn.
        GameConfig.initCellCoords();
        TileRenderer.buildTileImages();

        board = new Board();

        generator = new BoardLoader();

        strings = new Strings();

        levels = new Level[4];

        for (int k = 0; k < levels.length; k++) {
            levels[k] = new Level();

            levels[k].title = Strings.itemTitles[k];

            levels[k].requiredCoins = GameConfig.itemCosts[k];

            levels[k].description = Strings.itemDescriptions[k];
        }

        timer = new Timer();

        // Only a continued game resumes the clock from the time that updateClock mirrored into
        // savedTime.
        if (GameController.instance.gameView.continueGame) {

            timer.setTime(GameConfig.savedTime);
        }

        TileRenderer.copyArray(stats, GameConfig.stats[(GameScreen.recordIndex)]);

        for (int k = 0; k < stats.length; k++) {
            System.err.print(new StringBuffer().append("gameStat ").append(stats[k]).toString());
        }

        System.err.println();

        // Generator level: a continued game reuses the last level, mode 0 uses the slot (gameMode
        // * 3 is 0), and other modes use mode + 1, so mode 2 gives 3.
        if (GameController.instance.gameView.continueGame) {

            stage = GameConfig.savedValue;

        } else if (gameMode <= 0) {

            stage = gameMode * 3 + slot;

        } else {

            stage = gameMode + 1;

        }

        // Both grids come from the same level, at indices 2n and 2n + 1 with n =
        // unlockedFlags[stage], so n = 3 loads entries 6 and 7.
        board.loadGrids(generator.loadBoard(stage, GameConfig.unlockedFlags[stage] << 1), generator.loadBoard(stage, (GameConfig.unlockedFlags[stage] << 1) + 1));

        board.setDifficulty(gameMode);

        // Stored only after generation, so a later continued game returns to this level, and the
        // region map below reads this level's index.
        GameConfig.savedValue = stage;

        if (gameMode == 2) {

            // The mode 2 region map is chosen from the puzzle index modulo 20, so index 23 uses
            // map 3.
            Board.tileMap = BoardLoader.parseBoard(BoardLoader.boardStrings[GameConfig.unlockedFlags[(GameConfig.savedValue)] % 20]);
        }

        gameStarted = false;

        setScreen(2);

        drawGame();
    }

    /**
     * Fills animImages, menuIcons and menuButtons from the scene sprite sheet, recording each id
     * in loadedIds for releaseResources(), and loads bgImage.
     */
    public void loadResources() {

        if (GameScreen.randomTheme && !GameScreen.themeJustUnlocked) {

            // Retries until the chosen theme has a non-zero completedMaps entry, so at least one
            // entry must be non-zero or this loop never ends.
            do {

                themeIndex = TileRenderer.randomInt(0, 5);

            } while (GameConfig.completedMaps[themeIndex] == 0);

        }

        loadedCount = 0;
        loadedIds = new int[60];

        SpriteSheet sheet = GameController.getSceneSet();

        // One theme sprite per SpriteData.spriteFrames entry of the current theme.
        animImages = new Animation[SpriteData.spriteFrames[themeIndex].length];

        for (int k = 0; k < animImages.length; k++) {

            animImages[k] = sheet.getAnimation(SpriteData.spriteFrames[themeIndex][k]);
            loadedIds[loadedCount++] = SpriteData.spriteFrames[themeIndex][k];

        }

        menuIcons = new Animation[SpriteData.keyCodes.length];

        for (int k = 0; k < menuIcons.length; k++) {

            if (menuIcons[k] != null) {
                continue;
            }

            menuIcons[k] = sheet.getAnimation(SpriteData.keyCodes[k]);
            loadedIds[loadedCount++] = SpriteData.keyCodes[k];

        }

        // Every row is sized like row 0 of SpriteData.wallFrames.
        menuButtons = new Animation[SpriteData.wallFrames.length][SpriteData.wallFrames[0].length];

        for (int k = 0; k < menuButtons.length; k++) {

            for (int k2 = 0; k2 < menuButtons[k].length; k2++) {

                menuButtons[k][k2] = sheet.getAnimation(SpriteData.wallFrames[k][k2]);

                loadedIds[loadedCount++] = SpriteData.wallFrames[k][k2];

            }
        }

        bgImage = TileRenderer.loadWorryImage(3);

        for (int k = 0; k < loadedIds.length; k++) {

            System.err.print(new StringBuffer().append(" ").append(loadedIds[k]).toString());

        }
    }

    /**
     * Static, so it can run without an instance. Every recorded id is released only when both the
     * sheet and the id list exist; the buffer is released in every case.
     */
    public static void releaseResources() {

        SpriteSheet sheet;

        if ((sheet = GameController.getSceneSet()) != null && loadedIds != null) {

            for (int k = 0; k < loadedIds.length; k++) {
                sheet.release(loadedIds[k]);
            }
        }

        HudRenderer.releaseBuffer();
    }

    /**
     * A board sprite 180 wide with centerX 120 puts its left edge at 30.
     */
    public void centerBoard() {

        boardImgX = GameConfig.centerX - animImages[0].getWidth() / 2;
        boardImgY = GameConfig.centerY - animImages[0].getHeight() / 2;

    }

    /**
     * Runs a running item's effect to completion in one call, instead of one step per paint as
     * drawEffects() does, then refreshes the cursor cell's notes.
     */
    public void applyMenuAction() {

        // Only while an item effect is running and not yet finished
        if (!effectRunning) {

            return;

        }

        if (effectDone) {

            return;

        }

        switch (selectedItem) {

            // Same note fill as item 0 in update(), and effectDone is cleared again before
            // returning.
            case 0: // ----- fill the cell's notes with candidate digits --------

                GameCanvas.clearKeys();
                for (int k4 = 0; k4 < GameConfig.noteSlots; k4++) {

                    board.notes[cursorY][cursorX][k4] = -1;

                }
                if (board.values[cursorY][cursorX] == -1) {

                    effectDone = true;

                    for (int k4 = 0; k4 < board.notes[cursorY][cursorX].length; k4++) {

                        board.notes[cursorY][cursorX][k4] = board.randomDigit(cursorY, cursorX);

                    }

                    if (board.notes[cursorY][cursorX][1] == -1) {

                        board.notes[cursorY][cursorX][0] = board.solution[cursorY][cursorX];

                    }

                    board.errorValues[cursorY][cursorX] = -1;
                    board.hintValues[cursorY][cursorX] = -1;
                    board.savedValues[cursorY][cursorX] = -1;

                    board.refreshCell(cursorY, cursorX);

                } else {

                    effectDone = false;

                }

                if (effectDone) {

                    effectDone = false;

                }

                break;

            case 1: // ----- reveal the selected cell ----

                if (effectDone) {

                    effectDone = false;

                    return;

                }

                if (effectRunning) {
                    break;
                }

                GameCanvas.clearKeys();

                if (board.values[cursorY][cursorX] == -1) {

                    effectRunning = true;
                    effectPhase = 1;

                    board.setLocked(cursorY, cursorX, true);

                    board.values[cursorY][cursorX] = board.solution[cursorY][cursorX];
                    board.savedValues[cursorY][cursorX] = board.values[cursorY][cursorX];

                    board.hintValues[cursorY][cursorX] = board.values[cursorY][cursorX];

                } else {

                    effectDone = false;

                    showMarker();

                }

                board.refreshCell(cursorY, cursorX);

                break;

            case 2: // ----- check every pending entry against the solution -------------
                // Loops through both phases until the scan passes the last cell, resolving every
                // pending entry in this single call.
                while (!effectDone) {

                    if (!effectRunning) {

                        effectRunning = true;
                        effectRow = 0;
                        effectCol = 0;
                        effectPhase = 1;
                        halfSkipped = false;
                    }

                    while (effectPhase == 1 && halfSkipped || effectPhase == 1 && board.errorValues[effectRow][effectCol] == -1) {
                        if (effectCol < 8) {

                            ++effectCol;
                            halfSkipped = false;
                            continue;
                        }
                        if (effectRow >= 8) {

                            effectRunning = false;
                            effectDone = true;
                            break;
                        }

                        ++effectRow;
                        effectCol = 0;
                        halfSkipped = false;
                    }

                    if (effectPhase == 0 && board.errorValues[effectRow][effectCol] == board.solution[effectRow][effectCol]) {

                        board.values[effectRow][effectCol] = board.solution[effectRow][effectCol];
                        board.errorValues[effectRow][effectCol] = -1;

                    } else if (effectPhase == 0) {

                        halfSkipped = true;

                        if (board.hintValues[effectRow][effectCol] != board.solution[effectRow][effectCol]) {
                            board.hintValues[effectRow][effectCol] = -1;
                        }
                    }
                    board.refreshCell(effectRow, effectCol);

                    --effectPhase;

                    if (effectPhase >= 0) {
                        continue;
                    }

                    effectPhase = 1;
                }
                break;

            // Reveals all nine block cells at once from the solution, with the same value, saved
            // value and hint writes that drawEffects() makes one cell at a time.
            case 3: // ----- reveal the selected 3x3 block -
                GameCanvas.clearKeys();

                int k1 = cursorY / 3 * 3;
                int k2 = cursorX / 3 * 3;

                for (int q = 0; q < 9; q++) {

                    int k4 = k1 + q / 3;
                    int k5 = k2 + q % 3;

                    board.setLocked(k4, k5, true);

                    board.values[k4][k5] = board.solution[k4][k5];
                    board.savedValues[k4][k5] = board.values[k4][k5];

                    board.hintValues[k4][k5] = board.values[k4][k5];

                    board.refreshCell(k4, k5);

                }

                break;

            default:
                break;
        }

        for (int j = 0; j < GameConfig.noteSlots; ++j) {

            board.updateNote(cursorY, cursorX, j);
        }
    }

    /**
     * Same flip as the in-game highlight key, callable without an instance.
     */
    public static void toggleHighlight() {
        highlightOn = !highlightOn;
    }
}
