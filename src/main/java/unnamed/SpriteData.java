/*
 * Holds static frame tables and mutable game-wide settings such as the current row, the difficulty
 * and the level limit, read and written directly by other classes.
 */
package unnamed;

public final class SpriteData
{
  public static final int FIRST_INDEX;
  public static final int SECOND_INDEX;
  public static final int THIRD_INDEX;
  public static short[][] spriteFrames = { { 41, 42, 43, 44, 45 }, { 99, 100, 101, 102, 103 }, { 109, 110, 111, 112, 113 }, { 119, 120, 121, 122, 123 }, { 129, 130, 133, 131, 132 } };
  private static int nextIndex;
  public static final short[] keyCodes;
  public static int currentRow;
  public static int difficulty;
  public static short[][] wallFrames;
  public static int maxLevels;

  /**
   * nextIndex starts at 1, so FIRST_INDEX is 1, SECOND_INDEX is 2, THIRD_INDEX is 3, and nextIndex
   * ends at 4.
   */
  static
  {
    nextIndex = 1;
    FIRST_INDEX = nextIndex++;

    SECOND_INDEX = nextIndex++;

    THIRD_INDEX = nextIndex++;

    keyCodes = new short[] { 13, 88, 85, 93 };

    currentRow = 0;

    difficulty = 1;

    wallFrames = new short[][] { { 46, 47, 48, 49 }, { 46, 47, 48, 49 } };

    maxLevels = 5;
  }
}
