/*
 * Stand-in for the graphical editor library (com.quanotec.graphicaleditor), which no registry serves.
 */
package com.quanotec.graphicaleditor.parts;

import com.quanotec.emf.commands.CommandsManager;
import com.quanotec.graphicaleditor.views.GraphicalEditor;

import javafx.scene.Node;
import javafx.scene.transform.Affine;

import org.eclipse.emf.common.command.CompoundCommand;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.edit.command.SetCommand;

/**
 * Part of an object placed at model coordinates (X, Y, Z features): its visual is translated to
 * the map position, and a new transform moves the object through a command.
 */
public abstract class AbstractLocatablePart<V extends Node, O extends EObject, C extends EObject> extends AbstractPart<V, O, C>
		implements ILabelPropertyOwnerPart<O> {

	public abstract EStructuralFeature getXStructuralFeature();

	public abstract EStructuralFeature getYStructuralFeature();

	public EStructuralFeature getZStructuralFeature() {
		return null;
	}

	protected double getDouble(EStructuralFeature f) {
		return getContent() != null && f != null && getContent().eGet(f) instanceof Number n ? n.doubleValue() : 0;
	}

	/** The base of the names of new objects of this part's kind. */
	protected String getNewObjectNamePattern() {
		return getContent() == null ? "" : getContent().eClass().getName();
	}

	@Override
	public Affine getContentTransform() {
		return new Affine(1, 0, GraphicalEditor.getShiftedMapX(getDouble(getXStructuralFeature()), getContainerX()),
				0, 1, GraphicalEditor.getShiftedMapY(getDouble(getYStructuralFeature()), getContainerY()));
	}

	/** Moves the object to the transform's translation, as one command on the command stack. */
	@Override
	public void setContentTransform(Affine totalTransform) {
		CompoundCommand cc = new CompoundCommand();
		cc.append(SetCommand.create(CommandsManager.getEditingDomain(), getContent(), getXStructuralFeature(),
				GraphicalEditor.getShiftedLogicalX(totalTransform.getTx(), getContainerX())));
		cc.append(SetCommand.create(CommandsManager.getEditingDomain(), getContent(), getYStructuralFeature(),
				GraphicalEditor.getShiftedLogicalY(totalTransform.getTy(), getContainerY())));
		CommandsManager.getEditingDomain().getCommandStack().execute(cc);
	}

	@Override
	protected void doRefreshVisual(V visual) {
		if (getContent() != null) {
			setVisualTransform(getContentTransform());
		}
		super.doRefreshVisual(visual);
	}

	@Override
	public int getLabelHorizontalOffset() {
		return 0;
	}

	@Override
	public int getLabelVerticalOffset() {
		return 12;
	}
}
