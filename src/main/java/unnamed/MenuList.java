/*
 * A vertical menu built on OptionMenu. handleKeyPress moves the selection on up or down and
 * returns the chosen label on fire or "CANCEL" on the 2048 key; paintItems draws a window of rows
 * that follows the selection. selectedIndex is left unbounded and is only brought into range when
 * read through getSelectedIndex, so moving past either end wraps around.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class MenuList extends OptionMenu {
    private boolean[] visibleFlags;
    boolean wrapEnabled = false;
    
    private int rowHeight = 20;
    /**
     * 65 / 20 + 1 gives 4 rows on screen.
     */
    private int visibleRows = 65 / this.rowHeight + 1;

    public MenuList(NamedTable namedTable) {
        super(namedTable);
        resetFlags();
    }
    
    public final void layoutItems() {
        super.layoutItems();
    }

    /**
     * Uses 8 flags when wrapping is enabled and one per item otherwise; the first flag is marked
     * and the selection returns to 0.
     */
    public final void resetFlags() {
        int len;
        if (wrapEnabled) {
            len = 8;
        } else {
            len = items.length;
        }
        visibleFlags = new boolean[len];
        selectedIndex = 0;
        visibleFlags[0] = true;
    }
    
    public final void setSelectedIndex(int idx) {
        this.selectedIndex = idx;
    }
    
    /**
     * Brings any index into range: -1 with 5 items becomes -1 + (0 + 1) * 5 = 4, and 7 becomes 7 %
     * 5 = 2.
     */
    public final int getSelectedIndex() {
        int sel = this.selectedIndex;
        int count = items.length;
        if (sel < 0) {
            sel += (Math.abs(sel) / count + 1) * count;
        }
        return sel % count;
    }
    
    public final String handleKeyPress() {
        String action = null;
        if (GameCanvas.isKeyHeld(1)) {
            selectedIndex--;
            // While needsLayout is set, the key bits are kept, so the next call sees the same key
            // again.
            if (!needsLayout) {
                GameCanvas.clearKeys();
            }
        } else if (GameCanvas.isKeyHeld(2)) {
            selectedIndex++;
            if (!needsLayout) {
                GameCanvas.clearKeys();
            }
        } else if (GameCanvas.fireHeld()) {
            GameCanvas.clearKeys();
            action = getItemLabel(getSelectedIndex());
        } else if (GameCanvas.isKeyHeld(2048)) {
            action = "CANCEL";
            GameCanvas.clearKeys();
        }
        return action;
    }

    public final void paintItems(Graphics g) {
        int i = 0;
        int sel = getSelectedIndex();
        int total = (items.length - 1) * this.rowHeight;
        // The list scrolls once (items - 1) * 20 exceeds 65: 4 items give 60 and do not scroll, 5
        // items give 80 and do.
        boolean scrollable = total > 65;
        
        int scrollStart = 0;
        if (scrollable) {
            if (sel >= this.visibleRows) {
                // Keeps the selection on the last visible row: selection 5 with 4 rows shows items
                // 2 to 5 at y 35, 55, 75 and 95.
                scrollStart = sel - this.visibleRows + 1;
            } else {
                scrollStart = 0;
            }
        }
        for (i = 0; i < items.length; i++) {
            if (i < scrollStart) {
                continue;
            }
            if (i >= scrollStart + this.visibleRows) {
                continue;
            }
            HudRenderer.drawLabel(g, getItemValue(i), i == sel, GameConfig.centerX,
                    35 + this.rowHeight * (i - scrollStart));
        }
        // Whenever the list scrolls, both arrows are drawn, at y 18 and y 110, whatever the scroll
        // position.
        if (scrollable) {
            HudRenderer.drawArrowVertical(g, 2, GameCanvas.screenWidth / 2, 18);
        }
        if (scrollable) {
            HudRenderer.drawArrowVertical(g, 3, GameCanvas.screenWidth / 2, 110);
        }
    }
}
