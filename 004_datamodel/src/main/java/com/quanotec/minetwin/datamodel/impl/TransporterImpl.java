package com.quanotec.minetwin.datamodel.impl;

import com.quanotec.ecoreutils.EcoreutilsFactory;
import com.quanotec.ecoreutils.EcoreutilsPackage;
import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.MaintenanceRun;
import com.quanotec.minetwin.datamodel.MineArea;
import com.quanotec.minetwin.datamodel.MineNode;
import com.quanotec.minetwin.datamodel.OffschedulePeriodSet;
import com.quanotec.minetwin.datamodel.ReturnToBasePolicy;
import com.quanotec.minetwin.datamodel.Transporter;
import com.quanotec.minetwin.datamodel.UnavailabilityRecord;

import java.time.LocalDateTime;
import java.util.Collection;

import org.apache.commons.math3.distribution.RealDistribution;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.util.EObjectContainmentWithInverseEList;
import org.eclipse.emf.ecore.util.EObjectResolvingEList;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * <!-- begin-user-doc --> An implementation of the model object
 * '<em><b>Transporter</b></em>'. <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 * <li>{@link com.quanotec.minetwin.datamodel.impl.TransporterImpl#getUnavailabilityRecords
 * <em>Unavailability Records</em>}</li>
 * <li>{@link com.quanotec.minetwin.datamodel.impl.TransporterImpl#getOffschedulePeriodSets
 * <em>Offschedule Period Sets</em>}</li>
 * <li>{@link com.quanotec.minetwin.datamodel.impl.TransporterImpl#getBaseNode
 * <em>Base Node</em>}</li>
 * <li>{@link com.quanotec.minetwin.datamodel.impl.TransporterImpl#getMaintenanceRuns
 * <em>Maintenance Runs</em>}</li>
 * <li>{@link com.quanotec.minetwin.datamodel.impl.TransporterImpl#getMineAreas <em>Mine
 * Areas</em>}</li>
 * <li>{@link com.quanotec.minetwin.datamodel.impl.TransporterImpl#getAvailability
 * <em>Availability</em>}</li>
 * <li>{@link com.quanotec.minetwin.datamodel.impl.TransporterImpl#isIncluded
 * <em>Included</em>}</li>
 * <li>{@link com.quanotec.minetwin.datamodel.impl.TransporterImpl#getReturnToBaseWhenIdlePolicy
 * <em>Return To Base When Idle Policy</em>}</li>
 * <li>{@link com.quanotec.minetwin.datamodel.impl.TransporterImpl#getCommissioningDate
 * <em>Commissioning Date</em>}</li>
 * <li>{@link com.quanotec.minetwin.datamodel.impl.TransporterImpl#getDecommissioningDate
 * <em>Decommissioning Date</em>}</li>
 * <li>{@link com.quanotec.minetwin.datamodel.impl.TransporterImpl#getCommissioningCost
 * <em>Commissioning Cost</em>}</li>
 * <li>{@link com.quanotec.minetwin.datamodel.impl.TransporterImpl#getDecommissioningCost
 * <em>Decommissioning Cost</em>}</li>
 * <li>{@link com.quanotec.minetwin.datamodel.impl.TransporterImpl#getFillFactor <em>Fill
 * Factor</em>}</li>
 * <li>{@link com.quanotec.minetwin.datamodel.impl.TransporterImpl#getInitialEnergyLevel
 * <em>Initial Energy Level</em>}</li>
 * </ul>
 *
 * @generated
 */
public class TransporterImpl extends IdentifiedObjectImpl implements Transporter {
    /**
     * The cached value of the '{@link #getUnavailabilityRecords() <em>Unavailability Records</em>}'
     * containment reference list. <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @see #getUnavailabilityRecords()
     * @generated
     * @ordered
     */
    protected EList<UnavailabilityRecord> unavailabilityRecords;

    /**
     * The cached value of the '{@link #getOffschedulePeriodSets() <em>Offschedule Period
     * Sets</em>}' reference list. <!-- begin-user-doc --> <!-- end-user-doc -->
     *
     * @see #getOffschedulePeriodSets()
     * @generated
     * @ordered
     */
    protected EList<OffschedulePeriodSet> offschedulePeriodSets;

    /**
     * The cached value of the '{@link #getBaseNode() <em>Base Node</em>}' reference. <!--
     * begin-user-doc --> <!-- end-user-doc -->
     *
     * @see #getBaseNode()
     * @generated
     * @ordered
     */
    protected MineNode baseNode;

    /**
     * The cached value of the '{@link #getMaintenanceRuns() <em>Maintenance Runs</em>}'
     * containment reference list. <!-- begin-user-doc --> <!-- end-user-doc -->
     *
     * @see #getMaintenanceRuns()
     * @generated
     * @ordered
     */
    protected EList<MaintenanceRun> maintenanceRuns;

    /**
     * The cached value of the '{@link #getMineAreas() <em>Mine Areas</em>}' reference list. <!--
     * begin-user-doc --> <!-- end-user-doc -->
     *
     * @see #getMineAreas()
     * @generated
     * @ordered
     */
    protected EList<MineArea> mineAreas;

    /**
     * The default value of the '{@link #getAvailability() <em>Availability</em>}' attribute.
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     *
     * @see #getAvailability()
     * @generated
     * @ordered
     */
    protected static final double AVAILABILITY_EDEFAULT = 1.0;

    /**
     * The cached value of the '{@link #getAvailability() <em>Availability</em>}' attribute.
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     *
     * @see #getAvailability()
     * @generated
     * @ordered
     */
    protected double availability = AVAILABILITY_EDEFAULT;

    /**
     * The default value of the '{@link #isIncluded() <em>Included</em>}' attribute. <!--
     * begin-user-doc --> <!-- end-user-doc -->
     *
     * @see #isIncluded()
     * @generated
     * @ordered
     */
    protected static final boolean INCLUDED_EDEFAULT = true;

    /**
     * The cached value of the '{@link #isIncluded() <em>Included</em>}' attribute. <!--
     * begin-user-doc --> <!-- end-user-doc -->
     *
     * @see #isIncluded()
     * @generated
     * @ordered
     */
    protected boolean included = INCLUDED_EDEFAULT;

    /**
     * The default value of the '{@link #getReturnToBaseWhenIdlePolicy() <em>Return To Base When
     * Idle Policy</em>}' attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
     *
     * @see #getReturnToBaseWhenIdlePolicy()
     * @generated
     * @ordered
     */
    protected static final ReturnToBasePolicy RETURN_TO_BASE_WHEN_IDLE_POLICY_EDEFAULT = ReturnToBasePolicy.DEFAULT;

    /**
     * The cached value of the '{@link #getReturnToBaseWhenIdlePolicy() <em>Return To Base When
     * Idle Policy</em>}' attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
     *
     * @see #getReturnToBaseWhenIdlePolicy()
     * @generated
     * @ordered
     */
    protected ReturnToBasePolicy returnToBaseWhenIdlePolicy = RETURN_TO_BASE_WHEN_IDLE_POLICY_EDEFAULT;

    /**
     * The default value of the '{@link #getCommissioningDate() <em>Commissioning Date</em>}'
     * attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
     *
     * @see #getCommissioningDate()
     * @generated
     * @ordered
     */
    protected static final LocalDateTime COMMISSIONING_DATE_EDEFAULT = null;

    /**
     * The cached value of the '{@link #getCommissioningDate() <em>Commissioning Date</em>}'
     * attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
     *
     * @see #getCommissioningDate()
     * @generated
     * @ordered
     */
    protected LocalDateTime commissioningDate = COMMISSIONING_DATE_EDEFAULT;

    /**
     * The default value of the '{@link #getDecommissioningDate() <em>Decommissioning Date</em>}'
     * attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
     *
     * @see #getDecommissioningDate()
     * @generated
     * @ordered
     */
    protected static final LocalDateTime DECOMMISSIONING_DATE_EDEFAULT = null;

    /**
     * The cached value of the '{@link #getDecommissioningDate() <em>Decommissioning Date</em>}'
     * attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
     *
     * @see #getDecommissioningDate()
     * @generated
     * @ordered
     */
    protected LocalDateTime decommissioningDate = DECOMMISSIONING_DATE_EDEFAULT;

    /**
     * The default value of the '{@link #getCommissioningCost() <em>Commissioning Cost</em>}'
     * attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
     *
     * @see #getCommissioningCost()
     * @generated
     * @ordered
     */
    protected static final double COMMISSIONING_COST_EDEFAULT = 0.0;

    /**
     * The cached value of the '{@link #getCommissioningCost() <em>Commissioning Cost</em>}'
     * attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
     *
     * @see #getCommissioningCost()
     * @generated
     * @ordered
     */
    protected double commissioningCost = COMMISSIONING_COST_EDEFAULT;

    /**
     * The default value of the '{@link #getDecommissioningCost() <em>Decommissioning Cost</em>}'
     * attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
     *
     * @see #getDecommissioningCost()
     * @generated
     * @ordered
     */
    protected static final double DECOMMISSIONING_COST_EDEFAULT = 0.0;

    /**
     * The cached value of the '{@link #getDecommissioningCost() <em>Decommissioning Cost</em>}'
     * attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
     *
     * @see #getDecommissioningCost()
     * @generated
     * @ordered
     */
    protected double decommissioningCost = DECOMMISSIONING_COST_EDEFAULT;

    /**
     * The default value of the '{@link #getFillFactor() <em>Fill Factor</em>}' attribute.
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     *
     * @see #getFillFactor()
     * @generated
     * @ordered
     */
    protected static final RealDistribution FILL_FACTOR_EDEFAULT = (RealDistribution) EcoreutilsFactory.eINSTANCE.createFromString(EcoreutilsPackage.eINSTANCE.getRealDistribution(), "1");

    /**
     * The cached value of the '{@link #getFillFactor() <em>Fill Factor</em>}' attribute. <!--
     * begin-user-doc --> <!-- end-user-doc -->
     *
     * @see #getFillFactor()
     * @generated
     * @ordered
     */
    protected RealDistribution fillFactor = FILL_FACTOR_EDEFAULT;

    /**
     * The default value of the '{@link #getInitialEnergyLevel() <em>Initial Energy Level</em>}'
     * attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
     *
     * @see #getInitialEnergyLevel()
     * @generated
     * @ordered
     */
    protected static final RealDistribution INITIAL_ENERGY_LEVEL_EDEFAULT = (RealDistribution) EcoreutilsFactory.eINSTANCE.createFromString(EcoreutilsPackage.eINSTANCE.getRealDistribution(), "1");

    /**
     * The cached value of the '{@link #getInitialEnergyLevel() <em>Initial Energy Level</em>}'
     * attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
     *
     * @see #getInitialEnergyLevel()
     * @generated
     * @ordered
     */
    protected RealDistribution initialEnergyLevel = INITIAL_ENERGY_LEVEL_EDEFAULT;

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     *
     * @generated
     */
    protected TransporterImpl() {
        super();
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     *
     * @generated
     */
    @Override
    protected EClass eStaticClass() {
        return DatamodelPackage.Literals.TRANSPORTER;
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     *
     * @generated
     */
    @Override
    public EList<UnavailabilityRecord> getUnavailabilityRecords() {
        if (unavailabilityRecords == null) {
            unavailabilityRecords = new EObjectContainmentWithInverseEList<UnavailabilityRecord>(
                    UnavailabilityRecord.class, this, 1, 0);
        }
        return unavailabilityRecords;
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     *
     * @generated
     */
    @Override
    public EList<OffschedulePeriodSet> getOffschedulePeriodSets() {
        if (offschedulePeriodSets == null) {
            offschedulePeriodSets = new EObjectResolvingEList<OffschedulePeriodSet>(OffschedulePeriodSet.class, this, 2);
        }
        return offschedulePeriodSets;
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     *
     * @generated
     */
    @Override
    public MineNode getBaseNode() {
        if (baseNode != null && baseNode.eIsProxy()) {
            InternalEObject oldBaseNode = (InternalEObject) baseNode;
            baseNode = (MineNode) eResolveProxy(oldBaseNode);
            if (baseNode != oldBaseNode) {
                if (eNotificationRequired())
                    eNotify(new ENotificationImpl(this, Notification.RESOLVE, 3, oldBaseNode, baseNode));
            }
        }
        return baseNode;
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     *
     * @generated
     */
    public MineNode basicGetBaseNode() {
        return baseNode;
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     *
     * @generated
     */
    @Override
    public void setBaseNode(MineNode newBaseNode) {
        MineNode oldBaseNode = baseNode;
        baseNode = newBaseNode;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 3, oldBaseNode, baseNode));
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     *
     * @generated
     */
    @Override
    public EList<MaintenanceRun> getMaintenanceRuns() {
        if (maintenanceRuns == null) {
            maintenanceRuns = new EObjectContainmentWithInverseEList<MaintenanceRun>(MaintenanceRun.class, this, 4, 2);
        }
        return maintenanceRuns;
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     *
     * @generated
     */
    @Override
    public EList<MineArea> getMineAreas() {
        if (mineAreas == null) {
            mineAreas = new EObjectResolvingEList<MineArea>(MineArea.class, this, 5);
        }
        return mineAreas;
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     *
     * @generated
     */
    @Override
    public double getAvailability() {
        return availability;
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     *
     * @generated
     */
    @Override
    public void setAvailability(double newAvailability) {
        double oldAvailability = availability;
        availability = newAvailability;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 6, oldAvailability, availability));
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     *
     * @generated
     */
    @Override
    public boolean isIncluded() {
        return included;
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     *
     * @generated
     */
    @Override
    public void setIncluded(boolean newIncluded) {
        boolean oldIncluded = included;
        included = newIncluded;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 7, oldIncluded, included));
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     *
     * @generated
     */
    @Override
    public ReturnToBasePolicy getReturnToBaseWhenIdlePolicy() {
        return returnToBaseWhenIdlePolicy;
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     *
     * @generated
     */
    @Override
    public void setReturnToBaseWhenIdlePolicy(ReturnToBasePolicy newReturnToBaseWhenIdlePolicy) {
        ReturnToBasePolicy oldReturnToBaseWhenIdlePolicy = returnToBaseWhenIdlePolicy;
        returnToBaseWhenIdlePolicy = newReturnToBaseWhenIdlePolicy == null ? RETURN_TO_BASE_WHEN_IDLE_POLICY_EDEFAULT
                : newReturnToBaseWhenIdlePolicy;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 8, oldReturnToBaseWhenIdlePolicy,
                    returnToBaseWhenIdlePolicy));
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     *
     * @generated
     */
    @Override
    public LocalDateTime getCommissioningDate() {
        return commissioningDate;
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     *
     * @generated
     */
    @Override
    public void setCommissioningDate(LocalDateTime newCommissioningDate) {
        LocalDateTime oldCommissioningDate = commissioningDate;
        commissioningDate = newCommissioningDate;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 9, oldCommissioningDate, commissioningDate));
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     *
     * @generated
     */
    @Override
    public LocalDateTime getDecommissioningDate() {
        return decommissioningDate;
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     *
     * @generated
     */
    @Override
    public void setDecommissioningDate(LocalDateTime newDecommissioningDate) {
        LocalDateTime oldDecommissioningDate = decommissioningDate;
        decommissioningDate = newDecommissioningDate;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 10, oldDecommissioningDate, decommissioningDate));
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     *
     * @generated
     */
    @Override
    public double getCommissioningCost() {
        return commissioningCost;
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     *
     * @generated
     */
    @Override
    public void setCommissioningCost(double newCommissioningCost) {
        double oldCommissioningCost = commissioningCost;
        commissioningCost = newCommissioningCost;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 11, oldCommissioningCost, commissioningCost));
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     *
     * @generated
     */
    @Override
    public double getDecommissioningCost() {
        return decommissioningCost;
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     *
     * @generated
     */
    @Override
    public void setDecommissioningCost(double newDecommissioningCost) {
        double oldDecommissioningCost = decommissioningCost;
        decommissioningCost = newDecommissioningCost;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 12, oldDecommissioningCost, decommissioningCost));
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     *
     * @generated
     */
    @Override
    public RealDistribution getFillFactor() {
        return fillFactor;
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     *
     * @generated
     */
    @Override
    public void setFillFactor(RealDistribution newFillFactor) {
        RealDistribution oldFillFactor = fillFactor;
        fillFactor = newFillFactor;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 13, oldFillFactor, fillFactor));
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     *
     * @generated
     */
    @Override
    public RealDistribution getInitialEnergyLevel() {
        return initialEnergyLevel;
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     *
     * @generated
     */
    @Override
    public void setInitialEnergyLevel(RealDistribution newInitialEnergyLevel) {
        RealDistribution oldInitialEnergyLevel = initialEnergyLevel;
        initialEnergyLevel = newInitialEnergyLevel;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 14, oldInitialEnergyLevel, initialEnergyLevel));
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     *
     * @generated
     */
    @Override
    public NotificationChain eInverseAdd(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
        switch (featureID) {
            case 1:
                return ((InternalEList<InternalEObject>) (InternalEList<?>) getUnavailabilityRecords())
                        .basicAdd(otherEnd, msgs);
            case 4:
                return ((InternalEList<InternalEObject>) (InternalEList<?>) getMaintenanceRuns()).basicAdd(otherEnd,
                        msgs);
        }
        return super.eInverseAdd(otherEnd, featureID, msgs);
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     *
     * @generated
     */
    @Override
    public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
        switch (featureID) {
            case 1:
                return ((InternalEList<?>) getUnavailabilityRecords()).basicRemove(otherEnd, msgs);
            case 4:
                return ((InternalEList<?>) getMaintenanceRuns()).basicRemove(otherEnd, msgs);
        }
        return super.eInverseRemove(otherEnd, featureID, msgs);
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     *
     * @generated
     */
    @Override
    public Object eGet(int featureID, boolean resolve, boolean coreType) {
        switch (featureID) {
            case 1:
                return getUnavailabilityRecords();
            case 2:
                return getOffschedulePeriodSets();
            case 3:
                if (resolve)
                    return getBaseNode();
                return basicGetBaseNode();
            case 4:
                return getMaintenanceRuns();
            case 5:
                return getMineAreas();
            case 6:
                return getAvailability();
            case 7:
                return isIncluded();
            case 8:
                return getReturnToBaseWhenIdlePolicy();
            case 9:
                return getCommissioningDate();
            case 10:
                return getDecommissioningDate();
            case 11:
                return getCommissioningCost();
            case 12:
                return getDecommissioningCost();
            case 13:
                return getFillFactor();
            case 14:
                return getInitialEnergyLevel();
        }
        return super.eGet(featureID, resolve, coreType);
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     *
     * @generated
     */
    @SuppressWarnings("unchecked")
    @Override
    public void eSet(int featureID, Object newValue) {
        switch (featureID) {
            case 1:
                getUnavailabilityRecords().clear();
                getUnavailabilityRecords().addAll((Collection<? extends UnavailabilityRecord>) newValue);
                return;
            case 2:
                getOffschedulePeriodSets().clear();
                getOffschedulePeriodSets().addAll((Collection<? extends OffschedulePeriodSet>) newValue);
                return;
            case 3:
                setBaseNode((MineNode) newValue);
                return;
            case 4:
                getMaintenanceRuns().clear();
                getMaintenanceRuns().addAll((Collection<? extends MaintenanceRun>) newValue);
                return;
            case 5:
                getMineAreas().clear();
                getMineAreas().addAll((Collection<? extends MineArea>) newValue);
                return;
            case 6:
                setAvailability((Double) newValue);
                return;
            case 7:
                setIncluded((Boolean) newValue);
                return;
            case 8:
                setReturnToBaseWhenIdlePolicy((ReturnToBasePolicy) newValue);
                return;
            case 9:
                setCommissioningDate((LocalDateTime) newValue);
                return;
            case 10:
                setDecommissioningDate((LocalDateTime) newValue);
                return;
            case 11:
                setCommissioningCost((Double) newValue);
                return;
            case 12:
                setDecommissioningCost((Double) newValue);
                return;
            case 13:
                setFillFactor((RealDistribution) newValue);
                return;
            case 14:
                setInitialEnergyLevel((RealDistribution) newValue);
                return;
        }
        super.eSet(featureID, newValue);
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     *
     * @generated
     */
    @Override
    public void eUnset(int featureID) {
        switch (featureID) {
            case 1:
                getUnavailabilityRecords().clear();
                return;
            case 2:
                getOffschedulePeriodSets().clear();
                return;
            case 3:
                setBaseNode((MineNode) null);
                return;
            case 4:
                getMaintenanceRuns().clear();
                return;
            case 5:
                getMineAreas().clear();
                return;
            case 6:
                setAvailability(AVAILABILITY_EDEFAULT);
                return;
            case 7:
                setIncluded(INCLUDED_EDEFAULT);
                return;
            case 8:
                setReturnToBaseWhenIdlePolicy(RETURN_TO_BASE_WHEN_IDLE_POLICY_EDEFAULT);
                return;
            case 9:
                setCommissioningDate(COMMISSIONING_DATE_EDEFAULT);
                return;
            case 10:
                setDecommissioningDate(DECOMMISSIONING_DATE_EDEFAULT);
                return;
            case 11:
                setCommissioningCost(COMMISSIONING_COST_EDEFAULT);
                return;
            case 12:
                setDecommissioningCost(DECOMMISSIONING_COST_EDEFAULT);
                return;
            case 13:
                setFillFactor(FILL_FACTOR_EDEFAULT);
                return;
            case 14:
                setInitialEnergyLevel(INITIAL_ENERGY_LEVEL_EDEFAULT);
                return;
        }
        super.eUnset(featureID);
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     *
     * @generated
     */
    @Override
    public boolean eIsSet(int featureID) {
        switch (featureID) {
            case 1:
                return unavailabilityRecords != null && !unavailabilityRecords.isEmpty();
            case 2:
                return offschedulePeriodSets != null && !offschedulePeriodSets.isEmpty();
            case 3:
                return baseNode != null;
            case 4:
                return maintenanceRuns != null && !maintenanceRuns.isEmpty();
            case 5:
                return mineAreas != null && !mineAreas.isEmpty();
            case 6:
                return availability != AVAILABILITY_EDEFAULT;
            case 7:
                return included != INCLUDED_EDEFAULT;
            case 8:
                return returnToBaseWhenIdlePolicy != RETURN_TO_BASE_WHEN_IDLE_POLICY_EDEFAULT;
            case 9:
                return COMMISSIONING_DATE_EDEFAULT == null ? commissioningDate != null
                        : !COMMISSIONING_DATE_EDEFAULT.equals(commissioningDate);
            case 10:
                return DECOMMISSIONING_DATE_EDEFAULT == null ? decommissioningDate != null
                        : !DECOMMISSIONING_DATE_EDEFAULT.equals(decommissioningDate);
            case 11:
                return commissioningCost != COMMISSIONING_COST_EDEFAULT;
            case 12:
                return decommissioningCost != DECOMMISSIONING_COST_EDEFAULT;
            case 13:
                return FILL_FACTOR_EDEFAULT == null ? fillFactor != null : !FILL_FACTOR_EDEFAULT.equals(fillFactor);
            case 14:
                return INITIAL_ENERGY_LEVEL_EDEFAULT == null ? initialEnergyLevel != null
                        : !INITIAL_ENERGY_LEVEL_EDEFAULT.equals(initialEnergyLevel);
        }
        return super.eIsSet(featureID);
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     *
     * @generated
     */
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
        result.append(", fillFactor: ");
        result.append(fillFactor);
        result.append(", initialEnergyLevel: ");
        result.append(initialEnergyLevel);
        result.append(')');
        return result.toString();
    }

} // TransporterImpl
