/*
 * Starts a classic game, checks the board against the level's files, then drives cursor moves,
 * digit entry, locking, notes and highlight by key presses. Results are read from the Board arrays
 * and from private session fields. The static helpers are also used by other tests: moveToCell
 * finds a cell by scanning the board and steers the cursor there.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * One game from the main menu: the board loads the level's puzzle, then the player moves, enters
 * digits and notes, locks a cell and uses the shop.
 */
public class PlayTest {
    /**
     * Loads a fresh copy of one board file to compare with the board in play.
     */
    static byte[][] file(int level, int board) {
        return new BoardLoader().loadBoard(level, board);
    }

    /**
     * Returns {row, column}, read from the session's private cursorY and cursorX bytes.
     */
    static int[] cursor() {
        return new int[] {((Byte) Driver.field(Driver.session(), "cursorY")).intValue(), ((Byte) Driver.field(Driver.session(), "cursorX")).intValue()};
    }

    /**
     * Moves the cursor to the first empty cell (no entry) or given cell and returns it.
     */
    static int[] moveToCell(boolean empty) {
        Board board = Driver.board();
        // Cells are scanned row by row; for example, i = 12 is row 1, column 3. An empty cell has
        // no saved entry (-1), and a given cell has a value in values.
        for (int i = 0; i < 81; i++) {
            if (empty ? board.savedValues[i / 9][i % 9] == -1 : board.values[i / 9][i % 9] != -1) {
                // Only DOWN and RIGHT are pressed. The cursor wraps at the edges, so each loop
                // still ends when the target lies above or to the left.
                while (cursor()[0] != i / 9) {
                    Driver.press(Driver.DOWN);
                }
                while (cursor()[1] != i % 9) {
                    Driver.press(Driver.RIGHT);
                }
                return cursor();
            }
        }
        throw new AssertionError("no such cell");
    }

    @Test
    public void classicGameLoadsTheLevelsPuzzleAndTakesInput() throws Exception {
        Driver.toMainMenu();
        Driver.newGame(0, 1);
        assertEquals(0, SudokuScreen.gameMode);
        assertEquals(1, SudokuScreen.slot);
        Board board = Driver.board();
        // Slot 1 takes its givens from file 0 of level 1 and its solution from file 1. Only row 4
        // is compared.
        assertArrayEquals(file(1, 0)[4], board.values[4]);
        assertArrayEquals(file(1, 1)[4], board.solution[4]);
        // The clock counts up, so after 1.5 s it shows at least one second.
        Driver.sleep(1500);
        assertTrue("the clock runs", Driver.session().timer.getRemaining() >= 1);

        // The cursor wraps at the edges.
        Driver.press(Driver.LEFT, Driver.UP);
        // From the top-left corner, LEFT and UP wrap to the bottom-right.
        assertArrayEquals(new int[] {8, 8}, cursor());
        Driver.press(Driver.RIGHT, Driver.DOWN);
        assertArrayEquals(new int[] {0, 0}, cursor());

        int[] given = moveToCell(false);
        byte digit = board.values[given[0]][given[1]];
        // The pressed digit always differs from the given, so any change would show; a given of 9
        // is tried with 1.
        Driver.press(digit == 9 ? '1' : '9');
        assertEquals("a given refuses digits", digit, board.savedValues[given[0]][given[1]]);

        int[] cell = moveToCell(true);
        int r = cell[0], c = cell[1];
        Driver.press('7');
        // An entry is stored in errorValues as well as in savedValues.
        assertEquals(7, board.errorValues[r][c]);
        assertEquals(7, board.savedValues[r][c]);
        Driver.press('7');
        assertEquals("the same digit again clears", -1, board.savedValues[r][c]);
        Driver.press('3', '#');
        assertEquals("# locks the entry", 3, board.hintValues[r][c]);
        Driver.press('4');
        assertEquals(3, board.savedValues[r][c]);

        // * enters note mode (and unlocks the cell); digits become notes until the slots are full.
        Driver.press('*');
        assertTrue((Boolean) Driver.field(Driver.session(), "noteMode"));
        assertEquals(-1, board.hintValues[r][c]);
        Driver.press('1', '2', '3', '4');
        assertArrayEquals(new byte[] {1, 2, 3, 4}, board.notes[r][c]);
        // The fourth note fills the slots and turns note mode off.
        assertFalse("four notes fill the slots", (Boolean) Driver.field(Driver.session(), "noteMode"));

        boolean highlight = SudokuScreen.highlightOn;
        Driver.press('0');
        assertEquals(!highlight, SudokuScreen.highlightOn);
        // The tile is read from a private static ARGB pixel array, so >>> 24 gives alpha. 12 * 24
        // + 12 = 300 is row 12, column 12 of a tile 24 pixels wide, and 0x7F is about half
        // opacity.
        java.lang.reflect.Field field = TileRenderer.class.getDeclaredField("tilePixels");
        field.setAccessible(true);
        int[] tile = (int[]) field.get(null);
        assertEquals("the highlight tile's frame is clear", 0, tile[0] >>> 24);
        assertEquals("its fill lets the board show through", 0x7F, tile[12 * 24 + 12] >>> 24);
    }

    @Test
    public void fullGameIsNeverLimited() throws Exception {
        Driver.toMainMenu();
        Driver.newGame(0, 0);
        java.lang.reflect.Field field = DemoTimer.class.getDeclaredField("remainingMillis");
        field.setAccessible(true);
        // The current screen is set to no demo time left. After a second it must still be valid
        // and still in play (state 30, view 102).
        field.setLong(GameCanvas.currentScreen, 0);
        Driver.sleep(1000);
        assertTrue(GameCanvas.currentScreen.isValid());
        assertEquals(30, Driver.controller().state);
        assertEquals(102, Driver.controller().gameView.currentState);
    }
}
