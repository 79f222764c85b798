/*
 * Tracks the demo allowance and ends play once it runs out. mode selects the behaviour: 0 never
 * expires, 2 stays valid while the count is not negative, and 1 and 3 need a positive count, with
 * 3 subtracting elapsed wall-clock milliseconds. refresh() ticks and then sends GameController to
 * state 101 when isValid() fails. stop() records the elapsed time and marks the timer idle, so the
 * next tick restarts timing from that moment and the pause is not counted.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

public final class DemoTimer
{
  /**
   * One minute in milliseconds. The constructor multiplies it by GameCanvas.fontSize, so a value
   * of 5 gives 300000 ms, which shows as "05:00".
   */
  private static int demoLength;
  private int mode;
  private long remainingMillis;
  private long lastTickMillis;
  private boolean started;
  private MIDlet midlet;

  static {
    demoLength = 60000;
  }

  public DemoTimer(MIDlet midlet)
  {
    this.midlet = midlet;
    // -1 marks that no tick has yet stored a time.
    this.lastTickMillis = -1L;
    this.started = false;
    readProperty("DemoURL");
    if (GameCanvas.demoMode) {
      this.mode = 3;
      this.remainingMillis = (demoLength * GameCanvas.fontSize);
    } else {
      this.mode = 0;
    }
  }

  public final void stop() {
    tick();
    this.started = false;
  }

  public final void tick() {
    if (!this.started) {
      // Resetting the reference time here makes the first tick after construction or stop()
      // subtract nothing.
      this.lastTickMillis = System.currentTimeMillis();
      this.started = true;
    }
    long now = System.currentTimeMillis();
    switch (this.mode)
    {
    case 1:
      if (this.lastTickMillis == -1L) {
        this.remainingMillis -= 1L;
        this.lastTickMillis = now;
        if (this.remainingMillis < 0L)
          this.remainingMillis = 0L;
      }
      break;
    case 3:
      if (this.lastTickMillis == -1L) {
        this.lastTickMillis = now;
        return;
      }if (this.started) {
        // With 300000 ms left and 1500 ms since the previous tick, 298500 remains.
        this.remainingMillis -= now - this.lastTickMillis;
        this.lastTickMillis = now;
        // The count is clamped to 0, so in mode 3 isValid() turns false exactly at zero and the
        // display never goes negative.
        if (this.remainingMillis < 0L)
          this.remainingMillis = 0L;
      }
      break;
    }
  }

  /**
   * Called every play frame; a spent allowance ends play with the demo-over page (state 101).
   */
  public final void refresh() {
    tick();
    if (!isValid()) {
      GameController.instance.setState(101);
    }
  }

  /**
   * Shows the allowance left at the top right; the full game (mode 0) draws nothing.
   */
  public final void paint(Graphics g) {
    if (this.mode != 0) {
      FontUtil.graphics = g;
      FontUtil.drawString(HudRenderer.SLOT_DEFAULT, getStatusText(), GameCanvas.screenWidth - 2, 2, Graphics.TOP | Graphics.RIGHT);
    }
  }

  public final void setMode(int mode)
  {
    this.mode = mode;
  }

  public final boolean isValid() {
    boolean isValid = false;
    // Any mode outside 0 to 3 leaves isValid false.
    switch (this.mode)
    {
    case 0:
      isValid = true;
      break;
    case 1:
    case 3:
      isValid = this.remainingMillis > 0L;
      break;
    case 2:
      isValid = 0L <= this.remainingMillis;
    }

    return isValid;
  }

  public final String getStatusText()
  {
    String str = "Demo expired";
    switch (this.mode)
    {
    case 1:
      if (this.remainingMillis - 1L > 0L)
      {
        str = "Demos left|" + (this.remainingMillis - 1L);
      }
      else
        str = "Demo expired|";
      break;
    case 2:
      str = "Limited demo";
      break;
    case 3:
      // The count is cast before dividing, so 83500 ms gives 83 s and then "01:23", with each part
      // zero-padded to two digits.
      int seconds = (int)this.remainingMillis / 1000;
      int minutes = seconds / 60;
      seconds %= 60;
      StringBuffer buffer = new StringBuffer();
      buffer.append(minutes < 10 ? "0" + minutes : new StringBuffer().append("").append(minutes).toString());
      buffer.append(":");
      buffer.append(seconds < 10 ? "0" + seconds : new StringBuffer().append("").append(seconds).toString());
      str = buffer.toString();
    }

    return str;
  }

  private String readProperty(String name) {
    String value = "";
    try {
      // Any exception, including trim() on a property that is absent, leaves the result empty.
      value = this.midlet.getAppProperty(name).trim();
    }
    catch (Exception exception)
    {
    }

    return value;
  }
}
