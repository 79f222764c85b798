package unnamed;

import static org.junit.Assert.assertTrue;

import org.microemu.app.Headless;

/**
 * Starts the MIDlet once per test JVM in MicroEmulator's headless mode (surefire forks a JVM per
 * test class) and drives it by key codes, as a player's phone would.
 */
final class Driver {
    static final int LEFT_SOFT = -6, RIGHT_SOFT = -7, UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5;

    static void start() {
        if (GameCanvas.instance == null) {
            Headless.main(new String[] {"--propertiesjad", "sudoku.jad", "--appclassloader", "system", "main.GameMIDlet"});
        }
    }

    interface Condition {
        boolean holds();
    }

    static void waitFor(String what, Condition condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.holds()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            sleep(20);
        }
    }

    static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    static GameController controller() {
        return GameController.instance;
    }

    /**
     * Presses each key, waits (up to a second) until the game has taken it, then two frames.
     */
    static void press(int... keys) {
        for (int key : keys) {
            GameCanvas.instance.keyPressed(key);
            long end = System.currentTimeMillis() + 1000;
            while (GameCanvas.anyKeyHeld() && System.currentTimeMillis() < end) {
                sleep(10);
            }
            sleep(2 * GameCanvas.frameDelay + 50);
        }
    }

    static void waitState(int state) {
        waitFor("controller state " + state, () -> controller() != null && controller().state == state);
    }

    static void waitView(int state) {
        waitFor("game view state " + state, () -> controller().gameView != null && controller().gameView.currentState == state);
    }

    /**
     * Reads a private field of the game, as the screens keep most of their state private.
     */
    static Object field(Object owner, String name) {
        try {
            java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static SudokuScreen session() {
        return controller().gameView.session;
    }

    static Board board() {
        return (Board) field(session(), "board");
    }

    /**
     * Main menu, Play, then the mode menu row and, for classic, the difficulty row; waits for the
     * board.
     */
    static void newGame(int modeRow, int row) {
        waitState(4);
        press(FIRE);
        waitView(100);
        for (int i = 0; i < modeRow; i++) {
            press(DOWN);
        }
        press(FIRE);
        waitView(modeRow == 0 ? 103 : 101);
        for (int i = 0; i < row; i++) {
            press(DOWN);
        }
        press(FIRE);
        if (controller().dialog != null) {
            press(LEFT_SOFT);
        }
        waitView(102);
    }

    /**
     * From a fresh start: language menu (first language), sound off, title, main menu.
     */
    static void toMainMenu() {
        if (controller() != null && controller().state == 30 && controller().gameView.currentState == 102) {
            // From play: pause, quit to the mode or variants menu (confirmed).
            press(RIGHT_SOFT);
            waitState(8);
            press(DOWN, DOWN, DOWN, FIRE, LEFT_SOFT);
            waitFor("the mode menu", () -> controller().gameView.currentState == 100 || controller().gameView.currentState == 101);
        }
        while (controller() != null && controller().state == 30) {
            press(RIGHT_SOFT);
        }
        if (controller() != null && controller().state == 4) {
            return;
        }
        start();
        waitState(0);
        press(FIRE);
        waitState(1);
        press(RIGHT_SOFT);
        waitState(22);
        press(FIRE);
        waitState(4);
    }
}
