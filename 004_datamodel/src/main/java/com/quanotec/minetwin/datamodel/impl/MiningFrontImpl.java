/*
 * Holds one mining front as an EMF model object. It owns unavailability records and material-mix
 * records, refers to offschedule period sets, allowed destinations and prerequisite fronts without
 * owning them, and keeps single references to a mine segment and an ore type plus numeric and
 * boolean attributes that have declared defaults. The reflective methods eGet, eSet, eUnset and
 * eIsSet switch on integer feature IDs 1 to 13, route each one to the typed accessors, and pass
 * any other ID to the superclass. The mine segment link is two-way. The setter and
 * eInverseAdd/eInverseRemove keep both ends in step and collect notifications into one chain
 * before dispatching them.
 */
package com.quanotec.minetwin.datamodel.impl;

import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.MaterialMixContainer;
import com.quanotec.minetwin.datamodel.MaterialMixRecord;
import com.quanotec.minetwin.datamodel.MineSegment;
import com.quanotec.minetwin.datamodel.MiningFront;
import com.quanotec.minetwin.datamodel.OffschedulePeriodSet;
import com.quanotec.minetwin.datamodel.OreType;
import com.quanotec.minetwin.datamodel.TransportationDestination;
import com.quanotec.minetwin.datamodel.TransportationSource;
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
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * An implementation of the model object '<em><b>Mining Front</b></em>'.
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 *   <li>{@link com.quanotec.minetwin.datamodel.impl.MiningFrontImpl#getUnavailabilityRecords <em>Unavailability Records</em>}</li>
 *   <li>{@link com.quanotec.minetwin.datamodel.impl.MiningFrontImpl#getOffschedulePeriodSets <em>Offschedule Period Sets</em>}</li>
 *   <li>{@link com.quanotec.minetwin.datamodel.impl.MiningFrontImpl#getMineSegment <em>Mine Segment</em>}</li>
 *   <li>{@link com.quanotec.minetwin.datamodel.impl.MiningFrontImpl#getMaterialMix <em>Material Mix</em>}</li>
 *   <li>{@link com.quanotec.minetwin.datamodel.impl.MiningFrontImpl#isUseOnlyAllowedDestinations <em>Use Only Allowed Destinations</em>}</li>
 *   <li>{@link com.quanotec.minetwin.datamodel.impl.MiningFrontImpl#getAllowedDestinations <em>Allowed Destinations</em>}</li>
 *   <li>{@link com.quanotec.minetwin.datamodel.impl.MiningFrontImpl#getOreType <em>Ore Type</em>}</li>
 *   <li>{@link com.quanotec.minetwin.datamodel.impl.MiningFrontImpl#getFragmentationRate <em>Fragmentation Rate</em>}</li>
 *   <li>{@link com.quanotec.minetwin.datamodel.impl.MiningFrontImpl#getDensity <em>Density</em>}</li>
 *   <li>{@link com.quanotec.minetwin.datamodel.impl.MiningFrontImpl#getOreQuantityCoeff <em>Ore Quantity Coeff</em>}</li>
 *   <li>{@link com.quanotec.minetwin.datamodel.impl.MiningFrontImpl#getPrerequisites <em>Prerequisites</em>}</li>
 *   <li>{@link com.quanotec.minetwin.datamodel.impl.MiningFrontImpl#isUnminedPassageAllowed <em>Unmined Passage Allowed</em>}</li>
 *   <li>{@link com.quanotec.minetwin.datamodel.impl.MiningFrontImpl#getPriority <em>Priority</em>}</li>
 * </ul>
 */
public abstract class MiningFrontImpl extends IdentifiedObjectImpl implements MiningFront {
	/**
	 * The cached value of the '{@link #getUnavailabilityRecords() <em>Unavailability Records</em>}' containment reference list.
	 * @see #getUnavailabilityRecords()
	 */
	protected EList<UnavailabilityRecord> unavailabilityRecords;

	/**
	 * The cached value of the '{@link #getOffschedulePeriodSets() <em>Offschedule Period Sets</em>}' reference list.
	 * @see #getOffschedulePeriodSets()
	 */
	protected EList<OffschedulePeriodSet> offschedulePeriodSets;

	/**
	 * The cached value of the '{@link #getMineSegment() <em>Mine Segment</em>}' reference.
	 * @see #getMineSegment()
	 */
	protected MineSegment mineSegment;

	/**
	 * The cached value of the '{@link #getMaterialMix() <em>Material Mix</em>}' containment reference list.
	 * @see #getMaterialMix()
	 */
	protected EList<MaterialMixRecord> materialMix;

	/**
	 * The default value of the '{@link #isUseOnlyAllowedDestinations() <em>Use Only Allowed Destinations</em>}' attribute.
	 * @see #isUseOnlyAllowedDestinations()
	 */
	protected static final boolean USE_ONLY_ALLOWED_DESTINATIONS_EDEFAULT = false;

	/**
	 * The cached value of the '{@link #isUseOnlyAllowedDestinations() <em>Use Only Allowed Destinations</em>}' attribute.
	 * @see #isUseOnlyAllowedDestinations()
	 */
	protected boolean useOnlyAllowedDestinations = USE_ONLY_ALLOWED_DESTINATIONS_EDEFAULT;

	/**
	 * The cached value of the '{@link #getAllowedDestinations() <em>Allowed Destinations</em>}' reference list.
	 * @see #getAllowedDestinations()
	 */
	protected EList<TransportationDestination> allowedDestinations;

	/**
	 * The cached value of the '{@link #getOreType() <em>Ore Type</em>}' reference.
	 * @see #getOreType()
	 */
	protected OreType oreType;

	/**
	 * The default value of the '{@link #getFragmentationRate() <em>Fragmentation Rate</em>}' attribute.
	 * @see #getFragmentationRate()
	 */
	protected static final double FRAGMENTATION_RATE_EDEFAULT = 1.5;

	/**
	 * The cached value of the '{@link #getFragmentationRate() <em>Fragmentation Rate</em>}' attribute.
	 * @see #getFragmentationRate()
	 */
	protected double fragmentationRate = FRAGMENTATION_RATE_EDEFAULT;

	/**
	 * The default value of the '{@link #getDensity() <em>Density</em>}' attribute.
	 * @see #getDensity()
	 */
	protected static final double DENSITY_EDEFAULT = 2.8;

	/**
	 * The cached value of the '{@link #getDensity() <em>Density</em>}' attribute.
	 * @see #getDensity()
	 */
	protected double density = DENSITY_EDEFAULT;

	/**
	 * The default value of the '{@link #getOreQuantityCoeff() <em>Ore Quantity Coeff</em>}' attribute.
	 * @see #getOreQuantityCoeff()
	 */
	protected static final double ORE_QUANTITY_COEFF_EDEFAULT = 1.0;

	/**
	 * The cached value of the '{@link #getOreQuantityCoeff() <em>Ore Quantity Coeff</em>}' attribute.
	 * @see #getOreQuantityCoeff()
	 */
	protected double oreQuantityCoeff = ORE_QUANTITY_COEFF_EDEFAULT;

	/**
	 * The cached value of the '{@link #getPrerequisites() <em>Prerequisites</em>}' reference list.
	 * @see #getPrerequisites()
	 */
	protected EList<MiningFront> prerequisites;

	/**
	 * The default value of the '{@link #isUnminedPassageAllowed() <em>Unmined Passage Allowed</em>}' attribute.
	 * @see #isUnminedPassageAllowed()
	 */
	protected static final boolean UNMINED_PASSAGE_ALLOWED_EDEFAULT = false;

	/**
	 * The cached value of the '{@link #isUnminedPassageAllowed() <em>Unmined Passage Allowed</em>}' attribute.
	 * @see #isUnminedPassageAllowed()
	 */
	protected boolean unminedPassageAllowed = UNMINED_PASSAGE_ALLOWED_EDEFAULT;

	/**
	 * The default value of the '{@link #getPriority() <em>Priority</em>}' attribute.
	 * @see #getPriority()
	 */
	protected static final int PRIORITY_EDEFAULT = 0;

	/**
	 * The cached value of the '{@link #getPriority() <em>Priority</em>}' attribute.
	 * @see #getPriority()
	 */
	protected int priority = PRIORITY_EDEFAULT;

	/**
	 * Protected, and the class is abstract, so instances come only from concrete subclasses. Every
	 * attribute starts at its default, and every list field stays null until its getter first
	 * runs.
	 */
	protected MiningFrontImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		// EMF uses this metaclass for reflective access to the object, so the integer IDs in the
		// switches below must match its features.
		return DatamodelPackage.Literals.MINING_FRONT;
	}

	@Override
	public EList<UnavailabilityRecord> getUnavailabilityRecords() {
		// The list is created only on first access. Until then the field is null, which is why
		// eIsSet tests for null before testing emptiness.
		if (unavailabilityRecords == null) {
			// This side uses feature 1 and each record uses inverse feature 0. Adding a record
			// makes the list set the record's back-reference to this front, and removing one
			// clears it.
			unavailabilityRecords = new EObjectContainmentWithInverseEList<UnavailabilityRecord>(UnavailabilityRecord.class, this, 1, 0);
		}
		return unavailabilityRecords;
	}

	@Override
	public EList<OffschedulePeriodSet> getOffschedulePeriodSets() {
		if (offschedulePeriodSets == null) {
			// A resolving list whose entries are not contained. Any proxy entry is resolved when
			// it is read through the list.
			offschedulePeriodSets = new EObjectResolvingEList<OffschedulePeriodSet>(OffschedulePeriodSet.class, this, 2);
		}
		return offschedulePeriodSets;
	}

	@Override
	public MineSegment getMineSegment() {
		// A reference loaded from another resource may still be a proxy. On first read the
		// resolved object replaces the field, and a RESOLVE notification for feature 6 goes out
		// only when resolution returned a different object.
		if (mineSegment != null && mineSegment.eIsProxy()) {
			InternalEObject oldMineSegment = (InternalEObject)mineSegment;
			mineSegment = (MineSegment)eResolveProxy(oldMineSegment);
			if (mineSegment != oldMineSegment) {
				if (eNotificationRequired())
					eNotify(new ENotificationImpl(this, Notification.RESOLVE, 6, oldMineSegment, mineSegment));
			}
		}
		return mineSegment;
	}

	/**
	 * Returns the raw field without resolving proxies. eGet uses this when resolve is false.
	 */
	public MineSegment basicGetMineSegment() {
		return mineSegment;
	}

	/**
	 * Stores the value without touching the segment's side of the link, so the caller must make
	 * the inverse update. The SET notification is appended to msgs, or becomes the chain if msgs
	 * is null, so it is dispatched together with the inverse-side notifications.
	 */
	public NotificationChain basicSetMineSegment(MineSegment newMineSegment, NotificationChain msgs) {
		MineSegment oldMineSegment = mineSegment;
		mineSegment = newMineSegment;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 6, oldMineSegment, newMineSegment);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	@Override
	public void setMineSegment(MineSegment newMineSegment) {
		// Example: moving this front from segment A to segment B removes it from A's feature 4,
		// adds it to B's feature 4, stores B, then dispatches all queued notifications at once.
		// Setting the same value again makes no inverse calls but still sends a SET notification
		// with equal old and new values.
		if (newMineSegment != mineSegment) {
			NotificationChain msgs = null;
			if (mineSegment != null)
				msgs = ((InternalEObject)mineSegment).eInverseRemove(this, 4, MineSegment.class, msgs);
			if (newMineSegment != null)
				msgs = ((InternalEObject)newMineSegment).eInverseAdd(this, 4, MineSegment.class, msgs);
			msgs = basicSetMineSegment(newMineSegment, msgs);
			// msgs stays null when nothing was queued, for instance when no listeners are
			// attached, hence the check.
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 6, newMineSegment, newMineSegment));
	}

	@Override
	public EList<MaterialMixRecord> getMaterialMix() {
		if (materialMix == null) {
			// A containment list without a modeled inverse feature. Added records are owned by
			// this front, and case 3 of eInverseRemove releases a record from this list when it is
			// detached from this container.
			materialMix = new EObjectContainmentEList<MaterialMixRecord>(MaterialMixRecord.class, this, 3);
		}
		return materialMix;
	}

	@Override
	public boolean isUseOnlyAllowedDestinations() {
		return useOnlyAllowedDestinations;
	}

	@Override
	public void setUseOnlyAllowedDestinations(boolean newUseOnlyAllowedDestinations) {
		boolean oldUseOnlyAllowedDestinations = useOnlyAllowedDestinations;
		useOnlyAllowedDestinations = newUseOnlyAllowedDestinations;
		// No comparison is made here, so a notification is sent even when the old and new values
		// are equal.
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 4, oldUseOnlyAllowedDestinations, useOnlyAllowedDestinations));
	}

	@Override
	public EList<TransportationDestination> getAllowedDestinations() {
		if (allowedDestinations == null) {
			// Feature 5, which eBaseStructuralFeatureID maps to feature 2 of TransportationSource,
			// so code written against that interface reaches this same list.
			allowedDestinations = new EObjectResolvingEList<TransportationDestination>(TransportationDestination.class, this, 5);
		}
		return allowedDestinations;
	}

	@Override
	public OreType getOreType() {
		// Same lazy proxy resolution as getMineSegment, reporting feature 7 when the resolved
		// object differs from the proxy.
		if (oreType != null && oreType.eIsProxy()) {
			InternalEObject oldOreType = (InternalEObject)oreType;
			oreType = (OreType)eResolveProxy(oldOreType);
			if (oreType != oldOreType) {
				if (eNotificationRequired())
					eNotify(new ENotificationImpl(this, Notification.RESOLVE, 7, oldOreType, oreType));
			}
		}
		return oreType;
	}

	/**
	 * Raw field without proxy resolution, used by eGet when resolve is false.
	 */
	public OreType basicGetOreType() {
		return oreType;
	}

	@Override
	public void setOreType(OreType newOreType) {
		// The ore type reference is one-way, so unlike setMineSegment no inverse calls are made
		// before the value is stored.
		OreType oldOreType = oreType;
		oreType = newOreType;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 7, oldOreType, oreType));
	}

	@Override
	public double getFragmentationRate() {
		return fragmentationRate;
	}

	@Override
	public void setFragmentationRate(double newFragmentationRate) {
		double oldFragmentationRate = fragmentationRate;
		// Any double is stored as given, including zero, negative values or NaN. There is no range
		// check at this point.
		fragmentationRate = newFragmentationRate;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 8, oldFragmentationRate, fragmentationRate));
	}

	@Override
	public double getDensity() {
		return density;
	}

	@Override
	public void setDensity(double newDensity) {
		double oldDensity = density;
		// The default is 2.8. eUnset for feature 9 restores it, after which eIsSet reports the
		// feature as unset.
		density = newDensity;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 9, oldDensity, density));
	}

	@Override
	public double getOreQuantityCoeff() {
		return oreQuantityCoeff;
	}

	@Override
	public void setOreQuantityCoeff(double newOreQuantityCoeff) {
		double oldOreQuantityCoeff = oreQuantityCoeff;
		// The default is 1.0. Storing that value explicitly is indistinguishable from never
		// setting it, as far as eIsSet is concerned.
		oreQuantityCoeff = newOreQuantityCoeff;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 10, oldOreQuantityCoeff, oreQuantityCoeff));
	}

	@Override
	public EList<MiningFront> getPrerequisites() {
		if (prerequisites == null) {
			// The entries are other fronts held by plain reference. A prerequisite front stays in
			// its own container, and proxy entries resolve on read.
			prerequisites = new EObjectResolvingEList<MiningFront>(MiningFront.class, this, 11);
		}
		return prerequisites;
	}

	@Override
	public boolean isUnminedPassageAllowed() {
		return unminedPassageAllowed;
	}

	@Override
	public void setUnminedPassageAllowed(boolean newUnminedPassageAllowed) {
		boolean oldUnminedPassageAllowed = unminedPassageAllowed;
		unminedPassageAllowed = newUnminedPassageAllowed;
		// Notifies for feature 12 with boxed old and new booleans.
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 12, oldUnminedPassageAllowed, unminedPassageAllowed));
	}

	@Override
	public int getPriority() {
		return priority;
	}

	@Override
	public void setPriority(int newPriority) {
		int oldPriority = priority;
		// Stored as a plain int with default 0. Feature 13 is reported in the notification.
		priority = newPriority;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 13, oldPriority, priority));
	}

	@SuppressWarnings("unchecked")
	@Override
	public NotificationChain eInverseAdd(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		// Called by the other end of a two-way link as it attaches to this front. For feature 1
		// the record is added without a further inverse call, because the record has already set
		// its own side. For feature 6 any current segment is detached first, so the front ends up
		// in only one segment's list.
		switch (featureID) {
			case 1:
				return ((InternalEList<InternalEObject>)(InternalEList<?>)getUnavailabilityRecords()).basicAdd(otherEnd, msgs);
			case 6:
				if (mineSegment != null)
					msgs = ((InternalEObject)mineSegment).eInverseRemove(this, 4, MineSegment.class, msgs);
				return basicSetMineSegment((MineSegment)otherEnd, msgs);
		}
		return super.eInverseAdd(otherEnd, featureID, msgs);
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		// Counterpart to eInverseAdd: the other end is detaching itself, so only this side is
		// updated, and no inverse call goes back out.
		switch (featureID) {
			case 1:
				return ((InternalEList<?>)getUnavailabilityRecords()).basicRemove(otherEnd, msgs);
			case 6:
				return basicSetMineSegment(null, msgs);
			case 3:
				return ((InternalEList<?>)getMaterialMix()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		// For the two single references, resolve selects between the proxy-resolving getter and
		// the raw field. Primitive attributes come back autoboxed; for example, density is
		// returned as a Double.
		switch (featureID) {
			case 1:
				return getUnavailabilityRecords();
			case 2:
				return getOffschedulePeriodSets();
			case 6:
				if (resolve) return getMineSegment();
				return basicGetMineSegment();
			case 3:
				return getMaterialMix();
			case 4:
				return isUseOnlyAllowedDestinations();
			case 5:
				return getAllowedDestinations();
			case 7:
				if (resolve) return getOreType();
				return basicGetOreType();
			case 8:
				return getFragmentationRate();
			case 9:
				return getDensity();
			case 10:
				return getOreQuantityCoeff();
			case 11:
				return getPrerequisites();
			case 12:
				return isUnminedPassageAllowed();
			case 13:
				return getPriority();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		// List features are replaced wholesale: the list is cleared and then refilled from
		// newValue, which must be a Collection of the matching element type. Primitive features
		// unbox newValue, so passing null for them throws a NullPointerException.
		switch (featureID) {
			case 1:
				getUnavailabilityRecords().clear();
				getUnavailabilityRecords().addAll((Collection<? extends UnavailabilityRecord>)newValue);
				return;
			case 2:
				getOffschedulePeriodSets().clear();
				getOffschedulePeriodSets().addAll((Collection<? extends OffschedulePeriodSet>)newValue);
				return;
			case 6:
				// Goes through setMineSegment rather than basicSetMineSegment, so the segment side
				// of the link is updated as well.
				setMineSegment((MineSegment)newValue);
				return;
			case 3:
				getMaterialMix().clear();
				getMaterialMix().addAll((Collection<? extends MaterialMixRecord>)newValue);
				return;
			case 4:
				setUseOnlyAllowedDestinations((Boolean)newValue);
				return;
			case 5:
				getAllowedDestinations().clear();
				getAllowedDestinations().addAll((Collection<? extends TransportationDestination>)newValue);
				return;
			case 7:
				setOreType((OreType)newValue);
				return;
			case 8:
				setFragmentationRate((Double)newValue);
				return;
			case 9:
				setDensity((Double)newValue);
				return;
			case 10:
				setOreQuantityCoeff((Double)newValue);
				return;
			case 11:
				getPrerequisites().clear();
				getPrerequisites().addAll((Collection<? extends MiningFront>)newValue);
				return;
			case 12:
				setUnminedPassageAllowed((Boolean)newValue);
				return;
			case 13:
				setPriority((Integer)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		// Returns each feature to its unset state. Lists are emptied, both references become null,
		// and attributes take their defaults; for example, unsetting feature 8 sets the
		// fragmentation rate back to 1.5.
		switch (featureID) {
			case 1:
				getUnavailabilityRecords().clear();
				return;
			case 2:
				getOffschedulePeriodSets().clear();
				return;
			case 6:
				// Using the setter detaches this front from its current segment's list, as well as
				// clearing the field.
				setMineSegment((MineSegment)null);
				return;
			case 3:
				getMaterialMix().clear();
				return;
			case 4:
				setUseOnlyAllowedDestinations(USE_ONLY_ALLOWED_DESTINATIONS_EDEFAULT);
				return;
			case 5:
				getAllowedDestinations().clear();
				return;
			case 7:
				setOreType((OreType)null);
				return;
			case 8:
				setFragmentationRate(FRAGMENTATION_RATE_EDEFAULT);
				return;
			case 9:
				setDensity(DENSITY_EDEFAULT);
				return;
			case 10:
				setOreQuantityCoeff(ORE_QUANTITY_COEFF_EDEFAULT);
				return;
			case 11:
				getPrerequisites().clear();
				return;
			case 12:
				setUnminedPassageAllowed(UNMINED_PASSAGE_ALLOWED_EDEFAULT);
				return;
			case 13:
				setPriority(PRIORITY_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		// A list counts as set only once it has been created and holds at least one entry. An
		// attribute counts as set whenever it differs from its default, so a density explicitly
		// set to 2.8 reads as unset, while NaN reads as set because NaN != 2.8 is true.
		switch (featureID) {
			case 1:
				return unavailabilityRecords != null && !unavailabilityRecords.isEmpty();
			case 2:
				return offschedulePeriodSets != null && !offschedulePeriodSets.isEmpty();
			case 6:
				return mineSegment != null;
			case 3:
				return materialMix != null && !materialMix.isEmpty();
			case 4:
				return useOnlyAllowedDestinations != USE_ONLY_ALLOWED_DESTINATIONS_EDEFAULT;
			case 5:
				return allowedDestinations != null && !allowedDestinations.isEmpty();
			case 7:
				return oreType != null;
			case 8:
				return fragmentationRate != FRAGMENTATION_RATE_EDEFAULT;
			case 9:
				return density != DENSITY_EDEFAULT;
			case 10:
				return oreQuantityCoeff != ORE_QUANTITY_COEFF_EDEFAULT;
			case 11:
				return prerequisites != null && !prerequisites.isEmpty();
			case 12:
				return unminedPassageAllowed != UNMINED_PASSAGE_ALLOWED_EDEFAULT;
			case 13:
				return priority != PRIORITY_EDEFAULT;
		}
		return super.eIsSet(featureID);
	}

	// Maps this class's feature IDs to those of the mixed-in interfaces.
	@Override
	public int eBaseStructuralFeatureID(int derivedFeatureID, Class<?> baseClass) {
		// Example: feature 3, the material mix, maps to feature 0 of MaterialMixContainer. Feature
		// 4 asked against MaterialMixContainer yields -1, meaning there is no counterpart there.
		if (baseClass == MaterialMixContainer.class) {
			switch (derivedFeatureID) {
				case 3: return 0;
				default: return -1;
			}
		}
		if (baseClass == TransportationSource.class) {
			switch (derivedFeatureID) {
				case 4: return 1;
				case 5: return 2;
				default: return -1;
			}
		}
		return super.eBaseStructuralFeatureID(derivedFeatureID, baseClass);
	}

	// Maps the mixed-in interfaces' feature IDs back to this class's.
	@Override
	public int eDerivedStructuralFeatureID(int baseFeatureID, Class<?> baseClass) {
		// Exact inverse of eBaseStructuralFeatureID; for example, TransportationSource feature 2
		// maps back to 5, the allowed-destinations list. The two tables must be changed together.
		if (baseClass == MaterialMixContainer.class) {
			switch (baseFeatureID) {
				case 0: return 3;
				default: return -1;
			}
		}
		if (baseClass == TransportationSource.class) {
			switch (baseFeatureID) {
				case 1: return 4;
				case 2: return 5;
				default: return -1;
			}
		}
		return super.eDerivedStructuralFeatureID(baseFeatureID, baseClass);
	}

	@Override
	public String toString() {
		// A proxy prints only the superclass form, without attribute values.
		if (eIsProxy()) return super.toString();

		// Only the attributes are appended, not lists or references. With all defaults the suffix
		// reads " (useOnlyAllowedDestinations: false, fragmentationRate: 1.5, density: 2.8,
		// oreQuantityCoeff: 1.0, unminedPassageAllowed: false, priority: 0)".
		StringBuilder result = new StringBuilder(super.toString());
		result.append(" (useOnlyAllowedDestinations: ");
		result.append(useOnlyAllowedDestinations);
		result.append(", fragmentationRate: ");
		result.append(fragmentationRate);
		result.append(", density: ");
		result.append(density);
		result.append(", oreQuantityCoeff: ");
		result.append(oreQuantityCoeff);
		result.append(", unminedPassageAllowed: ");
		result.append(unminedPassageAllowed);
		result.append(", priority: ");
		result.append(priority);
		result.append(')');
		return result.toString();
	}

};
