/*
 * Drives unloading from a source bunker into a destination bunker through a state machine that
 * permits every transition. start stores the completion handler and either asks SpottingFeature to
 * spot first or enters UNLOADING directly. Entering UNLOADING connects the bunkers and subscribes
 * to source-empty and destination-full events. A full destination pauses in WAIT_UNLOADING while
 * the source still holds material, and resumes once the source's outflow becomes positive.
 * Entering NONE disconnects everything and runs the completion handler.
 */
package com.quanotec.minetwin.core.features;

import com.quanotec.discreterate.Bunker;
import com.quanotec.engine.StateMachine;
import com.quanotec.minetwin.core.equipment.Equipment;

import java.util.function.Consumer;

public abstract class UnloadingFeature<T> extends StatefulFeature<Object> {
	public static enum State {
		NONE, SPOTTING, UNLOADING, WAIT_UNLOADING
	}
	
	protected Bunker<T> sourceBunker;
	protected Bunker<T> destBunker;

	protected Consumer<Bunker<T>> bunkerFullHandler = this::onBunkerFull;
	protected Consumer<Bunker<T>> bunkerEmptyHandler = this::onBunkerEmpty;
	protected Consumer<Bunker<T>> bunkerRateChangedHandler = this::onBunkerRateChanged;

	protected Runnable completionHandler;

	public UnloadingFeature(Equipment container) {
		super(container);
	}

	public abstract Bunker<T> getSourceBunker();

	public abstract Bunker<T> getDestBunker();

	public abstract double getEstimatedUnloadingDuration(double contentsAmount);

	protected abstract double getUnloadingRate(double contentsAmount);

	@Override
	protected StateMachine<Object> createStateMachine() {
		// Enter and exit actions for WAIT_UNLOADING keep the out-rate listener registered only
		// while waiting.
		return new StateMachine<>(State.values(), State.NONE, engine()).addAllTransitions()
				.addEnterAction(State.WAIT_UNLOADING, this::onWaitUnloadingStateEntered)
				.addExitAction(State.WAIT_UNLOADING, this::onWaitUnloadingStateExited)
				.addEnterAction(State.UNLOADING, this::onUnloadingStateEntered)
				.addEnterAction(State.NONE, this::onNoneStateEntered);
	}

	protected void onUnloadingStateEntered(Object msg) {
		// The bunkers are wired only when both fields are empty. Re-entering UNLOADING from
		// WAIT_UNLOADING therefore keeps the existing connection and does not add the handlers
		// twice.
		if (sourceBunker == null && destBunker == null) {
			sourceBunker = getSourceBunker();
			destBunker = getDestBunker();
			// The rate is fixed once, from the source contents at the moment unloading first
			// starts. Both the source outflow and the destination inflow are capped to it.
			double unloadingRate = getUnloadingRate(sourceBunker.getContentsAmount());
			sourceBunker.setMaxOutflowRate(unloadingRate);
			destBunker.setMaxInflowRate(unloadingRate);
			sourceBunker.connectToElement(destBunker);
			sourceBunker.addEmptyHandler(bunkerEmptyHandler);
			destBunker.addFullHandler(bunkerFullHandler);
		}
	}

	protected void onNoneStateEntered(Object msg) {
		// Cleanup and completion happen only if setup ran. The handler is cleared and the bunkers
		// forgotten before it runs, so it may start the next unloading.
		if (sourceBunker != null && destBunker != null) {
			sourceBunker.disconnectFrom(destBunker);
			sourceBunker.removeEmptyHandler(bunkerEmptyHandler);
			destBunker.removeFullHandler(bunkerFullHandler);
			Runnable handler = completionHandler;
			completionHandler = null;
			sourceBunker = null;
			destBunker = null;
			// The run assumes start supplied a non-null completion handler.
			handler.run();
		}
	}

	public void start(Runnable completionHandler) {
		this.completionHandler = completionHandler;
		if (hasFeature(SpottingFeature.class)) {
			getFeature(SpottingFeature.class).startSpottingAtDumpingIfNecessary(
					() -> receiveMessage(State.SPOTTING),
					() -> receiveMessage(State.UNLOADING));
		} else {
			receiveMessage(State.UNLOADING);
		}
	}

	protected void onBunkerFull(Bunker<T> bunker) {
		if (bunker == destBunker) {
			// A full destination ends the unloading only if nothing remains in the source.
			// Otherwise the feature waits for capacity.
			if (!sourceBunker.isEmpty()) {
				receiveMessage(State.WAIT_UNLOADING);
			} else {
				receiveMessage(State.NONE);
			}
		} else {
			// Handlers are registered only on the current bunkers, so any other bunker reaching
			// this point means the subscriptions are mismatched.
			throw new RuntimeException("Unexpected bunker");
		}
	}

	protected void onBunkerEmpty(Bunker<T> bunker) {
		if (bunker == sourceBunker) {
			receiveMessage(State.NONE);
		} else {
			throw new RuntimeException("Unexpected bunker");
		}
	}

	protected void onWaitUnloadingStateEntered(Object msg) {
		sourceBunker.addOutRateChangedHandler(bunkerRateChangedHandler);
	}

	protected void onWaitUnloadingStateExited(Object msg) {
		sourceBunker.removeOutRateChangedHandler(bunkerRateChangedHandler);
	}

	protected void onBunkerRateChanged(Bunker<T> bunker) {
		if (bunker == sourceBunker) {
			if (sourceBunker.isEmpty() && currentState() == State.UNLOADING) {
				receiveMessage(State.NONE);
			}
			// Positive outflow means material can move again. Returning to UNLOADING also fires
			// the WAIT_UNLOADING exit action, which removes this listener.
			if (currentState() == State.WAIT_UNLOADING && sourceBunker.getOutflowRate() > 0) {
				receiveMessage(State.UNLOADING);
			}
		} else {
			throw new RuntimeException("Unexpected bunker");
		}
	}
}
