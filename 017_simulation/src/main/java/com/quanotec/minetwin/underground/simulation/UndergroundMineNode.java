/*
 * A road node that can also carry one ore-pass loading point, which stays null until
 * setOrePassLoadingPoint is called.
 */
package com.quanotec.minetwin.underground.simulation;

import com.quanotec.geometry.Point;
import com.quanotec.minetwin.core.Level;
import com.quanotec.minetwin.core.graph.RoadNode;

public class UndergroundMineNode extends RoadNode {
	
	protected OrePassLoadingPoint orePassLoadingPoint;

	public UndergroundMineNode(Point point, int id, String name, double z, Level level) {
		super(point, id, name, z, level);
	}

	public void setOrePassLoadingPoint(OrePassLoadingPoint orePassLoadingPoint) {
		this.orePassLoadingPoint = orePassLoadingPoint;
	}
	
	public OrePassLoadingPoint getOrePassLoadingPoint() {
		return orePassLoadingPoint;
	}
}
