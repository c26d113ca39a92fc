/*
 * Stand-in for GEF 5 (org.eclipse.gef), which no registry serves.
 */
package org.eclipse.gef.mvc.fx.parts;

import com.google.common.collect.SetMultimap;

import java.util.List;

import javafx.scene.Node;

/** A visual part that shows a content (model) object. */
public interface IContentPart<V extends Node> extends IVisualPart<V> {

	Object getContent();

	void setContent(Object content);

	List<? extends Object> getContentChildrenUnmodifiable();

	SetMultimap<? extends Object, String> getContentAnchoragesUnmodifiable();

	void addContentChild(Object contentChild, int index);

	void removeContentChild(Object contentChild);

	boolean isSelectable();
}
