/*
 * Plays a short game, leaves it through the pause menu, its confirmation dialogs and hiding the
 * app, then checks what is saved and what Continue restores. Each test reaches play at view 102
 * through Driver.newGame. State 8 is the pause menu and state 30 is play. The saved fields are
 * read directly from GameConfig.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The pause menu and its confirmations, leaving the app during play, and Continue.
 */
public class PauseTest {
    /**
     * The cast holds only while an option list is the current menu.
     */
    static OptionMenu menu() {
        return (OptionMenu) Driver.controller().currentMenu;
    }

    @Test
    public void pauseMenuConfirmationsSaveAndContinueResumes() {
        Driver.toMainMenu();
        Driver.newGame(0, 2);
        // An empty cell gets a 6 so the save can be checked cell by cell. The clock is set to 200
        // seconds so the saved time has a known lower bound.
        int[] cell = PlayTest.moveToCell(true);
        Driver.press('6');
        Driver.session().timer.setTime(200);
        Driver.sleep(300);

        Driver.press(Driver.RIGHT_SOFT);
        Driver.waitState(8);
        assertEquals("pauseMenuNoSound", menu().name);
        Driver.press(Driver.DOWN, Driver.FIRE);
        Driver.waitState(11);
        Driver.press(Driver.RIGHT_SOFT);
        Driver.waitState(8);
        // After help, the pause menu keeps row 1 selected instead of returning to row 0.
        assertEquals("the cursor comes back to help", 1, menu().getSelectedIndex());
        Driver.press(Driver.UP, Driver.FIRE);
        Driver.waitState(30);
        Driver.waitView(102);

        // Main menu, confirmed: the game is saved and the main menu shown; Continue resumes it.
        Driver.press(Driver.RIGHT_SOFT, Driver.DOWN, Driver.DOWN, Driver.FIRE);
        assertEquals("cfmQuit", Driver.controller().dialog.name);
        // LEFT_SOFT confirms. The save must hold the 6 and difficulty 2 by the time the main menu
        // (state 4) shows.
        Driver.press(Driver.LEFT_SOFT);
        Driver.waitState(4);
        assertEquals(6, GameConfig.boardSavedValues[cell[0]][cell[1]]);
        assertEquals(2, GameConfig.savedDifficulty);
        Driver.press(Driver.FIRE);
        Driver.waitView(100);
        // The third mode-menu row continues the saved game.
        Driver.press(Driver.DOWN, Driver.DOWN, Driver.FIRE);
        Driver.waitView(102);

        // Quit to the mode menu, cancelled then confirmed.
        Driver.press(Driver.RIGHT_SOFT, Driver.DOWN, Driver.DOWN, Driver.DOWN, Driver.FIRE, Driver.RIGHT_SOFT);
        Driver.waitState(8);
        Driver.press(Driver.FIRE, Driver.LEFT_SOFT);
        Driver.waitView(100);
        // The clock counts up, so a game started at 200 saves a time of at least 200.
        int savedTime = GameConfig.savedTime;
        assertTrue(savedTime >= 200);

        // A new game over the saved one, cancelled by a key that lands inside the loading frame
        // (the frame loop is held while the app is hidden): the difficulty menu stays.
        Driver.press(Driver.FIRE, Driver.FIRE);
        assertEquals("cfmNewGame", Driver.controller().dialog.name);
        // With the frame loop held, keyPressed and a hand-called updateState stand in for the
        // frames. The cancel must leave view 103 in place instead of starting a new game.
        GameCanvas.instance.hideNotify();
        Driver.sleep(300);
        GameCanvas.instance.keyPressed(Driver.RIGHT_SOFT);
        Driver.controller().gameView.updateState();
        assertEquals(103, Driver.controller().gameView.currentState);
        GameCanvas.instance.showNotify();
        Driver.press(Driver.RIGHT_SOFT);
        Driver.waitView(100);

        // Continue resumes mode, difficulty, the cells and the clock.
        Driver.press(Driver.DOWN, Driver.DOWN, Driver.FIRE);
        Driver.waitView(102);
        assertEquals(0, SudokuScreen.gameMode);
        assertEquals(2, SudokuScreen.slot);
        assertEquals(6, Driver.board().savedValues[cell[0]][cell[1]]);
        // The solution is compared with board file 1 of level 2, the level matching the saved
        // difficulty.
        assertArrayEquals(new BoardLoader().loadBoard(2, 1)[3], Driver.board().solution[3]);
        // Resuming must not put the clock below the saved time.
        assertTrue(Driver.session().timer.getRemaining() >= savedTime);
    }

    @Test
    public void leavingTheAppDuringPlayPausesTheGame() {
        Driver.toMainMenu();
        Driver.newGame(0, 0);
        // The app stays hidden for 300 ms first so the clock has stopped before it is read. It
        // must not move in the next 1.5 seconds, and on return the pause menu (state 8) shows.
        GameCanvas.instance.hideNotify();
        Driver.sleep(300);
        int time = Driver.session().timer.getRemaining();
        Driver.sleep(1500);
        GameCanvas.instance.showNotify();
        Driver.waitState(8);
        assertEquals("the clock stood still", time, Driver.session().timer.getRemaining());
        Driver.press(Driver.FIRE);
        Driver.waitState(30);
    }

    @Test
    public void cheatsTypedOnTheAboutPageSolveAndPay() {
        Driver.toMainMenu();
        Driver.press(Driver.DOWN, Driver.DOWN, Driver.DOWN, Driver.DOWN, Driver.FIRE);
        Driver.waitState(10);
        // Typed on the about page (state 10), this key sequence enables cheats.
        Driver.press('#', '5', '6', '*');
        assertTrue(GameCanvas.cheatsEnabled);
        Driver.press(Driver.RIGHT_SOFT);
        Driver.newGame(0, 0);
        int coins = SudokuScreen.coins;
        // With cheats on, 0 then 2 adds 10 coins, and 0 then 1 solves the board.
        Driver.press('0', '2');
        assertEquals(coins + 10, SudokuScreen.coins);
        Driver.press('0', '1');
        Driver.waitFor("the solved screen", () -> Driver.session().screen == 4);
        // The check presses FIRE on each poll, so every page between the solved screen and stats
        // view 107 is passed.
        Driver.waitFor("the stats screen", () -> {
            Driver.press(Driver.FIRE);
            return Driver.controller().gameView.currentState == 107;
        });
        // MENU; the theme unlock the coins reached is declined.
        Driver.press(Driver.RIGHT_SOFT, Driver.RIGHT_SOFT);
        Driver.waitState(4);
    }
}
