/*
 * Parses a bundled text resource into NamedTable records, each opened by a BEGIN line, filled by
 * KEY = value lines and closed by END. readEntries calls readEntry until it yields null; readEntry
 * pulls lines through readLine and splits them with tokenize. The nextToken cursor is one static
 * field, so each tokenize call must finish before another begins.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

final public class ConfigReader {

    /**
     * Read position of nextToken within the text being split; tokenize resets it to 0.
     */
    private static int pos;

    public final Vector readEntries(String resourcePath) {
        Vector entries = new Vector();
        InputStream stream = getClass().getResourceAsStream(resourcePath);

        // Any exception ends the loop; the records gathered so far are still returned.
        try {
            NamedTable entry = null;
            while ((entry = this.readEntry(stream, null)) != null) {
                entries.addElement(entry);
            }

            stream.close();
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        System.out.println("read done!");
        return entries;
    }

    /**
     * Reads one line per call and recurses with the record built so far. END returns that record,
     * and at end of stream it is returned as it stands, so an exhausted stream with no pending
     * record gives null and stops readEntries. The third BEGIN token is passed to NamedTable
     * first.
     */
    private NamedTable readEntry(InputStream stream, NamedTable entry) {
        String line;
        if ((line = readLine(stream)) != null) {
            Vector tokens;
            if (equalsIgnoreCase((tokens = tokenize(line, false)).firstElement(), "BEGIN")) {
                entry = new NamedTable((String) tokens.elementAt(2), (String) tokens.elementAt(1));
            } else if (equalsIgnoreCase(tokens.firstElement(), "END")) {
                return entry;
            } else if ("=".equals(tokens.elementAt(1))) {
                String name = (String) tokens.elementAt(0);
                String head;
                // Only the third token is kept, so KEY = a b stores a; quotes make a spaced value
                // one token, and unquote strips them.
                if ((head = (String) tokens.elementAt(2)).charAt(0) == '"') {
                    head = unquote(head);
                }

                // turn "\n" escapes into line breaks, drop other backslashes
                StringBuffer processed = new StringBuffer();
                // Example: a\tb gives atb, and a trailing backslash is dropped.
                for (int i = 0; i < head.length(); i++) {
                    if (head.charAt(i) == '\\') {
                        if (i < head.length() - 1 && head.charAt(i + 1) == 'n') {
                            processed.append('\n');
                            i++;
                        }
                    } else {
                        processed.append(head.charAt(i));
                    }
                }

                // Keys are upper-cased, and a repeated key appends a second pair.
                entry.entries.addElement(new String[]{name.toUpperCase(), processed.toString()});
            }

            entry = this.readEntry(stream, entry);
        }

        return entry;
    }

    /**
     * Returns the next non-empty line, trimmed and UTF-8 decoded, or null at end of stream. A # as
     * the first kept byte discards its line. Carriage returns are always dropped, and spaces and
     * bytes above 128 are skipped until the first byte is kept.
     */
    private static String readLine(InputStream stream) {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        String line = null;

        try {
            int c;
            while ((c = stream.read()) != -1) {
                if (c == 10) {
                    if (buffer.size() != 0) {
                        break;
                    }
                } else if (buffer.size() == 0 && c == 35) {
                    int tmp;
                    while ((tmp = stream.read()) != 10 && tmp != -1) {
                        ;
                    }
                } else if (c != 13 && (buffer.size() != 0 || c != 32 && c <= 128)) {
                    buffer.write(c);
                }
            }

            if (buffer.size() > 0) {
                line = new String(buffer.toByteArray(), "UTF-8").trim();
            }
        } catch (IOException exception) {
            exception.printStackTrace();
        }

        return line;
    }

    /**
     * Example: A = {1, 2}, 3 gives A, =, {1, 2}, a comma and 3; with halt true the comma is left
     * out.
     */
    public static Vector tokenize(String text, boolean halt) {
        pos = 0;

        Vector tokens = new Vector();

        String token;
        while ((token = nextToken(text)) != null) {
            if (!halt || !",".equals(token)) {
                tokens.addElement(token);
            }
        }

        return tokens;
    }

    /**
     * Skips whitespace, then returns a run of letters, digits and underscores or one other
     * character. A symbol met after a word is stepped back over for the next call. Null means only
     * whitespace was left.
     */
    private static String nextToken(String text) {
        StringBuffer token = new StringBuffer();

        while (pos < text.length()) {
            char ch = text.charAt(pos);
            ++pos;

            if (ch != '_'
                    && ((ch < 'A' || ch > 'Z') && (ch < 'a' || ch > 'z'))
                    && (ch < '0' || ch > '9')) {
                if (ch != ' ' && ch != '\t' && ch != '\n' && ch != '\r') {
                    if (token.length() == 0) {
                        int end;
                        if ((end = closingBracket(ch)) != -1) {
                            // a bracketed or quoted part is one token up to its closing character
                            int start = pos - 1;
                            // The first matching closer ends the token, with no nesting count, and
                            // pos moves past it.
                            end = text.indexOf(end, start + 1) + 1;

                            token.append(text.substring(start, end));

                            pos = end;
                        } else {
                            token.append(ch);
                        }
                    } else {
                        --pos;
                    }
                    break;
                }

                if (token.length() != 0) {
                    break;
                }
            } else {
                token.append(ch);
            }
        }

        if (token.length() == 0) {
            return null;
        }
        return token.toString();

    }

    public static int closingBracket(char bracket) {
        int counterpart = -1;
        if (bracket == '"') {
            counterpart = '"';
        } else if (bracket == '{') {
            counterpart = '}';
        } else if (bracket == '[') {
            counterpart = ']';
        } else if (bracket == '(') {
            counterpart = ')';
        }

        return counterpart;
    }

    public static String unquote(String text) {
        return text.substring(1, text.length() - 1);
    }

    private static boolean equalsIgnoreCase(Object a, Object b) {
        return a.toString().toUpperCase().equals(b.toString().toUpperCase());
    }
}
