// Stand-in for the simulation kernel library (not available): only the members this program calls,
// written from its callers.
package com.quanotec.discreterate;

import com.quanotec.utils.container.Accumulator;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.UnaryOperator;

/**
 * Stores material (fully mixed) up to its capacity, taking it in and giving it out at no more than
 * its maximum rates. An empty tank passes on what flows in; a full one takes in only what flows
 * out.
 */
public class Tank<M, T extends Tank<M, T>> extends FlowElement<M> {

	/** Runs its action once, when the contents reach the amount. */
	public static class Threshold {
		final double amount;
		final Runnable action;

		Threshold(double amount, Runnable action) {
			this.amount = amount;
			this.action = action;
		}
	}

	protected Accumulator<M> contents = new Accumulator<>();
	protected double capacity;
	protected double maxInflowRate;
	protected double maxOutflowRate;
	private UnaryOperator<Accumulator<M>> inflowMaterialsSupplier = UnaryOperator.identity();
	private final List<Threshold> thresholds = new ArrayList<>();
	private final List<Consumer<T>> fullHandlers = new ArrayList<>();
	private final List<Consumer<T>> emptyHandlers = new ArrayList<>();
	private final List<Consumer<T>> inRateChangedHandlers = new ArrayList<>();
	private final List<Consumer<T>> outRateChangedHandlers = new ArrayList<>();
	private double previousAmount;
	private boolean wasFull;
	private boolean wasEmpty = true;

	public Tank(FlowEnvironment<M> environment, String name, double maxInflowRate, double capacity, double maxOutflowRate) {
		super(environment, name);
		this.maxInflowRate = maxInflowRate;
		this.capacity = capacity;
		this.maxOutflowRate = maxOutflowRate;
	}

	// ---- contents

	/** The contents at the current model time. */
	@Override
	public Accumulator<M> getContentsDescriptor() {
		return contentsAfter(environment.elapsed());
	}

	private Accumulator<M> contentsAfter(double dt) {
		return dt == 0 ? contents.getCopy()
				: contents.getSum(inflowMaterialsSupplier.apply(inflowRateDescriptor().getMultiplied(dt)))
						.getDifference(outflowRateDescriptor().getMultiplied(dt));
	}

	public Accumulator<M> getAnimationContentsDescriptor() {
		return getContentsDescriptor();
	}

	public double getAnimationContentsAmount() {
		return getContentsAmount();
	}

	public void replaceContents(Accumulator<M> newContents) {
		environment.update();
		contents = newContents.getCopy();
		environment.update();
		fireFlowChanged();
	}

	public void swapContents(Tank<M, ?> other) {
		environment.update();
		Accumulator<M> own = contents;
		contents = other.contents;
		other.contents = own;
		environment.update();
		fireFlowChanged();
		other.fireFlowChanged();
	}

	/** Mixes the contents; they are always fully mixed here, so nothing changes. */
	public void mix() {
	}

	/** Turns the materials that flow in into those that are stored. */
	public void setInflowMaterialsSupplier(UnaryOperator<Accumulator<M>> supplier) {
		environment.update();
		inflowMaterialsSupplier = supplier;
	}

	public double getCapacity() {
		return capacity;
	}

	public void setCapacity(double capacity) {
		environment.update();
		this.capacity = capacity;
		environment.update();
	}

	public double getCapacityUtilizationFactor() {
		return capacity == 0 ? 0 : getContentsAmount() / capacity;
	}

	public boolean isFull() {
		return getContentsAmount() >= capacity - FlowEnvironment.EPS;
	}

	public boolean isEmpty() {
		return getContentsAmount() <= FlowEnvironment.EPS;
	}

	// ---- limits

	public double getMaxInflowRate() {
		return maxInflowRate;
	}

	public void setMaxInflowRate(double maxInflowRate) {
		environment.update();
		this.maxInflowRate = maxInflowRate;
		environment.update();
	}

	public double getMaxOutflowRate() {
		return maxOutflowRate;
	}

	public void setMaxOutflowRate(double maxOutflowRate) {
		environment.update();
		this.maxOutflowRate = maxOutflowRate;
		environment.update();
	}

	/** Shares of the materials that flow out. */
	public Accumulator<M> getOutflowRateDescriptor() {
		return outflowProportions(null);
	}

	// ---- handlers

	public Threshold addThreshold(double amount, Runnable action) {
		environment.update();
		Threshold threshold = new Threshold(amount, action);
		thresholds.add(threshold);
		environment.update();
		return threshold;
	}

	public void removeThreshold(Threshold threshold) {
		thresholds.remove(threshold);
	}

	public void addFullHandler(Consumer<T> handler) {
		fullHandlers.add(handler);
	}

	public void removeFullHandler(Consumer<T> handler) {
		fullHandlers.remove(handler);
	}

	public void addEmptyHandler(Consumer<T> handler) {
		emptyHandlers.add(handler);
	}

	public void removeEmptyHandler(Consumer<T> handler) {
		emptyHandlers.remove(handler);
	}

	public void addInRateChangedHandler(Consumer<T> handler) {
		inRateChangedHandlers.add(handler);
	}

	public void removeInRateChangedHandler(Consumer<T> handler) {
		inRateChangedHandlers.remove(handler);
	}

	public void addOutRateChangedHandler(Consumer<T> handler) {
		outRateChangedHandlers.add(handler);
	}

	public void removeOutRateChangedHandler(Consumer<T> handler) {
		outRateChangedHandlers.remove(handler);
	}

	@SuppressWarnings("unchecked")
	private T self() {
		return (T) this;
	}

	// ---- solver

	@Override
	double acceptanceCapacity() {
		return isFull() ? Math.min(maxInflowRate, getOutflowRate()) : maxInflowRate;
	}

	@Override
	double supply() {
		return isEmpty() ? Math.min(maxOutflowRate, getInflowRate()) : maxOutflowRate;
	}

	@Override
	Accumulator<M> outflowProportions(FlowConnection<M> connection) {
		return contents.getSum() <= FlowEnvironment.EPS ? inflowMaterialsSupplier.apply(inflowRateDescriptor()).getNormalized()
				: contents.getNormalized();
	}

	/**
	 * Rates over a time sum with rounding noise; the loads they carry do not: a tank that empties
	 * through one connection gives what it held, one that reaches a threshold through one connection
	 * takes in what it lacked.
	 */
	@Override
	void settle() {
		Accumulator<M> in = flowedIn(), out = flowedOut();
		double amount = contents.getSum() + in.getSum() - out.getSum();
		List<FlowConnection<M>> outflowing = outflowConnections.stream().filter(c -> c.flowed.getSum() > 0).toList();
		if (in.getSum() == 0 && outflowing.size() == 1 && Math.abs(amount) <= FlowEnvironment.EPS)
			outflowing.getFirst().flowed = contents.getCopy();
		List<FlowConnection<M>> inflowing = inflowConnections.stream().filter(c -> c.flowed.getSum() > 0).toList();
		for (Threshold threshold : thresholds)
			if (inflowing.size() == 1 && Math.abs(amount - threshold.amount) <= FlowEnvironment.EPS)
				inflowing.getFirst().flowed = amounting(in, threshold.amount - contents.getSum() + out.getSum());
	}

	/** The materials in their proportions, summing to the amount: the largest takes what rounding leaves. */
	private static <M> Accumulator<M> amounting(Accumulator<M> materials, double amount) {
		Accumulator<M> result = materials.getMultiplied(amount / materials.getSum());
		M largest = result.getElements().stream().max(Comparator.comparingDouble(result::get)).orElseThrow();
		return result.add(largest, amount - result.getSum());
	}

	@Override
	void advance(double dt) {
		previousAmount = contents.getSum();
		if (dt > 0) {
			contents = contents.getSum(inflowMaterialsSupplier.apply(flowedIn())).getDifference(flowedOut());
			super.advance(dt);
			double amount = contents.getSum();
			if (amount < FlowEnvironment.EPS)
				contents = new Accumulator<>();
			else if (amount > capacity)
				contents = contents.getMultiplied(capacity / amount);
		}
	}

	@Override
	void notifyChanges() {
		super.notifyChanges();
		double amount = contents.getSum();
		for (Threshold threshold : List.copyOf(thresholds)) {
			double low = Math.min(previousAmount, amount) - FlowEnvironment.EPS;
			double high = Math.max(previousAmount, amount) + FlowEnvironment.EPS;
			if (previousAmount != amount && threshold.amount >= low && threshold.amount <= high && thresholds.remove(threshold))
				threshold.action.run();
		}
		previousAmount = amount;
		boolean full = isFull();
		boolean empty = isEmpty();
		if (full && !wasFull)
			new ArrayList<>(fullHandlers).forEach(h -> h.accept(self()));
		if (empty && !wasEmpty)
			new ArrayList<>(emptyHandlers).forEach(h -> h.accept(self()));
		wasFull = full;
		wasEmpty = empty;
	}

	@Override
	void onInflowRateChanged() {
		new ArrayList<>(inRateChangedHandlers).forEach(h -> h.accept(self()));
	}

	@Override
	void onOutflowRateChanged() {
		new ArrayList<>(outRateChangedHandlers).forEach(h -> h.accept(self()));
	}

	@Override
	double timeToNextChange() {
		double net = getInflowRate() - getOutflowRate();
		double amount = contents.getSum();
		double time = Double.POSITIVE_INFINITY;
		if (net > FlowEnvironment.EPS) {
			time = (capacity - amount) / net;
			for (Threshold threshold : thresholds)
				if (threshold.amount > amount + FlowEnvironment.EPS)
					time = Math.min(time, (threshold.amount - amount) / net);
		} else if (net < -FlowEnvironment.EPS) {
			time = amount / -net;
			for (Threshold threshold : thresholds)
				if (threshold.amount < amount - FlowEnvironment.EPS)
					time = Math.min(time, (amount - threshold.amount) / -net);
		}
		return time;
	}
}
