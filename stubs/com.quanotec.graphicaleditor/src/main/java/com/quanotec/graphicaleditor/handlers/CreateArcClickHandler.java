/*
 * Stand-in for the graphical editor library (com.quanotec.graphicaleditor), which no registry serves.
 */
package com.quanotec.graphicaleditor.handlers;

import com.quanotec.emf.commands.AddCommand;
import com.quanotec.graphicaleditor.factories.ContentPartFactory;
import com.quanotec.graphicaleditor.models.ActionModel;
import com.quanotec.graphicaleditor.parts.AbstractArcPart;
import com.quanotec.graphicaleditor.parts.AbstractNodePart;
import com.quanotec.graphicaleditor.views.InfiniteCanvasViewer;

import javafx.scene.input.MouseEvent;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.gef.common.adapt.AdapterKey;
import org.eclipse.gef.mvc.fx.handlers.AbstractHandler;
import org.eclipse.gef.mvc.fx.handlers.IOnClickHandler;
import org.eclipse.gef.mvc.fx.viewer.IViewer;

/**
 * In arc creation mode, the first click on a node picks the source, the second click on a node
 * creates the arc between them through a command.
 */
public class CreateArcClickHandler extends AbstractHandler implements IOnClickHandler {

	@Override
	public void click(MouseEvent e) {
		if (!e.isPrimaryButtonDown() || e.isConsumed() || !(getHost() instanceof AbstractNodePart<?, ?> nodePart)) {
			return;
		}
		InfiniteCanvasViewer viewer = (InfiniteCanvasViewer) getContentViewer();
		ActionModel actionModel = viewer.getAdapter(ActionModel.class);
		if (viewer.isEditingRestricted() || actionModel.getType() != ActionModel.Type.ARC_CREATION) {
			return;
		}
		e.consume();
		EObject node = nodePart.getContent();
		AbstractNodePart<?, ?> sourcePart = actionModel.getSelectedSourceNode();
		if (sourcePart == null) {
			actionModel.setSelectedSourceNode(nodePart);
			nodePart.highlight(com.quanotec.graphicaleditor.utils.Utils.selectionColor);
			return;
		}
		actionModel.setSelectedSourceNode(null);
		sourcePart.unhighlight();
		EObject source = sourcePart.getContent();
		if (source == node) {
			return;
		}
		AddCommand<? extends EObject> command = createArcCommand(viewer.getAdapter(ContentPartFactory.class),
				actionModel.getCreationEClass(), nodePart.getContainer(), source, node);
		if (command != null) {
			command.executeInStack();
			viewer.onObjectClick(e, command.getObject());
		}
	}

	/** A command that adds an arc of the class from source to dest to the container. */
	@SuppressWarnings("rawtypes")
	public AddCommand<? extends EObject> createArcCommand(ContentPartFactory contentPartFactory, EClass arcClass,
			EObject container, EObject sourceNode, EObject destNode) {
		AddCommand<EObject> command = new AddCommand<>(container, () -> EcoreUtil.create(arcClass));
		if (contentPartFactory.getDummyPart(command.getObject()) instanceof AbstractArcPart part) {
			command.getObject().eSet(part.getSourceNodeFeature(), sourceNode);
			command.getObject().eSet(part.getDestNodeFeature(), destNode);
			if (part.getNameFeature() != null) {
				part.eSetName(command.getObject(), part.getNameFeature(), part.getNewObjectName(container, command.getObject()));
			}
		}
		return command;
	}

	protected IViewer getContentViewer() {
		return getHost().getRoot().getViewer().getDomain().getAdapter(AdapterKey.get(IViewer.class, "contentViewer"));
	}
}
