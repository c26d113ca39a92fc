package com.quanotec.minetwin.dataimport.dtm;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * Pulls triangle vertex indices from a binary DTM file and returns three 0-based indices for each
 * complete record.
 */
public class DTMHexParser {

    private static final int HEADER_SIZE = 5;
    /**
     * 33 bytes are 5 skipped leading bytes plus 7 big-endian ints of 4 bytes each (28 bytes).
     */
    private static final int RECORD_SIZE = 33;
    private static final int INTS_PER_RECORD = 7;
    /**
     * Only ints 1, 2 and 3 of each record are kept.
     */
    private static final Set<Integer> TARGET_INDICES = Set.of(1, 2, 3); // Индексы с 0
    private static final ByteOrder BINARY_ORDER = ByteOrder.BIG_ENDIAN; // Порядок бинарных данных

    /**
     * Parses a DTM file to extract adjusted integer values from specific binary fields.
     *
     * @param dtmFilePath Path to the DTM file to parse.
     * @return A list of adjusted integer values from the parsed binary data.
     * Returns an empty list if an exception occurs during parsing.
     */
    public List<Integer> parse(String dtmFilePath) {
        try (InputStream is = new BufferedInputStream(new FileInputStream(dtmFilePath))) {
            // The markers are searched in order, so algorithm=retriangulation only counts if it
            // comes after END. The stream is left just past it, where the records start.
            validateMarker(is, "END".getBytes(), "Marker END not found");
            validateMarker(is, "algorithm=retriangulation".getBytes(),
                "Marker algorithm=retriangulation not found");
            return parseRecords(is);
        } catch (Exception e) {
            e.printStackTrace();
            return Collections.emptyList();
        }
    }

    /**
     * Validates that a specific marker is present in the file stream.
     *
     * @param is       InputStream of the file to validate.
     * @param marker   Marker to search for in the file.
     * @param errorMsg Error message to display if the marker is not found.
     * @throws IOException If the marker is not found in the file.
     */
    private void validateMarker(InputStream is, byte[] marker, String errorMsg)
        throws IOException {
        if (!findMarker(is, marker)) {
            throw new IOException(errorMsg);
        }
    }

    /**
     * Locates a specific byte marker within the file stream using a state machine approach.
     *
     * @param is     InputStream of the file to search.
     * @param marker Byte marker to search for.
     * @return true if the marker is found, false otherwise.
     * @throws IOException If an I/O error occurs while reading the file.
     */
    private boolean findMarker(InputStream is, byte[] marker) throws IOException {
        int matchPos = 0;
        while (matchPos < marker.length) {
            int b = is.read();
            if (b == -1) {
                return false;
            }
            // On a mismatch, matching restarts from the first marker byte.
            matchPos = (b == marker[matchPos]) ? matchPos + 1 : 0;
        }
        return true;
    }

    /**
     * Parses binary record data from the input stream, processing fixed-size chunks.
     *
     * @param is InputStream positioned after the header markers.
     * @return A list of adjusted integer values extracted from the records.
     * @throws IOException If an I/O error occurs.
     */
    private List<Integer> parseRecords(InputStream is) throws IOException {
        List<Integer> results = new ArrayList<>();
        byte[] buffer = new byte[RECORD_SIZE];

        while (true) {
            int bytesRead = is.readNBytes(buffer, 0, buffer.length);
            // A trailing partial record at the end of the file is dropped silently.
            if (bytesRead == 0 || bytesRead < RECORD_SIZE) {
                break; // Корректное завершение в конце файла
            }

            // Wrapping at offset 5 skips the record's leading bytes, so the view covers bytes 5 to
            // 32.
            ByteBuffer bb = ByteBuffer.wrap(buffer, HEADER_SIZE,
                    RECORD_SIZE - HEADER_SIZE).order(
                BINARY_ORDER);

            for (int i = 0; i < INTS_PER_RECORD; i++) {
                int value = bb.getInt();
                if (TARGET_INDICES.contains(i)) {
                    // File indices are 1-based, so 7 becomes 6. subtractExact throws for
                    // Integer.MIN_VALUE, which empties the whole result through parse.
                    results.add(Math.subtractExact(value, 1)); // Корректировка индекса
                }
            }
        }
        return results;
    }
}
