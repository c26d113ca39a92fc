/*
 * Immutable description of one column: name, type letter, length, precision.
 */
package com.quanotec.minetwin.dataimport.blockmodel;

public record Field(String name, Field.Type type, int length, int precision) {

	public static enum Type {
		N, R, F, C, L, S
	}
	
}
