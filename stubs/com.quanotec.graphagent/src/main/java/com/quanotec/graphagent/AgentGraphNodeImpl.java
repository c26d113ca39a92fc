// Stand-in for the simulation kernel library (not available): only the members this program calls,
// written from its callers.
package com.quanotec.graphagent;

import com.quanotec.geometry.Point;

/** A node value at a point. */
public class AgentGraphNodeImpl implements AgentGraphNode {

	private final Point point;

	public AgentGraphNodeImpl(Point point) {
		this.point = point;
	}

	@Override
	public Point getPoint() {
		return point;
	}
}
