package unnamed;

/**
 * Game text from StringLoader. Row 0 stays for lookups by index; load copies rows 1 to 8 into
 * these fields.
 */
public final class Strings
{
    public static String emptyString;
    public static String title;
    public static String caption;
    public static String hint;
    public static String zeroValue;
    public static String prompt;
    public static String okLabel;
    public static String footer;
    public static String separatorLabel;
    public static String optionLabel;
    public static String space;
    public static String cancelLabel;
    public static String backLabel;
    public static String nextLabel;
    public static String helpText;
    public static String moreLabel;
    public static String closeLabel;
    public static String[][] stringTable;
    public static boolean loaded;
    public static String[] labels;
    public static String[] options;
    public static String[] hints;
    public static String[] commands;
    public static String[] extras;
    public static String[] tips;
    
    static {
        // Empty arrays let code read lengths before load without a null check.
        Strings.stringTable = new String[0][];
        Strings.loaded = false;
        Strings.labels = new String[0];
        Strings.options = new String[0];
        Strings.hints = new String[0];
        Strings.commands = new String[0];
        Strings.tips = new String[0];
    }
    
    
    public static void load() {
        final StringLoader stringLoader = new StringLoader();
        stringLoader.read();
        // With no table from the loader, stringTable becomes null and loaded stays false, so
        // callers must test loaded before indexing it.
        if ((Strings.stringTable = stringLoader.table) == null) {
            return;
        }
        final String[] array = Strings.stringTable[1];
        Strings.emptyString = "";
        Strings.title = array[1];
        Strings.prompt = array[2];
        Strings.okLabel = array[3];
        Strings.separatorLabel = array[7];
        Strings.optionLabel = array[9];
        Strings.space = " ";
        Strings.cancelLabel = array[18];
        Strings.backLabel = array[20];
        Strings.nextLabel = array[21];
        Strings.helpText = array[22];
        Strings.moreLabel = array[25];
        Strings.closeLabel = array[27];
        Strings.labels = Strings.stringTable[2];
        Strings.options = Strings.stringTable[3];
        Strings.hints = Strings.stringTable[4];
        Strings.commands = Strings.stringTable[5];
        Strings.tips = Strings.stringTable[6];
        final String[] array2 = Strings.stringTable[7];
        Strings.caption = array2[6];
        Strings.hint = array2[7];
        Strings.zeroValue = "0";
        // Replaces the row 1 value set above; the row 7 entry is the one kept.
        Strings.helpText = array2[11];
        Strings.footer = array2[12];
        Strings.extras = Strings.stringTable[8];
        // Rows 1 to 8 are dropped once copied; only row 0 stays reachable through stringTable.
        Strings.stringTable[1] = null;
        Strings.stringTable[2] = null;
        Strings.stringTable[3] = null;
        Strings.stringTable[4] = null;
        Strings.stringTable[5] = null;
        Strings.stringTable[6] = null;
        Strings.stringTable[7] = null;
        Strings.stringTable[8] = null;
        // Set last, so loaded is true only after every field is filled.
        Strings.loaded = true;
    }
}
