/*
 * Stand-in for GEF 5 (org.eclipse.gef), which no registry serves.
 */
package org.eclipse.gef.mvc.fx.handlers;

import javafx.scene.Node;

import org.eclipse.gef.common.adapt.IAdaptable;
import org.eclipse.gef.mvc.fx.parts.IVisualPart;

/** A handler adapter of a part: the viewer hands it the input events that hit the part. */
public abstract class AbstractHandler extends IAdaptable.Bound.Impl<IVisualPart<? extends Node>> {

	/** The part this handler is an adapter of. */
	public IVisualPart<? extends Node> getHost() {
		return getAdaptable();
	}
}
