package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A confirm box: the title, its TEXT (a row 0 string) wrapped at paint time, and the soft keys.
 */
public final class Dialog extends DialogView {
    public String text;

    public Dialog(NamedTable table) {
        super(table);
        text = table.lookup("TEXT");
        text = text.equals("") || !Strings.loaded ? "" : Strings.stringTable[0][Integer.parseInt(text)];
    }

    /**
     * "OK" or "CANCEL" once a soft key answers, otherwise null.
     */
    public final String getResult() {
        return handleKeyPress();
    }

    public final void paintItems(Graphics g) {
        TextPainter painter = HudRenderer.getSlot(HudRenderer.SLOT_DEFAULT);
        FontUtil.graphics = g;
        painter.drawLines(painter.wrapText(text, contentWidth - 10), GameCanvas.screenWidth >> 1, GameConfig.centerY);
    }
}
