// Stand-in for the simulation kernel library (not available): only the members this program calls,
// written from its callers.
package com.quanotec.discreterate.flowstatistic;

import com.quanotec.core.intervals.Interval;
import com.quanotec.core.piecewise.PiecewiseFunction;
import com.quanotec.utils.container.Accumulator;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The cumulative amount of each material over time, built from rates (per unit of time) and
 * steps; one piecewise linear function per material and one for their sum.
 */
public class FlowProfile<M> {

	private final Map<M, PiecewiseFunction> functions = new LinkedHashMap<>();
	private PiecewiseFunction summary = new PiecewiseFunction();

	private PiecewiseFunction function(M material) {
		return functions.computeIfAbsent(material, m -> new PiecewiseFunction());
	}

	/** Adds the rate over the interval. */
	public FlowProfile<M> addRate(Interval interval, Accumulator<M> rate) {
		rate.getPairs().forEach(p -> function(p.first).addRate(interval, p.second));
		summary.addRate(interval, rate.getSum());
		return this;
	}

	/** Adds the amount at the time. */
	public FlowProfile<M> addStepChange(double time, Accumulator<M> amount) {
		amount.getPairs().forEach(p -> function(p.first).addStepChange(time, p.second));
		summary.addStepChange(time, amount.getSum());
		return this;
	}

	/** Makes the rate from the time on equal to the given one. */
	public FlowProfile<M> setRate(double time, Accumulator<M> rate) {
		Accumulator<M> change = rate.getDifference(rateAt(time));
		change.getPairs().forEach(p -> function(p.first).addRate(time, p.second));
		summary.addRate(time, change.getSum());
		return this;
	}

	public Accumulator<M> rateAt(double time) {
		Accumulator<M> result = new Accumulator<>();
		functions.forEach((m, f) -> result.add(m, f.rateAt(time)));
		return result;
	}

	public double sumRateAt(double time) {
		return summary.rateAt(time);
	}

	public Accumulator<M> valueAt(double time) {
		Accumulator<M> result = new Accumulator<>();
		functions.forEach((m, f) -> result.add(m, f.valueAt(time)));
		return result;
	}

	public double sumValueAt(double time) {
		return summary.valueAt(time);
	}

	/** Integral of the summed amount over the interval. */
	public double summaryIntegral(Interval interval) {
		return summary.integral(interval);
	}

	public PiecewiseFunction getSummaryFunction() {
		return summary;
	}

	public double firstArgumentWithValueMoreEqualThan(double value, double from) {
		return summary.firstArgumentWithValueMoreEqualThan(value, from);
	}

	/** A new profile, the sum of this one and the other. */
	public FlowProfile<M> plus(FlowProfile<M> other) {
		FlowProfile<M> result = new FlowProfile<>();
		functions.forEach((m, f) -> result.functions.put(m, f.copy()));
		other.functions.forEach((m, f) -> result.functions.merge(m, f, PiecewiseFunction::plus));
		result.summary = summary.plus(other.summary);
		return result;
	}
}
