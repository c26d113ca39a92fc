// Stand-in for the simulation kernel library (not available): only the members this program calls,
// written from its callers.
package com.quanotec.graphagent;

import com.quanotec.geometry.Point;

/** Value of a graph node that agents move through. */
public interface AgentGraphNode {
	Point getPoint();
}
