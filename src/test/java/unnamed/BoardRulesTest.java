/*
 * Checks Board.isSafe under each mode's rule, that every shipped puzzle pair keeps its mode's rule
 * with givens matching the solution, and the results of randomDigit and refreshCell. The game is
 * started once and reaches controller state 2 first. Each new Board takes the GameConfig grids, so
 * every Board built here shares one set of arrays, and a later board() overwrites what an earlier
 * one wrote.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

public class BoardRulesTest {
    /**
     * A valid classic grid; its diagonals and block centres repeat digits.
     */
    static final String CLASSIC = "123456789456789123789123456231564897564897231897231564312645978645978312978312645";

    @BeforeClass
    public static void startGame() {
        Driver.start();
        Driver.waitState(2);
    }

    /**
     * Character i goes to row i / 9, column i % 9; for example i = 40 lands on the centre cell (4,
     * 4).
     */
    static Board board(int mode, String digits) {
        Board board = new Board();
        board.setDifficulty(mode);
        for (int i = 0; i < 81; i++) {
            board.savedValues[i / 9][i % 9] = (byte) (digits.charAt(i) - '0');
        }
        return board;
    }

    /**
     * Solved means no cell's digit repeats under the mode's rule; a blank cell would repeat -1
     * with any other blank in its row.
     */
    static boolean solved(Board board) {
        for (int r = 0; r < 9; r++) {
            for (int c = 0; c < 9; c++) {
                if (!board.isSafe(board.savedValues, r, c)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * An empty board of the mode holding the digit at the two cells.
     */
    static boolean pairAllowed(int mode, int r1, int c1, int r2, int c2) {
        // Built from CLASSIC only to get a board of the mode; every cell is then blanked so the
        // two 5s are the only digits that can clash.
        Board board = board(mode, CLASSIC);
        for (int r = 0; r < 9; r++) {
            for (int c = 0; c < 9; c++) {
                board.savedValues[r][c] = -1;
            }
        }
        board.savedValues[r1][c1] = 5;
        board.savedValues[r2][c2] = 5;
        return board.isSafe(board.savedValues, r1, c1) && board.isSafe(board.savedValues, r2, c2);
    }

    @Test
    public void classicRuleRejectsRepeatsInRowColumnAndBlock() {
        assertTrue(solved(board(0, CLASSIC)));
        assertFalse("row", pairAllowed(0, 2, 0, 2, 8));
        assertFalse("column", pairAllowed(0, 0, 6, 8, 6));
        assertFalse("block", pairAllowed(0, 3, 3, 5, 5));
        // (0, 0) and (4, 4) share no row, column or 3x3 block, so a 5 in each is allowed under the
        // classic rule.
        assertTrue(pairAllowed(0, 0, 0, 4, 4));
        // Rows 0 and 4 swapped: rows and columns still hold, the first blocks repeat.
        String swapped = CLASSIC.substring(36, 45) + CLASSIC.substring(9, 36) + CLASSIC.substring(0, 9) + CLASSIC.substring(45);
        // The swap keeps every row a permutation and every column's set of digits, but the
        // top-left block now takes 5, 6, 4 from row 4 next to 4, 5, 6 from row 1.
        assertFalse(solved(board(0, swapped)));
        // Mode 5 only stripes tileIndices; isSafe has no mode 5 branch, so the classic tests
        // apply.
        assertTrue("rain plays by the classic rule", pairAllowed(5, 0, 0, 4, 4) && solved(board(5, CLASSIC)));
    }

    @Test
    public void variantRulesAddDiagonalsCentresAndRegions() {
        assertFalse("X: main diagonal", pairAllowed(3, 0, 0, 4, 4));
        assertFalse("X: anti-diagonal", pairAllowed(3, 0, 8, 8, 0));
        // (0, 1) lies on neither diagonal, since 0 != 1 and 0 + 1 != 8.
        assertTrue("X: off the diagonals", pairAllowed(3, 0, 1, 4, 4));
        assertFalse("centre: block centres", pairAllowed(4, 1, 1, 4, 4));
        // (3, 3) has r % 3 == 0, so it is not a block centre and no centre rule joins it with (1,
        // 1).
        assertTrue("centre: not both centres", pairAllowed(4, 1, 1, 3, 3));
        // Layout 0 puts (2, 3) and (4, 4) in region 4, though they share no row, column or block;
        // (0, 4) and (2, 3) share a block but lie in regions 1 and 4.
        Board.tileMap = BoardLoader.parseBoard(BoardLoader.boardStrings[0]);
        assertFalse("jigsaw: region", pairAllowed(2, 2, 3, 4, 4));
        assertTrue("jigsaw: the 3x3 block does not count", pairAllowed(2, 0, 4, 2, 3));
    }

    @Test
    public void shippedSolutionsKeepTheirVariantRule() {
        BoardLoader loader = new BoardLoader();
        // The mode used for each puzzle file, in file order.
        int[] modes = {0, 0, 0, 2, 3, 4, 5};
        for (int file = 0; file < modes.length; file++) {
            // scoreSteps[file] is taken as the pair count of the file; pair p reads entries 2p
            // (puzzle) and 2p + 1 (solution), so pair 3 reads entries 6 and 7.
            for (int pair = 0; pair < GameConfig.scoreSteps[file]; pair++) {
                byte[][] puzzle = loader.loadBoard(file, pair << 1);
                byte[][] solution = loader.loadBoard(file, (pair << 1) + 1);
                // The region layout is chosen by pair % 20, so pair 23 uses layout 3; it is set
                // for every file but only mode 2 reads it.
                Board.tileMap = BoardLoader.parseBoard(BoardLoader.boardStrings[pair % 20]);
                Board board = new Board();
                board.setDifficulty(modes[file]);
                Board.copyGrid(board.savedValues, solution);
                assertTrue("file " + file + " pair " + pair, solved(board));
                for (int i = 0; i < 81; i++) {
                    byte given = puzzle[i / 9][i % 9];
                    assertTrue(given == -1 || given == solution[i / 9][i % 9]);
                }
            }
        }
    }

    @Test
    public void randomDigitOffersOnlyFittingDigitsNotYetNoted() {
        Board board = board(0, CLASSIC);
        for (int i = 0; i < 81; i++) {
            // values gets -1 everywhere except i = 2 to 8, which hold i - 1; randomDigit tests
            // against values, not savedValues.
            board.values[i / 9][i % 9] = (byte) (i > 1 && i < 9 ? i - 1 : -1);
        }
        for (int k = 0; k < board.notes[0][0].length; k++) {
            board.notes[0][0][k] = -1;
        }
        // Row 0 holds 1 to 7 in columns 2 to 8: only 8 and 9 fit at (0, 0).
        board.notes[0][0][0] = board.randomDigit(0, 0);
        board.notes[0][0][1] = board.randomDigit(0, 0);
        // Each drawn digit is noted before the next draw, and notes are excluded, so the two draws
        // are 8 and 9 in some order: 8 + 9 = 17.
        assertEquals(17, board.notes[0][0][0] + board.notes[0][0][1]);
        // With both fitting digits noted, no candidate is left.
        assertEquals(-1, board.randomDigit(0, 0));
        // randomDigit writes trial digits into values[0][0] and must put -1 back.
        assertEquals(-1, board.values[0][0]);
    }

    @Test
    public void aConfirmedDigitReplacesTheEntryInTheWinGrid() {
        Board board = board(0, CLASSIC);
        board.values[1][1] = 9;
        board.errorValues[1][1] = 7;
        // refreshCell takes the confirmed digit in values over the entry in errorValues whenever
        // values is not -1.
        board.refreshCell(1, 1);
        assertEquals(9, board.savedValues[1][1]);
    }
}
