/*
 * Models a blast period as an identified EMF object. It is contained in a scenario, references
 * mine areas, owns an optional time series and has a duration that defaults to 60.0. The feature
 * IDs are 1 for the scenario, 2 for the mine areas, 3 for the time series and 4 for the duration.
 * The scenario link is a two-sided containment paired with the scenario's feature 27. The time
 * series is owned without a back-reference feature, so setTimeSeries makes this period the series'
 * container through EOPPOSITE_FEATURE_BASE offsets. Each basicSet method updates one side and
 * returns a notification chain, which the public setters dispatch.
 */
package com.quanotec.minetwin.datamodel.impl;

import com.quanotec.minetwin.datamodel.BlastPeriod;
import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.MineArea;
import com.quanotec.minetwin.datamodel.Scenario;
import com.quanotec.timeseriesdatamodel.TimeSeries;

import java.util.Collection;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.util.EObjectResolvingEList;
import org.eclipse.emf.ecore.util.EcoreUtil;

/**
 * An implementation of the model object '<em><b>BlastPeriod</b></em>'.
 */
public class BlastPeriodImpl extends IdentifiedObjectImpl implements BlastPeriod {

	/**
	 * The mine areas are only referenced. This object does not own them, and clearing the list
	 * does not remove them from their own containers.
	 */
	protected EList<MineArea> mineAreas;

	protected TimeSeries timeSeries;

	/**
	 * A new period and one whose duration is unset both hold 60.0, and only a value other than
	 * 60.0 counts as set.
	 */
	protected static final double DURATION_EDEFAULT = 60.0;

	protected double duration = DURATION_EDEFAULT;

	protected BlastPeriodImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return DatamodelPackage.Literals.BLAST_PERIOD;
	}

	public Scenario getScenario() {
		// Returns null when the period is contained under some other feature, even though it still
		// has a container.
		if (eContainerFeatureID() != 1) return null;
		return (Scenario)eInternalContainer();
	}

	public NotificationChain basicSetScenario(Scenario newScenario, NotificationChain msgs) {
		msgs = eBasicSetContainer((InternalEObject)newScenario, 1, msgs);
		return msgs;
	}

	public void setScenario(Scenario newScenario) {
		// The full path runs when the scenario changes, or when the same object holds this period
		// under another feature. Otherwise only a touch notification is sent.
		if (newScenario != eInternalContainer() || (eContainerFeatureID() != 1 && newScenario != null)) {
			if (EcoreUtil.isAncestor(this, newScenario))
				throw new IllegalArgumentException("Recursive containment not allowed for " + toString());
			NotificationChain msgs = null;
			if (eInternalContainer() != null)
				msgs = eBasicRemoveFromContainer(msgs);
			if (newScenario != null)
				msgs = ((InternalEObject)newScenario).eInverseAdd(this, 27, Scenario.class, msgs);
			msgs = basicSetScenario(newScenario, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 1, newScenario, newScenario));
	}

	public EList<MineArea> getMineAreas() {
		if (mineAreas == null) {
			// The list is created on first access and is bound to feature 2, so its changes are
			// reported under that ID. It resolves proxies when elements are read.
			mineAreas = new EObjectResolvingEList<MineArea>(MineArea.class, this, 2);
		}
		return mineAreas;
	}

	public TimeSeries getTimeSeries() {
		return timeSeries;
	}

	/**
	 * Sets only the field and queues the notice. It does not touch the series' container link, so
	 * callers must already have updated that side.
	 */
	public NotificationChain basicSetTimeSeries(TimeSeries newTimeSeries, NotificationChain msgs) {
		TimeSeries oldTimeSeries = timeSeries;
		timeSeries = newTimeSeries;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 3, oldTimeSeries, newTimeSeries);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	public void setTimeSeries(TimeSeries newTimeSeries) {
		// Setting the same series again skips the containment work and sends only a touch
		// notification.
		if (newTimeSeries != timeSeries) {
			NotificationChain msgs = null;
			if (timeSeries != null)
				msgs = ((InternalEObject)timeSeries).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 3, null, msgs);
			if (newTimeSeries != null)
				msgs = ((InternalEObject)newTimeSeries).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - 3, null, msgs);
			msgs = basicSetTimeSeries(newTimeSeries, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 3, newTimeSeries, newTimeSeries));
	}

	public double getDuration() {
		return duration;
	}

	public void setDuration(double newDuration) {
		double oldDuration = duration;
		duration = newDuration;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 4, oldDuration, duration));
	}

	@SuppressWarnings("unchecked")
	@Override
	public NotificationChain eInverseAdd(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 1:
				if (eInternalContainer() != null)
					msgs = eBasicRemoveFromContainer(msgs);
				// Reached when the scenario adds this period from its side: the period leaves any
				// previous container, then records the scenario without calling back.
				return basicSetScenario((Scenario)otherEnd, msgs);
		}
		return super.eInverseAdd(otherEnd, featureID, msgs);
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 1:
				return basicSetScenario(null, msgs);
			case 3:
				// Reached when the series leaves this period, for example by moving into another
				// container. The field is cleared without calling back into the series.
				return basicSetTimeSeries(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public NotificationChain eBasicRemoveFromContainerFeature(NotificationChain msgs) {
		switch (eContainerFeatureID()) {
			case 1:
				// Detaches by asking the scenario to drop this period from its feature 27.
				return eInternalContainer().eInverseRemove(this, 27, Scenario.class, msgs);
		}
		return super.eBasicRemoveFromContainerFeature(msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 1:
				return getScenario();
			case 2:
				return getMineAreas();
			case 3:
				return getTimeSeries();
			case 4:
				return getDuration();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 1:
				setScenario((Scenario)newValue);
				return;
			case 2:
				// Replaces the list contents in two steps. A null value passes clear and then
				// throws at addAll, leaving the list empty.
				getMineAreas().clear();
				getMineAreas().addAll((Collection<? extends MineArea>)newValue);
				return;
			case 3:
				setTimeSeries((TimeSeries)newValue);
				return;
			case 4:
				// A null duration throws NullPointerException on unboxing.
				setDuration((Double)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 1:
				setScenario((Scenario)null);
				return;
			case 2:
				getMineAreas().clear();
				return;
			case 3:
				setTimeSeries((TimeSeries)null);
				return;
			case 4:
				setDuration(DURATION_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 1:
				return getScenario() != null;
			case 2:
				// Reads the field directly, so checking the list never creates it. An empty list
				// counts as unset.
				return mineAreas != null && !mineAreas.isEmpty();
			case 3:
				return timeSeries != null;
			case 4:
				return duration != DURATION_EDEFAULT;
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		if (eIsProxy()) return super.toString();

		StringBuilder result = new StringBuilder(super.toString());
		// Only the duration is printed. The scenario, areas and series are left out.
		result.append(" (duration: ");
		result.append(duration);
		result.append(')');
		return result.toString();
	}

} // BlastPeriodImpl
