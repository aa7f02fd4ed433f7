/*
 * Loads a binary animation file of part rectangles, frames and sequences together with a sheet
 * image, then paints the current frame of the current sequence by drawing each of the frame's
 * parts from the sheet. The constructor loads the image and hands it to load, which parses the
 * stream into flat int arrays. Only a complete parse with a non-null image sets loaded, and paint
 * draws nothing until then. currentSequence and currentFrame choose what paint draws: nextFrame
 * advances the frame with wrap-around, and currentFrameIndex maps it to a frame through the
 * sequence's entries. A sequence-wide transform mirrors or rotates the parts around the paint
 * point, and parts outside the clip are skipped.
 */
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class FrameAnimation {
    /**
     * paint looks up flipTable[partTrans][transform] to merge a part's own transform with the
     * sequence's into one drawRegion transform, so both must lie in 0 to 7.
     */
    private int[][] flipTable = new int[][]{new int[]{0, 1, 2, 3, 4, 5, 6, 7}, new int[]{1, 0, 3, 2, 5, 4, 7, 6}, new int[]{2, 3, 0, 1, 6, 7, 4, 5}, new int[]{3, 2, 1, 0, 7, 6, 5, 4}, new int[]{4, 6, 5, 7, 0, 2, 1, 3}, new int[]{5, 7, 4, 6, 1, 3, 0, 2}, new int[]{6, 4, 7, 5, 2, 0, 3, 1}, new int[]{7, 5, 6, 4, 3, 1, 2, 0}};
    /**
     * One array per sequence: [0] array size, [1] entry count, [2] entry format, [3] transform
     * applied to every part, then the entries from index 4. With format 1 each entry takes two
     * slots and the frame index is the first of them.
     */
    private int[][] sequences;
    int sequenceCount;
    /**
     * One array per frame: [0] array size, [1] part count, [2] rect count, [3] point count, [4..7]
     * four further header ints, then four ints per part (part index, x, y, transform), four per
     * rect and two per point.
     */
    private int[][] frames;
    private int frameCount;
    /**
     * Source rectangle on the sheet for each part: x, y, width, height.
     */
    private int[][] partRects;
    private int partCount;
    /**
     * Chosen sequence; paint and getFrameCount index sequences with it, so it has to stay below
     * sequenceCount.
     */
    int currentSequence;
    /**
     * Position within the current sequence's entries, not a frame number; currentFrameIndex turns
     * it into one.
     */
    int currentFrame;
    private Image sheet;
    /**
     * Set only at the end of a complete load with a non-null image; until then paint returns
     * without drawing.
     */
    private boolean loaded;

    /**
     * A missing image is printed and passed on as null, so load parses the data but throws before
     * setting loaded, and the animation never draws.
     */
    public FrameAnimation(String data, String image) {
        Image sheetImage = null;
        try {
            sheetImage = Image.createImage(image);
        } catch (IOException e) {
            System.out.println("can't load spx image\n");
        }
        load(data, sheetImage);
    }

    private void load(String filename, Image image) {
        InputStream resourceAsStream = null;
        try {
            // A missing resource gives a null stream, which fails on the first read and ends up in
            // the catch below.
            resourceAsStream = "o".getClass().getResourceAsStream(filename);
            DataInputStream dataInputStream = new DataInputStream(resourceAsStream);
            // The stream has to begin with this fixed int followed by the version byte checked
            // next; otherwise parsing stops and loaded stays false.
            if (dataInputStream.readInt() != 1397772888) {
                throw new Exception("invalid SpriteX format\n");
            } else if (dataInputStream.readByte() != 32) {
                throw new Exception("invalid SpriteX version\n");
            } else {
                this.partCount = dataInputStream.readInt();
                this.partRects = new int[this.partCount][4];
                for (int i = 0; i < this.partCount; i++) {
                    this.partRects[i][0] = dataInputStream.readInt();
                    this.partRects[i][1] = dataInputStream.readInt();
                    this.partRects[i][2] = dataInputStream.readInt();
                    this.partRects[i][3] = dataInputStream.readInt();
                }
                this.frameCount = dataInputStream.readInt();
                this.frames = new int[this.frameCount][];
                for (int i = 0; i < this.frameCount; i++) {
                    int parts = dataInputStream.readInt();
                    int rects = dataInputStream.readInt();
                    int points = dataInputStream.readInt();
                    // Eight header slots plus four per part, four per rect and two per point; for
                    // example 2 parts, 1 rect and 3 points give 8 + 8 + 4 + 6 = 26.
                    int size = ((((parts * 4) + 8) + (rects * 4)) + (points * 2));
                    this.frames[i] = new int[size];
                    this.frames[i][0] = size;
                    this.frames[i][1] = parts;
                    this.frames[i][2] = rects;
                    this.frames[i][3] = points;
                    this.frames[i][4] = dataInputStream.readInt();
                    this.frames[i][5] = dataInputStream.readInt();
                    this.frames[i][6] = dataInputStream.readInt();
                    this.frames[i][7] = dataInputStream.readInt();
                    int pos = 8;
                    for (int n = 0; n < parts; n++) {
                        this.frames[i][pos + 0] = dataInputStream.readInt();
                        this.frames[i][pos + 1] = dataInputStream.readInt();
                        this.frames[i][pos + 2] = dataInputStream.readInt();
                        this.frames[i][pos + 3] = dataInputStream.readInt();
                        pos += 4;
                    }
                    for (int n = 0; n < rects; n++) {
                        this.frames[i][pos + 0] = dataInputStream.readInt();
                        this.frames[i][pos + 1] = dataInputStream.readInt();
                        this.frames[i][pos + 2] = dataInputStream.readInt();
                        this.frames[i][pos + 3] = dataInputStream.readInt();
                        pos += 4;
                    }
                    for (int n = 0; n < points; n++) {
                        this.frames[i][pos + 0] = dataInputStream.readInt();
                        this.frames[i][pos + 1] = dataInputStream.readInt();
                        pos += 2;
                    }
                }
                this.sequenceCount = dataInputStream.readInt();
                this.sequences = new int[this.sequenceCount][];
                for (int i = 0; i < this.sequenceCount; i++) {
                    int length = dataInputStream.readInt();
                    // Format 1 stores two ints per entry, otherwise one.
                    int entryFormat = dataInputStream.readByte();
                    int size;
                    if (entryFormat == 1) {
                        // Example: 3 entries take 4 + 6 = 10 slots in format 1, or 4 + 3 = 7 slots
                        // in any other format.
                        size = (length * 2) + 4;
                    } else {
                        size = length + 4;
                    }
                    this.sequences[i] = new int[size];
                    this.sequences[i][0] = size;
                    this.sequences[i][1] = length;
                    this.sequences[i][2] = entryFormat;
                    this.sequences[i][3] = dataInputStream.readInt();
                    int pos = 4;
                    if (entryFormat == 1) {
                        for (int n = 0; n < length; n++) {
                            this.sequences[i][pos] = dataInputStream.readInt();
                            this.sequences[i][pos + 1] = dataInputStream.readInt();
                            pos += 2;
                        }
                    } else {
                        for (int n = 0; n < length; n++) {
                            this.sequences[i][pos] = dataInputStream.readInt();
                            pos++;
                        }
                    }
                }
                // Checked only after parsing, so a null image still consumes the whole stream but
                // leaves loaded false.
                if (image == null) {
                    throw new NullPointerException();
                }
                this.sheet = image;
                this.loaded = true;
            }
        } catch (Exception e) {
            // Any read or parse failure is only printed; arrays parsed so far stay set, but loaded
            // stays false.
            e.printStackTrace();
        } finally {
            // Closed on success and on every failure alike.
            try {
                resourceAsStream.close();
            } catch (Exception e) {
            }
        }
    }

    public final void nextFrame() {
        // Wraps to entry 0 after the last one; for example, with 4 entries, 3 becomes 0.
        this.currentFrame = (this.currentFrame + 1) % getFrameCount();
    }

    private int currentFrameIndex() {
        // Format 1 entries are two slots wide, so entry n starts at slot 4 + 2n. Entry 2 reads
        // slot 8 here, while the one-slot format reads slot 6.
        if (this.sequences[this.currentSequence][2] == 1) {
            return this.sequences[this.currentSequence][4 + (this.currentFrame << 1)];
        }
        return this.sequences[this.currentSequence][4 + this.currentFrame];
    }

    public final int getFrameCount() {
        // The entry count from slot 1, not the array size.
        return this.sequences[this.currentSequence][1];
    }

    private static boolean overlaps(int x, int y, int width, int height, int clipX, int clipY, int clipWidth, int clipHeight) {
        // Edges count as touching, so a part exactly adjacent to the clip still draws. For
        // example, a part at x 100 with width 16 and a clip starting at x 116 overlaps, because
        // 116 <= 116.
        return clipY + clipHeight >= y && clipY <= y + height && clipX + clipWidth >= x && clipX <= x + width;
    }

    public final void paint(Graphics g, int x, int y) {
        if (g == null) {
            throw new NullPointerException();
        } else if (this.loaded) {
            int clipX = g.getClipX();
            int clipY = g.getClipY();
            int clipWidth = g.getClipWidth();
            int clipHeight = g.getClipHeight();
            int transform = this.sequences[this.currentSequence][3];
            // Transform 0 draws every part at its stored offset from (x, y) with its own
            // transform.
            if (transform == 0) {
                int frame = currentFrameIndex();
                int parts = this.frames[frame][1];
                int offset = 8;
                for (int n = 0; n < parts; n++) {
                    int part = this.frames[frame][offset + 0];
                    int partX = this.frames[frame][offset + 1] + x;
                    int partY = this.frames[frame][offset + 2] + y;
                    int partTrans = this.frames[frame][offset + 3];
                    int srcX = this.partRects[part][0];
                    int srcY = this.partRects[part][1];
                    int width = this.partRects[part][2];
                    int height = this.partRects[part][3];
                    // Parts whose rectangle misses the clip are skipped without calling
                    // drawRegion.
                    if (overlaps(partX, partY, width, height, clipX, clipY, clipWidth, clipHeight)) {
                        drawPart(g, this.sheet, srcX, srcY, width, height, partTrans, partX, partY, 20);
                    }
                    offset += 4;
                }
                return;
            }
            // The sequence mirrors or rotates every part around (x, y).
            int frame = currentFrameIndex();
            int parts = this.frames[frame][1];
            int offset = 8;
            for (int n = 0; n < parts; n++) {
                int part = this.frames[frame][offset + 0];
                int partX = this.frames[frame][offset + 1] + x;
                int partY = this.frames[frame][offset + 2] + y;
                int partTrans = this.frames[frame][offset + 3];
                int srcX = this.partRects[part][0];
                int srcY = this.partRects[part][1];
                int width = this.partRects[part][2];
                int height = this.partRects[part][3];
                // dx and dy are the negated offsets of the part's top-left corner from (x, y).
                int dx = x - partX;
                int dy = y - partY;
                int newTrans = this.flipTable[partTrans][transform];
                // Each case moves the part's top-left corner so the part lands mirrored or rotated
                // around (x, y). Case 1 flips vertically, 2 horizontally and 3 both, while 4 to 7
                // swap the axes, using height for the new x extent and width for the new y extent.
                // Example for case 1 with y 100, part top 105 and height 20: dy is -5, so partY =
                // 100 - 25 = 75, and the part covering 105 to 125 now covers 75 to 95.
                switch (transform) {
                    case 1:
                        partY = y - (height - dy);
                        break;
                    case 2:
                        partX = x - (width - dx);
                        break;
                    case 3:
                        partX = x - (width - dx);
                        partY = y - (height - dy);
                        break;
                    case 4:
                        partX = x - dy;
                        partY = y - dx;
                        break;
                    case 5:
                        partX = x - (height - dy);
                        partY = y - dx;
                        break;
                    case 6:
                        partX = x - dy;
                        partY = y - (width - dx);
                        break;
                    case 7:
                        partX = x - (height - dy);
                        partY = y - (width - dx);
                        break;
                    default:
                        break;
                }
                if (overlaps(partX, partY, width, height, clipX, clipY, clipWidth, clipHeight)) {
                    drawPart(g, this.sheet, srcX, srcY, width, height, newTrans, partX, partY, 20);
                }
                offset += 4;
            }
        }
    }

    /**
     * Draws with anchor 20, which is TOP | LEFT in MIDP Graphics; a null sheet is printed before
     * the draw call.
     */
    private static void drawPart(Graphics g, Image src, int x1, int y1, int width, int height, int trans, int x2, int y2, int anch) {
        if (src == null) {
            System.out.println("src=null");
        }
        g.drawRegion(src, x1, y1, width, height, trans, x2, y2, 20);
    }
}
