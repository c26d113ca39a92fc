/*
 * Stand-in for GEF 5 (org.eclipse.gef), which no registry serves.
 */
package org.eclipse.gef.mvc.fx.policies;

import java.util.ArrayList;
import java.util.List;

import javafx.scene.Node;
import javafx.scene.transform.Affine;
import javafx.scene.transform.Transform;

import org.eclipse.gef.common.adapt.IAdaptable;
import org.eclipse.gef.mvc.fx.parts.ITransformableContentPart;
import org.eclipse.gef.mvc.fx.parts.IVisualPart;

/**
 * Changes the transform of a transformable part: between init and commit, translations added
 * after the initial transform move the visual; commit hands the total to the part's content
 * (which changes the model), rollback restores the visual.
 */
public class TransformPolicy extends IAdaptable.Bound.Impl<IVisualPart<? extends Node>> {

	private Affine initialTransform;
	private final List<double[]> postTranslates = new ArrayList<>();

	protected ITransformableContentPart<? extends Node> getHost() {
		return (ITransformableContentPart<? extends Node>) getAdaptable();
	}

	public void init() {
		initialTransform = new Affine(getHost().getVisualTransform());
		postTranslates.clear();
	}

	/** Adds a translation after the initial transform; returns its index. */
	public int createPostTransform() {
		postTranslates.add(new double[2]);
		return postTranslates.size() - 1;
	}

	public void setPostTranslate(int index, double tx, double ty) {
		postTranslates.get(index)[0] = tx;
		postTranslates.get(index)[1] = ty;
		getHost().setVisualTransform(getCurrentTransform());
	}

	public Affine getCurrentTransform() {
		Affine total = new Affine(initialTransform);
		for (double[] t : postTranslates) {
			total.prepend(Transform.translate(t[0], t[1]));
		}
		return total;
	}

	/** Hands the total transform to the part's content; the visual keeps it. */
	public void commit() {
		if (initialTransform == null) {
			return;
		}
		Affine total = getCurrentTransform();
		boolean moved = !total.equals(initialTransform);
		initialTransform = null;
		if (moved) {
			getHost().setContentTransform(total);
		}
	}

	public void rollback() {
		if (initialTransform != null) {
			getHost().setVisualTransform(initialTransform);
			initialTransform = null;
		}
	}
}
