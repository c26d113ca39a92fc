/*
 * Keeps two registries for rail agents: rail sources that expect a train, and trains waiting for a
 * free path. TrainLongAgent adds a train to the waiting set when an arc on its path is booked. It
 * removes the train once it books its whole path, and reads a snapshot of the set to schedule
 * retries.
 */
package com.quanotec.minetwin.core;

import com.quanotec.graphagent.LongAgentWeightKey;
import com.quanotec.graphagent.LongAgentsEnvironment;
import com.quanotec.minetwin.core.graph.RailGraphArc;
import com.quanotec.minetwin.core.graph.RailNode;
import com.quanotec.minetwin.core.graph.RailSource;

import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

public class TrainsEnvironment extends LongAgentsEnvironment<RailNode, RailGraphArc, LongAgentWeightKey> {

	/**
	 * Used only for membership checks, so its order does not matter.
	 */
	private Set<RailSource> sourcesExpectingTrains = new HashSet<>();
	/**
	 * A linked set keeps trains in the order they started waiting, and adding a train a second
	 * time has no effect.
	 */
	private Set<TrainLongAgent> trainsWaitingForPaths = new LinkedHashSet<>();

	public TrainsEnvironment() {
		super(true, true, false, true, false);
	}

	public void addSourceExpectingTrain(RailSource source) {
		sourcesExpectingTrains.add(source);
	}

	public void removeSourceExpectingTrain(RailSource source) {
		sourcesExpectingTrains.remove(source);
	}

	public boolean isSourceExpectingTrain(RailSource source) {
		return sourcesExpectingTrains.contains(source);
	}

	public void addTrainWaitingForPath(TrainLongAgent train) {
		trainsWaitingForPaths.add(train);
	}

	public void removeTrainWaitingForPath(TrainLongAgent train) {
		trainsWaitingForPaths.remove(train);
	}

	public Set<TrainLongAgent> trainsWaitingForPaths() {
		// Returns a snapshot, so callers may add or remove trains while iterating it. Trains come
		// in the order they started waiting.
		return new LinkedHashSet<>(trainsWaitingForPaths);
	}

}
