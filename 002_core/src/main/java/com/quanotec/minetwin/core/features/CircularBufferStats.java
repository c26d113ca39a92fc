/*
 * Keeps the latest value changes as argument/value pairs in a fixed-size ring of floats and turns
 * them into a step function, cached until the next change. The index advances before each write,
 * so slot 0 starts as an implicit (0, 0) entry. A first value of 0 is therefore ignored.
 */
package com.quanotec.minetwin.core.features;

import com.quanotec.core.intervals.Interval;
import com.quanotec.core.piecewise.PiecewiseFunction;

public class CircularBufferStats {
	private boolean wrapped;
	private int currentIndex = 0;
	private int size;
	private float[] arguments;
	private float[] values;
	private PiecewiseFunction lastPiecewiseFunction;

	public CircularBufferStats(int size) {
		this.size = size;
		arguments = new float[size];
		values = new float[size];
	}

	public synchronized void add(double argument, double value) {
		// Compares against the stored float, so a double that differs from it only beyond float
		// precision still counts as a change.
		if (value != values[currentIndex]) {
			lastPiecewiseFunction = null;
			currentIndex++;
			if (currentIndex == size) {
				currentIndex = 0;
				wrapped = true;
			}
			arguments[currentIndex] = (float)argument;
			values[currentIndex] = (float)value;
		}
	}

	public synchronized PiecewiseFunction getFunction() {
		if (lastPiecewiseFunction == null) {
			lastPiecewiseFunction = new PiecewiseFunction();
			double prevValue = 0;
			int count = wrapped ? size : currentIndex + 1;
			// Once wrapped, the oldest entry sits just after the newest one.
			int start = wrapped ? (currentIndex + 1) % size : 0;
			for (int k = 0; k < count; k++) {
				int i = (start + k) % size;
				// Adds deltas from the previous value, starting at 0, so the function equals
				// values[i] from arguments[i] on. For example, values 0, 5, 3 give step changes 0,
				// +5, −2.
				lastPiecewiseFunction.addStepChange(arguments[i], values[i] - prevValue);
				prevValue = values[i];
			}
		}
		return lastPiecewiseFunction;
	}

	public synchronized Interval interval() {
		int count = wrapped ? size : currentIndex + 1;
		int start = wrapped ? (currentIndex + 1) % size : 0;
		// Runs from the oldest argument to the newest. Before wrapping, the oldest is slot 0's
		// initial argument, 0.
		return Interval.of(arguments[start], arguments[(start + count - 1) % size]);
	}
}
