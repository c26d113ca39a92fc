/*
 * Stand-in for the graphical editor library (com.quanotec.graphicaleditor), which no registry serves.
 */
package com.quanotec.graphicaleditor.parts;

import org.eclipse.emf.ecore.EObject;

/** Part of a link between two objects, drawn as an arc between their positions. */
public abstract class AbstractConnectionLinkPart<O extends EObject, C extends EObject, N extends EObject, B extends EObject>
		extends AbstractArcPart<O, C, N, B> {
}
