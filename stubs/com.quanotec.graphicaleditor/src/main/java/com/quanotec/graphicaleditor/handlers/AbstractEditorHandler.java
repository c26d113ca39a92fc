/*
 * Stand-in for the graphical editor library (com.quanotec.graphicaleditor), which no registry serves.
 */
package com.quanotec.graphicaleditor.handlers;

import com.quanotec.graphicaleditor.views.InfiniteCanvasViewer;

import org.eclipse.gef.common.adapt.AdapterKey;
import org.eclipse.gef.mvc.fx.handlers.AbstractHandler;
import org.eclipse.gef.mvc.fx.viewer.IViewer;

/** A handler that works on its editor's content viewer. */
abstract class AbstractEditorHandler extends AbstractHandler {

	/** The content viewer of the domain the host's viewer belongs to. */
	protected InfiniteCanvasViewer getContentViewer() {
		IViewer viewer = getHost().getRoot().getViewer();
		return (InfiniteCanvasViewer) viewer.getDomain().getAdapter(AdapterKey.get(IViewer.class, "contentViewer"));
	}
}
