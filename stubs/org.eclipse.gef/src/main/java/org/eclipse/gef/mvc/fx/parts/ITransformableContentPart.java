/*
 * Stand-in for GEF 5 (org.eclipse.gef), which no registry serves.
 */
package org.eclipse.gef.mvc.fx.parts;

import javafx.scene.Node;
import javafx.scene.transform.Affine;

/** A content part whose position is a transform: the visual's transform and the model's. */
public interface ITransformableContentPart<V extends Node> extends IContentPart<V> {

	Affine getContentTransform();

	void setContentTransform(Affine totalTransform);

	/** The first transform of the visual, added when missing. */
	default Affine getVisualTransform() {
		V visual = getVisual();
		if (visual.getTransforms().isEmpty() || !(visual.getTransforms().get(0) instanceof Affine)) {
			visual.getTransforms().add(0, new Affine());
		}
		return (Affine) visual.getTransforms().get(0);
	}

	default void setVisualTransform(Affine totalTransform) {
		getVisualTransform().setToTransform(totalTransform);
	}
}
