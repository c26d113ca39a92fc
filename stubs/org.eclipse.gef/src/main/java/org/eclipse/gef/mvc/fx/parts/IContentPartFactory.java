/*
 * Stand-in for GEF 5 (org.eclipse.gef), which no registry serves.
 */
package org.eclipse.gef.mvc.fx.parts;

import java.util.Map;

import javafx.scene.Node;

/** Creates the content part for a content object. */
public interface IContentPartFactory {

	IContentPart<? extends Node> createContentPart(Object content, Map<Object, Object> contextMap);
}
