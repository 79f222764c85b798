/*
 * Runs the game loop on its own thread, drives a GameController once per frame and turns key
 * presses into a bit mask that menus and screens poll through static helpers. Each pass of run()
 * updates, repaints and sleeps whatever is left of frameDelay. hideNotify stores the current tune
 * and pauses; showNotify arms a resume that run() completes by calling finishPause. Static helpers
 * load images and tunes and read and write single-record stores. When the loop ends, run() writes
 * settings through saveProgress and then destroys the MIDlet.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotFoundException;

import main.GameMIDlet;

public final class GameCanvas extends Canvas implements Runnable {
    public static String version = "1.0";    
    public static boolean cheatsEnabled = false;    
    public static boolean portalAvailable = false;
    public static String portalUrl = null;    
    public static int screenWidth = 128;
    public static int screenHeight = 160;
    public static int frameDelay = 100;
    /**
     * Computed once at class initialisation: 1000 / 100 gives 10 frames per second, and later
     * changes to frameDelay do not update it.
     */
    public static int frameRate = 1000 / frameDelay;    
    public static GameCanvas instance;
    public GameMIDlet midlet;
    /**
     * Painted over the controller's output, but only while screenActive is true.
     */
    public static DemoTimer currentScreen;
    public static boolean screenActive;    
    public static int fontSize = 5;
    private boolean paused;
    private boolean quit;
    public static int lastKey;
    /**
     * Bit mask of recent presses: 1, 2, 4 and 8 for directions, 256 for fire, 1024 and 2048 for
     * the soft-key codes, and higher bits for single keypad keys. Releasing a key never clears its
     * bit; only clearKeys, hideNotify, the paused branch of run() or an overwriting press does.
     */
    private static int keyState = 0;    
    private GameController controller;
    public static int frameCounter;
    private long frameStart;   
    private static boolean tunesLoaded = false;    
    /**
     * Number of cheatKeys matched so far, in order.
     */
    private int cheatIndex;
    // key sequence that enables cheats
    private static int[] cheatKeys = {KEY_POUND, KEY_NUM5, KEY_NUM6, KEY_STAR};    
    public static boolean urlOpened = false;
    /**
     * hidden, hidePending, hiding, resuming and saving form the hide and resume state: hideNotify
     * sets hidden and hidePending, showNotify sets resuming and clears hidden, and run() clears
     * resuming and hidePending once finishPause has run.
     */
    private static boolean hidden = false;
    private static boolean hidePending = false;
    private static boolean hiding = false;
    private static boolean resuming = false;
    private static boolean saving = false;    
    /**
     * Counts unpaused frames since the last hide or show; the fifteenth frame calls finishPause
     * once.
     */
    private static int idleCounter = 0;   
    private static String imagePath = "/image";    
    public static boolean soundOn = false;
    /**
     * -1 means no action is pending, which is the only value that lets finishPause start tune 0.
     */
    private int pendingAction = -1;
    public static int savedTune;
    public static String[] languages;

    public static int languageIndex = 0;
    /**
     * After readLanguageDefinition, the first languageCount entries of languages are the languages
     * whose text resource opened.
     */
    public static int languageCount;
    public static boolean languageChosen;

    /**
     * Filled only when there is more than one language and none has been chosen yet.
     */
    public static Image[] languageImages = null;
    public static boolean demoMode = false;
    /**
     * instance and controller are assigned before the thread starts, because run() and the static
     * helpers use them right away.
     */
    public GameCanvas(GameMIDlet midlet) {
        this.midlet = midlet;
        instance = this;
        setFullScreenMode(true);       
        controller = new GameController();        
        new Thread(this).start();
    }

    /**
     * Draws nothing while paused. Otherwise it draws the controller first, then the active screen,
     * then the cheat label on top.
     */
    public final void paint(Graphics g) {
        if (paused)
            return;

        controller.paint(g);

        if (currentScreen != null && screenActive) {
            currentScreen.paint(g);
        }

        if (cheatsEnabled) {
           // Anchor 20 is Graphics.TOP | LEFT; the text is drawn four times at diagonal one-pixel
           // offsets in 0x00FFFF, then once in 0xFFFF00, which gives an outlined label.
           int anchor = 20;
           int y = 10;
           int x = 0;           
           String text = "Cheats";
           clipToScreen(g);
           g.setColor(65535);
           g.setFont(Font.getDefaultFont());
           g.drawString(text, x - 1, y - 1, anchor);
           g.drawString(text, x - 1, y + 1, anchor);
           g.drawString(text, x + 1, y - 1, anchor);
           g.drawString(text, x + 1, y + 1, anchor);
           g.setColor(16776960);
           g.drawString(text, x, y, anchor);
        }
    }

    public final void run() {
        while (!quit) {
            frameStart = System.currentTimeMillis();
            // Resume loop after a hide/show pair: it repaints, waits 500 ms, then finishes the
            // pause and clears resuming and hidePending so hideNotify can act again. A new hide
            // breaks out at once.
            while (resuming) {
                if (hidden) break;
                if (!saving) {
                    serviceRepaints();
                    try {
                        Thread.sleep(500L);
                    }
                    catch (Exception exception) {}
                    // saving is checked again after the sleep because showNotify may have reset it
                    // meanwhile.
                    if (!saving) {
                        saving = true;
                        finishPause();
                        System.gc();
                        Thread.yield();
                        saving = false;
                        resuming = false;
                        hidePending = false;
                    }
                }
                // While saving is set, the loop only polls every 30 ms.
                try {
                    Thread.sleep(30L);
                    continue;
                }
                catch (InterruptedException interruptedException) {
                    continue;
                }
            }
            if (paused) {
                // Only a mask of exactly 1024 resumes the game; 1024 combined with any other bit
                // does not.
                if (keyState == 1024) {
                    finishPause();
                    keyState = 0;
                }
            } else {
                // At the default 100 ms per frame this is about 1.5 s after the last show or hide.
                if (++idleCounter == 15) {
                    finishPause();
                }
                controller.update();
            }
            repaint();
            serviceRepaints();
            // Wraps frameCounter back to 0 when it reaches Integer.MAX_VALUE.
            if (++frameCounter >= Integer.MAX_VALUE) {
                frameCounter = 0;
            }
            // Sleeps only for the rest of the frame: 30 ms of work leaves a 70 ms sleep, while 120
            // ms of work gives no sleep at all.
            long l = System.currentTimeMillis() - frameStart;
            if (l < (long)frameDelay) {
                try {
                    Thread.sleep((long)frameDelay - l);
                }
                catch (InterruptedException interruptedException2) {
                    interruptedException2.printStackTrace();
                }
            }
        }
        // Reached once requestQuit or openPortal sets quit; settings are written before the MIDlet
        // is destroyed.
        saveProgress();
        midlet.notifyDestroyed();
    }

    /**
     * Failures are swallowed and tunesLoaded stays false, so toggleSound tries again on the next
     * open.
     */
    public static void loadTunes() {
        try {
            // Reads the "/s" resource; tunesLoaded is set only if Engine.readTunes returns without
            // throwing.
            DataInputStream dataInputStream = new DataInputStream(instance.getClass().getResourceAsStream("/s"));
            Engine.readTunes(dataInputStream);
            tunesLoaded = true;
            dataInputStream.close();
        }
        catch (Exception exception) {}
    }

    public final void keyPressed(int n) {
        if (n != 0) {
            // Code -8 is treated as -7, so both give 2048 and reach the cheat check as -7.
            if (n == -8) {
                n = -7;
            }
            lastKey = n;
            // These codes replace the whole mask with one bit, while the direction and fire
            // branches below OR their bits in, so those accumulate until cleared.
            if (n == -6 || n == -21) {
                keyState = 1024;
            } else if (n == 21 || n == -6) {
                keyState = 1024;
            } else if (n == -8 || n == -7) {
                keyState = 2048;
            } else if (n == -22 || n == 22) {
                keyState = 2048;
            } else if (n == -7) {
                keyState = 2048;
            } else if (n == KEY_STAR) {
                keyState = 4096;
            } else if (n == KEY_POUND) {
                keyState = 8192;
            } else if (n == KEY_NUM0) {
                keyState = 16384;
            } else if (n == KEY_NUM1) {
                keyState = 32768;
            } else if (n == KEY_NUM3) {
                keyState = 65536;
            } else if (n == KEY_NUM7) {
                keyState = 131072;
            } else if (n == KEY_NUM9) {
                keyState = 262144;
            } else if (controller != null && controller.gameView != null && controller.gameView.session != null && controller.state == 30 && controller.gameView.session.screen == 2) {
                if (n == KEY_NUM2) {
                    keyState = 0x80000;
                } else if (n == KEY_NUM4) {
                    keyState = 0x100000;
                } else if (n == KEY_NUM6) {
                    keyState = 0x200000;
                } else if (n == KEY_NUM8) {
                    keyState = 0x400000;
                } else if (n == KEY_NUM5) {
                    keyState = 0x800000;
                } else {
                    int action;
                    // getGameAction maps the device key; keypad 2, 8, 4, 6 and 5 count as up,
                    // down, left, right and fire as well.
                    if ((action = getGameAction(n)) == UP || n == KEY_NUM2) {
                        keyState |= 1;
                    }
                    if (action == DOWN || n == KEY_NUM8) {
                        keyState |= 2;
                    }
                    if (action == LEFT || n == KEY_NUM4) {
                        keyState |= 4;
                    }
                    if (action == RIGHT || n == KEY_NUM6) {
                        keyState |= 8;
                    }
                    if (action == FIRE || n == KEY_NUM5) {
                        keyState |= 256;
                    }
                }
            } else {
                int action;
                if ((action = getGameAction(n)) == UP || n == KEY_NUM2) {
                    keyState |= 1;
                }
                if (action == DOWN || n == KEY_NUM8) {
                    keyState |= 2;
                }
                if (action == LEFT || n == KEY_NUM4) {
                    keyState |= 4;
                }
                if (action == RIGHT || n == KEY_NUM6) {
                    keyState |= 8;
                }
                if (action == FIRE || n == KEY_NUM5) {
                    keyState |= 256;
                }
            }
            // The sequence only advances in controller state 10, and a wrong key does not reset
            // it; leaving state 10 does. For example, #, 1, 5, 6, * in state 10 brings cheatIndex
            // to 4 and enables cheats.
            if (controller.state == 10) {
                if (cheatIndex < cheatKeys.length && n == cheatKeys[cheatIndex]) {
                    if (++cheatIndex == cheatKeys.length) {
                        cheatsEnabled = true;
                    }
                }
            } else {
                cheatIndex = 0;
            }
        }
    } 

    /**
     * Does nothing, so a key's bit outlives the physical press.
     */
    public final void keyReleased(int n) {
    }

    /**
     * n may combine several bits; the result is true if any of them is set.
     */
    public static boolean isKeyHeld(int n) {
        if ((keyState & n) != 0) {
            return true;
        }
        return false;
    }

    public static boolean anyKeyHeld() {
        if (keyState != 0) {
            return true;
        }
        return false;
    }

    /**
     * True for fire (256), the 1024 soft-key bit or keypad 5 on the board screen (0x800000).
     */
    public static boolean fireHeld() {
        if ((keyState & 0x800000) == 0 && (keyState & 256) == 0 && (keyState & 1024) == 0) {
            return false;
        }
        return true;
    }

    public static void clearKeys() {
        keyState = 0;
    }

    public final void hideNotify() {
        try {
            idleCounter = 0;
            // Ignores the call while a hide is running, a resume is running or an earlier hide has
            // not been resumed yet.
            if (hiding == true || resuming == true || hidePending == true) {
                return;
            }
            hiding = true;
            hidePending = true;
            hidden = true;
            urlOpened = false;
            // Clearing the mask keeps a key held at hide time from acting after the return.
            keyState = 0;
            // The tune is stored so toggleSound can restore it later.
            savedTune = Engine.currentTune;
            Engine.stop();
            // Set after the stop so that openPortal will not overwrite savedTune again.
            urlOpened = true;
            paused = true;
            // The demo timer exists only from the first loading step on.
            if (currentScreen != null) {
                currentScreen.stop();
            }

            // State 30 with view state 102 is flagged to pause on return.
            if (controller.state == 30 && controller.gameView.currentState == 102) {
                controller.gameView.requestPause();
            }
            hiding = false;
        }
        catch (Exception exception) {
        }
    }

    public final void showNotify() {
        try {
            idleCounter = 0;
            // Acts only for a pending hide with no resume running; setting resuming hands the rest
            // of the work to run().
            if (hidePending == true && resuming == false) {
                resuming = true;
                saving = false;
                hidden = false;
            }
        }
        catch (Exception exception) {
        }
    }

    /**
     * Plays tune 0 only when no action is pending and the controller allows it; it always
     * clears paused.
     */
    private void finishPause() {
        if (pendingAction == -1 && controller.canPause()) {
            Engine.playTune(0);            
        }
        paused = false;
    }

    public final void requestQuit() {
        // The loop sees this at its next check, then saves and destroys the MIDlet.
        quit = true;
    }

    public static void saveProgress() {
        // Does nothing until a GameController instance exists.
        if (GameController.instance != null) {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            DataOutputStream dataOutputStream = new DataOutputStream(byteArrayOutputStream);
            try {
                // The "Menu" record layout is: int language, boolean chosen, int theme, int
                // variant, int savedValue, boolean randomTheme. Any reader must use this same
                // order.
                dataOutputStream.writeInt(languageIndex);
                dataOutputStream.writeBoolean(languageChosen);
                dataOutputStream.writeInt(SudokuScreen.themeIndex);
                dataOutputStream.writeInt(SudokuScreen.variant);
                dataOutputStream.writeInt(GameConfig.savedValue);
                dataOutputStream.writeBoolean(GameScreen.randomTheme);
                dataOutputStream.close();
            }
            catch (IOException iOException) {
                iOException.printStackTrace();
            }            
            saveRecord("Menu", byteArrayOutputStream.toByteArray());
            // The game state is saved after the menu settings.
            GameController.saveGame();
        }
    }

    /**
     * The name is appended straight after "/image", so loadImage("_1.png") opens "/image_1.png".
     * It returns null on IOException.
     */
    public static Image loadImage(String string) {
        Image image = null;
        try {
            image = Image.createImage(new StringBuffer().append(imagePath).append(string).toString());
        }
        catch (IOException iOException) {
            iOException.printStackTrace();
        }
        return image;
    }

    public static SpriteSheet loadSpriteSheet(String name) {
        return new SpriteSheet(name);
    }

    public static void clipToScreen(Graphics g) {
        g.setClip(0, 0, screenWidth, screenHeight);
    }

    /**
     * With transform 0, the clip limits the full image to its top-left w by h area at x, y.
     * Otherwise that same region is drawn with the transform, clipped only to the screen. The
     * three unused parameters are ignored.
     */
    public static void drawImageClipped(Graphics g, Image img, int unused1, int unused2, int w, int h, int transform, int x, int y, int unused3) {
        if (transform == 0) {
            g.setClip(x, y, w, h);
            g.drawImage(img, x, y, 20);
            return;
        }
        clipToScreen(g);
        g.drawRegion(img, 0, 0, w, h, transform, x, y, 20);
    }

    public static void stopMusic() {
        Engine.stop();
    }

    /**
     * Plays a tune from the start; Engine loops it and stays silent while sound is off.
     */
    public final void playMusic(int tune, int loopCount) {
        Engine.playTune(tune);
    }

    public final void toggleSound() {
        // Assignment inside the test: opening loads the tunes lazily and may restore the saved
        // tune, while closing stops the music.
        if (soundOn = !soundOn) {
            if (!tunesLoaded) {
                loadTunes();
            }
            // The saved tune is restored only when the controller allows it.
            if (controller.canPause()) {
                Engine.playTune(savedTune);
            }
        } else {
            Engine.stop();
        }
    }

    /**
     * Replaces the whole store so it holds a single record, which loadRecord reads as id 1. A
     * failed delete, for example of a store that does not exist yet, is printed and ignored. Null
     * data leaves the store untouched.
     */
    public static void saveRecord(String string, byte[] byArray) {
        if (byArray == null) {
            return;
        }
        try {
            RecordStore.deleteRecordStore(string);
        }
        catch (RecordStoreException recordStoreException) {
            recordStoreException.printStackTrace();
        }
        try {
            RecordStore recordStore = RecordStore.openRecordStore(string, true);
            recordStore.addRecord(byArray, 0, byArray.length);
            recordStore.closeRecordStore();
        }
        catch (RecordStoreException recordStoreException) {
            recordStoreException.printStackTrace();
        }
    }

    /**
     * Returns record 1 of the store, or null if the store does not exist (silently) or if another
     * store error occurs (printed).
     */
    public static byte[] loadRecord(String string) {
        byte[] byArray = null;
        try {
            RecordStore recordStore = RecordStore.openRecordStore(string, false);
            byArray = recordStore.getRecord(1);
            recordStore.closeRecordStore();
        }
        catch (RecordStoreNotFoundException recordStoreNotFoundException) {
        }
        catch (RecordStoreException recordStoreException) {
            recordStoreException.printStackTrace();
        }
        return byArray;
    }

    public static void openPortal() {
        String string = portalUrl;
        try {
            // If hideNotify already stopped the music, urlOpened is set and the tune it saved is
            // kept.
            if (!urlOpened) {
                savedTune = Engine.currentTune;
                Engine.stop();
            }
            try {
                if (string == "" || string == null) {
                    string = portalUrl;
                }
                System.gc();
                GameMIDlet.instance.platformRequest(string);
            }
            catch (Exception exception) {
            }
            // quit is set even when platformRequest throws, because the inner catch swallows the
            // error; the loop then saves and exits.
            GameMIDlet.canvas.quit = true;
        }
        catch (Exception exception) {
        }
    }

    public final void onPointer(int n, int n2) {
        Engine.playTune(0);        
    } 

    protected final boolean readLanguageDefinition() {
        System.out.println("Game.readLanguageDefinition");
        // Taken from the MIDlet-Version application property.
        version = midlet.getAppProperty("MIDlet-Version");
        DataInputStream dataInputStream = new DataInputStream(getClass().getResourceAsStream("/lang"));
        try {
            languages = TileRenderer.readStringArray(dataInputStream);
            languageCount = 0;
            InputStream inputStream = null;
            // Languages whose image fails to load become null.
            if (languages.length > 1 && !languageChosen) {
                languageImages = new Image[languages.length];
                for (int i = 0; i < languages.length; ++i) {
                    try {
                        // The image is decoded from the whole stream, whatever available() reports.
                        languageImages[i] = Image.createImage(inputStream = new DataInputStream(getClass().getResourceAsStream(new StringBuffer().append("/lp__").append(languages[i]).append("").toString())));
                        try {
                            Thread.sleep(50L);
                        }
                        catch (InterruptedException interruptedException) {
                        }
                        inputStream.close();
                    }
                    catch (Exception exception) {
                        languages[i] = null;
                    }
                }
            }
            // Compacts the languages that have a "/text__<code>.txt" resource to the front. For
            // ["en","xx","de"] with no text for xx, this gives languages[0]="en",
            // languages[1]="de" and languageCount 2, while languages[2] still holds "de".
            for (int n = 0; n < languages.length; ++n) {
                try {
                    (inputStream = new DataInputStream(getClass().getResourceAsStream(new StringBuffer().append("/text__").append(languages[n]).append(".txt").toString()))).close();
                    System.gc();
                }
                catch (Exception exception) {
                    languages[n] = null;
                    continue;
                }
                languages[languageCount++] = languages[n];
            }
            try {
                // Reads UTF key/value pairs until the stream throws, normally at its end; that
                // exception is the only way out of the loop.
                while (true) {
                    String string = dataInputStream.readUTF();
                    // The "demo" key has no value string after it; every other key is followed by
                    // one.
                    String string2 = string.equals("demo") ? "" : dataInputStream.readUTF();
                    if ("portalURL".equals(string)) {
                        portalUrl = midlet.getUrl(string2);
                    }
                    if (new StringBuffer().append("demoURL__").append(languages[languageIndex].toLowerCase()).toString().equals(string)) {
                        String string3 = midlet.getUrl(string2);
                    }
                    new StringBuffer().append("demoMsg__").append(languages[languageIndex].toLowerCase()).toString().equals(string);
                    if ("demo".equals(string)) {
                        demoMode = true;
                    }
                }
            }
            catch (Exception exception) {
                // Runs when the pair list ends, so portalAvailable reflects whether a portalURL
                // entry was found.
                portalAvailable = portalUrl != null;
            }
            dataInputStream.close();
        }
        catch (Exception exception) {
            return false;
        }
        return false;
    }
}
