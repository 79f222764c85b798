package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Image;

/**
 * Sequences, parts and images of one sheet file, "/" + name. The file holds a short sequence
 * count, then per sequence a short entry count, its entries (hold << 12 | part) and four bound
 * shorts (left, top, right, bottom); a short part count, then per part a short length and that
 * many shorts (triples of image, x << 2 | flip, y); a short image count, then the images as
 * TileRenderer.readDiffImage records. Images are decoded only for the sequences in use.
 */
public final class SpriteSheet {
    public short[][] sequences;
    public short[][] parts;
    public short[][] bounds;
    // The sheet keeps its decoded images itself.
    public final SpriteSheet bank = this;
    public Image[] images;
    public short[] widths;
    public short[] heights;
    private byte[] data;
    private int[] imageOffsets;
    private byte[] imageFlags;
    private boolean[] wanted;

    public SpriteSheet(String name) {
        try {
            InputStream in = getClass().getResourceAsStream("/" + name);
            DataInputStream dis = new DataInputStream(in);
            data = new byte[dis.readInt()];
            dis.readFully(data);
            in.close();
            dis = new DataInputStream(new ByteArrayInputStream(data));
            sequences = new short[dis.readShort()][];
            bounds = new short[sequences.length][4];
            for (int i = 0; i < sequences.length; i++) {
                sequences[i] = readShorts(dis);
                for (int j = 0; j < 4; j++) {
                    bounds[i][j] = dis.readShort();
                }
            }
            parts = new short[dis.readShort()][];
            for (int i = 0; i < parts.length; i++) {
                parts[i] = readShorts(dis);
            }
            images = new Image[dis.readShort()];
            widths = new short[images.length];
            heights = new short[images.length];
            imageFlags = new byte[images.length];
            imageOffsets = new int[images.length];
            for (int i = 0; i < images.length; i++) {
                imageOffsets[i] = data.length - dis.available();
                dis.readByte();
                dis.skipBytes(dis.readShort());
            }
            wanted = new boolean[sequences.length];
        } catch (IOException exception) {
            exception.printStackTrace();
        }
    }

    private static short[] readShorts(DataInputStream dis) throws IOException {
        short[] values = new short[dis.readShort()];
        for (int i = 0; i < values.length; i++) {
            values[i] = dis.readShort();
        }
        return values;
    }

    /**
     * A looping animation of sequence id; its images are decoded by the next load.
     */
    public final Animation getAnimation(int id) {
        wanted[id] = true;
        return new Animation(this, id, true);
    }

    public final void release(int id) {
        wanted[id] = false;
    }

    /**
     * Drops the images that no sequence in use needs.
     */
    public final void reset() {
        boolean[] needed = neededImages();
        for (int i = 0; i < images.length; i++) {
            if (!needed[i]) {
                images[i] = null;
            }
        }
    }

    /**
     * Decodes the images of the sequences in use.
     */
    public final void load() {
        boolean[] needed = neededImages();
        for (int i = 0; i < images.length; i++) {
            if (needed[i] && images[i] == null) {
                DataInputStream dis = new DataInputStream(new ByteArrayInputStream(data, imageOffsets[i], data.length - imageOffsets[i]));
                TileRenderer.readDiffImage(dis, images, imageFlags, i, 0, false);
                widths[i] = (short) images[i].getWidth();
                heights[i] = (short) images[i].getHeight();
            }
        }
    }

    private boolean[] neededImages() {
        boolean[] needed = new boolean[images.length];
        for (int id = 0; id < sequences.length; id++) {
            for (int f = 0; wanted[id] && f < sequences[id].length; f++) {
                short[] part = parts[sequences[id][f] & 0xFFF];
                for (int i = 0; i < part.length; i += 3) {
                    needed[part[i]] = true;
                }
            }
        }
        return needed;
    }
}
