/*
 * Models a conveyor as an identified EMF object held by a scenario. It has performance, speed,
 * output-bunker and reversibility attributes and seven lists. It owns its unavailability records,
 * maintenance runs and reversion records, but only references its off-schedule period sets,
 * maintenance sets, failure sets and mine arcs. The scenario link and two of the owned lists are
 * two-sided, so eInverseAdd and eInverseRemove route calls from the other end back into the right
 * list or the container slot by feature ID. The StoppagesOwner ID mapping lets code written
 * against that interface reach the maintenance and failure set lists through its own feature
 * numbers.
 */
package com.quanotec.minetwin.datamodel.impl;

import com.quanotec.minetwin.datamodel.Conveyor;
import com.quanotec.minetwin.datamodel.ConveyorReversionRecord;
import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.FailureSet;
import com.quanotec.minetwin.datamodel.MaintenanceRun;
import com.quanotec.minetwin.datamodel.MaintenanceSet;
import com.quanotec.minetwin.datamodel.MineArc;
import com.quanotec.minetwin.datamodel.OffschedulePeriodSet;
import com.quanotec.minetwin.datamodel.Scenario;
import com.quanotec.minetwin.datamodel.StoppagesOwner;
import com.quanotec.minetwin.datamodel.UnavailabilityRecord;

import java.util.Collection;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.EObjectContainmentWithInverseEList;
import org.eclipse.emf.ecore.util.EObjectResolvingEList;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * An implementation of the model object '<em><b>Conveyor</b></em>'.
 */
public class ConveyorImpl extends IdentifiedObjectImpl implements Conveyor {

	/**
	 * Feature 1, an owned list. Adding a record sets the record's inverse feature 0 to this
	 * conveyor, and removing a record clears that feature.
	 */
	protected EList<UnavailabilityRecord> unavailabilityRecords;

	/**
	 * Features 2, 3 and 4 are reference-only lists. Clearing them leaves the referenced sets in
	 * place wherever they are contained.
	 */
	protected EList<OffschedulePeriodSet> offschedulePeriodSets;

	protected EList<MaintenanceSet> maintenanceSets;

	protected EList<FailureSet> failureSets;

	/**
	 * A new conveyor and an unset one both hold 600.0. eIsSet compares exactly against this value.
	 */
	protected static final double PERFORMANCE_EDEFAULT = 600.0;

	protected double performance = PERFORMANCE_EDEFAULT;

	/**
	 * The default speed is 3.15. As with every double here, no range check is made, so zero,
	 * negative or NaN values are stored as given.
	 */
	protected static final double SPEED_EDEFAULT = 3.15;

	protected double speed = SPEED_EDEFAULT;

	/**
	 * Feature 7 references mine arcs without owning them.
	 */
	protected EList<MineArc> mineArcs;

	/**
	 * Feature 9 is owned without a back-reference. Each run gets this conveyor as its container
	 * but has no feature pointing back. That is why eInverseAdd has no case 9, while
	 * eInverseRemove does: it is called when a run moves to another container.
	 */
	protected EList<MaintenanceRun> maintenanceRuns;

	/**
	 * Defaults are 35.0 for the bunker capacity and 0.3 for the blockage threshold. The two are
	 * stored independently, with no check between them.
	 */
	protected static final double OUTPUT_BUNKER_CAPACITY_EDEFAULT = 35.0;

	protected double outputBunkerCapacity = OUTPUT_BUNKER_CAPACITY_EDEFAULT;

	protected static final double OUTPUT_BUNKER_BLOCKAGE_TRESHOLD_EDEFAULT = 0.3;

	protected double outputBunkerBlockageTreshold = OUTPUT_BUNKER_BLOCKAGE_TRESHOLD_EDEFAULT;

	/**
	 * Conveyors are not reversible by default, and eIsSet reports true only once this is set to
	 * true.
	 */
	protected static final boolean REVERSIBLE_EDEFAULT = false;

	protected boolean reversible = REVERSIBLE_EDEFAULT;

	/**
	 * Feature 13, an owned list whose records point back through their inverse feature 2.
	 */
	protected EList<ConveyorReversionRecord> reversionRecords;

	protected ConveyorImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return DatamodelPackage.Literals.CONVEYOR;
	}

	public EList<UnavailabilityRecord> getUnavailabilityRecords() {
		if (unavailabilityRecords == null) {
			// Created on first access. The two numbers are this list's feature ID 1 and the
			// inverse feature ID 0 on each record.
			unavailabilityRecords = new EObjectContainmentWithInverseEList<UnavailabilityRecord>(UnavailabilityRecord.class, this, 1, 0);
		}
		return unavailabilityRecords;
	}

	public EList<OffschedulePeriodSet> getOffschedulePeriodSets() {
		if (offschedulePeriodSets == null) {
			offschedulePeriodSets = new EObjectResolvingEList<OffschedulePeriodSet>(OffschedulePeriodSet.class, this, 2);
		}
		return offschedulePeriodSets;
	}

	public EList<MaintenanceSet> getMaintenanceSets() {
		if (maintenanceSets == null) {
			maintenanceSets = new EObjectResolvingEList<MaintenanceSet>(MaintenanceSet.class, this, 3);
		}
		return maintenanceSets;
	}

	public EList<FailureSet> getFailureSets() {
		if (failureSets == null) {
			failureSets = new EObjectResolvingEList<FailureSet>(FailureSet.class, this, 4);
		}
		return failureSets;
	}

	public double getPerformance() {
		return performance;
	}

	public void setPerformance(double newPerformance) {
		double oldPerformance = performance;
		performance = newPerformance;
		// The notification fires on every call while listeners exist, even when the value is
		// unchanged.
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 5, oldPerformance, performance));
	}

	public double getSpeed() {
		return speed;
	}

	public void setSpeed(double newSpeed) {
		double oldSpeed = speed;
		speed = newSpeed;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 6, oldSpeed, speed));
	}

	public EList<MineArc> getMineArcs() {
		if (mineArcs == null) {
			mineArcs = new EObjectResolvingEList<MineArc>(MineArc.class, this, 7);
		}
		return mineArcs;
	}

	public Scenario getScenario() {
		// Returns null unless the conveyor is contained under feature 8.
		if (eContainerFeatureID() != 8) return null;
		return (Scenario)eInternalContainer();
	}

	public NotificationChain basicSetScenario(Scenario newScenario, NotificationChain msgs) {
		msgs = eBasicSetContainer((InternalEObject)newScenario, 8, msgs);
		return msgs;
	}

	public void setScenario(Scenario newScenario) {
		// The full path runs only when the scenario changes or the containing feature is not 8.
		// Otherwise a touch notification is sent.
		if (newScenario != eInternalContainer() || (eContainerFeatureID() != 8 && newScenario != null)) {
			// Rejects a scenario that lies inside this conveyor's own subtree, since that would
			// form a containment cycle.
			if (EcoreUtil.isAncestor(this, newScenario))
				throw new IllegalArgumentException("Recursive containment not allowed for " + toString());
			NotificationChain msgs = null;
			if (eInternalContainer() != null)
				msgs = eBasicRemoveFromContainer(msgs);
			if (newScenario != null)
				msgs = ((InternalEObject)newScenario).eInverseAdd(this, 45, Scenario.class, msgs);
			msgs = basicSetScenario(newScenario, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 8, newScenario, newScenario));
	}

	public EList<MaintenanceRun> getMaintenanceRuns() {
		if (maintenanceRuns == null) {
			maintenanceRuns = new EObjectContainmentEList<MaintenanceRun>(MaintenanceRun.class, this, 9);
		}
		return maintenanceRuns;
	}

	public double getOutputBunkerCapacity() {
		return outputBunkerCapacity;
	}

	public void setOutputBunkerCapacity(double newOutputBunkerCapacity) {
		double oldOutputBunkerCapacity = outputBunkerCapacity;
		outputBunkerCapacity = newOutputBunkerCapacity;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 10, oldOutputBunkerCapacity, outputBunkerCapacity));
	}

	public double getOutputBunkerBlockageTreshold() {
		return outputBunkerBlockageTreshold;
	}

	public void setOutputBunkerBlockageTreshold(double newOutputBunkerBlockageTreshold) {
		double oldOutputBunkerBlockageTreshold = outputBunkerBlockageTreshold;
		outputBunkerBlockageTreshold = newOutputBunkerBlockageTreshold;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 11, oldOutputBunkerBlockageTreshold, outputBunkerBlockageTreshold));
	}

	public boolean isReversible() {
		return reversible;
	}

	public void setReversible(boolean newReversible) {
		boolean oldReversible = reversible;
		reversible = newReversible;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 12, oldReversible, reversible));
	}

	public EList<ConveyorReversionRecord> getReversionRecords() {
		if (reversionRecords == null) {
			// Created on first access as feature 13, with inverse feature 2 on each reversion
			// record.
			reversionRecords = new EObjectContainmentWithInverseEList<ConveyorReversionRecord>(ConveyorReversionRecord.class, this, 13, 2);
		}
		return reversionRecords;
	}

	@SuppressWarnings("unchecked")
	@Override
	public NotificationChain eInverseAdd(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 1:
				// Reached when a record names this conveyor from its own side. basicAdd inserts it
				// without calling back to the record, which would otherwise loop.
				return ((InternalEList<InternalEObject>)(InternalEList<?>)getUnavailabilityRecords()).basicAdd(otherEnd, msgs);
			case 8:
				// Leaves any previous container before taking the scenario as the new one.
				if (eInternalContainer() != null)
					msgs = eBasicRemoveFromContainer(msgs);
				return basicSetScenario((Scenario)otherEnd, msgs);
			case 13:
				return ((InternalEList<InternalEObject>)(InternalEList<?>)getReversionRecords()).basicAdd(otherEnd, msgs);
		}
		return super.eInverseAdd(otherEnd, featureID, msgs);
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 1:
				// basicRemove drops the record without calling back, since the record has already
				// changed its own side.
				return ((InternalEList<?>)getUnavailabilityRecords()).basicRemove(otherEnd, msgs);
			case 8:
				return basicSetScenario(null, msgs);
			case 9:
				// Reached when a maintenance run is moved into another container, so that it
				// leaves this list.
				return ((InternalEList<?>)getMaintenanceRuns()).basicRemove(otherEnd, msgs);
			case 13:
				return ((InternalEList<?>)getReversionRecords()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public NotificationChain eBasicRemoveFromContainerFeature(NotificationChain msgs) {
		switch (eContainerFeatureID()) {
			case 8:
				// Detaches by asking the scenario to drop this conveyor from its feature 45.
				return eInternalContainer().eInverseRemove(this, 45, Scenario.class, msgs);
		}
		return super.eBasicRemoveFromContainerFeature(msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 1:
				return getUnavailabilityRecords();
			case 2:
				return getOffschedulePeriodSets();
			case 3:
				return getMaintenanceSets();
			case 4:
				return getFailureSets();
			case 5:
				return getPerformance();
			case 6:
				return getSpeed();
			case 7:
				return getMineArcs();
			case 8:
				return getScenario();
			case 9:
				return getMaintenanceRuns();
			case 10:
				return getOutputBunkerCapacity();
			case 11:
				return getOutputBunkerBlockageTreshold();
			case 12:
				return isReversible();
			case 13:
				return getReversionRecords();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 1:
				// Clear-then-add replaces the contents. For owned lists, clearing detaches the old
				// children, and addAll adopts the new ones, taking them out of their previous
				// containers. A null value throws at addAll after the list has already been
				// emptied.
				getUnavailabilityRecords().clear();
				getUnavailabilityRecords().addAll((Collection<? extends UnavailabilityRecord>)newValue);
				return;
			case 2:
				getOffschedulePeriodSets().clear();
				getOffschedulePeriodSets().addAll((Collection<? extends OffschedulePeriodSet>)newValue);
				return;
			case 3:
				getMaintenanceSets().clear();
				getMaintenanceSets().addAll((Collection<? extends MaintenanceSet>)newValue);
				return;
			case 4:
				getFailureSets().clear();
				getFailureSets().addAll((Collection<? extends FailureSet>)newValue);
				return;
			case 5:
				// A null value throws NullPointerException on unboxing, so eUnset is the way to
				// restore 600.0.
				setPerformance((Double)newValue);
				return;
			case 6:
				setSpeed((Double)newValue);
				return;
			case 7:
				getMineArcs().clear();
				getMineArcs().addAll((Collection<? extends MineArc>)newValue);
				return;
			case 8:
				setScenario((Scenario)newValue);
				return;
			case 9:
				getMaintenanceRuns().clear();
				getMaintenanceRuns().addAll((Collection<? extends MaintenanceRun>)newValue);
				return;
			case 10:
				setOutputBunkerCapacity((Double)newValue);
				return;
			case 11:
				setOutputBunkerBlockageTreshold((Double)newValue);
				return;
			case 12:
				setReversible((Boolean)newValue);
				return;
			case 13:
				getReversionRecords().clear();
				getReversionRecords().addAll((Collection<? extends ConveyorReversionRecord>)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 1:
				// Unsetting an owned list detaches every child. Unsetting a reference list only
				// drops the references.
				getUnavailabilityRecords().clear();
				return;
			case 2:
				getOffschedulePeriodSets().clear();
				return;
			case 3:
				getMaintenanceSets().clear();
				return;
			case 4:
				getFailureSets().clear();
				return;
			case 5:
				setPerformance(PERFORMANCE_EDEFAULT);
				return;
			case 6:
				setSpeed(SPEED_EDEFAULT);
				return;
			case 7:
				getMineArcs().clear();
				return;
			case 8:
				setScenario((Scenario)null);
				return;
			case 9:
				getMaintenanceRuns().clear();
				return;
			case 10:
				setOutputBunkerCapacity(OUTPUT_BUNKER_CAPACITY_EDEFAULT);
				return;
			case 11:
				setOutputBunkerBlockageTreshold(OUTPUT_BUNKER_BLOCKAGE_TRESHOLD_EDEFAULT);
				return;
			case 12:
				setReversible(REVERSIBLE_EDEFAULT);
				return;
			case 13:
				getReversionRecords().clear();
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 1:
				// Reads the fields directly, so the check never creates a list. A null or empty
				// list counts as unset.
				return unavailabilityRecords != null && !unavailabilityRecords.isEmpty();
			case 2:
				return offschedulePeriodSets != null && !offschedulePeriodSets.isEmpty();
			case 3:
				return maintenanceSets != null && !maintenanceSets.isEmpty();
			case 4:
				return failureSets != null && !failureSets.isEmpty();
			case 5:
				// Exact comparison: a performance set back to 600.0 reads as unset.
				return performance != PERFORMANCE_EDEFAULT;
			case 6:
				return speed != SPEED_EDEFAULT;
			case 7:
				return mineArcs != null && !mineArcs.isEmpty();
			case 8:
				return getScenario() != null;
			case 9:
				return maintenanceRuns != null && !maintenanceRuns.isEmpty();
			case 10:
				return outputBunkerCapacity != OUTPUT_BUNKER_CAPACITY_EDEFAULT;
			case 11:
				return outputBunkerBlockageTreshold != OUTPUT_BUNKER_BLOCKAGE_TRESHOLD_EDEFAULT;
			case 12:
				return reversible != REVERSIBLE_EDEFAULT;
			case 13:
				return reversionRecords != null && !reversionRecords.isEmpty();
		}
		return super.eIsSet(featureID);
	}

	@Override
	public int eBaseStructuralFeatureID(int derivedFeatureID, Class<?> baseClass) {
		// Translates this class's IDs into StoppagesOwner's: 3 (maintenance sets) becomes 1 and 4
		// (failure sets) becomes 2. Any other ID has no counterpart there and gives -1.
		if (baseClass == StoppagesOwner.class) {
			switch (derivedFeatureID) {
				case 3: return 1;
				case 4: return 2;
				default: return -1;
			}
		}
		return super.eBaseStructuralFeatureID(derivedFeatureID, baseClass);
	}

	@Override
	public int eDerivedStructuralFeatureID(int baseFeatureID, Class<?> baseClass) {
		// The reverse mapping: StoppagesOwner's 1 becomes 3 and its 2 becomes 4. Other base IDs
		// give -1, and other base classes go to the superclass.
		if (baseClass == StoppagesOwner.class) {
			switch (baseFeatureID) {
				case 1: return 3;
				case 2: return 4;
				default: return -1;
			}
		}
		return super.eDerivedStructuralFeatureID(baseFeatureID, baseClass);
	}

	@Override
	public String toString() {
		if (eIsProxy()) return super.toString();

		// Only the scalar attributes are printed. The lists and the scenario are left out.
		StringBuilder result = new StringBuilder(super.toString());
		result.append(" (performance: ");
		result.append(performance);
		result.append(", speed: ");
		result.append(speed);
		result.append(", outputBunkerCapacity: ");
		result.append(outputBunkerCapacity);
		result.append(", outputBunkerBlockageTreshold: ");
		result.append(outputBunkerBlockageTreshold);
		result.append(", reversible: ");
		result.append(reversible);
		result.append(')');
		return result.toString();
	}

} // ConveyorImpl
