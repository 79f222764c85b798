package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Text drawing by font id (the HudRenderer slot numbers): each id is a MIDP system font with its
 * own colour. Callers set graphics before drawString.
 */
public final class FontUtil {
    public static Graphics graphics;
    private static Font[] fonts;
    // Default, selected, given digit, hint, pending entry, note.
    private static final int[] colors = {0xFFFFFF, 0xFFDD00, 0x0B7500, 0x5D879F, 0xFF0000, 0xE8EF31};

    /**
     * System fonts serve every language, so the class that would locate font resources is not
     * needed.
     */
    public static void init(Class owner) {
        fonts = new Font[colors.length];
        for (int i = 0; i < fonts.length; i++) {
            fonts[i] = Font.getFont(Font.FACE_PROPORTIONAL, i < 2 ? Font.STYLE_BOLD : Font.STYLE_PLAIN, Font.SIZE_SMALL);
        }
    }

    public static int getHeight(int fontId) {
        return fonts[fontId].getHeight();
    }

    public static int getWidth(int fontId, String text) {
        return fonts[fontId].stringWidth(text);
    }

    /**
     * The callers give y as the top of the text and centre lines themselves (see drawLines); MIDP
     * drawString takes no VCENTER, so anchor 3 is drawn as HCENTER | TOP.
     */
    public static void drawString(int fontId, String text, int x, int y, int anchor) {
        if ((anchor & Graphics.VCENTER) != 0) {
            anchor = anchor & ~Graphics.VCENTER | Graphics.TOP;
        }
        graphics.setFont(fonts[fontId]);
        graphics.setColor(colors[fontId]);
        graphics.drawString(text, x, y, anchor);
    }
}
