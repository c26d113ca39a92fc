/*
 * Stand-in for the graphical editor library (com.quanotec.graphicaleditor), which no registry serves.
 */
package com.quanotec.graphicaleditor.handlers;

import com.quanotec.emf.commands.AddCommand;
import com.quanotec.graphicaleditor.factories.ContentPartFactory;
import com.quanotec.graphicaleditor.models.ActionModel;
import com.quanotec.graphicaleditor.parts.AbstractContainerPart;
import com.quanotec.graphicaleditor.parts.AbstractLocatableContainerPart;
import com.quanotec.graphicaleditor.parts.AbstractLocatablePart;
import com.quanotec.graphicaleditor.parts.AbstractPart;
import com.quanotec.graphicaleditor.views.GraphicalEditor;
import com.quanotec.graphicaleditor.views.InfiniteCanvasViewer;

import javafx.geometry.Point2D;
import javafx.scene.Node;
import javafx.scene.input.MouseEvent;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.gef.mvc.fx.handlers.IOnClickHandler;
import org.eclipse.gef.mvc.fx.parts.IVisualPart;

/**
 * In object creation mode, a click creates an object of the palette's class at the clicked point
 * in the container shown by the viewer, through a command.
 */
public class CreateObjectClickHandler extends AbstractEditorHandler implements IOnClickHandler {

	@Override
	public void click(MouseEvent e) {
		if (!e.isPrimaryButtonDown() || e.isConsumed()) {
			return;
		}
		InfiniteCanvasViewer viewer = getContentViewer();
		ActionModel actionModel = viewer.getAdapter(ActionModel.class);
		if (viewer.isEditingRestricted() || actionModel.getType() != ActionModel.Type.OBJECT_CREATION
				|| viewer.getRootPart().getChildrenUnmodifiable().isEmpty()
				|| !(viewer.getRootPart().getChildrenUnmodifiable().get(0) instanceof AbstractContainerPart<?> containerPart)) {
			return;
		}
		Point2D local = containerPart.getVisual().sceneToLocal(e.getSceneX(), e.getSceneY());
		double shiftX = containerPart instanceof AbstractLocatableContainerPart<?> l ? l.getContainerX() : 0;
		double shiftY = containerPart instanceof AbstractLocatableContainerPart<?> l ? l.getContainerY() : 0;
		EObject created = executeCreateObject(actionModel, viewer.getAdapter(ContentPartFactory.class),
				actionModel.getCreationEClass(), viewer.getRootPart(), getHost(), containerPart.getContent(),
				GraphicalEditor.getShiftedLogicalX(local.getX(), shiftX), GraphicalEditor.getShiftedLogicalY(local.getY(), shiftY));
		if (created != null) {
			e.consume();
			viewer.onObjectClick(e, created);
		}
	}

	/**
	 * Creates an object of the class in the container at (x, y), named and placed as its part type
	 * says, through a command; returns it (null when nothing was created).
	 */
	@SuppressWarnings({"unchecked", "rawtypes"})
	public EObject executeCreateObject(ActionModel actionModel, ContentPartFactory contentPartFactory, EClass eClass,
			IVisualPart<? extends Node> rootPart, IVisualPart<? extends Node> clickedPart, EObject container, double x, double y) {
		if (eClass == null || eClass.isAbstract() || container == null) {
			return null;
		}
		AddCommand<EObject> command = new AddCommand<>(container, () -> EcoreUtil.create(eClass));
		EObject object = command.getObject();
		if (contentPartFactory != null && contentPartFactory.getDummyPart(object) instanceof AbstractPart part) {
			if (part.getNameFeature() != null) {
				part.eSetName(object, part.getNameFeature(), part.getNewObjectName(container, object));
			}
			if (part instanceof AbstractLocatablePart locatable) {
				object.eSet(locatable.getXStructuralFeature(), x);
				object.eSet(locatable.getYStructuralFeature(), y);
			}
		}
		command.executeInStack();
		return object;
	}
}
