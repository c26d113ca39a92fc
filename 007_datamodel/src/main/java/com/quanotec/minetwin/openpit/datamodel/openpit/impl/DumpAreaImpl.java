package com.quanotec.minetwin.openpit.datamodel.openpit.impl;

import com.quanotec.ecoreutils.EcoreutilsFactory;
import com.quanotec.ecoreutils.EcoreutilsPackage;
import com.quanotec.minetwin.datamodel.Asset;
import com.quanotec.minetwin.datamodel.IdentifiedObject;
import com.quanotec.minetwin.datamodel.LabelObject;
import com.quanotec.minetwin.datamodel.MaterialMixContainer;
import com.quanotec.minetwin.datamodel.MaterialMixRecord;
import com.quanotec.minetwin.datamodel.MineArea;
import com.quanotec.minetwin.datamodel.MinedOreRecognitionRule;
import com.quanotec.minetwin.datamodel.OffschedulePeriodSet;
import com.quanotec.minetwin.datamodel.OreFlowDestination;
import com.quanotec.minetwin.datamodel.OreFlowNode;
import com.quanotec.minetwin.datamodel.OreType;
import com.quanotec.minetwin.datamodel.TransportationDestination;
import com.quanotec.minetwin.datamodel.TransportationSource;
import com.quanotec.minetwin.datamodel.UnavailabilityRecord;
import com.quanotec.minetwin.datamodel.impl.LocatableObjectImpl;
import com.quanotec.minetwin.openpit.datamodel.openpit.DumpArea;
import com.quanotec.minetwin.openpit.datamodel.openpit.OpenpitPackage;
import com.quanotec.minetwin.openpit.datamodel.openpit.OpenpitScenario;

import java.awt.Color;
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
import org.eclipse.emf.ecore.util.EObjectWithInverseResolvingEList;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * <!-- begin-user-doc --> An implementation of the model object '<em><b>Dump Area</b></em>'.
 * <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 * <li>{@link DumpAreaImpl#getIdentifier <em>Identifier</em>}</li>
 * <li>{@link DumpAreaImpl#isUseOnlyAllowedDestinations <em>Use Only Allowed Destinations</em>}</li>
 * <li>{@link DumpAreaImpl#getAllowedDestinations <em>Allowed Destinations</em>}</li>
 * <li>{@link DumpAreaImpl#getMinedOreRecognitionRule <em>Mined Ore Recognition Rule</em>}</li>
 * <li>{@link DumpAreaImpl#getScenario <em>Scenario</em>}</li>
 * <li>{@link DumpAreaImpl#getUnloadingPointsCount <em>Unloading Points Count</em>}</li>
 * <li>{@link DumpAreaImpl#getMinQuality <em>Min Quality</em>}</li>
 * <li>{@link DumpAreaImpl#getMaxQuality <em>Max Quality</em>}</li>
 * <li>{@link DumpAreaImpl#getInitialQuantity <em>Initial Quantity</em>}</li>
 * <li>{@link DumpAreaImpl#getMaterialMix <em>Material Mix</em>}</li>
 * <li>{@link DumpAreaImpl#getInboundOreFlowNodes <em>Inbound Ore Flow Nodes</em>}</li>
 * <li>{@link DumpAreaImpl#getOutboundOreFlowNodes <em>Outbound Ore Flow Nodes</em>}</li>
 * <li>{@link DumpAreaImpl#getFontSize <em>Font Size</em>}</li>
 * <li>{@link DumpAreaImpl#getColor <em>Color</em>}</li>
 * <li>{@link DumpAreaImpl#getOffsetX <em>Offset X</em>}</li>
 * <li>{@link DumpAreaImpl#getOffsetY <em>Offset Y</em>}</li>
 * <li>{@link DumpAreaImpl#getOffsetZ <em>Offset Z</em>}</li>
 * <li>{@link DumpAreaImpl#isVisible <em>Visible</em>}</li>
 * <li>{@link DumpAreaImpl#getUnavailabilityRecords <em>Unavailability Records</em>}</li>
 * <li>{@link DumpAreaImpl#getOffschedulePeriodSets <em>Offschedule Period Sets</em>}</li>
 * <li>{@link DumpAreaImpl#getInitialStockDensity <em>Initial Stock Density</em>}</li>
 * <li>{@link DumpAreaImpl#getCapacity <em>Capacity</em>}</li>
 * <li>{@link DumpAreaImpl#getAllowedOreTypes <em>Allowed Ore Types</em>}</li>
 * <li>{@link DumpAreaImpl#isIncluded <em>Included</em>}</li>
 * <li>{@link DumpAreaImpl#getMineAreas <em>Mine Areas</em>}</li>
 * <li>{@link DumpAreaImpl#getMaxRelativeStockToAcceptTrucks <em>Max Relative Stock To Accept Trucks</em>}</li>
 * <li>{@link DumpAreaImpl#isShouldBeLeveling <em>Should Be Leveling</em>}</li>
 * <li>{@link DumpAreaImpl#getLevelingThreshold <em>Leveling Threshold</em>}</li>
 * <li>{@link DumpAreaImpl#isMovementThroughWhileLeveling <em>Movement Through While Leveling</em>}</li>
 * </ul>
 *
 * @generated
 */
public class DumpAreaImpl extends LocatableObjectImpl implements DumpArea {
	/**
	 * The default value of the '{@link #getIdentifier() <em>Identifier</em>}' attribute.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @see #getIdentifier()
	 * @generated
	 * @ordered
	 */
	protected static final String IDENTIFIER_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getIdentifier() <em>Identifier</em>}' attribute.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @see #getIdentifier()
	 * @generated
	 * @ordered
	 */
	protected String identifier = IDENTIFIER_EDEFAULT;

	/**
	 * The default value of the '{@link #isUseOnlyAllowedDestinations() <em>Use Only Allowed Destinations</em>}' attribute.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @see #isUseOnlyAllowedDestinations()
	 * @generated
	 * @ordered
	 */
	protected static final boolean USE_ONLY_ALLOWED_DESTINATIONS_EDEFAULT = false;

	/**
	 * The cached value of the '{@link #isUseOnlyAllowedDestinations() <em>Use Only Allowed Destinations</em>}' attribute.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @see #isUseOnlyAllowedDestinations()
	 * @generated
	 * @ordered
	 */
	protected boolean useOnlyAllowedDestinations = USE_ONLY_ALLOWED_DESTINATIONS_EDEFAULT;

	/**
	 * The cached value of the '{@link #getAllowedDestinations() <em>Allowed Destinations</em>}' reference list.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @see #getAllowedDestinations()
	 * @generated
	 * @ordered
	 */
	protected EList<TransportationDestination> allowedDestinations;

	/**
	 * The cached value of the '{@link #getAllowedOreTypes() <em>Allowed Ore Types</em>}' reference list.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @see #getAllowedOreTypes()
	 * @generated
	 * @ordered
	 */
	protected EList<OreType> allowedOreTypes;

	/**
	 * The default value of the '{@link #getMinedOreRecognitionRule() <em>Mined Ore Recognition Rule</em>}' attribute.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @see #getMinedOreRecognitionRule()
	 * @generated
	 * @ordered
	 */
	protected static final MinedOreRecognitionRule MINED_ORE_RECOGNITION_RULE_EDEFAULT = MinedOreRecognitionRule.CONSIDER_MINED_IF_NO_OUTFLOW;

	/**
	 * The cached value of the '{@link #getMinedOreRecognitionRule() <em>Mined Ore Recognition Rule</em>}' attribute.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @see #getMinedOreRecognitionRule()
	 * @generated
	 * @ordered
	 */
	protected MinedOreRecognitionRule minedOreRecognitionRule = MINED_ORE_RECOGNITION_RULE_EDEFAULT;

	/**
	 * The cached value of the '{@link #getMaterialMix() <em>Material Mix</em>}' containment reference list.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @see #getMaterialMix()
	 * @generated
	 * @ordered
	 */
	protected EList<MaterialMixRecord> materialMix;

	/**
	 * The cached value of the '{@link #getInboundOreFlowNodes() <em>Inbound Ore Flow Nodes</em>}' reference list.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @see #getInboundOreFlowNodes()
	 * @generated
	 * @ordered
	 */
	protected EList<OreFlowNode> inboundOreFlowNodes;

	/**
	 * The cached value of the '{@link #getOutboundOreFlowNodes() <em>Outbound Ore Flow Nodes</em>}' reference list.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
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
	protected static final Color COLOR_EDEFAULT = (Color)EcoreutilsFactory.eINSTANCE.createFromString(EcoreutilsPackage.eINSTANCE.getColor(), "0, 0, 0");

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
	 * The default value of the '{@link #getUnloadingPointsCount() <em>Unloading Points Count</em>}' attribute.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @see #getUnloadingPointsCount()
	 * @generated
	 * @ordered
	 */
	protected static final int UNLOADING_POINTS_COUNT_EDEFAULT = 1;

	/**
	 * The cached value of the '{@link #getUnloadingPointsCount() <em>Unloading Points Count</em>}' attribute.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @see #getUnloadingPointsCount()
	 * @generated
	 * @ordered
	 */
	protected int unloadingPointsCount = UNLOADING_POINTS_COUNT_EDEFAULT;

	/**
	 * The default value of the '{@link #getMinQuality() <em>Min Quality</em>}' attribute.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @see #getMinQuality()
	 * @generated
	 * @ordered
	 */
	protected static final double MIN_QUALITY_EDEFAULT = 0.0;

	/**
	 * The cached value of the '{@link #getMinQuality() <em>Min Quality</em>}' attribute.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @see #getMinQuality()
	 * @generated
	 * @ordered
	 */
	protected double minQuality = MIN_QUALITY_EDEFAULT;

	/**
	 * The default value of the '{@link #getMaxQuality() <em>Max Quality</em>}' attribute.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @see #getMaxQuality()
	 * @generated
	 * @ordered
	 */
	protected static final double MAX_QUALITY_EDEFAULT = 1.0;

	/**
	 * The cached value of the '{@link #getMaxQuality() <em>Max Quality</em>}' attribute.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @see #getMaxQuality()
	 * @generated
	 * @ordered
	 */
	protected double maxQuality = MAX_QUALITY_EDEFAULT;

	/**
	 * The default value of the '{@link #getInitialQuantity() <em>Initial Quantity</em>}' attribute.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @see #getInitialQuantity()
	 * @generated
	 * @ordered
	 */
	protected static final double INITIAL_QUANTITY_EDEFAULT = 0.0;

	/**
	 * The cached value of the '{@link #getInitialQuantity() <em>Initial Quantity</em>}' attribute.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @see #getInitialQuantity()
	 * @generated
	 * @ordered
	 */
	protected double initialQuantity = INITIAL_QUANTITY_EDEFAULT;

	/**
	 * The default value of the '{@link #getInitialStockDensity() <em>Initial Stock Density</em>}' attribute.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @see #getInitialStockDensity()
	 * @generated
	 * @ordered
	 */
	protected static final double INITIAL_STOCK_DENSITY_EDEFAULT = 0.0;

	/**
	 * The cached value of the '{@link #getInitialStockDensity() <em>Initial Stock Density</em>}' attribute.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @see #getInitialStockDensity()
	 * @generated
	 * @ordered
	 */
	protected double initialStockDensity = INITIAL_STOCK_DENSITY_EDEFAULT;

	/**
	 * The default value of the '{@link #getCapacity() <em>Capacity</em>}' attribute.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @see #getCapacity()
	 * @generated
	 * @ordered
	 */
	protected static final double CAPACITY_EDEFAULT = 1.0E8;

	/**
	 * The cached value of the '{@link #getCapacity() <em>Capacity</em>}' attribute.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @see #getCapacity()
	 * @generated
	 * @ordered
	 */
	protected double capacity = CAPACITY_EDEFAULT;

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
	 * The cached value of the '{@link #getMineAreas() <em>Mine Areas</em>}' reference list.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getMineAreas()
	 * @generated
	 * @ordered
	 */
	protected EList<MineArea> mineAreas;

	/**
	 * The default value of the '{@link #getMaxRelativeStockToAcceptTrucks() <em>Max Relative Stock To Accept Trucks</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getMaxRelativeStockToAcceptTrucks()
	 * @generated
	 * @ordered
	 */
	protected static final double MAX_RELATIVE_STOCK_TO_ACCEPT_TRUCKS_EDEFAULT = 1.0;

	/**
	 * The cached value of the '{@link #getMaxRelativeStockToAcceptTrucks() <em>Max Relative Stock To Accept Trucks</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getMaxRelativeStockToAcceptTrucks()
	 * @generated
	 * @ordered
	 */
	protected double maxRelativeStockToAcceptTrucks = MAX_RELATIVE_STOCK_TO_ACCEPT_TRUCKS_EDEFAULT;

	/**
	 * The default value of the '{@link #isShouldBeLeveling() <em>Should Be Leveling</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #isShouldBeLeveling()
	 * @generated
	 * @ordered
	 */
	protected static final boolean SHOULD_BE_LEVELING_EDEFAULT = false;

	/**
	 * The cached value of the '{@link #isShouldBeLeveling() <em>Should Be Leveling</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #isShouldBeLeveling()
	 * @generated
	 * @ordered
	 */
	protected boolean shouldBeLeveling = SHOULD_BE_LEVELING_EDEFAULT;

	/**
	 * The default value of the '{@link #getLevelingThreshold() <em>Leveling Threshold</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getLevelingThreshold()
	 * @generated
	 * @ordered
	 */
	protected static final double LEVELING_THRESHOLD_EDEFAULT = 1.0E8;

	/**
	 * The cached value of the '{@link #getLevelingThreshold() <em>Leveling Threshold</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getLevelingThreshold()
	 * @generated
	 * @ordered
	 */
	protected double levelingThreshold = LEVELING_THRESHOLD_EDEFAULT;

	/**
	 * The default value of the '{@link #isMovementThroughWhileLeveling() <em>Movement Through While Leveling</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #isMovementThroughWhileLeveling()
	 * @generated
	 * @ordered
	 */
	protected static final boolean MOVEMENT_THROUGH_WHILE_LEVELING_EDEFAULT = true;

	/**
	 * The cached value of the '{@link #isMovementThroughWhileLeveling() <em>Movement Through While Leveling</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #isMovementThroughWhileLeveling()
	 * @generated
	 * @ordered
	 */
	protected boolean movementThroughWhileLeveling = MOVEMENT_THROUGH_WHILE_LEVELING_EDEFAULT;

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	protected DumpAreaImpl() {
		super();
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	protected EClass eStaticClass() {
		return OpenpitPackage.Literals.DUMP_AREA;
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public String getIdentifier() {
		return identifier;
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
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
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public boolean isUseOnlyAllowedDestinations() {
		return useOnlyAllowedDestinations;
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void setUseOnlyAllowedDestinations(boolean newUseOnlyAllowedDestinations) {
		boolean oldUseOnlyAllowedDestinations = useOnlyAllowedDestinations;
		useOnlyAllowedDestinations = newUseOnlyAllowedDestinations;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 4, oldUseOnlyAllowedDestinations, useOnlyAllowedDestinations));
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public EList<TransportationDestination> getAllowedDestinations() {
		if (allowedDestinations == null) {
			allowedDestinations = new EObjectResolvingEList<TransportationDestination>(TransportationDestination.class, this, 5);
		}
		return allowedDestinations;
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public MinedOreRecognitionRule getMinedOreRecognitionRule() {
		return minedOreRecognitionRule;
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void setMinedOreRecognitionRule(MinedOreRecognitionRule newMinedOreRecognitionRule) {
		MinedOreRecognitionRule oldMinedOreRecognitionRule = minedOreRecognitionRule;
		minedOreRecognitionRule = newMinedOreRecognitionRule == null ? MINED_ORE_RECOGNITION_RULE_EDEFAULT : newMinedOreRecognitionRule;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 7, oldMinedOreRecognitionRule, minedOreRecognitionRule));
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public OpenpitScenario getScenario() {
		if (eContainerFeatureID() != 19) return null;
		return (OpenpitScenario)eInternalContainer();
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	public NotificationChain basicSetScenario(OpenpitScenario newScenario, NotificationChain msgs) {
		msgs = eBasicSetContainer((InternalEObject)newScenario, 19, msgs);
		return msgs;
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void setScenario(OpenpitScenario newScenario) {
		if (newScenario != eInternalContainer() || (eContainerFeatureID() != 19 && newScenario != null)) {
			if (EcoreUtil.isAncestor(this, newScenario))
				throw new IllegalArgumentException("Recursive containment not allowed for " + toString());
			NotificationChain msgs = null;
			if (eInternalContainer() != null)
				msgs = eBasicRemoveFromContainer(msgs);
			if (newScenario != null)
				msgs = ((InternalEObject)newScenario).eInverseAdd(this, 72, OpenpitScenario.class, msgs);
			msgs = basicSetScenario(newScenario, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 19, newScenario, newScenario));
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public int getUnloadingPointsCount() {
		return unloadingPointsCount;
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void setUnloadingPointsCount(int newUnloadingPointsCount) {
		int oldUnloadingPointsCount = unloadingPointsCount;
		unloadingPointsCount = newUnloadingPointsCount;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 20, oldUnloadingPointsCount, unloadingPointsCount));
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public double getMinQuality() {
		return minQuality;
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void setMinQuality(double newMinQuality) {
		double oldMinQuality = minQuality;
		minQuality = newMinQuality;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 21, oldMinQuality, minQuality));
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public double getMaxQuality() {
		return maxQuality;
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void setMaxQuality(double newMaxQuality) {
		double oldMaxQuality = maxQuality;
		maxQuality = newMaxQuality;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 22, oldMaxQuality, maxQuality));
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public double getInitialQuantity() {
		return initialQuantity;
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void setInitialQuantity(double newInitialQuantity) {
		double oldInitialQuantity = initialQuantity;
		initialQuantity = newInitialQuantity;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 23, oldInitialQuantity, initialQuantity));
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public EList<MaterialMixRecord> getMaterialMix() {
		if (materialMix == null) {
			materialMix = new EObjectContainmentEList<MaterialMixRecord>(MaterialMixRecord.class, this, 8);
		}
		return materialMix;
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public EList<OreFlowNode> getInboundOreFlowNodes() {
		if (inboundOreFlowNodes == null) {
			inboundOreFlowNodes = new EObjectWithInverseResolvingEList.ManyInverse<OreFlowNode>(OreFlowNode.class, this, 9, 2);
		}
		return inboundOreFlowNodes;
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public EList<OreFlowNode> getOutboundOreFlowNodes() {
		if (outboundOreFlowNodes == null) {
			outboundOreFlowNodes = new EObjectWithInverseResolvingEList.ManyInverse<OreFlowNode>(OreFlowNode.class, this, 10, 1);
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
			eNotify(new ENotificationImpl(this, Notification.SET, 11, oldFontSize, fontSize));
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
			eNotify(new ENotificationImpl(this, Notification.SET, 12, oldColor, color));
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
			eNotify(new ENotificationImpl(this, Notification.SET, 13, oldOffsetX, offsetX));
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
			eNotify(new ENotificationImpl(this, Notification.SET, 14, oldOffsetY, offsetY));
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
			eNotify(new ENotificationImpl(this, Notification.SET, 15, oldOffsetZ, offsetZ));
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
			eNotify(new ENotificationImpl(this, Notification.SET, 16, oldVisible, visible));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public EList<UnavailabilityRecord> getUnavailabilityRecords() {
		if (unavailabilityRecords == null) {
			unavailabilityRecords = new EObjectContainmentWithInverseEList<UnavailabilityRecord>(UnavailabilityRecord.class, this, 17, 0);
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
			offschedulePeriodSets = new EObjectResolvingEList<OffschedulePeriodSet>(OffschedulePeriodSet.class, this, 18);
		}
		return offschedulePeriodSets;
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public double getInitialStockDensity() {
		return initialStockDensity;
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void setInitialStockDensity(double newInitialStockDensity) {
		double oldInitialStockDensity = initialStockDensity;
		initialStockDensity = newInitialStockDensity;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 24, oldInitialStockDensity, initialStockDensity));
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public double getCapacity() {
		return capacity;
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void setCapacity(double newCapacity) {
		double oldCapacity = capacity;
		capacity = newCapacity;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 25, oldCapacity, capacity));
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public EList<OreType> getAllowedOreTypes() {
		if (allowedOreTypes == null) {
			allowedOreTypes = new EObjectResolvingEList<OreType>(OreType.class, this, 6);
		}
		return allowedOreTypes;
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
			eNotify(new ENotificationImpl(this, Notification.SET, 26, oldIncluded, included));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public EList<MineArea> getMineAreas() {
		if (mineAreas == null) {
			mineAreas = new EObjectResolvingEList<MineArea>(MineArea.class, this, 27);
		}
		return mineAreas;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public double getMaxRelativeStockToAcceptTrucks() {
		return maxRelativeStockToAcceptTrucks;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void setMaxRelativeStockToAcceptTrucks(double newMaxRelativeStockToAcceptTrucks) {
		double oldMaxRelativeStockToAcceptTrucks = maxRelativeStockToAcceptTrucks;
		maxRelativeStockToAcceptTrucks = newMaxRelativeStockToAcceptTrucks;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 28, oldMaxRelativeStockToAcceptTrucks, maxRelativeStockToAcceptTrucks));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public boolean isShouldBeLeveling() {
		return shouldBeLeveling;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void setShouldBeLeveling(boolean newShouldBeLeveling) {
		boolean oldShouldBeLeveling = shouldBeLeveling;
		shouldBeLeveling = newShouldBeLeveling;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 29, oldShouldBeLeveling, shouldBeLeveling));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public double getLevelingThreshold() {
		return levelingThreshold;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void setLevelingThreshold(double newLevelingThreshold) {
		double oldLevelingThreshold = levelingThreshold;
		levelingThreshold = newLevelingThreshold;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 30, oldLevelingThreshold, levelingThreshold));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public boolean isMovementThroughWhileLeveling() {
		return movementThroughWhileLeveling;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void setMovementThroughWhileLeveling(boolean newMovementThroughWhileLeveling) {
		boolean oldMovementThroughWhileLeveling = movementThroughWhileLeveling;
		movementThroughWhileLeveling = newMovementThroughWhileLeveling;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 31, oldMovementThroughWhileLeveling, movementThroughWhileLeveling));
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	@SuppressWarnings("unchecked")
	@Override
	public NotificationChain eInverseAdd(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 9:
				return ((InternalEList<InternalEObject>)(InternalEList<?>)getInboundOreFlowNodes()).basicAdd(otherEnd, msgs);
			case 10:
				return ((InternalEList<InternalEObject>)(InternalEList<?>)getOutboundOreFlowNodes()).basicAdd(otherEnd, msgs);
			case 17:
				return ((InternalEList<InternalEObject>)(InternalEList<?>)getUnavailabilityRecords()).basicAdd(otherEnd, msgs);
			case 19:
				if (eInternalContainer() != null)
					msgs = eBasicRemoveFromContainer(msgs);
				return basicSetScenario((OpenpitScenario)otherEnd, msgs);
		}
		return super.eInverseAdd(otherEnd, featureID, msgs);
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 8:
				return ((InternalEList<?>)getMaterialMix()).basicRemove(otherEnd, msgs);
			case 9:
				return ((InternalEList<?>)getInboundOreFlowNodes()).basicRemove(otherEnd, msgs);
			case 10:
				return ((InternalEList<?>)getOutboundOreFlowNodes()).basicRemove(otherEnd, msgs);
			case 17:
				return ((InternalEList<?>)getUnavailabilityRecords()).basicRemove(otherEnd, msgs);
			case 19:
				return basicSetScenario(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public NotificationChain eBasicRemoveFromContainerFeature(NotificationChain msgs) {
		switch (eContainerFeatureID()) {
			case 19:
				return eInternalContainer().eInverseRemove(this, 72, OpenpitScenario.class, msgs);
		}
		return super.eBasicRemoveFromContainerFeature(msgs);
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 3:
				return getIdentifier();
			case 4:
				return isUseOnlyAllowedDestinations();
			case 5:
				return getAllowedDestinations();
			case 6:
				return getAllowedOreTypes();
			case 7:
				return getMinedOreRecognitionRule();
			case 8:
				return getMaterialMix();
			case 9:
				return getInboundOreFlowNodes();
			case 10:
				return getOutboundOreFlowNodes();
			case 11:
				return getFontSize();
			case 12:
				return getColor();
			case 13:
				return getOffsetX();
			case 14:
				return getOffsetY();
			case 15:
				return getOffsetZ();
			case 16:
				return isVisible();
			case 17:
				return getUnavailabilityRecords();
			case 18:
				return getOffschedulePeriodSets();
			case 19:
				return getScenario();
			case 20:
				return getUnloadingPointsCount();
			case 21:
				return getMinQuality();
			case 22:
				return getMaxQuality();
			case 23:
				return getInitialQuantity();
			case 24:
				return getInitialStockDensity();
			case 25:
				return getCapacity();
			case 26:
				return isIncluded();
			case 27:
				return getMineAreas();
			case 28:
				return getMaxRelativeStockToAcceptTrucks();
			case 29:
				return isShouldBeLeveling();
			case 30:
				return getLevelingThreshold();
			case 31:
				return isMovementThroughWhileLeveling();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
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
				setUseOnlyAllowedDestinations((Boolean)newValue);
				return;
			case 5:
				getAllowedDestinations().clear();
				getAllowedDestinations().addAll((Collection<? extends TransportationDestination>)newValue);
				return;
			case 6:
				getAllowedOreTypes().clear();
				getAllowedOreTypes().addAll((Collection<? extends OreType>)newValue);
				return;
			case 7:
				setMinedOreRecognitionRule((MinedOreRecognitionRule)newValue);
				return;
			case 8:
				getMaterialMix().clear();
				getMaterialMix().addAll((Collection<? extends MaterialMixRecord>)newValue);
				return;
			case 9:
				getInboundOreFlowNodes().clear();
				getInboundOreFlowNodes().addAll((Collection<? extends OreFlowNode>)newValue);
				return;
			case 10:
				getOutboundOreFlowNodes().clear();
				getOutboundOreFlowNodes().addAll((Collection<? extends OreFlowNode>)newValue);
				return;
			case 11:
				setFontSize((Integer)newValue);
				return;
			case 12:
				setColor((Color)newValue);
				return;
			case 13:
				setOffsetX((Double)newValue);
				return;
			case 14:
				setOffsetY((Double)newValue);
				return;
			case 15:
				setOffsetZ((Double)newValue);
				return;
			case 16:
				setVisible((Boolean)newValue);
				return;
			case 17:
				getUnavailabilityRecords().clear();
				getUnavailabilityRecords().addAll((Collection<? extends UnavailabilityRecord>)newValue);
				return;
			case 18:
				getOffschedulePeriodSets().clear();
				getOffschedulePeriodSets().addAll((Collection<? extends OffschedulePeriodSet>)newValue);
				return;
			case 19:
				setScenario((OpenpitScenario)newValue);
				return;
			case 20:
				setUnloadingPointsCount((Integer)newValue);
				return;
			case 21:
				setMinQuality((Double)newValue);
				return;
			case 22:
				setMaxQuality((Double)newValue);
				return;
			case 23:
				setInitialQuantity((Double)newValue);
				return;
			case 24:
				setInitialStockDensity((Double)newValue);
				return;
			case 25:
				setCapacity((Double)newValue);
				return;
			case 26:
				setIncluded((Boolean)newValue);
				return;
			case 27:
				getMineAreas().clear();
				getMineAreas().addAll((Collection<? extends MineArea>)newValue);
				return;
			case 28:
				setMaxRelativeStockToAcceptTrucks((Double)newValue);
				return;
			case 29:
				setShouldBeLeveling((Boolean)newValue);
				return;
			case 30:
				setLevelingThreshold((Double)newValue);
				return;
			case 31:
				setMovementThroughWhileLeveling((Boolean)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 3:
				setIdentifier(IDENTIFIER_EDEFAULT);
				return;
			case 4:
				setUseOnlyAllowedDestinations(USE_ONLY_ALLOWED_DESTINATIONS_EDEFAULT);
				return;
			case 5:
				getAllowedDestinations().clear();
				return;
			case 6:
				getAllowedOreTypes().clear();
				return;
			case 7:
				setMinedOreRecognitionRule(MINED_ORE_RECOGNITION_RULE_EDEFAULT);
				return;
			case 8:
				getMaterialMix().clear();
				return;
			case 9:
				getInboundOreFlowNodes().clear();
				return;
			case 10:
				getOutboundOreFlowNodes().clear();
				return;
			case 11:
				setFontSize(FONT_SIZE_EDEFAULT);
				return;
			case 12:
				setColor(COLOR_EDEFAULT);
				return;
			case 13:
				setOffsetX(OFFSET_X_EDEFAULT);
				return;
			case 14:
				setOffsetY(OFFSET_Y_EDEFAULT);
				return;
			case 15:
				setOffsetZ(OFFSET_Z_EDEFAULT);
				return;
			case 16:
				setVisible(VISIBLE_EDEFAULT);
				return;
			case 17:
				getUnavailabilityRecords().clear();
				return;
			case 18:
				getOffschedulePeriodSets().clear();
				return;
			case 19:
				setScenario((OpenpitScenario)null);
				return;
			case 20:
				setUnloadingPointsCount(UNLOADING_POINTS_COUNT_EDEFAULT);
				return;
			case 21:
				setMinQuality(MIN_QUALITY_EDEFAULT);
				return;
			case 22:
				setMaxQuality(MAX_QUALITY_EDEFAULT);
				return;
			case 23:
				setInitialQuantity(INITIAL_QUANTITY_EDEFAULT);
				return;
			case 24:
				setInitialStockDensity(INITIAL_STOCK_DENSITY_EDEFAULT);
				return;
			case 25:
				setCapacity(CAPACITY_EDEFAULT);
				return;
			case 26:
				setIncluded(INCLUDED_EDEFAULT);
				return;
			case 27:
				getMineAreas().clear();
				return;
			case 28:
				setMaxRelativeStockToAcceptTrucks(MAX_RELATIVE_STOCK_TO_ACCEPT_TRUCKS_EDEFAULT);
				return;
			case 29:
				setShouldBeLeveling(SHOULD_BE_LEVELING_EDEFAULT);
				return;
			case 30:
				setLevelingThreshold(LEVELING_THRESHOLD_EDEFAULT);
				return;
			case 31:
				setMovementThroughWhileLeveling(MOVEMENT_THROUGH_WHILE_LEVELING_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 3:
				return IDENTIFIER_EDEFAULT == null ? identifier != null : !IDENTIFIER_EDEFAULT.equals(identifier);
			case 4:
				return useOnlyAllowedDestinations != USE_ONLY_ALLOWED_DESTINATIONS_EDEFAULT;
			case 5:
				return allowedDestinations != null && !allowedDestinations.isEmpty();
			case 6:
				return allowedOreTypes != null && !allowedOreTypes.isEmpty();
			case 7:
				return minedOreRecognitionRule != MINED_ORE_RECOGNITION_RULE_EDEFAULT;
			case 8:
				return materialMix != null && !materialMix.isEmpty();
			case 9:
				return inboundOreFlowNodes != null && !inboundOreFlowNodes.isEmpty();
			case 10:
				return outboundOreFlowNodes != null && !outboundOreFlowNodes.isEmpty();
			case 11:
				return fontSize != FONT_SIZE_EDEFAULT;
			case 12:
				return COLOR_EDEFAULT == null ? color != null : !COLOR_EDEFAULT.equals(color);
			case 13:
				return offsetX != OFFSET_X_EDEFAULT;
			case 14:
				return offsetY != OFFSET_Y_EDEFAULT;
			case 15:
				return offsetZ != OFFSET_Z_EDEFAULT;
			case 16:
				return visible != VISIBLE_EDEFAULT;
			case 17:
				return unavailabilityRecords != null && !unavailabilityRecords.isEmpty();
			case 18:
				return offschedulePeriodSets != null && !offschedulePeriodSets.isEmpty();
			case 19:
				return getScenario() != null;
			case 20:
				return unloadingPointsCount != UNLOADING_POINTS_COUNT_EDEFAULT;
			case 21:
				return minQuality != MIN_QUALITY_EDEFAULT;
			case 22:
				return maxQuality != MAX_QUALITY_EDEFAULT;
			case 23:
				return initialQuantity != INITIAL_QUANTITY_EDEFAULT;
			case 24:
				return initialStockDensity != INITIAL_STOCK_DENSITY_EDEFAULT;
			case 25:
				return capacity != CAPACITY_EDEFAULT;
			case 26:
				return included != INCLUDED_EDEFAULT;
			case 27:
				return mineAreas != null && !mineAreas.isEmpty();
			case 28:
				return maxRelativeStockToAcceptTrucks != MAX_RELATIVE_STOCK_TO_ACCEPT_TRUCKS_EDEFAULT;
			case 29:
				return shouldBeLeveling != SHOULD_BE_LEVELING_EDEFAULT;
			case 30:
				return levelingThreshold != LEVELING_THRESHOLD_EDEFAULT;
			case 31:
				return movementThroughWhileLeveling != MOVEMENT_THROUGH_WHILE_LEVELING_EDEFAULT;
		}
		return super.eIsSet(featureID);
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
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
		if (baseClass == TransportationSource.class) {
			switch (derivedFeatureID) {
				case 4: return 1;
				case 5: return 2;
				default: return -1;
			}
		}
		if (baseClass == TransportationDestination.class) {
			switch (derivedFeatureID) {
				case 6: return 1;
				default: return -1;
			}
		}
		if (baseClass == OreFlowDestination.class) {
			switch (derivedFeatureID) {
				case 7: return 0;
				default: return -1;
			}
		}
		if (baseClass == MaterialMixContainer.class) {
			switch (derivedFeatureID) {
				case 8: return 0;
				default: return -1;
			}
		}
		if (baseClass == OreFlowNode.class) {
			switch (derivedFeatureID) {
				case 9: return 1;
				case 10: return 2;
				default: return -1;
			}
		}
		if (baseClass == LabelObject.class) {
			switch (derivedFeatureID) {
				case 11: return 3;
				case 12: return 4;
				case 13: return 5;
				case 14: return 6;
				case 15: return 7;
				case 16: return 8;
				default: return -1;
			}
		}
		if (baseClass == Asset.class) {
			switch (derivedFeatureID) {
				case 17: return 1;
				case 18: return 2;
				default: return -1;
			}
		}
		return super.eBaseStructuralFeatureID(derivedFeatureID, baseClass);
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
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
		if (baseClass == TransportationSource.class) {
			switch (baseFeatureID) {
				case 1: return 4;
				case 2: return 5;
				default: return -1;
			}
		}
		if (baseClass == TransportationDestination.class) {
			switch (baseFeatureID) {
				case 1: return 6;
				default: return -1;
			}
		}
		if (baseClass == OreFlowDestination.class) {
			switch (baseFeatureID) {
				case 0: return 7;
				default: return -1;
			}
		}
		if (baseClass == MaterialMixContainer.class) {
			switch (baseFeatureID) {
				case 0: return 8;
				default: return -1;
			}
		}
		if (baseClass == OreFlowNode.class) {
			switch (baseFeatureID) {
				case 1: return 9;
				case 2: return 10;
				default: return -1;
			}
		}
		if (baseClass == LabelObject.class) {
			switch (baseFeatureID) {
				case 3: return 11;
				case 4: return 12;
				case 5: return 13;
				case 6: return 14;
				case 7: return 15;
				case 8: return 16;
				default: return -1;
			}
		}
		if (baseClass == Asset.class) {
			switch (baseFeatureID) {
				case 1: return 17;
				case 2: return 18;
				default: return -1;
			}
		}
		return super.eDerivedStructuralFeatureID(baseFeatureID, baseClass);
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public String toString() {
		if (eIsProxy()) return super.toString();

		StringBuilder result = new StringBuilder(super.toString());
		result.append(" (identifier: ");
		result.append(identifier);
		result.append(", useOnlyAllowedDestinations: ");
		result.append(useOnlyAllowedDestinations);
		result.append(", minedOreRecognitionRule: ");
		result.append(minedOreRecognitionRule);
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
		result.append(", unloadingPointsCount: ");
		result.append(unloadingPointsCount);
		result.append(", minQuality: ");
		result.append(minQuality);
		result.append(", maxQuality: ");
		result.append(maxQuality);
		result.append(", initialQuantity: ");
		result.append(initialQuantity);
		result.append(", initialStockDensity: ");
		result.append(initialStockDensity);
		result.append(", capacity: ");
		result.append(capacity);
		result.append(", included: ");
		result.append(included);
		result.append(", maxRelativeStockToAcceptTrucks: ");
		result.append(maxRelativeStockToAcceptTrucks);
		result.append(", shouldBeLeveling: ");
		result.append(shouldBeLeveling);
		result.append(", levelingThreshold: ");
		result.append(levelingThreshold);
		result.append(", movementThroughWhileLeveling: ");
		result.append(movementThroughWhileLeveling);
		result.append(')');
		return result.toString();
	}

} //DumpAreaImpl
