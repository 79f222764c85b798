/*
 * Static drawing helpers shared by the game screens. Text goes through HUD font slots, or through
 * g.drawString when GameConfig.level is 999. buildTileImages renders 24x24 tiles with a
 * transparent frame and a half-alpha fill into ARGB arrays, which drawTile and drawCachedTile draw
 * with alpha. drawTile draws each cell at most once until resetTileCounts clears the per-cell
 * counters, so that reset belongs before each redraw. readDiffImage decodes a packed record of one
 * base PNG plus byte-patched variants into an image cache and its flag bytes.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final public class TileRenderer {

    /**
     * Seeded from the clock, so randomInt differs between runs.
     */
    private static Random random = new Random(System.currentTimeMillis());
    /**
     * Draw count per board cell since the last resetTileCounts, indexed [col][row] by drawTile.
     */
    private static int[][] cellCounts = new int[9][9];
    private static int[] tilePixels = new int[576];

    private static int[] tileColors = {
        1711280961, 1712074774, 1715082240, 1715888904, 1713590418,
        1714422033, 1712156845, 1717768707, 1711276408, 1718880307
    };

    /**
     * Entries 5 to 8 are rewritten only in mode 2, so after a mode 3 to 5 build they hold pixels
     * from an earlier mode 2 build, or zeros if none ran.
     */
    private static int[][] tileImages = new int[9][576];

    /**
     * One row per theme index, with one colour for each of the nine mode 2 tiles.
     */
    private static int[][] themeColorsA = {
        {-15638058, -7292, -10442683, -7355617, -3932132, -15485775, -8625955, -929024, -1016435},
        {-5477888, -10479482, -16743144, -9961472, -1860709, -16747667, -12544253, -15682877, -2151},
        {-5477888, -10479482, -16741406, -16753132, -16771516, -12042049, -4784037, -1286459, -1349513},
        {-5477888, -10479482, -16730130, -16753132, -16771516, -12042049, -4784037, -1167161, -1349513},
        {-15638058, -7292, -10442683, -7355617, -3932132, -15485775, -8625955, -1016435, -929024}
    };
    static int state=3;

    /**
     * One row per theme index; modes 3 to 5 use its five columns.
     */
    private static int[][] themeColorsB = {
        {-14557476, -14702795, -4806144, -1415006, -7372100},
        {-14557476, -14702795, -4806144, -1351424, -1415006},
        {-14557476, -14702795, -4806144, -1351424, -1415006},
        {-14557476, -14702795, -4806144, -1351424, -1415006},
        {-14557476, -14702795, -4806144, -1351424, -1415006}
    };

    public static Image loadWorryImage(int frameIndex) {
        return loadImage("image/Worry");
    }

    /**
     * Resolves path as /path.png on the class path. On failure it prints a message and returns
     * null, so callers must allow for a missing image.
     */
    public static Image loadImage(String path) {
        Image image = null;
        try {
            image = Image.createImage(new StringBuffer().append("/").append(path).append(".png").toString());
        } catch (Exception exception) {
            System.out.print("Loading Image error");
        }
        return image;
    }

    public static void drawLabel(int slotIndex, Graphics g, int unusedColor, String text, int x, int y) {
        // Level 999 bypasses the HUD slot and draws magenta text centred on (x, y) with
        // GameConfig.font metrics. Anchor 20 is TOP | LEFT, so the offsets do the centring.
        // Example: text 15 wide at x = 100 starts at 100 - 7 + 1 = 94.
        if (GameConfig.level == 999) {
            int color = 0xFF00FF;
            int centeredX = x - GameConfig.font.stringWidth(text) / 2
                    + GameConfig.font.stringWidth(text) % 2;
            int centeredY = y - GameConfig.font.getHeight() / 2
                    + GameConfig.font.getHeight() % 2;
            g.setColor(color);
            g.drawString(text, centeredX, centeredY, 20);
            return;
        }
        HudRenderer.getSlot(slotIndex).drawTextXY(g, text, x, y);
    }

    public static void drawLeftText(Graphics g, String text) {
        HudRenderer.drawSoftKeys(g, text, "");
    }

    public static void drawRightText(Graphics g, String text) {
        HudRenderer.drawSoftKeys(g, "", text);
    }

    /**
     * Odd sizes land one pixel right or down of the exact centre, as in drawLabel.
     */
    public static void drawCentered(Graphics g, Animation animation, int x, int y) {
        animation.draw(g,
                x - animation.getWidth() / 2 + animation.getWidth() % 2,
                y - animation.getHeight() / 2 + animation.getHeight() % 2);
    }

    /**
     * Fills width - 1 by height - 1, starting one pixel in from the centred corner. Example: x =
     * 50 with width 20 covers columns 41 to 59.
     */
    public static final void drawCenteredRect(Graphics g, int x, int y, int width, int height) {
        int left = x - width / 2;
        int top = y - height / 2;
        g.setColor(0x2B2C29);
        g.fillRect(left + 1, top + 1, width - 1, height - 1);
    }

    /**
     * Builds a 24x24 tile for each palette entry: a 1-pixel black frame around a 22x22 fill. Frame
     * pixels get alpha 0 and fill pixels get alpha 0x7F. themeIndex must be a valid row of
     * themeColorsA/B (0..4) and of tileColors (0..9). Mode 2 builds all nine tiles, and modes 3 to
     * 5 build the first five. Other modes leave tileImages as they were. tilePixels is always
     * rebuilt.
     */
    public static void buildTileImages() {
        int colorIndex = SudokuScreen.themeIndex;
        Image img;
        Graphics g;

        if (SudokuScreen.gameMode == 2) {
            for (int i = 0; i < tileImages.length; i++) {
                img = Image.createImage(24, 24);
                g = img.getGraphics();
                g.setColor(0xFF000000);
                g.fillRect(0, 0, 24, 24);
                g.setColor(themeColorsA[colorIndex][i]);
                g.fillRect(1, 1, 22, 22);
                tileImages[i] = new int[576];
                img.getRGB(tileImages[i], 0, 24, 0, 0, 24, 24);
                // Pixels equal to neither value keep the alpha that getRGB returned.
                for (int p = 0; p < tileImages[i].length; p++) {
                    if (tileImages[i][p] == 0xFF000000) {
                        // Alpha 0 hides the frame when drawRGB processes alpha; the 0x7F below
                        // blends the fill at about half strength.
                        tileImages[i][p] = 0 | (tileImages[i][p] & 0x00FFFFFF);
                    } else if (tileImages[i][p] == themeColorsA[colorIndex][i]) {
                        tileImages[i][p] = 0x7F000000 | (tileImages[i][p] & 0x00FFFFFF);
                    }
                }
            }
        } else if (SudokuScreen.gameMode == 5) {
            for (int i = 0; i < 5; i++) {
                img = Image.createImage(24, 24);
                g = img.getGraphics();
                g.setColor(0xFF000000);
                g.fillRect(0, 0, 24, 24);
                g.setColor(themeColorsB[colorIndex][i]);
                g.fillRect(1, 1, 22, 22);
                tileImages[i] = new int[576];
                img.getRGB(tileImages[i], 0, 24, 0, 0, 24, 24);
                for (int p = 0; p < tileImages[i].length; p++) {
                    if (tileImages[i][p] == 0xFF000000) {
                        tileImages[i][p] = 0 | (tileImages[i][p] & 0x00FFFFFF);
                    } else if (tileImages[i][p] == themeColorsB[colorIndex][i]) {
                        tileImages[i][p] = 0x7F000000 | (tileImages[i][p] & 0x00FFFFFF);
                    }
                }
            }
        } else if (SudokuScreen.gameMode == 3) {
            for (int i = 0; i < 5; i++) {
                img = Image.createImage(24, 24);
                g = img.getGraphics();
                g.setColor(0xFF000000);
                g.fillRect(0, 0, 24, 24);
                g.setColor(themeColorsB[colorIndex][i]);
                g.fillRect(1, 1, 22, 22);
                tileImages[i] = new int[576];
                img.getRGB(tileImages[i], 0, 24, 0, 0, 24, 24);
                for (int p = 0; p < tileImages[i].length; p++) {
                    if (tileImages[i][p] == 0xFF000000) {
                        tileImages[i][p] = 0 | (tileImages[i][p] & 0x00FFFFFF);
                    } else if (tileImages[i][p] == themeColorsB[colorIndex][i]) {
                        tileImages[i][p] = 0x7F000000 | (tileImages[i][p] & 0x00FFFFFF);
                    }
                }
            }
        } else if (SudokuScreen.gameMode == 4) {
            for (int i = 0; i < 5; i++) {
                img = Image.createImage(24, 24);
                g = img.getGraphics();
                g.setColor(0xFF000000);
                g.fillRect(0, 0, 24, 24);
                g.setColor(themeColorsB[colorIndex][i]);
                g.fillRect(1, 1, 22, 22);
                tileImages[i] = new int[576];
                img.getRGB(tileImages[i], 0, 24, 0, 0, 24, 24);
                for (int p = 0; p < tileImages[i].length; p++) {
                    if (tileImages[i][p] == 0xFF000000) {
                        tileImages[i][p] = 0 | (tileImages[i][p] & 0x00FFFFFF);
                    } else if (tileImages[i][p] == themeColorsB[colorIndex][i]) {
                        tileImages[i][p] = 0x7F000000 | (tileImages[i][p] & 0x00FFFFFF);
                    }
                }
            }
        }

        // Single tile for drawTile, coloured by tileColors[SudokuScreen.themeIndex]. setColor drops
        // that colour's alpha, so its fill reads back opaque.
        img = Image.createImage(24, 24);
        g = img.getGraphics();
        g.setColor(0xFF000000);
        g.fillRect(0, 0, 24, 24);
        g.setColor(tileColors[SudokuScreen.themeIndex]);
        g.fillRect(1, 1, 22, 22);
        // Rebuilt in every mode, so a theme change reaches drawTile after this call.
        tilePixels = new int[576];
        img.getRGB(tilePixels, 0, 24, 0, 0, 24, 24);
        for (int p = 0; p < tilePixels.length; p++) {
            if (tilePixels[p] == 0xFF000000) {
                tilePixels[p] = 0 | (tilePixels[p] & 0x00FFFFFF);
            } else if (tilePixels[p] == (0xFF000000 | tileColors[SudokuScreen.themeIndex])) {
                tilePixels[p] = 0x7F000000 | (tilePixels[p] & 0x00FFFFFF);
            }
        }
    }

    public static void drawStyledText(int slotIndex, Graphics g, String text, int x, int y, int anchor) {
        if (GameConfig.level == 999) {
            g.drawString(text, x, y, anchor);
            return;
        }
        // Non-pause slots are raised by half their font height less one. Example: with a 12-pixel
        // font, y = 50 draws at 45. The pause slot is offset by (1, 2) instead.
        if (slotIndex != HudRenderer.SLOT_PAUSE) {
            HudRenderer.getSlot(slotIndex).drawTextXY(g, text, x,
                    y - (FontUtil.getHeight(HudRenderer.getSlot(slotIndex).fontId) >> 1) + 1);
            return;
        }
        HudRenderer.getSlot(slotIndex).drawTextXY(g, text, x + 1, y + 2);
    }

    public static void setGraphicsColor(Graphics g, int forcedColor) {
        g.setColor(forcedColor);
    }

    /**
     * For min 1 and max 10 the divisor is 9, so a non-negative abs value maps to 1..9. Equal min
     * and max make % throw ArithmeticException.
     */
    public static final int randomInt(int min, int max) {
        return Math.abs(random.nextInt()) % (max - min) + min;
    }

    /**
     * Copies src.length elements, so dest must be at least that long.
     */
    public static final void copyArray(int[] dest, int[] src) {
        for (int i = 0; i < src.length; i++) {
            dest[i] = src[i];
        }
    }

    /**
     * Blends each row linearly from the first colour at top towards the second, drawn from x 0 to
     * right. Example: red 0 to 255 over 100 rows gives 50 * 255 / 100 = 127 on row 50. Nothing is
     * drawn when bottom <= top.
     */
    public static void drawGradient(Graphics g, int r1, int g1, int b1,
            int r2, int g2, int b2, int top, int bottom, int left, int right) {
        GameCanvas.clipToScreen(g);
        for (int line = 0; line < bottom - top; line++) {
            int y = top + line;
            int cr = r1 + line * (r2 - r1) / (bottom - top);
            int cg = g1 + line * (g2 - g1) / (bottom - top);
            int cb = b1 + line * (b2 - b1) / (bottom - top);
            g.setColor(cr, cg, cb);
            g.drawLine(0, y, right, y);
        }
    }

    /**
     * Only the first call per cell since resetTileCounts draws anything. The clip stays set to the
     * cell afterwards. Drawing at x - 1, y - 1 puts the frame's left column and top row outside
     * that clip. With scanline 24, GameConfig.boardHeight must not exceed 24, or drawRGB throws.
     */
    public static void drawTile(Graphics g, int x, int y, int width, int height, int col, int row) {
        cellCounts[col][row]++;
        if (cellCounts[col][row] > 1) {
            return;
        }
        g.setClip(x, y, width, height);
        g.drawRGB(tilePixels, 0, 24, x - 1, y - 1, GameConfig.boardHeight, GameConfig.boardHeight, true);
    }

    /**
     * index runs 0 to 8, and the tile is drawn at (x, y) with no one-pixel shift or clip.
     */
    public static void drawCachedTile(int index, Graphics g, int x, int y) {
        g.drawRGB(tileImages[index], 0, 24, x, y, GameConfig.boardHeight, GameConfig.boardHeight, true);
    }

    /**
     * Zeroes all 81 counters, so every cell draws again on the next pass.
     */
    public static void resetTileCounts() {
        for (int row = 0; row < 9; row++) {
            for (int col = 0; col < 9; col++) {
                cellCounts[row][col] = 0;
            }
        }
    }

    public static int widthOf(Animation animation) {
        return animation.getWidth();
    }

    public static int heightOf(Animation animation) {
        return animation.getHeight();
    }

    public static void resetDisplay() {
        GameController.getSceneSet().reset();
        GameController.getSceneSet().load();
    }

    /**
     * The record holds a fileType byte, the base PNG length as a short and the PNG bytes. When
     * fileType has its 2 bit, a variant count follows, then each later variant's patches. A
     * negative diffVariant decodes every variant from images[startCacheIndex] on. Otherwise only
     * the base image is decoded into images[startCacheIndex] and the patches are skipped. Either
     * way the stream ends past the record, except that a zero PNG length returns at once without
     * touching images or flags.
     */
    public static final void readDiffImage(DataInputStream dis, Image[] images,
            byte[] flags, int startCacheIndex, int diffVariant, boolean unusedFlag) {
        try {
            int cacheIndex = startCacheIndex;
            short cacheFlagsMask = 0;
            byte[] patternData = null;

            if (startCacheIndex < 0) {
                System.out.println("ASSERT: readDiffImage: startCacheIndex < 0");
            }

            byte fileType = dis.readByte();
            int pngDataSize = dis.readShort();
            boolean variantMode = false;

            // Without the 2 bit there is one image and no count field, and diffVariant 0 takes the
            // single-image branch.
            if ((fileType & 2) == 0) {
                variantMode = true;
                diffVariant = 0;
            }

            if (pngDataSize == 0) {
                return;
            }

            byte[] basePngData = new byte[pngDataSize];
            dis.readFully(basePngData);

            int variantCount = 1;
            if (!variantMode) {
                variantCount = dis.readShort();
            }

            if (diffVariant < 0) {
                if (startCacheIndex < 0) {
                    System.out.println("ASSERT: startCacheIndex < 0 pro diffVariant < 0 nema smysl");
                }

                cacheIndex = startCacheIndex;
                patternData = new byte[pngDataSize];

                for (int v = 0; v < variantCount; v++) {
                    cacheFlagsMask = (short) (cacheFlagsMask | (1 << (8 + v)));
                    // Each variant starts from a fresh copy of the base, so patches do not
                    // accumulate across variants.
                    System.arraycopy(basePngData, 0, patternData, 0, basePngData.length);

                    // each further variant patches single bytes of the base PNG
                    if (v > 0) {
                        // A count byte of 0 means a short count follows. Example: byte 3 means
                        // three patches, each a short offset and a byte value.
                        int patchCount = dis.readByte() & 255;
                        if (patchCount == 0) {
                            patchCount = dis.readShort();
                        }

                        for (int p = 0; p < patchCount; p++) {
                            int offset = dis.readShort();
                            int value = dis.readByte();
                            patternData[offset] = (byte) value;
                        }
                    }

                    // Slots already filled are kept, but their patches are still read, so the
                    // stream stays aligned.
                    if (images[cacheIndex] == null) {
                        images[cacheIndex] = Image.createImage(patternData, 0, patternData.length);
                        try {
                            Thread.sleep(50);
                        } catch (InterruptedException unusedException) {
                        }
                    }
                    cacheIndex++;
                }
            } else {
                cacheFlagsMask = 256;
                // Only the base image is kept; the other variants' patches are still read past.
                for (int v = 1; v < variantCount; v++) {
                    int patchCount = dis.readByte() & 255;
                    if (patchCount == 0) {
                        patchCount = dis.readShort();
                    }
                    // Each patch is 3 bytes: a short offset and a byte value.
                    dis.readFully(new byte[patchCount * 3]);
                }
                if (images[startCacheIndex] == null) {
                    Image img = Image.createImage(basePngData, 0, basePngData.length);
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException unusedException) {
                    }
                    images[startCacheIndex] = img;
                }
            }

            // The low bits hold the variant count, and the sign bit is set when fileType has its 4
            // bit.
            flags[startCacheIndex] = (byte) variantCount;
            flags[startCacheIndex] = (byte) (flags[startCacheIndex] | cacheFlagsMask);

            if ((fileType & 4) != 0) {
                flags[startCacheIndex] = (byte) (flags[startCacheIndex] | Byte.MIN_VALUE);
            }
        } catch (Throwable t) {
            // rethrow passes the original Throwable on unchanged, checked or not.
            throw rethrow(t);
        }
    }

    /**
     * A count of 0 gives an empty array, and a negative count makes the allocation throw.
     */
    public static final String[] readStringArray(DataInputStream dis) throws IOException {
        int count = dis.readShort();
        String[] result = new String[count];

        for (int i = 0; i < count; i++) {
            result[i] = dis.readUTF();
        }

        return result;
    }

    /**
     * The generic cast is erased, so any Throwable, checked IOException included, leaves without
     * being declared. Returning RuntimeException lets callers write throw rethrow(t) for flow
     * analysis.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
        throw (T) t;
    }
}
