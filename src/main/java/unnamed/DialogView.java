/*
 * Lays out and paints a vertical list dialog: a title from the string table, a centred column of
 * item boxes with up and down scroll arrows, and soft-key labels, with OK or CANCEL read from the
 * keys. visibleItems starts at 0, so layoutItems must run before paint shows any item. Item size,
 * count and drawing come from overridable methods that the layout math reads.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class DialogView {

    String name;
    String title;
    private String leftSoftKey;
    private String rightSoftKey;
    private int innerPadding = 15;
    int headerHeight = 20;
    /**
     * Field initialisers run in declaration order, so innerPadding and headerHeight are set before
     * these sizes use them. Example: width 240 and arrow height 8 give 240 - 24 + 15 = 231, and
     * contentX = (240 - 231) >> 1 = 4.
     */
    int contentWidth = GameCanvas.screenWidth
            - ((HudRenderer.getArrowHeight() + 4) << 1)
            + innerPadding;
    int contentX = GameCanvas.screenWidth - contentWidth >> 1;
    /**
     * Example: a screen 320 high gives 320 - 20 - 30 - 1 = 269.
     */
    int contentHeight = GameCanvas.screenHeight - headerHeight - 30 - 1;
    private int itemGap = 4;
    int visibleItems = 0;
    int scrollOffset = 0;
    boolean needsLayout;

    public DialogView(NamedTable table) {
        this.name = table.label;
        int type = -1;
        String typeName = table.upperName;
        if (typeName.equals("MENU")) {
            type = 0;
        } else if (typeName.equals("TEXTFIELD")) {
            type = 1;
        } else if (typeName.equals("CONFIRMBOX")) {
            type = 2;
        }
        // TITLE holds an index into stringTable[0], so 12 selects stringTable[0][12]. An empty
        // value, a missing table or the entry | gives an empty title.
        this.title = table.lookup("TITLE");
        if (this.title.equals("") || Strings.stringTable == null || !Strings.loaded) {
            this.title = "";
        } else {
            this.title = Strings.stringTable[0][Integer.parseInt(this.title)];
            if (this.title.equals("|")) {
                this.title = "";
            }
        }
        this.leftSoftKey = table.lookup("LSK");
        this.rightSoftKey = table.lookup("RSK");
    }

    public DialogView() {
    }

    protected int itemWidth(int index) {
        return 80;
    }

    protected int itemHeight() {
        return 30;
    }

    protected int maxItems() {
        return 8;
    }

    public void layoutItems() {
        int available = this.contentHeight - ((HudRenderer.getArrowHeight() + 4) << 1);
        // Counts the first item plus as many item-and-gap steps as fit. Example: 269 - 24 leaves
        // 245, (245 - 30) / 34 + 1 = 7, and the smaller of 8 and 7 gives 7 visible.
        int maxVisible = (available - itemHeight()) / (itemHeight() + itemGap) + 1;
        visibleItems = maxItems() < maxVisible ? maxItems() : maxVisible;
    }

    protected String handleKeyPress() {
        String result = null;
        // Fire is tested first; null means neither key is held.
        if (GameCanvas.fireHeld()) {
            result = "OK";
            GameCanvas.clearKeys();
        } else if (GameCanvas.isKeyHeld(2048)) {
            result = "CANCEL";
            GameCanvas.clearKeys();
        }
        return result;
    }

    public final void paint(Graphics g) {
        // State 1 overwrites the field, so the title stays blank afterwards.
        if (GameController.instance.state == 1) {
            this.title = "";
        }
        if (this.title != null) {
            GameScreen.drawTitle(g, this.title);
        }
        paintItems(g);
        if (GameController.instance.state == 0) {
            GameScreen.menuIcons[0].draw(g, 2, GameCanvas.screenHeight - 1);
        } else {
            HudRenderer.drawSoftKeys(g, this.leftSoftKey, this.rightSoftKey);
        }
    }

    public void paintItems(Graphics g) {
        int totalHeight = this.visibleItems * (itemHeight() + this.itemGap)
                - this.itemGap;
        // Centres the block between the arrows. With 7 items, totalHeight = 7 * 34 - 4 = 234 and
        // startY = 20 + ((269 - 24 - 234) >> 1) = 25.
        int startY = this.headerHeight
                + (this.contentHeight - ((HudRenderer.getArrowHeight() + 4) << 1) - totalHeight >> 1);
        int centerX = this.contentX + this.contentWidth / 2;
        int y = startY + 2;
        if (this.scrollOffset > 0) {
            HudRenderer.drawArrowVertical(g, 2, centerX, y);
        }
        y += HudRenderer.getArrowHeight();
        y += 2;
        for (int i = 0; i < this.visibleItems; i++) {
            // % binds before +, so the index is scrollOffset + i.
            paintItem(g,
                    this.scrollOffset + i % this.visibleItems,
                    y + i * (itemHeight() + this.itemGap));
        }
        y += totalHeight + 2;
        // The down arrow shows while items below the window remain.
        if (this.scrollOffset + this.visibleItems < maxItems()) {
            HudRenderer.drawArrowVertical(g, 3, centerX, y);
        }
    }

    protected void paintItem(Graphics g, int index, int y) {
        GameCanvas.clipToScreen(g);
        g.setColor(0x00FF);
        int centerX = (GameCanvas.screenWidth >> 1);
        g.fillRect(centerX, y,
                itemWidth(index), itemHeight());
    }
}
