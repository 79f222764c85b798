package unnamed;

/**
 * The grids of the game in play; -1 marks an empty cell. values holds the givens and the digits
 * confirmed by items, errorValues the player's unchecked entries, savedValues both together (the
 * grid the win check reads), hintValues the locked cells. Except the solution, the grids are the
 * GameConfig arrays that GameController.saveGame persists.
 */
public final class Board {
    /**
     * Region of each cell in mode 2, from BoardLoader.boardStrings.
     */
    public static byte[][] tileMap;
    public byte[][] values = GameConfig.boardValues;
    public byte[][] savedValues = GameConfig.boardSavedValues;
    public byte[][] hintValues = GameConfig.boardHintValues;
    public byte[][] errorValues = GameConfig.boardErrorValues;
    public byte[][][] notes = GameConfig.boardNotes;
    public byte[][] solution;
    public byte[][] tileIndices = new byte[9][9];
    public int noteCount;
    public byte savedDigit;
    private int gameMode;

    public static void copyGrid(byte[][] dst, byte[][] src) {
        for (int r = 0; r < 9; r++) {
            System.arraycopy(src[r], 0, dst[r], 0, 9);
        }
    }

    /**
     * A continued game keeps the saved grids; any other start lays out the puzzle's givens.
     */
    public final void loadGrids(byte[][] puzzle, byte[][] solution) {
        this.solution = solution;
        if (GameController.instance.gameView.continueGame) {
            return;
        }
        copyGrid(values, puzzle);
        copyGrid(savedValues, puzzle);
        for (int r = 0; r < 9; r++) {
            for (int c = 0; c < 9; c++) {
                hintValues[r][c] = -1;
                errorValues[r][c] = -1;
                for (int k = 0; k < notes[r][c].length; k++) {
                    notes[r][c][k] = -1;
                }
            }
        }
    }

    /**
     * Takes the game mode, which picks the win rule; mode 5 colours the columns in five stripes.
     */
    public final void setDifficulty(int gameMode) {
        this.gameMode = gameMode;
        for (int r = 0; r < 9; r++) {
            for (int c = 0; c < 9; c++) {
                tileIndices[r][c] = (byte) (gameMode == 5 ? c % 5 : -1);
            }
        }
    }

    /**
     * A locked cell keeps its entry.
     */
    public final void setDigit(int r, int c, byte digit) {
        if (hintValues[r][c] == -1) {
            errorValues[r][c] = digit;
            savedValues[r][c] = digit;
        }
    }

    /**
     * Entering the digit the cell already held clears it again.
     */
    public final void restoreDigit(int r, int c, byte digit, byte previous) {
        if (hintValues[r][c] == -1 && digit == previous) {
            errorValues[r][c] = -1;
            savedValues[r][c] = -1;
        }
    }

    /**
     * A filled cell drops its notes.
     */
    public final void updateNote(int r, int c, int k) {
        if (values[r][c] != -1) {
            notes[r][c][k] = -1;
        }
    }

    public final void refreshCell(int r, int c) {
        savedValues[r][c] = values[r][c] != -1 ? values[r][c] : errorValues[r][c];
    }

    /**
     * Locking keeps the cell's entry as a hint that setDigit leaves alone; unlocking drops it.
     */
    public final void setLocked(int r, int c, boolean locked) {
        hintValues[r][c] = locked ? errorValues[r][c] : -1;
    }

    /**
     * True when the digit at (r, c) repeats nowhere in its row, column, 3x3 block (the tileMap
     * region in mode 2), diagonal in mode 3, or the block centres in mode 4.
     */
    public final boolean isSafe(byte[][] grid, int r, int c) {
        byte digit = grid[r][c];
        for (int i = 0; i < 9; i++) {
            for (int j = 0; j < 9; j++) {
                if ((i != r || j != c) && grid[i][j] == digit && (i == r || j == c
                        || (gameMode == 2 ? tileMap[i][j] == tileMap[r][c] : i / 3 == r / 3 && j / 3 == c / 3)
                        || gameMode == 3 && (i == j && r == c || i + j == 8 && r + c == 8)
                        || gameMode == 4 && i % 3 == 1 && j % 3 == 1 && r % 3 == 1 && c % 3 == 1)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * A random digit that fits the confirmed digits at the empty cell (r, c) and is not yet among
     * its notes; -1 when there is none.
     */
    public final byte randomDigit(int r, int c) {
        byte[] candidates = new byte[9];
        int count = 0;
        for (byte digit = 1; digit <= 9; digit++) {
            boolean noted = false;
            for (int k = 0; k < notes[r][c].length; k++) {
                noted |= notes[r][c][k] == digit;
            }
            values[r][c] = digit;
            if (!noted && isSafe(values, r, c)) {
                candidates[count++] = digit;
            }
            values[r][c] = -1;
        }
        return count == 0 ? -1 : candidates[TileRenderer.randomInt(0, count)];
    }
}
