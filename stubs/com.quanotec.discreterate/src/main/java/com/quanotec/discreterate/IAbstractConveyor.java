// Stand-in for the simulation kernel library (not available): only the members this program calls,
// written from its callers.
package com.quanotec.discreterate;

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

	/** Connects the element so that its outflow enters the belt at the share of its length. */
	void connectInputFlowWithRelativeOffset(FlowElement<M> input, double relativeOffset);
}
