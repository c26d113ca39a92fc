/*
 * Stand-in for GEF 5 (org.eclipse.gef), which no registry serves.
 */
package org.eclipse.gef.mvc.fx.parts;

import java.util.List;

import javafx.scene.Node;

import org.eclipse.gef.geometry.planar.Point;

/** A content part given by bend points; the first and the last may be attached to anchorages. */
public interface IBendableContentPart<V extends Node> extends ITransformableContentPart<V> {

	/** A position, or an attachment to the content anchorage whose visual gives the position. */
	class BendPoint {

		private final Object contentAnchorage;
		private final Point position;

		public BendPoint(Point position) {
			this(null, position);
		}

		public BendPoint(Object contentAnchorage, Point position) {
			this.contentAnchorage = contentAnchorage;
			this.position = position;
		}

		public boolean isAttached() {
			return contentAnchorage != null;
		}

		public Object getContentAnchorage() {
			return contentAnchorage;
		}

		public Point getPosition() {
			return position;
		}
	}

	List<BendPoint> getContentBendPoints();

	void setContentBendPoints(List<BendPoint> bendPoints);

	List<BendPoint> getVisualBendPoints();

	void setVisualBendPoints(List<BendPoint> bendPoints);
}
