/*
 * Stand-in for GEF 5 (org.eclipse.gef), which no registry serves.
 */
package org.eclipse.gef.mvc.fx.handlers;

import javafx.scene.input.MouseEvent;

/** Receives the clicks on its part. */
public interface IOnClickHandler {

	void click(MouseEvent e);
}
