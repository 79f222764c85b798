package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Solving a board: the solved and stats screens, the pay, the stats row, the level's puzzle
 * counter, the theme unlock, the next puzzle and the way back to the menu.
 */
public class WinTest {
    /**
     * Enters the solution in every cell but the cursor's, types the last digit and waits for the
     * stats screen.
     */
    static void solve() {
        Board board = Driver.board();
        int[] last = PlayTest.moveToCell(true);
        for (int r = 0; r < 9; r++) {
            for (int c = 0; c < 9; c++) {
                if (board.values[r][c] == -1 && (r != last[0] || c != last[1])) {
                    board.savedValues[r][c] = board.solution[r][c];
                }
            }
        }
        Driver.press('0' + board.solution[last[0]][last[1]]);
        Driver.waitFor("the solved screen", () -> Driver.session().screen == 4);
        // The solved screen counts down by itself, so no key can press past the stats screen.
        Driver.waitView(107);
        // Two more frames: the stats screen's own update has set the row it shows.
        int frame = GameCanvas.frameCounter;
        Driver.waitFor("a frame of the stats screen", () -> GameCanvas.frameCounter > frame + 1);
    }

    @Test
    public void winPaysRecordsAndMovesToTheNextPuzzle() {
        Driver.toMainMenu();
        // A continued game: the next puzzle after the win must still start from its givens.
        Driver.newGame(0, 0);
        Driver.press('5');
        Driver.toMainMenu();
        Driver.press(Driver.FIRE);
        Driver.waitView(100);
        assertEquals("modeMenu2", Driver.controller().currentMenu.name);
        Driver.press(Driver.DOWN, Driver.DOWN, Driver.FIRE);
        Driver.waitView(102);
        assertTrue(Driver.controller().gameView.continueGame);

        Driver.session().timer.setTime(100);
        solve();
        assertEquals("first solve: +10", 40, SudokuScreen.coins);
        assertEquals("best time", 100, GameConfig.stats[0][2]);
        assertEquals(40, GameConfig.savedCoins);
        assertEquals(1, GameConfig.stats[0][5]);
        assertEquals(1, GameConfig.stats[0][7]);
        assertEquals(1, GameConfig.unlockedFlags[0]);
        assertEquals(0, GameScreen.recordIndex);

        // 40 coins reach the first unlock: OK offers the theme, YES takes it and plays on.
        Driver.press(Driver.FIRE);
        Driver.waitView(108);
        assertEquals("cfmThemeUnlock", Driver.controller().dialog.name);
        Driver.press(Driver.LEFT_SOFT);
        Driver.waitView(102);
        assertEquals(1, SudokuScreen.themeIndex);
        assertEquals(1, GameConfig.completedMaps[1]);
        Board board = Driver.board();
        byte[][] next = new BoardLoader().loadBoard(0, 2);
        for (int r = 0; r < 9; r++) {
            assertArrayEquals("the next puzzle's givens", next[r], board.savedValues[r]);
        }
        assertTrue(Driver.session().timer.getRemaining() < 5);

        // A slower second solve pays 5; MENU saves and returns to the main menu.
        Driver.session().timer.setTime(5000);
        solve();
        assertEquals(45, SudokuScreen.coins);
        assertEquals(2, GameConfig.stats[0][5]);
        Driver.press(Driver.RIGHT_SOFT);
        Driver.waitState(4);
        assertEquals(2, GameConfig.unlockedFlags[0]);
        assertEquals(1, GameConfig.hasSavedGame);
    }
}
