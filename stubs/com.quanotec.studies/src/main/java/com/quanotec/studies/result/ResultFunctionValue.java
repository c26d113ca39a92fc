// Stand-in for the studies library, which is not available: only the members the parts call,
// written from their callers.
package com.quanotec.studies.result;

import com.quanotec.core.piecewise.PiecewiseFunction;

/**
 * A function of model time in a result, such as a daily volume.
 */
public class ResultFunctionValue extends ResultElement {
	private final PiecewiseFunction value;

	public ResultFunctionValue(String id, PiecewiseFunction value) {
		super(id);
		this.value = value;
	}

	public PiecewiseFunction value() {
		return value;
	}
}
