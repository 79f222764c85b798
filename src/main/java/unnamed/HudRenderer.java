/*
 * Static drawing helpers for menus and the HUD: text labels with a selection icon, language
 * banners, blinking arrows, soft-key icons, a progress bar and an off-screen buffer. Text goes
 * through TextPainter slots indexed by the SLOT constants. init() creates slots 0, 1 and 5 and
 * loads the arrow images, and initSoftKeySlots() creates slots 2 to 4, so both must run before
 * those slots or arrows are used. Icon images load on first use in drawLabel and drawBanner, but
 * drawProgressBar expects them to be loaded already.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class HudRenderer
{
  private static Image[] iconImages;
  public static Image logoImage;
  private static Image arrowVerImage;
  private static Image arrowHorImage;
  private static int slotCounter;
  public static final int SLOT_NONE;

  public static final int SLOT_UNSET;

  private static int defaultSlot;
  private static TextPainter[] slots;
  private static String[] fontNames;
  private static Image screenBuffer;
  public static Graphics bufferGraphics;
  public static final int SLOT_DEFAULT;
  public static final int SLOT_CENTER;
  public static final int SLOT_LEFT;
  public static final int SLOT_RIGHT;
  public static final int SLOT_MENU;
  public static final int SLOT_PAUSE;
  private static int slotCount;

  /**
   * The slots are numbered in order: DEFAULT 0, CENTER 1, LEFT 2, RIGHT 3, MENU 4 and PAUSE 5. The
   * post-decrement then leaves slotCount at 6 and slotCounter at 5.
   */
  static
  {
    slotCounter = 0;

    SLOT_DEFAULT = slotCounter++;

    SLOT_CENTER = slotCounter++;
    SLOT_LEFT = slotCounter++;
    SLOT_RIGHT = slotCounter++;
    SLOT_MENU = slotCounter++;
    SLOT_PAUSE = slotCounter++;

    slotCount = slotCounter--;

    // SLOT_NONE and SLOT_UNSET both resolve to slot 0, the default painter.
    SLOT_NONE = SLOT_DEFAULT;
    SLOT_UNSET = SLOT_DEFAULT;

    defaultSlot = SLOT_DEFAULT;

    slots = new TextPainter[slotCount];

    fontNames = new String[] { "F10", "F11", "F12" };
    screenBuffer = null;
  }

  public static void init()
  {
    int i = 0;

    String[] fonts = { "font_UNUSED", "font_UNUSED", "font_0", "F10", "F11", "F12", "font_s" };

    for (i = 0; i < slots.length; i++)
    {
      // Only slots 0, 5 and 1 get a painter here; the loop skips 2 to 4, which stay null until
      // initSoftKeySlots().
      if ((i == SLOT_DEFAULT) || (i == SLOT_PAUSE))
      {
        slots[i] = new TextPainter();
        slots[i].fontId = i;
        slots[i].flush();
      }
      else
      {
        if (i != SLOT_CENTER) continue;
        slots[i] = new TextPainter();
        slots[i].fontId = i;
        slots[i].flush();
      }
    }

    arrowVerImage = GameCanvas.loadImage("/arrow_ver.png");
    arrowHorImage = GameCanvas.loadImage("/arrow_hor.png");

    GameScreen.loadSelectionImages();
    GameController.instance.sceneSet.getAnimation(151);
  }

  public static final void loadIcons()
  {
    iconImages = new Image[4];
    for (int i = 0; i < iconImages.length; i++)
      iconImages[i] = GameCanvas.loadImage(new StringBuffer().append("/a06_").append(i + 1).append(".png").toString());
  }

  public static void drawSplash(Graphics g)
  {
    GameCanvas.clipToScreen(g);

    g.setColor(0);
    g.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);

    // Anchor 6 is VCENTER|LEFT. The left half ends at centerX, and the mirrored copy (transform 2)
    // starts there, so one image forms a symmetric logo.
    g.drawImage(logoImage, GameConfig.centerX - logoImage.getWidth(), GameConfig.centerY, 6);

    g.drawRegion(logoImage, 0, 0, logoImage.getWidth(), logoImage.getHeight(), 2, GameConfig.centerX, GameConfig.centerY, 6);
  }

  public static void drawLabel(Graphics g, String text, boolean selected, int centerX, int centerY)
  {
    GameCanvas.clipToScreen(g);

    // A selected label uses the CENTER painter and every other label uses the default one.
    int fontId = selected ? SLOT_CENTER : defaultSlot;
    TextPainter font = slots[fontId];
    int textWidth = font.measureWidth(text);

    if (selected)
    {
      if (iconImages == null) loadIcons();

      // The selection icon is drawn only on screens wider than 140 px, 10 px left of the text
      // start.
      if (GameCanvas.screenWidth > 140) {
        g.drawImage(iconImages[3], centerX - (textWidth >> 1) - 10 - 
          iconImages[3].getWidth() / 2, centerY - 
          iconImages[3].getHeight() / 2 + 2, 20);
      }
    }

    // Subtraction binds before the shift, so this is (0 - textWidth) >> 1; a width of 41 puts the
    // text start 21 px left of centerX.
    font.drawTextAt(g, text, centerX + (0 - textWidth >> 1), centerY - 
      (FontUtil.getHeight(font.fontId) >> 1));
  }

  public static void drawBanner(Graphics g, int langIndex, boolean selected, int x, int y)
  {
    Image banner = GameCanvas.languageImages[langIndex];
    GameCanvas.clipToScreen(g);
    if (iconImages == null) loadIcons();

    if (selected) {
      int bannerWidth = banner.getWidth();
      int iconWidth = iconImages[3].getWidth();

      // The icon is placed left of a banner centered on GameConfig.centerX with a 2 px gap, and it
      // ignores x. For example, an 80 px banner and a 12 px icon give a separation of 54.
      int separation = (bannerWidth >> 1) + (iconWidth + 2);
      g.drawImage(iconImages[3], GameConfig.centerX - separation, y + 3, 20);
    }

    // Anchor 3 is HCENTER|VCENTER, so the banner's center sits one banner height below y.
    g.drawImage(banner, x, y + banner.getHeight(), 3);
  }

  public static void drawArrowVertical(Graphics g, int tick, int centerX, int y)
  {
    int imgW = arrowVerImage.getWidth();
    int imgH = arrowVerImage.getHeight();
    int x = centerX - (imgW >> 1);

    // Odd ticks use transform 1, a vertical flip, so the arrow points the other way on alternate
    // ticks.
    int flip = tick % 2 == 0 ? 0 : 1;

    GameCanvas.drawImageClipped(g, arrowVerImage, 0, 0, imgW, imgH, flip, x, y, 
      20);
  }

  public static int getArrowHeight()
  {
    return arrowVerImage.getHeight();
  }

  public static void drawArrowHorizontal(Graphics g, int tick, int centerX, int y)
  {
    int imgW = arrowHorImage.getWidth();
    int imgH = arrowHorImage.getHeight();
    int x = centerX - (imgW >> 1);

    // Even ticks use transform 2, a horizontal mirror, so the arrow alternates direction each
    // tick.
    int flip = tick % 2 == 0 ? 2 : 0;

    GameCanvas.drawImageClipped(g, arrowHorImage, 0, 0, imgW, imgH, flip, x, y, 
      20);
  }

  public static void drawSoftKeys(Graphics g, String leftKey, String rightKey)
  {
    drawSoftKeyBar(g, keyToSlot(leftKey), keyToSlot(rightKey), true);
  }

  /**
   * Matching is a case-insensitive suffix test, tried in order: OK or YES give 0, CANCEL or NO
   * give 2, BACK gives 1, EXIT gives 2, PAUSE gives 5, and anything else gives -1. For example,
   * "Go back" gives 1.
   */
  private static int keyToSlot(String key)
  {
    if ((!key.toUpperCase().endsWith("OK")) && (!key.toUpperCase().endsWith("YES")))
    {
      if ((key.toUpperCase().endsWith("CANCEL")) || (key.toUpperCase().endsWith("NO")))
        return 2;
      if (key.toUpperCase().endsWith("BACK"))
        return 1;
      if (key.toUpperCase().endsWith("EXIT"))
        return 2;
      if (key.toUpperCase().endsWith("PAUSE")) {
        return 5;
      }
      return -1;
    }

    return 0;
  }

  public static void drawSoftKeyBar(Graphics g, int leftSlot, int rightSlot, boolean usePixel)
  {
    g.setClip(0, 0, GameConfig.screenWidth, GameConfig.screenHeight);

    int y = 0;
    // The slot values index GameScreen.menuIcons directly. Half the height of icon 4 serves as the
    // inset from each screen edge.
    int padding = GameScreen.menuIcons[4].getHeight() >> 1;

    // A negative slot, such as -1 from an unmatched label, draws nothing on that side.
    if (leftSlot >= 0) {
      GameScreen.menuIcons[leftSlot].draw(g, padding + 1, 
        GameCanvas.screenHeight);
    }

    if (rightSlot >= 0) {
      GameScreen.menuIcons[rightSlot].draw(g, GameCanvas.screenWidth - 
        1 - padding, GameCanvas.screenHeight);
    }
  }

  public static void drawProgressBar(Graphics g, int progress, int y)
  {
    if (progress > 100) progress = 100;
    GameCanvas.clipToScreen(g);

    // Subtraction binds before the shift, so this centers the frame image; a 176 px screen and a
    // 120 px frame give x = 28.
    int x = GameCanvas.screenWidth - iconImages[0].getWidth() >> 1;
    int y0 = y;

    // These are the inner inset from the left, the inset from the top, and the marker's lift above
    // y.
    int[] borderSizes = { 4, 3, 9 };

    g.drawImage(iconImages[0], x, y0, 0);

    x += borderSizes[0];
    y0 += borderSizes[1];

    int maxW = iconImages[0].getWidth() - (borderSizes[0] << 1);
    // The fill width is proportional to progress; 50 on a 112 px track gives 56.
    int fillW = progress * maxW / 100;

    Image cap = iconImages[1];
    Image segment = iconImages[2];
    int capW = cap.getWidth();

    // Clipping to fillW cuts the left cap when progress is small.
    g.setClip(x, y0, fillW, segment.getHeight());
    g.drawImage(cap, x, y0, 0);

    int remaining = fillW - capW;
    // When the bar is full, the tiled middle stops one cap width short so the mirrored end cap
    // fits.
    if (fillW >= maxW) {
      remaining = maxW - (capW << 1);
    }

    g.drawImage(cap, x, y0, 0);

    g.setClip(x + capW, y0, remaining, segment.getHeight());
    int segW = segment.getWidth();
    // One extra tile covers a partial width, and the clip trims its overflow.
    int tiles = remaining / segW + 1;
    for (int i = 0; i < tiles; i++) {
      g.drawImage(segment, x + capW + i * segW, y0, 0);
    }

    g.setClip(x, y0, fillW, segment.getHeight());
    // The mirrored end cap sits at the far end of the track, but the fill clip hides it until
    // fillW reaches that spot.
    g.drawRegion(cap, 0, 0, cap.getWidth(), cap.getHeight(), 2, x + maxW - 
      cap.getWidth(), y0, 0);

    GameCanvas.clipToScreen(g);
    // The marker icon is centered on the end of the fill and lifted 9 px above y.
    g.drawImage(iconImages[3], x + fillW - (iconImages[3].getWidth() >> 1), 
      y - borderSizes[2], 0);
  }

  public static void initSoftKeySlots()
  {
    slots[SLOT_MENU] = new TextPainter();
    slots[SLOT_MENU].fontId = SLOT_MENU;
    slots[SLOT_MENU].flush();

    slots[SLOT_RIGHT] = new TextPainter();
    slots[SLOT_RIGHT].fontId = SLOT_RIGHT;
    slots[SLOT_RIGHT].flush();

    slots[SLOT_LEFT] = new TextPainter();
    slots[SLOT_LEFT].fontId = SLOT_LEFT;
    slots[SLOT_LEFT].flush();
  }

  /**
   * Returns null for slots 2 to 4 until initSoftKeySlots() has run.
   */
  public static TextPainter getSlot(int slotIndex)
  {
    return slots[slotIndex];
  }

  /**
   * The buffer must already exist, so call getBufferGraphics() first.
   */
  public static void drawBuffer(Graphics g)
  {
    GameCanvas.clipToScreen(g);
    g.drawImage(screenBuffer, 0, 0, 20);
  }

  /**
   * The screen-sized mutable image is created lazily on first use, and later calls reuse it.
   */
  public static Graphics getBufferGraphics() {
    if (screenBuffer == null) {
      screenBuffer = Image.createImage(GameCanvas.screenWidth, 
        GameCanvas.screenHeight);
      bufferGraphics = screenBuffer.getGraphics();
    }
    return bufferGraphics;
  }

  /**
   * Dropping both references makes the next getBufferGraphics() allocate a new, blank buffer.
   */
  public static void releaseBuffer() {
    screenBuffer = null;
    bufferGraphics = null;
  }
}
