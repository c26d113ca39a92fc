/*
 * Binds a MineArc model object to its graphical arc in the editor and keeps the drawing in step
 * with the model. Detail observables on contentObservable track the type, direction, zone colour,
 * segments, custom length, overtaking and speed-limit features of whichever arc is the current
 * content. Their listeners are attached in enableListeners and removed in disableListeners, and
 * they repaint either the stroke or the whole structure through repaintArcStructure, which
 * refreshes the arrow decorations, bendpoints and MineArcVisual labels. The remaining overrides
 * tell the generic base part which Ecore features hold endpoints, bendpoints, coordinates,
 * container and name. The colouring policy and mining front mass come from the viewer's parent
 * editor, with fallbacks when no viewer is set.
 */
package com.quanotec.minetwin.application.graphicaleditor.parts;

import com.quanotec.desktop.binding.ListContentsChangeManager;
import com.quanotec.graphicaleditor.models.ActionModel;
import com.quanotec.graphicaleditor.models.ActionModel.Type;
import com.quanotec.graphicaleditor.parts.AbstractArcPart;
import com.quanotec.graphicaleditor.visuals.ArcVisual;
import com.quanotec.minetwin.application.graphicaleditor.AbstractMineTwinGraphicalEditor;
import com.quanotec.minetwin.application.graphicaleditor.handlers.PolylineMineArcDrawingSupport;
import com.quanotec.minetwin.application.graphicaleditor.utils.MineArcColoringPolicy;
import com.quanotec.minetwin.application.graphicaleditor.visuals.MineArcVisual;
import com.quanotec.minetwin.application.utils.UniqNamesManager;
import com.quanotec.minetwin.datamodel.ArcType;
import com.quanotec.minetwin.datamodel.Bendpoint;
import com.quanotec.minetwin.datamodel.DatamodelFactory;
import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.IdentifiedObject;
import com.quanotec.minetwin.datamodel.MineArc;
import com.quanotec.minetwin.datamodel.MineNode;
import com.quanotec.minetwin.datamodel.MineSegment;
import com.quanotec.minetwin.datamodel.Scenario;
import com.quanotec.minetwin.localization.MineTwinMessages;

import java.awt.Color;
import java.util.HashSet;
import java.util.Set;

import org.eclipse.core.databinding.observable.list.IObservableList;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.core.databinding.observable.value.IValueChangeListener;
import org.eclipse.emf.databinding.EMFProperties;
import org.eclipse.emf.databinding.FeaturePath;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;

public class MineArcPart extends AbstractArcPart<MineArc, Scenario, MineNode, Bendpoint>{
	
	/**
	 * Each observable below is a detail of contentObservable, so it follows the feature on
	 * whatever MineArc is currently the content rather than on one fixed arc. dispose releases all
	 * of them.
	 */
	protected IObservableValue<ArcType> mineArcTypeObservable = EMFProperties.value(DatamodelPackage.Literals.MINE_ARC__TYPE)
			.observeDetail(contentObservable);
	protected IObservableValue<Boolean> mineArcBidirectionalObservable = EMFProperties
			.value(DatamodelPackage.Literals.MINE_ARC__BIDIRECTIONAL).observeDetail(contentObservable);
	/**
	 * The feature path goes through the zone to its colour, so this value changes both when the
	 * zone's colour is edited and when the arc is moved to another zone.
	 */
	protected IObservableValue<Color> mineArcZoneColorObservable = EMFProperties.value(FeaturePath.fromList(
			DatamodelPackage.Literals.MINE_ARC__ZONE, DatamodelPackage.Literals.ZONE__COLOR)).observeDetail(contentObservable);
	protected IObservableList<MineSegment> mineSegmentsObservable = EMFProperties
			.list(DatamodelPackage.Literals.MINE_ARC__MINE_SEGMENTS).observeDetail(contentObservable);
	protected IObservableValue<Boolean> mineArcSetCustomLengthObservable = EMFProperties
			.value(DatamodelPackage.Literals.MINE_ARC__SET_CUSTOM_LENGTH).observeDetail(contentObservable);
	protected IObservableValue<Double> mineArcCustomLengthObservable = EMFProperties
			.value(DatamodelPackage.Literals.MINE_ARC__CUSTOM_LENGTH).observeDetail(contentObservable);
	protected IObservableValue<Double> mineArcMovingOvertakingAllowedObservable = EMFProperties
			.value(DatamodelPackage.Literals.MINE_ARC__MOVING_OVERTAKING_ALLOWED).observeDetail(contentObservable);
	protected IObservableValue<Double> mineArcSpeedLimitObservable = EMFProperties
			.value(DatamodelPackage.Literals.MINE_ARC__SPEED_LIMIT).observeDetail(contentObservable);
	
	
	/**
	 * A zone colour change only alters the stroke, so it triggers a stroke repaint rather than a
	 * full structure repaint.
	 */
	protected IValueChangeListener<Object> zoneChangeListener = event -> {
		repaintStroke();
	};
	
	/**
	 * Attached only to the type observable. It pushes the content bendpoints to the visual before
	 * the structure repaint.
	 */
	protected IValueChangeListener<Object> valueChangeListener = event -> {
			setVisualBendPoints(getContentBendPoints());
			repaintArcStructure();
	};
	
	protected IValueChangeListener<Object> bidirectionalChangeListener = event -> {
		repaintArcStructure();
	};
	
	protected IValueChangeListener<Object> isCustomLengthChangeListener = event -> {
		repaintArcStructure();
	};
	
	protected IValueChangeListener<Object> customLengthChangeListener = event -> {
		repaintArcStructure();
	};
	
	protected IValueChangeListener<Object> movingOvertakingAllowedChangeListener = event -> {
		repaintArcStructure();
	};
	
	protected IValueChangeListener<Object> speedLimitChangeListener = event -> {
		repaintArcStructure();
	};
	
	/**
	 * Set by doCreateVisual and null before that, which is why every update method below checks it
	 * first.
	 */
	protected MineArcVisual arcVisual;
	
	
	/**
	 * Repaints on list membership changes and on changes to the MINING_FRONT feature of any
	 * contained segment. It is built during field initialisation, so it must stay declared after
	 * mineSegmentsObservable, which would otherwise still be null.
	 */
	protected ListContentsChangeManager<MineSegment> mineSegmentsChangeManager =
			new ListContentsChangeManager<MineSegment>(mineSegmentsObservable)
			.addStructuralFeature(DatamodelPackage.Literals.MINE_SEGMENT__MINING_FRONT)
			.addListContentsChangeListener(event -> repaintArcStructure())
			.addListContentStateChangeListener(event -> repaintArcStructure())
			.initialize();
	
	/**
	 * Must remove exactly the listeners that enableListeners adds. The segment manager is paused
	 * rather than torn down so that it can resume later.
	 */
	@Override
	protected void disableListeners() {
		super.disableListeners();
		mineArcTypeObservable.removeValueChangeListener(valueChangeListener);
		mineArcBidirectionalObservable.removeValueChangeListener(bidirectionalChangeListener);
		mineArcSetCustomLengthObservable.removeValueChangeListener(isCustomLengthChangeListener);
		mineArcCustomLengthObservable.removeValueChangeListener(customLengthChangeListener);
		mineArcZoneColorObservable.removeValueChangeListener(zoneChangeListener);
		mineArcMovingOvertakingAllowedObservable.removeValueChangeListener(movingOvertakingAllowedChangeListener);
		mineArcSpeedLimitObservable.removeValueChangeListener(speedLimitChangeListener);
		mineSegmentsChangeManager.setPaused(true);
	}
	
	/**
	 * The base listeners are enabled first, then each value listener is attached and the segment
	 * manager is unpaused.
	 */
	@Override
	protected void enableListeners() {
		super.enableListeners();
		mineArcTypeObservable.addValueChangeListener(valueChangeListener);
		mineArcBidirectionalObservable.addValueChangeListener(bidirectionalChangeListener);
		mineArcSetCustomLengthObservable.addValueChangeListener(isCustomLengthChangeListener);
		mineArcCustomLengthObservable.addValueChangeListener(customLengthChangeListener);
		mineArcZoneColorObservable.addValueChangeListener(zoneChangeListener);
		mineArcMovingOvertakingAllowedObservable.addValueChangeListener(movingOvertakingAllowedChangeListener);
		mineArcSpeedLimitObservable.addValueChangeListener(speedLimitChangeListener);
		mineSegmentsChangeManager.setPaused(false);
	}
	
	/**
	 * The segment manager is disposed before mineSegmentsObservable, which it watches, and
	 * super.dispose runs last, after all subclass observables are released.
	 */
	@Override
	public void dispose() {
		mineSegmentsChangeManager.dispose();
		mineArcTypeObservable.dispose();
		mineArcBidirectionalObservable.dispose();
		mineArcZoneColorObservable.dispose();
		mineSegmentsObservable.dispose();
		mineArcSetCustomLengthObservable.dispose();
		mineArcCustomLengthObservable.dispose();
		mineArcMovingOvertakingAllowedObservable.dispose();
		mineArcSpeedLimitObservable.dispose();
		super.dispose();
	}

	/**
	 * Returns a new set, so callers cannot change the arc's list through it. With no content the
	 * set is empty, and duplicates in the model list collapse to one entry.
	 */
	public Set<MineSegment> getMineSegments() {
		MineArc mineArc = getContent();
		if (mineArc != null) {
			return new HashSet<>(mineArc.getMineSegments());
		} else {
			return new HashSet<>();
		}
	}

	/**
	 * Delegates to the parent editor, which must be an AbstractMineTwinGraphicalEditor. Without a
	 * viewer it returns DEFAULT.
	 */
	public MineArcColoringPolicy getMineArcColoringPolicy() {
		if (viewer != null) {
			AbstractMineTwinGraphicalEditor editor = (AbstractMineTwinGraphicalEditor)viewer.getParentGraphicalEditor();
			return editor.getMineArcColoringPolicy();
		} else {
			return MineArcColoringPolicy.DEFAULT;
		}
	}

	/**
	 * While an arc is being drawn, whether as a plain arc or a polyline, existing arcs cannot be
	 * picked. During object creation an arc can be picked only when creating a MineSegment or any
	 * subtype of MINING_FRONT. Every other action allows selection.
	 */
	@Override
	public boolean isPartSelectable(ActionModel actionModel) {
		Type type = actionModel.getType();
		if (type == Type.ARC_CREATION || PolylineMineArcDrawingSupport.isPolylineArcCreation(actionModel)) {
			return false;
		} else if (type == Type.OBJECT_CREATION) {
			if (actionModel.getCreationEClass() == DatamodelPackage.Literals.MINE_SEGMENT
					|| DatamodelPackage.Literals.MINING_FRONT.isSuperTypeOf(actionModel.getCreationEClass())) {
				return true;
			} else {
				return false;
			}
		} else {
			return true;
		}
	}
	
	/**
	 * Keeps the concrete visual so the label update methods can reach it without casting.
	 */
	@Override
	protected ArcVisual doCreateVisual() {
		arcVisual = new MineArcVisual(this);
		return arcVisual;
	}
	
	/**
	 * Ignores nameFeature and always writes the identifier feature.
	 */
	@Override
	public void eSetName(EObject eObject, EStructuralFeature nameFeature, String name) {
		eObject.eSet(DatamodelPackage.Literals.IDENTIFIED_OBJECT__IDENTIFIER, name);
	}
	
	/**
	 * Assumes the container is a Scenario and the new object is an IdentifiedObject; any other
	 * type throws ClassCastException. The localised pattern seeds the unique name.
	 */
	@Override
	public String getNewObjectName(EObject container, EObject eObject) {
		return UniqNamesManager.getInstance().generateUniqName(
				(Scenario) container, (IdentifiedObject)eObject, getNewObjectNamePattern());
	}
	
	protected String getNewObjectNamePattern() {
		return MineTwinMessages.messages().OBJECT_MINE_ARC;
	}
	
	/**
	 * Decorations are updated first, then bendpoints, then the length and speed labels, so the
	 * labels are placed on the refreshed geometry.
	 */
	public void repaintArcStructure() {
		getVisual().setBeginDecorationVisible(isBeginDecorationVisible());
		getVisual().setEndDecorationVisible(isEndDecorationVisible());
		setVisualBendPoints(getContentBendPoints());
		updateCustomLengthVizual();
		updateSpeedLimitVizual();
	}
	
	public void updateCustomLengthVizual() {
		if (arcVisual != null) {
			arcVisual.updateCustomLengthVizual();
		}
	}
	
	public void updateSpeedLimitVizual() {
		if (arcVisual != null) {
			arcVisual.updateSpeedLimitVizual();
		}
	}
	
	public void updateMiningFrontMassVisual() {
		if (arcVisual != null) {
			arcVisual.updateLabelMiningFrontMass();
		}
	}
	
	@Override
	public void updateVisibility() {
		super.updateVisibility();
		if (arcVisual != null) {
			arcVisual.updateSelectionDecorationStrokeWidth();
		}
	}
	
	/**
	 * Applies the editor's extractor to the current arc. With no viewer it returns 0.
	 */
	public double getMiningFrontMass() {
		if (viewer != null) {
			AbstractMineTwinGraphicalEditor<?> editor = (AbstractMineTwinGraphicalEditor<?>)viewer.getParentGraphicalEditor();
			return editor.getMiningFrontMassExtractor().apply(getContent());
		} else {
			return 0;
		}
		
	}
	
	@Override
	public EStructuralFeature getArcBendpointsFeature() {
		return DatamodelPackage.Literals.MINE_ARC__BENDPOINTS;
	}
	
	@Override
	public EStructuralFeature getSourceNodeFeature() {
		return DatamodelPackage.Literals.MINE_ARC__SOURCE_NODE;
	}
	
	@Override
	public EStructuralFeature getDestNodeFeature() {
		return DatamodelPackage.Literals.MINE_ARC__DEST_NODE;
	}
	
	@Override
	public EStructuralFeature getNodeXFeature() {
		return DatamodelPackage.Literals.LOCATABLE_OBJECT__X;
	}

	@Override
	public EStructuralFeature getNodeYFeature() {
		return DatamodelPackage.Literals.LOCATABLE_OBJECT__Y;
	}
	
	@Override
	public EStructuralFeature getNodeZFeature() {
		return DatamodelPackage.Literals.LOCATABLE_OBJECT__Z;
	}
	
	@Override
	public EStructuralFeature getBendpointXFeature() {
		return DatamodelPackage.Literals.BENDPOINT__X;
	}
	
	@Override
	public EStructuralFeature getBendpointYFeature() {
		return DatamodelPackage.Literals.BENDPOINT__Y;
	}
	
	@Override
	public EStructuralFeature getBendpointZFeature() {
		return DatamodelPackage.Literals.BENDPOINT__Z;
	}
	
	@Override
	public Bendpoint createBendpoint() {
		return DatamodelFactory.eINSTANCE.createBendpoint();
	}
	
	/**
	 * The end arrow is shown when the arc is explicitly one-way, is a conveyor, is a one-way rail
	 * or rail-veyor, or has any segments. For example, a bidirectional conveyor still shows the
	 * arrow, while a bidirectional arc of another type with no segments does not. A null
	 * bidirectional value skips only the first test.
	 */
	@Override
	public boolean isEndDecorationVisible() {
		if ((mineArcBidirectionalObservable.getValue() != null && !mineArcBidirectionalObservable.getValue())
				|| contentObservable.getValue().getType() == ArcType.CONVEYOR
				|| (contentObservable.getValue().getType() == ArcType.RAIL
					&& !contentObservable.getValue().isBidirectional())
				|| (contentObservable.getValue().getType() == ArcType.RAIL_VEYOR
					&& !contentObservable.getValue().isBidirectional())
				|| !mineSegmentsObservable.isEmpty()){
			return true;
		}
		return false;
	}
	
	/**
	 * The start is never decorated, so direction is shown only by the end arrow.
	 */
	@Override
	public boolean isBeginDecorationVisible() {
		return false;
	}
	
	@Override
	public EStructuralFeature getContainerStructuralFeature() {
		return DatamodelPackage.Literals.MINE_ARC__SCENARIO;
	}
	
	@Override
	public EStructuralFeature getNameFeature() {
		return DatamodelPackage.Literals.IDENTIFIED_OBJECT__IDENTIFIER;
	}
}
