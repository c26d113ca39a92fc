/*
 * Base for nodes of an ore-flow graph, holding two lists of neighbouring nodes: inbound under
 * feature 1 and outbound under feature 2. The two lists are each other's inverse, so adding node B
 * to A's outbound list also puts A in B's inbound list, and removal works the same way.
 * eInverseAdd and eInverseRemove are the entry points the other node uses to change this side.
 * Each list is created on first access and resolves proxies when read.
 */
package com.quanotec.minetwin.datamodel.impl;

import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.OreFlowNode;

import java.util.Collection;

import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.util.EObjectWithInverseResolvingEList;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * An implementation of the model object '<em><b>OreFlowNode</b></em>'.
 */
public abstract class OreFlowNodeImpl extends IdentifiedObjectImpl implements OreFlowNode {

	protected EList<OreFlowNode> inboundOreFlowNodes;

	protected EList<OreFlowNode> outboundOreFlowNodes;

	protected OreFlowNodeImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return DatamodelPackage.Literals.ORE_FLOW_NODE;
	}

	public EList<OreFlowNode> getInboundOreFlowNodes() {
		if (inboundOreFlowNodes == null) {
			// ManyInverse pairs feature 1 here with feature 2 on the other node, and both ends may
			// hold many nodes.
			inboundOreFlowNodes = new EObjectWithInverseResolvingEList.ManyInverse<OreFlowNode>(OreFlowNode.class, this, 1, 2);
		}
		return inboundOreFlowNodes;
	}

	public EList<OreFlowNode> getOutboundOreFlowNodes() {
		if (outboundOreFlowNodes == null) {
			// Mirror of the inbound list: feature 2 here is paired with feature 1 on the other
			// node.
			outboundOreFlowNodes = new EObjectWithInverseResolvingEList.ManyInverse<OreFlowNode>(OreFlowNode.class, this, 2, 1);
		}
		return outboundOreFlowNodes;
	}

	@SuppressWarnings("unchecked")
	@Override
	public NotificationChain eInverseAdd(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 1:
				// basicAdd changes only this list, so the update does not loop back into the other
				// node, which is already changing its own side.
				return ((InternalEList<InternalEObject>)(InternalEList<?>)getInboundOreFlowNodes()).basicAdd(otherEnd, msgs);
			case 2:
				return ((InternalEList<InternalEObject>)(InternalEList<?>)getOutboundOreFlowNodes()).basicAdd(otherEnd, msgs);
		}
		return super.eInverseAdd(otherEnd, featureID, msgs);
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 1:
				// basicRemove likewise changes only this list while the other node updates its own
				// side.
				return ((InternalEList<?>)getInboundOreFlowNodes()).basicRemove(otherEnd, msgs);
			case 2:
				return ((InternalEList<?>)getOutboundOreFlowNodes()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 1:
				return getInboundOreFlowNodes();
			case 2:
				return getOutboundOreFlowNodes();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 1:
				// Clearing first removes this node from each old neighbour's opposite list;
				// setting A's outbound nodes from [B] to [C] drops A from B's inbound list and
				// then adds it to C's.
				getInboundOreFlowNodes().clear();
				getInboundOreFlowNodes().addAll((Collection<? extends OreFlowNode>)newValue);
				return;
			case 2:
				getOutboundOreFlowNodes().clear();
				getOutboundOreFlowNodes().addAll((Collection<? extends OreFlowNode>)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 1:
				getInboundOreFlowNodes().clear();
				return;
			case 2:
				getOutboundOreFlowNodes().clear();
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 1:
				// Reads the field directly, so asking whether the list is set never creates an
				// empty list.
				return inboundOreFlowNodes != null && !inboundOreFlowNodes.isEmpty();
			case 2:
				return outboundOreFlowNodes != null && !outboundOreFlowNodes.isEmpty();
		}
		return super.eIsSet(featureID);
	}

} // OreFlowNodeImpl
