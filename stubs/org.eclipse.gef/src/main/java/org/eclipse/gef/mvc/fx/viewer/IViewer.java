/*
 * Stand-in for GEF 5 (org.eclipse.gef), which no registry serves.
 */
package org.eclipse.gef.mvc.fx.viewer;

import java.util.Map;

import javafx.scene.Node;
import javafx.scene.Parent;

import org.eclipse.gef.common.adapt.IAdaptable;
import org.eclipse.gef.mvc.fx.parts.IContentPart;
import org.eclipse.gef.mvc.fx.parts.IVisualPart;

/** Shows parts: the root part, the parts by content and by visual, and the domain it belongs to. */
public interface IViewer extends IAdaptable {

	IVisualPart<? extends Node> getRootPart();

	/** The part of each content object; the parts have visuals of any Node type. */
	@SuppressWarnings("rawtypes")
	Map<Object, IContentPart> getContentPartMap();

	Map<Node, IVisualPart<? extends Node>> getVisualPartMap();

	/** The root of the node tree the parts' visuals are shown in. */
	Parent getCanvas();

	/** The domain: the object that holds the viewers of one editor under their roles. */
	IAdaptable getDomain();
}
