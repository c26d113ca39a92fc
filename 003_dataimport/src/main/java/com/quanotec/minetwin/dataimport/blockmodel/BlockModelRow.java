package com.quanotec.minetwin.dataimport.blockmodel;

import java.util.HashMap;
import java.util.Map;

/**
 * Строка с значениями блочной модели 
 */
public class BlockModelRow {

	/**
	 * Значение переменных храним в HashMap values
	 */
	private final Map<String, Object> values;

	public BlockModelRow() {
		this.values = new HashMap<String, Object>();
	}

	/**
	 * Получаем значение первой из нескольких колонок, удовлетворяющей условию неравенства null
	 */
	@SuppressWarnings("unchecked")
	public <T> T getCoalesceValue(String... columns) {
		// Returns the value of the first column that is not null, or null when none is or no names
		// are given. A type mismatch fails at the caller's assignment.
		T value = null;
		for (String column : columns) {
			value = (T) getValue(column);
			if (value != null)
				break;
		}
		return value;
	}

	/**
	 * Получение значения
	 */
	@SuppressWarnings("unchecked")
	public <T> T getValue(String column) {
		return (T) values.get(column);
	}

	/**
	 * Установка значения
	 */
	public void setValue(String column, Object value) {
		values.put(column, value);
	}

	/**
	 * Получение значения в формате double/
	 * Если не удалось преобразовать, возвращается NaN.
	 */
	public double getDouble(String column) {
		return getDouble(column, Double.NaN);
	}

	/**
	 * Получение значения в формате double
	 * Если не удалось преобразовать, возвращается defaultValue.
	 */
	public double getDouble(String column, double defaultValue) {
		// A non-numeric value, such as a STRING column, returns defaultValue.
		Object value = getValue(column);
		return value instanceof Number ? toDouble((Number) value, defaultValue) : defaultValue;
	}

	/**
	 * Преобразование в значение с плавающей точкой.
	 * Если значение отсутствует или не конечно, возвращается defaultValue.
	 */
	public static double toDouble(Number value, double defaultValue) {
		// NaN and infinities also fall back to defaultValue.
		if (value == null || !Double.isFinite(value.doubleValue())) 
			value = Double.valueOf(defaultValue);
		return value.doubleValue();
	}

	/**
	 * Возвращаем HashMap со значениями всех переменных в строке блочной модели 
	 */
	public Map<String, Object> getValues() {
		// Live map: changes affect this row.
		return values;
	}
}
