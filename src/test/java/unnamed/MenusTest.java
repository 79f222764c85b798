/*
 * Drives the game's menus by key presses and checks the static state they change. Each test
 * reaches the main menu, opens a page by moving the cursor and pressing FIRE, and waits for the
 * controller state or game view that page shows. It then asserts on strings, flags and saved
 * records, and RIGHT_SOFT backs out so each test ends at state 4. The helpers cast the current
 * menu to OptionMenu, so they only work while an option list is shown.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The menus around the game: options (language, sound, assist, theme, reset), help, about and
 * the tutorial.
 */
public class MenusTest {
    /**
     * The cast throws ClassCastException if another kind of page is current.
     */
    static OptionMenu menu() {
        return (OptionMenu) Driver.controller().currentMenu;
    }

    /**
     * Goes from state 4 through the second main-menu row to state 14, then presses DOWN row times
     * and FIRE. openOption(4) presses DOWN four times and picks the fifth row. The closing FIRE
     * also acts on that row, which matters for rows that toggle.
     */
    static void openOption(int row) {
        Driver.waitState(4);
        Driver.press(Driver.DOWN, Driver.FIRE);
        Driver.waitState(14);
        for (int i = 0; i < row; i++) {
            Driver.press(Driver.DOWN);
        }
        Driver.press(Driver.FIRE);
    }

    @Test
    public void languageChosenInOptionsSwitchesTheTexts() {
        Driver.toMainMenu();
        assertEquals("Press any key", Strings.pressAnyKeyLabel);
        // Row 4 leads to state 0, where DOWN picks the second language, index 1. The option texts
        // switch at once, so the sound row now reads in German.
        openOption(4);
        Driver.waitState(0);
        Driver.press(Driver.DOWN, Driver.FIRE);
        Driver.waitState(14);
        assertEquals(1, GameCanvas.languageIndex);
        assertEquals("Taste drücken", Strings.pressAnyKeyLabel);
        assertEquals("Ton: Aus", menu().getItemValue(0));
        Driver.press(Driver.RIGHT_SOFT);
        Driver.waitState(4);
        assertEquals("Spielen", menu().getItemValue(0));
        openOption(4);
        Driver.waitState(0);
        // UP goes back to language index 0, and the RIGHT_SOFT in the same call leaves options.
        Driver.press(Driver.UP, Driver.FIRE, Driver.RIGHT_SOFT);
        Driver.waitState(4);
        assertEquals("Play", menu().getItemValue(0));
    }

    @Test
    public void soundPlaysTheMenuTuneOnlyWhileOn() {
        Driver.toMainMenu();
        // -1 means no tune is playing. The FIRE that ends openOption(0) toggles row 0, which
        // switches sound on here.
        assertEquals(-1, Engine.currentTune);
        openOption(0);
        Driver.waitFor("Sound: On", () -> "Sound: On".equals(menu().getItemValue(0)));
        assertTrue(GameCanvas.soundOn);
        assertEquals("menu tune", 0, Engine.currentTune);
        // hideNotify stops the tune at once, but showNotify restarts it only on a later frame,
        // hence the wait.
        GameCanvas.instance.hideNotify();
        assertEquals("leaving the app stops it", -1, Engine.currentTune);
        GameCanvas.instance.showNotify();
        Driver.waitFor("the tune again", () -> Engine.currentTune == 0);
        Driver.press(Driver.FIRE);
        Driver.waitFor("sound off", () -> !GameCanvas.soundOn);
        assertEquals(-1, Engine.currentTune);
        Driver.press(Driver.FIRE);
        Driver.waitFor("sound on", () -> "Sound: On".equals(menu().getItemValue(0)));
        Driver.press(Driver.RIGHT_SOFT);
        Driver.waitState(4);
        Driver.waitFor("the menu tune", () -> Engine.currentTune == 0);
        Driver.press(Driver.FIRE);
        Driver.waitView(100);
        // From the mode menu, two FIREs start a game at view 105 before play at view 102. The tune
        // must already be off at view 105.
        Driver.press(Driver.FIRE, Driver.FIRE);
        Driver.waitView(105);
        assertEquals("a game starts silent", -1, Engine.currentTune);
        Driver.waitView(102);
        Driver.toMainMenu();
        // Sound was left on, so the FIRE inside openOption(0) toggles it off and the test leaves
        // sound as it found it.
        openOption(0);
        assertFalse(GameCanvas.soundOn);
        Driver.press(Driver.RIGHT_SOFT);
    }

    @Test
    public void helpAboutAndTutorialPagesScrollAndGoBack() {
        Driver.toMainMenu();
        Driver.press(Driver.DOWN, Driver.DOWN, Driver.FIRE);
        Driver.waitState(11);
        TextPage help = (TextPage) Driver.controller().currentMenu;
        // Each DOWN scrolls the help text by one line and each UP by one line back.
        Driver.press(Driver.DOWN, Driver.DOWN);
        assertEquals(2, help.scrollOffset);
        Driver.press(Driver.UP);
        assertEquals(1, help.scrollOffset);
        Driver.press(Driver.RIGHT_SOFT);
        Driver.waitState(4);

        Driver.press(Driver.DOWN, Driver.DOWN, Driver.DOWN, Driver.DOWN, Driver.FIRE);
        Driver.waitState(10);
        // The about page keeps its texts in a private field, read by reflection. The second text
        // must contain "1.0.0" after its first character.
        assertTrue(((String[]) Driver.field(Driver.controller().currentMenu, "texts"))[1].indexOf("1.0.0") > 0);
        Driver.press(Driver.RIGHT_SOFT);
        Driver.waitState(4);

        // Row 3 opens the tutorial list at state 53. Its third entry opens page "tt20" at state
        // 51, and each RIGHT_SOFT goes back one level.
        Driver.press(Driver.DOWN, Driver.DOWN, Driver.DOWN, Driver.FIRE);
        Driver.waitState(53);
        Driver.press(Driver.DOWN, Driver.DOWN, Driver.FIRE);
        Driver.waitState(51);
        assertEquals("tt20", Driver.controller().currentMenu.name);
        Driver.press(Driver.RIGHT_SOFT);
        Driver.waitState(53);
        Driver.press(Driver.RIGHT_SOFT);
        Driver.waitState(4);
    }

    @Test
    public void optionsSetAssistThemeAndReset() {
        Driver.toMainMenu();
        // The FIRE that ends openOption toggles the assist row, which is off afterwards.
        openOption(1);
        assertFalse(SudokuScreen.highlightOn);
        assertEquals("Assist: Off", menu().getItemValue(1));

        // An unlocked theme is taken, a locked one is not; the last place is random.
        GameConfig.completedMaps[2] = 1;
        // Theme 2 is marked unlocked first; the next row then opens the theme picker at view 112.
        Driver.press(Driver.DOWN, Driver.FIRE);
        Driver.waitView(112);
        // One step right lands on a refused entry and leaves the controller in state 30. A second
        // step reaches theme 2, which is applied and stored at byte 8 of the "Menu" record.
        Driver.press(Driver.RIGHT, Driver.LEFT_SOFT);
        assertEquals("locked", 30, Driver.controller().state);
        Driver.press(Driver.RIGHT, Driver.LEFT_SOFT);
        Driver.waitState(14);
        assertEquals(2, SudokuScreen.themeIndex);
        assertFalse(GameScreen.randomTheme);
        assertEquals("saved", 2, GameCanvas.loadRecord("Menu")[8]);
        Driver.press(Driver.DOWN, Driver.DOWN, Driver.FIRE);
        Driver.waitView(112);
        // Three steps left from theme 2 wrap to the random place. A random pick must be an
        // unlocked theme, here 0 or 2.
        Driver.press(Driver.LEFT, Driver.LEFT, Driver.LEFT, Driver.FIRE);
        Driver.waitState(14);
        assertTrue(GameScreen.randomTheme);
        assertTrue(SudokuScreen.themeIndex == 0 || SudokuScreen.themeIndex == 2);

        // Nonzero values are planted so the reset's effect on coins, stats, unlocks and the saved
        // game can be seen.
        GameConfig.savedCoins = 77;
        GameConfig.stats[4][2] = 12;
        GameConfig.hasSavedGame = 1;
        // The reset row asks for confirmation. RIGHT_SOFT cancels and the coins stay at 77;
        // LEFT_SOFT confirms, restores 30 coins, zeroes the rest and turns assist back on.
        Driver.press(Driver.DOWN, Driver.DOWN, Driver.DOWN, Driver.FIRE, Driver.RIGHT_SOFT);
        assertEquals("cancelled", 77, GameConfig.savedCoins);
        Driver.press(Driver.FIRE, Driver.LEFT_SOFT);
        assertEquals(30, GameConfig.savedCoins);
        assertEquals(0, GameConfig.stats[4][2]);
        assertEquals(0, GameConfig.completedMaps[2]);
        assertEquals(0, GameConfig.hasSavedGame);
        assertTrue(SudokuScreen.highlightOn);
        Driver.press(Driver.RIGHT_SOFT);
        Driver.waitState(4);
    }
}
