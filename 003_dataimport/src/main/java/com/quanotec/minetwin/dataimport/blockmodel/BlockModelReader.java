/*
 * Parses a block model file in one forward pass over the stream. readHeaders checks the fixed
 * leading bytes, reads the column count, reads one fixed-width description line per column and
 * sizes the row buffers. After that, each row is decoded from a fixed-size binary record followed
 * by a line break. All reads go through next(), which refills a 1 MB buffer and tracks the stream
 * position, so headers must be read once before any row method or rowCount. The static helpers run
 * this sequence for files, streams, header-only reads and format checks.
 */
package com.quanotec.minetwin.dataimport.blockmodel;

import com.google.common.base.Preconditions;
import com.google.common.base.Strings;
import com.google.common.collect.AbstractIterator;
import com.google.common.collect.Streams;
import com.google.common.primitives.Bytes;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Stream;

/**
 * Класс для чтения табличных данных из формата блочной модели месторождения.
 * 
 * Данные имеют фиксированную структуру, начинаются с
 * заголовочного блока и имеют фиксированную кодировку, поэтому используется
 * упрощенный парсинг
 */
public class BlockModelReader implements BlockModelFileConstants {

	// Текущий файл с блочной моделью
	private final InputStream inputStream;

	// Буфер прочитанных из файла байт
	private byte[] readBuffer;
	// Признак чтения конца файла
	private boolean eof;
	// Позиция последнего прочитанного байта в файле
	private long pos;
	// Смещение указателя чтения
	private int offset;
	// Количество байт, прочитанных в readBuffer
	private int length;

	/** Размер заголовка файла в байтах */
	private long headerSize;

	// Буффер для поиска слов в файле
	private ByteArrayOutputStream findBuffer;

	// Размер данных строки в байтах
	private int rowSize;
	// Количество столбцов 
	private int columnCount;

	// Описание столбцов и данные текущей читаемой строки 
	private BlockModelColumn[] columns;
	/**
	 * Little-endian buffer with the raw bytes of the current row; each readRowValues call clears
	 * and refills it, and while decoding, its position walks through the columns in declaration
	 * order.
	 */
	private ByteBuffer rowBuffer;
	/**
	 * Per-column scratch arrays of the declared column size, used to copy text fields (NUMERIC,
	 * STRING) out of rowBuffer.
	 */
	private byte[][] columnBuffers;
	/**
	 * Reused for every row, so each readRowValues call overwrites the array returned by the
	 * previous call.
	 */
	private Object[] rowValues;

	public BlockModelReader(InputStream inputStream) {
		this.inputStream = inputStream;
		findBuffer = new ByteArrayOutputStream();
		readBuffer = new byte[1024 * 1024];
		// pos starts at -1 so that it is 0 after the first byte, the index of the last byte handed
		// out; headerSize -1 means headers are not read yet; offset and length both start at 0, so
		// the first next() call triggers a read.
		pos = -1;
		headerSize = -1;
		eof = false;
	}

	/**
	 * Ищет первое вхождение target в array
	 */
	public static int indexOf(byte[] array, byte[] target) {
		Preconditions.checkNotNull(array, "array");
		Preconditions.checkNotNull(target, "target");
		return indexOf(array, 0, array.length, target);
	}

	/**
	 * len is an exclusive end index into array, not a count from offset, and a match must fit
	 * entirely before it; an empty target matches at 0. Example: array {1,2,3,2,3}, offset 2, len
	 * 5, target {2,3} returns 3.
	 */
	public static int indexOf(byte[] array, int offset, int len, byte[] target) {
		Preconditions.checkNotNull(array, "array");
		Preconditions.checkNotNull(target, "target");
		if (target.length == 0) {
			return 0;
		}

		next: for (int i = offset; i < len - target.length + 1; i++) {
			for (int j = 0; j < target.length; j++) {
				if (array[i + j] != target[j]) {
					continue next;
				}
			}
			return i;
		}
		return -1;
	}

	/**
	 * Возвращает следующий байт, начиная с текущей позиции pos
	 */
	private byte next() throws IOException {
		// Serves bytes from the buffer while unread ones remain, advancing pos so it always names
		// the last byte returned.
		if (offset < length) {
			pos++;
			return readBuffer[offset++];
		} else {
			// Refills only while the previous read did not report end of stream; InputStream.read
			// returns -1 at the end, and the recursive call then falls through to the eof branch.
			if (length != -1) {
				length = inputStream.read(readBuffer);
				offset = 0;
				return next();
			} else {
				// Once eof is set, the returned 0 is not data, so callers check eof after every
				// call.
				eof = true;
				return 0;
			}
		}
	}

	/**
	 * Находит следующее вхождение подстроки
	 * Возможно два сценария: 
	 * с пропуском первой части не соответствующей строки (1) или без
	 * 
	 * @param skip = true (1)
	 */
	private byte[] find(byte[] pattern, boolean skip) throws IOException {
		// i counts how many leading bytes of pattern have matched in a row; every byte consumed,
		// matching or not, goes into findBuffer, so the caller sees all of it.
		int i = 0;
		findBuffer.reset();
		while (i < pattern.length) {
			byte b = next();
			if (eof) {
				break;
			}
			findBuffer.write(b);
			if (b == pattern[i]) {
				i++;
			} else {
				// Without skip the search stops at the first mismatching byte and returns
				// everything read so far, including that byte, so the caller can test for the
				// pattern at the current position by comparing arrays.
				if (!skip) {
					return findBuffer.toByteArray();
				}
				i = 0;
			}
		}
		// At end of stream the bytes collected so far are returned; the result may be empty or
		// lack the pattern.
		return findBuffer.toByteArray();
	}

	/**
	 * Чтение заголовков файла с блочной моделью месторождения
	 */
	public void readHeaders() throws Exception {
		// Пропуск начала заголовка
		byte[] header = find(BYTE_HEADER, false);
		// The header must start at the very first byte of the stream, since find without skip
		// gives up on the first mismatch.
		if (!Arrays.equals(header, BYTE_HEADER))
			throw new IllegalStateException("Invalid file header");

		// Чтение столбцов таблицы
		byte[] metadataAndVariables = find(BYTE_VARIABLES, true);
		if (Bytes.indexOf(metadataAndVariables, BYTE_VARIABLES) == -1) {
			throw new IllegalStateException("Invalid variable header");
		}
		// Получаем количество столбцов из 4 байт перед описанием переменных
		int columnIndex = metadataAndVariables.length - BYTE_VARIABLES.length - COLUMN_COUNT_SIZE;
		byte[] columnCountBytes = new byte[COLUMN_COUNT_SIZE];
		System.arraycopy(metadataAndVariables, columnIndex, columnCountBytes, 0, COLUMN_COUNT_SIZE);
		// The count is stored as text that may be padded with spaces, so it is trimmed before
		// parsing; a non-numeric field throws NumberFormatException.
		String columnCountStr = new String(columnCountBytes, "UTF-8");
		columnCount = Integer.parseInt(columnCountStr.trim());

		byte[] crlf = find(BYTE_CRLF, false);
		if (!Arrays.equals(crlf, BYTE_CRLF))
			throw new IllegalStateException("After variables must be line break");

		// Начало поиска обязательного описания полей

		columns = new BlockModelColumn[columnCount];
		columnBuffers = new byte[columnCount][];
		for (int i = 0; i < columnCount; i++) {
			byte[] variable = find(BYTE_CRLF, true);

			// Each description line is read up to and including its line break, which is cut off
			// before decoding as cp1251; a line shorter than 17 characters makes the substring
			// calls below throw.
			String variableLine = new String(variable, 0, (variable.length - BYTE_CRLF.length), "cp1251");

			// Формат строки фиксированный: название поля (10 символов), тип (1 символ),
			// размер (3 символа), точность (3 символа), затем необязательно "|" и полное название
			String caption = variableLine.substring(0, 10).trim();
			// Example: characters 11–13 '  8', 14–16 '  2' and '|' at 17 followed by 'Gold grade'
			// give size 8, precision 2 and caption 'Gold grade' instead of the short name.
			if (variableLine.length() > 17 && variableLine.charAt(17) == '|') {
				caption = variableLine.substring(18).trim();
			}

			int size = Integer.parseInt(variableLine.substring(11, 14).trim());
			int precision = Integer.parseInt(variableLine.substring(14, 17).trim());

			BlockModelColumnType type;
			char typeChar = variableLine.charAt(10);
			switch (typeChar) {
			case TYPE_NUMERIC:
				type = BlockModelColumnType.NUMERIC;
				break;
			case TYPE_DOUBLE:
				type = BlockModelColumnType.DOUBLE;
				break;
			case TYPE_FLOAT:
				type = BlockModelColumnType.FLOAT;
				break;
			case TYPE_STRING:
				type = BlockModelColumnType.STRING;
				break;
			case TYPE_LONG:
				type = BlockModelColumnType.INTEGER;
				break;
			case TYPE_SHORT:
				type = BlockModelColumnType.SHORT;
				break;
			default:
				throw new UnsupportedOperationException("Data type " + typeChar + " unsupported");
			}

			BlockModelColumn column = new BlockModelColumn(caption, type, size, precision);
			columns[i] = column;

			columnBuffers[i] = new byte[size];
		}
		// A record is exactly the sum of the declared sizes, while binary columns are read from
		// rowBuffer by their Java width.
		rowSize = Stream.of(columns).mapToInt(it -> it.getSize()).sum();
		rowBuffer = ByteBuffer.allocate(rowSize).order(ByteOrder.LITTLE_ENDIAN);
		rowValues = new Object[columnCount];

		// Position of the last header byte consumed, the final description line break; rowCount
		// measures from it.
		headerSize = pos;
	}

	public int columnIndex(String columnCaption) {
		// Returns the index of the first column whose caption equals the argument exactly, or -1;
		// columns is null until readHeaders has run.
		return columnIndex(column -> columnCaption.equals(column.getCaption()));
	}

	public BlockModelColumn getColumn(String caption) {
		for (BlockModelColumn bl : columns) {
			if (bl.getCaption().equals(caption)) {
				return bl;
			}
		}
		return null;
	}

	public BlockModelColumn getColumn(int index) {
		// An index at or above the column count gives null instead of an exception.
		if (columns.length <= index) {
			return null;
		}
		return columns[index];
	}
	
	public int columnIndex(Predicate<BlockModelColumn> columnPredicate) {
		for (int i = 0; i < columnCount; i++) {
			if (columnPredicate.test(columns[i])) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Количество строк в файле, вычисляется как количество свободных байт после
	 * заголовка, поделенное на размер строки данных в байтах
	 */
	public long rowCount(long fileLength) {
		if (headerSize == -1) {
			throw new IllegalStateException("Can't calc rowCount. Call readHeader() method");
		}
		// Each row takes rowSize bytes plus its line break; e.g. headerSize 1000, fileLength 5200,
		// rowSize 40 and a 2-byte break give 4200 / 42 = 100, and an incomplete tail is dropped by
		// integer division.
		return (fileLength - headerSize) / (rowSize + BYTE_CRLF.length);
	}

	/**
	 * Итератор по строкам данных
	 */
	public Iterator<BlockModelRow> rows() {
		Iterator<BlockModelRow> iterator = new AbstractIterator<BlockModelRow>() {
			@Override
			// Вычисление следующего значения строки с блочными данными
			protected BlockModelRow computeNext() {
				// Checked exceptions are rethrown unchecked because computeNext cannot declare
				// them; a null row ends the iteration.
				try {
					BlockModelRow row = readRow();
					if (row == null) {
						return endOfData();
					}
					return row;
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		};
		return iterator;
	}

	public Iterator<Object[]> rowsValues() {
		Iterator<Object[]> iterator = new AbstractIterator<Object[]>() {
			@Override
			protected Object[] computeNext() {
				try {
					// Each returned array is the reader's shared rowValues, so callers that keep
					// values across iterations must copy them.
					Object[] values = readRowValues();
					if (values == null) {
						return endOfData();
					}
					return values;
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		};
		return iterator;
	}

	public byte[] rowBytes() {
		// Backing array of rowBuffer, holding the raw bytes of the most recent row; the next read
		// overwrites it.
		return rowBuffer.array();
	}

	public BlockModelRow readRow() throws Exception {
		Object[] rowValues = readRowValues();
		if (rowValues == null) {
			return null;
		}
		// Copies the values into a fresh map, so the row stays valid after later reads.
		return toRow(rowValues);
	}

	public BlockModelRow toRow(Object[] rowValues) {
		BlockModelRow row = new BlockModelRow();
		Map<String, Object> values = row.getValues();
		for (int i = 0; i < rowValues.length; i++) {
			BlockModelColumn column = columns[i];
			Object value = rowValues[i];
			// Columns with the same caption share one map entry, and the later column's value
			// wins.
			values.put(column.getCaption(), value);
		}
		return row;
	}

	public Object[] readRowValues() throws Exception {
		int len = 0;
		rowBuffer.clear();
		while (len < rowSize) {
			byte b = next();
			if (eof) {
				break;
			}
			rowBuffer.put(b);
			len++;
		}
		rowBuffer.flip();
		// No bytes at all means a clean end of data; a partial record is an error.
		if (len == 0) {
			return null;
		}
		if (len < rowSize) {
			throw new IllegalStateException("Unexpected row end");
		}
		for (int i = 0; i < columnCount; i++) {
			BlockModelColumn column = columns[i];
			Object value;
			BlockModelColumnType type = column.getType();
			switch (type) {
			case DOUBLE: {
				value = rowBuffer.getDouble();
				break;
			}
			case FLOAT: {
				value = rowBuffer.getFloat();
				break;
			}
			case NUMERIC: {
				rowBuffer.get(columnBuffers[i]);
				String intString = new String(columnBuffers[i], "cp1251");
				intString = intString.trim();
				try {
					// Blank text becomes null; e.g. ' 42 ' becomes 42.
					value = Strings.isNullOrEmpty(intString) ? null : Integer.valueOf(Integer.parseInt(intString));
				} catch (NumberFormatException e) {
					// Non-integer text switches the column to STRING for good, so this row and
					// every later one return the trimmed text, and getColumn reports the new type.
					column.setType(BlockModelColumnType.STRING);
					value = intString;
				}
				break;
			}
			case STRING: {
				rowBuffer.get(columnBuffers[i]);
				String text = new String(columnBuffers[i], "cp1251");
				value = text.trim();
				break;
			}
			case INTEGER: {
				value = rowBuffer.getInt();
				break;
			}
			case SHORT: {
				value = rowBuffer.getShort();
				break;
			}
			default:
				throw new UnsupportedOperationException("Unsupported type " + type);
			}
			rowValues[i] = value;
		}
		byte[] crlf = find(BYTE_CRLF, false);
		// An empty result means the stream ended right after the last record, which is accepted;
		// anything else must be exactly the line break.
		if (crlf.length > 0 && !Arrays.equals(crlf, BYTE_CRLF)) {
			throw new IllegalStateException("Unexpected row end");
		}
		return rowValues;
	}

	public static Stream<BlockModelRow> read(File file) throws Exception {
		return read(new FileInputStream(file));
	}

	public static Stream<BlockModelRow> read(InputStream inputStream) throws Exception {
		BlockModelReader reader = new BlockModelReader(inputStream);
		try {
			reader.readHeaders();
			// The input is closed only when the returned Stream is closed, so callers should close
			// it, e.g. with try-with-resources.
			Stream<BlockModelRow> rowStream = Streams.stream(reader.rows()).onClose(() -> {
				try {
					inputStream.close();
				} catch (IOException e) {
					throw new RuntimeException(e);
				}
			});
			return rowStream;
		} catch (Exception e) {
			inputStream.close();
			throw e;
		}
	}

	public static List<BlockModelColumn> readHeader(File file) throws Exception {
		try (InputStream inputStream = new FileInputStream(file)) {
			return readHeader(inputStream);
		}
	}

	public static List<BlockModelColumn> readHeader(InputStream inputStream) throws Exception {
		BlockModelReader reader = new BlockModelReader(inputStream);
		try {
			reader.readHeaders();
			// On success the stream stays open and remains the caller's to close.
			return Arrays.asList(reader.getColumns());
		} catch (Exception e) {
			inputStream.close();
			throw e;
		}
	}

	public static long rowCount(File file) {
		try (InputStream inputStream = new FileInputStream(file)) {
			BlockModelReader reader = new BlockModelReader(inputStream);
			reader.readHeaders();
			return reader.rowCount(file.length());
		} catch (RuntimeException e) {
			throw e;
		} catch (Exception e) {
			// Unchecked exceptions pass through unchanged, while checked ones such as I/O errors
			// are wrapped.
			throw new RuntimeException("Can't calc rowCount", e);
		}
	}

	public static boolean isSupported(InputStream inputStream) {
		// Consumes bytes from the stream without closing it, so the stream must be reopened before
		// it is read again; any exception during header parsing gives false.
		BlockModelReader reader = new BlockModelReader(inputStream);
		try {
			reader.readHeaders();
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	public BlockModelColumn[] getColumns() {
		return columns;
	}

}
