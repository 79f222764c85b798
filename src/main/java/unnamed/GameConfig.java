/*
 * Holds the layout, palette and saved-game state of a 9×9 sudoku board as static fields shared by
 * the drawing and saving code. Most layout values derive from boardSize and GameCanvas's screen
 * size during class initialisation, so later changes to those sources are not seen here.
 * initCellCoords must run before getCellX or getCellY, which read the coordinates it fills.
 */
package unnamed;

import javax.microedition.lcdui.Font;

// game board constants and state
public final class GameConfig {
    public static Font font = Font.getFont(0,1,8);
    public static int level = 1;
    public static int speed = 50;
    /**
     * Copied once at class load; later changes to GameCanvas's size are not picked up.
     */
    public static int screenWidth = GameCanvas.screenWidth;
    public static int screenHeight = GameCanvas.screenHeight;
    /**
     * With the default 128×160 screen these are 64 and 80.
     */
    public static final int centerX = GameConfig.screenWidth/2;
    public static final int centerY = GameConfig.screenHeight/2;    
    public static final int defaultSlot = HudRenderer.SLOT_DEFAULT;
    public static final int noSlot = HudRenderer.SLOT_NONE;
    public static final int[] panelWeights = {1,1,1,1,1};
    public static final int[] scoreSteps = {50,50,50,100,100,100,40,50,50,50};
    public static int boardSize = 11;// cell pixel size
    /**
     * With boardSize 11, boardHeight is 13 and cellHalf is 5.
     */
    public static int boardHeight = GameConfig.boardSize+2;
    public static int cellHalf = GameConfig.boardSize/2;
    /**
     * Nine cells plus nine one-pixel lines: 11 * 9 + 9 = 108. gridOffsetY holds the same height.
     */
    public static int gridSize = GameConfig.boardSize*9+9; 
    public static int gridOffsetY = GameConfig.boardSize*9+9;
    /**
     * Centres the grid: (128 - 108) / 2 = 10 across and (160 - 108) / 2 = 26 down.
     */
    public static int gridOffsetX = (GameConfig.screenWidth-GameConfig.gridSize)/2; 
    public static int gridTop = (GameConfig.screenHeight-GameConfig.gridOffsetY)/2;
    public static byte startLives = 5;
    /**
     * Centre cell (row, column) of each 3×3 block, in reading order.
     */
    public static int[][] cellPositions = {{1,1},{1,4},{1,7},{4,1},{4,4},{4,7},{7,1},{7,4},{7,7}};
    /**
     * Cell pairs of the main diagonal, with those of the anti-diagonal on the next line.
     */
    public static int[][] diagonalCells = {{0,0},{1,1},{2,2},{3,3},{4,4},{5,5},{6,6},{7,7},{8,8}};
    public static int[][] antiDiagonalCells = {{8,0},{7,1},{6,2},{5,3},{4,4},{3,5},{2,6},{1,7},{0,8}};
    public static int digitColor = 750848;
    public static final int[] themeUnlockCoins = {40,50,70,100,120,200,250,400,450};
    public static int[][][] cellCoords = new int[9][9][2];
    private static int[][][] blockCoords = new int[3][3][2];
    /**
     * Five themes of seven RGB triples each.
     */
    public static int[][][] colorTable = {{{12,73,104},{25,168,194},{15,91,121},{0,40,45},{ 0,136,151},{0,17,18},{0,28,88}},
                                          {{106,71,15},{253,200,0},{106,71,15},{52,45,29},{248,203,135},{32,27,21},{149,88,7}},
                                          {{71,104,13},{165,194,28},{71,104,13},{5,22,3},{23,85,8},{5,18,1},{15,74,8}},
                                          {{13,56,107},{25,133,195},{13,56,107},{29,42,50},{113,158,189},{17,22,28},{38,81,149}},
                                          {{10,46,106},{27,109,193},{10,46,106},{1,20,27},{5,70,100},{0,15,22},{0,3,120}}};
    public static int panelRows = 6;
    public static int panelCols = 6;
    public static int menuRows = 4;

    public static int paddingX = 2;
    public static int paddingY = 2;
    
    /**
     * Centres a "1" in a box of boardSize + 2 = 13 pixels; for example, a 5-pixel-wide glyph gives
     * 6 - 2 = 4.
     */
    public static int digitX = (GameConfig.boardSize+2)/2 - font.stringWidth("1")/2;
    public static int digitY = (GameConfig.boardSize+2)/2 - font.getHeight()/2;

    public static final int[] itemCosts = {1,3,5,15};
    /**
     * Ten (row, column) steps that go clockwise around the border of a 3×3 square, visit its
     * centre and return to (0,0).
     */
    public static final int[][] directions = {{0,0},{0,1},{0,2},{1,2},{2,2},{2,1},{2,0},{1,0},{1,1},{0,0}};
    public static int[] angles = {90,60,30};
    public static int[][] stats;
    public static int[] unlockedFlags = new int[6];
    public static int extra = 0;
    public static byte[][] boardValues;
    public static byte[][] boardSavedValues;
    public static byte[][] boardHintValues;
    public static byte[][] boardErrorValues;
    public static byte[][][] boardNotes;
    public static int playerScore;
    public static byte saveSlot = 0;
    public static byte diffMode = 1;
    /**
     * One entry per level or theme, sized by SpriteData.maxLevels.
     */
    public static byte[] completedMaps = new byte[SpriteData.maxLevels];
    public static int personScoreFill = 0;
    public static int outOfOrderCount = 0;
    public static final String[] menuKeys = {"mainMenu", "mainMenu2"};
    public static int eventCount;
    public static int lineCount;
    public static int savedValue;
    public static int flagCount;
    // The saved game's scalars, written to the "sudoku" record by GameController.saveGame.
    public static int savedCoins;
    public static int hasSavedGame;
    public static int lastProgress;
    public static int savedMode;
    public static int savedDifficulty;
    public static int savedTime;
    // completedMaps value of an unlocked theme.
    public static byte unlockedFlag = 1;
    /**
     * Notes per cell, drawn two per row: slot k sits k % 2 * noteStepX right and k / 2 * noteStepY
     * down; the note-mode cursor is a boardSize / cursorDivisor block.
     */
    public static int noteSlots = 4;
    public static int noteStepX = GameConfig.cellHalf;
    public static int noteStepY = GameConfig.cellHalf;
    public static int cursorDivisorX = 2;
    public static int cursorDivisorY = 2;

    /**
     * Gives the centre of a cell: for row 0, column 0 that is 10 + 1 + 5 = 16.
     */
    public static int getCellX(int r, int c) {
        return GameConfig.cellCoords[r][c][0] + GameConfig.cellHalf;
    }
    
    public static int getCellY(int r, int c) {
        return GameConfig.cellCoords[r][c][1] + GameConfig.cellHalf;
    }
    
    /**
     * Each cell starts one pixel inside the grid, and each row or column step adds boardSize + 1
     * for the cell plus its line. For example, row 2, column 3 gets x = 10 + 1 + 3 * 12 = 47 and y
     * = 26 + 1 + 2 * 12 = 51.
     */
    public static void initCellCoords() {        
        for (int r = 0; r < 9; r++) {
            for (int c = 0; c < 9; c++) {
               int ax = GameConfig.gridOffsetX+1;
               int ay = GameConfig.gridTop+1;
               for (int g = 0; g < r; g++) {
                   ay += GameConfig.boardSize + 1;
               }             
               
               for (int g = 0; g < c; g++) {
                   ax += GameConfig.boardSize + 1;
               }
               GameConfig.cellCoords[r][c][0] = ax;
               GameConfig.cellCoords[r][c][1] = ay;               
            }
        }
        for (int r = 0; r < 9; r++) {
            for (int c = 0; c < 9; c++) {
                // Blocks are spaced 11 * 3 + 4 = 37 pixels apart, so block (1, 2) gets y 37 and x
                // 74.
                GameConfig.blockCoords[r/3][c/3][1] = (r/3)*(GameConfig.boardSize*3+4);
                GameConfig.blockCoords[r/3][c/3][0] = (c/3)*(GameConfig.boardSize*3+4);
            }
        }
    }
}
