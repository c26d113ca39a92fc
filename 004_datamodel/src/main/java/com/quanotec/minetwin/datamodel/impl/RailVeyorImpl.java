package com.quanotec.minetwin.datamodel.impl;

import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.FailureSet;
import com.quanotec.minetwin.datamodel.MaintenanceRun;
import com.quanotec.minetwin.datamodel.MaintenanceSet;
import com.quanotec.minetwin.datamodel.MineArea;
import com.quanotec.minetwin.datamodel.MineNode;
import com.quanotec.minetwin.datamodel.OffschedulePeriodSet;
import com.quanotec.minetwin.datamodel.RailVeyor;
import com.quanotec.minetwin.datamodel.RailVeyorRoute;
import com.quanotec.minetwin.datamodel.ReturnToBasePolicy;
import com.quanotec.minetwin.datamodel.Scenario;
import com.quanotec.minetwin.datamodel.StoppagesOwner;
import com.quanotec.minetwin.datamodel.UnavailabilityRecord;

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
 * An implementation of the model object '<em><b>Rail Veyor</b></em>'.
 * <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 * <li>{@link com.quanotec.minetwin.datamodel.impl.RailVeyorImpl#getUnavailabilityRecords <em>Unavailability Records</em>}</li>
 * <li>{@link com.quanotec.minetwin.datamodel.impl.RailVeyorImpl#getOffschedulePeriodSets <em>Offschedule Period Sets</em>}</li>
 * <li>{@link com.quanotec.minetwin.datamodel.impl.RailVeyorImpl#getBaseNode <em>Base Node</em>}</li>
 * <li>{@link com.quanotec.minetwin.datamodel.impl.RailVeyorImpl#getMaintenanceRuns <em>Maintenance Runs</em>}</li>
 * <li>{@link com.quanotec.minetwin.datamodel.impl.RailVeyorImpl#getMineAreas <em>Mine Areas</em>}</li>
 * <li>{@link com.quanotec.minetwin.datamodel.impl.RailVeyorImpl#getAvailability <em>Availability</em>}</li>
 * <li>{@link com.quanotec.minetwin.datamodel.impl.RailVeyorImpl#isIncluded <em>Included</em>}</li>
 * <li>{@link com.quanotec.minetwin.datamodel.impl.RailVeyorImpl#getReturnToBaseWhenIdlePolicy <em>Return To Base When Idle Policy</em>}</li>
 * <li>{@link com.quanotec.minetwin.datamodel.impl.RailVeyorImpl#getCommissioningDate <em>Commissioning Date</em>}</li>
 * <li>{@link com.quanotec.minetwin.datamodel.impl.RailVeyorImpl#getDecommissioningDate <em>Decommissioning Date</em>}</li>
 * <li>{@link com.quanotec.minetwin.datamodel.impl.RailVeyorImpl#getCommissioningCost <em>Commissioning Cost</em>}</li>
 * <li>{@link com.quanotec.minetwin.datamodel.impl.RailVeyorImpl#getDecommissioningCost <em>Decommissioning Cost</em>}</li>
 * <li>{@link com.quanotec.minetwin.datamodel.impl.RailVeyorImpl#getMaintenanceSets <em>Maintenance Sets</em>}</li>
 * <li>{@link com.quanotec.minetwin.datamodel.impl.RailVeyorImpl#getFailureSets <em>Failure Sets</em>}</li>
 * <li>{@link com.quanotec.minetwin.datamodel.impl.RailVeyorImpl#getSpeed <em>Speed</em>}</li>
 * <li>{@link com.quanotec.minetwin.datamodel.impl.RailVeyorImpl#getLoadingSpeed <em>Loading Speed</em>}</li>
 * <li>{@link com.quanotec.minetwin.datamodel.impl.RailVeyorImpl#getUnloadingSpeed <em>Unloading Speed</em>}</li>
 * <li>{@link com.quanotec.minetwin.datamodel.impl.RailVeyorImpl#getLoadingRate <em>Loading Rate</em>}</li>
 * <li>{@link com.quanotec.minetwin.datamodel.impl.RailVeyorImpl#getCarsCount <em>Cars Count</em>}</li>
 * <li>{@link com.quanotec.minetwin.datamodel.impl.RailVeyorImpl#getCarLength <em>Car Length</em>}</li>
 * <li>{@link com.quanotec.minetwin.datamodel.impl.RailVeyorImpl#getCarCapacity <em>Car Capacity</em>}</li>
 * <li>{@link com.quanotec.minetwin.datamodel.impl.RailVeyorImpl#getScenario <em>Scenario</em>}</li>
 * <li>{@link com.quanotec.minetwin.datamodel.impl.RailVeyorImpl#getAvailableRoutes <em>Available Routes</em>}</li>
 * </ul>
 *
 * @generated
 */
public class RailVeyorImpl extends IdentifiedObjectImpl implements RailVeyor {
	/**
	 * The cached value of the '{@link #getUnavailabilityRecords()
	 * <em>Unavailability Records</em>}' containment reference list.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * 
	 * @see #getUnavailabilityRecords()
	 * @generated
	 * @ordered
	 */
	protected EList<UnavailabilityRecord> unavailabilityRecords;

	/**
	 * The cached value of the '{@link #getOffschedulePeriodSets()
	 * <em>Offschedule Period Sets</em>}' reference list.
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
	 * @see #getBaseNode()
	 * @generated
	 * @ordered
	 */
    protected MineNode baseNode;

    /**
     * The cached value of the '{@link #getMaintenanceRuns() <em>Maintenance Runs</em>}' containment reference list.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #getMaintenanceRuns()
     * @generated
     * @ordered
     */
	protected EList<MaintenanceRun> maintenanceRuns;

	/**
	 * The cached value of the '{@link #getMineAreas() <em>Mine Areas</em>}' reference list.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getMineAreas()
	 * @generated
	 * @ordered
	 */
	protected EList<MineArea> mineAreas;

	/**
     * The default value of the '{@link #getAvailability() <em>Availability</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #getAvailability()
     * @generated
     * @ordered
     */
    protected static final double AVAILABILITY_EDEFAULT = 1.0;

    /**
     * The cached value of the '{@link #getAvailability() <em>Availability</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #getAvailability()
     * @generated
     * @ordered
     */
    protected double availability = AVAILABILITY_EDEFAULT;

	/**
     * The default value of the '{@link #isIncluded() <em>Included</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #isIncluded()
     * @generated
     * @ordered
     */
    protected static final boolean INCLUDED_EDEFAULT = true;

    /**
     * The cached value of the '{@link #isIncluded() <em>Included</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #isIncluded()
     * @generated
     * @ordered
     */
    protected boolean included = INCLUDED_EDEFAULT;

	/**
     * The default value of the '{@link #getReturnToBaseWhenIdlePolicy() <em>Return To Base When Idle Policy</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #getReturnToBaseWhenIdlePolicy()
     * @generated
     * @ordered
     */
    protected static final ReturnToBasePolicy RETURN_TO_BASE_WHEN_IDLE_POLICY_EDEFAULT = ReturnToBasePolicy.DEFAULT;

    /**
     * The cached value of the '{@link #getReturnToBaseWhenIdlePolicy() <em>Return To Base When Idle Policy</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #getReturnToBaseWhenIdlePolicy()
     * @generated
     * @ordered
     */
    protected ReturnToBasePolicy returnToBaseWhenIdlePolicy = RETURN_TO_BASE_WHEN_IDLE_POLICY_EDEFAULT;

    /**
     * The default value of the '{@link #getCommissioningDate() <em>Commissioning Date</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #getCommissioningDate()
     * @generated
     * @ordered
     */
    protected static final LocalDateTime COMMISSIONING_DATE_EDEFAULT = null;

    /**
     * The cached value of the '{@link #getCommissioningDate() <em>Commissioning Date</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #getCommissioningDate()
     * @generated
     * @ordered
     */
    protected LocalDateTime commissioningDate = COMMISSIONING_DATE_EDEFAULT;

    /**
     * The default value of the '{@link #getDecommissioningDate() <em>Decommissioning Date</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #getDecommissioningDate()
     * @generated
     * @ordered
     */
    protected static final LocalDateTime DECOMMISSIONING_DATE_EDEFAULT = null;

    /**
     * The cached value of the '{@link #getDecommissioningDate() <em>Decommissioning Date</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #getDecommissioningDate()
     * @generated
     * @ordered
     */
    protected LocalDateTime decommissioningDate = DECOMMISSIONING_DATE_EDEFAULT;

    /**
     * The default value of the '{@link #getCommissioningCost() <em>Commissioning Cost</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #getCommissioningCost()
     * @generated
     * @ordered
     */
    protected static final double COMMISSIONING_COST_EDEFAULT = 0.0;

    /**
     * The cached value of the '{@link #getCommissioningCost() <em>Commissioning Cost</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #getCommissioningCost()
     * @generated
     * @ordered
     */
    protected double commissioningCost = COMMISSIONING_COST_EDEFAULT;

    /**
     * The default value of the '{@link #getDecommissioningCost() <em>Decommissioning Cost</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #getDecommissioningCost()
     * @generated
     * @ordered
     */
    protected static final double DECOMMISSIONING_COST_EDEFAULT = 0.0;

    /**
     * The cached value of the '{@link #getDecommissioningCost() <em>Decommissioning Cost</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #getDecommissioningCost()
     * @generated
     * @ordered
     */
    protected double decommissioningCost = DECOMMISSIONING_COST_EDEFAULT;

    /**
	 * The cached value of the '{@link #getMaintenanceSets() <em>Maintenance Sets</em>}' reference list.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getMaintenanceSets()
	 * @generated
	 * @ordered
	 */
	protected EList<MaintenanceSet> maintenanceSets;

	/**
     * The cached value of the '{@link #getFailureSets() <em>Failure Sets</em>}' reference list.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #getFailureSets()
     * @generated
     * @ordered
     */
	protected EList<FailureSet> failureSets;

	/**
     * The default value of the '{@link #getSpeed() <em>Speed</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #getSpeed()
     * @generated
     * @ordered
     */
    protected static final double SPEED_EDEFAULT = 14.4;

    /**
     * The cached value of the '{@link #getSpeed() <em>Speed</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #getSpeed()
     * @generated
     * @ordered
     */
    protected double speed = SPEED_EDEFAULT;

	/**
     * The default value of the '{@link #getLoadingSpeed() <em>Loading Speed</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #getLoadingSpeed()
     * @generated
     * @ordered
     */
    protected static final double LOADING_SPEED_EDEFAULT = 3.6;

    /**
     * The cached value of the '{@link #getLoadingSpeed() <em>Loading Speed</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #getLoadingSpeed()
     * @generated
     * @ordered
     */
    protected double loadingSpeed = LOADING_SPEED_EDEFAULT;

	/**
     * The default value of the '{@link #getUnloadingSpeed() <em>Unloading Speed</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #getUnloadingSpeed()
     * @generated
     * @ordered
     */
    protected static final double UNLOADING_SPEED_EDEFAULT = 6.3;

    /**
     * The cached value of the '{@link #getUnloadingSpeed() <em>Unloading Speed</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #getUnloadingSpeed()
     * @generated
     * @ordered
     */
    protected double unloadingSpeed = UNLOADING_SPEED_EDEFAULT;

	/**
     * The default value of the '{@link #getLoadingRate() <em>Loading Rate</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #getLoadingRate()
     * @generated
     * @ordered
     */
    protected static final double LOADING_RATE_EDEFAULT = 100000.0;

    /**
     * The cached value of the '{@link #getLoadingRate() <em>Loading Rate</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #getLoadingRate()
     * @generated
     * @ordered
     */
    protected double loadingRate = LOADING_RATE_EDEFAULT;

	/**
     * The default value of the '{@link #getCarsCount() <em>Cars Count</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #getCarsCount()
     * @generated
     * @ordered
     */
    protected static final int CARS_COUNT_EDEFAULT = 100;

    /**
     * The cached value of the '{@link #getCarsCount() <em>Cars Count</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #getCarsCount()
     * @generated
     * @ordered
     */
    protected int carsCount = CARS_COUNT_EDEFAULT;

	/**
     * The default value of the '{@link #getCarLength() <em>Car Length</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #getCarLength()
     * @generated
     * @ordered
     */
    protected static final double CAR_LENGTH_EDEFAULT = 2.5;

    /**
     * The cached value of the '{@link #getCarLength() <em>Car Length</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #getCarLength()
     * @generated
     * @ordered
     */
    protected double carLength = CAR_LENGTH_EDEFAULT;

    /**
     * The default value of the '{@link #getCarCapacity() <em>Car Capacity</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #getCarCapacity()
     * @generated
     * @ordered
     */
    protected static final double CAR_CAPACITY_EDEFAULT = 0.73;

    /**
     * The cached value of the '{@link #getCarCapacity() <em>Car Capacity</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #getCarCapacity()
     * @generated
     * @ordered
     */
    protected double carCapacity = CAR_CAPACITY_EDEFAULT;

    /**
     * The cached value of the '{@link #getAvailableRoutes() <em>Available Routes</em>}' reference list.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #getAvailableRoutes()
     * @generated
     * @ordered
     */
	protected EList<RailVeyorRoute> availableRoutes;

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	protected RailVeyorImpl() {
		super();
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	protected EClass eStaticClass() {
		return DatamodelPackage.Literals.RAIL_VEYOR;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public EList<UnavailabilityRecord> getUnavailabilityRecords() {
		if (unavailabilityRecords == null) {
			unavailabilityRecords = new EObjectContainmentWithInverseEList<UnavailabilityRecord>(UnavailabilityRecord.class, this, DatamodelPackage.RAIL_VEYOR__UNAVAILABILITY_RECORDS, 0);
		}
		return unavailabilityRecords;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public EList<OffschedulePeriodSet> getOffschedulePeriodSets() {
		if (offschedulePeriodSets == null) {
			offschedulePeriodSets = new EObjectResolvingEList<OffschedulePeriodSet>(OffschedulePeriodSet.class, this, DatamodelPackage.RAIL_VEYOR__OFFSCHEDULE_PERIOD_SETS);
		}
		return offschedulePeriodSets;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
    @Override
    public MineNode getBaseNode() {
		if (baseNode != null && baseNode.eIsProxy()) {
			InternalEObject oldBaseNode = (InternalEObject)baseNode;
			baseNode = (MineNode)eResolveProxy(oldBaseNode);
			if (baseNode != oldBaseNode) {
				if (eNotificationRequired())
					eNotify(new ENotificationImpl(this, Notification.RESOLVE, DatamodelPackage.RAIL_VEYOR__BASE_NODE, oldBaseNode, baseNode));
			}
		}
		return baseNode;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
    public MineNode basicGetBaseNode() {
		return baseNode;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
    @Override
    public void setBaseNode(MineNode newBaseNode) {
		MineNode oldBaseNode = baseNode;
		baseNode = newBaseNode;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, DatamodelPackage.RAIL_VEYOR__BASE_NODE, oldBaseNode, baseNode));
	}

	/**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
	@Override
	public EList<MaintenanceRun> getMaintenanceRuns() {
		if (maintenanceRuns == null) {
			maintenanceRuns = new EObjectContainmentWithInverseEList<MaintenanceRun>(MaintenanceRun.class, this, DatamodelPackage.RAIL_VEYOR__MAINTENANCE_RUNS, 2);
		}
		return maintenanceRuns;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public EList<MineArea> getMineAreas() {
		if (mineAreas == null) {
			mineAreas = new EObjectResolvingEList<MineArea>(MineArea.class, this, DatamodelPackage.RAIL_VEYOR__MINE_AREAS);
		}
		return mineAreas;
	}

	/**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    @Override
    public double getAvailability() {
        return availability;
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    @Override
    public void setAvailability(double newAvailability) {
        double oldAvailability = availability;
        availability = newAvailability;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, DatamodelPackage.RAIL_VEYOR__AVAILABILITY, oldAvailability, availability));
    }

	/**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    @Override
    public boolean isIncluded() {
        return included;
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    @Override
    public void setIncluded(boolean newIncluded) {
        boolean oldIncluded = included;
        included = newIncluded;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, DatamodelPackage.RAIL_VEYOR__INCLUDED, oldIncluded, included));
    }

	/**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    @Override
    public ReturnToBasePolicy getReturnToBaseWhenIdlePolicy() {
        return returnToBaseWhenIdlePolicy;
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    @Override
    public void setReturnToBaseWhenIdlePolicy(ReturnToBasePolicy newReturnToBaseWhenIdlePolicy) {
        ReturnToBasePolicy oldReturnToBaseWhenIdlePolicy = returnToBaseWhenIdlePolicy;
        returnToBaseWhenIdlePolicy = newReturnToBaseWhenIdlePolicy == null ? RETURN_TO_BASE_WHEN_IDLE_POLICY_EDEFAULT : newReturnToBaseWhenIdlePolicy;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, DatamodelPackage.RAIL_VEYOR__RETURN_TO_BASE_WHEN_IDLE_POLICY, oldReturnToBaseWhenIdlePolicy, returnToBaseWhenIdlePolicy));
    }

	/**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    @Override
    public LocalDateTime getCommissioningDate() {
        return commissioningDate;
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    @Override
    public void setCommissioningDate(LocalDateTime newCommissioningDate) {
        LocalDateTime oldCommissioningDate = commissioningDate;
        commissioningDate = newCommissioningDate;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, DatamodelPackage.RAIL_VEYOR__COMMISSIONING_DATE, oldCommissioningDate, commissioningDate));
    }

	/**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    @Override
    public LocalDateTime getDecommissioningDate() {
        return decommissioningDate;
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    @Override
    public void setDecommissioningDate(LocalDateTime newDecommissioningDate) {
        LocalDateTime oldDecommissioningDate = decommissioningDate;
        decommissioningDate = newDecommissioningDate;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, DatamodelPackage.RAIL_VEYOR__DECOMMISSIONING_DATE, oldDecommissioningDate, decommissioningDate));
    }

	/**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    @Override
    public double getCommissioningCost() {
        return commissioningCost;
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    @Override
    public void setCommissioningCost(double newCommissioningCost) {
        double oldCommissioningCost = commissioningCost;
        commissioningCost = newCommissioningCost;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, DatamodelPackage.RAIL_VEYOR__COMMISSIONING_COST, oldCommissioningCost, commissioningCost));
    }

	/**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    @Override
    public double getDecommissioningCost() {
        return decommissioningCost;
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    @Override
    public void setDecommissioningCost(double newDecommissioningCost) {
        double oldDecommissioningCost = decommissioningCost;
        decommissioningCost = newDecommissioningCost;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, DatamodelPackage.RAIL_VEYOR__DECOMMISSIONING_COST, oldDecommissioningCost, decommissioningCost));
    }

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
    public EList<MaintenanceSet> getMaintenanceSets() {
		if (maintenanceSets == null) {
			maintenanceSets = new EObjectResolvingEList<MaintenanceSet>(MaintenanceSet.class, this, DatamodelPackage.RAIL_VEYOR__MAINTENANCE_SETS);
		}
		return maintenanceSets;
	}

	/**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    @Override
    public EList<FailureSet> getFailureSets() {
        if (failureSets == null) {
            failureSets = new EObjectResolvingEList<FailureSet>(FailureSet.class, this, DatamodelPackage.RAIL_VEYOR__FAILURE_SETS);
        }
        return failureSets;
    }

	/**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    @Override
    public double getSpeed() {
        return speed;
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    @Override
    public void setSpeed(double newSpeed) {
        double oldSpeed = speed;
        speed = newSpeed;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, DatamodelPackage.RAIL_VEYOR__SPEED, oldSpeed, speed));
    }

	/**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    @Override
    public double getLoadingSpeed() {
        return loadingSpeed;
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    @Override
    public void setLoadingSpeed(double newLoadingSpeed) {
        double oldLoadingSpeed = loadingSpeed;
        loadingSpeed = newLoadingSpeed;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, DatamodelPackage.RAIL_VEYOR__LOADING_SPEED, oldLoadingSpeed, loadingSpeed));
    }

	/**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    @Override
    public double getUnloadingSpeed() {
        return unloadingSpeed;
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    @Override
    public void setUnloadingSpeed(double newUnloadingSpeed) {
        double oldUnloadingSpeed = unloadingSpeed;
        unloadingSpeed = newUnloadingSpeed;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, DatamodelPackage.RAIL_VEYOR__UNLOADING_SPEED, oldUnloadingSpeed, unloadingSpeed));
    }

	/**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    @Override
    public double getLoadingRate() {
        return loadingRate;
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    @Override
    public void setLoadingRate(double newLoadingRate) {
        double oldLoadingRate = loadingRate;
        loadingRate = newLoadingRate;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, DatamodelPackage.RAIL_VEYOR__LOADING_RATE, oldLoadingRate, loadingRate));
    }

	/**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    @Override
    public int getCarsCount() {
        return carsCount;
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    @Override
    public void setCarsCount(int newCarsCount) {
        int oldCarsCount = carsCount;
        carsCount = newCarsCount;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, DatamodelPackage.RAIL_VEYOR__CARS_COUNT, oldCarsCount, carsCount));
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    @Override
    public double getCarLength() {
        return carLength;
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    @Override
    public void setCarLength(double newCarLength) {
        double oldCarLength = carLength;
        carLength = newCarLength;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, DatamodelPackage.RAIL_VEYOR__CAR_LENGTH, oldCarLength, carLength));
    }

	/**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    @Override
    public double getCarCapacity() {
        return carCapacity;
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    @Override
    public void setCarCapacity(double newCarCapacity) {
        double oldCarCapacity = carCapacity;
        carCapacity = newCarCapacity;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, DatamodelPackage.RAIL_VEYOR__CAR_CAPACITY, oldCarCapacity, carCapacity));
    }

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public Scenario getScenario() {
		if (eContainerFeatureID() != DatamodelPackage.RAIL_VEYOR__SCENARIO) return null;
		return (Scenario)eInternalContainer();
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public NotificationChain basicSetScenario(Scenario newScenario, NotificationChain msgs) {
		msgs = eBasicSetContainer((InternalEObject)newScenario, DatamodelPackage.RAIL_VEYOR__SCENARIO, msgs);
		return msgs;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void setScenario(Scenario newScenario) {
		if (newScenario != eInternalContainer() || (eContainerFeatureID() != DatamodelPackage.RAIL_VEYOR__SCENARIO && newScenario != null)) {
			if (EcoreUtil.isAncestor(this, newScenario))
				throw new IllegalArgumentException("Recursive containment not allowed for " + toString());
			NotificationChain msgs = null;
			if (eInternalContainer() != null)
				msgs = eBasicRemoveFromContainer(msgs);
			if (newScenario != null)
				msgs = ((InternalEObject)newScenario).eInverseAdd(this, 24, Scenario.class, msgs);
			msgs = basicSetScenario(newScenario, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, DatamodelPackage.RAIL_VEYOR__SCENARIO, newScenario, newScenario));
	}

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    @Override
    public EList<RailVeyorRoute> getAvailableRoutes() {
        if (availableRoutes == null) {
            availableRoutes = new EObjectResolvingEList<RailVeyorRoute>(RailVeyorRoute.class, this, DatamodelPackage.RAIL_VEYOR__AVAILABLE_ROUTES);
        }
        return availableRoutes;
    }

    /**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public NotificationChain eInverseAdd(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case DatamodelPackage.RAIL_VEYOR__UNAVAILABILITY_RECORDS:
				return ((InternalEList<InternalEObject>)(InternalEList<?>)getUnavailabilityRecords()).basicAdd(otherEnd, msgs);
			case DatamodelPackage.RAIL_VEYOR__MAINTENANCE_RUNS:
				return ((InternalEList<InternalEObject>)(InternalEList<?>)getMaintenanceRuns()).basicAdd(otherEnd, msgs);
			case DatamodelPackage.RAIL_VEYOR__SCENARIO:
				if (eInternalContainer() != null)
					msgs = eBasicRemoveFromContainer(msgs);
				return basicSetScenario((Scenario)otherEnd, msgs);
		}
		return super.eInverseAdd(otherEnd, featureID, msgs);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case DatamodelPackage.RAIL_VEYOR__UNAVAILABILITY_RECORDS:
				return ((InternalEList<?>)getUnavailabilityRecords()).basicRemove(otherEnd, msgs);
			case DatamodelPackage.RAIL_VEYOR__MAINTENANCE_RUNS:
				return ((InternalEList<?>)getMaintenanceRuns()).basicRemove(otherEnd, msgs);
			case DatamodelPackage.RAIL_VEYOR__SCENARIO:
				return basicSetScenario(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public NotificationChain eBasicRemoveFromContainerFeature(NotificationChain msgs) {
		switch (eContainerFeatureID()) {
			case DatamodelPackage.RAIL_VEYOR__SCENARIO:
				return eInternalContainer().eInverseRemove(this, 24, Scenario.class, msgs);
		}
		return super.eBasicRemoveFromContainerFeature(msgs);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case DatamodelPackage.RAIL_VEYOR__UNAVAILABILITY_RECORDS:
				return getUnavailabilityRecords();
			case DatamodelPackage.RAIL_VEYOR__OFFSCHEDULE_PERIOD_SETS:
				return getOffschedulePeriodSets();
			case DatamodelPackage.RAIL_VEYOR__BASE_NODE:
				if (resolve) return getBaseNode();
				return basicGetBaseNode();
			case DatamodelPackage.RAIL_VEYOR__MAINTENANCE_RUNS:
				return getMaintenanceRuns();
			case DatamodelPackage.RAIL_VEYOR__MINE_AREAS:
				return getMineAreas();
			case DatamodelPackage.RAIL_VEYOR__AVAILABILITY:
				return getAvailability();
			case DatamodelPackage.RAIL_VEYOR__INCLUDED:
				return isIncluded();
			case DatamodelPackage.RAIL_VEYOR__RETURN_TO_BASE_WHEN_IDLE_POLICY:
				return getReturnToBaseWhenIdlePolicy();
			case DatamodelPackage.RAIL_VEYOR__COMMISSIONING_DATE:
				return getCommissioningDate();
			case DatamodelPackage.RAIL_VEYOR__DECOMMISSIONING_DATE:
				return getDecommissioningDate();
			case DatamodelPackage.RAIL_VEYOR__COMMISSIONING_COST:
				return getCommissioningCost();
			case DatamodelPackage.RAIL_VEYOR__DECOMMISSIONING_COST:
				return getDecommissioningCost();
			case DatamodelPackage.RAIL_VEYOR__MAINTENANCE_SETS:
				return getMaintenanceSets();
			case DatamodelPackage.RAIL_VEYOR__FAILURE_SETS:
				return getFailureSets();
			case DatamodelPackage.RAIL_VEYOR__SPEED:
				return getSpeed();
			case DatamodelPackage.RAIL_VEYOR__LOADING_SPEED:
				return getLoadingSpeed();
			case DatamodelPackage.RAIL_VEYOR__UNLOADING_SPEED:
				return getUnloadingSpeed();
			case DatamodelPackage.RAIL_VEYOR__LOADING_RATE:
				return getLoadingRate();
			case DatamodelPackage.RAIL_VEYOR__CARS_COUNT:
				return getCarsCount();
			case DatamodelPackage.RAIL_VEYOR__CAR_LENGTH:
				return getCarLength();
			case DatamodelPackage.RAIL_VEYOR__CAR_CAPACITY:
				return getCarCapacity();
			case DatamodelPackage.RAIL_VEYOR__SCENARIO:
				return getScenario();
			case DatamodelPackage.RAIL_VEYOR__AVAILABLE_ROUTES:
				return getAvailableRoutes();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case DatamodelPackage.RAIL_VEYOR__UNAVAILABILITY_RECORDS:
				getUnavailabilityRecords().clear();
				getUnavailabilityRecords().addAll((Collection<? extends UnavailabilityRecord>)newValue);
				return;
			case DatamodelPackage.RAIL_VEYOR__OFFSCHEDULE_PERIOD_SETS:
				getOffschedulePeriodSets().clear();
				getOffschedulePeriodSets().addAll((Collection<? extends OffschedulePeriodSet>)newValue);
				return;
			case DatamodelPackage.RAIL_VEYOR__BASE_NODE:
				setBaseNode((MineNode)newValue);
				return;
			case DatamodelPackage.RAIL_VEYOR__MAINTENANCE_RUNS:
				getMaintenanceRuns().clear();
				getMaintenanceRuns().addAll((Collection<? extends MaintenanceRun>)newValue);
				return;
			case DatamodelPackage.RAIL_VEYOR__MINE_AREAS:
				getMineAreas().clear();
				getMineAreas().addAll((Collection<? extends MineArea>)newValue);
				return;
			case DatamodelPackage.RAIL_VEYOR__AVAILABILITY:
				setAvailability((Double)newValue);
				return;
			case DatamodelPackage.RAIL_VEYOR__INCLUDED:
				setIncluded((Boolean)newValue);
				return;
			case DatamodelPackage.RAIL_VEYOR__RETURN_TO_BASE_WHEN_IDLE_POLICY:
				setReturnToBaseWhenIdlePolicy((ReturnToBasePolicy)newValue);
				return;
			case DatamodelPackage.RAIL_VEYOR__COMMISSIONING_DATE:
				setCommissioningDate((LocalDateTime)newValue);
				return;
			case DatamodelPackage.RAIL_VEYOR__DECOMMISSIONING_DATE:
				setDecommissioningDate((LocalDateTime)newValue);
				return;
			case DatamodelPackage.RAIL_VEYOR__COMMISSIONING_COST:
				setCommissioningCost((Double)newValue);
				return;
			case DatamodelPackage.RAIL_VEYOR__DECOMMISSIONING_COST:
				setDecommissioningCost((Double)newValue);
				return;
			case DatamodelPackage.RAIL_VEYOR__MAINTENANCE_SETS:
				getMaintenanceSets().clear();
				getMaintenanceSets().addAll((Collection<? extends MaintenanceSet>)newValue);
				return;
			case DatamodelPackage.RAIL_VEYOR__FAILURE_SETS:
				getFailureSets().clear();
				getFailureSets().addAll((Collection<? extends FailureSet>)newValue);
				return;
			case DatamodelPackage.RAIL_VEYOR__SPEED:
				setSpeed((Double)newValue);
				return;
			case DatamodelPackage.RAIL_VEYOR__LOADING_SPEED:
				setLoadingSpeed((Double)newValue);
				return;
			case DatamodelPackage.RAIL_VEYOR__UNLOADING_SPEED:
				setUnloadingSpeed((Double)newValue);
				return;
			case DatamodelPackage.RAIL_VEYOR__LOADING_RATE:
				setLoadingRate((Double)newValue);
				return;
			case DatamodelPackage.RAIL_VEYOR__CARS_COUNT:
				setCarsCount((Integer)newValue);
				return;
			case DatamodelPackage.RAIL_VEYOR__CAR_LENGTH:
				setCarLength((Double)newValue);
				return;
			case DatamodelPackage.RAIL_VEYOR__CAR_CAPACITY:
				setCarCapacity((Double)newValue);
				return;
			case DatamodelPackage.RAIL_VEYOR__SCENARIO:
				setScenario((Scenario)newValue);
				return;
			case DatamodelPackage.RAIL_VEYOR__AVAILABLE_ROUTES:
				getAvailableRoutes().clear();
				getAvailableRoutes().addAll((Collection<? extends RailVeyorRoute>)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case DatamodelPackage.RAIL_VEYOR__UNAVAILABILITY_RECORDS:
				getUnavailabilityRecords().clear();
				return;
			case DatamodelPackage.RAIL_VEYOR__OFFSCHEDULE_PERIOD_SETS:
				getOffschedulePeriodSets().clear();
				return;
			case DatamodelPackage.RAIL_VEYOR__BASE_NODE:
				setBaseNode((MineNode)null);
				return;
			case DatamodelPackage.RAIL_VEYOR__MAINTENANCE_RUNS:
				getMaintenanceRuns().clear();
				return;
			case DatamodelPackage.RAIL_VEYOR__MINE_AREAS:
				getMineAreas().clear();
				return;
			case DatamodelPackage.RAIL_VEYOR__AVAILABILITY:
				setAvailability(AVAILABILITY_EDEFAULT);
				return;
			case DatamodelPackage.RAIL_VEYOR__INCLUDED:
				setIncluded(INCLUDED_EDEFAULT);
				return;
			case DatamodelPackage.RAIL_VEYOR__RETURN_TO_BASE_WHEN_IDLE_POLICY:
				setReturnToBaseWhenIdlePolicy(RETURN_TO_BASE_WHEN_IDLE_POLICY_EDEFAULT);
				return;
			case DatamodelPackage.RAIL_VEYOR__COMMISSIONING_DATE:
				setCommissioningDate(COMMISSIONING_DATE_EDEFAULT);
				return;
			case DatamodelPackage.RAIL_VEYOR__DECOMMISSIONING_DATE:
				setDecommissioningDate(DECOMMISSIONING_DATE_EDEFAULT);
				return;
			case DatamodelPackage.RAIL_VEYOR__COMMISSIONING_COST:
				setCommissioningCost(COMMISSIONING_COST_EDEFAULT);
				return;
			case DatamodelPackage.RAIL_VEYOR__DECOMMISSIONING_COST:
				setDecommissioningCost(DECOMMISSIONING_COST_EDEFAULT);
				return;
			case DatamodelPackage.RAIL_VEYOR__MAINTENANCE_SETS:
				getMaintenanceSets().clear();
				return;
			case DatamodelPackage.RAIL_VEYOR__FAILURE_SETS:
				getFailureSets().clear();
				return;
			case DatamodelPackage.RAIL_VEYOR__SPEED:
				setSpeed(SPEED_EDEFAULT);
				return;
			case DatamodelPackage.RAIL_VEYOR__LOADING_SPEED:
				setLoadingSpeed(LOADING_SPEED_EDEFAULT);
				return;
			case DatamodelPackage.RAIL_VEYOR__UNLOADING_SPEED:
				setUnloadingSpeed(UNLOADING_SPEED_EDEFAULT);
				return;
			case DatamodelPackage.RAIL_VEYOR__LOADING_RATE:
				setLoadingRate(LOADING_RATE_EDEFAULT);
				return;
			case DatamodelPackage.RAIL_VEYOR__CARS_COUNT:
				setCarsCount(CARS_COUNT_EDEFAULT);
				return;
			case DatamodelPackage.RAIL_VEYOR__CAR_LENGTH:
				setCarLength(CAR_LENGTH_EDEFAULT);
				return;
			case DatamodelPackage.RAIL_VEYOR__CAR_CAPACITY:
				setCarCapacity(CAR_CAPACITY_EDEFAULT);
				return;
			case DatamodelPackage.RAIL_VEYOR__SCENARIO:
				setScenario((Scenario)null);
				return;
			case DatamodelPackage.RAIL_VEYOR__AVAILABLE_ROUTES:
				getAvailableRoutes().clear();
				return;
		}
		super.eUnset(featureID);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case DatamodelPackage.RAIL_VEYOR__UNAVAILABILITY_RECORDS:
				return unavailabilityRecords != null && !unavailabilityRecords.isEmpty();
			case DatamodelPackage.RAIL_VEYOR__OFFSCHEDULE_PERIOD_SETS:
				return offschedulePeriodSets != null && !offschedulePeriodSets.isEmpty();
			case DatamodelPackage.RAIL_VEYOR__BASE_NODE:
				return baseNode != null;
			case DatamodelPackage.RAIL_VEYOR__MAINTENANCE_RUNS:
				return maintenanceRuns != null && !maintenanceRuns.isEmpty();
			case DatamodelPackage.RAIL_VEYOR__MINE_AREAS:
				return mineAreas != null && !mineAreas.isEmpty();
			case DatamodelPackage.RAIL_VEYOR__AVAILABILITY:
				return availability != AVAILABILITY_EDEFAULT;
			case DatamodelPackage.RAIL_VEYOR__INCLUDED:
				return included != INCLUDED_EDEFAULT;
			case DatamodelPackage.RAIL_VEYOR__RETURN_TO_BASE_WHEN_IDLE_POLICY:
				return returnToBaseWhenIdlePolicy != RETURN_TO_BASE_WHEN_IDLE_POLICY_EDEFAULT;
			case DatamodelPackage.RAIL_VEYOR__COMMISSIONING_DATE:
				return COMMISSIONING_DATE_EDEFAULT == null ? commissioningDate != null : !COMMISSIONING_DATE_EDEFAULT.equals(commissioningDate);
			case DatamodelPackage.RAIL_VEYOR__DECOMMISSIONING_DATE:
				return DECOMMISSIONING_DATE_EDEFAULT == null ? decommissioningDate != null : !DECOMMISSIONING_DATE_EDEFAULT.equals(decommissioningDate);
			case DatamodelPackage.RAIL_VEYOR__COMMISSIONING_COST:
				return commissioningCost != COMMISSIONING_COST_EDEFAULT;
			case DatamodelPackage.RAIL_VEYOR__DECOMMISSIONING_COST:
				return decommissioningCost != DECOMMISSIONING_COST_EDEFAULT;
			case DatamodelPackage.RAIL_VEYOR__MAINTENANCE_SETS:
				return maintenanceSets != null && !maintenanceSets.isEmpty();
			case DatamodelPackage.RAIL_VEYOR__FAILURE_SETS:
				return failureSets != null && !failureSets.isEmpty();
			case DatamodelPackage.RAIL_VEYOR__SPEED:
				return speed != SPEED_EDEFAULT;
			case DatamodelPackage.RAIL_VEYOR__LOADING_SPEED:
				return loadingSpeed != LOADING_SPEED_EDEFAULT;
			case DatamodelPackage.RAIL_VEYOR__UNLOADING_SPEED:
				return unloadingSpeed != UNLOADING_SPEED_EDEFAULT;
			case DatamodelPackage.RAIL_VEYOR__LOADING_RATE:
				return loadingRate != LOADING_RATE_EDEFAULT;
			case DatamodelPackage.RAIL_VEYOR__CARS_COUNT:
				return carsCount != CARS_COUNT_EDEFAULT;
			case DatamodelPackage.RAIL_VEYOR__CAR_LENGTH:
				return carLength != CAR_LENGTH_EDEFAULT;
			case DatamodelPackage.RAIL_VEYOR__CAR_CAPACITY:
				return carCapacity != CAR_CAPACITY_EDEFAULT;
			case DatamodelPackage.RAIL_VEYOR__SCENARIO:
				return getScenario() != null;
			case DatamodelPackage.RAIL_VEYOR__AVAILABLE_ROUTES:
				return availableRoutes != null && !availableRoutes.isEmpty();
		}
		return super.eIsSet(featureID);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public int eBaseStructuralFeatureID(int derivedFeatureID, Class<?> baseClass) {
		if (baseClass == StoppagesOwner.class) {
			switch (derivedFeatureID) {
				case DatamodelPackage.RAIL_VEYOR__MAINTENANCE_SETS: return DatamodelPackage.STOPPAGES_OWNER__MAINTENANCE_SETS;
				case DatamodelPackage.RAIL_VEYOR__FAILURE_SETS: return DatamodelPackage.STOPPAGES_OWNER__FAILURE_SETS;
				default: return -1;
			}
		}
		return super.eBaseStructuralFeatureID(derivedFeatureID, baseClass);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public int eDerivedStructuralFeatureID(int baseFeatureID, Class<?> baseClass) {
		if (baseClass == StoppagesOwner.class) {
			switch (baseFeatureID) {
				case DatamodelPackage.STOPPAGES_OWNER__MAINTENANCE_SETS: return DatamodelPackage.RAIL_VEYOR__MAINTENANCE_SETS;
				case DatamodelPackage.STOPPAGES_OWNER__FAILURE_SETS: return DatamodelPackage.RAIL_VEYOR__FAILURE_SETS;
				default: return -1;
			}
		}
		return super.eDerivedStructuralFeatureID(baseFeatureID, baseClass);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public String toString() {
		if (eIsProxy()) return super.toString();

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
		result.append(", speed: ");
		result.append(speed);
		result.append(", loadingSpeed: ");
		result.append(loadingSpeed);
		result.append(", unloadingSpeed: ");
		result.append(unloadingSpeed);
		result.append(", loadingRate: ");
		result.append(loadingRate);
		result.append(", carsCount: ");
		result.append(carsCount);
		result.append(", carLength: ");
		result.append(carLength);
		result.append(", carCapacity: ");
		result.append(carCapacity);
		result.append(')');
		return result.toString();
	}

} //RailVeyorImpl
