/*
 * Buys each shop item in a fresh classic game and checks its effect on the board and the coins
 * charged, then checks the shop's refusals. Screen 3 is the shop and screen 2 the board. buy moves
 * between them with LEFT_SOFT, RIGHT and FIRE.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The item shop: each item's effect and price, and the refusals.
 */
public class ShopTest {
    static int screen() {
        return Driver.session().screen;
    }

    /**
     * Opens the shop, steps to the item and buys it; waits until play resumes.
     */
    static void buy(int item) {
        Driver.press(Driver.LEFT_SOFT);
        assertEquals(3, screen());
        for (int i = 0; i < item; i++) {
            Driver.press(Driver.RIGHT);
        }
        Driver.press(Driver.FIRE);
        Driver.waitFor("the item to finish", () -> screen() == 2);
    }

    @Test
    public void eachItemWorksAndIsCharged() {
        Driver.toMainMenu();
        Driver.newGame(0, 0);
        Board board = Driver.board();
        // A new game starts at 30 coins. Items 0 to 3 cost 1, 3, 5 and 15, leaving 29, 26, 21 and
        // 6.
        assertEquals(30, SudokuScreen.coins);
        int[] cell = PlayTest.moveToCell(true);
        int r = cell[0], c = cell[1];

        buy(0);
        assertEquals(29, SudokuScreen.coins);
        assertNotEquals("candidates fill the notes", -1, board.notes[r][c][0]);
        // Each note is placed in the cell in turn and must obey the rules; -1 marks an unused
        // slot. The cell is cleared again afterwards.
        for (byte note : board.notes[r][c]) {
            board.values[r][c] = note;
            assertTrue(note == -1 || board.isSafe(board.values, r, c));
        }
        board.values[r][c] = -1;

        buy(1);
        assertEquals(26, SudokuScreen.coins);
        assertEquals("the cell is revealed", board.solution[r][c], board.values[r][c]);

        // A wrong and a right entry, then the check.
        int[] wrong = PlayTest.moveToCell(true);
        // solution % 9 + 1 never equals the solution and stays in 1 to 9: 9 gives 1, and 4 gives
        // 5.
        byte bad = (byte) (board.solution[wrong[0]][wrong[1]] % 9 + 1);
        Driver.press('0' + bad);
        int[] right = PlayTest.moveToCell(true);
        Driver.press('0' + board.solution[right[0]][right[1]]);
        buy(2);
        assertEquals(21, SudokuScreen.coins);
        assertEquals("a right entry is confirmed", board.solution[right[0]][right[1]], board.values[right[0]][right[1]]);
        assertEquals("a wrong entry stays pending", -1, board.values[wrong[0]][wrong[1]]);
        assertEquals(bad, board.errorValues[wrong[0]][wrong[1]]);

        buy(3);
        assertEquals(6, SudokuScreen.coins);
        for (int i = 0; i < 9; i++) {
            // wrong[0] / 3 * 3 is the block's top row. For wrong = {4, 7}, the block spans rows 3
            // to 5 and columns 6 to 8.
            int br = wrong[0] / 3 * 3 + i / 3, bc = wrong[1] / 3 * 3 + i % 3;
            assertEquals("the block is revealed", board.solution[br][bc], board.values[br][bc]);
        }
        // The purchase is saved straight away.
        assertEquals(6, GameConfig.savedCoins);
    }

    @Test
    public void shopRefusesWhatCoinsOrTheCellDoNotAllow() {
        Driver.toMainMenu();
        Driver.newGame(0, 0);
        // On a given cell, item 0 is refused and the shop stays open.
        PlayTest.moveToCell(false);
        Driver.press(Driver.LEFT_SOFT);
        Driver.press(Driver.FIRE);
        assertEquals("candidates need an empty cell", 3, screen());
        // 2 coins are below item 2's price of 5, so the purchase is refused and nothing is taken.
        SudokuScreen.coins = 2;
        Driver.press(Driver.RIGHT, Driver.RIGHT, Driver.FIRE);
        assertEquals("too few coins", 3, screen());
        assertEquals(2, SudokuScreen.coins);
        Driver.press(Driver.RIGHT_SOFT);
        assertEquals("back to the board", 2, screen());
    }
}
