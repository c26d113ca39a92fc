package com.quanotec.minetwin.datamodel.impl;

import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.FailureSet;
import com.quanotec.minetwin.datamodel.MaintenanceRun;
import com.quanotec.minetwin.datamodel.MaintenanceSet;
import com.quanotec.minetwin.datamodel.MineArea;
import com.quanotec.minetwin.datamodel.MineNode;
import com.quanotec.minetwin.datamodel.OffschedulePeriodSet;
import com.quanotec.minetwin.datamodel.ReturnToBasePolicy;
import com.quanotec.minetwin.datamodel.Scenario;
import com.quanotec.minetwin.datamodel.StoppagesOwner;
import com.quanotec.minetwin.datamodel.Train;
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
 * <!-- begin-user-doc --> An implementation of the model object '
 * <em><b>Train</b></em>'. <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 * <li>{@link com.quanotec.minetwin.datamodel.impl.TrainImpl#getUnavailabilityRecords <em>Unavailability Records</em>}</li>
 * <li>{@link com.quanotec.minetwin.datamodel.impl.TrainImpl#getOffschedulePeriodSets <em>Offschedule Period Sets</em>}</li>
 * <li>{@link com.quanotec.minetwin.datamodel.impl.TrainImpl#getBaseNode <em>Base Node</em>}</li>
 * <li>{@link com.quanotec.minetwin.datamodel.impl.TrainImpl#getMaintenanceRuns <em>Maintenance
 * Runs</em>}</li>
 * <li>{@link com.quanotec.minetwin.datamodel.impl.TrainImpl#getMineAreas <em>Mine Areas</em>}</li>
 * <li>{@link com.quanotec.minetwin.datamodel.impl.TrainImpl#getAvailability <em>Availability</em>}</li>
 * <li>{@link com.quanotec.minetwin.datamodel.impl.TrainImpl#isIncluded <em>Included</em>}</li>
 * <li>{@link com.quanotec.minetwin.datamodel.impl.TrainImpl#getReturnToBaseWhenIdlePolicy
 * <em>Return To Base When Idle Policy</em>}</li>
 * <li>{@link com.quanotec.minetwin.datamodel.impl.TrainImpl#getCommissioningDate <em>Commissioning
 * Date</em>}</li>
 * <li>{@link com.quanotec.minetwin.datamodel.impl.TrainImpl#getDecommissioningDate <em>Decommissioning
 * Date</em>}</li>
 * <li>{@link com.quanotec.minetwin.datamodel.impl.TrainImpl#getCommissioningCost <em>Commissioning
 * Cost</em>}</li>
 * <li>{@link com.quanotec.minetwin.datamodel.impl.TrainImpl#getDecommissioningCost <em>Decommissioning
 * Cost</em>}</li>
 * <li>{@link com.quanotec.minetwin.datamodel.impl.TrainImpl#getMaintenanceSets <em>Maintenance Sets</em>}</li>
 * <li>{@link com.quanotec.minetwin.datamodel.impl.TrainImpl#getFailureSets <em>Failure Sets</em>}</li>
 * <li>{@link com.quanotec.minetwin.datamodel.impl.TrainImpl#getSpeed <em>Speed</em>}</li>
 * <li>{@link com.quanotec.minetwin.datamodel.impl.TrainImpl#getRailCarsCount <em>Rail Cars Count</em>}</li>
 * <li>{@link com.quanotec.minetwin.datamodel.impl.TrainImpl#getRailCarLength <em>Rail Car Length</em>}</li>
 * <li>{@link com.quanotec.minetwin.datamodel.impl.TrainImpl#getRailCarCapacity <em>Rail Car Capacity</em>}</li>
 * <li>{@link com.quanotec.minetwin.datamodel.impl.TrainImpl#getScenario <em>Scenario</em>}</li>
 * <li>{@link com.quanotec.minetwin.datamodel.impl.TrainImpl#getLoadingBatchSize <em>Loading Batch
 * Size</em>}</li>
 * <li>{@link com.quanotec.minetwin.datamodel.impl.TrainImpl#getBatchLoadingDuration <em>Batch Loading
 * Duration</em>}</li>
 * <li>{@link com.quanotec.minetwin.datamodel.impl.TrainImpl#getBatchLoadingSetupTime <em>Batch Loading Setup
 * Time</em>}</li>
 * <li>{@link com.quanotec.minetwin.datamodel.impl.TrainImpl#getUnloadingBatchSize <em>Unloading Batch
 * Size</em>}</li>
 * <li>{@link com.quanotec.minetwin.datamodel.impl.TrainImpl#getBatchUnloadingDuration <em>Batch Unloading
 * Duration</em>}</li>
 * <li>{@link com.quanotec.minetwin.datamodel.impl.TrainImpl#getBatchUnloadingSetupTime <em>Batch Unloading
 * Setup Time</em>}</li>
 * </ul>
 *
 * @generated
 */
public class TrainImpl extends IdentifiedObjectImpl implements Train {
	/**
	 * The cached value of the '{@link #getUnavailabilityRecords()
	 * <em>Unavailability Records</em>}' containment reference list.
	 * <!-- begin-user-doc --> <!--
	 * end-user-doc -->
	 * 
	 * @see #getUnavailabilityRecords()
	 * @generated
	 * @ordered
	 */
	protected EList<UnavailabilityRecord> unavailabilityRecords;
	/**
	 * The cached value of the '{@link #getOffschedulePeriodSets()
	 * <em>Offschedule Period Sets</em>}' reference list.
	 * <!-- begin-user-doc --> <!--
	 * end-user-doc -->
	 * 
	 * @see #getOffschedulePeriodSets()
	 * @generated
	 * @ordered
	 */
	protected EList<OffschedulePeriodSet> offschedulePeriodSets;
	/**
	 * The cached value of the '{@link #getBaseNode() <em>Base Node</em>}'
	 * reference. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @see #getBaseNode()
	 * @generated
	 * @ordered
	 */
	protected MineNode baseNode;
	/**
	 * The cached value of the '{@link #getMaintenanceRuns() <em>Maintenance
	 * Runs</em>}' containment reference list.
	 * <!-- begin-user-doc --> <!--
	 * end-user-doc -->
	 * 
	 * @see #getMaintenanceRuns()
	 * @generated
	 * @ordered
	 */
	protected EList<MaintenanceRun> maintenanceRuns;
	/**
	 * The cached value of the '{@link #getMineAreas() <em>Mine Areas</em>}'
	 * reference list. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @see #getMineAreas()
	 * @generated
	 * @ordered
	 */
	protected EList<MineArea> mineAreas;
	/**
	 * The default value of the '{@link #getAvailability() <em>Availability</em>}'
	 * attribute. <!-- begin-user-doc
	 * --> <!-- end-user-doc -->
	 * 
	 * @see #getAvailability()
	 * @generated
	 * @ordered
	 */
	protected static final double AVAILABILITY_EDEFAULT = 1.0;
	/**
	 * The cached value of the '{@link #getAvailability() <em>Availability</em>}'
	 * attribute. <!-- begin-user-doc
	 * --> <!-- end-user-doc -->
	 * 
	 * @see #getAvailability()
	 * @generated
	 * @ordered
	 */
	protected double availability = AVAILABILITY_EDEFAULT;
	/**
	 * The default value of the '{@link #isIncluded() <em>Included</em>}' attribute.
	 * <!-- begin-user-doc --> <!--
	 * end-user-doc -->
	 * 
	 * @see #isIncluded()
	 * @generated
	 * @ordered
	 */
	protected static final boolean INCLUDED_EDEFAULT = true;
	/**
	 * The cached value of the '{@link #isIncluded() <em>Included</em>}' attribute.
	 * <!-- begin-user-doc --> <!--
	 * end-user-doc -->
	 * 
	 * @see #isIncluded()
	 * @generated
	 * @ordered
	 */
	protected boolean included = INCLUDED_EDEFAULT;
	/**
	 * The default value of the '{@link #getReturnToBaseWhenIdlePolicy()
	 * <em>Return To Base When Idle Policy</em>}' attribute. <!-- begin-user-doc
	 * --> <!-- end-user-doc -->
	 * 
	 * @see #getReturnToBaseWhenIdlePolicy()
	 * @generated
	 * @ordered
	 */
	protected static final ReturnToBasePolicy RETURN_TO_BASE_WHEN_IDLE_POLICY_EDEFAULT = ReturnToBasePolicy.DEFAULT;
	/**
	 * The cached value of the '{@link #getReturnToBaseWhenIdlePolicy()
	 * <em>Return To Base When Idle Policy</em>}' attribute. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @see #getReturnToBaseWhenIdlePolicy()
	 * @generated
	 * @ordered
	 */
	protected ReturnToBasePolicy returnToBaseWhenIdlePolicy = RETURN_TO_BASE_WHEN_IDLE_POLICY_EDEFAULT;
	/**
	 * The default value of the '{@link #getCommissioningDate()
	 * <em>Commissioning Date</em>}' attribute. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @see #getCommissioningDate()
	 * @generated
	 * @ordered
	 */
	protected static final LocalDateTime COMMISSIONING_DATE_EDEFAULT = null;
	/**
	 * The cached value of the '{@link #getCommissioningDate()
	 * <em>Commissioning Date</em>}' attribute. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @see #getCommissioningDate()
	 * @generated
	 * @ordered
	 */
	protected LocalDateTime commissioningDate = COMMISSIONING_DATE_EDEFAULT;
	/**
	 * The default value of the
	 * '{@link #getDecommissioningDate() <em>Decommissioning Date</em>}' attribute.
	 * <!-- begin-user-doc --> <!--
	 * end-user-doc -->
	 * 
	 * @see #getDecommissioningDate()
	 * @generated
	 * @ordered
	 */
	protected static final LocalDateTime DECOMMISSIONING_DATE_EDEFAULT = null;
	/**
	 * The cached value of the
	 * '{@link #getDecommissioningDate() <em>Decommissioning Date</em>}' attribute.
	 * <!-- begin-user-doc --> <!--
	 * end-user-doc -->
	 * 
	 * @see #getDecommissioningDate()
	 * @generated
	 * @ordered
	 */
	protected LocalDateTime decommissioningDate = DECOMMISSIONING_DATE_EDEFAULT;
	/**
	 * The default value of the '{@link #getCommissioningCost()
	 * <em>Commissioning Cost</em>}' attribute. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @see #getCommissioningCost()
	 * @generated
	 * @ordered
	 */
	protected static final double COMMISSIONING_COST_EDEFAULT = 0.0;
	/**
	 * The cached value of the '{@link #getCommissioningCost()
	 * <em>Commissioning Cost</em>}' attribute. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @see #getCommissioningCost()
	 * @generated
	 * @ordered
	 */
	protected double commissioningCost = COMMISSIONING_COST_EDEFAULT;
	/**
	 * The default value of the '{@link #getDecommissioningCost()
	 * <em>Decommissioning Cost</em>}' attribute. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @see #getDecommissioningCost()
	 * @generated
	 * @ordered
	 */
	protected static final double DECOMMISSIONING_COST_EDEFAULT = 0.0;
	/**
	 * The cached value of the '{@link #getDecommissioningCost()
	 * <em>Decommissioning Cost</em>}' attribute. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @see #getDecommissioningCost()
	 * @generated
	 * @ordered
	 */
	protected double decommissioningCost = DECOMMISSIONING_COST_EDEFAULT;
	/**
	 * The cached value of the '{@link #getMaintenanceSets()
	 * <em>Maintenance Sets</em>}' reference list.
	 * <!-- begin-user-doc --> <!--
	 * end-user-doc -->
	 * 
	 * @see #getMaintenanceSets()
	 * @generated
	 * @ordered
	 */
	protected EList<MaintenanceSet> maintenanceSets;
	/**
	 * The cached value of the '{@link #getFailureSets() <em>Failure Sets</em>}'
	 * reference list. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @see #getFailureSets()
	 * @generated
	 * @ordered
	 */
	protected EList<FailureSet> failureSets;
	/**
	 * The default value of the '{@link #getSpeed() <em>Speed</em>}' attribute.
	 * <!-- begin-user-doc --> <!--
	 * end-user-doc -->
	 * 
	 * @see #getSpeed()
	 * @generated
	 * @ordered
	 */
	protected static final double SPEED_EDEFAULT = 21.0;
	/**
	 * The cached value of the '{@link #getSpeed() <em>Speed</em>}' attribute.
	 * <!-- begin-user-doc --> <!--
	 * end-user-doc -->
	 * 
	 * @see #getSpeed()
	 * @generated
	 * @ordered
	 */
	protected double speed = SPEED_EDEFAULT;
	/**
	 * The default value of the '{@link #getRailCarsCount() <em>Rail Cars Count</em>}' attribute.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @see #getRailCarsCount()
	 * @generated
	 * @ordered
	 */
	protected static final int RAIL_CARS_COUNT_EDEFAULT = 10;
	/**
	 * The cached value of the '{@link #getRailCarsCount() <em>Rail Cars Count</em>}' attribute.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @see #getRailCarsCount()
	 * @generated
	 * @ordered
	 */
	protected int railCarsCount = RAIL_CARS_COUNT_EDEFAULT;
	/**
	 * The default value of the '{@link #getRailCarLength() <em>Rail Car Length</em>}' attribute.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @see #getRailCarLength()
	 * @generated
	 * @ordered
	 */
	protected static final double RAIL_CAR_LENGTH_EDEFAULT = 3.0;
	/**
	 * The cached value of the '{@link #getRailCarLength() <em>Rail Car Length</em>}' attribute.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @see #getRailCarLength()
	 * @generated
	 * @ordered
	 */
	protected double railCarLength = RAIL_CAR_LENGTH_EDEFAULT;
	/**
	 * The default value of the '{@link #getRailCarCapacity() <em>Rail Car Capacity</em>}' attribute.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @see #getRailCarCapacity()
	 * @generated
	 * @ordered
	 */
	protected static final double RAIL_CAR_CAPACITY_EDEFAULT = 13.0;
	/**
	 * The cached value of the '{@link #getRailCarCapacity() <em>Rail Car Capacity</em>}' attribute.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @see #getRailCarCapacity()
	 * @generated
	 * @ordered
	 */
	protected double railCarCapacity = RAIL_CAR_CAPACITY_EDEFAULT;
	/**
	 * The default value of the '{@link #getLoadingBatchSize() <em>Loading Batch Size</em>}' attribute.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @see #getLoadingBatchSize()
	 * @generated
	 * @ordered
	 */
	protected static final int LOADING_BATCH_SIZE_EDEFAULT = 2;
	/**
	 * The cached value of the '{@link #getLoadingBatchSize() <em>Loading Batch Size</em>}' attribute.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @see #getLoadingBatchSize()
	 * @generated
	 * @ordered
	 */
	protected int loadingBatchSize = LOADING_BATCH_SIZE_EDEFAULT;
	/**
	 * The default value of the '{@link #getBatchLoadingDuration() <em>Batch Loading Duration</em>}' attribute.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @see #getBatchLoadingDuration()
	 * @generated
	 * @ordered
	 */
	protected static final double BATCH_LOADING_DURATION_EDEFAULT = 2.0;
	/**
	 * The cached value of the '{@link #getBatchLoadingDuration() <em>Batch Loading Duration</em>}' attribute.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @see #getBatchLoadingDuration()
	 * @generated
	 * @ordered
	 */
	protected double batchLoadingDuration = BATCH_LOADING_DURATION_EDEFAULT;
	/**
	 * The default value of the '{@link #getBatchLoadingSetupTime() <em>Batch Loading Setup Time</em>}' attribute.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @see #getBatchLoadingSetupTime()
	 * @generated
	 * @ordered
	 */
	protected static final double BATCH_LOADING_SETUP_TIME_EDEFAULT = 0.0;
	/**
	 * The cached value of the '{@link #getBatchLoadingSetupTime() <em>Batch Loading Setup Time</em>}' attribute.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @see #getBatchLoadingSetupTime()
	 * @generated
	 * @ordered
	 */
	protected double batchLoadingSetupTime = BATCH_LOADING_SETUP_TIME_EDEFAULT;
	/**
	 * The default value of the '{@link #getUnloadingBatchSize() <em>Unloading Batch Size</em>}' attribute.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @see #getUnloadingBatchSize()
	 * @generated
	 * @ordered
	 */
	protected static final int UNLOADING_BATCH_SIZE_EDEFAULT = 2;
	/**
	 * The cached value of the '{@link #getUnloadingBatchSize() <em>Unloading Batch Size</em>}' attribute.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @see #getUnloadingBatchSize()
	 * @generated
	 * @ordered
	 */
	protected int unloadingBatchSize = UNLOADING_BATCH_SIZE_EDEFAULT;
	/**
	 * The default value of the '{@link #getBatchUnloadingDuration() <em>Batch Unloading Duration</em>}' attribute.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @see #getBatchUnloadingDuration()
	 * @generated
	 * @ordered
	 */
	protected static final double BATCH_UNLOADING_DURATION_EDEFAULT = 1.25;
	/**
	 * The cached value of the '{@link #getBatchUnloadingDuration() <em>Batch Unloading Duration</em>}' attribute.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @see #getBatchUnloadingDuration()
	 * @generated
	 * @ordered
	 */
	protected double batchUnloadingDuration = BATCH_UNLOADING_DURATION_EDEFAULT;
	/**
	 * The default value of the '{@link #getBatchUnloadingSetupTime() <em>Batch Unloading Setup Time</em>}' attribute.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @see #getBatchUnloadingSetupTime()
	 * @generated
	 * @ordered
	 */
	protected static final double BATCH_UNLOADING_SETUP_TIME_EDEFAULT = 0.0;
	/**
	 * The cached value of the '{@link #getBatchUnloadingSetupTime() <em>Batch Unloading Setup Time</em>}' attribute.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @see #getBatchUnloadingSetupTime()
	 * @generated
	 * @ordered
	 */
	protected double batchUnloadingSetupTime = BATCH_UNLOADING_SETUP_TIME_EDEFAULT;
	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	protected TrainImpl() {
		super();
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	@Override
	protected EClass eStaticClass() {
		return DatamodelPackage.Literals.TRAIN;
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	public EList<UnavailabilityRecord> getUnavailabilityRecords() {
		if (unavailabilityRecords == null) {
			unavailabilityRecords = new EObjectContainmentWithInverseEList<UnavailabilityRecord>(UnavailabilityRecord.class, this, DatamodelPackage.TRAIN__UNAVAILABILITY_RECORDS, 0);
		}
		return unavailabilityRecords;
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	public EList<OffschedulePeriodSet> getOffschedulePeriodSets() {
		if (offschedulePeriodSets == null) {
			offschedulePeriodSets = new EObjectResolvingEList<OffschedulePeriodSet>(OffschedulePeriodSet.class, this, DatamodelPackage.TRAIN__OFFSCHEDULE_PERIOD_SETS);
		}
		return offschedulePeriodSets;
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	public MineNode getBaseNode() {
		if (baseNode != null && baseNode.eIsProxy()) {
			InternalEObject oldBaseNode = (InternalEObject) baseNode;
			baseNode = (MineNode) eResolveProxy(oldBaseNode);
			if (baseNode != oldBaseNode) {
				if (eNotificationRequired()) {
					eNotify(new ENotificationImpl(this, Notification.RESOLVE, DatamodelPackage.TRAIN__BASE_NODE, oldBaseNode, baseNode));
				}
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
	public void setBaseNode(MineNode newBaseNode) {
		MineNode oldBaseNode = baseNode;
		baseNode = newBaseNode;
		if (eNotificationRequired()) {
			eNotify(new ENotificationImpl(this, Notification.SET, DatamodelPackage.TRAIN__BASE_NODE, oldBaseNode, baseNode));
		}
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	public EList<MaintenanceRun> getMaintenanceRuns() {
		if (maintenanceRuns == null) {
			maintenanceRuns = new EObjectContainmentWithInverseEList<MaintenanceRun>(MaintenanceRun.class, this, DatamodelPackage.TRAIN__MAINTENANCE_RUNS, 2);
		}
		return maintenanceRuns;
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	public EList<MineArea> getMineAreas() {
		if (mineAreas == null) {
			mineAreas = new EObjectResolvingEList<MineArea>(MineArea.class, this, DatamodelPackage.TRAIN__MINE_AREAS);
		}
		return mineAreas;
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	public double getAvailability() {
		return availability;
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	public void setAvailability(double newAvailability) {
		double oldAvailability = availability;
		availability = newAvailability;
		if (eNotificationRequired()) {
			eNotify(new ENotificationImpl(this, Notification.SET, DatamodelPackage.TRAIN__AVAILABILITY, oldAvailability, availability));
		}
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	public boolean isIncluded() {
		return included;
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	public void setIncluded(boolean newIncluded) {
		boolean oldIncluded = included;
		included = newIncluded;
		if (eNotificationRequired()) {
			eNotify(new ENotificationImpl(this, Notification.SET, DatamodelPackage.TRAIN__INCLUDED, oldIncluded, included));
		}
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	public ReturnToBasePolicy getReturnToBaseWhenIdlePolicy() {
		return returnToBaseWhenIdlePolicy;
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	public void setReturnToBaseWhenIdlePolicy(ReturnToBasePolicy newReturnToBaseWhenIdlePolicy) {
		ReturnToBasePolicy oldReturnToBaseWhenIdlePolicy = returnToBaseWhenIdlePolicy;
		returnToBaseWhenIdlePolicy = newReturnToBaseWhenIdlePolicy == null ? RETURN_TO_BASE_WHEN_IDLE_POLICY_EDEFAULT : newReturnToBaseWhenIdlePolicy;
		if (eNotificationRequired()) {
			eNotify(new ENotificationImpl(this, Notification.SET, DatamodelPackage.TRAIN__RETURN_TO_BASE_WHEN_IDLE_POLICY, oldReturnToBaseWhenIdlePolicy, returnToBaseWhenIdlePolicy));
		}
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	public LocalDateTime getCommissioningDate() {
		return commissioningDate;
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	public void setCommissioningDate(LocalDateTime newCommissioningDate) {
		LocalDateTime oldCommissioningDate = commissioningDate;
		commissioningDate = newCommissioningDate;
		if (eNotificationRequired()) {
			eNotify(new ENotificationImpl(this, Notification.SET, DatamodelPackage.TRAIN__COMMISSIONING_DATE, oldCommissioningDate, commissioningDate));
		}
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	public LocalDateTime getDecommissioningDate() {
		return decommissioningDate;
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	public void setDecommissioningDate(LocalDateTime newDecommissioningDate) {
		LocalDateTime oldDecommissioningDate = decommissioningDate;
		decommissioningDate = newDecommissioningDate;
		if (eNotificationRequired()) {
			eNotify(new ENotificationImpl(this, Notification.SET, DatamodelPackage.TRAIN__DECOMMISSIONING_DATE, oldDecommissioningDate, decommissioningDate));
		}
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	public double getCommissioningCost() {
		return commissioningCost;
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	public void setCommissioningCost(double newCommissioningCost) {
		double oldCommissioningCost = commissioningCost;
		commissioningCost = newCommissioningCost;
		if (eNotificationRequired()) {
			eNotify(new ENotificationImpl(this, Notification.SET, DatamodelPackage.TRAIN__COMMISSIONING_COST, oldCommissioningCost, commissioningCost));
		}
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	public double getDecommissioningCost() {
		return decommissioningCost;
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	public void setDecommissioningCost(double newDecommissioningCost) {
		double oldDecommissioningCost = decommissioningCost;
		decommissioningCost = newDecommissioningCost;
		if (eNotificationRequired()) {
			eNotify(new ENotificationImpl(this, Notification.SET, DatamodelPackage.TRAIN__DECOMMISSIONING_COST, oldDecommissioningCost, decommissioningCost));
		}
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	public EList<MaintenanceSet> getMaintenanceSets() {
		if (maintenanceSets == null) {
			maintenanceSets = new EObjectResolvingEList<MaintenanceSet>(MaintenanceSet.class, this, DatamodelPackage.TRAIN__MAINTENANCE_SETS);
		}
		return maintenanceSets;
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	public EList<FailureSet> getFailureSets() {
		if (failureSets == null) {
			failureSets = new EObjectResolvingEList<FailureSet>(FailureSet.class, this, DatamodelPackage.TRAIN__FAILURE_SETS);
		}
		return failureSets;
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	public double getSpeed() {
		return speed;
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	public void setSpeed(double newSpeed) {
		double oldSpeed = speed;
		speed = newSpeed;
		if (eNotificationRequired()) {
			eNotify(new ENotificationImpl(this, Notification.SET, DatamodelPackage.TRAIN__SPEED, oldSpeed, speed));
		}
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	public int getRailCarsCount() {
		return railCarsCount;
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	public void setRailCarsCount(int newRailCarsCount) {
		int oldRailCarsCount = railCarsCount;
		railCarsCount = newRailCarsCount;
		if (eNotificationRequired()) {
			eNotify(new ENotificationImpl(this, Notification.SET, DatamodelPackage.TRAIN__RAIL_CARS_COUNT, oldRailCarsCount, railCarsCount));
		}
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	public double getRailCarLength() {
		return railCarLength;
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	public void setRailCarLength(double newRailCarLength) {
		double oldRailCarLength = railCarLength;
		railCarLength = newRailCarLength;
		if (eNotificationRequired()) {
			eNotify(new ENotificationImpl(this, Notification.SET, DatamodelPackage.TRAIN__RAIL_CAR_LENGTH, oldRailCarLength, railCarLength));
		}
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	public double getRailCarCapacity() {
		return railCarCapacity;
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	public void setRailCarCapacity(double newRailCarCapacity) {
		double oldRailCarCapacity = railCarCapacity;
		railCarCapacity = newRailCarCapacity;
		if (eNotificationRequired()) {
			eNotify(new ENotificationImpl(this, Notification.SET, DatamodelPackage.TRAIN__RAIL_CAR_CAPACITY, oldRailCarCapacity, railCarCapacity));
		}
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	public Scenario getScenario() {
		if (eContainerFeatureID() != DatamodelPackage.TRAIN__SCENARIO) return null;
		return (Scenario)eInternalContainer();
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	public NotificationChain basicSetScenario(Scenario newScenario, NotificationChain msgs) {
		msgs = eBasicSetContainer((InternalEObject)newScenario, DatamodelPackage.TRAIN__SCENARIO, msgs);
		return msgs;
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	public void setScenario(Scenario newScenario) {
		if (newScenario != eInternalContainer() || (eContainerFeatureID() != DatamodelPackage.TRAIN__SCENARIO && newScenario != null)) {
			if (EcoreUtil.isAncestor(this, newScenario))
				throw new IllegalArgumentException("Recursive containment not allowed for " + toString());
			NotificationChain msgs = null;
			if (eInternalContainer() != null)
				msgs = eBasicRemoveFromContainer(msgs);
			if (newScenario != null)
				msgs = ((InternalEObject)newScenario).eInverseAdd(this, 23, Scenario.class, msgs);
			msgs = basicSetScenario(newScenario, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, DatamodelPackage.TRAIN__SCENARIO, newScenario, newScenario));
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	public int getLoadingBatchSize() {
		return loadingBatchSize;
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	public void setLoadingBatchSize(int newLoadingBatchSize) {
		int oldLoadingBatchSize = loadingBatchSize;
		loadingBatchSize = newLoadingBatchSize;
		if (eNotificationRequired()) {
			eNotify(new ENotificationImpl(this, Notification.SET, DatamodelPackage.TRAIN__LOADING_BATCH_SIZE, oldLoadingBatchSize, loadingBatchSize));
		}
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	public double getBatchLoadingDuration() {
		return batchLoadingDuration;
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	public void setBatchLoadingDuration(double newBatchLoadingDuration) {
		double oldBatchLoadingDuration = batchLoadingDuration;
		batchLoadingDuration = newBatchLoadingDuration;
		if (eNotificationRequired()) {
			eNotify(new ENotificationImpl(this, Notification.SET, DatamodelPackage.TRAIN__BATCH_LOADING_DURATION, oldBatchLoadingDuration, batchLoadingDuration));
		}
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	public double getBatchLoadingSetupTime() {
		return batchLoadingSetupTime;
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	public void setBatchLoadingSetupTime(double newBatchLoadingSetupTime) {
		double oldBatchLoadingSetupTime = batchLoadingSetupTime;
		batchLoadingSetupTime = newBatchLoadingSetupTime;
		if (eNotificationRequired()) {
			eNotify(new ENotificationImpl(this, Notification.SET, DatamodelPackage.TRAIN__BATCH_LOADING_SETUP_TIME, oldBatchLoadingSetupTime, batchLoadingSetupTime));
		}
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	public int getUnloadingBatchSize() {
		return unloadingBatchSize;
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	public void setUnloadingBatchSize(int newUnloadingBatchSize) {
		int oldUnloadingBatchSize = unloadingBatchSize;
		unloadingBatchSize = newUnloadingBatchSize;
		if (eNotificationRequired()) {
			eNotify(new ENotificationImpl(this, Notification.SET, DatamodelPackage.TRAIN__UNLOADING_BATCH_SIZE, oldUnloadingBatchSize, unloadingBatchSize));
		}
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	public double getBatchUnloadingDuration() {
		return batchUnloadingDuration;
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	public void setBatchUnloadingDuration(double newBatchUnloadingDuration) {
		double oldBatchUnloadingDuration = batchUnloadingDuration;
		batchUnloadingDuration = newBatchUnloadingDuration;
		if (eNotificationRequired()) {
			eNotify(new ENotificationImpl(this, Notification.SET, DatamodelPackage.TRAIN__BATCH_UNLOADING_DURATION, oldBatchUnloadingDuration, batchUnloadingDuration));
		}
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	public double getBatchUnloadingSetupTime() {
		return batchUnloadingSetupTime;
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	public void setBatchUnloadingSetupTime(double newBatchUnloadingSetupTime) {
		double oldBatchUnloadingSetupTime = batchUnloadingSetupTime;
		batchUnloadingSetupTime = newBatchUnloadingSetupTime;
		if (eNotificationRequired()) {
			eNotify(new ENotificationImpl(this, Notification.SET, DatamodelPackage.TRAIN__BATCH_UNLOADING_SETUP_TIME, oldBatchUnloadingSetupTime, batchUnloadingSetupTime));
		}
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	@SuppressWarnings("unchecked")
	@Override
	public NotificationChain eInverseAdd(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
		case DatamodelPackage.TRAIN__UNAVAILABILITY_RECORDS:
			return ((InternalEList<InternalEObject>)(InternalEList<?>)getUnavailabilityRecords()).basicAdd(otherEnd, msgs);
		case DatamodelPackage.TRAIN__MAINTENANCE_RUNS:
			return ((InternalEList<InternalEObject>)(InternalEList<?>)getMaintenanceRuns()).basicAdd(otherEnd, msgs);
		case DatamodelPackage.TRAIN__SCENARIO:
			if (eInternalContainer() != null)
				msgs = eBasicRemoveFromContainer(msgs);
			return basicSetScenario((Scenario)otherEnd, msgs);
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
		case DatamodelPackage.TRAIN__UNAVAILABILITY_RECORDS:
			return ((InternalEList<?>)getUnavailabilityRecords()).basicRemove(otherEnd, msgs);
		case DatamodelPackage.TRAIN__MAINTENANCE_RUNS:
			return ((InternalEList<?>)getMaintenanceRuns()).basicRemove(otherEnd, msgs);
		case DatamodelPackage.TRAIN__SCENARIO:
			return basicSetScenario(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	@Override
	public NotificationChain eBasicRemoveFromContainerFeature(NotificationChain msgs) {
		switch (eContainerFeatureID()) {
		case DatamodelPackage.TRAIN__SCENARIO:
			return eInternalContainer().eInverseRemove(this, 23, Scenario.class, msgs);
		}
		return super.eBasicRemoveFromContainerFeature(msgs);
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
		case DatamodelPackage.TRAIN__UNAVAILABILITY_RECORDS:
			return getUnavailabilityRecords();
		case DatamodelPackage.TRAIN__OFFSCHEDULE_PERIOD_SETS:
			return getOffschedulePeriodSets();
		case DatamodelPackage.TRAIN__BASE_NODE:
			if (resolve)
				return getBaseNode();
			return basicGetBaseNode();
		case DatamodelPackage.TRAIN__MAINTENANCE_RUNS:
			return getMaintenanceRuns();
		case DatamodelPackage.TRAIN__MINE_AREAS:
			return getMineAreas();
		case DatamodelPackage.TRAIN__AVAILABILITY:
			return getAvailability();
		case DatamodelPackage.TRAIN__INCLUDED:
			return isIncluded();
		case DatamodelPackage.TRAIN__RETURN_TO_BASE_WHEN_IDLE_POLICY:
			return getReturnToBaseWhenIdlePolicy();
		case DatamodelPackage.TRAIN__COMMISSIONING_DATE:
			return getCommissioningDate();
		case DatamodelPackage.TRAIN__DECOMMISSIONING_DATE:
			return getDecommissioningDate();
		case DatamodelPackage.TRAIN__COMMISSIONING_COST:
			return getCommissioningCost();
		case DatamodelPackage.TRAIN__DECOMMISSIONING_COST:
			return getDecommissioningCost();
		case DatamodelPackage.TRAIN__MAINTENANCE_SETS:
			return getMaintenanceSets();
		case DatamodelPackage.TRAIN__FAILURE_SETS:
			return getFailureSets();
		case DatamodelPackage.TRAIN__SPEED:
			return getSpeed();
		case DatamodelPackage.TRAIN__RAIL_CARS_COUNT:
			return getRailCarsCount();
		case DatamodelPackage.TRAIN__RAIL_CAR_LENGTH:
			return getRailCarLength();
		case DatamodelPackage.TRAIN__RAIL_CAR_CAPACITY:
			return getRailCarCapacity();
		case DatamodelPackage.TRAIN__SCENARIO:
			return getScenario();
		case DatamodelPackage.TRAIN__LOADING_BATCH_SIZE:
			return getLoadingBatchSize();
		case DatamodelPackage.TRAIN__BATCH_LOADING_DURATION:
			return getBatchLoadingDuration();
		case DatamodelPackage.TRAIN__BATCH_LOADING_SETUP_TIME:
			return getBatchLoadingSetupTime();
		case DatamodelPackage.TRAIN__UNLOADING_BATCH_SIZE:
			return getUnloadingBatchSize();
		case DatamodelPackage.TRAIN__BATCH_UNLOADING_DURATION:
			return getBatchUnloadingDuration();
		case DatamodelPackage.TRAIN__BATCH_UNLOADING_SETUP_TIME:
			return getBatchUnloadingSetupTime();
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
		case DatamodelPackage.TRAIN__UNAVAILABILITY_RECORDS:
			getUnavailabilityRecords().clear();
			getUnavailabilityRecords().addAll((Collection<? extends UnavailabilityRecord>)newValue);
			return;
		case DatamodelPackage.TRAIN__OFFSCHEDULE_PERIOD_SETS:
			getOffschedulePeriodSets().clear();
			getOffschedulePeriodSets().addAll((Collection<? extends OffschedulePeriodSet>)newValue);
			return;
		case DatamodelPackage.TRAIN__BASE_NODE:
			setBaseNode((MineNode)newValue);
			return;
		case DatamodelPackage.TRAIN__MAINTENANCE_RUNS:
			getMaintenanceRuns().clear();
			getMaintenanceRuns().addAll((Collection<? extends MaintenanceRun>)newValue);
			return;
		case DatamodelPackage.TRAIN__MINE_AREAS:
			getMineAreas().clear();
			getMineAreas().addAll((Collection<? extends MineArea>)newValue);
			return;
		case DatamodelPackage.TRAIN__AVAILABILITY:
			setAvailability((Double)newValue);
			return;
		case DatamodelPackage.TRAIN__INCLUDED:
			setIncluded((Boolean)newValue);
			return;
		case DatamodelPackage.TRAIN__RETURN_TO_BASE_WHEN_IDLE_POLICY:
			setReturnToBaseWhenIdlePolicy((ReturnToBasePolicy)newValue);
			return;
		case DatamodelPackage.TRAIN__COMMISSIONING_DATE:
			setCommissioningDate((LocalDateTime)newValue);
			return;
		case DatamodelPackage.TRAIN__DECOMMISSIONING_DATE:
			setDecommissioningDate((LocalDateTime)newValue);
			return;
		case DatamodelPackage.TRAIN__COMMISSIONING_COST:
			setCommissioningCost((Double)newValue);
			return;
		case DatamodelPackage.TRAIN__DECOMMISSIONING_COST:
			setDecommissioningCost((Double)newValue);
			return;
		case DatamodelPackage.TRAIN__MAINTENANCE_SETS:
			getMaintenanceSets().clear();
			getMaintenanceSets().addAll((Collection<? extends MaintenanceSet>)newValue);
			return;
		case DatamodelPackage.TRAIN__FAILURE_SETS:
			getFailureSets().clear();
			getFailureSets().addAll((Collection<? extends FailureSet>)newValue);
			return;
		case DatamodelPackage.TRAIN__SPEED:
			setSpeed((Double)newValue);
			return;
		case DatamodelPackage.TRAIN__RAIL_CARS_COUNT:
			setRailCarsCount((Integer)newValue);
			return;
		case DatamodelPackage.TRAIN__RAIL_CAR_LENGTH:
			setRailCarLength((Double)newValue);
			return;
		case DatamodelPackage.TRAIN__RAIL_CAR_CAPACITY:
			setRailCarCapacity((Double)newValue);
			return;
		case DatamodelPackage.TRAIN__SCENARIO:
			setScenario((Scenario)newValue);
			return;
		case DatamodelPackage.TRAIN__LOADING_BATCH_SIZE:
			setLoadingBatchSize((Integer)newValue);
			return;
		case DatamodelPackage.TRAIN__BATCH_LOADING_DURATION:
			setBatchLoadingDuration((Double)newValue);
			return;
		case DatamodelPackage.TRAIN__BATCH_LOADING_SETUP_TIME:
			setBatchLoadingSetupTime((Double)newValue);
			return;
		case DatamodelPackage.TRAIN__UNLOADING_BATCH_SIZE:
			setUnloadingBatchSize((Integer)newValue);
			return;
		case DatamodelPackage.TRAIN__BATCH_UNLOADING_DURATION:
			setBatchUnloadingDuration((Double)newValue);
			return;
		case DatamodelPackage.TRAIN__BATCH_UNLOADING_SETUP_TIME:
			setBatchUnloadingSetupTime((Double)newValue);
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
		case DatamodelPackage.TRAIN__UNAVAILABILITY_RECORDS:
			getUnavailabilityRecords().clear();
			return;
		case DatamodelPackage.TRAIN__OFFSCHEDULE_PERIOD_SETS:
			getOffschedulePeriodSets().clear();
			return;
		case DatamodelPackage.TRAIN__BASE_NODE:
			setBaseNode((MineNode)null);
			return;
		case DatamodelPackage.TRAIN__MAINTENANCE_RUNS:
			getMaintenanceRuns().clear();
			return;
		case DatamodelPackage.TRAIN__MINE_AREAS:
			getMineAreas().clear();
			return;
		case DatamodelPackage.TRAIN__AVAILABILITY:
			setAvailability(AVAILABILITY_EDEFAULT);
			return;
		case DatamodelPackage.TRAIN__INCLUDED:
			setIncluded(INCLUDED_EDEFAULT);
			return;
		case DatamodelPackage.TRAIN__RETURN_TO_BASE_WHEN_IDLE_POLICY:
			setReturnToBaseWhenIdlePolicy(RETURN_TO_BASE_WHEN_IDLE_POLICY_EDEFAULT);
			return;
		case DatamodelPackage.TRAIN__COMMISSIONING_DATE:
			setCommissioningDate(COMMISSIONING_DATE_EDEFAULT);
			return;
		case DatamodelPackage.TRAIN__DECOMMISSIONING_DATE:
			setDecommissioningDate(DECOMMISSIONING_DATE_EDEFAULT);
			return;
		case DatamodelPackage.TRAIN__COMMISSIONING_COST:
			setCommissioningCost(COMMISSIONING_COST_EDEFAULT);
			return;
		case DatamodelPackage.TRAIN__DECOMMISSIONING_COST:
			setDecommissioningCost(DECOMMISSIONING_COST_EDEFAULT);
			return;
		case DatamodelPackage.TRAIN__MAINTENANCE_SETS:
			getMaintenanceSets().clear();
			return;
		case DatamodelPackage.TRAIN__FAILURE_SETS:
			getFailureSets().clear();
			return;
		case DatamodelPackage.TRAIN__SPEED:
			setSpeed(SPEED_EDEFAULT);
			return;
		case DatamodelPackage.TRAIN__RAIL_CARS_COUNT:
			setRailCarsCount(RAIL_CARS_COUNT_EDEFAULT);
			return;
		case DatamodelPackage.TRAIN__RAIL_CAR_LENGTH:
			setRailCarLength(RAIL_CAR_LENGTH_EDEFAULT);
			return;
		case DatamodelPackage.TRAIN__RAIL_CAR_CAPACITY:
			setRailCarCapacity(RAIL_CAR_CAPACITY_EDEFAULT);
			return;
		case DatamodelPackage.TRAIN__SCENARIO:
			setScenario((Scenario)null);
			return;
		case DatamodelPackage.TRAIN__LOADING_BATCH_SIZE:
			setLoadingBatchSize(LOADING_BATCH_SIZE_EDEFAULT);
			return;
		case DatamodelPackage.TRAIN__BATCH_LOADING_DURATION:
			setBatchLoadingDuration(BATCH_LOADING_DURATION_EDEFAULT);
			return;
		case DatamodelPackage.TRAIN__BATCH_LOADING_SETUP_TIME:
			setBatchLoadingSetupTime(BATCH_LOADING_SETUP_TIME_EDEFAULT);
			return;
		case DatamodelPackage.TRAIN__UNLOADING_BATCH_SIZE:
			setUnloadingBatchSize(UNLOADING_BATCH_SIZE_EDEFAULT);
			return;
		case DatamodelPackage.TRAIN__BATCH_UNLOADING_DURATION:
			setBatchUnloadingDuration(BATCH_UNLOADING_DURATION_EDEFAULT);
			return;
		case DatamodelPackage.TRAIN__BATCH_UNLOADING_SETUP_TIME:
			setBatchUnloadingSetupTime(BATCH_UNLOADING_SETUP_TIME_EDEFAULT);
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
		case DatamodelPackage.TRAIN__UNAVAILABILITY_RECORDS:
			return unavailabilityRecords != null && !unavailabilityRecords.isEmpty();
		case DatamodelPackage.TRAIN__OFFSCHEDULE_PERIOD_SETS:
			return offschedulePeriodSets != null && !offschedulePeriodSets.isEmpty();
		case DatamodelPackage.TRAIN__BASE_NODE:
			return baseNode != null;
		case DatamodelPackage.TRAIN__MAINTENANCE_RUNS:
			return maintenanceRuns != null && !maintenanceRuns.isEmpty();
		case DatamodelPackage.TRAIN__MINE_AREAS:
			return mineAreas != null && !mineAreas.isEmpty();
		case DatamodelPackage.TRAIN__AVAILABILITY:
			return availability != AVAILABILITY_EDEFAULT;
		case DatamodelPackage.TRAIN__INCLUDED:
			return included != INCLUDED_EDEFAULT;
		case DatamodelPackage.TRAIN__RETURN_TO_BASE_WHEN_IDLE_POLICY:
			return returnToBaseWhenIdlePolicy != RETURN_TO_BASE_WHEN_IDLE_POLICY_EDEFAULT;
		case DatamodelPackage.TRAIN__COMMISSIONING_DATE:
			return COMMISSIONING_DATE_EDEFAULT == null ? commissioningDate != null : !COMMISSIONING_DATE_EDEFAULT.equals(commissioningDate);
		case DatamodelPackage.TRAIN__DECOMMISSIONING_DATE:
			return DECOMMISSIONING_DATE_EDEFAULT == null ? decommissioningDate != null : !DECOMMISSIONING_DATE_EDEFAULT.equals(decommissioningDate);
		case DatamodelPackage.TRAIN__COMMISSIONING_COST:
			return commissioningCost != COMMISSIONING_COST_EDEFAULT;
		case DatamodelPackage.TRAIN__DECOMMISSIONING_COST:
			return decommissioningCost != DECOMMISSIONING_COST_EDEFAULT;
		case DatamodelPackage.TRAIN__MAINTENANCE_SETS:
			return maintenanceSets != null && !maintenanceSets.isEmpty();
		case DatamodelPackage.TRAIN__FAILURE_SETS:
			return failureSets != null && !failureSets.isEmpty();
		case DatamodelPackage.TRAIN__SPEED:
			return speed != SPEED_EDEFAULT;
		case DatamodelPackage.TRAIN__RAIL_CARS_COUNT:
			return railCarsCount != RAIL_CARS_COUNT_EDEFAULT;
		case DatamodelPackage.TRAIN__RAIL_CAR_LENGTH:
			return railCarLength != RAIL_CAR_LENGTH_EDEFAULT;
		case DatamodelPackage.TRAIN__RAIL_CAR_CAPACITY:
			return railCarCapacity != RAIL_CAR_CAPACITY_EDEFAULT;
		case DatamodelPackage.TRAIN__SCENARIO:
			return getScenario() != null;
		case DatamodelPackage.TRAIN__LOADING_BATCH_SIZE:
			return loadingBatchSize != LOADING_BATCH_SIZE_EDEFAULT;
		case DatamodelPackage.TRAIN__BATCH_LOADING_DURATION:
			return batchLoadingDuration != BATCH_LOADING_DURATION_EDEFAULT;
		case DatamodelPackage.TRAIN__BATCH_LOADING_SETUP_TIME:
			return batchLoadingSetupTime != BATCH_LOADING_SETUP_TIME_EDEFAULT;
		case DatamodelPackage.TRAIN__UNLOADING_BATCH_SIZE:
			return unloadingBatchSize != UNLOADING_BATCH_SIZE_EDEFAULT;
		case DatamodelPackage.TRAIN__BATCH_UNLOADING_DURATION:
			return batchUnloadingDuration != BATCH_UNLOADING_DURATION_EDEFAULT;
		case DatamodelPackage.TRAIN__BATCH_UNLOADING_SETUP_TIME:
			return batchUnloadingSetupTime != BATCH_UNLOADING_SETUP_TIME_EDEFAULT;
		}
		return super.eIsSet(featureID);
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	@Override
	public int eBaseStructuralFeatureID(int derivedFeatureID, Class<?> baseClass) {
		if (baseClass == StoppagesOwner.class) {
			switch (derivedFeatureID) {
			case DatamodelPackage.TRAIN__MAINTENANCE_SETS:
				return DatamodelPackage.STOPPAGES_OWNER__MAINTENANCE_SETS;
			case DatamodelPackage.TRAIN__FAILURE_SETS:
				return DatamodelPackage.STOPPAGES_OWNER__FAILURE_SETS;
			default:
				return -1;
			}
		}
		return super.eBaseStructuralFeatureID(derivedFeatureID, baseClass);
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	@Override
	public int eDerivedStructuralFeatureID(int baseFeatureID, Class<?> baseClass) {
		if (baseClass == StoppagesOwner.class) {
			switch (baseFeatureID) {
			case DatamodelPackage.STOPPAGES_OWNER__MAINTENANCE_SETS:
				return DatamodelPackage.TRAIN__MAINTENANCE_SETS;
			case DatamodelPackage.STOPPAGES_OWNER__FAILURE_SETS:
				return DatamodelPackage.TRAIN__FAILURE_SETS;
			default:
				return -1;
			}
		}
		return super.eDerivedStructuralFeatureID(baseFeatureID, baseClass);
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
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
		result.append(", railCarsCount: ");
		result.append(railCarsCount);
		result.append(", railCarLength: ");
		result.append(railCarLength);
		result.append(", railCarCapacity: ");
		result.append(railCarCapacity);
		result.append(", loadingBatchSize: ");
		result.append(loadingBatchSize);
		result.append(", batchLoadingDuration: ");
		result.append(batchLoadingDuration);
		result.append(", batchLoadingSetupTime: ");
		result.append(batchLoadingSetupTime);
		result.append(", unloadingBatchSize: ");
		result.append(unloadingBatchSize);
		result.append(", batchUnloadingDuration: ");
		result.append(batchUnloadingDuration);
		result.append(", batchUnloadingSetupTime: ");
		result.append(batchUnloadingSetupTime);
		result.append(')');
		return result.toString();
	}

} // TrainImpl
