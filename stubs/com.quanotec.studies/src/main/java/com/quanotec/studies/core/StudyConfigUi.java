// Stand-in for the studies library, which is not available: only the members the parts call,
// written from their callers.
package com.quanotec.studies.core;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Layout items of a study configuration form, and the ranges that its values must respect.
 */
public final class StudyConfigUi {

	/** One item of the form layout: its kind and its properties. */
	public record Item(String kind, Map<String, Object> properties) {
	}

	/** The value of an expression over the form fields must lie within [min, max]. */
	public record Range(String expression, double min, double max) {
	}

	private StudyConfigUi() {
	}

	public static Item field(String fieldId) {
		return new Item("field", Map.of("field", fieldId));
	}

	public static Item textBlock(String text, int width, int lines, int charsPerLine) {
		return new Item("textBlock", Map.of("text", text, "width", width, "lines", lines, "charsPerLine", charsPerLine));
	}

	public static Item separator() {
		return new Item("separator", Map.of());
	}

	public static KeyValueBuilder keyValue(String label, String expression) {
		return new KeyValueBuilder(label, expression);
	}

	public static Range expressionRange(String expression, double min, double max) {
		return new Range(expression, min, max);
	}

	/** A label with the value of an expression over the form fields. */
	public static final class KeyValueBuilder {
		private final Map<String, Object> properties = new LinkedHashMap<>();

		private KeyValueBuilder(String label, String expression) {
			properties.put("label", label);
			properties.put("expression", expression);
		}

		public KeyValueBuilder labelWidth(int width) {
			properties.put("labelWidth", width);
			return this;
		}

		public KeyValueBuilder formatNoDecimals() {
			properties.put("format", "noDecimals");
			return this;
		}

		public Item build() {
			return new Item("keyValue", Map.copyOf(properties));
		}
	}
}
