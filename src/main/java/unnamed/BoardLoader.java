/*
 * Builds 9x9 byte grids stored row by row. parseBoard reads one decimal digit per cell from a
 * string such as an entry of boardStrings. loadBoard instead reads 81 raw bytes from a binary
 * resource: the file is chosen by difficulty and the record within it by variation. Zero bytes in
 * that resource come back as -1.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class BoardLoader
{
  /**
   * Layout strings for parseBoard; each one must hold at least 81 digits, and cell (r, c) uses the
   * character at r*9+c.
   */
  static String[] boardStrings = { "000111222000111222000411252333414255333444555336474555636774888666777888666777888", "000011122000111222300111222333444552333444555633444555666777885666777888667778888", "000012222000111222031111152033444552333444555633444558637777758666777888666678888", "000011122000111225031112225033444225333444555366444558366677758366777888667778888", "000012222000113222011133332014433332114444477566664478566667778555677888555578888", "000111222000111222300411522330441552333444555633744855663774885666777888666777888", "000111112000011122330041222333444522633345552663444555666748855667778888677777888", "000012222003011222033411125033441125337444155367744558367774558666778588666678888", "001122222000111122000011125344445525333345555363344445367778888667777888666667788", "006666622000666222300062227330444277333444777338444177388851117888555111885555511", "000002222001143322011444332014444432618888832611888337615585537665555577666677777", "000111222000012222300111225334414455333414555333444555666678888666777888667777788", "000111112000111122000444222333342225333345555366645555666444888667777888677777888", "001111222000114222001114522003344552333345555633445588663477788666477888666777788", "000011111000051116220455166223445556233444556233344566227334866277738888777778888", "000112222001112522001114522300414555333444555333474885663477788663677788666677888", "111222333111122233112223333444555666444555666444555666777788800778880000777888000", "111222333111222333111522363444552663444555666744855666747885000777888000777888000", "111122333412222333411222333411555666444555666444555006777888006777888806777880000", "111222333111122333112222336444555366444555666447555666477888800777880000777888000" };
  /**
   * Indexed by the difficulty argument, so only 0 to 6 are valid; any other value throws
   * ArrayIndexOutOfBoundsException.
   */
  private String[] boardNames = { "boardEasy", "boardNormal", "boardHard", "boardJ", "boardX", "boardC", "boardRain" };

  /**
   * The cell at row 2, column 4 reads character 22. A character that is not a digit makes
   * Byte.parseByte throw NumberFormatException.
   */
  static byte[][] parseBoard(String input)
  {
    byte[][] board = new byte[9][9];
    for (int r = 0; r < 9; r++)
      for (int c = 0; c < 9; c++)
        board[r][c] = Byte.parseByte(input.substring(r * 9 + c, r * 9 + c + 1));
    return board;
  }

  /**
   * Copies the 81 bytes in row-major order, so byte p lands at row p/9 and column p%9.
   */
  public final byte[][] loadBoard(int difficulty, int variation)
  {
    byte[] data = readBoardBytes(difficulty, variation);

    byte[][] board = new byte[9][9];

    int p = 0;

    for (int r = 0; r < 9; r++) {
      for (int c = 0; c < 9; c++) {
        board[r][c] = data[(p++)];
      }
    }

    return board;
  }

  /**
   * The resource holds consecutive 81-byte records. For example, variation 2 skips 162 bytes and
   * returns bytes 162 to 242.
   */
  private byte[] readBoardBytes(int difficulty, int variation) {
    byte[] result = new byte[81];

    try
    {
      InputStream in = getClass().getResourceAsStream(new StringBuffer().append("/data/").append(this.boardNames[difficulty]).append(".bin").toString());
      DataInputStream din = new DataInputStream(in);

      for (int i = 0; i < variation * 81; i++) {
        din.readByte();
      }

      for (int i = 0; i < 81; i++) {
        result[i] = din.readByte();
        // A stored 0 is turned into -1, so callers see -1 rather than 0 in those cells.
        if (result[i] == 0) result[i] = -1;
      }

      din.close();
      in.close();
    }
    catch (IOException e)
    {
      // On a read failure, including an EOFException when the file is shorter than the record, the
      // bytes already read are kept and the remaining cells stay 0.
      e.printStackTrace();
    }

    return result;
  }
}
