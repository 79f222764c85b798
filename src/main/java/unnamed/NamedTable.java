/*
 * Holds a labelled list of two-string entries, each a key then a value, with the name stored
 * upper-cased. lookup scans every entry and the last matching key wins; the result is kept in a
 * field, so a key with no match returns the previous lookup's result. toString lists the name, the
 * label, the size and each pair.
 */
package unnamed;

import java.util.Vector;

public final class NamedTable {

	public static Vector registry;

	String label;

	String upperName;

	Vector entries;

	private String value = "";

	public NamedTable(String label, String name) {
		this.label = label;
		upperName = name.toUpperCase();
		entries = new Vector();
	}

	public final String lookup(String key) {
		for (int i = 0; i < entries.size(); ++i) {
			String[] as = getEntry(i);

			if (key.equals(as[0]))
				value = as[1];
		}
		return value;
	}

	private String[] getEntry(int index) {
		return (String[]) entries.elementAt(index);
	}

	public final String toString() {
		StringBuffer stringbuffer;
		(stringbuffer = new StringBuffer())
				.append(new StringBuffer().append(upperName).append(" ")
						.append(label).append(" size:").append(entries.size())
						.append("\n").toString());
		for (int i = 0; i < entries.size(); ++i)
			stringbuffer.append(new StringBuffer().append("  --").append(i)
					.append(" ").append(getEntry(i)[0]).append(" : ")
					.append(getEntry(i)[1]).append("\n").toString());
		return stringbuffer.toString();
	}
}
