package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * The music player. Resource /s holds a short tune count, then per tune an int length and that
 * many bytes of a MIDI file; tune n is played looping through MMAPI while sound is on.
 */
public final class Engine {
    /**
     * The tune playing, -1 for none.
     */
    public static int currentTune = -1;
    private static byte[][] tunes;
    private static Player player;

    public static void readTunes(DataInputStream in) throws IOException {
        byte[][] read = new byte[in.readShort()][];
        for (int i = 0; i < read.length; i++) {
            read[i] = new byte[in.readInt()];
            in.readFully(read[i]);
        }
        tunes = read;
    }

    public static void playTune(int tune) {
        stop();
        if (!GameCanvas.soundOn || tunes == null || tune < 0 || tune >= tunes.length) {
            return;
        }
        currentTune = tune;
        try {
            player = Manager.createPlayer(new ByteArrayInputStream(tunes[tune]), "audio/midi");
            player.setLoopCount(-1);
            player.start();
        } catch (Exception exception) {
            // A phone without a MIDI device stays silent.
            player = null;
        }
    }

    public static void stop() {
        currentTune = -1;
        if (player != null) {
            try {
                player.stop();
            } catch (Exception exception) {
            }
            player.close();
            player = null;
        }
    }
}
