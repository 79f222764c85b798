/*
 * Builds a selectable list of menu items from a NamedTable and drives it from key input. Each item
 * is a row of strings whose first entry is its label and whose second is the text shown for it. A
 * parallel byte per item picks one half of a "a|b" value. handleKeyPress moves the selection and
 * keeps the scroll window around it, and paintItem draws each row through HudRenderer.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class OptionMenu extends DialogView {
    /**
     * One row per item: [0] is the label that findIndex matches and that fire returns, [1] is the
     * value text. Language-menu rows leave [1] null.
     */
    String[][] items;
    int selectedIndex;
    /**
     * Parallel to items and allocated by setItems. In getItemValue a zero picks the text before
     * '|' and any other value picks the text after it.
     */
    private byte[] optionValues;

    public OptionMenu(final NamedTable table) {
        super(table);
        // Language menu rows come from GameCanvas.languages instead of the ITEMS entry.
        if (table.label.compareTo("languageMenu") == 0) {
            final String[][] items = new String[GameCanvas.languageCount][2];
            for (int i = 0; i < GameCanvas.languageCount; ++i) {
                items[i][0] = GameCanvas.languages[i];
            }
            this.setItems(items);
            return;
        }
        final String lookup = table.lookup("ITEMS");
        final boolean isFontMenu = table.label.compareTo("fontMenu") == 0;
        // ITEMS holds a quoted list of quoted item lists, so each outer token is unquoted and
        // split again into that row's fields.
        final Vector tokenize = ConfigReader.tokenize(ConfigReader.unquote(lookup), true);
        final String[][] items2 = new String[tokenize.size()][];
        for (int j = 0; j < tokenize.size(); ++j) {
            final Vector tokenize2 = ConfigReader.tokenize(ConfigReader.unquote((String) tokenize.elementAt(j)), true);
            final String[] array;
            items2[j] = array = new String[tokenize2.size()];
            for (int k = 0; k < tokenize2.size(); ++k) {
                array[k] = (String) tokenize2.elementAt(k);
            }
            for (int l = 0; l < items2[j].length; ++l) {
                // Fields whose first character has a double quote as its closing bracket are
                // stripped of their quotes.
                if (ConfigReader.closingBracket(items2[j][l].charAt(0)) == '\"') {
                    items2[j][l] = ConfigReader.unquote(items2[j][l]);
                }
            }
        }
        // Outside the font menu the second field is a numeric index into Strings.stringTable[0],
        // so "4" becomes that table's fifth string, while an empty field stays empty. Each row
        // therefore needs at least two fields here.
        if (!isFontMenu) {
            for (int n = 0; n < items2.length; ++n) {
                if ("".equals(items2[n][1])) {
                    items2[n][1] = "";
                }
                else {
                    items2[n][1] = Strings.stringTable[0][Integer.parseInt(items2[n][1])];
                }
            }
        }
        this.setItems(items2);
    }
    
    private void setItems(final String[][] items) {
        // Replacing the rows also resets every option value to zero.
        this.optionValues = new byte[(this.items = items).length];
    }
    
    public final String getItemLabel(final int n) {
        return this.items[n][0];
    }
    
    // A value of the form "first|second" shows the part chosen by the item's option value
    public final String getItemValue(final int n) {
        // For "On|Off", option value 0 returns "On" and 1 returns "Off". Text without '|' is
        // returned whole.
        final String s = this.items[n][1];
        final int index;
        if ((index = s.indexOf("|")) != -1) {
            return (this.optionValues[n] == 0) ? s.substring(0, index) : s.substring(index + 1, s.length());
        }
        return s;
    }
    
    /**
     * Returns the first row whose label equals s, or -1 if no row does.
     */
    private int findIndex(final String s) {
        int n = -1;
        for (int i = 0; i < this.items.length; ++i) {
            if (this.getItemLabel(i).equals(s)) {
                n = i;
                break;
            }
        }
        return n;
    }
    
    public void setSelectedIndex(final int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }
    
    public int getSelectedIndex() {
        return this.selectedIndex;
    }
    
    /**
     * Stores n, cast to a byte, as the option value of the first row labelled string, which
     * switches which half of a "a|b" value getItemValue shows.
     */
    public final void setValue(final String string, final int n) {
        System.out.println("Set: " + string + " " + n);
        this.optionValues[this.findIndex(string)] = (byte)n;
    }
    
    protected final int maxItems() {
        return this.items.length;
    }
    
    protected final int itemHeight() {
        return 30;
    }
    
    /**
     * Keys 1 and 2 step the selection by one within the list bounds and return null. Fire returns
     * the selected label and key 2048 returns "CANCEL". The step keys clear input only when no
     * layout is pending, while fire and cancel always clear it.
     */
    public String handleKeyPress() {
        String itemLabel = null;
        if (GameCanvas.isKeyHeld(1)) {
            if (this.selectedIndex > 0) {
                --this.selectedIndex;
                // Moving above the first visible row pulls the window up by one.
                if (this.selectedIndex < this.scrollOffset) {
                    --this.scrollOffset;
                }
            }
            if (!this.needsLayout) {
                GameCanvas.clearKeys();
            }
        }
        else if (GameCanvas.isKeyHeld(2)) {
            if (this.selectedIndex < this.items.length - 1) {
                ++this.selectedIndex;
                // With scrollOffset 3 and visibleItems 4, rows 3 to 6 are visible, so moving from
                // 6 to 7 raises the offset to 4.
                if (this.selectedIndex > this.scrollOffset + this.visibleItems - 1) {
                    ++this.scrollOffset;
                }
            }
            if (!this.needsLayout) {
                GameCanvas.clearKeys();
            }
        }
        else if (GameCanvas.fireHeld()) {
            GameCanvas.clearKeys();
            itemLabel = this.getItemLabel(this.selectedIndex);
        }
        else if (GameCanvas.isKeyHeld(2048)) {
            itemLabel = "CANCEL";
            GameCanvas.clearKeys();
        }
        return itemLabel;
    }
    
    protected final void paintItem(final Graphics graphics, final int n, final int n2) {
        // Language rows have no value text, so they are drawn by index as banners. Other rows draw
        // their current value text, with half the screen width as x.
        if (this.name.equals("languageMenu")) {
            HudRenderer.drawBanner(graphics, n, this.selectedIndex == n, GameCanvas.screenWidth >> 1, n2);
        }
        else {
            HudRenderer.drawLabel(graphics, this.getItemValue(n), this.selectedIndex == n, GameCanvas.screenWidth >> 1, n2);
        }
    }
}
