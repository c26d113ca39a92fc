// Stand-in for the simulation kernel library (not available): only the members this program calls,
// written from its callers.
package com.quanotec.discreterate;

import com.quanotec.utils.container.Accumulator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;

/**
 * An element of a flow network. It passes what flows in on to its outflow connections in their
 * order (the first gets as much as it can take), as far as it can supply and the next elements
 * accept. Subclasses store material (tanks, belts) or limit the rate (valves).
 */
public abstract class FlowElement<M> {

	protected final FlowEnvironment<M> environment;
	protected final String name;
	final List<FlowConnection<M>> inflowConnections = new ArrayList<>();
	final List<FlowConnection<M>> outflowConnections = new ArrayList<>();
	protected final Accumulator<M> totalInflow = new Accumulator<>();
	protected final Accumulator<M> totalOutflow = new Accumulator<>();
	private double notifiedInflowRate;
	private double notifiedOutflowRate;
	private final List<Consumer<FlowConnection<M>>> inflowElementDisconnectedHandlers = new ArrayList<>();
	private final List<Consumer<FlowConnection<M>>> outflowElementDisconnectedHandlers = new ArrayList<>();
	private final List<Consumer<FlowConnection<M>>> outflowElementConnectedHandlers = new ArrayList<>();
	private final List<Runnable> flowChangedListeners = new ArrayList<>();
	private boolean inAcceptance;
	private boolean inDownstreamAcceptance;

	protected FlowElement(FlowEnvironment<M> environment, String name) {
		this.environment = environment;
		this.name = name;
		environment.register(this);
	}

	// ---- connections

	/** Connects the outflow of this element to the next one. */
	public FlowConnection<M> connectToElement(FlowElement<M> next) {
		return connect(next, 0);
	}

	FlowConnection<M> connect(FlowElement<M> next, double relativeOffset) {
		environment.update();
		FlowConnection<M> connection = new FlowConnection<>(this, next, relativeOffset);
		outflowConnections.add(connection);
		next.inflowConnections.add(connection);
		environment.update();
		new ArrayList<>(outflowElementConnectedHandlers).forEach(h -> h.accept(connection));
		return connection;
	}

	/** Removes the connections from this element to the next one. */
	public void disconnectFrom(FlowElement<M> next) {
		environment.update();
		List<FlowConnection<M>> removed = outflowConnections.stream().filter(c -> c.getNextElement() == next).toList();
		outflowConnections.removeAll(removed);
		next.inflowConnections.removeAll(removed);
		removed.forEach(c -> c.rate = 0);
		environment.update();
		removed.forEach(c -> new ArrayList<>(next.inflowElementDisconnectedHandlers).forEach(h -> h.accept(c)));
		removed.forEach(c -> new ArrayList<>(outflowElementDisconnectedHandlers).forEach(h -> h.accept(c)));
	}

	public List<FlowConnection<M>> getInflowConnections() {
		return Collections.unmodifiableList(inflowConnections);
	}

	public List<FlowConnection<M>> getOutflowConnections() {
		return Collections.unmodifiableList(outflowConnections);
	}

	public boolean inflowConnectionExists() {
		return !inflowConnections.isEmpty();
	}

	public boolean outflowConnectionExists() {
		return !outflowConnections.isEmpty();
	}

	public void addInflowElementDisconnectedHandler(Consumer<FlowConnection<M>> handler) {
		inflowElementDisconnectedHandlers.add(handler);
	}

	public void removeInflowElementDisconnectedHandler(Consumer<FlowConnection<M>> handler) {
		inflowElementDisconnectedHandlers.remove(handler);
	}

	public void addOutflowElementConnectedHandler(Consumer<FlowConnection<M>> handler) {
		outflowElementConnectedHandlers.add(handler);
	}

	public void removeOutflowElementConnectedHandler(Consumer<FlowConnection<M>> handler) {
		outflowElementConnectedHandlers.remove(handler);
	}

	public void addOutflowElementDisconnectedHandler(Consumer<FlowConnection<M>> handler) {
		outflowElementDisconnectedHandlers.add(handler);
	}

	public void removeOutflowElementDisconnectedHandler(Consumer<FlowConnection<M>> handler) {
		outflowElementDisconnectedHandlers.remove(handler);
	}

	// ---- rates and amounts

	public double getInflowRate() {
		return inflowConnections.stream().mapToDouble(FlowConnection::getRate).sum();
	}

	public double getOutflowRate() {
		return outflowConnections.stream().mapToDouble(FlowConnection::getRate).sum();
	}

	public FlowEnvironment<M> getEnvironment() {
		return environment;
	}

	/** Called whenever the rates in or out of this element (or its contents, by a replacement) change. */
	public void addFlowChangedListener(Runnable listener) {
		flowChangedListeners.add(listener);
	}

	/** The rate of each material that flows in now. */
	public Accumulator<M> inflowRateDescriptor() {
		Accumulator<M> result = new Accumulator<>();
		inflowConnections.forEach(c -> result.add(c.rateDescriptor()));
		return result;
	}

	Accumulator<M> flowedIn() {
		Accumulator<M> result = new Accumulator<>();
		inflowConnections.forEach(c -> result.add(c.flowed));
		return result;
	}

	Accumulator<M> flowedOut() {
		Accumulator<M> result = new Accumulator<>();
		outflowConnections.forEach(c -> result.add(c.flowed));
		return result;
	}

	/** Shares of the materials that flow in now. */
	public Accumulator<M> getInflowRateDescriptor() {
		return inflowRateDescriptor().getNormalized();
	}

	/** The rate of each material that flows out now. */
	public Accumulator<M> outflowRateDescriptor() {
		Accumulator<M> result = new Accumulator<>();
		outflowConnections.forEach(c -> result.add(c.rateDescriptor()));
		return result;
	}

	/** Shares of the materials that flow out (those that flow in, for elements that store nothing). */
	Accumulator<M> outflowProportions(FlowConnection<M> connection) {
		return inflowRateDescriptor().getNormalized();
	}

	public double getContentsAmount() {
		return getContentsDescriptor().getSum();
	}

	/** The material held now (nothing, for elements that store nothing). */
	public Accumulator<M> getContentsDescriptor() {
		return new Accumulator<>();
	}

	public Accumulator<M> getTotalInflowDescriptor() {
		return totalInflow.getSum(inflowRateDescriptor().getMultiplied(environment.elapsed()));
	}

	public Accumulator<M> getTotalOutflowDescriptor() {
		return totalOutflow.getSum(outflowRateDescriptor().getMultiplied(environment.elapsed()));
	}

	public double getTotalInflowAmount() {
		return getTotalInflowDescriptor().getSum();
	}

	public double getTotalOutflowAmount() {
		return getTotalOutflowDescriptor().getSum();
	}

	// ---- solver

	/** Rate this element can take in now, whatever flows in already. */
	abstract double acceptanceCapacity();

	/** Rate this element can supply to its outflow connections now. */
	abstract double supply();

	/** Rate that the connection may bring into this element, given what the others bring. */
	final double acceptance(FlowConnection<M> connection) {
		if (inAcceptance)
			return 0;
		inAcceptance = true;
		try {
			double others = inflowConnections.stream().filter(c -> c != connection).mapToDouble(FlowConnection::getRate).sum();
			return Math.max(0, acceptanceCapacity() - others);
		} finally {
			inAcceptance = false;
		}
	}

	/** Sum of what the next elements accept from this one. */
	double downstreamAcceptance() {
		if (inDownstreamAcceptance)
			return 0;
		inDownstreamAcceptance = true;
		try {
			return outflowConnections.stream().mapToDouble(c -> c.getNextElement().acceptance(c)).sum();
		} finally {
			inDownstreamAcceptance = false;
		}
	}

	/** Shares the supply among the outflow connections in order; true if a rate changed. */
	boolean distribute() {
		double supply = supply();
		double left = supply;
		boolean changed = false;
		for (FlowConnection<M> connection : outflowConnections) {
			double rate = Math.max(0, Math.min(Math.min(left, share(connection, supply)),
					connection.getNextElement().acceptance(connection)));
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

	/** The most of the supply that the connection may take. */
	double share(FlowConnection<M> connection, double supply) {
		return supply;
	}

	/** Called when the rates are solved; true if the element changed its state and they must be solved again. */
	boolean afterSolve() {
		return false;
	}

	/** Makes the amounts that flowed in the update exact where the element reached a mark. */
	void settle() {
	}

	/** Moves the element on by dt of model time, by the amounts that flowed. */
	void advance(double dt) {
		if (dt > 0) {
			totalInflow.add(flowedIn());
			totalOutflow.add(flowedOut());
		}
	}

	/** Tells the handlers what changed in the last update. */
	void notifyChanges() {
		double in = getInflowRate();
		double out = getOutflowRate();
		boolean inChanged = Math.abs(in - notifiedInflowRate) > FlowEnvironment.EPS;
		boolean outChanged = Math.abs(out - notifiedOutflowRate) > FlowEnvironment.EPS;
		notifiedInflowRate = in;
		notifiedOutflowRate = out;
		if (inChanged || outChanged)
			fireFlowChanged();
		if (inChanged)
			onInflowRateChanged();
		if (outChanged)
			onOutflowRateChanged();
	}

	void fireFlowChanged() {
		new ArrayList<>(flowChangedListeners).forEach(Runnable::run);
	}

	void onInflowRateChanged() {
	}

	void onOutflowRateChanged() {
	}

	/** Model time until the element changes by itself at the current rates. */
	double timeToNextChange() {
		return Double.POSITIVE_INFINITY;
	}

	@Override
	public String toString() {
		return name;
	}
}
