/*
 * A mine node is an ore-flow node that also carries an x, y, z position and may be held inside a
 * Scenario. Each coordinate setter stores the value and, only when listeners are attached, sends a
 * SET notification. The notification carries the same feature ID that the reflective eGet, eSet,
 * eUnset and eIsSet switches use for IDs 3 to 6; other IDs are passed to OreFlowNodeImpl.
 * Containment in the scenario is kept two-sided: the node records its container under feature 6,
 * and the Scenario side is updated through its feature 18. The node's arc type is not stored but
 * worked out from the owning scenario's arcs.
 */
package com.quanotec.minetwin.datamodel.impl;

import com.quanotec.minetwin.datamodel.ArcType;
import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.LocatableObject;
import com.quanotec.minetwin.datamodel.MineArc;
import com.quanotec.minetwin.datamodel.MineNode;
import com.quanotec.minetwin.datamodel.Scenario;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.util.EcoreUtil;

/**
 * An implementation of the model object '<em><b>MineNode</b></em>'.
 */
public class MineNodeImpl extends OreFlowNodeImpl implements MineNode {

	/**
	 * These defaults are what eUnset restores and what eIsSet compares against, so a coordinate of
	 * exactly 0.0 reports as unset.
	 */
	protected static final double X_EDEFAULT = 0.0;

	protected double x = X_EDEFAULT;

	protected static final double Y_EDEFAULT = 0.0;

	protected double y = Y_EDEFAULT;

	protected static final double Z_EDEFAULT = 0.0;

	protected double z = Z_EDEFAULT;

	/**
	 * Protected, so only this package and subclasses can construct a node directly.
	 */
	protected MineNodeImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return DatamodelPackage.Literals.MINE_NODE;
	}

	public double getX() {
		return x;
	}

	/**
	 * Feature IDs 3, 4 and 5 for x, y and z must stay in step with the eGet, eSet and eIsSet
	 * switches; lower IDs belong to superclass features.
	 */
	public void setX(double newX) {
		double oldX = x;
		x = newX;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 3, oldX, x));
	}

	public double getY() {
		return y;
	}

	public void setY(double newY) {
		double oldY = y;
		y = newY;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 4, oldY, y));
	}

	public double getZ() {
		return z;
	}

	public void setZ(double newZ) {
		double oldZ = z;
		z = newZ;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 5, oldZ, z));
	}

	public Scenario getScenario() {
		// The container is read as a Scenario only when the node sits in it under feature 6; a
		// node held under any other container feature gets null instead of a cast.
		if (eContainerFeatureID() != 6) return null;
		return (Scenario)eInternalContainer();
	}

	public NotificationChain basicSetScenario(Scenario newScenario, NotificationChain msgs) {
		// eBasicSetContainer changes the container and the container feature ID together and adds
		// its notification to msgs rather than sending it, so the caller dispatches once.
		msgs = eBasicSetContainer((InternalEObject)newScenario, 6, msgs);
		return msgs;
	}

	public void setScenario(Scenario newScenario) {
		// Work is needed when the scenario object changes, or when it is the same object but the
		// node is held under a different feature; setting the current scenario again only sends a
		// SET whose old and new values are equal.
		if (newScenario != eInternalContainer() || (eContainerFeatureID() != 6 && newScenario != null)) {
			// Refuses a scenario that is itself inside this node, since that would make a
			// containment cycle.
			if (EcoreUtil.isAncestor(this, newScenario))
				throw new IllegalArgumentException("Recursive containment not allowed for " + toString());
			NotificationChain msgs = null;
			// Leaving the old container first means the node is never listed in two containers at
			// once.
			if (eInternalContainer() != null)
				msgs = eBasicRemoveFromContainer(msgs);
			if (newScenario != null)
				msgs = ((InternalEObject)newScenario).eInverseAdd(this, 18, Scenario.class, msgs);
			msgs = basicSetScenario(newScenario, msgs);
			// Notifications from the removal, the add and the container change go out together,
			// after both ends agree.
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 6, newScenario, newScenario));
	}

	/**
	 * The type of the first arc of the scenario, in scenario order, that starts or ends at this
	 * node; null for a node that no arc touches or that is in no scenario.
	 */
	public ArcType getMineNodeType() {
		Scenario scenario = getScenario();
		if (scenario == null) return null;
		// Arcs are scanned in list order and the first match wins; with arcs [A to B of type T1,
		// this to C of type T2, D to this of type T3] the loop returns T2 and never reaches T3.
		for (MineArc mineArc : scenario.getMineArcs()) {
			// Matching is by identity, so a different object that merely equals this node does not
			// count.
			if (mineArc.getSourceNode() == this || mineArc.getDestNode() == this)
				return mineArc.getType();
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	@Override
	public NotificationChain eInverseAdd(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			// Reached when the scenario adds this node from its side; any previous container gives
			// the node up first.
			case 6:
				if (eInternalContainer() != null)
					msgs = eBasicRemoveFromContainer(msgs);
				return basicSetScenario((Scenario)otherEnd, msgs);
		}
		return super.eInverseAdd(otherEnd, featureID, msgs);
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 6:
				// Only this side is cleared here, because the scenario is already removing the
				// node from its own list.
				return basicSetScenario(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public NotificationChain eBasicRemoveFromContainerFeature(NotificationChain msgs) {
		switch (eContainerFeatureID()) {
			case 6:
				// Leaving a scenario asks it to drop the node from its feature 18; other container
				// features are handled by the superclass.
				return eInternalContainer().eInverseRemove(this, 18, Scenario.class, msgs);
		}
		return super.eBasicRemoveFromContainerFeature(msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 3:
				return getX();
			case 4:
				return getY();
			case 5:
				return getZ();
			case 6:
				return getScenario();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 3:
				// These casts unbox, so a null value for x, y or z throws NullPointerException;
				// eUnset is the way back to 0.0.
				setX((Double)newValue);
				return;
			case 4:
				setY((Double)newValue);
				return;
			case 5:
				setZ((Double)newValue);
				return;
			case 6:
				setScenario((Scenario)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 3:
				setX(X_EDEFAULT);
				return;
			case 4:
				setY(Y_EDEFAULT);
				return;
			case 5:
				setZ(Z_EDEFAULT);
				return;
			case 6:
				setScenario((Scenario)null);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 3:
				return x != X_EDEFAULT;
			case 4:
				return y != Y_EDEFAULT;
			case 5:
				return z != Z_EDEFAULT;
			case 6:
				return getScenario() != null;
		}
		return super.eIsSet(featureID);
	}

	@Override
	public int eBaseStructuralFeatureID(int derivedFeatureID, Class<?> baseClass) {
		// LocatableObject is mixed in as an interface, so its features 0 to 2 sit at 3 to 5 in
		// this class; for example, y maps from 4 to 1, and any other ID gives -1.
		if (baseClass == LocatableObject.class) {
			switch (derivedFeatureID) {
				case 3: return 0;
				case 4: return 1;
				case 5: return 2;
				default: return -1;
			}
		}
		return super.eBaseStructuralFeatureID(derivedFeatureID, baseClass);
	}

	@Override
	public int eDerivedStructuralFeatureID(int baseFeatureID, Class<?> baseClass) {
		// Inverse of the mapping above: LocatableObject feature 2, z, becomes 5 here.
		if (baseClass == LocatableObject.class) {
			switch (baseFeatureID) {
				case 0: return 3;
				case 1: return 4;
				case 2: return 5;
				default: return -1;
			}
		}
		return super.eDerivedStructuralFeatureID(baseFeatureID, baseClass);
	}

	@Override
	public String toString() {
		// A proxy has no loaded attribute values, so only the superclass text is returned.
		if (eIsProxy()) return super.toString();

		StringBuilder result = new StringBuilder(super.toString());
		// A node at (1.0, 2.5, 0.0) gives the superclass text followed by " (x: 1.0, y: 2.5, z:
		// 0.0)".
		result.append(" (x: ");
		result.append(x);
		result.append(", y: ");
		result.append(y);
		result.append(", z: ");
		result.append(z);
		result.append(')');
		return result.toString();
	}

} // MineNodeImpl
