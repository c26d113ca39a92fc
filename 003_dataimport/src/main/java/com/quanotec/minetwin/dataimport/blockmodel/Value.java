/*
 * Abstract value base; its shared EMPTY instance is a private subclass.
 */
package com.quanotec.minetwin.dataimport.blockmodel;

public abstract class Value {

	public final static Value EMPTY = new EmptyValue();
	
	private static class EmptyValue extends Value {
		
	}
	
	
}
