package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * More games hands the portal URL from /lang to platformRequest and quits.
 */
public class MoreGamesTest {
    @Test
    public void moreGamesOpensThePortalAndQuits() {
        Driver.toMainMenu();
        assertTrue(GameCanvas.portalAvailable);
        assertEquals("http://localhost/", GameCanvas.portalUrl);
        Driver.press(Driver.UP, Driver.UP, Driver.FIRE);
        assertEquals("", Driver.controller().dialog.text);
        Driver.press(Driver.LEFT_SOFT);
        Driver.waitFor("the MIDlet to end", () -> (Boolean) Driver.field(GameCanvas.instance, "quit"));
        assertTrue(GameCanvas.urlOpened || Engine.screenId == -1);
    }
}
