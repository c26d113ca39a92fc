/*
 * Stand-in for GEF 5 (org.eclipse.gef), which no registry serves.
 */
package org.eclipse.gef.mvc.fx.parts;

import javafx.scene.Node;

/** A part that gives feedback on others (selection handles); it shows no content. */
public interface IHandlePart<V extends Node> extends IVisualPart<V> {
}
