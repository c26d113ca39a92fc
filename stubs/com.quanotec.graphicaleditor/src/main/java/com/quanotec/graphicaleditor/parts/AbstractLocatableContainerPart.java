/*
 * Stand-in for the graphical editor library (com.quanotec.graphicaleditor), which no registry serves.
 */
package com.quanotec.graphicaleditor.parts;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;

/** Part of a container placed at model coordinates (the origin its children are shifted by). */
public abstract class AbstractLocatableContainerPart<C extends EObject> extends AbstractContainerPart<C> {

	public abstract EStructuralFeature getXStructuralFeature();

	public abstract EStructuralFeature getYStructuralFeature();

	public double getContainerX() {
		return getContent() == null ? 0 : ((Number) getContent().eGet(getXStructuralFeature())).doubleValue();
	}

	public double getContainerY() {
		return getContent() == null ? 0 : ((Number) getContent().eGet(getYStructuralFeature())).doubleValue();
	}
}
