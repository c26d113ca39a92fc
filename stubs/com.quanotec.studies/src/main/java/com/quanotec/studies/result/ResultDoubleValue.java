// Stand-in for the studies library, which is not available: only the members the parts call,
// written from their callers.
package com.quanotec.studies.result;

import java.util.function.Supplier;

/**
 * A number of a result. A value given as a supplier is computed when first read, then kept.
 */
public class ResultDoubleValue extends ResultElement {
	private Supplier<Double> supplier;
	private Double value;
	private DoubleFormats format;

	public ResultDoubleValue(String id, Supplier<Double> supplier, DoubleFormats format) {
		super(id);
		this.supplier = supplier;
		this.format = format;
	}

	public double value() {
		if (value == null) {
			value = supplier.get();
			supplier = null;
		}
		return value;
	}

	@Override
	public ResultDoubleValue id(String id) {
		super.id(id);
		return this;
	}

	public ResultDoubleValue format(DoubleFormats format) {
		this.format = format;
		return this;
	}

	public DoubleFormats format() {
		return format;
	}

	public String valueString() {
		return format.apply(value());
	}

	@Override
	public String toString() {
		return valueString();
	}
}
