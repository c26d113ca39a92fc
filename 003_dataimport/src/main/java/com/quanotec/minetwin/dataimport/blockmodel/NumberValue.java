package com.quanotec.minetwin.dataimport.blockmodel;

/**
 * Numeric block attribute. Integer and float values of the block model files are held as double.
 */
public class NumberValue extends Value {

	private final double value;

	public NumberValue(double value) {
		this.value = value;
	}

	public double get() {
		return value;
	}

	@Override
	public String toString() {
		return String.valueOf(value);
	}
}
