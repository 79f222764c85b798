/*
 * Holds the game's localized text in static fields that load() fills once. The static initializer
 * gives the arrays empty defaults and sets loaded to false, so readers see empty lists until a
 * load succeeds. load copies named labels and lists out of the rows of the table read by
 * StringLoader, then drops every row except row 0, which other code indexes by number.
 */
package unnamed;

public final class Strings
{
    public static String emptyString;
    public static String pauseLabel;
    public static String caption;
    public static String hint;
    public static String zeroValue;
    public static String costLabel;
    public static String okLabel;
    public static String solvedLabel;
    public static String coinsLabel;
    public static String backLabel;
    public static String space;
    public static String cancelLabel;
    public static String loadingLabel;
    public static String pressAnyKeyLabel;
    public static String randomLabel;
    public static String lockedLabel;
    public static String wellDoneLabel;
    /**
     * After load only row 0 stays non-null. OptionMenu and TextPage parse numbers from their
     * tables to index it.
     */
    public static String[][] stringTable;
    /**
     * Set only at the end of a successful load. TextPage checks it before indexing stringTable.
     */
    public static boolean loaded;
    public static String[] modeNames;
    public static String[] statLabels;
    public static String[] themeNames;
    public static String[] itemTitles;
    public static String[] itemDescriptions;
    public static String[] difficultyNames;
    
    static {
        Strings.stringTable = new String[0][];
        Strings.loaded = false;
        Strings.modeNames = new String[0];
        Strings.statLabels = new String[0];
        Strings.themeNames = new String[0];
        Strings.itemTitles = new String[0];
        Strings.difficultyNames = new String[0];
    }
    
    
    public static void load() {
        final StringLoader stringLoader = new StringLoader();
        stringLoader.read();
        // If the loader yields no table, stringTable becomes null, every field keeps its default
        // and loaded stays false.
        if ((Strings.stringTable = stringLoader.table) == null) {
            return;
        }
        final String[] array = Strings.stringTable[1];
        Strings.emptyString = "";
        Strings.pauseLabel = array[1];
        Strings.costLabel = array[2];
        Strings.okLabel = array[3];
        Strings.coinsLabel = array[7];
        Strings.backLabel = array[9];
        Strings.space = " ";
        Strings.cancelLabel = array[18];
        Strings.loadingLabel = array[20];
        Strings.pressAnyKeyLabel = array[21];
        Strings.randomLabel = array[22];
        Strings.lockedLabel = array[25];
        Strings.wellDoneLabel = array[27];
        Strings.modeNames = Strings.stringTable[2];
        Strings.statLabels = Strings.stringTable[3];
        Strings.themeNames = Strings.stringTable[4];
        Strings.itemTitles = Strings.stringTable[5];
        Strings.difficultyNames = Strings.stringTable[6];
        final String[] array2 = Strings.stringTable[7];
        Strings.caption = array2[6];
        Strings.hint = array2[7];
        Strings.zeroValue = "0";
        // This overwrites the randomLabel taken from row 1 above, so row 7's entry is the one
        // kept.
        Strings.randomLabel = array2[11];
        Strings.solvedLabel = array2[12];
        Strings.itemDescriptions = Strings.stringTable[8];
        // Rows 1 to 8 are released once their entries are copied, so they stay reachable only
        // through the fields.
        Strings.stringTable[1] = null;
        Strings.stringTable[2] = null;
        Strings.stringTable[3] = null;
        Strings.stringTable[4] = null;
        Strings.stringTable[5] = null;
        Strings.stringTable[6] = null;
        Strings.stringTable[7] = null;
        Strings.stringTable[8] = null;
        Strings.loaded = true;
    }
}
