/*
 * Runs the game's front-end sub-states: the menus (100, 101, 103, 104), a staged loading screen
 * (105), play (102), a scrollable statistics screen (107), a theme-unlock dialog (108) and a theme
 * picker (112). handleCommand takes menu commands, updateState does per-frame key handling and
 * timed work, and paintState draws, all switching on currentState. setState saves the previous
 * state, runs exit work for the old state and entry work for the new one, and only then assigns
 * currentState. The session object, the flags newGameChosen, continueGame and pendingSave, and
 * static fields of SudokuScreen and GameConfig carry choices from one state to the next.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class GameScreen {

	private GameController canvas;

	/**
	 * Null until entering state 105 creates it, and set back to null by leaveGame so the next load
	 * builds a fresh one.
	 */
	public SudokuScreen session;

	public static GameScreen instance;

	public int currentState;

	private int textY = 18;

	private int offsetX = 55;

	private int gap = 4;

	private int statsX = GameConfig.centerX;

	private int statsY;

	/**
	 * First wrapped statistics line shown; the scroll keys in state 107 keep it between 0 and
	 * totalLines - visibleLines.
	 */
	private int textOffset;

	private int maxLines;

	/**
	 * totalLines and visibleLines are recomputed by each paint of state 107, so the scroll limits
	 * in updateState use the counts from the last drawn frame.
	 */
	private int totalLines;

	private int visibleLines;

	private boolean pauseRequested;

	public static Animation[] menuIcons;

	private static Animation[] titleSprites;

	/**
	 * Theme picker cursor, from 0 to SpriteData.maxLevels, where the last position is the
	 * random-theme entry; static, so it outlives any one instance.
	 */
	private static int total = 0;

	private int difficultyIndex;

	/**
	 * Loading step counter for state 105, reset to 0 on entry and capped at 50.
	 */
	private int timer = 0;

	private int unlockedTheme;

	/**
	 * Set when state 107 opens an unlock dialog, and cleared on any state-107 frame where no
	 * handled key is held.
	 */
	public static boolean themeJustUnlocked = false;

	public GameScreen(GameController canvas) {
		// Centres five default-font lines vertically: with a 320-pixel screen and a 20-pixel font,
		// statsY = (320 - 100) / 2 = 110.
		statsY = (GameCanvas.screenHeight - FontUtil.getHeight(HudRenderer.getSlot(HudRenderer.SLOT_DEFAULT).fontId) * 5) / 2;
		textOffset = 0;
		maxLines = 5;
		totalLines = maxLines;
		visibleLines = maxLines;
		pauseRequested = false;
		instance = this;
		this.canvas = canvas;
		titleSprites = new Animation[2];
		titleSprites[0] = GameController.getSprite(8);
		titleSprites[1] = GameController.getSprite(8);
		GameController.getSprite(75);
	}

	/**
	 * States 100, 101, 106 and 108 do nothing here, and 103 and 104 fall to the default.
	 */
	protected final void updateState() {
		switch (currentState) {
			case 100 :
				return;
			case 101 :
				return;
			case 102 :
				session.update();
				// pauseRequested is set by requestPause and forces the jump to pause state 8 on the
				// next frame. The held key does the same only when the session screen is not 4 or
				// 5.
				if (pauseRequested || (session.screen != 4 && session.screen != 5 && GameCanvas.isKeyHeld(2048))) {
					pauseRequested = false;
					canvas.pauseSelection = 0;
					// Controller state 8 is entered with its first entry selected; the screen is
					// stopped and keys are cleared so the press does not carry into the pause
					// menu.
					GameController.instance.setState(8);
					GameCanvas.currentScreen.stop();
					GameCanvas.clearKeys();
					return;
				}
				return;
			case 105 : {
				// While a dialog is open, loading halts until handleDialogResult accepts an
				// answer.
				if (canvas.dialog != null && !handleDialogResult(canvas.dialog.getResult()))
					return;
				// loading is spread over several frames
				switch (timer) {
					case 0 :
						session.loadResources();
						break;
					case 15 :
						loadSelectionImages();
						GameController.instance.sceneSet.reset();
						GameController.instance.sceneSet.load();
						break;
					case 20 :
						session.startGame();
						break;
					case 30 :
						session.centerBoard();
						break;
					case 40 :
						canvas.currentMenu = null;
						break;
					default :
						break;
				}
				// Counts to 50 and stays there; each step above runs on a single frame because the
				// counter passes each value once per load.
				timer = ++timer > 50 ? 50 : timer;
				if (timer >= 50) {
					// pendingSave means "save and quit" was chosen from the stats screen or the
					// pause menu's main-menu entry. Loading is finished first, then the game is
					// saved and left, and control returns to controller state 4.
					if (pendingSave) {
						pendingSave = false;
						session.updateClock();
						continueGame = false;
						GameController.saveGame();
						leaveGame();
						GameController.instance.setState(4);
					} else
						setState(102);
				}
				return;
			}
			case 106 :
				return;

			case 107 :

				// Keys are cleared after each handled press, so one press moves one line or one
				// entry.
				if (GameCanvas.isKeyHeld(1)) {
					if (textOffset > 0)
						--textOffset;
					GameCanvas.clearKeys();
				}

				else if (GameCanvas.isKeyHeld(2)) {
					if (textOffset < totalLines - visibleLines)
						++textOffset;
					GameCanvas.clearKeys();
				}

				else if (GameCanvas.isKeyHeld(4)) {
					GameCanvas.clearKeys();
					// statsMode 0 cycles difficulty 0, 1, 2 with wrap-around; statsMode 1 cycles
					// modeIndex from 2 to modeNames.length - 1, so left from 2 goes to the last
					// mode.
					if (statsMode == 0) {
						if (difficultyIndex > 0)
							--difficultyIndex;
						else
							difficultyIndex = 2;
					}

					else if (modeIndex > 2)
						--modeIndex;
					else
						modeIndex = Strings.modeNames.length - 1;
				}

				else if (GameCanvas.isKeyHeld(8)) {
					GameCanvas.clearKeys();
					if (statsMode == 0) {
						if (difficultyIndex < 2)
							++difficultyIndex;
						else
							difficultyIndex = 0;
					}

					else if (modeIndex < Strings.modeNames.length - 1)
						++modeIndex;
					else
						modeIndex = 2;
				}

				else if (GameCanvas.isKeyHeld(2048)) {
					GameCanvas.clearKeys();
					// When the stats screen was opened from a menu, the back key returns to the
					// difficulty menu for mode 0 or to the second mode menu otherwise.
					if (newGameChosen) {
						if (SudokuScreen.gameMode == 0)
							setState(103);
						else
							setState(101);

					} else {

						// Only the first newly reached unlock is handled per press. Its flag is
						// set before the dialog so it is not offered again, and unlockedTheme
						// keeps the theme to take if confirmed.
						newGameChosen = false;
						// This path sets pendingSave, so the load ends in a save and a return to
						// the controller; the fire path below does not set it, so its load ends in
						// play.
						pendingSave = true;
						// An unlock needs slot i + 1 to lie below maxLevels, coins at or above
						// threshold i, and that slot still 0; for example, enough coins for
						// themeUnlockCoins[0] with completedMaps[1] == 0 unlocks theme 1.
						for (int i = 0; i < GameConfig.themeUnlockCoins.length; ++i)
							if (i + 1 < SpriteData.maxLevels && SudokuScreen.coins >= GameConfig.themeUnlockCoins[i] && GameConfig.completedMaps[i + 1] == 0) {
								setState(108);
								GameConfig.completedMaps[i + 1] = 1;
								unlockedTheme = i + 1;
								themeJustUnlocked = true;
								return;
							}
						setState(105);
					}
				}

				else if (!newGameChosen && GameCanvas.fireHeld()) {
					GameCanvas.clearKeys();
					for (int i = 0; i < GameConfig.themeUnlockCoins.length; ++i)
						if (i + 1 < SpriteData.maxLevels && SudokuScreen.coins >= GameConfig.themeUnlockCoins[i] && GameConfig.completedMaps[i + 1] == 0) {
							setState(108);
							GameConfig.completedMaps[i + 1] = 1;
							unlockedTheme = i + 1;
							themeJustUnlocked = true;
							return;
						}
					setState(105);
				}

				else
					themeJustUnlocked = false;

				// Maps the selection to a GameConfig.stats row. Mode 0 uses rows 0 to 2 by
				// difficulty, mode 1 uses rows 3 to 5, and mode m >= 2 uses row m + 4, e.g. mode 2
				// uses row 6.
				if (modeIndex == 0) {
					GameScreen.recordIndex = difficultyIndex;
					return;
				}
				if (modeIndex == 1) {
					GameScreen.recordIndex = 3 + difficultyIndex;
					return;
				}
				GameScreen.recordIndex = modeIndex + 4;
				return;

			case 108 :
				return;
			case 112 :
				// Any of the three select keys picks the cursor entry. Progress is saved after
				// every pick, even on a locked entry, which leaves the state unchanged.
				if (GameCanvas.isKeyHeld(1024) || GameCanvas.isKeyHeld(256) || GameCanvas.isKeyHeld(8388608)) {
					GameCanvas.clearKeys();
					// Positions 0 to completedMaps.length - 1 pick a specific theme. Any position
					// past that picks a random one.
					if (total < GameConfig.completedMaps.length) {
						if (GameConfig.completedMaps[total] == GameConfig.unlockedFlag) {
							GameController.instance.setState(14);
							SudokuScreen.themeIndex = total;
							// Indices of 5 and above wrap; for example, 7 becomes 2.
							if (SudokuScreen.themeIndex >= 5)
								SudokuScreen.themeIndex %= 5;
						}
						randomTheme = false;
					} else {
						randomTheme = true;
						GameController.instance.setState(14);
						// The loop ends only after drawing an index whose completedMaps entry is
						// nonzero, so at least one such entry must exist among the indices drawn.
						do
							SudokuScreen.themeIndex = TileRenderer.randomInt(0, 5);
						while (GameConfig.completedMaps[SudokuScreen.themeIndex] == 0);
					}
					GameCanvas.saveProgress();
					return;
				}
				// The back key leaves for controller state 14 without changing the theme.
				if (GameCanvas.isKeyHeld(2048)) {
					GameController.instance.setState(14);
					GameCanvas.clearKeys();
					return;
				}
				// The cursor wraps over maxLevels + 1 positions: left from 0 goes to maxLevels,
				// and right from maxLevels goes to 0.
				if (GameCanvas.isKeyHeld(4)) {
					GameCanvas.clearKeys();
					--total;
					if (total < 0)
						total = SpriteData.maxLevels;
					return;
				}
				if (GameCanvas.isKeyHeld(8)) {
					GameCanvas.clearKeys();
					++total;
					if (total > SpriteData.maxLevels)
						total = 0;
					return;
				}
				return;

			default :
				return;
		}
	}

	/**
	 * Mode 0 returns to the first menu and the other modes to the second; then the session's
	 * resources are freed and the session is dropped.
	 */
	public final void leaveGame() {
		if (SudokuScreen.gameMode == 0)
			setState(100);
		else
			setState(101);
		SudokuScreen.releaseResources();
		session = null;
	}

	/**
	 * Menu states delegate drawing to the current menu, and play delegates to the session.
	 */
	protected final void paintState(Graphics graphics) {
		int seconds;
		int wrapWidth;
		int option;
		switch (currentState) {
			case 100 :
			case 103 :
			case 104 :
				canvas.currentMenu.paint(graphics);
				return;
			case 101 :
				canvas.currentMenu.paint(graphics);
				return;
			case 102 :
				session.paint(graphics);
				return;
			case 105 :
				if (timer >= 100) {
					if (GameController.instance.frameCount % 4 < 2) {
						String[] strings;
						if ((strings = GameController.wrapText(Strings.pressAnyKeyLabel, GameCanvas.screenWidth - 10, HudRenderer.SLOT_DEFAULT)).length <= 1)
							HudRenderer.getSlot(HudRenderer.SLOT_DEFAULT).drawCenteredLower(graphics, Strings.pressAnyKeyLabel, GameCanvas.screenHeight - FontUtil.getHeight(HudRenderer.getSlot(HudRenderer.SLOT_DEFAULT).fontId));
						else
							GameController.drawLines(strings, GameCanvas.screenWidth / 2, GameCanvas.screenHeight - FontUtil.getHeight(HudRenderer.getSlot(HudRenderer.SLOT_DEFAULT).fontId), 0, HudRenderer.SLOT_DEFAULT);
					}
				} else {
					int midY;
					HudRenderer.getSlot(HudRenderer.SLOT_DEFAULT).drawCenteredLower(graphics, Strings.loadingLabel, (midY = GameCanvas.screenHeight >> 1) - FontUtil.getHeight(HudRenderer.getSlot(HudRenderer.SLOT_DEFAULT).fontId) - 10);
					// The bar value is twice the step count, so it reaches 100 when loading ends
					// at step 50; step 25 gives 50.
					HudRenderer.drawProgressBar(graphics, timer << 1, midY);
				}
				return;
			case 106 :
				return;
			case 107 :
				if (!newGameChosen) {
					HudRenderer.drawSoftKeys(graphics, "OK", "MENU");
					HudRenderer.drawSoftKeyBar(graphics, 0, 1, false);
				} else
					HudRenderer.drawSoftKeys(graphics, "", "BACK");
				// Modes above 0 share the title of mode 1 and show their own name below it; mode 0
				// shows the difficulty instead.
				if (modeIndex > 0)
					drawTitle(graphics, Strings.modeNames[1]);
				else
					drawTitle(graphics, Strings.modeNames[modeIndex]);
				if (modeIndex > 0)
					HudRenderer.getSlot(HudRenderer.SLOT_UNSET).drawCentered(graphics, Strings.modeNames[modeIndex], textY);
				else
					HudRenderer.getSlot(HudRenderer.SLOT_UNSET).drawCentered(graphics, Strings.difficultyNames[difficultyIndex], textY);
				HudRenderer.drawArrowHorizontal(graphics, 0, GameConfig.centerX - offsetX, textY + gap);
				HudRenderer.drawArrowHorizontal(graphics, 1, GameConfig.centerX + offsetX, textY + gap);
				GameCanvas.clipToScreen(graphics);
				// Builds one '|'-separated string of label and value pairs, wraps it, then draws a
				// window of at most maxLines lines starting at textOffset.
				int textHeight = 0;
				wrapWidth = GameCanvas.screenWidth - 10;
				StringBuffer stringBuffer = new StringBuffer();
				// '|' marks a line break for wrapText
				for (option = 0; option < Strings.statLabels.length; ++option) {
					if (option != 0)
						if (option != 2 && option != 3)
							if (option == 0) {
								stringBuffer.append(new StringBuffer().append(Strings.statLabels[option]).append(GameConfig.stats[recordIndex][option]).append("|").append(Strings.cancelLabel).append("|").toString());
							} else if (option == 1 && GameConfig.stats[recordIndex][option] >= 99999) {
								stringBuffer.append(new StringBuffer().append(Strings.statLabels[option]).append("|99999|").toString());
							} else {
								stringBuffer.append(new StringBuffer().append(Strings.statLabels[option]).append("|").append(GameConfig.stats[recordIndex][option]).append("|").toString());
							}
						else {
							// entries 2 and 3 are times in seconds, shown as hh:mm:ss
							seconds = GameConfig.stats[recordIndex][option];
							int[] parts = new int[3];
							// Example: 3725 seconds gives 1, 2 and 5, printed as 01:02:05, with a
							// leading zero for each part below 10.
							parts[2] = seconds % 60;
							parts[1] = seconds % 3600 / 60;
							parts[0] = seconds / 3600;
							StringBuffer stringBuffer2 = new StringBuffer();
							if (parts[0] < 10)
								stringBuffer2.append(0);
							stringBuffer2.append(parts[0]);
							stringBuffer2.append(":");
							if (parts[1] < 10)
								stringBuffer2.append(0);
							stringBuffer2.append(parts[1]);
							stringBuffer2.append(":");
							if (parts[2] < 10)
								stringBuffer2.append(0);
							stringBuffer2.append(parts[2]);
							stringBuffer.append(new StringBuffer().append(Strings.statLabels[option]).append("|").append(stringBuffer2.toString()).append("|").toString());
						}
				}
				String[] lines = HudRenderer.getSlot(HudRenderer.SLOT_DEFAULT).wrapText(new String(stringBuffer), wrapWidth);
				// The count of lines that fit below statsY while leaving two font heights plus 5
				// pixels at the bottom: with a 320-pixel screen, statsY 110 and a 20-pixel font,
				// (320 - 5 - 110 - 40) / 20 = 8.
				maxLines = (GameCanvas.screenHeight - 5 - statsY - (FontUtil.getHeight(HudRenderer.getSlot(HudRenderer.SLOT_DEFAULT).fontId) << 1)) / FontUtil.getHeight(HudRenderer.getSlot(HudRenderer.SLOT_DEFAULT).fontId);
				totalLines = lines.length;
				visibleLines = totalLines > maxLines ? maxLines : totalLines;
				for (int line = 0; line < visibleLines; ++line) {
					int lineIndex;
					if ((lineIndex = textOffset + line % visibleLines) < lines.length) {
						HudRenderer.getSlot(HudRenderer.SLOT_DEFAULT).drawTextXY(graphics, lines[lineIndex], statsX, statsY + textHeight);
						textHeight += HudRenderer.getSlot(HudRenderer.SLOT_DEFAULT).wrapText(lines[line], wrapWidth).length * FontUtil.getHeight(HudRenderer.getSlot(HudRenderer.SLOT_DEFAULT).fontId);
						textHeight += 2;
					}
				}
				// The up and down arrows appear just below the text, each only when there is more
				// to scroll in its direction.
				int arrowY = statsY + textHeight;
				if (textOffset > 0)
					HudRenderer.drawArrowVertical(graphics, 2, GameConfig.centerX - 25, arrowY);
				if (textOffset < totalLines - visibleLines)
					HudRenderer.drawArrowVertical(graphics, 3, GameConfig.centerX + 25, arrowY);
				return;
			case 108 :
				if (canvas.dialog != null)
					canvas.dialog.paint(graphics);
				return;
			case 112 :
				int halfHeight = GameCanvas.screenHeight >> 1;
				// The last position, maxLevels, is the random-theme entry. It shows the level
				// image and the random label instead of a theme name.
				if (total == SpriteData.maxLevels)
					randomThemeSprite.draw(graphics, GameConfig.centerX, GameConfig.centerY);
				int labelY = halfHeight + FontUtil.getHeight(HudRenderer.getSlot(HudRenderer.SLOT_DEFAULT).fontId);
				if (total == SpriteData.maxLevels)
					HudRenderer.getSlot(HudRenderer.SLOT_DEFAULT).drawCenteredLower(graphics, Strings.randomLabel, labelY);
				else {
					String label;
					if (GameConfig.completedMaps[total] == GameConfig.unlockedFlag)
						label = Strings.themeNames[total];
					else
						label = Strings.lockedLabel;
					HudRenderer.getSlot(HudRenderer.SLOT_DEFAULT).drawCenteredLower(graphics, label, labelY);
				}
				// The select soft key is drawn when the cursor equals completedMaps.length or sits
				// on an unlocked theme; the back key is always drawn.
				if (total == GameConfig.completedMaps.length)
					HudRenderer.drawSoftKeyBar(graphics, 0, -1, false);
				else if (GameConfig.completedMaps[total] == GameConfig.unlockedFlag)
					HudRenderer.drawSoftKeyBar(graphics, 0, -1, false);
				HudRenderer.drawSoftKeyBar(graphics, -1, 1, false);
				HudRenderer.drawArrowHorizontal(graphics, 0, GameConfig.centerX - 40, 28);
				// Shows the one-based cursor position over the count that includes the random
				// entry; cursor 0 with maxLevels 5 reads 1/6.
				HudRenderer.getSlot(GameConfig.defaultSlot).drawTextXY(graphics, new StringBuffer().append(total + 1).append("/").append(SpriteData.maxLevels + 1).toString(), GameConfig.centerX, 35);
				HudRenderer.drawArrowHorizontal(graphics, 1, GameConfig.centerX + 40, 28);
				return;
			default :
				return;
		}
	}

	public final void paintSelected(Graphics graphics) {
		drawTitle(graphics, Strings.modeNames[modeIndex]);
	}

	public final void setState(int state) {
		// Menu states 100, 101 and 103 start music, and every change resets the frame delay to the
		// configured speed.
		if (state == 103 || state == 101 || state == 100)
			GameCanvas.instance.playMusic(0, -1);
		// Keeps the state being left, so a declined new-game dialog can step back to it.
		previousState = currentState;
		GameCanvas.frameDelay = GameConfig.speed;
		// Leaving the theme screen frees the two scene entries loaded when it was entered; leaving
		// play holds the demo allowance.
		switch (currentState) {
			case 102 :
				GameCanvas.currentScreen.stop();
				break;
			case 112 :
				GameController.instance.sceneSet.release(149);
				GameController.instance.sceneSet.release(150);
				System.gc();
				break;
			default :
				break;
		}
		switch (state) {
			case 100 :
				if (GameConfig.hasSavedGame == 1)
					canvas.currentMenu = GameController.createMenu("modeMenu2");
				else
					canvas.currentMenu = GameController.createMenu("modeMenu");
				break;
			case 101 :
				canvas.currentMenu = GameController.createMenu("sdpModeMenu");
				break;
			case 102 :
				GameCanvas.stopMusic();
				break;
			case 103 :
				canvas.currentMenu = GameController.createMenu("difficultyMenu");
				break;
			case 105 :
				GameCanvas.stopMusic();
				// The prompt appears only for a new game while a saved game exists; otherwise
				// loading restarts at step 0 and a session is created if none exists.
				if (continueGame || !newGameChosen || GameConfig.hasSavedGame != 1) {
					timer = 0;
					if (session == null)
						session = new SudokuScreen();
				} else
					canvas.dialog = (Dialog) GameController.createMenu("cfmNewGame");
				break;
			case 107 :
				canvas.currentMenu = null;
				// The stats screen starts on the session's current mode and slot; callers may
				// overwrite both after this call.
				modeIndex = SudokuScreen.gameMode;
				difficultyIndex = SudokuScreen.slot;
				break;
			case 108 :
				// Frees the session's resources before the unlock prompt opens.
				SudokuScreen.releaseResources();
				canvas.dialog = (Dialog) GameController.createMenu("cfmThemeUnlock");
				break;
			case 112 :
				// The picker opens on the current theme, or on the random entry if random was last
				// chosen; sprites 149 and 150 fetched here are released when leaving 112.
				total = SudokuScreen.themeIndex;
				if (GameScreen.randomTheme)
					total = SpriteData.maxLevels;
				randomThemeSprite = GameController.getSprite(149);
				GameController.getSprite(150);
				GameController.instance.sceneSet.reset();
				GameController.instance.sceneSet.load();
				canvas.currentMenu = null;
				break;
			default :
				break;
		}
		// Assigned last, so the exit switch sees the old state and the entry code still reads it
		// as currentState.
		currentState = state;
	}

	protected final void handleCommand(String command) {
		if (command == null)
			return;
		switch (currentState) {
			case 100 :
				// Every command except cmd_c clears continueGame and copies the selected row into
				// gameMode, CANCEL included. cmd_c restores the saved mode and difficulty only
				// after setState(105) has run.
				if (command.equals("cmd_c")) {
					continueGame = true;
					setState(105);
					SudokuScreen.gameMode = GameConfig.savedMode;
					SudokuScreen.slot = GameConfig.savedDifficulty;
				} else {
					continueGame = false;
					SudokuScreen.gameMode = ((OptionMenu) canvas.currentMenu).getSelectedIndex();
				}
				if (command.equals("cmd_qp")) {
					setState(103);
					return;
				}
				if (command.equals("cmd_dp")) {
					setState(101);
					return;
				}
				if (command.equals("CANCEL"))
					canvas.setState(4);
				return;
			case 101 :
				if (command.equals("cmd_one")) {
					newGameChosen = true;
					// Rows of the second menu map to modes 2 and up, so row 1 is mode 3; these
					// match the stats rows used for modes 2 and above.
					SudokuScreen.gameMode = 2 + ((OptionMenu) canvas.currentMenu).getSelectedIndex();
					setState(105);
					return;
				}
				if (command.equals("cmd_two")) {
					setState(107);
					newGameChosen = true;
					// setState(107) loaded modeIndex from the session mode, so it is forced to 2
					// afterwards to start browsing at this menu's first mode.
					statsMode = 1;
					modeIndex = 2;
					return;
				}
				if (command.equals("CANCEL")) {
					setState(100);
					return;
				}
				return;
			case 103 :
				if (command.equals("cmd_one")) {
					SudokuScreen.slot = ((OptionMenu) canvas.currentMenu).getSelectedIndex();
					newGameChosen = true;
					setState(105);
					return;
				}
				if (command.equals("cmd_two")) {
					setState(107);
					newGameChosen = true;
					// statsMode 0 makes the left and right keys browse difficulties.
					statsMode = 0;
					return;
				}
				if (command.equals("CANCEL") && SudokuScreen.gameMode == 0)
					setState(100);
				return;
			case 104 :
				if (command.equals("cmd")) {
					// The selected row goes into both previousState and selectedIndex before
					// loading starts.
					previousState = (selectedIndex = ((OptionMenu) canvas.currentMenu).getSelectedIndex());
					setState(105);
					return;
				}
				if (command.equals("CANCEL"))
					setState(100);
				return;
			default :
				return;
		}
	}

	/**
	 * Returns true once it has consumed the answer and cleared the dialog, unless the new game was
	 * cancelled. Returning false ends the frame's load step: it waits, or the state has left 105.
	 */
	public final boolean handleDialogResult(String string) {
		if (string != null && canvas.dialog.name.equals("cfmThemeUnlock")) {
			if (string.equals("OK")) {
				// Both answers go on to loading; only OK switches to the unlocked theme, wrapped
				// into 0 to 4.
				setState(105);
				SudokuScreen.themeIndex = unlockedTheme;
				if (SudokuScreen.themeIndex >= 5)
					SudokuScreen.themeIndex %= 5;
			} else
				setState(105);
			canvas.dialog = null;
			return true;
		}
		if (string != null && canvas.dialog.name.equals("cfmNewGame")) {
			if (string.equals("OK")) {
				// OK restarts the loading steps; any other answer returns to the state that was
				// left.
				timer = 0;
				if (session == null)
					session = new SudokuScreen();
			} else
				setState(previousState);
			canvas.dialog = null;
			return string.equals("OK");
		}

		return false;
	}

	/**
	 * Reopens the first menu only when the controller's previous state was 4.
	 */
	protected final void onReturn() {
		if (GameController.instance.previousState == 4)
			setState(100);
	}

	private int previousState;

	public int modeIndex;

	private int selectedIndex;

	public static int recordIndex;

	public boolean continueGame;

	public boolean newGameChosen;

	private Animation randomThemeSprite;

	public int statsMode;

	public boolean pendingSave = false;

	/**
	 * Draws the banner sprite at top centre with the text at y 2; titleSprites must already have
	 * been filled by the constructor.
	 */
	public static final void drawTitle(Graphics graphics, String string) {
		titleSprites[0].draw(graphics, GameCanvas.screenWidth / 2, 0);
		HudRenderer.getSlot(HudRenderer.SLOT_UNSET).drawCentered(graphics, string, 2);
	}

	/**
	 * Fills seven icons from the controller's scene set, with entries 3 and 4 sharing one
	 * animation; loading calls this at step 15.
	 */
	public static void loadSelectionImages() {
		menuIcons = new Animation[7];
		menuIcons[0] = GameController.instance.sceneSet.getAnimation(4);
		menuIcons[1] = GameController.instance.sceneSet.getAnimation(5);
		menuIcons[2] = GameController.instance.sceneSet.getAnimation(74);
		menuIcons[3] = GameController.instance.sceneSet.getAnimation(66);
		menuIcons[4] = GameController.instance.sceneSet.getAnimation(66);
		menuIcons[5] = GameController.instance.sceneSet.getAnimation(91);
		menuIcons[6] = GameController.instance.sceneSet.getAnimation(6);
	}

	/**
	 * Set when the picker's last entry is chosen; setState(112) then reopens the picker on that
	 * entry.
	 */
	public static boolean randomTheme = false;

	/**
	 * Switches the controller to state 30 before this screen enters the theme picker.
	 */
	protected final void enterThemeScreen() {
		GameController.instance.setState(30);
		setState(112);
	}

	/**
	 * Acts only while playing with a session: it stops the session timer and the screen, and
	 * leaves the state change to the next updateState.
	 */
	public final void requestPause() {
		if (session == null || currentState != 102)
			return;
		session.timer.stop();
		GameCanvas.currentScreen.stop();
		pauseRequested = true;
	}
}
