// Stand-in for the simulation kernel library (not available): only the members this program calls,
// written from its callers.
package com.quanotec.discreterate;

import com.quanotec.geometry.Polyline;
import com.quanotec.utils.container.Accumulator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

/**
 * The belt that both conveyor kinds share. Material lies on the belt as fragments (a stretch of
 * the belt with its material per unit of length); inputs lay new fragments at their offsets while
 * the belt moves, and the fragments leave the belt at its end (at its start when moving
 * backward). The belt takes in at most its performance. When what arrives at the end cannot all
 * flow on, the belt slows down to what can (stopping, and taking nothing in, when nothing can).
 */
public abstract class BeltConveyor<M> extends FlowElement<M> implements IAbstractConveyor<M> {

	/** What lies on [begin, end) of the belt, per unit of length. */
	static final class Fragment<M> {
		double begin;
		double end;
		final Accumulator<M> density;

		Fragment(double begin, double end, Accumulator<M> density) {
			this.begin = begin;
			this.end = end;
			this.density = density;
		}
	}

	protected final Polyline polyline;
	protected final double logicalLength;
	protected final double maxSpeed;
	protected final double performance;
	protected double speed;
	protected boolean stopped = true;
	/** Share of its speed the belt moves at: below 1 while what lies beyond its end holds it back. */
	protected double pace = 1;
	/** +1 while moving toward the end, -1 toward the start. */
	protected int direction = 1;
	protected final List<Fragment<M>> fragments = new ArrayList<>();
	private final Map<FlowConnection<M>, Double> notifiedInputRates = new HashMap<>();
	private final List<BiConsumer<FlowElement<M>, FlowConnection<M>>> inflowRateChangedHandlers = new ArrayList<>();
	private final List<Consumer<FlowElement<M>>> emptyHandlers = new ArrayList<>();
	private final List<Consumer<IAbstractConveyor<M>>> speedChangedHandlers = new ArrayList<>();
	private boolean wasEmpty = true;

	BeltConveyor(FlowEnvironment<M> environment, String name, Polyline polyline, double logicalLength, double maxSpeed,
			double performance, List<MaterialFragmentDescriptor<M>> initialContents) {
		super(environment, name);
		this.polyline = polyline;
		this.logicalLength = logicalLength;
		this.maxSpeed = maxSpeed;
		this.speed = maxSpeed;
		this.performance = performance;
		for (MaterialFragmentDescriptor<M> descriptor : initialContents) {
			double begin = descriptor.beginRelativeOffset * logicalLength;
			double end = descriptor.endRelativeOffset * logicalLength;
			if (end > begin)
				fragments.add(new Fragment<>(begin, end, descriptor.amount.getMultiplied(1 / (end - begin))));
		}
	}

	// ---- control

	@Override
	public void setSpeed(double speed) {
		environment.update();
		this.speed = speed;
		environment.update();
		new ArrayList<>(speedChangedHandlers).forEach(h -> h.accept(this));
	}

	@Override
	public double getSpeed() {
		return speed;
	}

	@Override
	public double getMaxSpeed() {
		return maxSpeed;
	}

	/** The line the belt runs along. */
	public Polyline getPolyline() {
		return polyline;
	}

	@Override
	public double getPerformance() {
		return performance;
	}

	@Override
	public double getLogicalLength() {
		return logicalLength;
	}

	@Override
	public void startConveyor() {
		environment.update();
		stopped = false;
		environment.update();
	}

	@Override
	public void stopConveyor() {
		environment.update();
		stopped = true;
		environment.update();
	}

	/** Stopped by its owner or held by what lies beyond its end. */
	@Override
	public boolean isStopped() {
		return stopped || pace <= FlowEnvironment.EPS;
	}

	@Override
	public void connectInputFlowWithRelativeOffset(FlowElement<M> input, double relativeOffset) {
		input.connect(this, relativeOffset);
	}

	@Override
	public List<RateRecord<M>> getRateRecords() {
		double scale = polyline.getLength() / logicalLength;
		return fragments.stream().map(f -> new RateRecord<>(polyline.getSubPolylineByAbsoluteOffsets(f.begin * scale, f.end * scale),
				f.density.getNormalized(), f.density.getSum() * (f.end - f.begin))).toList();
	}

	public void addInflowRateChangedHandler(BiConsumer<FlowElement<M>, FlowConnection<M>> handler) {
		inflowRateChangedHandlers.add(handler);
	}

	public void addEmptyHandler(Consumer<FlowElement<M>> handler) {
		emptyHandlers.add(handler);
	}

	public void addSpeedChangedHandler(Consumer<IAbstractConveyor<M>> handler) {
		speedChangedHandlers.add(handler);
	}

	/** The connections that take what leaves the belt while it moves in its current direction. */
	abstract List<FlowConnection<M>> activeOutputs();

	// ---- contents

	private double exit() {
		return direction > 0 ? logicalLength : 0;
	}

	private boolean moving() {
		return !stopped && speed * pace > 0;
	}

	/** The speed the belt moves at now. */
	private double pacedSpeed() {
		return speed * pace;
	}

	private Accumulator<M> beltContents() {
		Accumulator<M> result = new Accumulator<>();
		fragments.forEach(f -> result.add(f.density.getMultiplied(f.end - f.begin)));
		return result;
	}

	@Override
	public Accumulator<M> getContentsDescriptor() {
		double dt = environment.elapsed();
		Accumulator<M> result = beltContents();
		return dt == 0 ? result
				: result.getSum(inflowRateDescriptor().getMultiplied(dt)).getDifference(outflowRateDescriptor().getMultiplied(dt));
	}

	/** Material per unit of length that arrives at the exit now. */
	private Accumulator<M> densityAtExit() {
		double exit = exit();
		for (Fragment<M> f : fragments)
			if (direction > 0 ? f.begin < exit - FlowEnvironment.EPS && f.end >= exit - FlowEnvironment.EPS
					: f.end > FlowEnvironment.EPS && f.begin <= FlowEnvironment.EPS)
				return f.density;
		return new Accumulator<>();
	}

	// ---- solver

	@Override
	double acceptanceCapacity() {
		return moving() ? performance * pace : 0;
	}

	@Override
	double supply() {
		return moving() ? densityAtExit().getSum() * pacedSpeed() : 0;
	}

	@Override
	Accumulator<M> outflowProportions(FlowConnection<M> connection) {
		return densityAtExit().getNormalized();
	}

	@Override
	boolean distribute() {
		double left = supply();
		boolean changed = false;
		List<FlowConnection<M>> active = activeOutputs();
		for (FlowConnection<M> connection : outflowConnections) {
			double rate = active.contains(connection)
					? Math.max(0, Math.min(left, connection.getNextElement().acceptance(connection))) : 0;
			if (rate < FlowEnvironment.EPS)
				rate = 0;
			if (Math.abs(rate - connection.rate) > FlowEnvironment.EPS) {
				connection.rate = rate;
				changed = true;
			}
			left -= rate;
		}
		return changed;
	}

	@Override
	boolean afterSolve() {
		double arriving = densityAtExit().getSum() * speed;
		double newPace = 1;
		if (!stopped && arriving > FlowEnvironment.EPS) {
			double accepted = activeOutputs().stream().mapToDouble(c -> c.getNextElement().acceptance(c)).sum();
			newPace = Math.max(0, Math.min(1, accepted / arriving));
		}
		if (Math.abs(newPace - pace) <= FlowEnvironment.EPS)
			return false;
		pace = newPace;
		return true;
	}

	@Override
	void advance(double dt) {
		if (dt > 0 && moving()) {
			double shift = pacedSpeed() * dt * direction;
			for (Fragment<M> f : fragments) {
				f.begin += shift;
				f.end += shift;
			}
			for (FlowConnection<M> input : inflowConnections) {
				if (input.rate > 0) {
					double offset = input.relativeOffset * logicalLength;
					Accumulator<M> density = input.flowed.getMultiplied(1 / (pacedSpeed() * dt));
					fragments.add(new Fragment<>(Math.min(offset, offset + shift), Math.max(offset, offset + shift), density));
				}
			}
			for (Fragment<M> f : fragments) {
				f.begin = Math.max(0, f.begin);
				f.end = Math.min(logicalLength, f.end);
			}
			fragments.removeIf(f -> f.end - f.begin <= FlowEnvironment.EPS);
		}
		super.advance(dt);
	}

	@Override
	void notifyChanges() {
		super.notifyChanges();
		for (FlowConnection<M> input : inflowConnections) {
			Double notified = notifiedInputRates.put(input, input.rate);
			if (notified == null ? input.rate != 0 : Math.abs(notified - input.rate) > FlowEnvironment.EPS)
				new ArrayList<>(inflowRateChangedHandlers).forEach(h -> h.accept(this, input));
		}
		notifiedInputRates.keySet().retainAll(inflowConnections);
		boolean empty = fragments.isEmpty();
		if (empty && !wasEmpty)
			new ArrayList<>(emptyHandlers).forEach(h -> h.accept(this));
		wasEmpty = empty;
	}

	@Override
	double timeToNextChange() {
		if (!moving())
			return Double.POSITIVE_INFINITY;
		double exit = exit();
		double distance = Double.POSITIVE_INFINITY;
		for (Fragment<M> f : fragments)
			for (double edge : new double[] { f.begin, f.end }) {
				double d = (exit - edge) * direction;
				if (d > FlowEnvironment.EPS)
					distance = Math.min(distance, d);
			}
		for (FlowConnection<M> input : inflowConnections)
			if (input.rate > 0) {
				double d = (exit - input.relativeOffset * logicalLength) * direction;
				if (d > FlowEnvironment.EPS)
					distance = Math.min(distance, d);
			}
		return distance / pacedSpeed();
	}

	/** Settings of a belt; the speed starts at the maximum speed. */
	abstract static class Builder<M, B extends Builder<M, B>> {
		final FlowEnvironment<M> environment;
		Polyline polyline;
		double logicalLength = Double.NaN;
		double maxSpeed;
		double performance = Double.MAX_VALUE;
		String name = "Conveyor";
		Conveyor.DownstreamInflowRateShortagePolicy policy = Conveyor.DownstreamInflowRateShortagePolicy.STOP_CONVEYOR;
		List<MaterialFragmentDescriptor<M>> initialContents = List.of();
		final List<FlowElement<M>> inputs = new ArrayList<>();
		final List<Double> inputOffsets = new ArrayList<>();
		FlowElement<M> output;

		Builder(FlowEnvironment<M> environment) {
			this.environment = environment;
		}

		public B polyline(Polyline polyline) {
			this.polyline = polyline;
			return self();
		}

		public B logicalLength(double logicalLength) {
			this.logicalLength = logicalLength;
			return self();
		}

		double logicalLength() {
			return Double.isNaN(logicalLength) ? polyline.getLength() : logicalLength;
		}

		public B maxSpeed(double maxSpeed) {
			this.maxSpeed = maxSpeed;
			return self();
		}

		public B performance(double performance) {
			this.performance = performance;
			return self();
		}

		public B name(String name) {
			this.name = name;
			return self();
		}

		public B policy(Conveyor.DownstreamInflowRateShortagePolicy policy) {
			this.policy = policy;
			return self();
		}

		public B initialContents(List<MaterialFragmentDescriptor<M>> initialContents) {
			this.initialContents = initialContents;
			return self();
		}

		public B inputFlowWithRelativeOffset(FlowElement<M> input, double relativeOffset) {
			inputs.add(input);
			inputOffsets.add(relativeOffset);
			return self();
		}

		public B outputFlowElement(FlowElement<M> output) {
			this.output = output;
			return self();
		}

		@SuppressWarnings("unchecked")
		private B self() {
			return (B) this;
		}

		<C extends BeltConveyor<M>> C connect(C conveyor) {
			for (int i = 0; i < inputs.size(); i++)
				conveyor.connectInputFlowWithRelativeOffset(inputs.get(i), inputOffsets.get(i));
			if (output != null)
				conveyor.connectToElement(output);
			return conveyor;
		}
	}
}
