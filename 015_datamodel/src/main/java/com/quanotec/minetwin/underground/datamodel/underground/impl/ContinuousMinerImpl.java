package com.quanotec.minetwin.underground.datamodel.underground.impl;

import com.quanotec.minetwin.datamodel.MaintenanceRun;
import com.quanotec.minetwin.datamodel.MineArea;
import com.quanotec.minetwin.datamodel.MineNode;
import com.quanotec.minetwin.datamodel.OffschedulePeriodSet;
import com.quanotec.minetwin.datamodel.ReturnToBasePolicy;
import com.quanotec.minetwin.datamodel.UnavailabilityRecord;
import com.quanotec.minetwin.datamodel.impl.IdentifiedObjectImpl;
import com.quanotec.minetwin.underground.datamodel.underground.ContinuousMiner;
import com.quanotec.minetwin.underground.datamodel.underground.ContinuousMinerType;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundPackage;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundScenario;

import java.time.LocalDateTime;
import java.util.Collection;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.util.EObjectContainmentWithInverseEList;
import org.eclipse.emf.ecore.util.EObjectResolvingEList;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>Continuous Miner</b></em>'.
 * <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 *   <li>{@link com.quanotec.minetwin.underground.datamodel.underground.impl.ContinuousMinerImpl#getUnavailabilityRecords <em>Unavailability Records</em>}</li>
 *   <li>{@link com.quanotec.minetwin.underground.datamodel.underground.impl.ContinuousMinerImpl#getOffschedulePeriodSets <em>Offschedule Period Sets</em>}</li>
 *   <li>{@link com.quanotec.minetwin.underground.datamodel.underground.impl.ContinuousMinerImpl#getBaseNode <em>Base Node</em>}</li>
 *   <li>{@link com.quanotec.minetwin.underground.datamodel.underground.impl.ContinuousMinerImpl#getMaintenanceRuns <em>Maintenance Runs</em>}</li>
 *   <li>{@link com.quanotec.minetwin.underground.datamodel.underground.impl.ContinuousMinerImpl#getMineAreas <em>Mine Areas</em>}</li>
 *   <li>{@link com.quanotec.minetwin.underground.datamodel.underground.impl.ContinuousMinerImpl#getAvailability <em>Availability</em>}</li>
 *   <li>{@link com.quanotec.minetwin.underground.datamodel.underground.impl.ContinuousMinerImpl#isIncluded <em>Included</em>}</li>
 *   <li>{@link com.quanotec.minetwin.underground.datamodel.underground.impl.ContinuousMinerImpl#getReturnToBaseWhenIdlePolicy <em>Return To Base When Idle Policy</em>}</li>
 *   <li>{@link com.quanotec.minetwin.underground.datamodel.underground.impl.ContinuousMinerImpl#getCommissioningDate <em>Commissioning Date</em>}</li>
 *   <li>{@link com.quanotec.minetwin.underground.datamodel.underground.impl.ContinuousMinerImpl#getDecommissioningDate <em>Decommissioning Date</em>}</li>
 *   <li>{@link com.quanotec.minetwin.underground.datamodel.underground.impl.ContinuousMinerImpl#getCommissioningCost <em>Commissioning Cost</em>}</li>
 *   <li>{@link com.quanotec.minetwin.underground.datamodel.underground.impl.ContinuousMinerImpl#getDecommissioningCost <em>Decommissioning Cost</em>}</li>
 *   <li>{@link com.quanotec.minetwin.underground.datamodel.underground.impl.ContinuousMinerImpl#getScenario <em>Scenario</em>}</li>
 *   <li>{@link com.quanotec.minetwin.underground.datamodel.underground.impl.ContinuousMinerImpl#getContinuousMinerType <em>Continuous Miner Type</em>}</li>
 *   <li>{@link com.quanotec.minetwin.underground.datamodel.underground.impl.ContinuousMinerImpl#getCapacity <em>Capacity</em>}</li>
 *   <li>{@link com.quanotec.minetwin.underground.datamodel.underground.impl.ContinuousMinerImpl#getVolume <em>Volume</em>}</li>
 * </ul>
 *
 * @generated
 */
public class ContinuousMinerImpl extends IdentifiedObjectImpl implements ContinuousMiner {
    /**
     * The cached value of the '{@link #getUnavailabilityRecords() <em>Unavailability Records</em>}' containment reference list.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     *
     * @see #getUnavailabilityRecords()
     * @generated
     * @ordered
     */
    protected EList<UnavailabilityRecord> unavailabilityRecords;

    /**
     * The cached value of the '{@link #getOffschedulePeriodSets() <em>Offschedule Period Sets</em>}' reference list.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     *
     * @see #getOffschedulePeriodSets()
     * @generated
     * @ordered
     */
    protected EList<OffschedulePeriodSet> offschedulePeriodSets;

    /**
     * The cached value of the '{@link #getBaseNode() <em>Base Node</em>}' reference.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     *
     * @see #getBaseNode()
     * @generated
     * @ordered
     */
    protected MineNode baseNode;

    /**
     * The cached value of the '{@link #getMaintenanceRuns() <em>Maintenance Runs</em>}' containment reference list.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     *
     * @see #getMaintenanceRuns()
     * @generated
     * @ordered
     */
    protected EList<MaintenanceRun> maintenanceRuns;

    /**
     * The cached value of the '{@link #getMineAreas() <em>Mine Areas</em>}' reference list.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     *
     * @see #getMineAreas()
     * @generated
     * @ordered
     */
    protected EList<MineArea> mineAreas;

    /**
     * The default value of the '{@link #getAvailability() <em>Availability</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     *
     * @see #getAvailability()
     * @generated
     * @ordered
     */
    protected static final double AVAILABILITY_EDEFAULT = 1.0;

    /**
     * The cached value of the '{@link #getAvailability() <em>Availability</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     *
     * @see #getAvailability()
     * @generated
     * @ordered
     */
    protected double availability = AVAILABILITY_EDEFAULT;

    /**
     * The default value of the '{@link #isIncluded() <em>Included</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     *
     * @see #isIncluded()
     * @generated
     * @ordered
     */
    protected static final boolean INCLUDED_EDEFAULT = true;

    /**
     * The cached value of the '{@link #isIncluded() <em>Included</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     *
     * @see #isIncluded()
     * @generated
     * @ordered
     */
    protected boolean included = INCLUDED_EDEFAULT;

    /**
     * The default value of the '{@link #getReturnToBaseWhenIdlePolicy() <em>Return To Base When Idle Policy</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     *
     * @see #getReturnToBaseWhenIdlePolicy()
     * @generated
     * @ordered
     */
    protected static final ReturnToBasePolicy RETURN_TO_BASE_WHEN_IDLE_POLICY_EDEFAULT = ReturnToBasePolicy.DEFAULT;

    /**
     * The cached value of the '{@link #getReturnToBaseWhenIdlePolicy() <em>Return To Base When Idle Policy</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     *
     * @see #getReturnToBaseWhenIdlePolicy()
     * @generated
     * @ordered
     */
    protected ReturnToBasePolicy returnToBaseWhenIdlePolicy = RETURN_TO_BASE_WHEN_IDLE_POLICY_EDEFAULT;

    /**
     * The default value of the '{@link #getCommissioningDate() <em>Commissioning Date</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     *
     * @see #getCommissioningDate()
     * @generated
     * @ordered
     */
    protected static final LocalDateTime COMMISSIONING_DATE_EDEFAULT = null;

    /**
     * The cached value of the '{@link #getCommissioningDate() <em>Commissioning Date</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     *
     * @see #getCommissioningDate()
     * @generated
     * @ordered
     */
    protected LocalDateTime commissioningDate = COMMISSIONING_DATE_EDEFAULT;

    /**
     * The default value of the '{@link #getDecommissioningDate() <em>Decommissioning Date</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     *
     * @see #getDecommissioningDate()
     * @generated
     * @ordered
     */
    protected static final LocalDateTime DECOMMISSIONING_DATE_EDEFAULT = null;

    /**
     * The cached value of the '{@link #getDecommissioningDate() <em>Decommissioning Date</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     *
     * @see #getDecommissioningDate()
     * @generated
     * @ordered
     */
    protected LocalDateTime decommissioningDate = DECOMMISSIONING_DATE_EDEFAULT;

    /**
     * The default value of the '{@link #getCommissioningCost() <em>Commissioning Cost</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     *
     * @see #getCommissioningCost()
     * @generated
     * @ordered
     */
    protected static final double COMMISSIONING_COST_EDEFAULT = 0.0;

    /**
     * The cached value of the '{@link #getCommissioningCost() <em>Commissioning Cost</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     *
     * @see #getCommissioningCost()
     * @generated
     * @ordered
     */
    protected double commissioningCost = COMMISSIONING_COST_EDEFAULT;

    /**
     * The default value of the '{@link #getDecommissioningCost() <em>Decommissioning Cost</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     *
     * @see #getDecommissioningCost()
     * @generated
     * @ordered
     */
    protected static final double DECOMMISSIONING_COST_EDEFAULT = 0.0;

    /**
     * The cached value of the '{@link #getDecommissioningCost() <em>Decommissioning Cost</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     *
     * @see #getDecommissioningCost()
     * @generated
     * @ordered
     */
    protected double decommissioningCost = DECOMMISSIONING_COST_EDEFAULT;

    /**
     * The cached value of the '{@link #getContinuousMinerType() <em>Continuous Miner Type</em>}' reference.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     *
     * @see #getContinuousMinerType()
     * @generated
     * @ordered
     */
    protected ContinuousMinerType continuousMinerType;

    /**
     * The default value of the '{@link #getCapacity() <em>Capacity</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     *
     * @see #getCapacity()
     * @generated
     * @ordered
     */
    protected static final double CAPACITY_EDEFAULT = 0.0;

    /**
     * The cached value of the '{@link #getCapacity() <em>Capacity</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     *
     * @see #getCapacity()
     * @generated
     * @ordered
     */
    protected double capacity = CAPACITY_EDEFAULT;

    /**
     * The default value of the '{@link #getVolume() <em>Volume</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     *
     * @see #getVolume()
     * @generated
     * @ordered
     */
    protected static final double VOLUME_EDEFAULT = 0.0;

    /**
     * The cached value of the '{@link #getVolume() <em>Volume</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     *
     * @see #getVolume()
     * @generated
     * @ordered
     */
    protected double volume = VOLUME_EDEFAULT;

    protected ContinuousMinerImpl() {
        super();
    }

    @Override
    protected EClass eStaticClass() {
        return UndergroundPackage.Literals.CONTINUOUS_MINER;
    }

    @Override
    public EList<UnavailabilityRecord> getUnavailabilityRecords() {
        if (unavailabilityRecords == null) {
            unavailabilityRecords = new EObjectContainmentWithInverseEList<UnavailabilityRecord>(UnavailabilityRecord.class, this, UndergroundPackage.CONTINUOUS_MINER__UNAVAILABILITY_RECORDS, 0);
        }
        return unavailabilityRecords;
    }

    @Override
    public EList<OffschedulePeriodSet> getOffschedulePeriodSets() {
        if (offschedulePeriodSets == null) {
            offschedulePeriodSets = new EObjectResolvingEList<OffschedulePeriodSet>(OffschedulePeriodSet.class, this, UndergroundPackage.CONTINUOUS_MINER__OFFSCHEDULE_PERIOD_SETS);
        }
        return offschedulePeriodSets;
    }

    @Override
    public MineNode getBaseNode() {
        if (baseNode != null && baseNode.eIsProxy()) {
            InternalEObject oldBaseNode = (InternalEObject) baseNode;
            baseNode = (MineNode) eResolveProxy(oldBaseNode);
            if (baseNode != oldBaseNode) {
                if (eNotificationRequired())
                    eNotify(new ENotificationImpl(this, Notification.RESOLVE,
                                                  UndergroundPackage.CONTINUOUS_MINER__BASE_NODE, oldBaseNode, baseNode));
            }
        }
        return baseNode;
    }

    public MineNode basicGetBaseNode() {
        return baseNode;
    }

    @Override
    public void setBaseNode(MineNode newBaseNode) {
        MineNode oldBaseNode = baseNode;
        baseNode = newBaseNode;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, UndergroundPackage.CONTINUOUS_MINER__BASE_NODE,
                                          oldBaseNode, baseNode));
    }

    @Override
    public EList<MaintenanceRun> getMaintenanceRuns() {
        if (maintenanceRuns == null) {
            maintenanceRuns = new EObjectContainmentWithInverseEList<MaintenanceRun>(MaintenanceRun.class, this, UndergroundPackage.CONTINUOUS_MINER__MAINTENANCE_RUNS, 2);
        }
        return maintenanceRuns;
    }

    @Override
    public EList<MineArea> getMineAreas() {
        if (mineAreas == null) {
            mineAreas = new EObjectResolvingEList<MineArea>(MineArea.class, this, UndergroundPackage.CONTINUOUS_MINER__MINE_AREAS);
        }
        return mineAreas;
    }

    @Override
    public double getAvailability() {
        return availability;
    }

    @Override
    public void setAvailability(double newAvailability) {
        double oldAvailability = availability;
        availability = newAvailability;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, UndergroundPackage.CONTINUOUS_MINER__AVAILABILITY,
                                          oldAvailability, availability));
    }

    @Override
    public boolean isIncluded() {
        return included;
    }

    @Override
    public void setIncluded(boolean newIncluded) {
        boolean oldIncluded = included;
        included = newIncluded;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, UndergroundPackage.CONTINUOUS_MINER__INCLUDED,
                                          oldIncluded, included));
    }

    @Override
    public ReturnToBasePolicy getReturnToBaseWhenIdlePolicy() {
        return returnToBaseWhenIdlePolicy;
    }

    @Override
    public void setReturnToBaseWhenIdlePolicy(ReturnToBasePolicy newReturnToBaseWhenIdlePolicy) {
        ReturnToBasePolicy oldReturnToBaseWhenIdlePolicy = returnToBaseWhenIdlePolicy;
        returnToBaseWhenIdlePolicy = newReturnToBaseWhenIdlePolicy == null ? RETURN_TO_BASE_WHEN_IDLE_POLICY_EDEFAULT : newReturnToBaseWhenIdlePolicy;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, UndergroundPackage.CONTINUOUS_MINER__RETURN_TO_BASE_WHEN_IDLE_POLICY, oldReturnToBaseWhenIdlePolicy, returnToBaseWhenIdlePolicy));
    }

    @Override
    public LocalDateTime getCommissioningDate() {
        return commissioningDate;
    }

    @Override
    public void setCommissioningDate(LocalDateTime newCommissioningDate) {
        LocalDateTime oldCommissioningDate = commissioningDate;
        commissioningDate = newCommissioningDate;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, UndergroundPackage.CONTINUOUS_MINER__COMMISSIONING_DATE, oldCommissioningDate, commissioningDate));
    }

    @Override
    public LocalDateTime getDecommissioningDate() {
        return decommissioningDate;
    }

    @Override
    public void setDecommissioningDate(LocalDateTime newDecommissioningDate) {
        LocalDateTime oldDecommissioningDate = decommissioningDate;
        decommissioningDate = newDecommissioningDate;
        if (eNotificationRequired()) {
            eNotify(new ENotificationImpl(this, Notification.SET,
                                          UndergroundPackage.CONTINUOUS_MINER__DECOMMISSIONING_DATE,
                                          oldDecommissioningDate, decommissioningDate));
        }
    }

    @Override
    public double getCommissioningCost() {
        return commissioningCost;
    }

    @Override
    public void setCommissioningCost(double newCommissioningCost) {
        double oldCommissioningCost = commissioningCost;
        commissioningCost = newCommissioningCost;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, UndergroundPackage.CONTINUOUS_MINER__COMMISSIONING_COST, oldCommissioningCost, commissioningCost));
    }

    @Override
    public double getDecommissioningCost() {
        return decommissioningCost;
    }

    @Override
    public void setDecommissioningCost(double newDecommissioningCost) {
        double oldDecommissioningCost = decommissioningCost;
        decommissioningCost = newDecommissioningCost;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, UndergroundPackage.CONTINUOUS_MINER__DECOMMISSIONING_COST, oldDecommissioningCost, decommissioningCost));
    }

    @Override
    public UndergroundScenario getScenario() {
        if (eContainerFeatureID() != UndergroundPackage.CONTINUOUS_MINER__SCENARIO)
            return null;
        return (UndergroundScenario) eInternalContainer();
    }

    public NotificationChain basicSetScenario(UndergroundScenario newScenario, NotificationChain msgs) {
        msgs = eBasicSetContainer((InternalEObject) newScenario, UndergroundPackage.CONTINUOUS_MINER__SCENARIO, msgs);
        return msgs;
    }

    @Override
    public void setScenario(UndergroundScenario newScenario) {
        if (newScenario != eInternalContainer() || (eContainerFeatureID() != UndergroundPackage.CONTINUOUS_MINER__SCENARIO && newScenario != null)) {
            if (EcoreUtil.isAncestor(this, newScenario))
                throw new IllegalArgumentException("Recursive containment not allowed for " + toString());
            NotificationChain msgs = null;
            if (eInternalContainer() != null)
                msgs = eBasicRemoveFromContainer(msgs);
            if (newScenario != null)
                msgs = ((InternalEObject) newScenario).eInverseAdd(this, 73, UndergroundScenario.class, msgs);
            msgs = basicSetScenario(newScenario, msgs);
            if (msgs != null)
                msgs.dispatch();
        }
        else if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, UndergroundPackage.CONTINUOUS_MINER__SCENARIO, newScenario, newScenario));
    }

    @Override
    public ContinuousMinerType getContinuousMinerType() {
        if (continuousMinerType != null && continuousMinerType.eIsProxy()) {
            InternalEObject oldContinuousMinerType = (InternalEObject) continuousMinerType;
            continuousMinerType = (ContinuousMinerType) eResolveProxy(oldContinuousMinerType);
            if (continuousMinerType != oldContinuousMinerType) {
                if (eNotificationRequired())
                    eNotify(new ENotificationImpl(this, Notification.RESOLVE,
                                                  UndergroundPackage.CONTINUOUS_MINER__CONTINUOUS_MINER_TYPE,
                                                  oldContinuousMinerType, continuousMinerType));
            }
        }
        return continuousMinerType;
    }

    public ContinuousMinerType basicGetContinuousMinerType() {
        return continuousMinerType;
    }

    @Override
    public void setContinuousMinerType(ContinuousMinerType newContinuousMinerType) {
        ContinuousMinerType oldContinuousMinerType = continuousMinerType;
        continuousMinerType = newContinuousMinerType;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, UndergroundPackage.CONTINUOUS_MINER__CONTINUOUS_MINER_TYPE, oldContinuousMinerType, continuousMinerType));
    }

    @Override
    public double getCapacity() {
        return capacity;
    }

    @Override
    public void setCapacity(double newCapacity) {
        double oldCapacity = capacity;
        capacity = newCapacity;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, UndergroundPackage.CONTINUOUS_MINER__CAPACITY, oldCapacity, capacity));
    }

    @Override
    public double getVolume() {
        return volume;
    }

    @Override
    public void setVolume(double newVolume) {
        double oldVolume = volume;
        volume = newVolume;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, UndergroundPackage.CONTINUOUS_MINER__VOLUME, oldVolume, volume));
    }

    @SuppressWarnings("unchecked")
    @Override
    public NotificationChain eInverseAdd(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
        switch (featureID) {
            case UndergroundPackage.CONTINUOUS_MINER__UNAVAILABILITY_RECORDS:
                return ((InternalEList<InternalEObject>)(InternalEList<?>)getUnavailabilityRecords()).basicAdd(otherEnd, msgs);
            case UndergroundPackage.CONTINUOUS_MINER__MAINTENANCE_RUNS:
                return ((InternalEList<InternalEObject>)(InternalEList<?>)getMaintenanceRuns()).basicAdd(otherEnd, msgs);
            case UndergroundPackage.CONTINUOUS_MINER__SCENARIO:
                if (eInternalContainer() != null)
                    msgs = eBasicRemoveFromContainer(msgs);
                return basicSetScenario((UndergroundScenario) otherEnd, msgs);
        }
        return super.eInverseAdd(otherEnd, featureID, msgs);
    }

    @Override
    public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
        switch (featureID) {
            case UndergroundPackage.CONTINUOUS_MINER__UNAVAILABILITY_RECORDS:
                return ((InternalEList<?>)getUnavailabilityRecords()).basicRemove(otherEnd, msgs);
            case UndergroundPackage.CONTINUOUS_MINER__MAINTENANCE_RUNS:
                return ((InternalEList<?>)getMaintenanceRuns()).basicRemove(otherEnd, msgs);
            case UndergroundPackage.CONTINUOUS_MINER__SCENARIO:
                return basicSetScenario(null, msgs);
        }
        return super.eInverseRemove(otherEnd, featureID, msgs);
    }

    @Override
    public NotificationChain eBasicRemoveFromContainerFeature(NotificationChain msgs) {
        switch (eContainerFeatureID()) {
            case UndergroundPackage.CONTINUOUS_MINER__SCENARIO:
                return eInternalContainer().eInverseRemove(this, 73, UndergroundScenario.class, msgs);
        }
        return super.eBasicRemoveFromContainerFeature(msgs);
    }

    @Override
    public Object eGet(int featureID, boolean resolve, boolean coreType) {
        switch (featureID) {
            case UndergroundPackage.CONTINUOUS_MINER__UNAVAILABILITY_RECORDS:
                return getUnavailabilityRecords();
            case UndergroundPackage.CONTINUOUS_MINER__OFFSCHEDULE_PERIOD_SETS:
                return getOffschedulePeriodSets();
            case UndergroundPackage.CONTINUOUS_MINER__BASE_NODE:
                if (resolve)
                    return getBaseNode();
                return basicGetBaseNode();
            case UndergroundPackage.CONTINUOUS_MINER__MAINTENANCE_RUNS:
                return getMaintenanceRuns();
            case UndergroundPackage.CONTINUOUS_MINER__MINE_AREAS:
                return getMineAreas();
            case UndergroundPackage.CONTINUOUS_MINER__AVAILABILITY:
                return getAvailability();
            case UndergroundPackage.CONTINUOUS_MINER__INCLUDED:
                return isIncluded();
            case UndergroundPackage.CONTINUOUS_MINER__RETURN_TO_BASE_WHEN_IDLE_POLICY:
                return getReturnToBaseWhenIdlePolicy();
            case UndergroundPackage.CONTINUOUS_MINER__COMMISSIONING_DATE:
                return getCommissioningDate();
            case UndergroundPackage.CONTINUOUS_MINER__DECOMMISSIONING_DATE:
                return getDecommissioningDate();
            case UndergroundPackage.CONTINUOUS_MINER__COMMISSIONING_COST:
                return getCommissioningCost();
            case UndergroundPackage.CONTINUOUS_MINER__DECOMMISSIONING_COST:
                return getDecommissioningCost();
            case UndergroundPackage.CONTINUOUS_MINER__SCENARIO:
                return getScenario();
            case UndergroundPackage.CONTINUOUS_MINER__CONTINUOUS_MINER_TYPE:
                if (resolve)
                    return getContinuousMinerType();
                return basicGetContinuousMinerType();
            case UndergroundPackage.CONTINUOUS_MINER__CAPACITY:
                return getCapacity();
            case UndergroundPackage.CONTINUOUS_MINER__VOLUME:
                return getVolume();
        }
        return super.eGet(featureID, resolve, coreType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void eSet(int featureID, Object newValue) {
        switch (featureID) {
            case UndergroundPackage.CONTINUOUS_MINER__UNAVAILABILITY_RECORDS:
                getUnavailabilityRecords().clear();
                getUnavailabilityRecords().addAll((Collection<? extends UnavailabilityRecord>) newValue);
                return;
            case UndergroundPackage.CONTINUOUS_MINER__OFFSCHEDULE_PERIOD_SETS:
                getOffschedulePeriodSets().clear();
                getOffschedulePeriodSets().addAll((Collection<? extends OffschedulePeriodSet>) newValue);
                return;
            case UndergroundPackage.CONTINUOUS_MINER__BASE_NODE:
                setBaseNode((MineNode) newValue);
                return;
            case UndergroundPackage.CONTINUOUS_MINER__MAINTENANCE_RUNS:
                getMaintenanceRuns().clear();
                getMaintenanceRuns().addAll((Collection<? extends MaintenanceRun>) newValue);
                return;
            case UndergroundPackage.CONTINUOUS_MINER__MINE_AREAS:
                getMineAreas().clear();
                getMineAreas().addAll((Collection<? extends MineArea>) newValue);
                return;
            case UndergroundPackage.CONTINUOUS_MINER__AVAILABILITY:
                setAvailability((Double) newValue);
                return;
            case UndergroundPackage.CONTINUOUS_MINER__INCLUDED:
                setIncluded((Boolean) newValue);
                return;
            case UndergroundPackage.CONTINUOUS_MINER__RETURN_TO_BASE_WHEN_IDLE_POLICY:
                setReturnToBaseWhenIdlePolicy((ReturnToBasePolicy) newValue);
                return;
            case UndergroundPackage.CONTINUOUS_MINER__COMMISSIONING_DATE:
                setCommissioningDate((LocalDateTime) newValue);
                return;
            case UndergroundPackage.CONTINUOUS_MINER__DECOMMISSIONING_DATE:
                setDecommissioningDate((LocalDateTime) newValue);
                return;
            case UndergroundPackage.CONTINUOUS_MINER__COMMISSIONING_COST:
                setCommissioningCost((Double) newValue);
                return;
            case UndergroundPackage.CONTINUOUS_MINER__DECOMMISSIONING_COST:
                setDecommissioningCost((Double) newValue);
                return;
            case UndergroundPackage.CONTINUOUS_MINER__SCENARIO:
                setScenario((UndergroundScenario) newValue);
                return;
            case UndergroundPackage.CONTINUOUS_MINER__CONTINUOUS_MINER_TYPE:
                setContinuousMinerType((ContinuousMinerType) newValue);
                return;
            case UndergroundPackage.CONTINUOUS_MINER__CAPACITY:
                setCapacity((Double) newValue);
                return;
            case UndergroundPackage.CONTINUOUS_MINER__VOLUME:
                setVolume((Double) newValue);
                return;
        }
        super.eSet(featureID, newValue);
    }

    @Override
    public void eUnset(int featureID) {
        switch (featureID) {
            case UndergroundPackage.CONTINUOUS_MINER__UNAVAILABILITY_RECORDS:
                getUnavailabilityRecords().clear();
                return;
            case UndergroundPackage.CONTINUOUS_MINER__OFFSCHEDULE_PERIOD_SETS:
                getOffschedulePeriodSets().clear();
                return;
            case UndergroundPackage.CONTINUOUS_MINER__BASE_NODE:
                setBaseNode((MineNode) null);
                return;
            case UndergroundPackage.CONTINUOUS_MINER__MAINTENANCE_RUNS:
                getMaintenanceRuns().clear();
                return;
            case UndergroundPackage.CONTINUOUS_MINER__MINE_AREAS:
                getMineAreas().clear();
                return;
            case UndergroundPackage.CONTINUOUS_MINER__AVAILABILITY:
                setAvailability(AVAILABILITY_EDEFAULT);
                return;
            case UndergroundPackage.CONTINUOUS_MINER__INCLUDED:
                setIncluded(INCLUDED_EDEFAULT);
                return;
            case UndergroundPackage.CONTINUOUS_MINER__RETURN_TO_BASE_WHEN_IDLE_POLICY:
                setReturnToBaseWhenIdlePolicy(RETURN_TO_BASE_WHEN_IDLE_POLICY_EDEFAULT);
                return;
            case UndergroundPackage.CONTINUOUS_MINER__COMMISSIONING_DATE:
                setCommissioningDate(COMMISSIONING_DATE_EDEFAULT);
                return;
            case UndergroundPackage.CONTINUOUS_MINER__DECOMMISSIONING_DATE:
                setDecommissioningDate(DECOMMISSIONING_DATE_EDEFAULT);
                return;
            case UndergroundPackage.CONTINUOUS_MINER__COMMISSIONING_COST:
                setCommissioningCost(COMMISSIONING_COST_EDEFAULT);
                return;
            case UndergroundPackage.CONTINUOUS_MINER__DECOMMISSIONING_COST:
                setDecommissioningCost(DECOMMISSIONING_COST_EDEFAULT);
                return;
            case UndergroundPackage.CONTINUOUS_MINER__SCENARIO:
                setScenario((UndergroundScenario) null);
                return;
            case UndergroundPackage.CONTINUOUS_MINER__CONTINUOUS_MINER_TYPE:
                setContinuousMinerType((ContinuousMinerType) null);
                return;
            case UndergroundPackage.CONTINUOUS_MINER__CAPACITY:
                setCapacity(CAPACITY_EDEFAULT);
                return;
            case UndergroundPackage.CONTINUOUS_MINER__VOLUME:
                setVolume(VOLUME_EDEFAULT);
                return;
        }
        super.eUnset(featureID);
    }

    @Override
    public boolean eIsSet(int featureID) {
        switch (featureID) {
            case UndergroundPackage.CONTINUOUS_MINER__UNAVAILABILITY_RECORDS:
                return unavailabilityRecords != null && !unavailabilityRecords.isEmpty();
            case UndergroundPackage.CONTINUOUS_MINER__OFFSCHEDULE_PERIOD_SETS:
                return offschedulePeriodSets != null && !offschedulePeriodSets.isEmpty();
            case UndergroundPackage.CONTINUOUS_MINER__BASE_NODE:
                return baseNode != null;
            case UndergroundPackage.CONTINUOUS_MINER__MAINTENANCE_RUNS:
                return maintenanceRuns != null && !maintenanceRuns.isEmpty();
            case UndergroundPackage.CONTINUOUS_MINER__MINE_AREAS:
                return mineAreas != null && !mineAreas.isEmpty();
            case UndergroundPackage.CONTINUOUS_MINER__AVAILABILITY:
                return availability != AVAILABILITY_EDEFAULT;
            case UndergroundPackage.CONTINUOUS_MINER__INCLUDED:
                return included != INCLUDED_EDEFAULT;
            case UndergroundPackage.CONTINUOUS_MINER__RETURN_TO_BASE_WHEN_IDLE_POLICY:
                return returnToBaseWhenIdlePolicy != RETURN_TO_BASE_WHEN_IDLE_POLICY_EDEFAULT;
            case UndergroundPackage.CONTINUOUS_MINER__COMMISSIONING_DATE:
                return COMMISSIONING_DATE_EDEFAULT == null
                       ? commissioningDate != null
                       : !COMMISSIONING_DATE_EDEFAULT.equals(commissioningDate);
            case UndergroundPackage.CONTINUOUS_MINER__DECOMMISSIONING_DATE:
                return DECOMMISSIONING_DATE_EDEFAULT == null
                       ? decommissioningDate != null
                       : !DECOMMISSIONING_DATE_EDEFAULT.equals(decommissioningDate);
            case UndergroundPackage.CONTINUOUS_MINER__COMMISSIONING_COST:
                return commissioningCost != COMMISSIONING_COST_EDEFAULT;
            case UndergroundPackage.CONTINUOUS_MINER__DECOMMISSIONING_COST:
                return decommissioningCost != DECOMMISSIONING_COST_EDEFAULT;
            case UndergroundPackage.CONTINUOUS_MINER__SCENARIO:
                return getScenario() != null;
            case UndergroundPackage.CONTINUOUS_MINER__CONTINUOUS_MINER_TYPE:
                return continuousMinerType != null;
            case UndergroundPackage.CONTINUOUS_MINER__CAPACITY:
                return capacity != CAPACITY_EDEFAULT;
            case UndergroundPackage.CONTINUOUS_MINER__VOLUME:
                return volume != VOLUME_EDEFAULT;
        }
        return super.eIsSet(featureID);
    }

    @Override
    public String toString() {
        if (eIsProxy())
            return super.toString();

        StringBuilder result = new StringBuilder(super.toString());
        result.append(" (availability: ");
        result.append(availability);
        result.append(", included: ");
        result.append(included);
        result.append(", returnToBaseWhenIdlePolicy: ");
        result.append(returnToBaseWhenIdlePolicy);
        result.append(", commissioningDate: ");
        result.append(commissioningDate);
        result.append(", decommissioningDate: ");
        result.append(decommissioningDate);
        result.append(", commissioningCost: ");
        result.append(commissioningCost);
        result.append(", decommissioningCost: ");
        result.append(decommissioningCost);
        result.append(", capacity: ");
        result.append(capacity);
        result.append(", volume: ");
        result.append(volume);
        result.append(')');
        return result.toString();
    }

} //ContinuousMinerImpl
