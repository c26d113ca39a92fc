/*
 * Stand-in for the graphical editor library (com.quanotec.graphicaleditor), which no registry serves.
 */
package com.quanotec.graphicaleditor.policies;

import java.util.ArrayList;
import java.util.List;

import javafx.scene.Node;

import org.eclipse.gef.common.adapt.IAdaptable;
import org.eclipse.gef.geometry.planar.Point;
import org.eclipse.gef.mvc.fx.parts.IBendableContentPart;
import org.eclipse.gef.mvc.fx.parts.IBendableContentPart.BendPoint;
import org.eclipse.gef.mvc.fx.parts.IVisualPart;

/** Changes the bend points of a bendable part; the part turns them into a model command. */
public class BendArcPolicy extends IAdaptable.Bound.Impl<IVisualPart<? extends Node>> {

	protected IBendableContentPart<? extends Node> getHost() {
		return (IBendableContentPart<? extends Node>) getAdaptable();
	}

	/** Adds an unattached bend point at the map position after the segment's start. */
	public void addBendPoint(int segmentIndex, Point position) {
		List<BendPoint> points = new ArrayList<>(getHost().getContentBendPoints());
		points.add(segmentIndex + 1, new BendPoint(position));
		getHost().setContentBendPoints(points);
	}

	/** Moves the bend point at the index to the map position. */
	public void moveBendPoint(int index, Point position) {
		List<BendPoint> points = new ArrayList<>(getHost().getContentBendPoints());
		points.set(index, new BendPoint(points.get(index).getContentAnchorage(), position));
		getHost().setContentBendPoints(points);
	}
}
