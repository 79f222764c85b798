/*
 * Checks saving and reloading of progress, and the game clock, without going through the menus.
 * Fields are given distinct values and GameCanvas.saveProgress writes them. Some fields are then
 * cleared, and two controller loading steps are run by reflection to read them back. The clock
 * test uses a standalone Timer.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

public class SaveAndClockTest {
    /**
     * Only starts the app and waits for state 2, so the loading steps can be called directly
     * afterwards.
     */
    @BeforeClass
    public static void startGame() {
        Driver.start();
        Driver.waitState(2);
    }

    @Test
    public void savedRecordsReadBackFieldForField() throws Exception {
        // Each field gets its own nonzero value, so a value read into the wrong field would fail.
        GameConfig.stats[7][2] = 321;
        GameConfig.unlockedFlags[9] = 17;
        GameConfig.savedCoins = 44;
        GameConfig.completedMaps[3] = 1;
        GameConfig.hasSavedGame = 1;
        GameConfig.savedMode = 4;
        GameConfig.savedDifficulty = 2;
        GameConfig.savedTime = 3725;
        GameConfig.savedValue = 5;
        SudokuScreen.themeIndex = 3;
        SudokuScreen.variant = 6;
        GameCanvas.languageIndex = 1;
        GameCanvas.languageChosen = true;
        GameScreen.randomTheme = true;
        GameConfig.boardValues[8][7] = 9;
        GameConfig.boardSavedValues[0][1] = 8;
        GameConfig.boardHintValues[2][3] = 7;
        GameConfig.boardErrorValues[4][5] = 6;
        GameConfig.boardNotes[6][7][3] = 5;
        GameCanvas.saveProgress();

        // Loading step 0 reads "Menu" back, step 6 resets and reads "sudoku" and "board".
        SudokuScreen.themeIndex = 0;
        // Cleared so that step 0 must restore them from the "Menu" record.
        SudokuScreen.variant = 0;
        GameConfig.savedValue = 0;
        GameCanvas.languageIndex = 0;
        runLoadingStep(0);
        assertEquals(1, GameCanvas.languageIndex);
        assertEquals("theme", 3, SudokuScreen.themeIndex);
        assertEquals(6, SudokuScreen.variant);
        // savedValue is cleared again so step 6 must read it itself instead of keeping what step 0
        // left.
        GameConfig.savedValue = 0;
        runLoadingStep(6);
        assertEquals(321, GameConfig.stats[7][2]);
        assertEquals(17, GameConfig.unlockedFlags[9]);
        assertEquals(44, GameConfig.savedCoins);
        assertArrayEquals(new byte[] {1, 0, 0, 1, 0}, GameConfig.completedMaps);
        assertEquals(1, GameConfig.hasSavedGame);
        assertEquals(4, GameConfig.savedMode);
        assertEquals(2, GameConfig.savedDifficulty);
        assertEquals(3725, GameConfig.savedTime);
        assertEquals(5, GameConfig.savedValue);
        assertEquals(6, SudokuScreen.variant);
        assertEquals(9, GameConfig.boardValues[8][7]);
        assertEquals(8, GameConfig.boardSavedValues[0][1]);
        assertEquals(7, GameConfig.boardHintValues[2][3]);
        assertEquals(6, GameConfig.boardErrorValues[4][5]);
        assertEquals(5, GameConfig.boardNotes[6][7][3]);
    }

    /**
     * Sets the controller's private loadStep and calls advanceLoading once, running just that
     * step.
     */
    static void runLoadingStep(int step) throws Exception {
        java.lang.reflect.Field loadStep = GameController.class.getDeclaredField("loadStep");
        loadStep.setAccessible(true);
        loadStep.setInt(Driver.controller(), step);
        java.lang.reflect.Method advance = GameController.class.getDeclaredMethod("advanceLoading");
        advance.setAccessible(true);
        advance.invoke(Driver.controller());
    }

    @Test
    public void clockCountsOnlyBetweenTicksAndShowsMinutesAndSeconds() {
        Timer timer = new Timer();
        // 125 seconds is 2 minutes 5 seconds.
        timer.setTime(125);
        assertEquals("02:05", timer.getText());
        // The first tick starts the count, and the second tick after 1.1 s adds one whole second:
        // 125 becomes 126.
        timer.tick();
        Driver.sleep(1100);
        timer.tick();
        assertEquals(126, timer.getRemaining());
        // After stop, the next tick adds nothing for the time that passed.
        timer.stop();
        Driver.sleep(1100);
        timer.tick();
        assertEquals("time while stopped is not counted", 126, timer.getRemaining());
        // 3725 seconds is 62 minutes 5 seconds; minutes are not carried into hours.
        timer.setTime(3725);
        assertEquals("62:05", timer.getText());
    }
}
