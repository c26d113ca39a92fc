/*
 * Stand-in for GEF 5 (org.eclipse.gef), which no registry serves.
 */
package org.eclipse.gef.mvc.fx.handlers;

import javafx.scene.input.KeyEvent;

/** Receives the key presses while the viewer has the focus. */
public interface IOnTypeHandler {

	void pressed(KeyEvent e);
}
