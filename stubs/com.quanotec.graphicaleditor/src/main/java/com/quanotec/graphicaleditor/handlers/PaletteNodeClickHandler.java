/*
 * Stand-in for the graphical editor library (com.quanotec.graphicaleditor), which no registry serves.
 */
package com.quanotec.graphicaleditor.handlers;

import com.quanotec.graphicaleditor.models.ActionModel;
import com.quanotec.graphicaleditor.palette.nodes.PaletteNode;
import com.quanotec.graphicaleditor.parts.PaletteNodePart;
import com.quanotec.graphicaleditor.views.InfiniteCanvasViewer;

import java.util.Objects;

import javafx.scene.input.MouseEvent;

import org.eclipse.gef.mvc.fx.handlers.IOnClickHandler;

/**
 * A click on a palette tool switches the content viewer to the tool's mode (creating its objects
 * or arcs, or running its action); a click on the tool in use goes back to editing.
 */
public class PaletteNodeClickHandler extends AbstractEditorHandler implements IOnClickHandler {

	@Override
	public void click(MouseEvent e) {
		if (!(getHost() instanceof PaletteNodePart part)) {
			return;
		}
		PaletteNode node = part.getContent();
		InfiniteCanvasViewer viewer = getContentViewer();
		ActionModel actionModel = viewer.getAdapter(ActionModel.class);
		boolean inUse = switch (node.getType()) {
			case ARC -> actionModel.getType() == ActionModel.Type.ARC_CREATION;
			case ACTION -> actionModel.getType() == ActionModel.Type.ACTION;
			default -> actionModel.getType() == ActionModel.Type.OBJECT_CREATION;
		} && (node.getType() == PaletteNode.PaletteNodeType.ACTION
				? Objects.equals(actionModel.getActionDescriptor(), node.getContext())
				: actionModel.getCreationEClass() == node.getEClass() && actionModel.getCreationContext() == node.getContext());
		if (inUse) {
			actionModel.setTypeEditing(viewer);
			return;
		}
		switch (node.getType()) {
			case ARC -> actionModel.setTypeArcCreation(node.getEClass(), node.getContext());
			case ACTION -> actionModel.setTypeAction(node.getContext(), node.getFilter());
			default -> actionModel.setTypeObjectCreation(node.getEClass(), node.getContext());
		}
		viewer.deselectAll();
		viewer.getParentGraphicalEditor().choosePaletteNode(node);
	}
}
