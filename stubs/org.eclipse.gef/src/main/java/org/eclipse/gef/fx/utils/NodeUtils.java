/*
 * Stand-in for GEF 5 (org.eclipse.gef), which no registry serves.
 */
package org.eclipse.gef.fx.utils;

import javafx.geometry.Point2D;
import javafx.scene.Node;

import org.eclipse.gef.geometry.planar.Point;

/** Coordinate conversions between a node and its scene (the root of its node tree). */
public class NodeUtils {

	public static Point sceneToLocal(Node node, Point p) {
		Point2D l = node.sceneToLocal(p.x, p.y);
		return new Point(l.getX(), l.getY());
	}

	public static Point localToScene(Node node, Point p) {
		Point2D s = node.localToScene(p.x, p.y);
		return new Point(s.getX(), s.getY());
	}
}
