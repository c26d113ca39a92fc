/*
 * Stand-in for the graphical editor library (com.quanotec.graphicaleditor), which no registry serves.
 */
package com.quanotec.graphicaleditor.parts;

import org.eclipse.emf.common.command.CompoundCommand;
import org.eclipse.gef.geometry.planar.Point;

/**
 * A transformable part that answers a new transform with a command (rather than executing it);
 * the drag handler executes the request on the command stack and clears it.
 */
public interface ICompoundTransformablePart {

	CompoundCommand getContentTransformRequest();

	void clearContentTransformRequest();

	/**
	 * Moves the visual by the delta during a drag, for parts whose drag handler moves them this
	 * way rather than by a transform (the request then holds the model change).
	 */
	default void relocate(Point delta) {
	}

	default void abortRelocate() {
	}
}
