package com.quanotec.minetwin.core.miningfront;

/**
 * Active feature that processes a segment of the {@link MiningFront} and
 * reports its progress. Every implementation may define its own progress
 * units.
 */
public abstract class ProcessingMiningFrontFeature extends ActiveMiningFrontFeature {

	public ProcessingMiningFrontFeature(MiningFront miningFront, double beginOffset, double endOffset) {
		super(miningFront, beginOffset, endOffset);
	}

	/**
	 * Returns current progress
	 * 
	 * @return current progress
	 */
	public abstract double getProgress();

	/**
	 * The offsets are set before starting, so the feature starts on the new segment.
	 */
	public void start(double beginOffset, double endOffset) {
		setOffsets(beginOffset, endOffset);
		super.start();
	}
	
	public void interrupt() {
		// Only a STARTED feature goes back to ACTIVE. Any other state is left as it is.
		if(currentState() == State.STARTED) {
			receiveMessage(State.ACTIVE);
		}
	}
	
}
