/*
 * Reads the current language's text resource whole into a byte buffer, decodes it as UTF-8 and
 * cuts it into lines, starting a new row at each "----" line; the rows become the String[][]
 * table. GameCanvas.languages and languageIndex must be set before read is called.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Vector;

/**
 * Reads the game text of the current language from /text__<language>.txt: UTF-8, one string a
 * line, rows 0 to 8 separated by a line holding only "----".
 */
public final class StringLoader {
    /**
     * Indexed table[row][string]; there is one more row than there are separator lines, since the
     * group after the last separator is added after the loop.
     */
    public String[][] table;

    /**
     * Leaves table null when the file cannot be read.
     */
    public final void read() {
        try {
            InputStream in = getClass().getResourceAsStream(new StringBuffer().append("/text__").append(GameCanvas.languages[GameCanvas.languageIndex]).append(".txt").toString());
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            int b;
            // The whole file is buffered before decoding, so a multi-byte UTF-8 character is never
            // split between reads.
            while ((b = in.read()) != -1) {
                bytes.write(b);
            }
            in.close();
            String text = new String(bytes.toByteArray(), "UTF-8");
            Vector rows = new Vector();
            Vector row = new Vector();
            int start = 0;
            while (start < text.length()) {
                int end = text.indexOf('\n', start);
                if (end == -1) {
                    end = text.length();
                }
                String line = text.substring(start, end);
                // Dropping a trailing carriage return lets files with CRLF line ends give the same
                // strings, and lets the "----" test still match.
                if (line.endsWith("\r")) {
                    line = line.substring(0, line.length() - 1);
                }
                if (line.equals("----")) {
                    rows.addElement(row);
                    row = new Vector();
                } else {
                    row.addElement(line);
                }
                // end + 1 skips the newline; for "a\n" start becomes 2, the text length, so a
                // trailing newline adds no empty string.
                start = end + 1;
            }
            // Added even when empty, so a file ending in a "----" line gets an empty last row.
            rows.addElement(row);
            table = new String[rows.size()][];
            for (int i = 0; i < table.length; i++) {
                Vector strings = (Vector) rows.elementAt(i);
                table[i] = new String[strings.size()];
                strings.copyInto(table[i]);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
