/*
 * Stand-in for the graphical editor library (com.quanotec.graphicaleditor), which no registry serves.
 */
package com.quanotec.graphicaleditor.handlers;

import com.quanotec.graphicaleditor.models.ActionModel;
import com.quanotec.graphicaleditor.parts.AbstractNodePart;
import com.quanotec.graphicaleditor.utils.Utils;
import com.quanotec.graphicaleditor.views.InfiniteCanvasViewer;

import javafx.scene.input.MouseEvent;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.gef.mvc.fx.handlers.IOnClickHandler;

/**
 * In distance meter mode, the first click on a node picks the source, the second the destination;
 * then the viewer goes back to editing.
 */
public class DistanceMeterHandler extends AbstractEditorHandler implements IOnClickHandler {

	@Override
	public void click(MouseEvent e) {
		if (!e.isPrimaryButtonDown() || e.isConsumed() || !(getHost() instanceof AbstractNodePart<?, ?> nodePart)) {
			return;
		}
		InfiniteCanvasViewer viewer = getContentViewer();
		ActionModel actionModel = viewer.getAdapter(ActionModel.class);
		if (actionModel.getType() != ActionModel.Type.DISTANCE_METER) {
			return;
		}
		e.consume();
		AbstractNodePart<?, ?> source = actionModel.getSelectedSourceNode();
		if (source == null) {
			actionModel.setSelectedSourceNode(nodePart);
			onSourceNodeSelected(viewer, nodePart.getContent());
		} else {
			actionModel.setTypeEditing(viewer);
			onNodesSelected(viewer, nodePart.getContainer(), source.getContent(), nodePart.getContent());
		}
	}

	/** Marks the source node. */
	public void onSourceNodeSelected(InfiniteCanvasViewer infiniteCanvasViewer, Object source) {
		if (infiniteCanvasViewer.getContentPartMap().get(source) instanceof AbstractNodePart<?, ?> part) {
			part.highlight(Utils.defaultHighlightedColor);
		}
	}

	/** Told the container and both nodes once the destination is picked. */
	public void onNodesSelected(InfiniteCanvasViewer infiniteCanvasViewer, EObject container, Object source, Object dest) {
		if (infiniteCanvasViewer.getContentPartMap().get(source) instanceof AbstractNodePart<?, ?> part) {
			part.unhighlight();
		}
	}
}
