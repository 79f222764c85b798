/*
 * Shows a scrollable block of wrapped text taken from the string table. The constructor resolves
 * the TEXT entry, splices in the version string and an optional demo prefix, and wraps the result
 * into lines. maxItems, itemWidth and itemHeight report those lines as the view's items, and
 * handleKeyPress moves scrollOffset over them.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class TextPage extends DialogView
{
    /**
     * Wrapped lines, one per item, produced by the renderer for contentWidth.
     */
    private String[] texts;
    private TextPainter renderer = HudRenderer.getSlot(HudRenderer.SLOT_DEFAULT);

    public TextPage(final NamedTable table) {
        super(table);
        String text;
        // TEXT is a numeric index into Strings.stringTable[0]. If the strings are not loaded or
        // TEXT is empty, the page is blank.
        if (!(text = table.lookup("TEXT")).equals("") && Strings.loaded) {
            text = Strings.stringTable[0][Integer.parseInt(table.lookup("TEXT"))];
        }
        else {
            text = "";
        }
        // The first '%' in the text is replaced by the version string
        final int index;
        // Only an index above zero triggers the splice, so a '%' at position 0 stays in place. For
        // example, "v%" becomes "v" followed by the version.
        if ((index = text.indexOf("%")) > 0) {
            final String substring = text.substring(0, index);
            final int n = index + "%".length();
            text = substring + GameCanvas.version + text.substring(n);
        }
        if (GameController.instance.state == 10 && GameCanvas.demoMode) {
            text = "DEMO|" + text;
        }
        this.texts = this.renderer.wrapText(text, this.contentWidth);
        this.needsLayout = true;
    }
    
    protected final int maxItems() {
        return this.texts.length;
    }
    
    protected final int itemWidth(final int n) {
        return this.renderer.measureWidth(this.texts[n]);
    }
    
    protected final int itemHeight() {
        return FontUtil.getHeight(this.renderer.fontId);
    }
    
    /**
     * The base key handling runs first and its result is returned. Keys 1 and 2 then scroll by one
     * line, so 10 lines with 4 visible allow offsets 0 to 6.
     */
    protected final String handleKeyPress() {
        final String handleKeyPress = super.handleKeyPress();
        if (GameCanvas.isKeyHeld(1)) {
            if (this.scrollOffset > 0) {
                --this.scrollOffset;
            }
            GameCanvas.clearKeys();
        }
        else if (GameCanvas.isKeyHeld(2)) {
            if (this.scrollOffset + this.visibleItems < this.texts.length) {
                ++this.scrollOffset;
            }
            GameCanvas.clearKeys();
        }
        return handleKeyPress;
    }
    
    public final void paintItem(final Graphics graphics, final int n, final int n2) {
        GameCanvas.clipToScreen(graphics);
        final TextPainter slot = HudRenderer.getSlot(HudRenderer.SLOT_DEFAULT);
        if (GameController.instance.state == 11 || GameController.instance.state == 51) {
            slot.drawCenteredLower(graphics, this.texts[n], n2);
        }
        else {
            slot.drawCenteredLower(graphics, this.texts[n], n2);
        }
    }
}
