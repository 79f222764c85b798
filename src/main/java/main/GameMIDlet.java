package main;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.GameCanvas;

/**
 * The start class: creates the game canvas once and shows it. The canvas' frame loop saves
 * progress and calls notifyDestroyed when the game quits.
 */
public class GameMIDlet extends MIDlet {
    public static GameMIDlet instance;
    public static GameCanvas canvas;

    public GameMIDlet() {
        instance = this;
    }

    protected void startApp() {
        if (canvas == null) {
            canvas = new GameCanvas(this);
        }
        Display.getDisplay(this).setCurrent(canvas);
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
        GameCanvas.saveProgress();
    }

    /**
     * URLs in /lang are used as written.
     */
    public String getUrl(String url) {
        return url;
    }
}
