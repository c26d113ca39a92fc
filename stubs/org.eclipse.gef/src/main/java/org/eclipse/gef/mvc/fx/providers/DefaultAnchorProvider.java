/*
 * Stand-in for GEF 5 (org.eclipse.gef), which no registry serves.
 */
package org.eclipse.gef.mvc.fx.providers;

import javafx.geometry.Bounds;
import javafx.geometry.Point2D;
import javafx.scene.Node;

import org.eclipse.gef.common.adapt.IAdaptable;
import org.eclipse.gef.mvc.fx.parts.IVisualPart;

/** Gives the point of a part's visual that connections attach to: the centre of its bounds. */
public class DefaultAnchorProvider extends IAdaptable.Bound.Impl<IVisualPart<? extends Node>> {

	public Point2D getAnchorInScene() {
		Node visual = getAdaptable().getVisual();
		Bounds b = visual.localToScene(visual.getBoundsInLocal());
		return new Point2D(b.getCenterX(), b.getCenterY());
	}
}
