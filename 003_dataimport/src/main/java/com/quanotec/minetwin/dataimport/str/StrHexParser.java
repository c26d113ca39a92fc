package com.quanotec.minetwin.dataimport.str;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

/**
 * Binary STR reader. The file has a text header, then records of a 4-byte int type, three 8-byte
 * doubles and a zero-terminated comment, ending with the record whose comment is END.
 */
public class StrHexParser extends StrParser {

    // Константа: размер буфера 64 КБ
    private static final int BUFFER_SIZE = 64 * 1024;
    /**
     * Set by parseHeader. It is null until parse has run and is replaced on each call.
     */
    private Header header;

    /**
     * Parses a binary STR file and extracts point data.
     * This method reads the file header, then reads points until a point with the "END" comment.
     * If an error occurs during file reading, it is printed and the points read so far are returned.
     *
     * @param strFilePath Path to the STR file.
     * @param charset     Charset of the strings in the file.
     * @return A list of StrPointData objects containing parsed point information.
     */
    @Override
    public List<StrPointData> parse(String strFilePath, Charset charset) {
        List<StrPointData> result = new ArrayList<>();
        try (FileInputStream fis = new FileInputStream(strFilePath);
             BufferedInputStream bis = new BufferedInputStream(fis, BUFFER_SIZE);
             DataInputStream dis = new DataInputStream(bis)) {

            parseHeader(dis, charset);

            byte[] typeBytes = new byte[4];
            byte[] xBytes = new byte[8];
            byte[] yBytes = new byte[8];
            byte[] zBytes = new byte[8];

            int type;
            double x;
            double y;
            double z;
            String comment;

            do {
                // Чтение фиксированных 28 байт: тип и три координаты
                dis.readFully(typeBytes);
                // ByteBuffer reads big-endian by default, so the type and coordinates are taken as
                // big-endian.
                type = ByteBuffer.wrap(typeBytes).getInt();

                dis.readFully(xBytes);
                dis.readFully(yBytes);
                dis.readFully(zBytes);
                x = ByteBuffer.wrap(xBytes).getDouble();
                y = ByteBuffer.wrap(yBytes).getDouble();
                z = ByteBuffer.wrap(zBytes).getDouble();
                // Reads comment bytes up to the 0x00 terminator and consumes the terminator.
                comment = readStringOptimized(dis, (byte) 0x00, charset);

                // Добавляем точку в результат
                result.add(new StrPointData(type, y, x, z, comment));
            } while (!"END".equals(comment));

        } catch (IOException e) {
            System.out.println(
                "Error reading file: " + strFilePath + ": " + e.getClass());
        }
        return result;
    }

    /**
     * Оптимизированное чтение строки до символа-разделителя с использованием ByteArrayOutputStream
     *
     * @param dis       Поток ввода данных
     * @param end       Символ-разделитель
     * @param charset   Кодировка строки
     * @return          Разобранная строка
     * @throws IOException При ошибках ввода-вывода
     */
    private String readStringOptimized(DataInputStream dis, byte end,
        Charset charset) throws IOException {
        ByteArrayOutputStream byteCollector = new ByteArrayOutputStream(32); // 32 - начальный размер
        byte b;
        // readByte throws EOFException if the stream ends before the delimiter. The delimiter is
        // consumed and is not part of the string.
        while ((b = dis.readByte()) != end) { // Чтение до разделителя
            byteCollector.write(b);
        }
        return byteCollector.toString(charset); // Конвертация в строку
    }

    private void parseHeader(DataInputStream dis, Charset charset)
        throws IOException {
        // Header layout: filename, date and one ignored field separated by commas, then the path
        // up to end of line, then a whole ignored line, then 5 bytes before the first record.
        String filename = readString(dis, (byte) 0x2C,
            charset); // 2С - символ запятой в хексах

        String date = readString(dis, (byte) 0x2C, charset);
        readString(dis, (byte) 0x2C, charset); // Пропускаем
        String path = readString(dis, (byte) 0x0A,
            charset); // 0A - символ \n
        readString(dis, (byte) 0x0A, charset); // Пропускаем
        // These 5 bytes must be consumed, or every following record would be misaligned.
        for (int i = 0; i < 5; i++) {
            dis.readByte(); // Skip unreadable byte
        }
        this.header = new Header(filename, date, path);
    }

    public Header getHeader() {
        return header;
    }

    /**
     * Reads a string from a DataInputStream until a specified delimiter is encountered,
     * then skips one more byte after the delimiter.
     *
     * @param dis            The DataInputStream to read the string from.
     * @param symbolPosition The byte value at which the string reading stops.
     * @param charset        The Charset to be used for decoding the byte sequence to a String.
     * @return The string read from the stream.
     * @throws IOException If an I/O error occurs.
     */
    @Deprecated
    private String readWithSymbolAfter(DataInputStream dis, byte symbolPosition,
        Charset charset) throws IOException {
        // The delimiter is already consumed by readStringOptimized, so this drops one more byte
        // after it.
        String result = readStringOptimized(dis, symbolPosition, charset);
        dis.readByte(); // ignore symbol to complete reading
        return result;
    }

    private String readString(DataInputStream bis, byte end, Charset charset)
        throws IOException {
        return readStringOptimized(bis, end, charset);
    }

    /**
     * Reads bytes from the input stream until the specified byte is found and then returns the read bytes.
     * Handles creation of new buffer with double the capacity to accommodate more data than the initial buffer size.
     *
     * @param bis  The DataInputStream from which bytes are read.
     * @param stop The byte at which the reading should stop.
     * @return A byte array containing the data read until the 'stop' byte.
     * @throws IOException If an error occurs during reading.
     */
    @Deprecated
    private byte[] readUntil(DataInputStream bis, byte stop) throws IOException {
        ByteBuffer buffer = ByteBuffer.allocate(
            256); // Optimal initial size could be tuned based on expected data length

        while (true) {
            byte b = bis.readByte();
            if (b == stop) {
                break;
            }

            // Grows by doubling, e.g. from 256 to 512 bytes, copying what was read so far.
            if (!buffer.hasRemaining()) { // Check if buffer is full
                ByteBuffer newBuffer = ByteBuffer.allocate(
                    buffer.capacity() * 2); // Double the buffer size
                buffer.flip();
                newBuffer.put(buffer); // Copy old data to new buffer
                buffer = newBuffer;
            }
            buffer.put(b); // Add byte to buffer
        }

        // Switches from writing to reading so that only the bytes put are copied out.
        buffer.flip(); // Prepare buffer for reading
        byte[] result = new byte[buffer.remaining()]; // Get remaining bytes in buffer
        buffer.get(result); // Copy bytes to result array

        return result;
    }

    public record Header(String filename, String date, String path) {

        @Override
        public String toString() {
            return String.format("%s, %s, %s", filename, date, path);
        }
    }
}
