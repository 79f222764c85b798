/*
 * From the main menu, UP then FIRE opens the exit confirm and a second UP then FIRE the more-games
 * confirm; the right soft key cancels each and leaves state 4. Then a coin count is set, exit is
 * confirmed, and the saved "sudoku" and "Menu" records are read back.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Exit and More games from the main menu: each is confirmed, Cancel stays; Exit saves and ends
 * the MIDlet.
 */
public class ExitTest {
    @Test
    public void exitIsConfirmedSavesAndEnds() {
        Driver.toMainMenu();
        Driver.press(Driver.UP, Driver.FIRE);
        assertEquals("cfmExit", Driver.controller().dialog.name);
        Driver.press(Driver.RIGHT_SOFT);
        assertNull(Driver.controller().dialog);
        Driver.press(Driver.UP, Driver.FIRE);
        assertEquals("cfmMoreGames", Driver.controller().dialog.name);
        Driver.press(Driver.RIGHT_SOFT);
        assertNull(Driver.controller().dialog);
        assertEquals(4, Driver.controller().state);

        // A value the save must carry into the record.
        GameConfig.savedCoins = 55;
        // The right soft key opens the exit confirm; the left soft key answers it, after which
        // quit must be set.
        Driver.press(Driver.RIGHT_SOFT, Driver.LEFT_SOFT);
        Driver.waitFor("the MIDlet to end", () -> (Boolean) Driver.field(GameCanvas.instance, "quit"));
        Driver.waitFor("the game saved", () -> GameCanvas.loadRecord("sudoku") != null);
        // Offset 4 * 80 + 4 * 10 + 3 = 363 is where the test expects savedCoins; 55 fits in one
        // byte unchanged.
        assertEquals(55, GameCanvas.loadRecord("sudoku")[4 * 80 + 4 * 10 + 3]);
        assertTrue(GameCanvas.loadRecord("Menu")[4] != 0);
    }
}
