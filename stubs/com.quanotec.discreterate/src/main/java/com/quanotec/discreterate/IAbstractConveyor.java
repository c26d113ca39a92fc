// Stand-in for the simulation kernel library (not available): only the members this program calls,
// written from its callers.
package com.quanotec.discreterate;

import com.quanotec.geometry.Polyline;
import com.quanotec.utils.container.Accumulator;

import java.util.List;

/** A belt that carries material from its inputs to its end. */
public interface IAbstractConveyor<M> {

	void setSpeed(double speed);

	double getSpeed();

	double getMaxSpeed();

	double getPerformance();

	double getLogicalLength();

	void startConveyor();

	void stopConveyor();

	boolean isStopped();

	/** A stretch of material on a belt: where it lies, its materials' shares and its amount. */
	final class RateRecord<M> {
		private final Polyline polyline;
		private final Accumulator<M> proportions;
		private final double amount;

		RateRecord(Polyline polyline, Accumulator<M> proportions, double amount) {
			this.polyline = polyline;
			this.proportions = proportions;
			this.amount = amount;
		}

		public Polyline getPolyline() {
			return polyline;
		}

		public Accumulator<M> getProportions() {
			return proportions;
		}

		public double getAmount() {
			return amount;
		}
	}

	/** The material on the belt, stretch by stretch. */
	List<RateRecord<M>> getRateRecords();

	/** Connects the element so that its outflow enters the belt at the share of its length. */
	void connectInputFlowWithRelativeOffset(FlowElement<M> input, double relativeOffset);
}
