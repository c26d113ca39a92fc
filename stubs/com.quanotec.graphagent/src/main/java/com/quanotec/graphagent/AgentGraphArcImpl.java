// Stand-in for the simulation kernel library (not available): only the members this program calls,
// written from its callers.
package com.quanotec.graphagent;

import com.quanotec.geometry.Polyline;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/** An arc value along a polyline, with the agents on it and its callback positions. */
public class AgentGraphArcImpl implements AgentGraphArc {

	private final Polyline polyline;
	private AgentGraphArc reverseArc;
	private final List<GraphAgent<?, ?>> agents = new ArrayList<>();
	private final List<GeometricGraphPosition<?, ?>> callbackPositions = new ArrayList<>();

	public AgentGraphArcImpl(Polyline polyline) {
		this.polyline = polyline;
	}

	@Override
	public Polyline getPolyline() {
		return polyline;
	}

	@Override
	public double getLength() {
		return polyline.getLength();
	}

	@Override
	@SuppressWarnings("unchecked")
	public <T extends AgentGraphArc> T getReverseArc() {
		return (T) reverseArc;
	}

	@Override
	public void setReverseArc(GeometricGraphArc reverseArc) {
		this.reverseArc = (AgentGraphArc) reverseArc;
	}

	@Override
	public List<GraphAgent<?, ?>> getAgents() {
		return Collections.unmodifiableList(agents);
	}

	@Override
	public void addAgent(GraphAgent<?, ?> agent) {
		agents.add(agent);
	}

	@Override
	public void removeAgent(GraphAgent<?, ?> agent) {
		agents.remove(agent);
	}

	@Override
	public List<GeometricGraphPosition<?, ?>> getCallbackPositions() {
		return Collections.unmodifiableList(callbackPositions);
	}

	@Override
	public void addCallbackPosition(GeometricGraphPosition<?, ?> position) {
		callbackPositions.add(position);
		callbackPositions.sort(Comparator.comparingDouble(GeometricGraphPosition::getArcAbsOffset));
	}

	@Override
	public void onAgentReachedPosition(GraphAgent<?, ?> graphAgent, GeometricGraphPosition<?, ?> position) {
	}
}
