/*
 * Stand-in for GEF 5 (org.eclipse.gef), which no registry serves.
 */
package org.eclipse.gef.mvc.fx.parts;

import javafx.scene.Node;

import org.eclipse.gef.mvc.fx.viewer.IViewer;

/** Helpers over parts. */
public class PartUtils {

	/** The part whose visual is the given node or the nearest of its ancestors, or null. */
	public static IVisualPart<? extends Node> retrieveVisualPart(IViewer viewer, Node node) {
		for (Node n = node; n != null; n = n.getParent()) {
			IVisualPart<? extends Node> part = viewer.getVisualPartMap().get(n);
			if (part != null) {
				return part;
			}
		}
		return null;
	}
}
