/*
 * Checks the readers and text rules the menus rest on, inside a started MIDlet: ConfigReader
 * blocks from /test.cfg, OptionMenu item values, MenuList wrap-around, word wrapping in
 * TextPainter and GameController, skipping an image record's variant data, animation looping, and
 * the language list format. The test config is read once and shared by all tests.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The readers and text rules the menus rest on.
 */
public class MenuRulesTest {
    static Vector tables;

    @BeforeClass
    public static void startGame() {
        Driver.start();
        Driver.waitState(2);
        // Two blocks are expected: a menu and an image menu, which later tests build their menus
        // from.
        tables = new ConfigReader().readEntries("/test.cfg");
    }

    @Test
    public void configBlocksKeepQuotedValuesEscapesAndSkipComments() {
        assertEquals(2, tables.size());
        NamedTable menu = (NamedTable) tables.elementAt(0);
        assertEquals("testMenu", menu.label);
        assertEquals("MENU", menu.upperName);
        assertEquals("keys are upper-cased", "3", menu.lookup("TITLE"));
        assertEquals("OK", menu.lookup("LSK"));
        assertEquals("Line one\nLine two x", menu.lookup("TEXT"));
        assertEquals("a miss keeps the last value", "Line one\nLine two x", menu.lookup("RSK"));
        assertEquals("IMAGEMENU", ((NamedTable) tables.elementAt(1)).upperName);
    }

    @Test
    public void optionItemsShowTheHalfTheirValuePicks() {
        OptionMenu menu = new OptionMenu((NamedTable) tables.elementAt(0));
        assertEquals("cmd_a", menu.getItemLabel(0));
        assertEquals("Play", menu.getItemValue(0));
        assertEquals("Sound: On", menu.getItemValue(1));
        // Index 1 picks the second half of item 1's value; item 0 must keep its text.
        menu.setValue("cmd_b", 1);
        assertEquals("Sound: Off", menu.getItemValue(1));
        assertEquals("Play", menu.getItemValue(0));
    }

    @Test
    public void imageMenuSelectionWrapsBothWays() {
        MenuList list = new MenuList((NamedTable) tables.elementAt(1));
        // -7 becomes 2 and 4 becomes 1, which together fit a list of exactly three items: -7 + 9 =
        // 2 and 4 - 3 = 1.
        list.setSelectedIndex(-7);
        assertEquals(2, list.getSelectedIndex());
        list.setSelectedIndex(4);
        assertEquals(1, list.getSelectedIndex());
    }

    @Test
    public void textWrapsAtSpacesAndBars() {
        TextPainter painter = HudRenderer.getSlot(HudRenderer.SLOT_DEFAULT);
        // The bar breaks the line where it stands, even with width to spare.
        assertArrayEquals(new String[] {"one two", "three"}, painter.wrapText("one two|three", 200));
        assertArrayEquals("a bar after a leading space is an empty line", new String[] {"", "two"}, painter.wrapText(" |two", 200));
        int width = painter.measureWidth("one two");
        // width + 2 holds "one two" but not "one two three", so the break falls at the last space
        // that fits.
        assertArrayEquals(new String[] {"one two", "three"}, painter.wrapText("one two three", width + 2));

        assertArrayEquals(new String[] {"fits"}, GameController.wrapText("fits", 200, HudRenderer.SLOT_DEFAULT));
        // One pixel over "alpha beta", so the first line must be exactly those words and every
        // line strictly narrower than max.
        int max = FontUtil.getWidth(0, "alpha beta") + 1;
        String[] lines = GameController.wrapText("alpha beta gamma delta", max, HudRenderer.SLOT_DEFAULT);
        assertEquals("alpha beta", lines[0]);
        StringBuffer joined = new StringBuffer();
        for (int i = 0; i < lines.length; i++) {
            assertTrue(FontUtil.getWidth(0, lines[i]) < max);
            joined.append(i == 0 ? "" : " ").append(lines[i]);
        }
        // Joining the lines with single spaces must give back the input, so no word is dropped or
        // split.
        assertEquals("alpha beta gamma delta", joined.toString());
        assertArrayEquals("a word too wide for a later line starts the rest, whole", new String[] {"one two", "unbreakable x"}, painter.wrapText("one two unbreakable x", width + 2));
    }

    @Test
    public void anImageRecordIsReadPastItsVariantsWhenOnlyTheBaseIsKept() throws Exception {
        DataInputStream png = new DataInputStream(getClass().getResourceAsStream("/image/5.png"));
        byte[] base = new byte[png.available()];
        png.readFully(base);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        // A record with a variant (type bit 2): one patch of one byte; then a plain record.
        out.writeByte(2);
        out.writeShort(base.length);
        out.write(base);
        out.writeShort(2);
        out.writeByte(1);
        out.writeShort(base.length - 1);
        out.writeByte(0);
        out.writeByte(0);
        out.writeShort(base.length);
        out.write(base);
        DataInputStream in = new DataInputStream(new java.io.ByteArrayInputStream(bytes.toByteArray()));
        javax.microedition.lcdui.Image[] images = new javax.microedition.lcdui.Image[2];
        // Reading record 0 must also consume its variant data, or record 1 would start partway
        // through it.
        TileRenderer.readDiffImage(in, images, new byte[2], 0, 0, false);
        TileRenderer.readDiffImage(in, images, new byte[2], 1, 0, false);
        // The second record is the plain base, so both images must have the same width.
        assertEquals(images[0].getWidth(), images[1].getWidth());
        // Nothing left in the stream shows both records were read exactly to their ends.
        assertEquals(0, in.available());
    }

    @Test
    public void anAnimationSetToLoopKeepsPlaying() {
        Animation animation = Driver.controller().sceneSet.getAnimation(2);
        animation.setLooping(false);
        animation.setLooping(true);
        // Advances through 16 rounds of the frames; after setLooping(false) and then
        // setLooping(true) the animation must still not finish.
        for (int i = 0; i <= animation.getFrameCount() * 16; i++) {
            animation.advance();
        }
        assertFalse(animation.isFinished());
    }

    @Test
    public void languageListIsACountThenUtfStrings() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeShort(2);
        out.writeUTF("en");
        out.writeUTF("de");
        DataInputStream in = new DataInputStream(new java.io.ByteArrayInputStream(bytes.toByteArray()));
        // readStringArray reads a short count, then that many writeUTF strings.
        assertArrayEquals(new String[] {"en", "de"}, TileRenderer.readStringArray(in));
        // The running game's language list is expected to be exactly en and de.
        assertArrayEquals(new String[] {"en", "de"}, GameCanvas.languages);
        assertTrue(GameCanvas.portalAvailable);
    }
}
