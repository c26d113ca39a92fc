/*
 * Reads tables from an xlsx workbook into Java records by reflection, reporting problems as
 * ExcelReadingIssue values instead of throwing for them. Each record component is tied to a
 * column, either its ColumnName value or its own name, and gets a parser that turns the cell text
 * into the component's type. Each row's parsed values then go to the record's canonical
 * constructor. The private read drives ExcelSheetParser: it finds a header row holding every
 * required column, fills the index-to-name map, then passes each row on as a name-to-text map. For
 * each sheet the parser's next search row is remembered, so a later read of the same sheet starts
 * from there, and several tables on one sheet can be read by successive calls.
 */
package com.quanotec.minetwin.excel;

import com.quanotec.emf.excel.ExcelSheetParser;
import com.quanotec.utils.container.BiMap;
import com.quanotec.utils.random.Distributions;

import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.RecordComponent;
import java.lang.reflect.Type;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.xml.parsers.ParserConfigurationException;

import org.apache.commons.math3.distribution.RealDistribution;
import org.apache.poi.openxml4j.exceptions.OpenXML4JException;
import org.apache.poi.openxml4j.opc.OPCPackage;
import org.apache.poi.ss.usermodel.DateUtil;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.xml.sax.SAXException;

public class ExcelFile implements AutoCloseable {

    /**
     * Opened once in the constructor and shared by every read; set to null by close.
     */
    private OPCPackage opcPackage;
    /**
     * Per sheet, the row where the next header search starts; it has no entry until that sheet has
     * been found once.
     */
    private Map<String, Integer> nextSearchRowBySheet = new HashMap<>();

    /**
     * OPCPackage.open(InputStream) buffers the whole content, so the stream can be closed as soon
     * as it returns.
     */
    public ExcelFile(String filename) throws Exception {
        try (FileInputStream inputStream = new FileInputStream(filename)) {
            opcPackage = OPCPackage.open(inputStream);
        }
    }

    /**
     * Gathers every record and every issue into lists; the Optional in the result is always
     * present, even when the sheet is missing.
     */
    public <T extends Record> ValueAndErrors<List<T>, ExcelReadingIssue> readRecords(String sheetName, Class<T> clazz) {
        List<T> records = new ArrayList<>();
        List<ExcelReadingIssue> issues = new ArrayList<>();
        read(clazz, sheetName, records::add, issues::add);
        return new ValueAndErrors<>(Optional.of(records), issues);
    }

    /**
     * Uses the SheetName annotation's value or else the simple class name, and drops every issue.
     */
    public <R extends Record> void read(Class<R> clazz, Consumer<R> consumer) {
        var sheetName = clazz.getAnnotation(SheetName.class) != null
                ? clazz.getAnnotation(SheetName.class).value()
                : clazz.getSimpleName();
        read(clazz, sheetName, consumer, issue -> {});
    }

    /**
     * Called while read sets up, so an unsupported component type throws IllegalStateException out
     * of read before any row is parsed.
     */
    private static Function<String, ValueOrError<Object, Exception>> extractor(Class<?> clazz) {
        return switch (clazz) {
            case Class<?> c when c == double.class || c == Double.class ->
                    ValueOrError.wrap(Double::parseDouble);
            case Class<?> c when c == int.class || c == Integer.class ->
                    ValueOrError.wrap(Integer::parseInt);
            // The cell text is an Excel serial day number, and its fraction is the time of day;
            // for LocalTime, a cell of 0.75 gives 18:00.
            case Class<?> c when c == LocalDateTime.class ->
                    ValueOrError.wrap(s -> DateUtil.getLocalDateTime(Double.parseDouble(s)));
            case Class<?> c when c == LocalTime.class ->
                    ValueOrError.wrap(
                            s -> DateUtil.getLocalDateTime(Double.parseDouble(s)).toLocalTime()
                    );
            // Boolean.valueOf gives true only for "true" in any case, so a blank, null or
            // misspelled cell gives false rather than an error.
            case Class<?> c when c == boolean.class || c == Boolean.class ->
                    ValueOrError.wrap(Boolean::valueOf);
            // Trims and uppercases first, so " low " matches a constant LOW; an empty or null cell
            // becomes "" and fails.
            case Class<?> c when c.isEnum() ->
                    ValueOrError.wrap(s -> Enum.valueOf(
                            c.asSubclass(Enum.class),
                            emptyStringIfNull(s).trim().toUpperCase())
                    );
            case Class<?> c when c == String.class ->
                    s -> ValueOrError.attempt(() -> emptyStringIfNull(s));
            case Class<?> c when c == RealDistribution.class ->
                    ValueOrError.wrap(Distributions::parse);
            default ->
                    throw new IllegalStateException("Unsupported type " + clazz.getSimpleName());
        };
    }

    /**
     * isPhysical marks components that need a real column; the map component is not physical, so
     * it is neither required in the header nor checked as missing.
     */
    private record ValueExtractor(
            String columnName,
            boolean isPhysical,
            Function<String, ValueOrError<Object, Exception>> extractor
    ) {}

    public <R extends Record> void read(
            Class<R> clazz,
            String sheetName,
            Consumer<R> onNewRecord,
            Consumer<ExcelReadingIssue> onIssue) {
        var recordFieldExtractors = new ArrayList<ValueExtractor>();
        ValueExtractor mapExtractor = null;
        RecordComponent mapComponent = null;
        // Extractors are added in component order, which the constructor arguments built per row
        // depend on.
        for (var recordComponent : clazz.getRecordComponents()) {
            var columnName = Optional.ofNullable(recordComponent.getAnnotation(ColumnName.class))
                .map(ColumnName::value)
                .orElse(recordComponent.getName());
            // True for a component declared as Map or as a supertype of it, such as Object.
            if (recordComponent.getType().isAssignableFrom(Map.class)) {
                // Ignores the cell and always hands the constructor a new empty HashMap, which is
                // filled afterwards with columns no component claims.
                mapExtractor = new ValueExtractor(columnName, false, x -> ValueOrError.success(new HashMap<>()));
                mapComponent = recordComponent;
                recordFieldExtractors.add(mapExtractor);
            } else {
                var extractor = recordComponent.getType() != Optional.class
                    ? extractor(recordComponent.getType())
                    : optionalExtractor(recordComponent);
                recordFieldExtractors.add(new ValueExtractor(columnName, true, extractor));
            }
        }
        var mapExtractorFinal = mapExtractor;
        var mapComponentFinal = mapComponent;
        // Arguments are built in component order: the canonical constructor takes them so (a
        // record may declare others, such as a copy constructor).
        Constructor<?> constructor = Arrays.stream(clazz.getDeclaredConstructors())
            .filter(c -> Arrays.equals(c.getParameterTypes(),
                Arrays.stream(clazz.getRecordComponents()).map(RecordComponent::getType).toArray()))
            .findFirst().orElseThrow();
        //Mapping from index to name of columns.
        BiMap<Integer, String> columnIndicesToNames = new BiMap<>();
        // The header row must contain all of these names; see isHeaderRow below.
        var requiredColumns = recordFieldExtractors.stream()
            .filter(valueExtractor -> valueExtractor.isPhysical)
            .map(ValueExtractor::columnName)
            .collect(Collectors.toSet());

        read(sheetName, requiredColumns, clazz,
            (headerRowIndex, columnNames) -> recordFieldExtractors.stream()
                .filter(valueExtractor -> valueExtractor.isPhysical)
                .filter(valueExtractor -> !columnNames.contains(valueExtractor.columnName))
                .forEach(valueExtractor -> {
                    // Reported against the header row's index, once for each physical column
                    // absent from the header.
                    onIssue.accept(
                        new MissingColumnIssue(sheetName, headerRowIndex, valueExtractor.columnName)
                    );
                }),
            (rowIndex, row) -> {
                // An absent cell reaches the extractor as null; a parsing failure is reported with
                // the column's index, or -1 when the name has no index, together with the raw
                // text.
                var constructorArguments = recordFieldExtractors.stream()
                    .flatMap(valueExtractor -> valueExtractor.extractor
                        .apply(row.get(valueExtractor.columnName))
                        .peekError(error -> {
                            onIssue.accept(new ValueParsingIssue(
                                sheetName,
                                rowIndex,
                                columnIndicesToNames.keyOrDefault(valueExtractor.columnName, -1),
                                valueExtractor.columnName(),
                                emptyStringIfNull(row.get(valueExtractor.columnName())),
                                error)
                            );
                        }).stream()
                    ).toArray();
                // When the collected values don't match the constructor's parameter count, the row
                // is skipped and no record is built.
                if (constructor.getParameterCount() != constructorArguments.length) {
                    return;
                }
                try {
                    var newRecordInstance = (R) constructor.newInstance(constructorArguments);
                    // Only when the record has a map component: each row cell whose column name no
                    // extractor uses goes into that map.
                    if (mapExtractorFinal != null) {
                        // Collected into a HashMap, which accepts null values, so an unclaimed
                        // empty cell is kept with a null value.
                        var extraMap = row.entrySet().stream()
                            .filter(e -> recordFieldExtractors.stream()
                                .noneMatch(valueExtractor ->
                                    valueExtractor.columnName().equals(e.getKey())))
                            .collect(HashMap<String, String>::new,
                                (m, e) -> m.put(e.getKey(), e.getValue()), HashMap::putAll);
                        // The map is read back through the component's accessor and receives the
                        // extra entries.
                        if (!extraMap.isEmpty()
                            && mapComponentFinal.getAccessor().invoke(newRecordInstance)
                            instanceof Map mapField
                        ) {
                            mapField.putAll(extraMap);
                        }
                    }
                    onNewRecord.accept((R) constructor.newInstance(constructorArguments));
                } catch (Exception e) {
                    // Anything the constructor or the accessor throws, for example a validation
                    // failure in a compact constructor, becomes an issue for this row, and later
                    // rows are still processed.
                    onIssue.accept(new UnhandledExceptionIssue(sheetName, rowIndex, e));
                }
            },
            onIssue, columnIndicesToNames);
    }

    private static String emptyStringIfNull(String s) {
        return s == null ? "" : s;
    }

    /**
     * A missing or blank cell gives Optional.empty(). Otherwise the text is parsed with the
     * extractor for the type argument, so Optional<Integer> uses parseInt. That extractor is
     * looked up per cell, so an unsupported type argument shows up only while rows are parsed.
     */
    private static Function<String, ValueOrError<Object, Exception>> optionalExtractor(RecordComponent recordComponent) {
        return s -> {
            if (s == null || s.isBlank()) {
                return ValueOrError.success(Optional.empty());
            }
            return ValueOrError.attempt(
                () -> extractor(genericType(recordComponent, 0))
                    .apply(s)
                    .value()
            );
        };
    }

    /**
     * Returns the i-th type argument only when it is a plain class; a raw type or a wildcard
     * argument gives null.
     */
    private static Class<?> genericType(RecordComponent component, int i) {
        Type genericType;
        if ((genericType = component.getGenericType()) instanceof ParameterizedType pt) {
            Type type;
            if ((type = pt.getActualTypeArguments()[i]) instanceof Class<?> clazz) {
                return clazz;
            }
        }
        return null;
    }

    /**
     * Turns the parser's callbacks into name-keyed calls. onColumnsLoaded fills
     * columnIndicesToNames before any row arrives, and onRowLoaded then uses it to key cells by
     * header name.
     */
    private void read(
            String sheetName,
            Set<String> requiredColumns,
            Class<?> recordClass,
            BiConsumer<Integer, List<String>> columnsLoadedHandler,
            BiConsumer<Integer, Map<String, String>> rowLoadedHandler,
            Consumer<ExcelReadingIssue> onIssue,
            BiMap<Integer, String> columnIndicesToNames) {
        var parser = new ExcelSheetParser() {
            @Override
            public boolean isHeaderRow(List<String> columns) {
                // The first row, from the start row onwards, that contains every required name is
                // taken as the header; extra columns are allowed.
                return columns.containsAll(requiredColumns);
            }

            @Override
            public void onRowLoaded(int currentRowIndex, Map<Integer, char[]> valuesByColumns) {
                if (columnIndicesToNames != null) {
                    Map<String, String> valuesByColumnNames = new HashMap<>();
                    valuesByColumns.forEach((columnIndex, chars) -> valuesByColumnNames.put(
                            columnIndicesToNames.get(columnIndex),
                            chars != null ? new String(chars) : null
                    ));
                    rowLoadedHandler.accept(currentRowIndex, valuesByColumnNames);
                }
            }

            @Override
            public void onColumnsLoaded(List<String> columns) {
                for (int i = 0; i < columns.size(); i++) {
                    // Column indices are positions in the header list, starting at 0.
                    columnIndicesToNames.put(i, columns.get(i));
                }
                columnsLoadedHandler.accept(getHeaderRowIndex(), columns);
                super.onColumnsLoaded(columns);
            }

        };
        // The first read of a sheet starts at row 0; later reads continue where the previous one
        // left off.
        var startRow = nextSearchRowBySheet.getOrDefault(sheetName, 0);

        try {
            var result = parser.process(opcPackage, sheetName, startRow);
            // A missing sheet leaves the stored position unchanged. A header that isn't found
            // still advances it to the parser's next search row.
            if (result != ExcelSheetParser.ParseResult.SHEET_NOT_FOUND) {
                nextSearchRowBySheet.put(sheetName, parser.getNextSearchRowIndex());
            }

            switch (result) {
                case SHEET_NOT_FOUND -> {
                    onIssue.accept(new MissingSheetIssue(sheetName));
                }
                case HEADER_NOT_FOUND -> {
                    onIssue.accept(new MissingTableIssue(sheetName, recordClass.getSimpleName(), startRow));
                }
                default -> {

                }
            }

        } catch (IOException | OpenXML4JException | ParserConfigurationException | SAXException e) {
            // I/O and XML failures are reported with the start row as their row index, and nothing
            // is thrown.
            onIssue.accept(new UnhandledExceptionIssue(sheetName, startRow, e));
        }
    }

    /**
     * Builds a new XSSFWorkbook over the shared package on every call. It returns null after
     * close, or after an IOException, which is only printed.
     */
    public XSSFWorkbook getWorkbook() {
        if (opcPackage != null) {
            try {
                return new XSSFWorkbook(opcPackage);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public void close() throws Exception {
        // Clearing the field makes a second close do nothing.
        if (opcPackage != null) {
            opcPackage.close();
            opcPackage = null;
        }
    }
}
