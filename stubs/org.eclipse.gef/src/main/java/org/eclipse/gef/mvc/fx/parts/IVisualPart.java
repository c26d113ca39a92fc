/*
 * Stand-in for GEF 5 (org.eclipse.gef), which no registry serves.
 */
package org.eclipse.gef.mvc.fx.parts;

import com.google.common.collect.SetMultimap;

import java.util.List;

import javafx.collections.ObservableList;
import javafx.scene.Node;

import org.eclipse.gef.common.adapt.IAdaptable;
import org.eclipse.gef.mvc.fx.viewer.IViewer;

/** A controller with a JavaFX visual, its children and the parts it is anchored to. */
public interface IVisualPart<V extends Node> extends IAdaptable {

	V getVisual();

	void refreshVisual();

	boolean isRefreshVisual();

	void setRefreshVisual(boolean refreshVisual);

	IVisualPart<? extends Node> getParent();

	void setParent(IVisualPart<? extends Node> parent);

	/** The root part above this one, or null when the part is in no viewer. */
	IVisualPart<? extends Node> getRoot();

	IViewer getViewer();

	ObservableList<IVisualPart<? extends Node>> getChildrenUnmodifiable();

	void addChild(IVisualPart<? extends Node> child);

	void addChild(IVisualPart<? extends Node> child, int index);

	void removeChild(IVisualPart<? extends Node> child);

	void reorderChild(IVisualPart<? extends Node> child, int index);

	SetMultimap<IVisualPart<? extends Node>, String> getAnchoragesUnmodifiable();

	List<IVisualPart<? extends Node>> getAnchoredsUnmodifiable();

	void attachToAnchorage(IVisualPart<? extends Node> anchorage, String role);

	void detachFromAnchorage(IVisualPart<? extends Node> anchorage, String role);

	void dispose();
}
