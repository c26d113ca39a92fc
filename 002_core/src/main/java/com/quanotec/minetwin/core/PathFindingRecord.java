/*
 * Runs one physical path search for a mine agent between two positions and keeps the result. The
 * search happens once, in the constructor, so the stored path does not follow later changes in the
 * environment.
 */
package com.quanotec.minetwin.core;

import com.quanotec.graphagent.GeometricGraphPath;
import com.quanotec.graphagent.GeometricGraphPosition;
import com.quanotec.minetwin.core.graph.RoadGraphArc;
import com.quanotec.minetwin.core.graph.RoadNode;

public class PathFindingRecord {
	
	private MineRoadsEnvironment environment;
	private MineGraphAgent mineGraphAgent;
	
	private GeometricGraphPosition<RoadNode, RoadGraphArc> sourcePosition;
	private GeometricGraphPosition<RoadNode, RoadGraphArc> destPosition;
	
	private GeometricGraphPath<RoadNode, RoadGraphArc> foundPath;

	public PathFindingRecord(MineRoadsEnvironment environment, MineGraphAgent mineGraphAgent,
			GeometricGraphPosition<RoadNode, RoadGraphArc> sourcePosition,
			GeometricGraphPosition<RoadNode, RoadGraphArc> destPosition) {
		super();
		this.environment = environment;
		this.mineGraphAgent = mineGraphAgent;
		this.sourcePosition = sourcePosition;
		this.destPosition = destPosition;
		
		// The search runs during construction, so building a record costs a full path search.
		foundPath = this.environment.findPhysicalPath(sourcePosition, destPosition);
	}
	
	public GeometricGraphPath<RoadNode, RoadGraphArc> foundPath() {
		return foundPath;
	}
	
	public MineGraphAgent mineGraphAgent() {
		return mineGraphAgent;
	}

	@Override
	public String toString() {
		// String.valueOf prints "null" when no path was stored.
		return String.valueOf(foundPath);
	}
}
