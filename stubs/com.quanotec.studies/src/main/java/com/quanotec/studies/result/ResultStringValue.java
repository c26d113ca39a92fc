// Stand-in for the studies library, which is not available: only the members the parts call,
// written from their callers.
package com.quanotec.studies.result;

/**
 * A text of a result.
 */
public class ResultStringValue extends ResultElement {
	private final String value;

	public ResultStringValue(String id, String value) {
		super(id);
		this.value = value;
	}

	public String value() {
		return value;
	}

	@Override
	public ResultStringValue id(String id) {
		super.id(id);
		return this;
	}

	@Override
	public String toString() {
		return value;
	}
}
