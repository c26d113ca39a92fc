// Stand-in for the simulation kernel library (not available): only the members this program calls,
// written from its callers.
package com.quanotec.graphagent;

import com.quanotec.geometry.Polyline;

/** Value of a graph arc laid along a polyline; a two-way road has an arc each way, each the reverse of the other. */
public interface GeometricGraphArc {

	Polyline getPolyline();

	double getLength();

	/** The arc the other way, or null (typed as the caller needs it). */
	<T extends AgentGraphArc> T getReverseArc();

	void setReverseArc(GeometricGraphArc reverseArc);
}
