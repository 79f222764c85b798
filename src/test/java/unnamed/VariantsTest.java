/*
 * Starts each of the four variants from the variants menu and checks its mode, stats row, board
 * file and rule data, then wins the last one. A second test browses and scrolls the stats screen
 * with LEFT, RIGHT, UP and DOWN.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Each variant from the variants menu loads its own board file and rule.
 */
public class VariantsTest {
    @Test
    public void eachVariantLoadsItsBoardAndRule() {
        // Variant row n runs mode 2 + n, stats row 6 + n and board file 3 + n. For example, row 2
        // gives mode 4, stats row 8 and file 5.
        for (int row = 0; row < 4; row++) {
            Driver.toMainMenu();
            Driver.newGame(1, row);
            assertEquals(2 + row, SudokuScreen.gameMode);
            assertEquals("stats row", 6 + row, GameScreen.recordIndex);
            byte[][] puzzle = new BoardLoader().loadBoard(3 + row, 0);
            Board board = Driver.board();
            for (int r = 0; r < 9; r++) {
                assertArrayEquals(puzzle[r], board.values[r]);
            }
            if (row == 0) {
                // Only the first variant's tile map is compared, against a parse of the first
                // board string.
                assertArrayEquals(BoardLoader.parseBoard(BoardLoader.boardStrings[0])[5], Board.tileMap[5]);
            }
            // Cell (0, 4) has tile index 4 only in the fourth variant and -1 in the others.
            assertEquals(row == 3 ? 4 : -1, board.tileIndices[0][4]);
        }
        // The stats screen after a variant win shows that variant's row.
        WinTest.solve();
        // The loop ends in the fourth variant, so the win is counted in stats row 9, column 5.
        assertEquals(9, GameScreen.recordIndex);
        assertEquals(1, GameConfig.stats[9][5]);
        Driver.press(Driver.RIGHT_SOFT, Driver.RIGHT_SOFT);
        Driver.waitState(4);
    }

    @Test
    public void statisticsBrowseModesAndDifficulties() {
        Driver.toMainMenu();
        Driver.press(Driver.FIRE);
        Driver.waitView(100);
        Driver.press(Driver.FIRE);
        Driver.waitView(103);
        // The fourth difficulty row opens stats view 107 at row 0.
        Driver.press(Driver.DOWN, Driver.DOWN, Driver.DOWN, Driver.FIRE);
        Driver.waitView(107);
        assertEquals(0, GameScreen.recordIndex);
        Driver.press(Driver.RIGHT);
        assertEquals("easy to normal", 1, GameScreen.recordIndex);
        Driver.press(Driver.LEFT, Driver.LEFT);
        // LEFT from row 0 wraps to row 2, the last difficulty row.
        assertEquals("wraps to hard", 2, GameScreen.recordIndex);
        Driver.press(Driver.DOWN, Driver.DOWN);
        // textOffset is private and read by reflection. Each DOWN adds one and each UP takes one
        // away.
        assertEquals("scrolled", 2, Driver.field(Driver.controller().gameView, "textOffset"));
        Driver.press(Driver.UP);
        assertEquals(1, Driver.field(Driver.controller().gameView, "textOffset"));
        Driver.press(Driver.RIGHT_SOFT);
        Driver.waitView(103);
        Driver.press(Driver.RIGHT_SOFT);
        Driver.waitView(100);
        Driver.press(Driver.DOWN, Driver.FIRE);
        Driver.waitView(101);
        // From the variants menu, the fifth row opens stats at row 6, and LEFT from there wraps to
        // row 9.
        Driver.press(Driver.DOWN, Driver.DOWN, Driver.DOWN, Driver.DOWN, Driver.FIRE);
        Driver.waitView(107);
        assertEquals("jigsaw row", 6, GameScreen.recordIndex);
        Driver.press(Driver.LEFT);
        assertEquals("wraps to rain", 9, GameScreen.recordIndex);
        Driver.press(Driver.RIGHT_SOFT);
        Driver.waitView(101);
    }
}
