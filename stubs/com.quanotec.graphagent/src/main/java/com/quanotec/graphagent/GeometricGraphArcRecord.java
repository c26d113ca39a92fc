// Stand-in for the simulation kernel library (not available): only the members this program calls,
// written from its callers.
package com.quanotec.graphagent;

import com.quanotec.core.intervals.Interval;
import com.quanotec.graph.Graph;

/** The part of an arc that a path covers, as absolute offsets along the arc and along the path. */
public record GeometricGraphArcRecord<N extends AgentGraphNode, A extends AgentGraphArc>(Graph<N, A>.Arc arc, Interval arcAbsOffsets, Interval pathAbsOffsets) {
}
