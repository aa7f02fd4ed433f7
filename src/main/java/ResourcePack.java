/*
 * Reads a packed resource file into memory and serves its entries by name as images, strings or
 * byte arrays that may be LZSS-compressed. The constructor reads a header, then an index that
 * parseIndex turns into names, sizes and offsets, then all entry bytes into one array. Later
 * lookups go through indexOf and slice that array. Read errors are swallowed and may leave fields
 * unset, and the no-argument constructor sets none.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Image;

public final class ResourcePack {
    /**
     * Compared in getDecompressed against the first four bytes of an entry.
     */
    private static byte[] lzssSignature = new byte[]{10, 11, 12, 33};
    private static byte[] storedSignature = new byte[]{10, 11, 12, 46};
    private byte[][] names;
    private int[] sizes;
    private int[] offsets;
    private byte[] data;
    private int indexSize;
    private int entryCount;
    private int totalSize;

    public ResourcePack(String name) {
        try {
            InputStream resourceAsStream = "o".getClass().getResourceAsStream(name);
            if (resourceAsStream != null) {
                try {
                    // A read may return fewer bytes than asked for, so each buffer is read fully.
                    DataInputStream in = new DataInputStream(resourceAsStream);
                    // Header: total size, index size and entry count, followed by the index and the packed data.
                    byte[] headBuf = new byte[4];
                    in.readFully(headBuf);
                    this.totalSize = GameCanvas.readInt(headBuf);
                    in.readFully(headBuf);
                    this.indexSize = GameCanvas.readInt(headBuf);
                    in.readFully(headBuf);
                    this.entryCount = GameCanvas.readInt(headBuf);
                    byte[] indexBuf = new byte[this.indexSize];
                    in.readFully(indexBuf);
                    parseIndex(indexBuf);
                    // The total size counts the 12 header bytes and the index; for example, a
                    // total of 1000 with a 100-byte index leaves 888 data bytes.
                    this.data = new byte[(this.totalSize - this.indexSize) - 12];
                    in.readFully(this.data);
                } catch (IOException e) {
                }
            }
            // A missing resource makes this call throw, which the outer handler swallows, leaving
            // the pack without an index.
            resourceAsStream.close();
        } catch (Exception e2) {
        }
    }

    public ResourcePack() {
    }

    /**
     * Returns null for an unknown name, or for bytes that fail to decode as an image, in which
     * case the failure is printed.
     */
    public final Image loadImage(String name) {
        Image image = null;
        int indexOf = indexOf(name);
        if (indexOf == -1) {
            return null;
        }
        try {
            image = Image.createImage(this.data, this.offsets[indexOf], this.sizes[indexOf]);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return image;
    }

    public final String getString(String name) {
        int indexOf = indexOf(name);
        if (indexOf == -1) {
            return null;
        }
        // Unknown names give null; otherwise the entry's slice is decoded by GameCanvas.decodeUtf.
        return GameCanvas.decodeUtf(this.data, this.offsets[indexOf], this.sizes[indexOf]);
    }

    public final byte[] getDecompressed(String name) {
        int indexOf = indexOf(name);
        // The entry is copied out of the shared array, so callers get their own bytes whether or
        // not decompression runs.
        byte[] bytes = new byte[this.sizes[indexOf]];
        System.arraycopy(this.data, this.offsets[indexOf], bytes, 0, bytes.length);
        int status = 0;
        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(bytes);
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        try {
            byte[] sigBuf = new byte[4];
            byteArrayInputStream.read(sigBuf);
            // Only a header equal to all four lzssSignature bytes is decompressed. Any other
            // header, including storedSignature's, returns the entry as stored, header included. A
            // decompression that throws also returns the stored bytes.
            for (int i = 2; i >= 0; i--) {
                if (sigBuf[i] != lzssSignature[i]) {
                    status = 1;
                }
            }
            if (status == 0) {
                if (sigBuf[3] != lzssSignature[3]) {
                    if (sigBuf[3] == storedSignature[3]) {
                        status = 2;
                    } else {
                        status = 1;
                    }
                }
            }
            if (status == 0) {
                // Decompresses the bytes that follow the 4-byte header.
                lzDecompress(byteArrayInputStream, byteArrayOutputStream, 0);
                bytes = byteArrayOutputStream.toByteArray();
            }
        } catch (Exception e) {
        }
        return bytes;
    }

    // LZSS with a 4 KB ring buffer: a set flag bit is a literal byte, a clear one a 12-bit offset and 4-bit length.
    private static int lzDecompress(ByteArrayInputStream src, ByteArrayOutputStream dst, int skip) {
        // Returns the count of bytes written, or -1 if none. The window starts zero-filled with
        // its write position at 4078, so a copy from slots not yet written yields zeros.
        int state = 0;
        int copyPos = 0;
        int copyEnd = 0;
        int copyOffset = 0;
        byte[] window = new byte[4113];
        int written = 0;
        int windowPos = 4078;
        int flagByte = 0;
        while (true) {
            if (state == 2 && copyPos <= copyEnd) {
                byte wb = window[(copyOffset + copyPos) & 4095];
                // Copied bytes are written back into the window as they go, so a copy may overlap
                // its own output and repeat recent bytes.
                window[windowPos++] = wb;
                dst.write(wb);
                windowPos &= 4095;
                copyPos++;
                written++;
            } else {
                // The high byte of flagByte acts as a counter: each new flag byte is ORed with
                // 0xFF00, and after eight shifts bit 8 is clear, so the next flag byte is read.
                // For example, flags 0x05 become 0xFF05, giving a literal, then a copy, then a
                // literal.
                flagByte >>>= 1;
                if ((flagByte & 256) == 0) {
                    int flagsIn = src.read();
                    // End of input at any read ends decompression and keeps what was written so
                    // far.
                    if (flagsIn == -1) {
                        break;
                    }
                    flagByte = flagsIn | 65280;
                }
                if ((flagByte & 1) == 1) {
                    int literal = src.read();
                    if (literal == -1) {
                        break;
                    }
                    window[windowPos++] = (byte) literal;
                    windowPos &= 4095;
                    dst.write((byte) literal);
                    written++;
                    state = 1;
                } else {
                    int low = src.read();
                    if (low == -1) {
                        break;
                    }
                    int high = src.read();
                    if (high == -1) {
                        break;
                    }
                    // A 12-bit window offset is built from the first byte and the high nibble of
                    // the second. copyPos runs from 0 to copyEnd inclusive, so a copy is 3 to 18
                    // bytes; for example, bytes 0x34, 0x25 copy 8 bytes from window slot 0x234.
                    copyOffset = low | ((high & 240) << 4);
                    copyEnd = (high & 15) + 2;
                    copyPos = 0;
                    state = 2;
                }
            }
        }
        if (written == 0) {
            return -1;
        }
        return written;
    }

    // The first byte of the requested name is not part of the stored names.
    public final int indexOf(String name) {
        // The request is trimmed and encoded with the platform's default charset, and the first
        // match wins. For example, "/a.png" matches a stored "a.png", as does "a.png" with any
        // other one-byte prefix.
        byte[] bytes = name.trim().getBytes();
        for (int i = 0; i < this.offsets.length; i++) {
            boolean matches = false;
            if (bytes.length - 1 == this.names[i].length) {
                matches = true;
                for (int j = 1; j < bytes.length; j++) {
                    if (bytes[j] != this.names[i][j - 1]) {
                        matches = false;
                    }
                }
            }
            if (matches) {
                return i;
            }
        }
        return -1;
    }

    // Each index entry is a 4-byte size followed by the name, entries separated by CR; the last
    // entry's CR may be left out.
    private void parseIndex(byte[] data) {
        this.names = new byte[this.entryCount][];
        this.offsets = new int[this.entryCount];
        this.sizes = new int[this.entryCount];
        int prev = 0;
        int index = 0;
        int offset = 0;
        int nameLen = 0;
        for (int i = 0; i < data.length; i++) {
            // An entry ends at a CR byte or at the last byte of the index, which then belongs to
            // the name; a segment whose name length would be zero or less is not recorded.
            if ((data[i] == 13 || i == data.length - 1) && (nameLen = (i - prev) - 4 + (data[i] == 13 ? 0 : 1)) > 0) {
                // The size is stored as four bytes, most significant first.
                this.sizes[index] = ((data[prev] & 255) << 24) | ((data[prev + 1] & 255) << 16) | ((data[prev + 2] & 255) << 8) | (data[prev + 3] & 255);
                // Entries lie back to back in data in index order, so each offset is the sum of
                // the earlier sizes: sizes 100 and 50 give offsets 0 and 100.
                this.offsets[index] = offset;
                offset += this.sizes[index];
                this.names[index] = new byte[nameLen];
                for (int j = 0; j < nameLen; j++) {
                    this.names[index][j] = data[prev + 4 + j];
                }
                // The next entry starts just past the CR.
                prev = i + 1;
                index++;
            }
        }
    }
}
