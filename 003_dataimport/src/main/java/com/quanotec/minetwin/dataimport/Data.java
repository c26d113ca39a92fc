/*
 * Reads a paged binary file through a channel and turns its fixed-size records into Java record
 * instances by reflection. init must succeed first: it reads the first 4096 bytes as a header,
 * takes counts from fixed offsets there, builds the variable list, and derives per-name byte
 * offsets and word lengths plus the record size and records per page. readData then reads the rest
 * of the channel page by page and calls tryCreateInstance for each record, which fills every
 * record component by its name from those maps, reading doubles with getNumber and text with
 * getString. print writes a collection of records as tab-separated lines.
 */
package com.quanotec.minetwin.dataimport;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.RecordComponent;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.CharBuffer;
import java.nio.channels.SeekableByteChannel;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

public class Data implements AutoCloseable {

    /**
     * Переменная, содержащая описание переменной
     * @param name имя переменной
     * @param type тип переменной. C - строка, N - число.
     * @param number номер поля, содержащего переменную
     * @param wordNumber номер первого слова, содержащего переменную
     */
    public record Variable(String name, String type, int number, int wordNumber) {
    }

    /**
     * Holds the first 4096 bytes of the file; init reads counts and variable descriptors from it
     * at absolute offsets.
     */
    private ByteBuffer header = ByteBuffer.allocate(4096);
    /**
     * Scratch buffer reused by every getNumber call, so the eight copied bytes are always read as
     * a little-endian double.
     */
    private ByteBuffer numberBuffer;
    /**
     * Opened by init and left positioned after the header, so readData continues from there;
     * closed by close.
     */
    private SeekableByteChannel ch;
    private boolean inited = false;

    private double variablesCount;
    private double pagesCount;

    /**
     * Records per 4096-byte page, derived in init from recordSize; setRecordInPage can replace it
     * before readData.
     */
    private int recordInPage;
    /**
     * Bytes per record: 8 for each kept variable, summed in init.
     */
    private int recordSize;
    private int recordsInLastPage;

    /**
     * Per-class caches, so reflection lookups run once per record type rather than once per
     * record.
     */
    private Map<Class<?>, List<RecordComponent>> recordComponentsCache = new HashMap<>();
    private Map<Class<?>, Constructor<?>> firstDeclaredConstructorsCache = new HashMap<>();

    /**
     * Maps a variable name to the byte offset of its first 8-byte slot inside a record.
     */
    public HashMap<String, Integer> offsetInRecord = new HashMap<String, Integer>();
    /**
     * Maps a variable name to how many descriptors share it, which getString uses as a word count.
     */
    public HashMap<String, Integer> fieldLength = new HashMap<String, Integer>();

    protected List<Variable> variables;

    public Data() {
        //By default, ByteBuffers are big-endian.
        numberBuffer = ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN);
    }

    /**
     * Returns false, with inited left false, when opening or reading throws IOException; the
     * exception is only printed.
     */
    public boolean init(String filename) throws IOException {
        try {
            ch = Files.newByteChannel(Paths.get(filename), StandardOpenOption.READ);

            int hl = ch.read(header);
            System.out.println("Header length " + hl);

            header.flip();
            // ISO-8859-1 maps each byte to one char, so char indexes here match byte offsets in
            // header. getNumber reads header through its backing array, so decode consuming the
            // buffer does not affect it.
            CharBuffer charBuffer = Charset.forName("ISO-8859-1").decode(header);

            variablesCount = getNumber(header, 200);
            pagesCount = getNumber(header, 208);
            recordsInLastPage = (int) getNumber(header, 216);

            System.out.println("Variables = " + variablesCount);
            System.out.println("Physical pages = " + pagesCount);

            variables = new ArrayList<>();
            int offset = 224;
            // Descriptors lie 56 bytes apart from offset 224: two 8-byte words of name, one word
            // of type at +16, field number at +24 and word number at +32. Only descriptors with a
            // positive field number are kept.
            for (int i = 0; i < variablesCount; i++) {
                Variable v = new Variable(getString(charBuffer, offset, 2),
                        getString(charBuffer, offset + 16, 1),
                        (int) getNumber(header, offset + 24),
                        (int) getNumber(header, offset + 32)
                );
                if (v.number() > 0) {
                    variables.add(v);
                }
                offset += 56;
            }
            variables.forEach(t -> recordSize += 8);

            // Names containing tr.dm or pt.dm get one record fewer per page. For example, 5
            // variables give recordSize 40 and floor(4096 / 40) = 102 records per page, or 101 for
            // those names.
            if(filename.contains("tr.dm") || filename.contains("pt.dm")) {
                recordInPage = (int) Math.floor(4096.0 / recordSize) - 1;
            }
            else {
                recordInPage = (int) Math.floor(4096.0 / recordSize);
            }

            variables.forEach(System.out::println);

            System.out.println("Record size = " + recordSize + "\nRecords in page = " + recordInPage);

            Map<String, List<Variable> > grouped = variables.stream().filter(v -> v.number > 0).collect(Collectors.groupingBy(Variable::name));
            for(Map.Entry<String, List<Variable> > r : grouped.entrySet())
            {
                // Several descriptors may share a name, and the lowest field number sets the
                // offset. For example, entries numbered 3 and 4 for one name give offset (3 - 1) *
                // 8 = 16 and length 2.
                offsetInRecord.put(r.getKey(), (r.getValue().stream().mapToInt(v -> v.number).min().orElseThrow() - 1) * 8);
                fieldLength.put(r.getKey(), r.getValue().size());
            }

            inited = true;
            return true;

        } catch (IOException exception) {
            System.out.println(exception);
            return false;
        }
    }

    @Override
    public void close() throws Exception {
        if (ch != null) {
            ch.close();
        }
    }


    private List<RecordComponent> getRecordComponents(Class<?> clazz) {
        return recordComponentsCache.computeIfAbsent(clazz, x -> Arrays.asList(clazz.getRecordComponents()));
    }

    /**
     * When the class declares no constructor, null is returned and computeIfAbsent stores nothing.
     */
    private Constructor<?> getFirstDeclaredConstructor(Class<?> clazz) {
        return firstDeclaredConstructorsCache.computeIfAbsent(clazz, x -> clazz.getDeclaredConstructors().length > 0 ? clazz.getDeclaredConstructors()[0] : null);
    }


    /**
     * The channel is not rewound, so reading starts after the header and a second call finds the
     * channel at its end and returns an empty list. Records that fail to build are skipped without
     * notice.
     */
    public <T> List<T> readData(Class<T> clazz) {

        List<T> result = new ArrayList<T>();
        if (!inited) {
            throw new RuntimeException("Нельзя читать файл, до его успешной инициализации.");
        }

        int pages = 0;
        ByteBuffer page = ByteBuffer.allocate(4096);
        try {
            // Each read fills up to 4096 bytes; flip exposes them, and clear at the end readies
            // the buffer for the next page.
            while (ch.read(page) > 0) {
                page.flip();
                pages++;

                CharBuffer charBuffer = Charset.forName("ISO-8859-1").decode(page);
                // Pages are counted from 1, so the page whose count equals pagesCount - 1 uses
                // recordsInLastPage and every other page uses recordInPage. Records lie back to
                // back from the page start at i * recordSize.
                int recordsInCurrentPage = (pages == pagesCount - 1) ? recordsInLastPage: recordInPage;

                for (int i = 0; i < recordsInCurrentPage; i++) {

                    Optional<T> instance = tryCreateInstance(page, charBuffer, i * recordSize, clazz);
                    instance.ifPresent(t -> result.add(t));
                }

                page.clear();
            }
            System.out.println("Total pages read " + pages);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return result;
    }




    /**
     * Any exception yields an empty Optional: a component name missing from offsetInRecord, a
     * constructor that does not take the components in order, or a class with no declared
     * constructor.
     */
    @SuppressWarnings("unchecked")
    protected <T> Optional<T> tryCreateInstance(ByteBuffer page, CharBuffer charBuffer,
                                                int recordOffset, Class<T> clazz) {
        List<RecordComponent> recordComponents = getRecordComponents(clazz);
        try {
            Object[] params = new Object[recordComponents.size()];
            for (int i = 0; i < recordComponents.size(); i++) {
                Class<?> type = recordComponents.get(i).getType();
                String fieldName = recordComponents.get(i).getName();
                int offset = recordOffset + offsetInRecord.get(fieldName);
                // Components of type double are read as an 8-byte number; any other type gets a
                // String and must accept one.
                if (type == double.class) {
                    params[i] = getNumber(page, offset);
                } else {
                    params[i] = getString(charBuffer, offset, fieldLength.get(fieldName));
                }
            }
            return Optional.of((T) getFirstDeclaredConstructor(clazz).newInstance(params));
        } catch (Exception e) {
            return Optional.empty();
        }
    }


    public <T extends Record> void print(Collection<T> data) {
        print(data, Integer.MAX_VALUE);
    }

    /**
     * Prints the first element's component names as a header, then one line per element up to
     * limit, then a count such as 3 / 10 lines when not everything was printed. A limit of zero or
     * less prints only the count.
     */
    public <T extends Record> void print(Collection<T> data, int limit) {
        Iterator<T> iterator = data.iterator();
        int printedElements = 0;
        boolean headerPrinted = false;
        for (int remainingElementsToPrint = limit; iterator.hasNext() && remainingElementsToPrint > 0;
             remainingElementsToPrint--) {
            T element = iterator.next();
            @SuppressWarnings("unchecked")
            Class<? extends Record> clazz = (Class<? extends Record>) element.getClass();
            if (!headerPrinted) {
                System.out.println(Arrays.stream(clazz.getRecordComponents())
                        .map(component -> component.getName())
                        .collect(Collectors.joining("\t")));
                headerPrinted = true;
            }
            System.out.println(Arrays.stream(clazz.getRecordComponents())
                    .map(component -> extractString(component, element))
                    .collect(Collectors.joining("\t")));
            printedElements++;
        }
        int totalElements = data.size();
        if (printedElements == totalElements) {
            System.out.println(printedElements + " lines");
        } else {
            System.out.println(printedElements + " / " + totalElements + " lines");
        }
    }

    /**
     * If the accessor call fails, the stack trace is printed and an empty string takes the value's
     * place.
     */
    private static String extractString(RecordComponent component, Object element) {
        try {
            return String.valueOf(component.getAccessor().invoke(element));
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public void printTimeAndMemory() {
    }

    /**
     * Joins length words starting at position, 8 chars apart, taking only the first 4 chars of
     * each and trimming them. For example, position 224 with length 2 reads chars 224 to 227 and
     * 232 to 235.
     */
    protected String getString(CharBuffer charBuffer, int position, int length) {
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < length; i++) {
            result.append(String.valueOf(charBuffer.array(), position + i * 8, 4).trim());
        }
        return result.toString();
    }

    /**
     * Copies length bytes from the buffer's backing array at an absolute position, ignoring the
     * buffer's own position. With fewer than 8 bytes, getDouble throws BufferUnderflowException.
     */
    protected double getNumber(ByteBuffer buffer, int position, int length) {
        numberBuffer.clear();
        byte[] array = buffer.array();
        for (int i = 0; i < length; i++) {
            numberBuffer.put(array[position + i]);
        }
        numberBuffer.flip();
        return numberBuffer.getDouble();
    }

    protected double getNumber(ByteBuffer buffer, int position) {
        return getNumber(buffer, position, 8);
    }

    public int getRecordInPage() {
        return recordInPage;
    }

    /**
     * Takes effect on the next readData call; a later init overwrites it.
     */
    public void setRecordInPage(int recordInPage) {
        this.recordInPage = recordInPage;
    }
}
