/*
 * Reads a space-separated text file whose header declares its variables and turns the rows after
 * that header into Java record instances. readData first calls init, which scans at most the first
 * 64 lines for the token VARIABLES and takes the count two tokens before it. init then reads that
 * many following lines as Field descriptors and records each field's column index. Each later line
 * is split into non-empty tokens and matched to record components by name among the requested
 * variables. All parsing state is rebuilt on each readData call.
 */
package com.quanotec.minetwin.dataimport;

import com.quanotec.minetwin.dataimport.blockmodel.Field;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.RecordComponent;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class MicromineData implements AutoCloseable {

    /**
     * Number of lines to skip before data rows; init replaces the default with the header row
     * index plus the variable count.
     */
    public int blockDataRow = 18;

    private int variablesCount;
    private List<Field> variables = new ArrayList<>();
    private Map<Class<?>, Constructor<?>> firstDeclaredConstructorsCache = new HashMap<>();
    /**
     * Maps each Field to its zero-based column among a data row's non-empty tokens, in descriptor
     * order.
     */
    private Map<Field, Integer> fieldPosition = new HashMap<>();
    private Map<Class<?>, List<RecordComponent>> recordComponentsCache = new HashMap<>();

    public MicromineData() {
        this.variablesCount = 0;
    }

    private void init(String filename) {
        variablesCount = 0;
        variables.clear();
        fieldPosition.clear();
        try (Stream<String> lines = Files.lines(Path.of(filename))) {

            // Читаем первые 64 строки, в них можно узнать кол-во переменных и их характеристики.
            List<String[]> header = lines.limit(64)
                    .map(s -> s.split(" "))
                    .toList();

            // Counts header lines up to and including the one holding VARIABLES; if no line holds
            // it, the count ends at the number of lines read and variablesCount stays 0.
            AtomicInteger variablesRowIndex = new AtomicInteger(0);

            for (String[] row : header) {
                variablesRowIndex.incrementAndGet();
                for (int i = 0; i < row.length; i++) {
                    if (row[i].equals("VARIABLES")) {
                        variablesCount = Integer.parseInt(row[i-2]);
                    }
                }
                if (variablesCount != 0) {
                    break;
                }
            }

            AtomicInteger variableIndex = new AtomicInteger(0);

            // Читаем строки, следующие за тем, где находится VARIABLES, это количество переменных в файле.
            header.stream().skip(variablesRowIndex.get()).limit(variablesCount).forEach(row -> {
                 List<String> nonEmptyStrings = getNonEmptyStrings(row);
                 Field variable = new Field(nonEmptyStrings.get(0), getTypeFromString(nonEmptyStrings.get(1)),
                         Integer.parseInt(nonEmptyStrings.get(2)), Integer.parseInt(nonEmptyStrings.get(3)));
                 variables.add(variable);
                 fieldPosition.put(variable, variableIndex.getAndIncrement());
            });

            // Строка, с которой начинаются записи
            blockDataRow = variablesRowIndex.get() + variablesCount;
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Rows are matched only against variables named in necessaryVariables. If any row fails to
     * build, including a blank line, the whole call throws instead of returning a partial list.
     */
    public <T> List<T> readData(String path, Class<T> clazz, List<String> necessaryVariables) throws IOException {
        init(path);
        System.out.println(variables.stream().filter(var -> necessaryVariables.contains(var.name())).collect(Collectors.toList()));
        List<Optional<T>> list;
        try (Stream<String> lines = Files.lines(Path.of(path))) {
            list = lines.skip(blockDataRow)
                .map(s -> parseRow(s,
                        clazz,
                        variables.stream().filter(var -> necessaryVariables.contains(var.name())).collect(Collectors.toList())))
                .toList();
        }

        if (list.stream().filter(o -> o.isEmpty()).count() > 0) {
            throw new RuntimeException("Не все удалось считать");
        }

        return list.stream().map(o -> o.get()).toList();
    }

    @SuppressWarnings("unchecked")
    private <T> Optional<T> parseRow(String line, Class<T> clazz, List<Field> fields) {
        List<String> elementsInRow = getNonEmptyStrings(line.split(" "));
        List<RecordComponent> recordComponents = getRecordComponents(clazz);

        // Thrown outside the try, so it escapes the stream and readData instead of becoming an
        // empty result.
        if (recordComponents.size() > fields.size()) {
            throw new RuntimeException("Кол-во переменных в файле меньше, чем необходимо, для отображения блока");
        }

        try {
            Object[] params = new Object[recordComponents.size()];

            for (int i = 0; i < recordComponents.size(); i++) {
                Class<?> type = recordComponents.get(i).getType();
                String fieldName = recordComponents.get(i).getName();
                // A component with no requested field of the same name throws here, and the row
                // becomes empty.
                Field field = fields.stream().filter(f -> f.name().equals(fieldName)).findFirst().orElseThrow();

                if (type == double.class) {
                    params[i] = Double.parseDouble(elementsInRow.get(fieldPosition.get(field)));
                } else {
                    params[i] = elementsInRow.get(fieldPosition.get(field));
                }
            }
            return Optional.of((T) getFirstDeclaredConstructor(clazz).newInstance(params));
        } catch (Exception e) {
            return Optional.empty();
        }

    }

    private List<RecordComponent> getRecordComponents(Class<?> clazz) {
        return recordComponentsCache.computeIfAbsent(clazz, x -> Arrays.asList(clazz.getRecordComponents()));
    }

    private Constructor<?> getFirstDeclaredConstructor(Class<?> clazz) {
        return firstDeclaredConstructorsCache.computeIfAbsent(clazz, x -> clazz.getDeclaredConstructors().length > 0 ? clazz.getDeclaredConstructors()[0] : null);
    }

    /**
     * Nothing to release, because init and readData open and close each file stream themselves.
     */
    @Override
    public void close() throws Exception {

    }

    private Field.Type getTypeFromString(String line) {
        return switch (line) {
            case "C" -> Field.Type.C;
            case "N" -> Field.Type.N;
            default -> throw new IllegalArgumentException("Unexpected value: " + line);
        };
    }

    /**
     * Keeps tokens with at least one non-whitespace character, so runs of spaces between columns
     * do not shift column indexes.
     */
    private List<String> getNonEmptyStrings(String[] strings) {
        List<String> nonEmptyStrings = new ArrayList<>();
        for (String word : strings) {
            if (!word.isEmpty() && !word.isBlank()) {
                nonEmptyStrings.add(word);
            }
        }
        return nonEmptyStrings;
    }
}
