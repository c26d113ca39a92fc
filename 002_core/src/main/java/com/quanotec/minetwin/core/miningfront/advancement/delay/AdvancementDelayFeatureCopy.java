/*
 * Copy variant of the delay feature, produced by AdvancementDelayFeature.copy, that selects
 * records by the same rule. Instead of scheduling the handler, it stores it until finish() is
 * called. A caller must pair each started delay with one finish() call.
 */
package com.quanotec.minetwin.core.miningfront.advancement.delay;

import com.quanotec.minetwin.core.miningfront.MiningFront;

import java.util.List;

// Uses the upper bound of the delay distribution and waits for an explicit finish() call
// instead of scheduling the end of the delay.
public class AdvancementDelayFeatureCopy extends AdvancementDelayFeature {

	/**
	 * Set when startIfNecessary starts a delay and cleared by finish(); null at any other time.
	 */
	private Runnable startedHandler;

	public AdvancementDelayFeatureCopy(MiningFront miningFront,
			AdvancementDelayRecord currentDelayRecord,
			List<AdvancementDelayRecord> delayRecords) {
		super(miningFront);

		this.currentDelayRecord = currentDelayRecord;
		// Shares the list reference with the feature that was copied, so record changes made
		// through either are visible to both.
		this.delayRecords = delayRecords;
	}

	@Override
	public void startIfNecessary(Class<?> feature, Runnable handler) {
		AdvancementDelayRecord delayRecord = getDelayRecord(feature);
		if (delayRecord != null) {
			// For example, a uniform distribution over [2, 5] gives 5. For distributions with
			// unbounded support, this value is positive infinity.
			double duration = delayRecord.duration().getSupportUpperBound();
			if (duration > 0) {
				currentDelayDuration = duration;
				currentDelayRecord = delayRecord;
				this.startedHandler = handler;

				receiveMessage(AdvancementDelayFeature.State.STARTED);

				return;
			}
		}
		handler.run();
	}

	/**
	 * Precondition: a delay must have been started; otherwise startedHandler is null. As in the
	 * base callback, state and fields are reset before the handler runs.
	 */
	public void finish() {
		receiveMessage(AdvancementDelayFeature.State.NONE);
		currentDelayDuration = 0;
		currentDelayRecord = null;
		startedHandler.run();
		startedHandler = null;
	}
}
