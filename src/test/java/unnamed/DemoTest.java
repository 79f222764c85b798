/*
 * Plays through the demo allowance: demoMode is set before the MIDlet starts, then the private
 * remainingMillis of the current screen must stay at 300000 ms in the menus, fall during play and
 * hold while paused. The allowance is then forced down to 1000 ms, which should open the
 * tfDemoExit menu with a 00:00 status; the left soft key must then make the canvas quit.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * With the demo key the allowance runs down during play only and, once spent, ends play with the
 * demo-over page. Demo mode is switched on for this test JVM alone.
 */
public class DemoTest {
    static long remaining() {
        // Driver.field looks the field up on the screen's own runtime class, so currentScreen is
        // expected to be a DemoTimer at each call.
        return (Long) Driver.field(GameCanvas.currentScreen, "remainingMillis");
    }

    @Test
    public void allowanceRunsDownWhilePlayingAndEndsPlay() throws Exception {
        // Set before Driver.start, which starts the MIDlet only once per JVM.
        GameCanvas.demoMode = true;
        Driver.start();
        Driver.waitState(0);
        Driver.press(Driver.FIRE);
        Driver.waitState(100);
        assertEquals("tfDemo", Driver.controller().currentMenu.name);
        // From the tfDemo notice (state 100), the left soft key leads on to state 1; right soft
        // and fire then follow the same path as Driver.toMainMenu.
        Driver.press(Driver.LEFT_SOFT);
        Driver.waitState(1);
        Driver.press(Driver.RIGHT_SOFT);
        Driver.waitState(22);
        Driver.press(Driver.FIRE);
        Driver.waitState(4);
        Driver.sleep(1000);
        assertEquals("menus do not count", 300000, remaining());

        Driver.newGame(0, 0);
        Driver.sleep(1000);
        long playing = remaining();
        assertTrue(playing < 300000);
        Driver.press(Driver.RIGHT_SOFT);
        Driver.waitState(8);
        long paused = remaining();
        Driver.sleep(1500);
        assertEquals("the pause does not count", paused, remaining());
        Driver.press(Driver.FIRE);
        Driver.waitState(30);

        java.lang.reflect.Field field = DemoTimer.class.getDeclaredField("remainingMillis");
        field.setAccessible(true);
        // With 1000 ms left, about a second more of play spends the allowance, and state 101 is
        // awaited.
        field.setLong(GameCanvas.currentScreen, 1000);
        Driver.waitState(101);
        assertEquals("tfDemoExit", Driver.controller().currentMenu.name);
        assertEquals("00:00", GameCanvas.currentScreen.getStatusText());
        Driver.press(Driver.LEFT_SOFT);
        Driver.waitFor("the MIDlet to end", () -> (Boolean) Driver.field(GameCanvas.instance, "quit"));
    }
}
