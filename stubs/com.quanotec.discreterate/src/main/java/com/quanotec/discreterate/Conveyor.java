// Stand-in for the simulation kernel library (not available): only the members this program calls,
// written from its callers.
package com.quanotec.discreterate;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/** A belt that carries material to its end, where it flows on through its outflow connection. */
public class Conveyor<M> extends BeltConveyor<M> {

	/** What the belt does when the element beyond its end takes less than arrives. */
	public enum DownstreamInflowRateShortagePolicy {
		STOP_CONVEYOR
	}

	private final List<Consumer<FlowElement<M>>> outflowRateChangedHandlers = new ArrayList<>();

	Conveyor(Builder<M> builder) {
		super(builder.environment, builder.name, builder.polyline, builder.logicalLength(), builder.maxSpeed,
				builder.performance, builder.initialContents);
	}

	public static <M> Builder<M> builder(FlowEnvironment<M> environment) {
		return new Builder<>(environment);
	}

	public void addOutflowRateChangedHandler(Consumer<FlowElement<M>> handler) {
		outflowRateChangedHandlers.add(handler);
	}

	@Override
	void onOutflowRateChanged() {
		new ArrayList<>(outflowRateChangedHandlers).forEach(h -> h.accept(this));
	}

	@Override
	List<FlowConnection<M>> activeOutputs() {
		return outflowConnections;
	}

	/** Builds a conveyor (the speed starts at the maximum speed). */
	public static class Builder<M> extends BeltConveyor.Builder<M, Builder<M>> {

		Builder(FlowEnvironment<M> environment) {
			super(environment);
		}

		public Conveyor<M> build() {
			return connect(new Conveyor<>(this));
		}
	}
}
