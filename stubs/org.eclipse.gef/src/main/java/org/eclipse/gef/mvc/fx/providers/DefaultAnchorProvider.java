/*
 * Stand-in for GEF 5 (org.eclipse.gef), which no registry serves.
 */
package org.eclipse.gef.mvc.fx.providers;

import javafx.scene.Node;

import org.eclipse.gef.common.adapt.IAdaptable;
import org.eclipse.gef.mvc.fx.parts.IVisualPart;

/**
 * Marks a part that connections attach to. In this stand-in the arcs take the positions of their
 * nodes from the model, so the provider has nothing to compute.
 */
public class DefaultAnchorProvider extends IAdaptable.Bound.Impl<IVisualPart<? extends Node>> {
}
