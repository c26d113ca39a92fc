/*
 * Tracks, for one mining front, a queue of auxiliary works triggered by the continuous mining
 * advance, along with an ACTIVE/INACTIVE state kept in a state machine. The head of the list is
 * the next work. It becomes required once the front's ContinuousMiningStopeFeature has advanced to
 * its offset. Finishing a work removes it and raises a counter. Disposing clears the queue and
 * records the current advanced offset as the end offset.
 */
package com.quanotec.minetwin.underground.simulation.continuousmining;

import com.quanotec.engine.StateMachine;
import com.quanotec.features.IFeature;
import com.quanotec.minetwin.core.miningfront.MiningFront;
import com.quanotec.minetwin.core.miningfront.StatefulMiningFrontFeature;

import java.util.ArrayList;
import java.util.List;

public class AuxWorkStopeFeature extends StatefulMiningFrontFeature<Object> {
	public enum State {
		ACTIVE, INACTIVE
	}

	protected double endOffset = 0;
	protected int finishedAuxWorksCount = 0;
	protected ContinuousMiner currentContinuousMiner;
	protected List<AuxWork> remainingAuxWorks = new ArrayList<>();

	public AuxWorkStopeFeature(MiningFront miningFront, List<AuxWork> remainingAuxWorks) {
		super(miningFront);
		// The entries are copied into this feature's own list, so later changes to the caller's
		// list do not alter this queue.
		if (!remainingAuxWorks.isEmpty())
			this.remainingAuxWorks.addAll(remainingAuxWorks);
	}

	protected StateMachine<Object> createStateMachine() {
		// The state machine starts INACTIVE.
		return new StateMachine<Object>(State.values(), State.INACTIVE, getMiningFront().engine()).addAllTransitions();
	}

	public void activate() {
		receiveMessage(State.ACTIVE);
	}

	public void deactivate() {
		receiveMessage(State.INACTIVE);
	}

	public void setEndOffset(double endOffset) {
		this.endOffset = endOffset;
	}

	public void addFinishedAuxWork(AuxWork auxWork) {
		finishedAuxWorksCount++;
		// remove drops only the first equal entry, so finishing a work that is not queued still
		// raises the count.
		remainingAuxWorks.remove(auxWork);
	}

	public double getEndOffset() {
		return endOffset;
	}

	public AuxWork getNextAuxWork() {
		if (!remainingAuxWorks.isEmpty()) {
			return remainingAuxWorks.get(0);
		}
		return null;
	}

	public void dispose() {
		remainingAuxWorks.clear();
		setEndOffset(getMiningFront().getFeature(ContinuousMiningStopeFeature.class).getCurrentAdvancedOffset());
	}

	public boolean isAuxWorkRequired() {
		// Only the head is checked, so a later work with a smaller offset waits until the works
		// before it are finished. For example, head offset 12 with the advance at 12 is required,
		// but at 11.9 it is not.
		if (!remainingAuxWorks.isEmpty() && remainingAuxWorks.get(0).getOffset() <= getMiningFront()
				.getFeature(ContinuousMiningStopeFeature.class).getCurrentAdvancedOffset()) {
			return true;
		}
		return false;
	}

	public int getFinishedAuxWorksCount() {
		return finishedAuxWorksCount;
	}

	public List<AuxWork> getRemainingAuxWorks() {
		return remainingAuxWorks;
	}

	public ContinuousMiner getCurrentContinuousMiner() {
		return currentContinuousMiner;
	}

	public void setCurrentContinuousMiner(ContinuousMiner currentContinuousMiner) {
		this.currentContinuousMiner = currentContinuousMiner;
	}

	public IFeature copy() {
		// The copy shares the front and the AuxWork objects but gets its own list, and it takes
		// over the current state. endOffset, the finished count and the current miner are not
		// carried over.
		AuxWorkStopeFeature copy = new AuxWorkStopeFeature(getMiningFront(), getRemainingAuxWorks());
		copy.stateMachine().setCurrentState(currentState());
		return copy;
	}

}
