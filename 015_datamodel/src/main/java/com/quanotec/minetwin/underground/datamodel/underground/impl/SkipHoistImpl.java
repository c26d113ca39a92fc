package com.quanotec.minetwin.underground.datamodel.underground.impl;

import com.quanotec.ecoreutils.EcoreutilsFactory;
import com.quanotec.ecoreutils.EcoreutilsPackage;
import com.quanotec.minetwin.datamodel.Asset;
import com.quanotec.minetwin.datamodel.EquipmentUnit;
import com.quanotec.minetwin.datamodel.FailureSet;
import com.quanotec.minetwin.datamodel.IdentifiedObject;
import com.quanotec.minetwin.datamodel.LabelObject;
import com.quanotec.minetwin.datamodel.MaintenanceRun;
import com.quanotec.minetwin.datamodel.MaintenanceSet;
import com.quanotec.minetwin.datamodel.MineArea;
import com.quanotec.minetwin.datamodel.MineNode;
import com.quanotec.minetwin.datamodel.OffschedulePeriodSet;
import com.quanotec.minetwin.datamodel.OreFlowNode;
import com.quanotec.minetwin.datamodel.ReturnToBasePolicy;
import com.quanotec.minetwin.datamodel.StoppagesOwner;
import com.quanotec.minetwin.datamodel.UnavailabilityRecord;
import com.quanotec.minetwin.datamodel.impl.LocatableObjectImpl;
import com.quanotec.minetwin.underground.datamodel.underground.SkipHoist;
import com.quanotec.minetwin.underground.datamodel.underground.SkipHoistType;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundPackage;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundScenario;

import java.awt.Color;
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
import org.eclipse.emf.ecore.util.EObjectWithInverseResolvingEList;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * <!-- begin-user-doc --> An implementation of the model object '<em><b>Skip
 * Hoist</b></em>'. <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 * <li>{@link com.quanotec.minetwin.underground.datamodel.underground.impl.SkipHoistImpl#getIdentifier
 * <em>Identifier</em>}</li>
 * <li>{@link com.quanotec.minetwin.underground.datamodel.underground.impl.SkipHoistImpl#getMaintenanceSets
 * <em>Maintenance Sets</em>}</li>
 * <li>{@link com.quanotec.minetwin.underground.datamodel.underground.impl.SkipHoistImpl#getFailureSets
 * <em>Failure Sets</em>}</li>
 * <li>{@link com.quanotec.minetwin.underground.datamodel.underground.impl.SkipHoistImpl#getUnavailabilityRecords
 * <em>Unavailability Records</em>}</li>
 * <li>{@link com.quanotec.minetwin.underground.datamodel.underground.impl.SkipHoistImpl#getOffschedulePeriodSets
 * <em>Offschedule Period Sets</em>}</li>
 * <li>{@link com.quanotec.minetwin.underground.datamodel.underground.impl.SkipHoistImpl#getBaseNode
 * <em>Base Node</em>}</li>
 * <li>{@link com.quanotec.minetwin.underground.datamodel.underground.impl.SkipHoistImpl#getMaintenanceRuns
 * <em>Maintenance Runs</em>}</li>
 * <li>{@link com.quanotec.minetwin.underground.datamodel.underground.impl.SkipHoistImpl#getMineAreas
 * <em>Mine Areas</em>}</li>
 * <li>{@link com.quanotec.minetwin.underground.datamodel.underground.impl.SkipHoistImpl#getAvailability
 * <em>Availability</em>}</li>
 * <li>{@link com.quanotec.minetwin.underground.datamodel.underground.impl.SkipHoistImpl#isIncluded
 * <em>Included</em>}</li>
 * <li>{@link com.quanotec.minetwin.underground.datamodel.underground.impl.SkipHoistImpl#getReturnToBaseWhenIdlePolicy
 * <em>Return To Base When Idle Policy</em>}</li>
 * <li>{@link com.quanotec.minetwin.underground.datamodel.underground.impl.SkipHoistImpl#getCommissioningDate
 * <em>Commissioning Date</em>}</li>
 * <li>{@link com.quanotec.minetwin.underground.datamodel.underground.impl.SkipHoistImpl#getDecommissioningDate
 * <em>Decommissioning Date</em>}</li>
 * <li>{@link com.quanotec.minetwin.underground.datamodel.underground.impl.SkipHoistImpl#getCommissioningCost
 * <em>Commissioning Cost</em>}</li>
 * <li>{@link com.quanotec.minetwin.underground.datamodel.underground.impl.SkipHoistImpl#getDecommissioningCost
 * <em>Decommissioning Cost</em>}</li>
 * <li>{@link com.quanotec.minetwin.underground.datamodel.underground.impl.SkipHoistImpl#getFontSize
 * <em>Font Size</em>}</li>
 * <li>{@link com.quanotec.minetwin.underground.datamodel.underground.impl.SkipHoistImpl#getColor
 * <em>Color</em>}</li>
 * <li>{@link com.quanotec.minetwin.underground.datamodel.underground.impl.SkipHoistImpl#getOffsetX
 * <em>Offset X</em>}</li>
 * <li>{@link com.quanotec.minetwin.underground.datamodel.underground.impl.SkipHoistImpl#getOffsetY
 * <em>Offset Y</em>}</li>
 * <li>{@link com.quanotec.minetwin.underground.datamodel.underground.impl.SkipHoistImpl#getOffsetZ
 * <em>Offset Z</em>}</li>
 * <li>{@link com.quanotec.minetwin.underground.datamodel.underground.impl.SkipHoistImpl#isVisible
 * <em>Visible</em>}</li>
 * <li>{@link com.quanotec.minetwin.underground.datamodel.underground.impl.SkipHoistImpl#getScenario
 * <em>Scenario</em>}</li>
 * <li>{@link com.quanotec.minetwin.underground.datamodel.underground.impl.SkipHoistImpl#getInboundOreFlowNodes
 * <em>Inbound Ore Flow Nodes</em>}</li>
 * <li>{@link com.quanotec.minetwin.underground.datamodel.underground.impl.SkipHoistImpl#getOutboundOreFlowNodes
 * <em>Outbound Ore Flow Nodes</em>}</li>
 * <li>{@link com.quanotec.minetwin.underground.datamodel.underground.impl.SkipHoistImpl#getSkipCapacity
 * <em>Skip Capacity</em>}</li>
 * <li>{@link com.quanotec.minetwin.underground.datamodel.underground.impl.SkipHoistImpl#getCycleTime
 * <em>Cycle Time</em>}</li>
 * <li>{@link com.quanotec.minetwin.underground.datamodel.underground.impl.SkipHoistImpl#getLoadingAndDumpingTime
 * <em>Loading And Dumping Time</em>}</li>
 * <li>{@link com.quanotec.minetwin.underground.datamodel.underground.impl.SkipHoistImpl#getSkipHoistType
 * <em>Skip Hoist Type</em>}</li>
 * </ul>
 * <!-- end-user-doc -->
 */
public class SkipHoistImpl extends LocatableObjectImpl implements SkipHoist {
	/**
	 * The default value of the '{@link #getIdentifier() <em>Identifier</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getIdentifier()
	 * @generated
	 * @ordered
	 */
	protected static final String IDENTIFIER_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getIdentifier() <em>Identifier</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getIdentifier()
	 * @generated
	 * @ordered
	 */
	protected String identifier = IDENTIFIER_EDEFAULT;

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
	 * The cached value of the '{@link #getUnavailabilityRecords() <em>Unavailability Records</em>}' containment reference list.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getUnavailabilityRecords()
	 * @generated
	 * @ordered
	 */
	protected EList<UnavailabilityRecord> unavailabilityRecords;

	/**
	 * The cached value of the '{@link #getOffschedulePeriodSets() <em>Offschedule Period Sets</em>}' reference list.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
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
	 * The cached value of the '{@link #getInboundOreFlowNodes() <em>Inbound Ore Flow Nodes</em>}' reference list.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getInboundOreFlowNodes()
	 * @generated
	 * @ordered
	 */
	protected EList<OreFlowNode> inboundOreFlowNodes;

	/**
	 * The cached value of the '{@link #getOutboundOreFlowNodes() <em>Outbound Ore Flow Nodes</em>}' reference list.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getOutboundOreFlowNodes()
	 * @generated
	 * @ordered
	 */
	protected EList<OreFlowNode> outboundOreFlowNodes;

	/**
	 * The default value of the '{@link #getFontSize() <em>Font Size</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getFontSize()
	 * @generated
	 * @ordered
	 */
	protected static final int FONT_SIZE_EDEFAULT = 8;

	/**
	 * The cached value of the '{@link #getFontSize() <em>Font Size</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getFontSize()
	 * @generated
	 * @ordered
	 */
	protected int fontSize = FONT_SIZE_EDEFAULT;

	/**
	 * The default value of the '{@link #getColor() <em>Color</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getColor()
	 * @generated
	 * @ordered
	 */
	protected static final Color COLOR_EDEFAULT = (Color) EcoreutilsFactory.eINSTANCE.createFromString(EcoreutilsPackage.eINSTANCE.getColor(), "0, 0, 0");

	/**
	 * The cached value of the '{@link #getColor() <em>Color</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getColor()
	 * @generated
	 * @ordered
	 */
	protected Color color = COLOR_EDEFAULT;

	/**
	 * The default value of the '{@link #getOffsetX() <em>Offset X</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getOffsetX()
	 * @generated
	 * @ordered
	 */
	protected static final double OFFSET_X_EDEFAULT = -20.0;

	/**
	 * The cached value of the '{@link #getOffsetX() <em>Offset X</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getOffsetX()
	 * @generated
	 * @ordered
	 */
	protected double offsetX = OFFSET_X_EDEFAULT;

	/**
	 * The default value of the '{@link #getOffsetY() <em>Offset Y</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getOffsetY()
	 * @generated
	 * @ordered
	 */
	protected static final double OFFSET_Y_EDEFAULT = 11.0;

	/**
	 * The cached value of the '{@link #getOffsetY() <em>Offset Y</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getOffsetY()
	 * @generated
	 * @ordered
	 */
	protected double offsetY = OFFSET_Y_EDEFAULT;

	/**
	 * The default value of the '{@link #getOffsetZ() <em>Offset Z</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getOffsetZ()
	 * @generated
	 * @ordered
	 */
	protected static final double OFFSET_Z_EDEFAULT = 0.0;

	/**
	 * The cached value of the '{@link #getOffsetZ() <em>Offset Z</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getOffsetZ()
	 * @generated
	 * @ordered
	 */
	protected double offsetZ = OFFSET_Z_EDEFAULT;

	/**
	 * The default value of the '{@link #isVisible() <em>Visible</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #isVisible()
	 * @generated
	 * @ordered
	 */
	protected static final boolean VISIBLE_EDEFAULT = true;

	/**
	 * The cached value of the '{@link #isVisible() <em>Visible</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #isVisible()
	 * @generated
	 * @ordered
	 */
	protected boolean visible = VISIBLE_EDEFAULT;

	/**
	 * The default value of the '{@link #getSkipCapacity() <em>Skip Capacity</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getSkipCapacity()
	 * @generated
	 * @ordered
	 */
	protected static final double SKIP_CAPACITY_EDEFAULT = 50.0;

	/**
	 * The cached value of the '{@link #getSkipCapacity() <em>Skip Capacity</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getSkipCapacity()
	 * @generated
	 * @ordered
	 */
	protected double skipCapacity = SKIP_CAPACITY_EDEFAULT;

	/**
	 * The default value of the '{@link #getCycleTime() <em>Cycle Time</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getCycleTime()
	 * @generated
	 * @ordered
	 */
	protected static final double CYCLE_TIME_EDEFAULT = 45.0;

	/**
	 * The cached value of the '{@link #getCycleTime() <em>Cycle Time</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getCycleTime()
	 * @generated
	 * @ordered
	 */
	protected double cycleTime = CYCLE_TIME_EDEFAULT;

	/**
	 * The default value of the '{@link #getLoadingAndDumpingTime() <em>Loading And Dumping Time</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getLoadingAndDumpingTime()
	 * @generated
	 * @ordered
	 */
	protected static final double LOADING_AND_DUMPING_TIME_EDEFAULT = 15.0;

	/**
	 * The cached value of the '{@link #getLoadingAndDumpingTime() <em>Loading And Dumping Time</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getLoadingAndDumpingTime()
	 * @generated
	 * @ordered
	 */
	protected double loadingAndDumpingTime = LOADING_AND_DUMPING_TIME_EDEFAULT;

	/**
	 * The default value of the '{@link #getSkipHoistType() <em>Skip Hoist Type</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getSkipHoistType()
	 * @generated
	 * @ordered
	 */
	protected static final SkipHoistType SKIP_HOIST_TYPE_EDEFAULT = SkipHoistType.TWO_SKIPS;

	/**
	 * The cached value of the '{@link #getSkipHoistType() <em>Skip Hoist Type</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getSkipHoistType()
	 * @generated
	 * @ordered
	 */
	protected SkipHoistType skipHoistType = SKIP_HOIST_TYPE_EDEFAULT;

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	protected SkipHoistImpl() {
		super();
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	protected EClass eStaticClass() {
		return UndergroundPackage.Literals.SKIP_HOIST;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public String getIdentifier() {
		return identifier;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void setIdentifier(String newIdentifier) {
		String oldIdentifier = identifier;
		identifier = newIdentifier;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 3, oldIdentifier, identifier));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public EList<MaintenanceSet> getMaintenanceSets() {
		if (maintenanceSets == null) {
			maintenanceSets = new EObjectResolvingEList<MaintenanceSet>(MaintenanceSet.class, this, 4);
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
			failureSets = new EObjectResolvingEList<FailureSet>(FailureSet.class, this, 5);
		}
		return failureSets;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public EList<UnavailabilityRecord> getUnavailabilityRecords() {
		if (unavailabilityRecords == null) {
			unavailabilityRecords = new EObjectContainmentWithInverseEList<UnavailabilityRecord>(UnavailabilityRecord.class, this, 6, 0);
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
			offschedulePeriodSets = new EObjectResolvingEList<OffschedulePeriodSet>(OffschedulePeriodSet.class, this, 7);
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
			InternalEObject oldBaseNode = (InternalEObject) baseNode;
			baseNode = (MineNode) eResolveProxy(oldBaseNode);
			if (baseNode != oldBaseNode) {
				if (eNotificationRequired())
					eNotify(new ENotificationImpl(this, Notification.RESOLVE, 8, oldBaseNode, baseNode));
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
			eNotify(new ENotificationImpl(this, Notification.SET, 8, oldBaseNode, baseNode));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public EList<MaintenanceRun> getMaintenanceRuns() {
		if (maintenanceRuns == null) {
			maintenanceRuns = new EObjectContainmentWithInverseEList<MaintenanceRun>(MaintenanceRun.class, this, 9, 2);
		}
		return maintenanceRuns;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public UndergroundScenario getScenario() {
		if (eContainerFeatureID() != 26) return null;
		return (UndergroundScenario) eInternalContainer();
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public NotificationChain basicSetScenario(UndergroundScenario newScenario, NotificationChain msgs) {
		msgs = eBasicSetContainer((InternalEObject) newScenario, 26, msgs);
		return msgs;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void setScenario(UndergroundScenario newScenario) {
		if (newScenario != eInternalContainer() || (eContainerFeatureID() != 26 && newScenario != null)) {
			if (EcoreUtil.isAncestor(this, newScenario))
				throw new IllegalArgumentException("Recursive containment not allowed for " + toString());
			NotificationChain msgs = null;
			if (eInternalContainer() != null)
				msgs = eBasicRemoveFromContainer(msgs);
			if (newScenario != null)
				msgs = ((InternalEObject) newScenario).eInverseAdd(this, 75, UndergroundScenario.class, msgs);
			msgs = basicSetScenario(newScenario, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 26, newScenario, newScenario));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public EList<MineArea> getMineAreas() {
		if (mineAreas == null) {
			mineAreas = new EObjectResolvingEList<MineArea>(MineArea.class, this, 10);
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
			eNotify(new ENotificationImpl(this, Notification.SET, 11, oldAvailability, availability));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public double getSkipCapacity() {
		return skipCapacity;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void setSkipCapacity(double newSkipCapacity) {
		double oldSkipCapacity = skipCapacity;
		skipCapacity = newSkipCapacity;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 27, oldSkipCapacity, skipCapacity));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public double getCycleTime() {
		return cycleTime;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void setCycleTime(double newCycleTime) {
		double oldCycleTime = cycleTime;
		cycleTime = newCycleTime;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 28, oldCycleTime, cycleTime));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public double getLoadingAndDumpingTime() {
		return loadingAndDumpingTime;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void setLoadingAndDumpingTime(double newLoadingAndDumpingTime) {
		double oldLoadingAndDumpingTime = loadingAndDumpingTime;
		loadingAndDumpingTime = newLoadingAndDumpingTime;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 29, oldLoadingAndDumpingTime, loadingAndDumpingTime));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean isIncluded() {
		return included;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void setIncluded(boolean newIncluded) {
		boolean oldIncluded = included;
		included = newIncluded;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 12, oldIncluded, included));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public ReturnToBasePolicy getReturnToBaseWhenIdlePolicy() {
		return returnToBaseWhenIdlePolicy;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void setReturnToBaseWhenIdlePolicy(ReturnToBasePolicy newReturnToBaseWhenIdlePolicy) {
		ReturnToBasePolicy oldReturnToBaseWhenIdlePolicy = returnToBaseWhenIdlePolicy;
		returnToBaseWhenIdlePolicy = newReturnToBaseWhenIdlePolicy == null ? RETURN_TO_BASE_WHEN_IDLE_POLICY_EDEFAULT : newReturnToBaseWhenIdlePolicy;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 13, oldReturnToBaseWhenIdlePolicy, returnToBaseWhenIdlePolicy));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public LocalDateTime getCommissioningDate() {
		return commissioningDate;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void setCommissioningDate(LocalDateTime newCommissioningDate) {
		LocalDateTime oldCommissioningDate = commissioningDate;
		commissioningDate = newCommissioningDate;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 14, oldCommissioningDate, commissioningDate));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public LocalDateTime getDecommissioningDate() {
		return decommissioningDate;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void setDecommissioningDate(LocalDateTime newDecommissioningDate) {
		LocalDateTime oldDecommissioningDate = decommissioningDate;
		decommissioningDate = newDecommissioningDate;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 15, oldDecommissioningDate, decommissioningDate));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public double getCommissioningCost() {
		return commissioningCost;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void setCommissioningCost(double newCommissioningCost) {
		double oldCommissioningCost = commissioningCost;
		commissioningCost = newCommissioningCost;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 16, oldCommissioningCost, commissioningCost));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public double getDecommissioningCost() {
		return decommissioningCost;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void setDecommissioningCost(double newDecommissioningCost) {
		double oldDecommissioningCost = decommissioningCost;
		decommissioningCost = newDecommissioningCost;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 17, oldDecommissioningCost, decommissioningCost));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public EList<OreFlowNode> getInboundOreFlowNodes() {
		if (inboundOreFlowNodes == null) {
			inboundOreFlowNodes = new EObjectWithInverseResolvingEList.ManyInverse<OreFlowNode>(OreFlowNode.class, this, 18, 2);
		}
		return inboundOreFlowNodes;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public EList<OreFlowNode> getOutboundOreFlowNodes() {
		if (outboundOreFlowNodes == null) {
			outboundOreFlowNodes = new EObjectWithInverseResolvingEList.ManyInverse<OreFlowNode>(OreFlowNode.class, this, 19, 1);
		}
		return outboundOreFlowNodes;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public int getFontSize() {
		return fontSize;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void setFontSize(int newFontSize) {
		int oldFontSize = fontSize;
		fontSize = newFontSize;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 20, oldFontSize, fontSize));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public Color getColor() {
		return color;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void setColor(Color newColor) {
		Color oldColor = color;
		color = newColor;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 21, oldColor, color));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public double getOffsetX() {
		return offsetX;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void setOffsetX(double newOffsetX) {
		double oldOffsetX = offsetX;
		offsetX = newOffsetX;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 22, oldOffsetX, offsetX));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public double getOffsetY() {
		return offsetY;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void setOffsetY(double newOffsetY) {
		double oldOffsetY = offsetY;
		offsetY = newOffsetY;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 23, oldOffsetY, offsetY));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public double getOffsetZ() {
		return offsetZ;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void setOffsetZ(double newOffsetZ) {
		double oldOffsetZ = offsetZ;
		offsetZ = newOffsetZ;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 24, oldOffsetZ, offsetZ));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public boolean isVisible() {
		return visible;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void setVisible(boolean newVisible) {
		boolean oldVisible = visible;
		visible = newVisible;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 25, oldVisible, visible));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public SkipHoistType getSkipHoistType() {
		return skipHoistType;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void setSkipHoistType(SkipHoistType newSkipHoistType) {
		SkipHoistType oldSkipHoistType = skipHoistType;
		skipHoistType = newSkipHoistType == null ? SKIP_HOIST_TYPE_EDEFAULT : newSkipHoistType;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 30, oldSkipHoistType, skipHoistType));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@SuppressWarnings("unchecked")
	@Override
	public NotificationChain eInverseAdd(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 6:
				return ((InternalEList<InternalEObject>)(InternalEList<?>)getUnavailabilityRecords()).basicAdd(otherEnd, msgs);
			case 9:
				return ((InternalEList<InternalEObject>)(InternalEList<?>)getMaintenanceRuns()).basicAdd(otherEnd, msgs);
			case 26:
				if (eInternalContainer() != null)
					msgs = eBasicRemoveFromContainer(msgs);
				return basicSetScenario((UndergroundScenario) otherEnd, msgs);
			case 18:
				return ((InternalEList<InternalEObject>)(InternalEList<?>)getInboundOreFlowNodes()).basicAdd(otherEnd, msgs);
			case 19:
				return ((InternalEList<InternalEObject>)(InternalEList<?>)getOutboundOreFlowNodes()).basicAdd(otherEnd, msgs);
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
			case 6:
				return ((InternalEList<?>)getUnavailabilityRecords()).basicRemove(otherEnd, msgs);
			case 9:
				return ((InternalEList<?>)getMaintenanceRuns()).basicRemove(otherEnd, msgs);
			case 26:
				return basicSetScenario(null, msgs);
			case 18:
				return ((InternalEList<?>)getInboundOreFlowNodes()).basicRemove(otherEnd, msgs);
			case 19:
				return ((InternalEList<?>)getOutboundOreFlowNodes()).basicRemove(otherEnd, msgs);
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
			case 26:
				return eInternalContainer().eInverseRemove(this, 75, UndergroundScenario.class, msgs);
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
			case 3:
				return getIdentifier();
			case 4:
				return getMaintenanceSets();
			case 5:
				return getFailureSets();
			case 6:
				return getUnavailabilityRecords();
			case 7:
				return getOffschedulePeriodSets();
			case 8:
				if (resolve) return getBaseNode();
				return basicGetBaseNode();
			case 9:
				return getMaintenanceRuns();
			case 26:
				return getScenario();
			case 10:
				return getMineAreas();
			case 11:
				return getAvailability();
			case 12:
				return isIncluded();
			case 13:
				return getReturnToBaseWhenIdlePolicy();
			case 14:
				return getCommissioningDate();
			case 15:
				return getDecommissioningDate();
			case 16:
				return getCommissioningCost();
			case 17:
				return getDecommissioningCost();
			case 18:
				return getInboundOreFlowNodes();
			case 19:
				return getOutboundOreFlowNodes();
			case 20:
				return getFontSize();
			case 21:
				return getColor();
			case 22:
				return getOffsetX();
			case 23:
				return getOffsetY();
			case 24:
				return getOffsetZ();
			case 25:
				return isVisible();
			case 27:
				return getSkipCapacity();
			case 28:
				return getCycleTime();
			case 29:
				return getLoadingAndDumpingTime();
			case 30:
				return getSkipHoistType();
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
			case 3:
				setIdentifier((String)newValue);
				return;
			case 4:
				getMaintenanceSets().clear();
				getMaintenanceSets().addAll((Collection<? extends MaintenanceSet>)newValue);
				return;
			case 5:
				getFailureSets().clear();
				getFailureSets().addAll((Collection<? extends FailureSet>)newValue);
				return;
			case 6:
				getUnavailabilityRecords().clear();
				getUnavailabilityRecords().addAll((Collection<? extends UnavailabilityRecord>)newValue);
				return;
			case 7:
				getOffschedulePeriodSets().clear();
				getOffschedulePeriodSets().addAll((Collection<? extends OffschedulePeriodSet>)newValue);
				return;
			case 8:
				setBaseNode((MineNode)newValue);
				return;
			case 9:
				getMaintenanceRuns().clear();
				getMaintenanceRuns().addAll((Collection<? extends MaintenanceRun>)newValue);
				return;
			case 26:
				setScenario((UndergroundScenario)newValue);
				return;
			case 10:
				getMineAreas().clear();
				getMineAreas().addAll((Collection<? extends MineArea>)newValue);
				return;
			case 11:
				setAvailability((Double)newValue);
				return;
			case 12:
				setIncluded((Boolean)newValue);
				return;
			case 13:
				setReturnToBaseWhenIdlePolicy((ReturnToBasePolicy)newValue);
				return;
			case 14:
				setCommissioningDate((LocalDateTime)newValue);
				return;
			case 15:
				setDecommissioningDate((LocalDateTime)newValue);
				return;
			case 16:
				setCommissioningCost((Double)newValue);
				return;
			case 17:
				setDecommissioningCost((Double)newValue);
				return;
			case 18:
				getInboundOreFlowNodes().clear();
				getInboundOreFlowNodes().addAll((Collection<? extends OreFlowNode>)newValue);
				return;
			case 19:
				getOutboundOreFlowNodes().clear();
				getOutboundOreFlowNodes().addAll((Collection<? extends OreFlowNode>)newValue);
				return;
			case 20:
				setFontSize((Integer)newValue);
				return;
			case 21:
				setColor((Color)newValue);
				return;
			case 22:
				setOffsetX((Double)newValue);
				return;
			case 23:
				setOffsetY((Double)newValue);
				return;
			case 24:
				setOffsetZ((Double)newValue);
				return;
			case 25:
				setVisible((Boolean)newValue);
				return;
			case 27:
				setSkipCapacity((Double)newValue);
				return;
			case 28:
				setCycleTime((Double)newValue);
				return;
			case 29:
				setLoadingAndDumpingTime((Double)newValue);
				return;
			case 30:
				setSkipHoistType((SkipHoistType)newValue);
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
			case 3:
				setIdentifier(IDENTIFIER_EDEFAULT);
				return;
			case 4:
				getMaintenanceSets().clear();
				return;
			case 5:
				getFailureSets().clear();
				return;
			case 6:
				getUnavailabilityRecords().clear();
				return;
			case 7:
				getOffschedulePeriodSets().clear();
				return;
			case 8:
				setBaseNode((MineNode)null);
				return;
			case 9:
				getMaintenanceRuns().clear();
				return;
			case 26:
				setScenario((UndergroundScenario)null);
				return;
			case 10:
				getMineAreas().clear();
				return;
			case 11:
				setAvailability(AVAILABILITY_EDEFAULT);
				return;
			case 12:
				setIncluded(INCLUDED_EDEFAULT);
				return;
			case 13:
				setReturnToBaseWhenIdlePolicy(RETURN_TO_BASE_WHEN_IDLE_POLICY_EDEFAULT);
				return;
			case 14:
				setCommissioningDate(COMMISSIONING_DATE_EDEFAULT);
				return;
			case 15:
				setDecommissioningDate(DECOMMISSIONING_DATE_EDEFAULT);
				return;
			case 16:
				setCommissioningCost(COMMISSIONING_COST_EDEFAULT);
				return;
			case 17:
				setDecommissioningCost(DECOMMISSIONING_COST_EDEFAULT);
				return;
			case 18:
				getInboundOreFlowNodes().clear();
				return;
			case 19:
				getOutboundOreFlowNodes().clear();
				return;
			case 20:
				setFontSize(FONT_SIZE_EDEFAULT);
				return;
			case 21:
				setColor(COLOR_EDEFAULT);
				return;
			case 22:
				setOffsetX(OFFSET_X_EDEFAULT);
				return;
			case 23:
				setOffsetY(OFFSET_Y_EDEFAULT);
				return;
			case 24:
				setOffsetZ(OFFSET_Z_EDEFAULT);
				return;
			case 25:
				setVisible(VISIBLE_EDEFAULT);
				return;
			case 27:
				setSkipCapacity(SKIP_CAPACITY_EDEFAULT);
				return;
			case 28:
				setCycleTime(CYCLE_TIME_EDEFAULT);
				return;
			case 29:
				setLoadingAndDumpingTime(LOADING_AND_DUMPING_TIME_EDEFAULT);
				return;
			case 30:
				setSkipHoistType(SKIP_HOIST_TYPE_EDEFAULT);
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
			case 3:
				return IDENTIFIER_EDEFAULT == null ? identifier != null : !IDENTIFIER_EDEFAULT.equals(identifier);
			case 4:
				return maintenanceSets != null && !maintenanceSets.isEmpty();
			case 5:
				return failureSets != null && !failureSets.isEmpty();
			case 6:
				return unavailabilityRecords != null && !unavailabilityRecords.isEmpty();
			case 7:
				return offschedulePeriodSets != null && !offschedulePeriodSets.isEmpty();
			case 8:
				return baseNode != null;
			case 9:
				return maintenanceRuns != null && !maintenanceRuns.isEmpty();
			case 26:
				return getScenario() != null;
			case 10:
				return mineAreas != null && !mineAreas.isEmpty();
			case 11:
				return availability != AVAILABILITY_EDEFAULT;
			case 12:
				return included != INCLUDED_EDEFAULT;
			case 13:
				return returnToBaseWhenIdlePolicy != RETURN_TO_BASE_WHEN_IDLE_POLICY_EDEFAULT;
			case 14:
				return COMMISSIONING_DATE_EDEFAULT == null ? commissioningDate != null : !COMMISSIONING_DATE_EDEFAULT.equals(commissioningDate);
			case 15:
				return DECOMMISSIONING_DATE_EDEFAULT == null ? decommissioningDate != null : !DECOMMISSIONING_DATE_EDEFAULT.equals(decommissioningDate);
			case 16:
				return commissioningCost != COMMISSIONING_COST_EDEFAULT;
			case 17:
				return decommissioningCost != DECOMMISSIONING_COST_EDEFAULT;
			case 18:
				return inboundOreFlowNodes != null && !inboundOreFlowNodes.isEmpty();
			case 19:
				return outboundOreFlowNodes != null && !outboundOreFlowNodes.isEmpty();
			case 20:
				return fontSize != FONT_SIZE_EDEFAULT;
			case 21:
				return COLOR_EDEFAULT == null ? color != null : !COLOR_EDEFAULT.equals(color);
			case 22:
				return offsetX != OFFSET_X_EDEFAULT;
			case 23:
				return offsetY != OFFSET_Y_EDEFAULT;
			case 24:
				return offsetZ != OFFSET_Z_EDEFAULT;
			case 25:
				return visible != VISIBLE_EDEFAULT;
			case 27:
				return skipCapacity != SKIP_CAPACITY_EDEFAULT;
			case 28:
				return cycleTime != CYCLE_TIME_EDEFAULT;
			case 29:
				return loadingAndDumpingTime != LOADING_AND_DUMPING_TIME_EDEFAULT;
			case 30:
				return skipHoistType != SKIP_HOIST_TYPE_EDEFAULT;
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
		if (baseClass == IdentifiedObject.class) {
			switch (derivedFeatureID) {
				case 3: return 0;
				default: return -1;
			}
		}
		if (baseClass == StoppagesOwner.class) {
			switch (derivedFeatureID) {
				case 4: return 1;
				case 5: return 2;
				default: return -1;
			}
		}
		if (baseClass == Asset.class) {
			switch (derivedFeatureID) {
				case 6: return 1;
				case 7: return 2;
				default: return -1;
			}
		}
		if (baseClass == EquipmentUnit.class) {
			switch (derivedFeatureID) {
				case 8: return 3;
				case 9: return 4;
				case 10: return 5;
				case 11: return 6;
				case 12: return 7;
				case 13: return 8;
				case 14: return 9;
				case 15: return 10;
				case 16: return 11;
				case 17: return 12;
				default: return -1;
			}
		}
		if (baseClass == OreFlowNode.class) {
			switch (derivedFeatureID) {
				case 18: return 1;
				case 19: return 2;
				default: return -1;
			}
		}
		if (baseClass == LabelObject.class) {
			switch (derivedFeatureID) {
				case 20: return 3;
				case 21: return 4;
				case 22: return 5;
				case 23: return 6;
				case 24: return 7;
				case 25: return 8;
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
		if (baseClass == IdentifiedObject.class) {
			switch (baseFeatureID) {
				case 0: return 3;
				default: return -1;
			}
		}
		if (baseClass == StoppagesOwner.class) {
			switch (baseFeatureID) {
				case 1: return 4;
				case 2: return 5;
				default: return -1;
			}
		}
		if (baseClass == Asset.class) {
			switch (baseFeatureID) {
				case 1: return 6;
				case 2: return 7;
				default: return -1;
			}
		}
		if (baseClass == EquipmentUnit.class) {
			switch (baseFeatureID) {
				case 3: return 8;
				case 4: return 9;
				case 5: return 10;
				case 6: return 11;
				case 7: return 12;
				case 8: return 13;
				case 9: return 14;
				case 10: return 15;
				case 11: return 16;
				case 12: return 17;
				default: return -1;
			}
		}
		if (baseClass == OreFlowNode.class) {
			switch (baseFeatureID) {
				case 1: return 18;
				case 2: return 19;
				default: return -1;
			}
		}
		if (baseClass == LabelObject.class) {
			switch (baseFeatureID) {
				case 3: return 20;
				case 4: return 21;
				case 5: return 22;
				case 6: return 23;
				case 7: return 24;
				case 8: return 25;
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
		result.append(" (identifier: ");
		result.append(identifier);
		result.append(", availability: ");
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
		result.append(", fontSize: ");
		result.append(fontSize);
		result.append(", color: ");
		result.append(color);
		result.append(", offsetX: ");
		result.append(offsetX);
		result.append(", offsetY: ");
		result.append(offsetY);
		result.append(", offsetZ: ");
		result.append(offsetZ);
		result.append(", visible: ");
		result.append(visible);
		result.append(", skipCapacity: ");
		result.append(skipCapacity);
		result.append(", cycleTime: ");
		result.append(cycleTime);
		result.append(", loadingAndDumpingTime: ");
		result.append(loadingAndDumpingTime);
		result.append(", skipHoistType: ");
		result.append(skipHoistType);
		result.append(')');
		return result.toString();
	}

} //SkipHoistImpl
