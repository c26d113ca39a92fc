/*
 * Wraps one text attribute of a block and gives it back unchanged from get and toString.
 */
package com.quanotec.minetwin.dataimport.blockmodel;

/**
 * Text block attribute.
 */
public class StringValue extends Value {

	private final String value;

	public StringValue(String value) {
		this.value = value;
	}

	public String get() {
		return value;
	}

	@Override
	public String toString() {
		return value;
	}
}
