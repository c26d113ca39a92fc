/*
 * Stand-in for the graphical editor library (com.quanotec.graphicaleditor), which no registry serves.
 */
package com.quanotec.graphicaleditor.parts;

import com.google.common.collect.HashMultimap;
import com.google.common.collect.SetMultimap;
import com.quanotec.graphicaleditor.models.ActionModel;
import com.quanotec.graphicaleditor.utils.Utils;
import com.quanotec.graphicaleditor.views.InfiniteCanvasViewer;

import java.util.ArrayList;
import java.util.List;

import javafx.geometry.Bounds;
import javafx.scene.Node;
import javafx.scene.paint.Color;
import javafx.scene.transform.Affine;

import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.core.databinding.observable.value.WritableValue;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.impl.AdapterImpl;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.gef.geometry.planar.Dimension;
import org.eclipse.gef.mvc.fx.parts.AbstractContentPart;
import org.eclipse.gef.mvc.fx.parts.ITransformableContentPart;
import org.eclipse.gef.mvc.fx.viewer.IViewer;

/**
 * Part of a model object O held by a container C. The content is kept in an observable value, so
 * detail observables follow it; any change of the object repaints the visual (and the parts
 * anchored to it). Selection, highlight, opacity and visibility are shown on the visual.
 */
public abstract class AbstractPart<V extends Node, O extends EObject, C extends EObject> extends AbstractContentPart<V>
		implements ITransformableContentPart<V> {

	protected IObservableValue<O> contentObservable = new WritableValue<>();
	protected IObservableValue<C> containerObservable = new WritableValue<>();
	protected InfiniteCanvasViewer viewer;
	protected boolean selected;
	private boolean highlighted;
	private Color highlightColor;
	private boolean transparent;

	private final AdapterImpl modelListener = new AdapterImpl() {
		@Override
		public void notifyChanged(Notification msg) {
			if (!msg.isTouch() && msg.getFeature() == getContainerStructuralFeature()) {
				containerObservable.setValue(getContainer());
			}
			if (!msg.isTouch() && getViewer() != null) {
				refreshVisual();
				refreshContentAnchorages();
				for (var anchored : new ArrayList<>(getAnchoredsUnmodifiable())) {
					anchored.refreshVisual();
				}
				if (getViewer() instanceof InfiniteCanvasViewer icv) {
					icv.redraw();
				}
			}
		}
	};

	@SuppressWarnings("unchecked")
	@Override
	public O getContent() {
		return (O) super.getContent();
	}

	@SuppressWarnings("unchecked")
	@Override
	public void setContent(Object model) {
		if (getContent() != null) {
			getContent().eAdapters().remove(modelListener);
		}
		super.setContent(model);
		contentObservable.setValue((O) model);
		containerObservable.setValue(getContainer());
		onSetContentInternal(model);
		if (model != null) {
			((O) model).eAdapters().add(modelListener);
		}
	}

	protected void onSetContentInternal(Object model) {
	}

	/** The container: the value of the container feature, else the content's eContainer. */
	@SuppressWarnings("unchecked")
	public C getContainer() {
		O content = getContent();
		if (content == null) {
			return null;
		}
		EStructuralFeature f = getContainerStructuralFeature();
		Object c = f != null && content.eClass().getEAllStructuralFeatures().contains(f) ? content.eGet(f) : null;
		return (C) (c instanceof EObject ? c : content.eContainer());
	}

	public double getContainerX() {
		return containerCoordinate("x");
	}

	public double getContainerY() {
		return containerCoordinate("y");
	}

	private double containerCoordinate(String name) {
		C container = getContainer();
		EStructuralFeature f = container == null ? null : container.eClass().getEStructuralFeature(name);
		return f != null && container.eGet(f) instanceof Number n ? n.doubleValue() : 0;
	}

	@Override
	protected void doRefreshVisual(V visual) {
		O content = getContent();
		if (content != null) {
			onDoRefreshVisual(content, getContainer());
		}
	}

	protected void onDoRefreshVisual(O content, C container) {
	}

	@Override
	protected List<? extends Object> doGetContentChildren() {
		return List.of();
	}

	@Override
	protected SetMultimap<? extends Object, String> doGetContentAnchorages() {
		return HashMultimap.create();
	}

	@Override
	public Affine getContentTransform() {
		return new Affine();
	}

	@Override
	public void setContentTransform(Affine totalTransform) {
	}

	public Dimension getContentSize() {
		Bounds b = getVisual().getLayoutBounds();
		return new Dimension(b.getWidth(), b.getHeight());
	}

	public void setContentSize(Dimension totalSize) {
	}

	public abstract EStructuralFeature getContainerStructuralFeature();

	/** Model X of an editor (logical) X; the model has the editor's units. */
	public double convertXToModel(double x) {
		return x;
	}

	public double convertYToModel(double y) {
		return y;
	}

	/** Visual X of a map X (the inverse of convertXToModel). */
	public double convertXToTarget(double x) {
		return x;
	}

	public double convertYToTarget(double y) {
		return y;
	}

	public EStructuralFeature getNameFeature() {
		return null;
	}

	public String getName() {
		EStructuralFeature f = getNameFeature();
		Object name = getContent() == null || f == null ? null : getContent().eGet(f);
		return name == null ? "" : name.toString();
	}

	public void eSetName(EObject eObject, EStructuralFeature nameFeature, String name) {
		eObject.eSet(nameFeature, name);
	}

	/** The name a new object of this part's kind gets in the container. */
	public String getNewObjectName(EObject container, EObject eObject) {
		return eObject.eClass().getName();
	}

	/** Whether a click selects this part while the action model is in its present state. */
	public boolean isPartSelectable(ActionModel actionModel) {
		return true;
	}

	@Override
	public boolean isSelectable() {
		IViewer v = getViewer();
		ActionModel model = v == null ? null : v.getAdapter(ActionModel.class);
		return model == null || isPartSelectable(model);
	}

	/** Selection is shown in the selection colour, unless the part is highlighted. */
	public void onPartSelectionChange(boolean selected) {
		this.selected = selected;
		if (selected) {
			onHighlight(Utils.selectionColor);
		} else if (highlighted) {
			onHighlight(highlightColor);
		} else {
			onUnhighlight();
		}
	}

	public boolean isPartSelected() {
		return selected;
	}

	public void highlight(Color color) {
		highlighted = true;
		highlightColor = color;
		onHighlight(color);
	}

	public void unhighlight() {
		highlighted = false;
		highlightColor = null;
		if (selected) {
			onHighlight(Utils.selectionColor);
		} else {
			onUnhighlight();
		}
	}

	public void onHighlight(Color color) {
	}

	public void onUnhighlight() {
	}

	public boolean isHighlighted() {
		return highlighted;
	}

	public Color getHighlightColor() {
		return highlightColor;
	}

	public boolean isTransparent() {
		return transparent;
	}

	public void setTransparent(boolean transparent) {
		this.transparent = transparent;
		updateOpacity(transparent);
	}

	public void updateOpacity(boolean transparent) {
		getVisual().setOpacity(transparent ? Utils.transparentOpacity : 1);
	}

	/** Applies the viewer's visibility filter to the visual. */
	public void updateVisibility() {
		IViewer v = getViewer();
		getVisual().setVisible(!(v instanceof InfiniteCanvasViewer icv) || icv.isVisible(getContent()));
	}

	@Override
	public void registerAtContentPartMap(IViewer viewer, Object content) {
		this.viewer = viewer instanceof InfiniteCanvasViewer icv ? icv : null;
		super.registerAtContentPartMap(viewer, content);
		if (this.viewer != null) {
			this.viewer.showMode(this);
		}
	}

	@Override
	public void dispose() {
		if (getContent() != null) {
			getContent().eAdapters().remove(modelListener);
		}
		contentObservable.dispose();
		containerObservable.dispose();
		super.dispose();
	}
}
