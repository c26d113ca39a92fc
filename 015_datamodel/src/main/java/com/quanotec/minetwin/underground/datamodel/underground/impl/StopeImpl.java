/*
 * Adds to a mining front a contained advancement type, begin and end offsets, and membership in an
 * UndergroundScenario. The advancement type is owned through a one-way containment with no
 * opposite feature on the child. setAdvancementType, basicSetAdvancementType and eInverseRemove
 * work together to move the child between owners and send the resulting notifications as one
 * batch. Scenario membership is the EMF container slot under feature 14, linked to the scenario's
 * feature 67. Reflective access maps feature IDs 14 to 17 onto these accessors and passes the rest
 * to MiningFrontImpl.
 */
package com.quanotec.minetwin.underground.datamodel.underground.impl;

import com.quanotec.minetwin.datamodel.AdvancementType;
import com.quanotec.minetwin.datamodel.impl.MiningFrontImpl;
import com.quanotec.minetwin.underground.datamodel.underground.Stope;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundPackage;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundScenario;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.util.EcoreUtil;

/**
 * An implementation of the model object '<em><b>Stope</b></em>'.
 */
public class StopeImpl extends MiningFrontImpl implements Stope {
	/**
	 * Owned child. Its container feature ID is EOPPOSITE_FEATURE_BASE - 15, which EMF maps back to
	 * feature 15 here when the child is moved elsewhere.
	 */
	protected AdvancementType advancementType;

	/**
	 * Offsets default to 0.0. Since == treats 0.0 and -0.0 as equal, either value reads as unset
	 * in eIsSet.
	 */
	protected static final double BEGIN_OFFSET_EDEFAULT = 0.0;

	protected double beginOffset = BEGIN_OFFSET_EDEFAULT;

	protected static final double END_OFFSET_EDEFAULT = 0.0;

	protected double endOffset = END_OFFSET_EDEFAULT;

	protected StopeImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return UndergroundPackage.Literals.STOPE;
	}

	@Override
	public UndergroundScenario getScenario() {
		// Null unless this stope is contained under feature 14.
		if (eContainerFeatureID() != 14) return null;
		return (UndergroundScenario)eInternalContainer();
	}

	public NotificationChain basicSetScenario(UndergroundScenario newScenario, NotificationChain msgs) {
		msgs = eBasicSetContainer((InternalEObject)newScenario, 14, msgs);
		return msgs;
	}

	@Override
	public void setScenario(UndergroundScenario newScenario) {
		// When the container and feature are unchanged, only a touch notification is sent.
		// Otherwise the stope is detached and reattached.
		if (newScenario != eInternalContainer() || (eContainerFeatureID() != 14 && newScenario != null)) {
			if (EcoreUtil.isAncestor(this, newScenario))
				throw new IllegalArgumentException("Recursive containment not allowed for " + toString());
			NotificationChain msgs = null;
			if (eInternalContainer() != null)
				msgs = eBasicRemoveFromContainer(msgs);
			// The scenario adds this under its feature 67 without calling back, so
			// basicSetScenario still has to set the container slot.
			if (newScenario != null)
				msgs = ((InternalEObject)newScenario).eInverseAdd(this, 67, UndergroundScenario.class, msgs);
			msgs = basicSetScenario(newScenario, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 14, newScenario, newScenario));
	}

	@Override
	public AdvancementType getAdvancementType() {
		// Returns the field directly, with no proxy resolution for this contained value.
		return advancementType;
	}

	/**
	 * Stores the child and adds a SET notification to msgs, or starts a new chain when msgs is
	 * null. It does not change the child's container, so only callers that handle that side should
	 * use it.
	 */
	public NotificationChain basicSetAdvancementType(AdvancementType newAdvancementType, NotificationChain msgs) {
		AdvancementType oldAdvancementType = advancementType;
		advancementType = newAdvancementType;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 15, oldAdvancementType, newAdvancementType);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	@Override
	public void setAdvancementType(AdvancementType newAdvancementType) {
		// Passing the same object again changes no containment and sends only a touch
		// notification.
		if (newAdvancementType != advancementType) {
			NotificationChain msgs = null;
			// Tells the old child to clear its container, using the negative ID that marks a
			// containment with no declared opposite.
			if (advancementType != null)
				msgs = ((InternalEObject)advancementType).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 15, null, msgs);
			// The new child leaves any previous container, including another stope, and records
			// this stope as its container.
			if (newAdvancementType != null)
				msgs = ((InternalEObject)newAdvancementType).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - 15, null, msgs);
			// The field is updated last. dispatch then sends the old child's, the new child's and
			// this stope's notifications together.
			msgs = basicSetAdvancementType(newAdvancementType, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 15, newAdvancementType, newAdvancementType));
	}

	@Override
	public double getBeginOffset() {
		return beginOffset;
	}

	@Override
	public void setBeginOffset(double newBeginOffset) {
		double oldBeginOffset = beginOffset;
		beginOffset = newBeginOffset;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 16, oldBeginOffset, beginOffset));
	}

	@Override
	public double getEndOffset() {
		return endOffset;
	}

	@Override
	public void setEndOffset(double newEndOffset) {
		double oldEndOffset = endOffset;
		endOffset = newEndOffset;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 17, oldEndOffset, endOffset));
	}

	@Override
	public NotificationChain eInverseAdd(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 14:
				if (eInternalContainer() != null)
					msgs = eBasicRemoveFromContainer(msgs);
				// Reached when the scenario adds this from its side: leave any old container
				// first, then record the new one.
				return basicSetScenario((UndergroundScenario)otherEnd, msgs);
		}
		return super.eInverseAdd(otherEnd, featureID, msgs);
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 14:
				return basicSetScenario(null, msgs);
			// Reached when the child is moved to another container. It clears the field without
			// calling the child again.
			case 15:
				return basicSetAdvancementType(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public NotificationChain eBasicRemoveFromContainerFeature(NotificationChain msgs) {
		switch (eContainerFeatureID()) {
			case 14:
				// Asks the scenario to remove this from its feature 67 before the container slot
				// is cleared.
				return eInternalContainer().eInverseRemove(this, 67, UndergroundScenario.class, msgs);
		}
		return super.eBasicRemoveFromContainerFeature(msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 14:
				return getScenario();
			case 15:
				return getAdvancementType();
			case 16:
				return getBeginOffset();
			case 17:
				return getEndOffset();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 14:
				setScenario((UndergroundScenario)newValue);
				return;
			case 15:
				setAdvancementType((AdvancementType)newValue);
				return;
			case 16:
				// newValue must be a non-null Double, because unboxing null throws
				// NullPointerException.
				setBeginOffset((Double)newValue);
				return;
			case 17:
				setEndOffset((Double)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 14:
				setScenario((UndergroundScenario)null);
				return;
			case 15:
				// Unsetting detaches the current child, whose container becomes null.
				setAdvancementType((AdvancementType)null);
				return;
			case 16:
				setBeginOffset(BEGIN_OFFSET_EDEFAULT);
				return;
			case 17:
				setEndOffset(END_OFFSET_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 14:
				return getScenario() != null;
			case 15:
				return advancementType != null;
			case 16:
				return beginOffset != BEGIN_OFFSET_EDEFAULT;
			case 17:
				return endOffset != END_OFFSET_EDEFAULT;
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		// A proxy prints only the superclass form and skips its own feature values.
		if (eIsProxy()) return super.toString();

		StringBuilder result = new StringBuilder(super.toString());
		result.append(" (beginOffset: ");
		result.append(beginOffset);
		result.append(", endOffset: ");
		result.append(endOffset);
		result.append(')');
		return result.toString();
	}

} //StopeImpl
