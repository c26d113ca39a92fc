/*
 * Stand-in for the graphical editor library (com.quanotec.graphicaleditor), which no registry serves.
 */
package com.quanotec.graphicaleditor.models;

import javafx.beans.property.IntegerProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.beans.property.SimpleObjectProperty;

import com.quanotec.graphicaleditor.parts.AbstractNodePart;

import java.util.function.Predicate;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.gef.mvc.fx.viewer.IViewer;

/**
 * What a click in the content viewer does now: edit (select, drag), create an object or an arc of
 * the palette's class, run a palette action, or measure a distance. Arc creation remembers the
 * source node picked first.
 */
public class ActionModel {

	public enum Type {
		EDITING, OBJECT_CREATION, ARC_CREATION, ACTION, DISTANCE_METER
	}

	private final ObjectProperty<Type> type = new SimpleObjectProperty<>(Type.EDITING);
	private final IntegerProperty changes = new SimpleIntegerProperty();
	private EClass creationEClass;
	private Object creationContext;
	private Object actionDescriptor;
	private AbstractNodePart<?, ?> selectedSourceNode;
	private Predicate<Object> transparentFilter;
	private Predicate<Object> visibleFilter;

	public ObjectProperty<Type> getTypeProperty() {
		return type;
	}

	public Type getType() {
		return type.get();
	}

	public EClass getCreationEClass() {
		return creationEClass;
	}

	public Object getCreationContext() {
		return creationContext;
	}

	public Object getActionDescriptor() {
		return actionDescriptor;
	}

	public AbstractNodePart<?, ?> getSelectedSourceNode() {
		return selectedSourceNode;
	}

	public void setSelectedSourceNode(AbstractNodePart<?, ?> selectedSourceNode) {
		this.selectedSourceNode = selectedSourceNode;
	}

	/** Back to editing; the viewer's palette shows no tool as chosen. */
	public void setTypeEditing(IViewer viewer) {
		set(Type.EDITING, null, null, null, null, null);
	}

	public void setTypeObjectCreation(EClass eClass, Object context) {
		set(Type.OBJECT_CREATION, eClass, context, null, null, null);
	}

	/**
	 * Object creation with filters: while it lasts, the viewer dims the objects the transparent
	 * filter accepts and hides those the visible filter refuses.
	 */
	public void setTypeObjectCreation(EClass eClass, Object context, IViewer viewer, Predicate<Object> transparentFilter,
			Predicate<Object> visibleFilter) {
		set(Type.OBJECT_CREATION, eClass, context, null, transparentFilter, visibleFilter);
	}

	public Predicate<Object> getTransparentFilter() {
		return transparentFilter;
	}

	public Predicate<Object> getVisibleFilter() {
		return visibleFilter;
	}

	public void setTypeArcCreation(EClass eClass, Object context) {
		set(Type.ARC_CREATION, eClass, context, null, null, null);
	}

	/** An action; the objects its filter refuses are dimmed while it lasts. */
	public void setTypeAction(Object actionDescriptor, Predicate<Object> filter) {
		set(Type.ACTION, null, null, actionDescriptor, filter == null ? null : filter.negate(), null);
	}

	public void setTypeDistanceMeter() {
		set(Type.DISTANCE_METER, null, null, null, null, null);
	}

	private void set(Type newType, EClass eClass, Object context, Object action, Predicate<Object> transparent,
			Predicate<Object> visible) {
		creationEClass = eClass;
		creationContext = context;
		actionDescriptor = action;
		selectedSourceNode = null;
		transparentFilter = transparent;
		visibleFilter = visible;
		type.set(newType);
		changes.set(changes.get() + 1);
	}

	/** Counts every change of mode, also to the same type with other settings. */
	public IntegerProperty getChangesProperty() {
		return changes;
	}
}
