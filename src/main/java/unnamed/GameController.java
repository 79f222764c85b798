/*
 * Runs the game's top-level screen flow as a state machine keyed by the int field state. The
 * constructor enters the loading state. Each frame, update() feeds keys to the open dialog and the
 * current menu, then acts on the command strings they return, and paint() draws the same state.
 * setState() builds each state's menu from the UI tables and records the state it left; several
 * states use that to decide where CANCEL goes. During play (state 30) both update and paint hand
 * off to the GameScreen. Progress lives in two record-store records that saveGame writes and
 * loadGame reads back in the same byte order, and a "Menu" record is read while loading.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * The constructor stores itself in instance, which the static helpers getSceneSet and getSprite
 * read, so those need a controller to have been built first.
 */
public final class GameController {
  public static GameController instance;

  /**
   * Created in loading step 20; paint dereferences it whenever a dialog is open.
   */
  public GameScreen gameView;

  /**
   * State the help page was opened from: CANCEL in help returns to pause (8) when this is 8 and to
   * the main menu (4) otherwise.
   */
  private int helpReturnState = -1;

  private int selectedIndex = 0;

  /**
   * Tutorial pages for gameMode, built on entering state 51 and cleared when CANCEL leaves it.
   */
  private DialogView[] menuItems;

  /**
   * Row chosen in the tutorial mode menu (state 53); it picks both the page count from
   * GameConfig.panelWeights and the page table names.
   */
  private int gameMode;

  /**
   * Current controller state; change it only through setState so previousState, frameCount, the
   * menu and the key state are reset together.
   */
  public int state;

  /**
   * State before the last setState call; states 0, 10 and 14 read it to decide where to go back.
   */
  int previousState = -1;

  /**
   * Frames since entering the current state; update increments it before handling input, and state
   * 2 uses it as a timeout.
   */
  public int frameCount;

  /**
   * Receives keys each frame; null in states whose setState case builds no menu, such as 2, 12, 22
   * and 30.
   */
  DialogView currentMenu;

  /**
   * Confirm box; while non-null it gets keys before currentMenu, and paint draws it instead of the
   * state's own screen.
   */
  public Dialog dialog;

  /**
   * Pause menu cursor, saved on every pause-menu command and restored when state 8 is entered
   * again.
   */
  int pauseSelection;

  /**
   * Sheet "a", loaded in step 8 and refilled (reset, then load) in step 40 and on entering the
   * tutorial.
   */
  SpriteSheet sceneSet;

  /**
   * Animation 2 of the sheet, played once in state 2; its slot is released on reaching the main
   * menu.
   */
  private Animation loadingSprite;

  /**
   * Animation 148, drawn in state 22 and also released at the main menu.
   */
  private Animation bannerSprite;

  /**
   * Loading progress; advanced by 2 per call, so only even switch cases ever run.
   */
  private int loadStep = 0;

  /**
   * 0 with neither key 1 nor key 2 held, otherwise the held key (1 wins when both are held); help
   * and tutorial repaint their buffers only when it is non-zero.
   */
  private int inputState = 0;

  /**
   * Icons and the logo image load before anything is drawn; setState(12) then starts loading,
   * which runs one step per update call.
   */
  public GameController() {
      instance = this;
      HudRenderer.loadIcons();
      HudRenderer.logoImage = TileRenderer.loadImage("image/5");
      setState(12);
  }

  /**
   * Finds the UI table whose label equals name by a linear scan of NamedTable.registry, with the
   * first match winning, then builds the view class chosen by its upperName: MENU, TEXTFIELD,
   * CONFIRMBOX or IMAGEMENU. The registry is filled in loading step 0, so no menu can be built
   * before that. The view is laid out before it is returned.
   */
  public static DialogView createMenu(String name) {
      NamedTable table = null;
      for (int i = 0; i < NamedTable.registry.size(); i++) {
          NamedTable entry = (NamedTable) NamedTable.registry.elementAt(i);
          if (entry.label.equals(name)) {
              table = entry;
              break;
          }
      }

    DialogView menu = null;
      if (table.upperName.equals("MENU")) {
      menu = new OptionMenu(table);
      } else {
          if (table.upperName.equals("TEXTFIELD")) {
              menu = new TextPage(table);
          } else {
              if (table.upperName.equals("CONFIRMBOX")) {
                  menu = new Dialog(table);
              } else {
                  if (table.upperName.equals("IMAGEMENU")) {
                      menu = new MenuList(table);
                  }
              }
          }
      }

    menu.layoutItems();
      return menu;
  }

  // Runs one loading step per call; returns true once all steps are done.
  private boolean advanceLoading() {
      // loadStep goes 0, 2, 4 and so on up to 48, so 25 calls finish loading. Steps without a case
      // still take a call, which spreads the work over frames and moves the progress bar. The
      // order matters: the table registry (step 0) comes before any createMenu, and the sheet
      // (step 8) before its animations (step 30).
      switch (loadStep) {
          case 0:
              GameCanvas.instance.readLanguageDefinition();
              byte[] data;
              // Six fields are read in a fixed order. If the record is short, the fields read
              // before the failure keep their new values and the rest keep their current ones.
              if ((data = GameCanvas.loadRecord("Menu")) != null) {
                  DataInputStream stream = new DataInputStream(new ByteArrayInputStream(data));

                  try {
                      GameCanvas.languageIndex = stream.readInt();
                      GameCanvas.languageChosen = stream.readBoolean();
                      SudokuScreen.themeIndex = stream.readInt();
                      SudokuScreen.variant = stream.readInt();
                      GameConfig.savedValue = stream.readInt();
                      GameScreen.randomTheme = stream.readBoolean();
                      stream.close();
                  } catch (IOException ex) {
                      ex.printStackTrace();
                  }
              }

              // Clamps a stored index beyond the available languages back to the first; index 3
              // with languageCount 2 becomes 0.
              if (GameCanvas.languageIndex >= GameCanvas.languageCount) {
                  GameCanvas.languageIndex = 0;
              }

              FontUtil.init(this.getClass());
              (TextPainter.instance = new TextPainter()).fontId = 0;
              // Must precede any createMenu call.
              NamedTable.registry = new ConfigReader().readEntries("/cfg/ui_tables.cfg");
              GameCanvas.currentScreen = new DemoTimer(GameCanvas.instance.midlet);
              break;
          case 2:
              Strings.load();
              break;
          case 6:
              // Resets first, so a missing or short record still leaves a full set of starting
              // values.
              loadGame(true);
              break;
          case 8:
              sceneSet = GameCanvas.loadSpriteSheet("a");
              break;
          case 10:
              HudRenderer.init();
              break;
          case 20:
              this.gameView = new GameScreen(this);
              break;
          case 30:
              this.loadingSprite = sceneSet.getAnimation(2);
              // Played once, so that isFinished can end state 2.
              this.loadingSprite.setLooping(false);
              this.bannerSprite = sceneSet.getAnimation(148);
              break;
          case 40:
              this.sceneSet.reset();
              this.sceneSet.load();
              break;
      }

      // Returns true on the call that moves loadStep from 48 to 50.
      this.loadStep += 2;
      return this.loadStep >= 50;
  }

  /**
   * Every transition clears frameCount and the current menu and calls GameCanvas.clearKeys; the
   * switch then builds the new state's menu and side effects. Calling it with the current state
   * rebuilds that state, which the options reset relies on.
   */
  public final void setState(int newState) {
      // Records the state being left, even when it equals newState.
      this.previousState = this.state;
      this.state = newState;
      this.frameCount = 0;
      this.currentMenu = null;
      GameCanvas.clearKeys();
      switch (this.state) {
          case 0:
              this.currentMenu = createMenu("languageMenu");
              break;
          case 1:
              this.currentMenu = createMenu("cfmSound");
              this.currentMenu.layoutItems();
              break;
          case 4:
              GameCanvas.instance.playMusic(0, -1);
              sceneSet.release(2);
              sceneSet.release(148);
              if (GameConfig.hasSavedGame != GameConfig.lastProgress) {
                  GameConfig.lastProgress = GameConfig.hasSavedGame;
              }

              // The main menu table is menuKeys[1] when the portal is available and menuKeys[0]
              // otherwise.
              this.currentMenu = createMenu(GameConfig.menuKeys[GameCanvas.portalAvailable ? 1 : 0]);
              MenuList menuList = (MenuList) this.currentMenu;
              menuList.wrapEnabled = true;
              menuList.resetFlags();
              break;
          case 8:
              // Entering pause stops the session timer.
              this.gameView.session.timer.stop();
              TileRenderer.resetDisplay();
              this.currentMenu = createMenu("pauseMenuNoSound");
              ((OptionMenu) this.currentMenu).setSelectedIndex(this.pauseSelection);
              break;
          case 10:
              this.currentMenu = createMenu("tfAbout");
              break;
          case 11:
              this.currentMenu = createMenu("tfHelpGame");
              // Help is drawn once into the HUD buffer; state 11 then paints that buffer and
              // redraws it only while key 1 or 2 is held.
              HudRenderer.drawSplash(HudRenderer.getBufferGraphics());
              this.currentMenu.paint(HudRenderer.getBufferGraphics());
              break;
          case 14:
              // The language entry appears only when more than one language exists. In the option
              // values, 0 means on and 1 means off.
              this.currentMenu = createMenu(GameCanvas.languageCount > 1 ? "optionMenuHaveLanguage" : "optionMenu");
              ((OptionMenu) this.currentMenu).setValue("cmd_sound", GameCanvas.soundOn ? 0 : 1);
              ((OptionMenu) this.currentMenu).setValue("cmd_assist", SudokuScreen.highlightOn ? 0 : 1);
              break;
          case 22:
              if (GameCanvas.soundOn) {
                  GameCanvas.instance.playMusic(0, -1);
              }

              GameCanvas.screenActive = true;
              break;
          case 30:
              this.gameView.onReturn();
              break;
          case 51:
              // One page per weight entry. Tables are named tt followed by the mode and the page,
              // so mode 1 page 0 is tt10.
              this.menuItems = new DialogView[GameConfig.panelWeights[this.gameMode]];

              for (int i = 0; i < this.menuItems.length; i++) {
                  this.menuItems[i] = createMenu(new StringBuffer().append("tt").append(this.gameMode).append(i).toString());
              }

              instance.sceneSet.reset();
              instance.sceneSet.load();
              this.selectedIndex = 0;
              this.currentMenu = this.menuItems[0];
              // Only the first page is sized and painted. With screenWidth 240 and an arrow height
              // of 8, contentWidth is 240 - ((8 + 4) << 1) = 216 and contentX is (240 - 216) >> 1
              // = 12, since + and - bind before shifts.
              DialogView menu = this.currentMenu;
              menu.headerHeight = GameConfig.centerY - 40;
              menu.contentWidth = GameCanvas.screenWidth - (HudRenderer.getArrowHeight() + 4 << 1);
              menu.contentX = GameCanvas.screenWidth - menu.contentWidth >> 1;
              menu.contentHeight = 80;
              this.currentMenu.layoutItems();
              HudRenderer.drawSplash(HudRenderer.getBufferGraphics());
              this.currentMenu.paint(HudRenderer.getBufferGraphics());
              break;
          case 53:
              this.currentMenu = createMenu("ttChooseGameMode");
              break;
          case 100:
              this.currentMenu = createMenu("tfDemo");
              break;
          case 101:
              GameCanvas.stopMusic();
              this.currentMenu = createMenu("tfDemoExit");
              break;
      }

  }

  /**
   * Handles one frame: records the held key, bumps frameCount, lets the dialog and then the
   * current menu consume keys, and acts on their results by state. A null result means nothing was
   * chosen this frame. Both views receive keys even while a dialog is open.
   */
  public final void update() {
      if (GameCanvas.isKeyHeld(1)) {
          inputState = 1;
      } else if (GameCanvas.isKeyHeld(2)) {
          inputState = 2;
      } else {
          inputState = 0;
      }

      frameCount++;
      String dialogResult = null;
      if (dialog != null) {
          dialogResult = dialog.handleKeyPress();
      }

      String command = null;
      if (currentMenu != null) {
          command = currentMenu.handleKeyPress();
      }

      // A setState call here takes effect from the next frame, because this frame's command has
      // already been read from the old menu.
      switch (state) {
          case 0:
              // CANCEL leaves only when the menu was opened from options; at startup it is
              // ignored, so a language must be picked.
              if (command != null) {
                  if (command.equals("CANCEL")) {
                      if (previousState == 14) {
                          setState(previousState);
                      }
                  } else {
                      // Reloads fonts and strings after languageIndex changes, the same calls
                      // loading makes after reading it.
                      GameCanvas.languageIndex = ((OptionMenu) currentMenu).selectedIndex;
                      GameCanvas.languageChosen = true;
                      FontUtil.init(this.getClass());
                      Strings.load();
                      // Goes back to options when opened from there, otherwise to the demo notice
                      // or the sound question.
                      setState(previousState == 14 ? 14 : GameCanvas.demoMode ? 100 : 1);
                  }
              }
              break;
          case 1:
              if (command != null) {
                  // Any answer other than CANCEL sets soundOn, while CANCEL keeps the loaded
                  // value. The tunes are loaded only when the flag ends up set.
                  if (!command.equals("CANCEL")) {
                      GameCanvas.soundOn = true;
                  }

                  if (GameCanvas.soundOn) {
                      GameCanvas.loadTunes();
                  }

                  setState(22);
              }
              break;
          case 2:
              this.loadingSprite.advance();
              // With frameRate 15 and a 20-frame animation, the screen moves on once the animation
              // has finished and frameCount passes 50, unless a key comes first.
              if (this.loadingSprite.isFinished()
                      && (GameCanvas.anyKeyHeld() || frameCount > (GameCanvas.frameRate << 1) + this.loadingSprite.getFrameCount())) {
                  // The language menu comes first only when no language choice is stored and more
                  // than one language exists.
                  // A demo shows its notice (state 100) before the sound question.
                  if (!GameCanvas.languageChosen && GameCanvas.languageCount > 1) {
                      setState(0);
                  } else {
                      setState(GameCanvas.demoMode ? 100 : 1);
                  }
              }
              break;
          case 4: {
              // Marks that the exit box consumed this frame, so its answer is not also read as a
              // menu command.
              boolean handled;
              if (dialogResult != null && this.dialog.name.equals("cfmExit")) {
                  // OK quits; any other answer closes the box.
                  if (dialogResult.equals("OK")) {
                      GameCanvas.instance.requestQuit();
                  } else {
                      this.dialog = null;
                  }

                  handled = true;
              } else {
                  handled = false;
              }

              if (!handled) {
                  if (command != null) {
                      if (command.equals("cmd_play")) {
                          setState(30);
                      } else if (command.equals("cmd_option")) {
                          setState(14);
                      } else if (command.equals("cmd_help")) {
                          this.helpReturnState = this.state;
                          setState(11);
                      } else if (command.equals("cmd_tutorial")) {
                          setState(53);
                      } else if (command.equals("cmd_about")) {
                          setState(10);
                      } else if (command.equals("cmd_exit") || command.equals("CANCEL")) {
                          // Exit and CANCEL both ask for confirmation instead of quitting.
                          this.dialog = (Dialog) createMenu("cfmExit");
                      } else if (command.equals("cmd_more_disney")) {
                          this.dialog = (Dialog) createMenu("cfmMoreGames");
                          // Blanks the confirm box text.
                          this.dialog.text = "";
                      }
                  }

                  // On OK the more-games box opens the portal and re-enters state 4, rebuilding
                  // the main menu; any answer closes the box.
                  if (dialogResult != null && this.dialog.name.equals("cfmMoreGames")) {
                      if (dialogResult.equals("OK")) {
                          GameCanvas.openPortal();
                          setState(4);
                      }

                      this.dialog = null;
                  }
              }
              break;
          }
          case 8:
              // Confirming saves first. The controller enters state 30 before the GameScreen is
              // put in state 105, and the return skips this frame's menu command.
              if (dialogResult != null && this.dialog.name.equals("cfmQuit")) {
                  if (dialogResult.equals("OK")) {
                      GameCanvas.instance.playMusic(0, -1);
                      this.gameView.session.applyMenuAction();
                      saveGame();
                      this.gameView.pendingSave = true;
                      this.gameView.newGameChosen = false;
                      this.gameView.continueGame = true;
                      setState(30);
                      this.gameView.setState(105);
                  }

                  this.dialog = null;
                  return;
              }

              // Same save as above, but the GameScreen leaves the game itself. With no return
              // here, a menu command from this frame is still handled below.
              if (dialogResult != null && this.dialog.name.equals("cfmQuitToModeMenu")) {
                  if (dialogResult.equals("OK")) {
                      this.gameView.session.applyMenuAction();
                      saveGame();
                      setState(30);
                      this.gameView.leaveGame();
                  }

                  this.dialog = null;
              }

              if (command != null) {
                  // Saved before acting, so re-entering pause (for example after help) puts the
                  // cursor back.
                  this.pauseSelection = ((OptionMenu) currentMenu).getSelectedIndex();
                  if (!command.equals("cmd_resume") && !command.equals("CANCEL")) {
                      if (command.equals("cmd_sound")) {
                          GameCanvas.instance.toggleSound();
                          ((OptionMenu) currentMenu).setValue("cmd_sound", GameCanvas.soundOn ? 0 : 1);
                      } else if (command.equals("cmd_help")) {
                          this.helpReturnState = this.state;
                          setState(11);
                      } else if (command.equals("cmd_mainmenu")) {
                          this.dialog = (Dialog) createMenu("cfmQuit");
                      } else if (command.equals("cmd_quit")) {
                          this.dialog = (Dialog) createMenu("cfmQuitToModeMenu");
                      }
                  } else {
                      // Resume and CANCEL both redraw the game and return to play.
                      this.gameView.session.drawGame();
                      setState(30);
                  }
              }
              break;
          case 10:
              if (command != null && command.equals("CANCEL")) {
                  // About returns to pause when it was opened from there.
                  setState(previousState == 8 ? 8 : 4);
              }
              break;
          case 11:
              if (command != null && command.equals("CANCEL")) {
                  setState(helpReturnState == 8 ? 8 : 4);
                  HudRenderer.releaseBuffer();
              }

              if (inputState != 0) {
                  HudRenderer.drawSplash(HudRenderer.getBufferGraphics());
                  this.currentMenu.paint(HudRenderer.getBufferGraphics());
              }
              break;
          case 12:
              // Runs one loading step per frame.
              if (this.advanceLoading()) {
                  setState(2);
              }
              break;
          case 14:
              // setState(14) rebuilds the options menu first, so the setValue calls below mark the
              // new menu. Sound goes off, highlighting goes on, and all puzzle data returns to
              // starting values and is saved at once, overwriting both records.
              if (dialogResult != null && this.dialog.name.equals("cfmReset")) {
                  if (dialogResult.equals("OK")) {
                      setState(14);
                      GameCanvas.soundOn = false;
                      GameCanvas.stopMusic();
                      ((OptionMenu) currentMenu).setValue("cmd_sound", GameCanvas.soundOn ? 0 : 1);
                      SudokuScreen.highlightOn = true;
                      ((OptionMenu) currentMenu).setValue("cmd_assist", SudokuScreen.highlightOn ? 0 : 1);
                      resetPuzzleData();
                      saveGame();
                  }

                  this.dialog = null;
                  return;
              }

              if (command != null) {
                  if (command.equals("cmd_sound")) {
                      GameCanvas.instance.toggleSound();
                      ((OptionMenu) currentMenu).setValue("cmd_sound", GameCanvas.soundOn ? 0 : 1);
                  } else if (command.equals("cmd_reset")) {
                      this.dialog = (Dialog) createMenu("cfmReset");
                  } else if (command.equals("cmd_assist")) {
                      SudokuScreen.toggleHighlight();
                      ((OptionMenu) currentMenu).setValue("cmd_assist", SudokuScreen.highlightOn ? 0 : 1);
                  } else if (command.equals("cmd_lang")) {
                      setState(0);
                  } else if (!command.equals("cmd_font")) {
                      if (command.equals("cmd_bg")) {
                          this.gameView.enterThemeScreen();
                      } else if (command.equals("CANCEL")) {
                          setState(previousState == 8 ? 8 : 4);
                      }
                  }
              }
              break;
          case 22:
              if (GameCanvas.anyKeyHeld()) {
                  setState(4);
              }
              break;
          case 30:
              // The GameScreen gets the command, then its frame update, then the dialog result, in
              // that order.
              this.gameView.handleCommand(command);
              this.gameView.updateState();
              this.gameView.handleDialogResult(dialogResult);
              break;
          case 51:
              if (command != null && command.equals("CANCEL")) {
                  setState(53);
                  HudRenderer.releaseBuffer();

                  for (int i = 0; i < this.menuItems.length; i++) {
                      this.menuItems[i] = null;
                  }

                  this.menuItems = null;
              }

              if (inputState != 0) {
                  HudRenderer.drawSplash(HudRenderer.getBufferGraphics());
                  this.currentMenu.paint(HudRenderer.getBufferGraphics());
              }
              break;
          case 53:
              if (command != null) {
                  if (command.equals("cmd_one")) {
                      // The chosen row becomes gameMode, which state 51 uses to build its pages.
                      this.gameMode = ((OptionMenu) currentMenu).getSelectedIndex();
                      setState(51);
                  } else if (command.equals("CANCEL")) {
                      setState(4);
                  }
              }
              break;
          case 100:
              // A dialog answer takes priority, and the menu command is read only in frames
              // without one. OK on the exit box goes to state 101.
              if (dialogResult != null && this.dialog.name.equals("cfmExit")) {
                  if (dialogResult.equals("OK")) {
                      setState(101);
                  }

                  this.dialog = null;
              } else if (command != null) {
                  // OK continues to the sound question.
                  if (command.equals("OK")) {
                      setState(1);
                  } else if (command.equals("CANCEL")) {
                      this.dialog = (Dialog) createMenu("cfmExit");
                  }
              }
              break;
          case 101:
              if (command != null) {
                  // Both answers quit; OK also opens the portal after requesting the quit.
                  if (command.equals("OK")) {
                      GameCanvas.instance.requestQuit();
                      GameCanvas.openPortal();
                  } else if (command.equals("CANCEL")) {
                      GameCanvas.instance.requestQuit();
                  }
              }
              break;
      }

  }

  /**
   * Draws the splash as decided below, then either the open dialog or the state's own screen,
   * never both.
   */
  public final void paint(Graphics graphics) {
      int halfWidth = GameCanvas.screenWidth >> 1;
      int halfHeight = GameCanvas.screenHeight >> 1;
      GameCanvas.clipToScreen(graphics);
      // && binds before ||. The splash is drawn when the game view exists and is not in state 102,
      // or in states 8, 12, 0 or 101 (the demo-over page, also reached from play), but never in 51
      // or 11, whose buffers already contain it.
      if ((this.gameView != null && this.gameView.currentState != 102 || this.state == 8 || this.state == 12 || this.state == 0 || this.state == 101) && this.state != 51 && this.state != 11) {
          HudRenderer.drawSplash(graphics);
      }

      if (this.dialog != null) {
          this.dialog.paint(graphics);
          // paintSelected draws over the dialog while the GameScreen is in state 108.
          if (this.gameView.currentState == 108) {
              this.gameView.paintSelected(graphics);
          }

      } else {
          switch (this.state) {
              case 0:
                  this.currentMenu.paint(graphics);
                  // When opened from options, the language menu adds a soft key bar.
                  if (this.previousState == 14) {
                      HudRenderer.drawSoftKeyBar(graphics, -1, 1, false);
                  }
                  break;
              case 1:
                  this.currentMenu.paint(graphics);
                  break;
              case 2:
                  GameCanvas.clipToScreen(graphics);
                  graphics.setColor(3355545);
                  graphics.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
                  // With screenWidth 240 the sprite's x is (240 - 95) >> 1 = 72, since minus binds
                  // before the shift.
                  this.loadingSprite.draw(graphics, GameCanvas.screenWidth - 95 >> 1, GameCanvas.screenHeight - 51 >> 1);
                  break;
              default:
                  break;
              case 4:
                  this.currentMenu.paint(graphics);
                  break;
              case 8:
                  if (this.currentMenu != null) {
                      this.currentMenu.paint(graphics);
                  }
                  break;
              case 10:
                  this.currentMenu.paint(graphics);
                  break;
              case 11:
                  HudRenderer.drawBuffer(graphics);
                  break;
              case 12:
                  TextPainter font = HudRenderer.getSlot(HudRenderer.SLOT_DEFAULT);
                  String text;
                  // Nothing is drawn while the loading label is null or empty.
                  if ((text = Strings.loadingLabel) != null && !text.equals("")) {
                      if (font != null) {
                          font.drawTextXY(graphics, text, halfWidth, halfHeight - FontUtil.getHeight(font.fontId) - 10);
                      }

                      // The bar value is loadStep * 200 / 80, so loadStep 20 gives 50.
                      HudRenderer.drawProgressBar(graphics, (this.loadStep << 1) * 100 / 80, halfHeight);
                      graphics.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
                  }
                  break;
              case 14:
                  this.currentMenu.paint(graphics);
                  break;
              case 22:
                  this.bannerSprite.draw(graphics, GameConfig.centerX, GameConfig.screenHeight / 10);
                  // Blinks: the prompt shows in 10 of every 16 frames.
                  if (GameCanvas.frameCounter % 16 < 10) {
                      String[] lines;
                      // A prompt wider than the screen less 10 is wrapped and centered one line
                      // height above the bottom; otherwise a single line is drawn two line heights
                      // above the bottom.
                      if ((lines = wrapText(Strings.pressAnyKeyLabel, GameCanvas.screenWidth - 10, HudRenderer.SLOT_DEFAULT)).length > 1) {
                          drawLines(lines, GameCanvas.screenWidth / 2, GameCanvas.screenHeight - FontUtil.getHeight(HudRenderer.getSlot(HudRenderer.SLOT_DEFAULT).fontId), 0,
                                  HudRenderer.SLOT_DEFAULT);
                      } else {
                          HudRenderer.getSlot(HudRenderer.SLOT_DEFAULT).drawCentered(graphics, Strings.pressAnyKeyLabel, GameCanvas.screenHeight - (FontUtil.getHeight(HudRenderer.getSlot(HudRenderer.SLOT_DEFAULT).fontId) << 1));
                      }
                  }
                  break;
              case 30:
                  this.gameView.paintState(graphics);
                  break;
              case 51:
                  HudRenderer.drawBuffer(graphics);
                  break;
              case 53:
                  this.currentMenu.paint(graphics);
                  break;
              case 100:
                  this.currentMenu.paint(graphics);
                  break;
              case 101:
                  this.currentMenu.paint(graphics);
                  break;
          }

      }
  }

  /**
   * Static access to the controller's sheet; requires the constructor to have run.
   */
  public static SpriteSheet getSceneSet() {
      return instance.sceneSet;
  }

  public static Animation getSprite(int index) {
      return instance.sceneSet.getAnimation(index);
  }

  /**
   * Big-endian split: 0x01020304 gives {1, 2, 3, 4}. Each cast keeps only the low 8 bits of its
   * shifted value.
   */
  private static byte[] intToBytes(int value) {
      byte[] bytes = new byte[4];
      bytes[0] = (byte) ((~0xffffff & value) >> 24);
      bytes[1] = (byte) ((0xff0000 & value) >> 16);
      bytes[2] = (byte) ((0xff00 & value) >> 8);
      bytes[3] = (byte) (0xff & value);
      return bytes;
  }

  /**
   * Inverse of intToBytes. Masking with 0xff stops sign extension, so bytes {0, 0, 0, -1} give
   * 255, not -1. Reading past the array throws, and loadGame's catch ends the load there.
   */
  private static int bytesToInt(byte[] bytes, int offset) {
      return (0xff & bytes[offset]) << 24 | (0xff & bytes[offset + 1]) << 16 | (0xff & bytes[offset + 2]) << 8 | 0xff & bytes[offset + 3];
  }

  /**
   * Resets every saved field to its starting value. completedMaps gets SpriteData.maxLevels bytes,
   * all zero except the first, which is unlockedFlag. loadGame sizes its reads from these arrays.
   */
  private static void resetPuzzleData() {
      GameConfig.stats = new int[10][8];
      GameConfig.unlockedFlags = new int[GameConfig.scoreSteps.length];
      GameConfig.savedCoins = 30;
      byte[] bs = new byte[SpriteData.maxLevels];

      for (int i = 0; i < bs.length; ++i) {
          bs[i] = 0;
      }

      GameConfig.completedMaps = bs;
      bs[0] = GameConfig.unlockedFlag;
      GameConfig.hasSavedGame = 0;
      GameConfig.savedMode = 0;
      GameConfig.savedDifficulty = 0;
      GameConfig.boardValues = new byte[9][9];
      GameConfig.boardSavedValues = new byte[9][9];
      GameConfig.boardErrorValues = new byte[9][9];
      GameConfig.boardHintValues = new byte[9][9];
      GameConfig.boardNotes = new byte[9][9][GameConfig.noteSlots];
      SudokuScreen.themeIndex = 0;
      GameScreen.themeJustUnlocked = false;
      SudokuScreen.variant = 0;
      HudRenderer.initSoftKeySlots();
  }

  /**
   * Reads "sudoku" and then "board" in the order saveGame writes them. Loop bounds, including how
   * many completedMaps bytes to take, come from the arrays in GameConfig, so with reset false
   * they must already exist. A missing "sudoku" record leaves current values. A missing "board"
   * record keeps the ints just read but leaves the cell arrays untouched. A record that is too
   * short stops at the first out-of-range read and silently keeps the fields read before it.
   */
  public final void loadGame(boolean reset) {
      try {
          if (reset) {
              resetPuzzleData();
          }

          byte[] data;
          if ((data = GameCanvas.loadRecord("sudoku")) == null) {
              return;
          }

          // Big-endian ints, followed by the raw completedMaps bytes and more ints.
          int offset = 0;
          // Stats are read row by row, 4 bytes each, in the order saveGame writes them.
          for (int i = 0; i < GameConfig.stats.length; ++i) {
              for (int j = 0; j < GameConfig.stats[i].length; ++j) {
                  GameConfig.stats[i][j] = bytesToInt(data, offset);
                  offset += 4;
                  System.err.print(GameConfig.stats[i][j]);
              }
          }

          System.err.println();

          for (int k = 0; k < GameConfig.scoreSteps.length; ++k) {
              GameConfig.unlockedFlags[k] = bytesToInt(data, offset);
              offset += 4;
              System.err.print(GameConfig.unlockedFlags[k]);
          }

          System.err.println();
          GameConfig.savedCoins = bytesToInt(data, offset);
          offset += 4;
          // The byte count comes from the current completedMaps length, not from the record, so
          // that length must equal the one in use when the record was saved.
          byte[] copy = new byte[GameConfig.completedMaps.length];
          int pos = 0;

          for (int i = offset; i < offset + copy.length; ++i) {
              copy[pos++] = data[i];
          }

          GameConfig.completedMaps = copy;
          // Skips the raw completedMaps bytes. With the 10 score steps and the 5-byte
          // completedMaps, the next int starts at 320 + 40 + 4 + 5 = 369.
          int cursor = offset + GameConfig.completedMaps.length;
          System.err.println(GameConfig.completedMaps[0]);
          GameConfig.hasSavedGame = bytesToInt(data, cursor);
          cursor += 4;
          GameConfig.savedMode = bytesToInt(data, cursor);
          cursor += 4;
          System.err.println(GameConfig.savedMode);
          GameConfig.savedDifficulty = bytesToInt(data, cursor);
          cursor += 4;
          System.err.println(GameConfig.savedDifficulty);
          GameConfig.savedTime = bytesToInt(data, cursor);
          cursor += 4;
          GameConfig.savedValue = bytesToInt(data, cursor);
          cursor += 4;
          SudokuScreen.themeIndex = bytesToInt(data, cursor);
          cursor += 4;
          SudokuScreen.variant = bytesToInt(data, cursor);
          byte[] boardData;
          if ((boardData = GameCanvas.loadRecord("board")) == null) {
              return;
          }

          int row;
          int col;
          for (row = 0; row < 9; ++row) {
              for (col = 0; col < 9; ++col) {
                  // The "board" record holds four 81-byte row-major blocks of the Board grids:
                  // boardValues (givens and confirmed digits) at 0, boardSavedValues (the win
                  // grid) at 81, boardHintValues (locked cells) at 162 and boardErrorValues
                  // (pending entries) at 243. The notes in boardNotes follow them.
                  GameConfig.boardValues[row][col] = boardData[0 + row * 9 + col];
              }
          }

          for (row = 0; row < 9; ++row) {
              for (col = 0; col < 9; ++col) {
                  GameConfig.boardSavedValues[row][col] = boardData[81 + row * 9 + col];
              }
          }

          for (row = 0; row < 9; ++row) {
              for (col = 0; col < 9; ++col) {
                  GameConfig.boardHintValues[row][col] = boardData[162 + row * 9 + col];
              }
          }

          for (row = 0; row < 9; ++row) {
              for (col = 0; col < 9; ++col) {
                  GameConfig.boardErrorValues[row][col] = boardData[243 + row * 9 + col];
              }
          }

          for (row = 0; row < 9; ++row) {
              for (col = 0; col < 9; ++col) {
                  for (int n = 0; n < GameConfig.noteSlots; ++n) {
                      // Notes take noteSlots bytes per cell in row-major order. With noteSlots 4,
                      // row 1, col 2, note 0 sits at 324 + 36 + 8 = 368.
                      GameConfig.boardNotes[row][col][n] = boardData[324 + row * 9 * GameConfig.noteSlots + col * GameConfig.noteSlots + n];
                  }
              }
          }

          // Reached only when both records were read in full.
          HudRenderer.initSoftKeySlots();
      } catch (Exception ex) {
      }

  }

  /**
   * Writes two records, and their byte order must match loadGame field for field. "sudoku" holds
   * big-endian ints around the raw completedMaps bytes; "board" holds the 9x9 byte blocks. Every
   * exception is swallowed, so if writing "board" fails, "sudoku" already holds the new data.
   */
  public static void saveGame() {
      try {
          ByteArrayOutputStream stream = new ByteArrayOutputStream();

          int row;
          int col;
          int n;
          // Ints go out big-endian through intToBytes; writing byte arrays is the call that
          // declares IOException.
          for (row = 0; row < GameConfig.stats.length; ++row) {
              for (col = 0; col < GameConfig.stats[row].length; ++col) {
                  stream.write(intToBytes(GameConfig.stats[row][col]));
              }
          }

          for (n = 0; n < GameConfig.scoreSteps.length; ++n) {
              stream.write(intToBytes(GameConfig.unlockedFlags[n]));
          }

          stream.write(intToBytes(GameConfig.savedCoins));
          stream.write(GameConfig.completedMaps);
          stream.write(intToBytes(GameConfig.hasSavedGame));
          stream.write(intToBytes(GameConfig.savedMode));
          stream.write(intToBytes(GameConfig.savedDifficulty));
          stream.write(intToBytes(GameConfig.savedTime));
          stream.write(intToBytes(GameConfig.savedValue));
          stream.write(intToBytes(SudokuScreen.themeIndex));
          stream.write(intToBytes(SudokuScreen.variant));
          // "sudoku" is stored before the board bytes are built.
          GameCanvas.saveRecord("sudoku", stream.toByteArray());
          // Empties the buffer so it can be reused for the board record.
          stream.reset();
          System.err.print("save------------@");

          for (row = 0; row < 9; ++row) {
              for (col = 0; col < 9; ++col) {
                  // write(int) keeps the low 8 bits, one byte per cell.
                  stream.write(GameConfig.boardValues[row][col]);
                  System.err.print(new StringBuffer().append(" ").append(GameConfig.boardValues[row][col]).toString());
              }
          }

          for (row = 0; row < 9; ++row) {
              for (col = 0; col < 9; ++col) {
                  stream.write(GameConfig.boardSavedValues[row][col]);
              }
          }

          for (row = 0; row < 9; ++row) {
              for (col = 0; col < 9; ++col) {
                  stream.write(GameConfig.boardHintValues[row][col]);
              }
          }

          for (row = 0; row < 9; ++row) {
              for (col = 0; col < 9; ++col) {
                  stream.write(GameConfig.boardErrorValues[row][col]);
              }
          }

          for (row = 0; row < 9; ++row) {
              for (col = 0; col < 9; ++col) {
                  for (n = 0; n < GameConfig.noteSlots; ++n) {
                      stream.write(GameConfig.boardNotes[row][col][n]);
                  }
              }
          }

          // The record is 4 × 81 + 81 × noteSlots bytes; with noteSlots 4 that is 648.
          GameCanvas.saveRecord("board", stream.toByteArray());
      } catch (Exception ex) {
      }

  }

  /**
   * Returns false in pause (8), the sound question (1), the logo screen (2) and state 3, in help
   * opened from pause, and in play while the GameScreen is in 105 or 102; it returns true
   * everywhere else.
   */
  public final boolean canPause() {
      if (this.state != 8 && this.state != 1 && this.state != 2 && this.state != 3) {
          if (this.state == 0 && this.previousState == 14) {
              return true;
          } else if (this.state == 11 && this.previousState == 8) {
              return false;
          } else if (this.state == 30 && (this.gameView.currentState == 105 || this.gameView.currentState == 102)) {
              return false;
          } else {
              return true;
          }
      } else {
          return false;
      }
  }

  public static String[] wrapText(String text, int maxWidth, int font) {
      // Text that fits is returned as one line.
      if (FontUtil.getWidth(font, text) > maxWidth) {
          Vector vector = new Vector();
          int start = 0;
          int end = 1;
          int breakAt = 1;

          // end walks from space to space, and breakAt holds the previous end. With one width unit
          // per character and maxWidth 8, "aa bb cc dd" first fails the test at "aa bb cc" (width
          // 8, since the test is >=). The line then ends at the space at index 5, giving "aa bb";
          // start moves to 6, and the rest, "cc dd", fits, giving two lines.
          while (start < end) {
              if (FontUtil.getWidth(font, text.substring(start, end)) >= maxWidth) {
                  // Steps back one character at a time when even the text up to the last space is
                  // too wide.
                  while (FontUtil.getWidth(font, text.substring(start, breakAt)) >= maxWidth) {
                      --breakAt;
                  }

                  // A space at the break is dropped; otherwise the character at breakAt stays on
                  // this line.
                  if (text.charAt(breakAt) == ' ') {
                      vector.addElement(text.substring(start, breakAt));
                  } else {
                      vector.addElement(text.substring(start, breakAt + 1));
                  }

                  start = breakAt + 1;
              } else if (end == text.length()) {
                  vector.addElement(text.substring(start, end));
                  break;
              }

              breakAt = end;
              end = text.indexOf(32, end + 1);
              if (end == -1) {
                  end = text.length();
              }
          }

          String[] lines = new String[vector.size()];
          vector.copyInto(lines);
          return lines;
      } else {
          return new String[] {text};
      }
  }

  /**
   * Centers the block vertically on y: two lines of height 12 at y 300 are drawn at 288 and 300.
   */
  public static void drawLines(String[] lines, int x, int y, int extra, int font) {
      int lineHeight = FontUtil.getHeight(font);
      int lineY = y - lines.length * lineHeight / 2;

      for (int i = 0; i < lines.length; ++i) {
          FontUtil.drawString(font, lines[i], x, lineY, 3);
          lineY += lineHeight;
      }

  }
}
