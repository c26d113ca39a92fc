package com.quanotec.minetwin.underground.datamodel.underground.impl;

import com.quanotec.ecoreutils.EcoreutilsFactory;
import com.quanotec.ecoreutils.EcoreutilsPackage;
import com.quanotec.minetwin.datamodel.ConveyorOutputBunker;
import com.quanotec.minetwin.datamodel.IdentifiedObject;
import com.quanotec.minetwin.datamodel.LabelObject;
import com.quanotec.minetwin.datamodel.MaterialMixContainer;
import com.quanotec.minetwin.datamodel.MaterialMixRecord;
import com.quanotec.minetwin.datamodel.MineArea;
import com.quanotec.minetwin.datamodel.MinedOreRecognitionRule;
import com.quanotec.minetwin.datamodel.OreFlowDestination;
import com.quanotec.minetwin.datamodel.OreFlowNode;
import com.quanotec.minetwin.datamodel.OreType;
import com.quanotec.minetwin.datamodel.TransportationDestination;
import com.quanotec.minetwin.datamodel.TransportationSource;
import com.quanotec.minetwin.datamodel.impl.LocatableObjectImpl;
import com.quanotec.minetwin.underground.datamodel.underground.OrePass;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundPackage;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundScenario;

import java.awt.Color;
import java.util.Collection;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.EObjectResolvingEList;
import org.eclipse.emf.ecore.util.EObjectWithInverseResolvingEList;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>Ore Pass</b></em>'.
 * <!-- end-user-doc -->
 *
 * @generated
 */
public class OrePassImpl extends LocatableObjectImpl implements OrePass {
	/**
	 * The default value of the '{@link #getIdentifier() <em>Identifier</em>}'
	 * attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @see #getIdentifier()
	 * @generated
	 * @ordered
	 */
	protected static final String IDENTIFIER_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getIdentifier() <em>Identifier</em>}'
	 * attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @see #getIdentifier()
	 * @generated
	 * @ordered
	 */
	protected String identifier = IDENTIFIER_EDEFAULT;

	/**
	 * The cached value of the '{@link #getAllowedOreTypes() <em>Allowed Ore Types</em>}' reference list.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getAllowedOreTypes()
	 * @generated
	 * @ordered
	 */
	protected EList<OreType> allowedOreTypes;

	/**
	 * The default value of the '{@link #getInputConveyorBlockageTreshold() <em>Input Conveyor Blockage Treshold</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getInputConveyorBlockageTreshold()
	 * @generated
	 * @ordered
	 */
	protected static final double INPUT_CONVEYOR_BLOCKAGE_TRESHOLD_EDEFAULT = 0.3;

	/**
	 * The cached value of the '{@link #getInputConveyorBlockageTreshold() <em>Input Conveyor Blockage Treshold</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getInputConveyorBlockageTreshold()
	 * @generated
	 * @ordered
	 */
	protected double inputConveyorBlockageTreshold = INPUT_CONVEYOR_BLOCKAGE_TRESHOLD_EDEFAULT;

	/**
	 * The default value of the '{@link #isUseOnlyAllowedDestinations() <em>Use Only Allowed Destinations</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #isUseOnlyAllowedDestinations()
	 * @generated
	 * @ordered
	 */
	protected static final boolean USE_ONLY_ALLOWED_DESTINATIONS_EDEFAULT = false;

	/**
	 * The cached value of the '{@link #isUseOnlyAllowedDestinations() <em>Use Only Allowed Destinations</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #isUseOnlyAllowedDestinations()
	 * @generated
	 * @ordered
	 */
	protected boolean useOnlyAllowedDestinations = USE_ONLY_ALLOWED_DESTINATIONS_EDEFAULT;

	/**
	 * The cached value of the '{@link #getAllowedDestinations() <em>Allowed Destinations</em>}' reference list.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getAllowedDestinations()
	 * @generated
	 * @ordered
	 */
	protected EList<TransportationDestination> allowedDestinations;

	/**
	 * The default value of the '{@link #getMinedOreRecognitionRule() <em>Mined Ore Recognition Rule</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getMinedOreRecognitionRule()
	 * @generated
	 * @ordered
	 */
	protected static final MinedOreRecognitionRule MINED_ORE_RECOGNITION_RULE_EDEFAULT = MinedOreRecognitionRule.CONSIDER_MINED_IF_NO_OUTFLOW;

	/**
	 * The cached value of the '{@link #getMinedOreRecognitionRule() <em>Mined Ore Recognition Rule</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getMinedOreRecognitionRule()
	 * @generated
	 * @ordered
	 */
	protected MinedOreRecognitionRule minedOreRecognitionRule = MINED_ORE_RECOGNITION_RULE_EDEFAULT;

	/**
	 * The cached value of the '{@link #getMaterialMix() <em>Material Mix</em>}' containment reference list.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getMaterialMix()
	 * @generated
	 * @ordered
	 */
	protected EList<MaterialMixRecord> materialMix;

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
	 * The default value of the '{@link #getVolume() <em>Volume</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getVolume()
	 * @generated
	 * @ordered
	 */
	protected static final double VOLUME_EDEFAULT = 100000.0;

	/**
	 * The cached value of the '{@link #getVolume() <em>Volume</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getVolume()
	 * @generated
	 * @ordered
	 */
	protected double volume = VOLUME_EDEFAULT;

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
	 * The default value of the '{@link #getMaxOutboundRate() <em>Max Outbound Rate</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getMaxOutboundRate()
	 * @generated
	 * @ordered
	 */
	protected static final double MAX_OUTBOUND_RATE_EDEFAULT = 10.0;

	/**
	 * The cached value of the '{@link #getMaxOutboundRate() <em>Max Outbound Rate</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getMaxOutboundRate()
	 * @generated
	 * @ordered
	 */
	protected double maxOutboundRate = MAX_OUTBOUND_RATE_EDEFAULT;

	/**
	 * The default value of the '{@link #getInitialQuantity() <em>Initial Quantity</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getInitialQuantity()
	 * @generated
	 * @ordered
	 */
	protected static final double INITIAL_QUANTITY_EDEFAULT = 0.0;

	/**
	 * The cached value of the '{@link #getInitialQuantity() <em>Initial Quantity</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getInitialQuantity()
	 * @generated
	 * @ordered
	 */
	protected double initialQuantity = INITIAL_QUANTITY_EDEFAULT;

	/**
	 * The default value of the '{@link #getInitialStockDensity() <em>Initial Stock Density</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getInitialStockDensity()
	 * @generated
	 * @ordered
	 */
	protected static final double INITIAL_STOCK_DENSITY_EDEFAULT = 0.0;

	/**
	 * The cached value of the '{@link #getInitialStockDensity() <em>Initial Stock Density</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getInitialStockDensity()
	 * @generated
	 * @ordered
	 */
	protected double initialStockDensity = INITIAL_STOCK_DENSITY_EDEFAULT;

	/**
	 * The default value of the '{@link #isHasChute() <em>Has Chute</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #isHasChute()
	 * @generated
	 * @ordered
	 */
	protected static final boolean HAS_CHUTE_EDEFAULT = true;

	/**
	 * The cached value of the '{@link #isHasChute() <em>Has Chute</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #isHasChute()
	 * @generated
	 * @ordered
	 */
	protected boolean hasChute = HAS_CHUTE_EDEFAULT;

	/**
	 * The default value of the '{@link #getMaxRelativeStockToAcceptTransporters() <em>Max Relative Stock To Accept Transporters</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getMaxRelativeStockToAcceptTransporters()
	 * @generated
	 * @ordered
	 */
	protected static final double MAX_RELATIVE_STOCK_TO_ACCEPT_TRANSPORTERS_EDEFAULT = 1.0;

	/**
	 * The cached value of the '{@link #getMaxRelativeStockToAcceptTransporters() <em>Max Relative Stock To Accept Transporters</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getMaxRelativeStockToAcceptTransporters()
	 * @generated
	 * @ordered
	 */
	protected double maxRelativeStockToAcceptTransporters = MAX_RELATIVE_STOCK_TO_ACCEPT_TRANSPORTERS_EDEFAULT;

	/**
	 * The default value of the '{@link #getMinQuality() <em>Min Quality</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getMinQuality()
	 * @generated
	 * @ordered
	 */
	protected static final double MIN_QUALITY_EDEFAULT = 0.0;

	/**
	 * The cached value of the '{@link #getMinQuality() <em>Min Quality</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getMinQuality()
	 * @generated
	 * @ordered
	 */
	protected double minQuality = MIN_QUALITY_EDEFAULT;

	/**
	 * The default value of the '{@link #getMaxQuality() <em>Max Quality</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getMaxQuality()
	 * @generated
	 * @ordered
	 */
	protected static final double MAX_QUALITY_EDEFAULT = 1.0;

	/**
	 * The cached value of the '{@link #getMaxQuality() <em>Max Quality</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getMaxQuality()
	 * @generated
	 * @ordered
	 */
	protected double maxQuality = MAX_QUALITY_EDEFAULT;

	protected OrePassImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return UndergroundPackage.Literals.ORE_PASS;
	}

	@Override
	public String getIdentifier() {
		return identifier;
	}

	@Override
	public void setIdentifier(String newIdentifier) {
		String oldIdentifier = identifier;
		identifier = newIdentifier;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 3, oldIdentifier, identifier));
	}

	@Override
	public UndergroundScenario getScenario() {
		if (eContainerFeatureID() != 18) return null;
		return (UndergroundScenario)eInternalContainer();
	}

	public NotificationChain basicSetScenario(UndergroundScenario newScenario, NotificationChain msgs) {
		msgs = eBasicSetContainer((InternalEObject)newScenario, 18, msgs);
		return msgs;
	}

	@Override
	public void setScenario(UndergroundScenario newScenario) {
		if (newScenario != eInternalContainer() || (eContainerFeatureID() != 18 && newScenario != null)) {
			if (EcoreUtil.isAncestor(this, newScenario))
				throw new IllegalArgumentException("Recursive containment not allowed for " + toString());
			NotificationChain msgs = null;
			if (eInternalContainer() != null)
				msgs = eBasicRemoveFromContainer(msgs);
			// 68 is the scenario's ore pass containment feature
			if (newScenario != null)
				msgs = ((InternalEObject)newScenario).eInverseAdd(this, 68, UndergroundScenario.class, msgs);
			msgs = basicSetScenario(newScenario, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 18, newScenario, newScenario));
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
			eNotify(new ENotificationImpl(this, Notification.SET, 19, oldVolume, volume));
	}

	@Override
	public EList<OreType> getAllowedOreTypes() {
		if (allowedOreTypes == null) {
			allowedOreTypes = new EObjectResolvingEList<OreType>(OreType.class, this, 4);
		}
		return allowedOreTypes;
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
			eNotify(new ENotificationImpl(this, Notification.SET, 20, oldIncluded, included));
	}

	@Override
	public EList<MineArea> getMineAreas() {
		if (mineAreas == null) {
			mineAreas = new EObjectResolvingEList<MineArea>(MineArea.class, this, 21);
		}
		return mineAreas;
	}

	@Override
	public double getMaxOutboundRate() {
		return maxOutboundRate;
	}

	@Override
	public void setMaxOutboundRate(double newMaxOutboundRate) {
		double oldMaxOutboundRate = maxOutboundRate;
		maxOutboundRate = newMaxOutboundRate;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 22, oldMaxOutboundRate, maxOutboundRate));
	}

	@Override
	public double getInitialQuantity() {
		return initialQuantity;
	}

	@Override
	public void setInitialQuantity(double newInitialQuantity) {
		double oldInitialQuantity = initialQuantity;
		initialQuantity = newInitialQuantity;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 23, oldInitialQuantity, initialQuantity));
	}

	@Override
	public double getInitialStockDensity() {
		return initialStockDensity;
	}

	@Override
	public void setInitialStockDensity(double newInitialStockDensity) {
		double oldInitialStockDensity = initialStockDensity;
		initialStockDensity = newInitialStockDensity;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 24, oldInitialStockDensity, initialStockDensity));
	}

	public EList<MaterialMixRecord> getMaterialMix() {
		if (materialMix == null) {
			materialMix = new EObjectContainmentEList<MaterialMixRecord>(MaterialMixRecord.class, this, 9);
		}
		return materialMix;
	}

	@Override
	public EList<OreFlowNode> getInboundOreFlowNodes() {
		if (inboundOreFlowNodes == null) {
			// the opposite end is the node's outbound list (feature 2 of OreFlowNode)
			inboundOreFlowNodes = new EObjectWithInverseResolvingEList.ManyInverse<OreFlowNode>(OreFlowNode.class, this, 10, 2);
		}
		return inboundOreFlowNodes;
	}

	@Override
	public EList<OreFlowNode> getOutboundOreFlowNodes() {
		if (outboundOreFlowNodes == null) {
			// the opposite end is the node's inbound list (feature 1 of OreFlowNode)
			outboundOreFlowNodes = new EObjectWithInverseResolvingEList.ManyInverse<OreFlowNode>(OreFlowNode.class, this, 11, 1);
		}
		return outboundOreFlowNodes;
	}

	public int getFontSize() {
		return fontSize;
	}

	public void setFontSize(int newFontSize) {
		int oldFontSize = fontSize;
		fontSize = newFontSize;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 12, oldFontSize, fontSize));
	}

	public Color getColor() {
		return color;
	}

	public void setColor(Color newColor) {
		Color oldColor = color;
		color = newColor;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 13, oldColor, color));
	}

	public double getOffsetX() {
		return offsetX;
	}

	public void setOffsetX(double newOffsetX) {
		double oldOffsetX = offsetX;
		offsetX = newOffsetX;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 14, oldOffsetX, offsetX));
	}

	public double getOffsetY() {
		return offsetY;
	}

	public void setOffsetY(double newOffsetY) {
		double oldOffsetY = offsetY;
		offsetY = newOffsetY;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 15, oldOffsetY, offsetY));
	}

	public double getOffsetZ() {
		return offsetZ;
	}

	public void setOffsetZ(double newOffsetZ) {
		double oldOffsetZ = offsetZ;
		offsetZ = newOffsetZ;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 16, oldOffsetZ, offsetZ));
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean newVisible) {
		boolean oldVisible = visible;
		visible = newVisible;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 17, oldVisible, visible));
	}

	@Override
	public boolean isHasChute() {
		return hasChute;
	}

	@Override
	public void setHasChute(boolean newHasChute) {
		boolean oldHasChute = hasChute;
		hasChute = newHasChute;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 25, oldHasChute, hasChute));
	}

	@Override
	public double getMaxRelativeStockToAcceptTransporters() {
		return maxRelativeStockToAcceptTransporters;
	}

	@Override
	public void setMaxRelativeStockToAcceptTransporters(double newMaxRelativeStockToAcceptTransporters) {
		double oldMaxRelativeStockToAcceptTransporters = maxRelativeStockToAcceptTransporters;
		maxRelativeStockToAcceptTransporters = newMaxRelativeStockToAcceptTransporters;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 26, oldMaxRelativeStockToAcceptTransporters, maxRelativeStockToAcceptTransporters));
	}

	@Override
	public double getMinQuality() {
		return minQuality;
	}

	@Override
	public void setMinQuality(double newMinQuality) {
		double oldMinQuality = minQuality;
		minQuality = newMinQuality;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 27, oldMinQuality, minQuality));
	}

	@Override
	public double getMaxQuality() {
		return maxQuality;
	}

	@Override
	public void setMaxQuality(double newMaxQuality) {
		double oldMaxQuality = maxQuality;
		maxQuality = newMaxQuality;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 28, oldMaxQuality, maxQuality));
	}

	public double getInputConveyorBlockageTreshold() {
		return inputConveyorBlockageTreshold;
	}

	public void setInputConveyorBlockageTreshold(double newInputConveyorBlockageTreshold) {
		double oldInputConveyorBlockageTreshold = inputConveyorBlockageTreshold;
		inputConveyorBlockageTreshold = newInputConveyorBlockageTreshold;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 5, oldInputConveyorBlockageTreshold, inputConveyorBlockageTreshold));
	}

	public boolean isUseOnlyAllowedDestinations() {
		return useOnlyAllowedDestinations;
	}

	public void setUseOnlyAllowedDestinations(boolean newUseOnlyAllowedDestinations) {
		boolean oldUseOnlyAllowedDestinations = useOnlyAllowedDestinations;
		useOnlyAllowedDestinations = newUseOnlyAllowedDestinations;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 6, oldUseOnlyAllowedDestinations, useOnlyAllowedDestinations));
	}

	public EList<TransportationDestination> getAllowedDestinations() {
		if (allowedDestinations == null) {
			allowedDestinations = new EObjectResolvingEList<TransportationDestination>(TransportationDestination.class, this, 7);
		}
		return allowedDestinations;
	}

	public MinedOreRecognitionRule getMinedOreRecognitionRule() {
		return minedOreRecognitionRule;
	}

	public void setMinedOreRecognitionRule(MinedOreRecognitionRule newMinedOreRecognitionRule) {
		MinedOreRecognitionRule oldMinedOreRecognitionRule = minedOreRecognitionRule;
		minedOreRecognitionRule = newMinedOreRecognitionRule == null ? MINED_ORE_RECOGNITION_RULE_EDEFAULT : newMinedOreRecognitionRule;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 8, oldMinedOreRecognitionRule, minedOreRecognitionRule));
	}

	@SuppressWarnings("unchecked")
	@Override
	public NotificationChain eInverseAdd(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 10:
				return ((InternalEList<InternalEObject>)(InternalEList<?>)getInboundOreFlowNodes()).basicAdd(otherEnd, msgs);
			case 11:
				return ((InternalEList<InternalEObject>)(InternalEList<?>)getOutboundOreFlowNodes()).basicAdd(otherEnd, msgs);
			case 18:
				if (eInternalContainer() != null)
					msgs = eBasicRemoveFromContainer(msgs);
				return basicSetScenario((UndergroundScenario)otherEnd, msgs);
		}
		return super.eInverseAdd(otherEnd, featureID, msgs);
	}

	@SuppressWarnings("unchecked")
	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 9:
				return ((InternalEList<?>)getMaterialMix()).basicRemove(otherEnd, msgs);
			case 10:
				return ((InternalEList<InternalEObject>)(InternalEList<?>)getInboundOreFlowNodes()).basicRemove(otherEnd, msgs);
			case 11:
				return ((InternalEList<InternalEObject>)(InternalEList<?>)getOutboundOreFlowNodes()).basicRemove(otherEnd, msgs);
			case 18:
				return basicSetScenario(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public NotificationChain eBasicRemoveFromContainerFeature(NotificationChain msgs) {
		switch (eContainerFeatureID()) {
			case 18:
				return eInternalContainer().eInverseRemove(this, 68, UndergroundScenario.class, msgs);
		}
		return super.eBasicRemoveFromContainerFeature(msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 3:
				return getIdentifier();
			case 4:
				return getAllowedOreTypes();
			case 5:
				return getInputConveyorBlockageTreshold();
			case 6:
				return isUseOnlyAllowedDestinations();
			case 7:
				return getAllowedDestinations();
			case 8:
				return getMinedOreRecognitionRule();
			case 9:
				return getMaterialMix();
			case 10:
				return getInboundOreFlowNodes();
			case 11:
				return getOutboundOreFlowNodes();
			case 12:
				return getFontSize();
			case 13:
				return getColor();
			case 14:
				return getOffsetX();
			case 15:
				return getOffsetY();
			case 16:
				return getOffsetZ();
			case 17:
				return isVisible();
			case 18:
				return getScenario();
			case 19:
				return getVolume();
			case 20:
				return isIncluded();
			case 21:
				return getMineAreas();
			case 22:
				return getMaxOutboundRate();
			case 23:
				return getInitialQuantity();
			case 24:
				return getInitialStockDensity();
			case 25:
				return isHasChute();
			case 26:
				return getMaxRelativeStockToAcceptTransporters();
			case 27:
				return getMinQuality();
			case 28:
				return getMaxQuality();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 3:
				setIdentifier((String)newValue);
				return;
			case 4:
				getAllowedOreTypes().clear();
				getAllowedOreTypes().addAll((Collection<? extends OreType>)newValue);
				return;
			case 5:
				setInputConveyorBlockageTreshold((Double)newValue);
				return;
			case 6:
				setUseOnlyAllowedDestinations((Boolean)newValue);
				return;
			case 7:
				getAllowedDestinations().clear();
				getAllowedDestinations().addAll((Collection<? extends TransportationDestination>)newValue);
				return;
			case 8:
				setMinedOreRecognitionRule((MinedOreRecognitionRule)newValue);
				return;
			case 9:
				getMaterialMix().clear();
				getMaterialMix().addAll((Collection<? extends MaterialMixRecord>)newValue);
				return;
			case 10:
				getInboundOreFlowNodes().clear();
				getInboundOreFlowNodes().addAll((Collection<? extends OreFlowNode>)newValue);
				return;
			case 11:
				getOutboundOreFlowNodes().clear();
				getOutboundOreFlowNodes().addAll((Collection<? extends OreFlowNode>)newValue);
				return;
			case 12:
				setFontSize((Integer)newValue);
				return;
			case 13:
				setColor((Color)newValue);
				return;
			case 14:
				setOffsetX((Double)newValue);
				return;
			case 15:
				setOffsetY((Double)newValue);
				return;
			case 16:
				setOffsetZ((Double)newValue);
				return;
			case 17:
				setVisible((Boolean)newValue);
				return;
			case 18:
				setScenario((UndergroundScenario)newValue);
				return;
			case 19:
				setVolume((Double)newValue);
				return;
			case 20:
				setIncluded((Boolean)newValue);
				return;
			case 21:
				getMineAreas().clear();
				getMineAreas().addAll((Collection<? extends MineArea>)newValue);
				return;
			case 22:
				setMaxOutboundRate((Double)newValue);
				return;
			case 23:
				setInitialQuantity((Double)newValue);
				return;
			case 24:
				setInitialStockDensity((Double)newValue);
				return;
			case 25:
				setHasChute((Boolean)newValue);
				return;
			case 26:
				setMaxRelativeStockToAcceptTransporters((Double)newValue);
				return;
			case 27:
				setMinQuality((Double)newValue);
				return;
			case 28:
				setMaxQuality((Double)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 3:
				setIdentifier(IDENTIFIER_EDEFAULT);
				return;
			case 4:
				getAllowedOreTypes().clear();
				return;
			case 5:
				setInputConveyorBlockageTreshold(INPUT_CONVEYOR_BLOCKAGE_TRESHOLD_EDEFAULT);
				return;
			case 6:
				setUseOnlyAllowedDestinations(USE_ONLY_ALLOWED_DESTINATIONS_EDEFAULT);
				return;
			case 7:
				getAllowedDestinations().clear();
				return;
			case 8:
				setMinedOreRecognitionRule(MINED_ORE_RECOGNITION_RULE_EDEFAULT);
				return;
			case 9:
				getMaterialMix().clear();
				return;
			case 10:
				getInboundOreFlowNodes().clear();
				return;
			case 11:
				getOutboundOreFlowNodes().clear();
				return;
			case 12:
				setFontSize(FONT_SIZE_EDEFAULT);
				return;
			case 13:
				setColor(COLOR_EDEFAULT);
				return;
			case 14:
				setOffsetX(OFFSET_X_EDEFAULT);
				return;
			case 15:
				setOffsetY(OFFSET_Y_EDEFAULT);
				return;
			case 16:
				setOffsetZ(OFFSET_Z_EDEFAULT);
				return;
			case 17:
				setVisible(VISIBLE_EDEFAULT);
				return;
			case 18:
				setScenario((UndergroundScenario)null);
				return;
			case 19:
				setVolume(VOLUME_EDEFAULT);
				return;
			case 20:
				setIncluded(INCLUDED_EDEFAULT);
				return;
			case 21:
				getMineAreas().clear();
				return;
			case 22:
				setMaxOutboundRate(MAX_OUTBOUND_RATE_EDEFAULT);
				return;
			case 23:
				setInitialQuantity(INITIAL_QUANTITY_EDEFAULT);
				return;
			case 24:
				setInitialStockDensity(INITIAL_STOCK_DENSITY_EDEFAULT);
				return;
			case 25:
				setHasChute(HAS_CHUTE_EDEFAULT);
				return;
			case 26:
				setMaxRelativeStockToAcceptTransporters(MAX_RELATIVE_STOCK_TO_ACCEPT_TRANSPORTERS_EDEFAULT);
				return;
			case 27:
				setMinQuality(MIN_QUALITY_EDEFAULT);
				return;
			case 28:
				setMaxQuality(MAX_QUALITY_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 3:
				return IDENTIFIER_EDEFAULT == null ? identifier != null : !IDENTIFIER_EDEFAULT.equals(identifier);
			case 4:
				return allowedOreTypes != null && !allowedOreTypes.isEmpty();
			case 5:
				return inputConveyorBlockageTreshold != INPUT_CONVEYOR_BLOCKAGE_TRESHOLD_EDEFAULT;
			case 6:
				return useOnlyAllowedDestinations != USE_ONLY_ALLOWED_DESTINATIONS_EDEFAULT;
			case 7:
				return allowedDestinations != null && !allowedDestinations.isEmpty();
			case 8:
				return minedOreRecognitionRule != MINED_ORE_RECOGNITION_RULE_EDEFAULT;
			case 9:
				return materialMix != null && !materialMix.isEmpty();
			case 10:
				return inboundOreFlowNodes != null && !inboundOreFlowNodes.isEmpty();
			case 11:
				return outboundOreFlowNodes != null && !outboundOreFlowNodes.isEmpty();
			case 12:
				return fontSize != FONT_SIZE_EDEFAULT;
			case 13:
				return COLOR_EDEFAULT == null ? color != null : !COLOR_EDEFAULT.equals(color);
			case 14:
				return offsetX != OFFSET_X_EDEFAULT;
			case 15:
				return offsetY != OFFSET_Y_EDEFAULT;
			case 16:
				return offsetZ != OFFSET_Z_EDEFAULT;
			case 17:
				return visible != VISIBLE_EDEFAULT;
			case 18:
				return getScenario() != null;
			case 19:
				return volume != VOLUME_EDEFAULT;
			case 20:
				return included != INCLUDED_EDEFAULT;
			case 21:
				return mineAreas != null && !mineAreas.isEmpty();
			case 22:
				return maxOutboundRate != MAX_OUTBOUND_RATE_EDEFAULT;
			case 23:
				return initialQuantity != INITIAL_QUANTITY_EDEFAULT;
			case 24:
				return initialStockDensity != INITIAL_STOCK_DENSITY_EDEFAULT;
			case 25:
				return hasChute != HAS_CHUTE_EDEFAULT;
			case 26:
				return maxRelativeStockToAcceptTransporters != MAX_RELATIVE_STOCK_TO_ACCEPT_TRANSPORTERS_EDEFAULT;
			case 27:
				return minQuality != MIN_QUALITY_EDEFAULT;
			case 28:
				return maxQuality != MAX_QUALITY_EDEFAULT;
		}
		return super.eIsSet(featureID);
	}

	@Override
	public int eBaseStructuralFeatureID(int derivedFeatureID, Class<?> baseClass) {
		if (baseClass == IdentifiedObject.class) {
			switch (derivedFeatureID) {
				case 3: return 0;
				default: return -1;
			}
		}
		if (baseClass == TransportationDestination.class) {
			switch (derivedFeatureID) {
				case 4: return 1;
				default: return -1;
			}
		}
		if (baseClass == ConveyorOutputBunker.class) {
			switch (derivedFeatureID) {
				case 5: return 0;
				default: return -1;
			}
		}
		if (baseClass == TransportationSource.class) {
			switch (derivedFeatureID) {
				case 6: return 1;
				case 7: return 2;
				default: return -1;
			}
		}
		if (baseClass == OreFlowDestination.class) {
			switch (derivedFeatureID) {
				case 8: return 0;
				default: return -1;
			}
		}
		if (baseClass == MaterialMixContainer.class) {
			switch (derivedFeatureID) {
				case 9: return 0;
				default: return -1;
			}
		}
		if (baseClass == OreFlowNode.class) {
			switch (derivedFeatureID) {
				case 10: return 1;
				case 11: return 2;
				default: return -1;
			}
		}
		if (baseClass == LabelObject.class) {
			switch (derivedFeatureID) {
				case 12: return 3;
				case 13: return 4;
				case 14: return 5;
				case 15: return 6;
				case 16: return 7;
				case 17: return 8;
				default: return -1;
			}
		}
		return super.eBaseStructuralFeatureID(derivedFeatureID, baseClass);
	}

	@Override
	public int eDerivedStructuralFeatureID(int baseFeatureID, Class<?> baseClass) {
		if (baseClass == IdentifiedObject.class) {
			switch (baseFeatureID) {
				case 0: return 3;
				default: return -1;
			}
		}
		if (baseClass == TransportationDestination.class) {
			switch (baseFeatureID) {
				case 1: return 4;
				default: return -1;
			}
		}
		if (baseClass == ConveyorOutputBunker.class) {
			switch (baseFeatureID) {
				case 0: return 5;
				default: return -1;
			}
		}
		if (baseClass == TransportationSource.class) {
			switch (baseFeatureID) {
				case 1: return 6;
				case 2: return 7;
				default: return -1;
			}
		}
		if (baseClass == OreFlowDestination.class) {
			switch (baseFeatureID) {
				case 0: return 8;
				default: return -1;
			}
		}
		if (baseClass == MaterialMixContainer.class) {
			switch (baseFeatureID) {
				case 0: return 9;
				default: return -1;
			}
		}
		if (baseClass == OreFlowNode.class) {
			switch (baseFeatureID) {
				case 1: return 10;
				case 2: return 11;
				default: return -1;
			}
		}
		if (baseClass == LabelObject.class) {
			switch (baseFeatureID) {
				case 3: return 12;
				case 4: return 13;
				case 5: return 14;
				case 6: return 15;
				case 7: return 16;
				case 8: return 17;
				default: return -1;
			}
		}
		return super.eDerivedStructuralFeatureID(baseFeatureID, baseClass);
	}

	@Override
	public String toString() {
		if (eIsProxy()) return super.toString();

		StringBuilder result = new StringBuilder(super.toString());
		result.append(" (identifier: ");
		result.append(identifier);
		result.append(", inputConveyorBlockageTreshold: ");
		result.append(inputConveyorBlockageTreshold);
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
		result.append(", volume: ");
		result.append(volume);
		result.append(", included: ");
		result.append(included);
		result.append(", maxOutboundRate: ");
		result.append(maxOutboundRate);
		result.append(", initialQuantity: ");
		result.append(initialQuantity);
		result.append(", initialStockDensity: ");
		result.append(initialStockDensity);
		result.append(", hasChute: ");
		result.append(hasChute);
		result.append(", maxRelativeStockToAcceptTransporters: ");
		result.append(maxRelativeStockToAcceptTransporters);
		result.append(", minQuality: ");
		result.append(minQuality);
		result.append(", maxQuality: ");
		result.append(maxQuality);
		result.append(')');
		return result.toString();
	}

} //OrePassImpl
