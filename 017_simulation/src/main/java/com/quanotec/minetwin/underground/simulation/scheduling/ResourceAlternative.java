package com.quanotec.minetwin.underground.simulation.scheduling;

import com.quanotec.minetwin.core.graph.RoadGraphPath;

/**
 * Alternative that is reached over a road graph, exposing its arrival path.
 */
public interface ResourceAlternative {

	public RoadGraphPath getArrivalPath();

}
