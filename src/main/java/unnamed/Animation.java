/*
 * Steps through the frames of one sequence of a SpriteSheet and draws the current frame. Each
 * entry of a sequence packs a part index in its low 12 bits and a hold count in bits 12 to 15.
 * advance() counts the hold down once per call, then moves one frame forward or backward, wrapping
 * when looping and setting finished otherwise. draw() reads the part's records from sheet.parts
 * and blits each image from sheet.bank at an offset with a transform. setFrame() restarts at a
 * chosen frame and makes the next advance() reload that frame's hold.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Plays one sequence of a SpriteSheet. The flags hold bit 0x1 for stepping backwards, 0x2 once the
 * current frame's duration is loaded, and 0x4 for looping.
 */
public final class Animation
{
  private SpriteSheet sheet;
  /**
   * Position in sheet.sequences[sequence]; setFrame() writes it without a check, so it must stay
   * below getFrameCount().
   */
  private int frameIndex;
  /**
   * Calls left before advance() leaves the current frame; it is loaded from bits 12 to 15 of the
   * frame entry, so it ranges from 0 to 15.
   */
  private int frameTicks;
  private byte flags;
  private boolean finished = false;

  private int sequence;

  protected Animation(SpriteSheet sheet, int sequence, boolean looping)
  {
    this.sheet = sheet;
    this.sequence = sequence;

    if (looping) this.flags = (byte)(this.flags | 0x4);
  }

  public final int getFrameCount() {
    return this.sheet.sequences[this.sequence].length;
  }

  public final void setLooping(boolean looping)
  {
    // 0xFFFFFFFB clears only the looping bit and keeps the direction and loaded-duration bits.
    this.flags = (byte)(looping ? this.flags | 0x4 : this.flags & 0xFFFFFFFB);
  }

  public final boolean isFinished() {
    return this.finished;
  }

  public final void advance() {
    if (this.sheet.sequences[this.sequence].length == 0) {
      this.finished = true;
      return;
    }
    // A frame whose hold is 3 is loaded as 3, then counts down to 2, 1 and 0, and moves on at the
    // next call, so it lasts four calls; each frame entered later also lasts hold plus one calls.
    if ((this.flags & 0x2) == 0) {
      this.frameTicks = (this.sheet.sequences[this.sequence][this.frameIndex] >> 12 & 0xF);

      this.flags = (byte)(this.flags | 0x2);
    }
    if ((this.flags & 0x1) == 0) {
      if (this.frameTicks == 0)
      {
        if (this.frameIndex == this.sheet.sequences[this.sequence].length - 1) {
          // Without looping, the index stays on the last frame with frameTicks at 0, so later
          // calls only set finished again.
          if ((this.flags & 0x4) != 0)
          {
            this.frameIndex = 0;
            this.frameTicks = (this.sheet.sequences[this.sequence][this.frameIndex] >> 12 & 0xF);
          }
          else {
            this.finished = true;
          }
        }
        else
        {
          this.frameIndex += 1;
          this.frameTicks = (this.sheet.sequences[this.sequence][this.frameIndex] >> 12 & 0xF);
        }
      }
      else this.frameTicks -= 1;
    } else {
      // Backward stepping mirrors the forward branch and wraps from frame 0 to the last frame.
      if (this.frameTicks == 0)
      {
        if (this.frameIndex == 0) {
          if ((this.flags & 0x4) != 0)
          {
            this.frameIndex = (this.sheet.sequences[this.sequence].length - 1);
            this.frameTicks = (this.sheet.sequences[this.sequence][this.frameIndex] >> 12 & 0xF);
          }
          else {
            this.finished = true;
          }
        }
        else
        {
          this.frameIndex -= 1;
          this.frameTicks = (this.sheet.sequences[this.sequence][this.frameIndex] >> 12 & 0xF);
        }
      }
      else this.frameTicks -= 1;
    }
  }

  public final void setFrame(int frame)
  {
    this.finished = false;
    this.frameIndex = frame;
    // Clearing 0x2 makes the next advance() load this frame's hold instead of carrying on the old
    // count.
    this.flags = (byte)(this.flags & 0xFFFFFFFD);
  }

  public final void draw(Graphics graphics, int x, int y) {
    if (this.sheet.sequences[this.sequence].length == 0)
      return;
    Image image = null;
    // The low 12 bits of the frame entry pick a part. A part is a flat list of three-short
    // records: the image index, the x offset shifted left two bits with a transform in the low two
    // bits, and then the y offset.
    short[] data = this.sheet.parts[(this.sheet.sequences[this.sequence][this.frameIndex] & 0xFFF)];
    int length = data.length;
    for (int i = 0; i < length; )
    {
      int imageIndex = data[(i++)];
      if ((image = this.sheet.bank.images[imageIndex]) == null)
      {
        // When the bank has no image at that index, the rest of its record is skipped.
        i += 2;
      }
      else
      {
        int transform = data[i] & 0x3;
        // The arithmetic shift keeps negative offsets intact; a packed value of 41 gives an x
        // offset of 10 and transform 1.
        int drawX = x + (data[(i++)] >> 2);
        int drawY = y + data[(i++)];
        // Transform 1 mirrors horizontally, 2 flips vertically (a mirror plus a 180 degree turn),
        // and 3 turns the image 180 degrees.
        switch (transform ^ 0x0)
        {
        case 0:
          graphics.drawImage(image, drawX, drawY, 0);
          break;
        case 1:
          graphics.drawRegion(image, 0, 0, this.sheet.bank.widths[imageIndex], 
            this.sheet.bank.heights[imageIndex], 2, drawX, drawY, 0);
          break;
        case 2:
          graphics.drawRegion(image, 0, 0, this.sheet.bank.widths[imageIndex], 
            this.sheet.bank.heights[imageIndex], 1, drawX, drawY, 0);
          break;
        case 3:
          graphics.drawRegion(image, 0, 0, this.sheet.bank.widths[imageIndex], 
            this.sheet.bank.heights[imageIndex], 3, drawX, drawY, 0);
        }
      }
    }
  }

  private short[] getBounds() {
    // Each entry is read as left, top, right and bottom by getWidth() and getHeight().
    return this.sheet.bounds[this.sequence];
  }

  public final int getWidth() {
    short[] bounds = getBounds();
    return bounds[2] - bounds[0];
  }

  public final int getHeight() {
    short[] bounds = getBounds();
    return bounds[3] - bounds[1];
  }
}
