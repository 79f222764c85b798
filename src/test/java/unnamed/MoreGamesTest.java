package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Test;
import org.microemu.app.ui.Message;

/**
 * More games hands the portal URL from /lang to platformRequest and quits.
 */
public class MoreGamesTest {
    @Test
    public void moreGamesOpensThePortalAndQuits() {
        Driver.toMainMenu();
        // The headless emulator reports each platformRequest as an info message naming the URL.
        final Vector messages = new Vector();
        Message.addListener((level, title, text, error) -> messages.addElement(text));
        assertTrue(GameCanvas.portalAvailable);
        assertEquals("http://localhost/", GameCanvas.portalUrl);
        Driver.press(Driver.UP, Driver.UP, Driver.FIRE);
        assertEquals("", Driver.controller().dialog.text);
        Driver.press(Driver.LEFT_SOFT);
        Driver.waitFor("the MIDlet to end", () -> (Boolean) Driver.field(GameCanvas.instance, "quit"));
        Driver.waitFor("the portal URL request",
                () -> messages.contains("MIDlet requests that the device handle the following URL: http://localhost/"));
    }
}
