/*
 * Follows a fresh start through the language choice (state 0) and the sound question (state 1) to
 * the main menu (state 4), picking German and declining sound.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest {
    @Test
    public void startReachesMainMenuThroughLanguageAndSoundQuestion() {
        Driver.start();
        // Leaving the app while it loads, before the demo timer exists.
        GameCanvas.instance.hideNotify();
        GameCanvas.instance.showNotify();
        Driver.waitState(2);
        assertEquals(2, GameCanvas.languageCount);
        assertTrue(Strings.loaded);
        Driver.waitState(0);
        Driver.press(Driver.DOWN, Driver.FIRE);
        Driver.waitState(1);
        assertEquals(1, GameCanvas.languageIndex);
        assertEquals("Ton einschalten?", ((Dialog) Driver.controller().currentMenu).text);
        // RIGHT_SOFT declines sound and leads to state 22; FIRE there reaches the main menu.
        Driver.press(Driver.RIGHT_SOFT);
        Driver.waitState(22);
        assertFalse(GameCanvas.soundOn);
        Driver.press(Driver.FIRE);
        Driver.waitState(4);
        assertEquals("mainMenu2", Driver.controller().currentMenu.name);
        GameCanvas.instance.hideNotify();
        // Hiding the app sets its private paused flag.
        assertTrue("leaving the app again pauses it", (Boolean) Driver.field(GameCanvas.instance, "paused"));
        GameCanvas.instance.showNotify();
    }
}
