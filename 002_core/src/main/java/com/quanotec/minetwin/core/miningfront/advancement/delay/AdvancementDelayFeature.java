/*
 * Delays a mining front's next step after a given feature by an amount drawn from the configured
 * records. startIfNecessary picks the first record whose afterFeatureClass is the same as, or a
 * supertype of, the given feature class, and samples its distribution. A positive sample sets the
 * state machine to STARTED and schedules the handler on the engine after that duration. Any other
 * result runs the handler at once. When the scheduled callback fires, it returns the state to NONE
 * and clears the current record and duration before calling the handler.
 */
package com.quanotec.minetwin.core.miningfront.advancement.delay;

import com.quanotec.engine.StateMachine;
import com.quanotec.features.IFeature;
import com.quanotec.minetwin.core.miningfront.MiningFront;
import com.quanotec.minetwin.core.miningfront.StatefulMiningFrontFeature;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Represents the duration ({@link AdvancementDelayFeature#currentDelayDuration})
 * of delay before the mining front continues working, described by the configured delay records.
 *
 */
public class AdvancementDelayFeature
		extends StatefulMiningFrontFeature<Object> {

	/**
	 * NONE means no delay is pending and STARTED means a scheduled delay is running; the state
	 * machine allows only moves between these two.
	 */
	public enum State {
		NONE,
		STARTED
	}

	/**
	 * Order decides matches: the first record whose class is a supertype of the feature wins, so a
	 * superclass record placed before a subclass record hides it. getDelayRecords returns this
	 * same list, and copies share it.
	 */
	protected List<AdvancementDelayRecord> delayRecords = new ArrayList<>();
	protected AdvancementDelayRecord currentDelayRecord;
	/**
	 * Zero while no delay is active; holds the sampled length while STARTED.
	 */
	protected double currentDelayDuration;

	public AdvancementDelayFeature(MiningFront miningFront) {
		super(miningFront);
	}

	@Override
	public void initialize() {

	}

	@Override
	protected StateMachine<Object> createStateMachine() {
		return new StateMachine<>(State.values(), State.NONE, engine())
				.addTransition(State.NONE, State.STARTED)
				.addTransition(State.STARTED, State.NONE);
	}

	/**
	 * The handler runs exactly once per call, either right away or after the delay. For example, a
	 * sample of 3.5 schedules it 3.5 time units from now.
	 */
	public void startIfNecessary(Class<?> feature, Runnable handler) {
		AdvancementDelayRecord delayRecord = getDelayRecord(feature);
		if (delayRecord != null) {
			double duration = delayRecord.duration().sample();
			// A sample of zero or less skips the delay entirely and falls through to the immediate
			// handler call.
			if (duration > 0) {
				currentDelayDuration = duration;
				currentDelayRecord = delayRecord;
				engine().scheduleRelative(duration, () -> {
					// State and fields are reset before the handler runs, so the handler sees no
					// active delay and may start a new one.
					receiveMessage(State.NONE);
					currentDelayRecord = null;
					currentDelayDuration = 0;
					handler.run();
				});
				receiveMessage(State.STARTED);
				// Returning here keeps the handler from also running immediately.
				return;
			}
		}
		handler.run();
	}

	public AdvancementDelayRecord getCurrentDelayRecord() {
		return currentDelayRecord;
	}

	/**
	 * Returns null when the list is empty or no record's class is assignable from the given
	 * feature class.
	 */
	protected AdvancementDelayRecord getDelayRecord(Class<?> feature) {
		for (AdvancementDelayRecord delayRecord : delayRecords)
			if (delayRecord.afterFeatureClass().isAssignableFrom(feature))
				return delayRecord;
		return null;
	}

	public double getCurrentDelayDuration() {
		return currentDelayDuration;
	}

	public List<AdvancementDelayRecord> getDelayRecords() {
		return delayRecords;
	}

	@Override
	public IFeature copy() {
		AdvancementDelayFeatureCopy copy = new AdvancementDelayFeatureCopy(getMiningFront(),
				currentDelayRecord, delayRecords);
		copy.stateMachine().setCurrentState(this.currentState());
		copy.currentDelayDuration = this.currentDelayDuration;
		return copy;
	}
}
