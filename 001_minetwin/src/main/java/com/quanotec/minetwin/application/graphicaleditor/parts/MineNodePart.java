/*
 * Binds a MineNode to its graphical node and highlights its ore-flow neighbours. Two detail
 * observables list the content's outbound and inbound ore flow nodes. The constructor registers
 * each list through IDependencyPropertyOwner with its colour, opaque red for outbound and opaque
 * green for inbound. onPartSelectionChange then switches the dependence display for every listed
 * node on or off. The remaining overrides name the Ecore features for coordinates, container and
 * identifier, and produce unique default names from a localised pattern.
 */
package com.quanotec.minetwin.application.graphicaleditor.parts;

import com.quanotec.graphicaleditor.parts.AbstractNodePart;
import com.quanotec.minetwin.application.utils.UniqNamesManager;
import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.IdentifiedObject;
import com.quanotec.minetwin.datamodel.MineNode;
import com.quanotec.minetwin.datamodel.OreFlowNode;
import com.quanotec.minetwin.datamodel.Scenario;
import com.quanotec.minetwin.localization.MineTwinMessages;

import javafx.scene.paint.Color;

import org.eclipse.core.databinding.observable.list.IObservableList;
import org.eclipse.emf.databinding.EMFProperties;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;

public class MineNodePart extends AbstractNodePart<MineNode, Scenario> implements IDependencyPropertyOwner{

	/**
	 * JavaFX colours given as red, green, blue and opacity in the range 0 to 1.
	 */
	private Color outboundNodesDependenceColor = new Color(1, 0, 0, 1);
	private Color inboundNodesDependenceColor = new Color(0, 1, 0, 1);
	private IObservableList<OreFlowNode> outboundNodesObservable = EMFProperties
			.list(DatamodelPackage.Literals.ORE_FLOW_NODE__OUTBOUND_ORE_FLOW_NODES).observeDetail(contentObservable);
	private IObservableList<OreFlowNode> inboundNodesObservable =
			EMFProperties.list(DatamodelPackage.Literals.ORE_FLOW_NODE__INBOUND_ORE_FLOW_NODES).observeDetail(contentObservable);

	/**
	 * Both lists are registered at construction with the viewer, content and selection values that
	 * exist at that moment.
	 */
	public MineNodePart() {
		registerDependency(outboundNodesObservable, viewer, getContent(), selected, outboundNodesDependenceColor);
		registerDependency(inboundNodesObservable, viewer, getContent(), selected, inboundNodesDependenceColor);
	}

	/**
	 * The selected parameter shadows the field of the same name. Each outbound and inbound node
	 * gets its dependence display switched using the new state and its list's colour.
	 */
	@Override
	public void onPartSelectionChange(boolean selected) {
		super.onPartSelectionChange(selected);
		outboundNodesObservable.forEach(l -> changeDependenceVisibility(l, viewer, getContent(), selected, outboundNodesDependenceColor));
		inboundNodesObservable.forEach(l -> changeDependenceVisibility(l, viewer, getContent(), selected, inboundNodesDependenceColor));
	}

	/**
	 * Both observables are released before super.dispose.
	 */
	@Override
	public void dispose() {
		outboundNodesObservable.dispose();
		inboundNodesObservable.dispose();
		super.dispose();
	}
	
	/**
	 * Always writes the identifier, whatever nameFeature is passed.
	 */
	@Override
	public void eSetName(EObject eObject, EStructuralFeature nameFeature, String name) {
		eObject.eSet(DatamodelPackage.Literals.IDENTIFIED_OBJECT__IDENTIFIER, name);
	}
	
	/**
	 * Casts the container to Scenario and the object to IdentifiedObject; other types throw
	 * ClassCastException.
	 */
	@Override
	public String getNewObjectName(EObject container, EObject eObject) {
		return UniqNamesManager.getInstance().generateUniqName(
				(Scenario) container, (IdentifiedObject)eObject, getNewObjectNamePattern());
	}
	
	public String getNewObjectNamePattern() {
		return MineTwinMessages.messages().OBJECT_MINE_NODE;
	}
	
	@Override
	public EStructuralFeature getXStructuralFeature() {
		return DatamodelPackage.Literals.LOCATABLE_OBJECT__X;
	}
	
	@Override
	public EStructuralFeature getYStructuralFeature() {
		return DatamodelPackage.Literals.LOCATABLE_OBJECT__Y;
	}
	
	@Override
	public EStructuralFeature getZStructuralFeature() {
		return DatamodelPackage.Literals.LOCATABLE_OBJECT__Z;
	}
	
	@Override
	public EStructuralFeature getContainerStructuralFeature() {
		return DatamodelPackage.Literals.MINE_NODE__SCENARIO;
	}
	
	@Override
	public EStructuralFeature getNameFeature() {
		return DatamodelPackage.Literals.IDENTIFIED_OBJECT__IDENTIFIER;
	}
}
