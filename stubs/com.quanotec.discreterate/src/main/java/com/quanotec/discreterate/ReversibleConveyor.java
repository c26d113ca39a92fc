// Stand-in for the simulation kernel library (not available): only the members this program calls,
// written from its callers.
package com.quanotec.discreterate;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;

/** A belt that runs either way; what leaves it goes to the output of its current direction. */
public class ReversibleConveyor<M> extends BeltConveyor<M> {

	public enum Direction {
		FORWARD, BACKWARD
	}

	private FlowConnection<M> forwardOutput;
	private FlowConnection<M> backwardOutput;
	private final List<BiConsumer<FlowElement<M>, FlowConnection<M>>> outflowRateChangedHandlers = new ArrayList<>();

	ReversibleConveyor(Builder<M> builder) {
		super(builder.environment, builder.name, builder.polyline, builder.logicalLength(), builder.maxSpeed,
				builder.performance, builder.initialContents);
	}

	public static <M> Builder<M> builder(FlowEnvironment<M> environment) {
		return new Builder<>(environment);
	}

	public Direction getDirection() {
		return direction > 0 ? Direction.FORWARD : Direction.BACKWARD;
	}

	public void setDirection(Direction newDirection) {
		environment.update();
		direction = newDirection == Direction.FORWARD ? 1 : -1;
		environment.update();
	}

	public void forwardOutputConnectToElement(FlowElement<M> element) {
		forwardOutput = connectToElement(element);
	}

	public void backwardOutputConnectToElement(FlowElement<M> element) {
		backwardOutput = connectToElement(element);
	}

	public void addOutflowRateChangedHandler(BiConsumer<FlowElement<M>, FlowConnection<M>> handler) {
		outflowRateChangedHandlers.add(handler);
	}

	@Override
	void onOutflowRateChanged() {
		FlowConnection<M> output = direction > 0 ? forwardOutput : backwardOutput;
		new ArrayList<>(outflowRateChangedHandlers).forEach(h -> h.accept(this, output));
	}

	@Override
	List<FlowConnection<M>> activeOutputs() {
		FlowConnection<M> output = direction > 0 ? forwardOutput : backwardOutput;
		return output == null ? List.of() : List.of(output);
	}

	/** Builds a reversible conveyor (running forward, at its maximum speed). */
	public static class Builder<M> extends BeltConveyor.Builder<M, Builder<M>> {

		Builder(FlowEnvironment<M> environment) {
			super(environment);
		}

		public ReversibleConveyor<M> build() {
			return connect(new ReversibleConveyor<>(this));
		}
	}
}
