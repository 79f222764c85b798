/*
 * Wraps and draws text through FontUtil in the font selected by fontId. wrapText splits a string
 * at spaces to fit a width, treating '|' as a forced break, and relies on findWrapPoint to find
 * where each line ends. The draw methods differ in where the text lands: drawTextAt and
 * drawCentered shift y down 4, drawCenteredLower shifts it down 1, and drawTextXY keeps it as
 * given; each sets FontUtil.graphics before drawing.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class TextPainter {

	public int fontId;

	public static TextPainter instance;

	private boolean ready = false;

	public TextPainter() {
		Font.getDefaultFont();
	}

	public final void flush() {
		FontUtil.getHeight(fontId);
	}

	public final int measureWidth(String str) {
		return FontUtil.getWidth(fontId, str);
	}

	/**
	 * Splits the text into lines no wider than the given width. A '|' forces
	 * a line break.
	 */
	public final String[] wrapText(String str, int paramConstrainedWidth) {
		Vector vector = new Vector();
		int end = 0;
		while (end < str.length()) {
			int start = end;
			// skip leading spaces; a '|' right after a space adds an empty line
			while (str.charAt(start) == 32) {
				start++;
				if (str.charAt(start) == 124) {
					start++;
					vector.addElement(Strings.emptyString);
				}
			}

			if ((end = findWrapPoint(str, start, paramConstrainedWidth)) == start) {
				vector.addElement(str.substring(start));
				break;
			}

			vector.addElement(str.substring(start, end));
			// The '|' that ended a line is skipped so the next line starts after it.
			if (end < str.length() && str.charAt(end) == 124)
				end++;
		}

		String[] strings = new String[vector.size()];
		for (int i = 0; i < strings.length; i++)
			strings[i] = (String) vector.elementAt(i);
		return strings;
	}

	/**
	 * Returns the end of the next line. That is the '|' position when it comes before any space,
	 * otherwise the last space, or the string end, whose prefix stays narrower than maxWidth.
	 * Returning start means the first word is already too wide, and wrapText then takes the rest
	 * of the string as one line.
	 */
	private int findWrapPoint(String str, int start, int maxWidth) {
		int wrapAt = start;
		int pipeIndex = str.indexOf(124, start);
		int spaceIndex = str.indexOf(32, start);
		if (pipeIndex == -1 || (pipeIndex >= spaceIndex && spaceIndex != -1))
			if (spaceIndex != -1) {
				while (true) {
					String s = str.substring(start, spaceIndex);
					if (measureWidth(s) >= maxWidth)
						break;
					wrapAt = spaceIndex;
					if (spaceIndex == pipeIndex || spaceIndex == str.length())
						break;
					spaceIndex = str.indexOf(32, spaceIndex + 1);
					if (pipeIndex != -1 && (pipeIndex < spaceIndex || spaceIndex == -1))
						spaceIndex = pipeIndex;
					else if (spaceIndex == -1)
						spaceIndex = str.length();
				}

			} else
				wrapAt = str.length();
		else
			wrapAt = pipeIndex;
		return wrapAt;
	}

	public final void drawTextAt(Graphics graphics, String text, int x,
			int y) {
		y += 4;
		FontUtil.graphics = graphics;
		FontUtil.drawString(fontId, text, x, y, 20);
	}

	public final void drawCentered(Graphics graphics, String text, int y) {
		int x = GameCanvas.screenWidth >> 1;
		y += 4;
		FontUtil.graphics = graphics;
		FontUtil.drawString(fontId, text, x, y, 3);
	}

	public final void drawCenteredLower(Graphics graphics, String text,
			int y) {
		int x = GameCanvas.screenWidth >> 1;
		int drawY = y + 1;
		FontUtil.graphics = graphics;
		FontUtil.drawString(fontId, text, x, drawY, 3);
	}

	public final void drawTextXY(Graphics graphics, String text, int x,
			int y) {
		int drawX = x;
		int drawY = y;
		FontUtil.graphics = graphics;
		FontUtil.drawString(fontId, text, drawX, drawY, 3);
	}

	/**
	 * Centres the lines on centerY with one pixel between lines; 3 lines of an 11-pixel step give
	 * a height of 32 and a top of centerY - 13. Draws with whichever FontUtil.graphics was set
	 * last.
	 */
	public final void drawLines(String[] lines, int x, int centerY) {
		int drawX = x;
		String[] strings = lines;
		if (lines != null) {
			int lineHeight = FontUtil.getHeight(fontId) + 1;
			int totalHeight = strings.length * lineHeight;

			totalHeight--;
			int top = centerY - (totalHeight >> 1) + 3;
			for (int i = 0; i < strings.length; i++)
				FontUtil.drawString(fontId, strings[i], drawX, top + i
						* lineHeight, 3);

		}
	}
}
