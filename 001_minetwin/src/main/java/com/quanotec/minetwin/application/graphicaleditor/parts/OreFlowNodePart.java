/*
 * Base for image parts of ore-flow nodes inside a scenario that show their links to outbound and
 * inbound ore-flow nodes. Two EMF detail lists follow the current content's outbound and inbound
 * nodes. The constructor passes each list to registerDependency, and a selection change passes
 * every listed node to changeDependenceVisibility together with the selected flag. Outbound links
 * use red and inbound links use green.
 */
package com.quanotec.minetwin.application.graphicaleditor.parts;

import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.LocatableObject;
import com.quanotec.minetwin.datamodel.OreFlowNode;
import com.quanotec.minetwin.datamodel.Scenario;

import javafx.scene.paint.Color;

import org.eclipse.core.databinding.observable.list.IObservableList;
import org.eclipse.emf.databinding.EMFProperties;

public abstract class OreFlowNodePart<O extends LocatableObject> extends AbstractLocatableImagePart<O, Scenario>
		implements IDependencyPropertyOwner {

	/**
	 * Both colours are fully opaque, and each one is reused for every register and visibility call
	 * on its side.
	 */
	private Color outboundNodesDependenceColor = new Color(1, 0, 0, 1);
	private Color inboundNodesDependenceColor = new Color(0, 1, 0, 1);

	private IObservableList<OreFlowNode> outboundNodesObservable = EMFProperties
			.list(DatamodelPackage.Literals.ORE_FLOW_NODE__OUTBOUND_ORE_FLOW_NODES).observeDetail(contentObservable);

	private IObservableList<OreFlowNode> inboundNodesObservable = EMFProperties
			.list(DatamodelPackage.Literals.ORE_FLOW_NODE__INBOUND_ORE_FLOW_NODES).observeDetail(contentObservable);

	public OreFlowNodePart() {
		registerDependency(outboundNodesObservable, viewer, getContent(), this.selected, outboundNodesDependenceColor);
		registerDependency(inboundNodesObservable, viewer, getContent(), this.selected, inboundNodesDependenceColor);
	}

	@Override
	public void onPartSelectionChange(boolean selected) {
		// Updates the superclass first, then shows or hides each currently listed neighbour to
		// match selected.
		super.onPartSelectionChange(selected);

		outboundNodesObservable.forEach(l -> changeDependenceVisibility(l, viewer, getContent(), selected, outboundNodesDependenceColor));
		inboundNodesObservable.forEach(l -> changeDependenceVisibility(l, viewer, getContent(), selected, inboundNodesDependenceColor));
	}
	
	@Override
    public void dispose() {
		// The lists are disposed before the superclass so that they stop following the content.
		outboundNodesObservable.dispose();
		inboundNodesObservable.dispose();
    	super.dispose();
    }	

}
