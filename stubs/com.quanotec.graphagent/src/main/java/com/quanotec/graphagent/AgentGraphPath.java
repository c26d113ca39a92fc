// Stand-in for the simulation kernel library (not available): only the members this program calls,
// written from its callers.
package com.quanotec.graphagent;

import com.quanotec.graph.Graph;

/** A path that an agent follows, with the weight it was chosen by. */
public class AgentGraphPath<N extends AgentGraphNode, A extends AgentGraphArc> extends GeometricGraphPath<N, A> {

	private double weight;
	private GeometricGraphPosition<N, A> finalDestPosition;

	public AgentGraphPath(GeometricGraphPath<N, A> path) {
		super(path);
		this.weight = path instanceof AgentGraphPath<N, A> agentPath ? agentPath.weight : path.getLength();
		this.finalDestPosition = path instanceof AgentGraphPath<N, A> agentPath ? agentPath.getFinalDestPosition()
				: getDestPosition();
	}

	/**
	 * A path of a long agent: it starts at the agent's tail rather than its head, and the end of
	 * the agent that must reach the final destination may be another than the one that leads.
	 */
	public AgentGraphPath(GeometricGraphPath<N, A> path, boolean startsAtTail, boolean finalDestDiffers, Graph<N, A> graph) {
		this(path);
		if (!finalDestDiffers)
			finalDestPosition = getDestPosition();
	}

	public double getWeight() {
		return weight;
	}

	public void setWeight(double weight) {
		this.weight = weight;
	}

	/** The position the agent finally has to reach (the destination unless the path was cut short). */
	public GeometricGraphPosition<N, A> getFinalDestPosition() {
		return finalDestPosition;
	}
}
