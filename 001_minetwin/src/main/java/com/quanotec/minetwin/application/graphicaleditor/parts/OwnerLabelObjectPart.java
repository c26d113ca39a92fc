/*
 * Base edit part for model objects that draw their own identifier as a child label, kept in a
 * one-element list of LabelModel content children. Field initializers observe the label's offset,
 * color, visibility, font size and identifier on whatever content is set, and the constructor
 * makes each change call refreshChildren. refreshChildren empties the children, re-registers the
 * part, and lets GEF rebuild children from doGetContentChildren, which lazily creates a fresh
 * LabelModel. Each visual refresh then forces every child label to redraw.
 */
package com.quanotec.minetwin.application.graphicaleditor.parts;

import com.quanotec.minetwin.application.graphicaleditor.utils.LabelModel;
import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.LabelObject;
import com.quanotec.minetwin.datamodel.Scenario;

import java.util.ArrayList;
import java.util.List;

import javafx.scene.Node;

import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.emf.databinding.EMFProperties;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.gef.mvc.fx.parts.IVisualPart;
import org.eclipse.gef.mvc.fx.viewer.IViewer;

public abstract class OwnerLabelObjectPart<O extends LabelObject> extends OreFlowNodePart<O> {

	/**
	 * Field initializers run before this body, so all six observables already exist when listeners
	 * are attached.
	 */
	protected OwnerLabelObjectPart() {
		xOffsetObservable.addValueChangeListener(listener -> refreshChildren());
		yOffsetObservable.addValueChangeListener(listener -> refreshChildren());
		colorObservable.addValueChangeListener(listener -> refreshChildren());
		visibleObservable.addValueChangeListener(listener -> refreshChildren());
		fontSizeObservable.addValueChangeListener(listener -> refreshChildren());
		identifierObservable.addValueChangeListener(listener -> refreshChildren());
	}
	
	@Override
	public void dispose() {
		// Each observable is disposed before super.dispose so no listener can call refreshChildren
		// on a disposed part.
		xOffsetObservable.dispose();
		yOffsetObservable.dispose();
		colorObservable.dispose();
		visibleObservable.dispose();
		fontSizeObservable.dispose();
		identifierObservable.dispose();
		super.dispose();
	}

	@Override
	public EStructuralFeature getNameFeature() {
		return DatamodelPackage.Literals.IDENTIFIED_OBJECT__IDENTIFIER;
	}

	/**
	 * Removing first empties labelModels, so the later refreshContentChildren sees an empty list
	 * and doGetContentChildren builds a new LabelModel with the current offset, color and name.
	 */
	public void refreshChildren() {
		removeAllChildren();
		if(getViewer() != null) {
			unregisterFromContentPartMap(getViewer());
		}
		
		// Runs even without a viewer, because the method below still refreshes content children
		// and anchorages in that case.
		registerAtContentPartMap(getViewer());
		refreshVisual();
	}

	@Override
	public void unregisterFromContentPartMap(IViewer viewer) {
		super.unregisterFromContentPartMap(viewer, getContent());
	}

	@Override
	public void registerAtContentPartMap(IViewer viewer) {
		if(getViewer() != null) {
			registerAtContentPartMap(getViewer(), getContent());
		}
		refreshContentChildren();
		refreshContentAnchorages();
	}
	
	/**
	 * The size is read once and index 0 is removed each time because the list shrinks; with two
	 * children, the first is removed and then the former second.
	 */
	public void removeAllChildren() {
		int size = getContentChildrenUnmodifiable().size();
		for(int i = 0; i<size; i++) {
			removeContentChild(getContentChildrenUnmodifiable().get(0));
		}
	}

	@Override
	protected void onDoRefreshVisual(O content, Scenario container) {
		super.onDoRefreshVisual(content, container);
		// Each child is flagged for refresh before refreshVisual is called, so label children
		// redraw whenever the owner redraws.
		getChildrenUnmodifiable().forEach(el -> {
			el.setRefreshVisual(true);
			el.refreshVisual();
		});
	}
	
	/**
	 * Holds at most the one LabelModel made by doGetContentChildren, plus any content children GEF
	 * adds through doAddContentChild.
	 */
	private List<LabelModel> labelModels = new ArrayList<>();
	private IObservableValue<?> xOffsetObservable = EMFProperties
			.value(DatamodelPackage.Literals.LABEL_OBJECT__OFFSET_X).observeDetail(contentObservable);
	private IObservableValue<?> yOffsetObservable = EMFProperties
			.value(DatamodelPackage.Literals.LABEL_OBJECT__OFFSET_Y).observeDetail(contentObservable);
	private IObservableValue<?> colorObservable = EMFProperties
			.value(DatamodelPackage.Literals.LABEL_OBJECT__COLOR).observeDetail(contentObservable);
	private IObservableValue<?> visibleObservable = EMFProperties
			.value(DatamodelPackage.Literals.LABEL_OBJECT__VISIBLE).observeDetail(contentObservable);
	private IObservableValue<?> fontSizeObservable = EMFProperties
			.value(DatamodelPackage.Literals.LABEL_OBJECT__FONT_SIZE).observeDetail(contentObservable);

	/**
	 * Observes whatever feature getNameFeature returns, which is the identifier here, so renames
	 * also rebuild the label.
	 */
	private IObservableValue<?> identifierObservable = EMFProperties
			.value(getNameFeature()).observeDetail(contentObservable);
	
	@Override
	protected List<?> doGetContentChildren() {
		// Only builds a label when none exists and content is set; with null content an empty list
		// is returned.
		if (labelModels.isEmpty()) {
			O area = getContent();
			if (area != null) {
				labelModels.add(new LabelModel(area, getNameFeature()));
			}
		}
		
		return labelModels;
	}
	
	@Override
	protected void doAddChildVisual(IVisualPart<? extends Node> child, int index) {
		// The index is ignored; the child visual is just added to the owner's visual.
		getVisual().addChild(child.getVisual());
	}

	@Override
	protected void doRemoveChildVisual(IVisualPart<? extends Node> child, int index) {
		getVisual().removeChild(child.getVisual());
	}

	@Override
	protected void doAddContentChild(Object contentChild, int index) {
		labelModels.add(index, (LabelModel) contentChild);
	}

	@Override
	protected void doRemoveContentChild(Object contentChild) {
		labelModels.remove(contentChild);
	}
	
	@Override
	public void reorderChild(IVisualPart<? extends Node> child, int index) {
		int oldIndex = getChildrenUnmodifiable().indexOf(child);
		// Same index does nothing; a child not yet present (index -1) is only added, otherwise it
		// is removed and reinserted at the target index.
		if (oldIndex != index) {
			if (oldIndex != -1) {
				removeChild(child);
			}
			addChild(child, index);
		}
	}
}
