// Stand-in for the simulation kernel library (not available): only the members this program calls,
// written from its callers.
package com.quanotec.graphagent;

import com.quanotec.graph.Graph;

/** An environment of agents with a length (trains). */
public class LongAgentsEnvironment<N extends AgentGraphNode, A extends AgentGraphArc, K> extends GraphEnvironment<N, A, K> {

	/**
	 * The first two flags switch callback positions and collision tracking; the others (kept by
	 * the library for finer collision rules) have no effect here.
	 */
	public LongAgentsEnvironment(boolean callbackPositionsEnabled, boolean collisionsTrackingEnabled, boolean flag3,
			boolean flag4, boolean flag5) {
		this.callbackPositionsEnabled = callbackPositionsEnabled;
		this.collisionsTrackingEnabled = collisionsTrackingEnabled;
	}

	/** The shortest path for the long agent (weighed by its key). */
	@SuppressWarnings("unchecked")
	public AgentGraphPath<N, A> getShortestPath(GeometricGraphPosition<N, A> sourcePosition,
			GeometricGraphPosition<N, A> destPosition, LongAgent<N, A> longAgent) {
		return getShortestPath(sourcePosition, destPosition, (K) longAgent.longAgentWeightKey);
	}

	/** The arc the other way, or null. */
	@SuppressWarnings("unchecked")
	public Graph<N, A>.Arc getReverseArc(Graph<N, A>.Arc arc) {
		AgentGraphArc reverse = ((GeometricGraphArc) arc.getValue()).getReverseArc();
		return reverse == null ? null : graph.getArc((A) reverse);
	}
}
