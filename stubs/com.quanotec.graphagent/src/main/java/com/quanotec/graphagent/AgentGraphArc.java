// Stand-in for the simulation kernel library (not available): only the members this program calls,
// written from its callers.
package com.quanotec.graphagent;

import java.util.List;

/** Value of a graph arc that agents move along. */
public interface AgentGraphArc extends GeometricGraphArc {

	/** The agents on the arc, in the order they entered it. */
	List<GraphAgent<?, ?>> getAgents();

	/** Positions on the arc at which passing agents are told (see GraphAgent.onCallbackPositionReached). */
	List<GeometricGraphPosition<?, ?>> getCallbackPositions();

	void addCallbackPosition(GeometricGraphPosition<?, ?> position);

	void onAgentReachedPosition(GraphAgent<?, ?> graphAgent, GeometricGraphPosition<?, ?> position);

	void addAgent(GraphAgent<?, ?> agent);

	void removeAgent(GraphAgent<?, ?> agent);
}
