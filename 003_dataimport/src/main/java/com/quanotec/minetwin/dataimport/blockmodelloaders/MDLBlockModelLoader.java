/*
 * Parses a binary version 4.0 MDL block model file into a BlockModel. load reads a text header and
 * then a table of integer pairs. Next come nine doubles for origin, cube and increment values,
 * followed by the attribute table. Block records repeat after that until the stream runs out. Each
 * record is a packed coordinate field of beginPartsCount bytes, followed by one value per
 * attribute. decodeCoordinates turns the packed bytes into a block position and size. It reads
 * layout values from instance fields that load sets first, so the two share state on each
 * instance.
 */
package com.quanotec.minetwin.dataimport.blockmodelloaders;

import com.quanotec.minetwin.dataimport.blockmodel.Block;
import com.quanotec.minetwin.dataimport.blockmodel.BlockModel;
import com.quanotec.minetwin.dataimport.blockmodel.NumberValue;
import com.quanotec.minetwin.dataimport.blockmodel.StringValue;
import com.quanotec.minetwin.dataimport.blockmodel.Value;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MDLBlockModelLoader implements BlockModelLoader {

    /**
     * The origin is read from the header, and decodeCoordinates adds the decoded integer offsets
     * to it.
     */
    private double xorg;
    private double yorg;
    private double zorg;
    private double xCube;
    private double yCube;
    private double zCube;
    private double dx;
    private double dy;
    private double dz;
    /**
     * load sets this to 12, so each decoded axis offset lies between 0 and 4095.
     */
    private int bitsCountForCoordinates;
    /**
     * This is an index into the bits after they are put in most-significant-first order; the first
     * size flag is the bit just before it.
     */
    private int sizeCharPosition;
    /**
     * This is the starting bit, in the reordered header bits, of the interleaved axis bits.
     */
    private int secondCoordinatesBit;
    private int attributesCount;
    /**
     * Byte length of each block's packed coordinate field, taken from the second-to-last extra
     * parameter.
     */
    private int beginPartsCount;

    /**
     * blocks, attributes and extraParameters are replaced with new lists at the start of each
     * load, so results of an earlier load are not mixed into a later one.
     */
    private List<Attribute> attributes = new ArrayList<Attribute>();

    private List<Block> blocks = new ArrayList<Block>();

    private List<Integer> extraParameters = new ArrayList<Integer>();

    /**
     * Reads one byte at a time until the end byte, which is consumed but not returned. The scratch
     * buffer is sized from available(). If the end byte never arrives, readByte throws
     * EOFException at end of stream.
     */
    private byte[] readLine(DataInputStream bis, byte end) throws IOException {

        var buffer = ByteBuffer.allocate(bis.available());

        while (true) {
            var b = bis.readByte();
                if (b == end) {
                    // Flipping and copying makes the returned array exactly as long as the bytes
                    // read; for example, "ab\n" gives a 2-byte array.
                    buffer.flip();
                    var compacted = ByteBuffer.allocate(buffer.remaining());
                    compacted.put(buffer);
                    compacted.flip();
                    buffer.clear();

                    return compacted.array();
                }
                else {
                    buffer.put(b);
                }
        }
    }

    /**
     * BitSet.valueOf puts the lowest bit of byte 0 at index 0, so the loop below rewrites each
     * byte most significant bit first into info. Two flag bits then choose the block size and a
     * fixed position shift, and the x, y and z offsets are gathered bit by bit from info.
     */
    private Block decodeCoordinates(byte[] data, Map<String, Value> values) {
        BitSet dataSet = BitSet.valueOf(data);
        BitSet info = new BitSet();
        int offset = 0;
        for (int i = 0; i < beginPartsCount; i++) { //Reverse bit order in bytes
            int begin = i * 8;
            int end = (i + 1) * 8 - 1;
            for (int j = end; j >= begin; j--) {
                // For example, a first byte of 0x80 sets info bit 0 and leaves info bits 1 to 7
                // clear.
                info.set(offset, dataSet.get(j));
                offset++;
            }
        }

        // With sizeCharPosition at 31, these are info bits 30 and 31, the last two bits of the
        // fourth byte read most significant first.
        boolean secondSizeChar = info.get(sizeCharPosition);
        boolean firstSizeChar = info.get(sizeCharPosition - 1);
        BitSet xBits = new BitSet();
        BitSet yBits = new BitSet();
        BitSet zBits = new BitSet();
        // The later bit indices are taken modulo the header bit count so they stay inside the
        // packed field.
        int headerBitSize = beginPartsCount * 8;
        // Bits 0 and 1 of each axis mix the size flags with fixed info bits, and higher bits step
        // by 3 from secondCoordinatesBit. With secondCoordinatesBit 58, bit 2 of x reads info bit
        // 61, bit 2 of y reads bit 62, and bit 2 of z reads bit 66, because z uses i*3 rather than
        // (i-1)*3.
        for (int i = 0; i < bitsCountForCoordinates; i++) {
            if (i == 0) {
                xBits.set(i, !secondSizeChar);
                yBits.set(i, !secondSizeChar);
                zBits.set(i, secondSizeChar == info.get(secondCoordinatesBit + 2));
            } else if (i == 1) {
                xBits.set(i, firstSizeChar == info.get(secondCoordinatesBit));
                yBits.set(i, firstSizeChar == info.get(secondCoordinatesBit + 1));
                zBits.set(i, firstSizeChar == info.get(secondCoordinatesBit + 5));
            } else {
                xBits.set(i, info.get((secondCoordinatesBit + (i - 1) * 3) % headerBitSize));
                yBits.set(i, info.get((secondCoordinatesBit + 1 + (i - 1) * 3) % headerBitSize));
                zBits.set(i, info.get((secondCoordinatesBit + 2 + i * 3) % headerBitSize));
            }
        }

        // With reversed true, axis bit 0 becomes the last character, so it is least significant;
        // for example, x bits 0 and 2 set give "000000000101", which is 5. x and y then add 1 when
        // the first flag is set, 2 when only the second is set, and 5 when neither is. z adds 0.5
        // when both flags are set, 1 when neither is, and 0 when they differ.
        return new Block(
                xorg + Integer.parseInt(toBinaryString(xBits, bitsCountForCoordinates, true), 2)
                        + (firstSizeChar ? 1 : (secondSizeChar ? 2 : 5)),
                yorg + Integer.parseInt(toBinaryString(yBits, bitsCountForCoordinates, true), 2)
                        + (firstSizeChar ? 1 : (secondSizeChar ? 2 : 5)),
                zorg + Integer.parseInt(toBinaryString(zBits, bitsCountForCoordinates, true), 2)
                        + (secondSizeChar == firstSizeChar ? firstSizeChar ? 0.5 : 1 : 0),
                getSize(firstSizeChar, secondSizeChar, 1),
                getSize(firstSizeChar, secondSizeChar, 2),
                getSize(firstSizeChar, secondSizeChar, 3),
                values

        );
    }

    /**
     * x and y get 2, 4, 8 or 16 and z gets half of that, and any other axis number gives -1. For
     * example, first false and second true give 8 for x and y and 4 for z.
     */
    private int getSize(boolean firstSizeChar, boolean secondSizeChar, int coordinateLetter) {
        if (coordinateLetter == 1 || coordinateLetter == 2) {
            return firstSizeChar ? secondSizeChar ? 2 : 4 : secondSizeChar ? 8 : 16;
        } else if (coordinateLetter == 3) {
            return firstSizeChar ? secondSizeChar ? 1 : 2 : secondSizeChar ? 4 : 8;
        }
        return -1;
    }

    /**
     * This is a read-only view, so it reflects blocks added later by the current load.
     */
    public List<Block> getBlocks() {
        // load swaps in a new list, so a view taken before a later load keeps showing the earlier
        // blocks.
        return Collections.unmodifiableList(blocks);
    }

    private void printHeader() {
        System.out.println("MDL xorg = " + xorg);
        System.out.println("MDL yorg = " + yorg);
        System.out.println("MDL zorg = " + zorg);

        System.out.println("MDL xCube = " + xCube);
        System.out.println("MDL yCube = " + yCube);
        System.out.println("MDL zCube = " + zCube);

        System.out.println("MDL dx = " + dx);
        System.out.println("MDL dy = " + dy);
        System.out.println("MDL dz = " + dz);

        System.out.println("MDL attributesCount = " + attributesCount);
    }

    /**
     * One attribute table entry. Its type decides how the value stored as fone is read, and how
     * each block's value for it is read: 1 int, 2 double, 3 string, 18 float.
     */
    private static class Attribute {
        String name;
        int type;
        int scale;
        String fone;
        String description;

        public Attribute(String name, int type, int scale, String fone, String description) {
            this.name = name;
            this.type = type;
            this.scale = scale;
            this.fone = fone;
            this.description = description;
        }

        @Override
        public String toString() {
            return String.format("{%s, %d, %d, '%s', '%s'}", name, type, scale, fone, description);
        }
    }

    /**
     * Writes the first length bits as '0' and '1' characters, with bits past the highest set bit
     * written as '0'.
     */
    private String toBinaryString(BitSet bitSet, int length, boolean reversed) {
        StringBuilder sb = new StringBuilder(length);
        if (!reversed) {
            for (int i = 0; i < length; i++) {
                sb.append(bitSet.get(i) ? '1' : '0');
            }
        } else {
            for (int i = length - 1; i >= 0; i--) {
                sb.append(bitSet.get(i) ? '1' : '0');
            }
        }
        return sb.toString();
    }

    @Override
    public BlockModel load(String filePath) {
        attributes = new ArrayList<Attribute>();
        blocks = new ArrayList<Block>();
        extraParameters = new ArrayList<Integer>();
        // Every read goes through this stream, which is closed on every exit. DataInputStream and
        // ByteBuffer's default order both read big-endian.
        try (DataInputStream dis = new DataInputStream(new BufferedInputStream(new FileInputStream(filePath)))) {
            var model = readLine(dis, (byte) '\n');
            if (model == null || !"### Block Model ###".equals(new String(model))) {
                // This exception and the version one below are not IOExceptions, so they escape
                // load to the caller instead of turning into a null result.
                throw new RuntimeException("### Block Model ###");
            }
            var version = readLine(dis, (byte) '\n');
            if (version == null || !"Version 4.0".equals(new String(version))) {
                throw new RuntimeException("Version 4.0");
            }
            // skip the terminator byte before the file name
            dis.readByte();
            // Text fields are decoded as windows-1251; the file name and description are only
            // printed.
            var fileName = readLine(dis, (byte) 0x00);
            if (fileName != null) {
                System.out.println(new String(fileName, "windows-1251"));
            }
            var fileDescription = readLine(dis, (byte) 0x00);
            var fileDescriptionString = new String(fileDescription, "windows-1251");
            System.out.println(fileDescriptionString);
            
            // The count is a number of pairs, so twice that many ints follow. For example, a count
            // of 3 reads 6 ints, and the fifth becomes beginPartsCount. A count of 0 leaves the
            // list empty, so the get below throws IndexOutOfBoundsException, which load does not
            // catch.
            int extraParameterCount = ByteBuffer.wrap(dis.readNBytes(4)).getInt();
            for (int i = 0; i < extraParameterCount * 2; i++) {
                extraParameters.add(ByteBuffer.wrap(dis.readNBytes(4)).getInt());
            }
            beginPartsCount = extraParameters.get(extraParameters.size()-2);
            xorg = ByteBuffer.wrap(dis.readNBytes(8)).getDouble();
            yorg = ByteBuffer.wrap(dis.readNBytes(8)).getDouble();
            zorg = ByteBuffer.wrap(dis.readNBytes(8)).getDouble();

            xCube = ByteBuffer.wrap(dis.readNBytes(8)).getDouble();
            yCube = ByteBuffer.wrap(dis.readNBytes(8)).getDouble();
            zCube = ByteBuffer.wrap(dis.readNBytes(8)).getDouble();

            dx = ByteBuffer.wrap(dis.readNBytes(8)).getDouble();
            dy = ByteBuffer.wrap(dis.readNBytes(8)).getDouble();
            dz = ByteBuffer.wrap(dis.readNBytes(8)).getDouble();

            // The attribute count is stored as an 8-byte long and narrowed to int.
            attributesCount = (int) ByteBuffer.wrap(dis.readNBytes(8)).getLong();
            // These fixed values set the bit layout that decodeCoordinates uses for every block.
            sizeCharPosition = 31;
            bitsCountForCoordinates = 12;
            secondCoordinatesBit = 58; 

            int attributesRead = 0;
            // Each entry is a null-terminated name, 7 skipped bytes, a scale byte, 3 skipped bytes
            // and a type byte. Then comes a value whose width depends on the type, and finally a
            // null-terminated description.
            while (attributesRead < attributesCount) {
                var nameBytes = readLine(dis, (byte) 0x00);
                String name = new String(nameBytes);
                dis.readNBytes(7);
                int scale = dis.readByte();
                dis.readNBytes(3);
                int type = dis.readByte();

                String fone = "";
                if (type == 2) {
                    double foneDouble = ByteBuffer.wrap(dis.readNBytes(8)).getDouble();
                    fone += foneDouble;
                } else if (type == 3) {
                    var textBytes = readLine(dis, (byte) 0x00);
                    var foneString = new String(ByteBuffer.wrap(textBytes).array(), "windows-1251");
                    fone += foneString;
                } else if (type == 1) {
                    int foneInt = ByteBuffer.wrap(dis.readNBytes(4)).getInt();
                    fone += foneInt;
                } else if (type == 18) {
                    float foneFloat = ByteBuffer.wrap(dis.readNBytes(4)).getFloat();
                    fone += foneFloat;
                } else {
                    // An unknown type skips the entry without counting it, and the next bytes are
                    // read as a new name.
                    continue;
                }

                var descriptionBytes = readLine(dis, (byte) 0x00);
                var description = new String(ByteBuffer.wrap(descriptionBytes).array(), "windows-1251");
                Attribute at = new Attribute(name, type, scale, fone, description);
                attributes.add(at);
                attributesRead++;
            }

            // Four bytes between the attribute table and the first block record are skipped.
            dis.readNBytes(4);
            
            // In block records, a negative string code is followed by its text, which is stored
            // under -code, and a non-negative code reuses stored text. For example, code -7 with
            // "ore" stores 7 → "ore", and a later code 7 gives "ore"; a code never stored gives
            // null.
            Map<Integer, String> cachedStrings = new HashMap<>();
            // The data runs out through a short coordinate read, an EOFException from readLine, or
            // a BufferUnderflowException when fewer bytes than a value needs come back. Each of
            // these ends the loop, and a half-read record is dropped.
            try {
                while (true) {
                    
                    // A LinkedHashMap keeps each block's values in attribute table order.
                    Map<String, Value> values = new LinkedHashMap<>();

                    var coordinates = dis.readNBytes(beginPartsCount);
                    if (coordinates.length < beginPartsCount) {
                        break;
                    }
                    // Only types 1, 2, 3 and 18 can appear here, because the table loop adds no
                    // other type.
                    for (Attribute at : attributes) {
                        if (at.type == 1) {
                            int valueInt = ByteBuffer.wrap(dis.readNBytes(4)).getInt();
                            values.put(at.name, new NumberValue(valueInt));
                        } else if (at.type == 2) {
                            double valueDouble = ByteBuffer.wrap(dis.readNBytes(8)).getDouble();
                            values.put(at.name, new NumberValue(valueDouble));
                        } else if (at.type == 18) {
                            float valueFloat = ByteBuffer.wrap(dis.readNBytes(4)).getFloat();
                            values.put(at.name, new NumberValue(valueFloat));
                        } else if (at.type == 3) {
                            int code = ByteBuffer.wrap(dis.readNBytes(4)).getInt();
                            String string = "";
                            if (code < 0) {
                                var d2Text = readLine(dis, (byte) 0x00);
                                string = new String(ByteBuffer.wrap(d2Text).array(), "windows-1251");
                                cachedStrings.put(code * (-1), string);
                            } else {
                                string = cachedStrings.get(code);
                            }
                            values.put(at.name, new StringValue(string));
                        }

                    }
                    Block block = decodeCoordinates(coordinates, values);
                    blocks.add(block);
                }
            } catch (EOFException | BufferUnderflowException e) {
                // end of block data
            }
        } catch (IOException e) {
            // Other I/O errors, including a missing file, print the message and give null instead
            // of throwing.
            System.out.println(e.getMessage());
            return null;
        }

        return new BlockModel(blocks);
    }

}
