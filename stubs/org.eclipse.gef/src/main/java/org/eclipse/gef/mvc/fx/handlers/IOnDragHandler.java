/*
 * Stand-in for GEF 5 (org.eclipse.gef), which no registry serves.
 */
package org.eclipse.gef.mvc.fx.handlers;

import javafx.scene.input.MouseEvent;

import org.eclipse.gef.geometry.planar.Dimension;

/** Receives a press, drag and release that starts on its part; delta is in scene coordinates. */
public interface IOnDragHandler {

	void startDrag(MouseEvent e);

	void drag(MouseEvent e, Dimension delta);

	void endDrag(MouseEvent e, Dimension delta);

	void abortDrag();
}
