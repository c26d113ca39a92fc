/*
 * Stand-in for the graphical editor library (com.quanotec.graphicaleditor), which no registry serves.
 */
package com.quanotec.graphicaleditor.parts;

import org.eclipse.emf.ecore.EObject;

/** A part whose name label is placed at an offset from its position. */
public interface ILabelPropertyOwnerPart<O extends EObject> {

	int getLabelHorizontalOffset();

	int getLabelVerticalOffset();
}
