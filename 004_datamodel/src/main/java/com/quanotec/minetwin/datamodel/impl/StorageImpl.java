package com.quanotec.minetwin.datamodel.impl;

import com.quanotec.ecoreutils.EcoreutilsFactory;
import com.quanotec.ecoreutils.EcoreutilsPackage;
import com.quanotec.minetwin.datamodel.ConveyorOutputBunker;
import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.IdentifiedObject;
import com.quanotec.minetwin.datamodel.LabelObject;
import com.quanotec.minetwin.datamodel.MinedOreRecognitionRule;
import com.quanotec.minetwin.datamodel.OreFlowDestination;
import com.quanotec.minetwin.datamodel.OreFlowNode;
import com.quanotec.minetwin.datamodel.OreType;
import com.quanotec.minetwin.datamodel.Scenario;
import com.quanotec.minetwin.datamodel.Storage;
import com.quanotec.minetwin.datamodel.TransportationDestination;

import java.awt.Color;
import java.util.Collection;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.util.EObjectResolvingEList;
import org.eclipse.emf.ecore.util.EObjectWithInverseResolvingEList;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>Storage</b></em>'.
 * <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * <ul>
 *   <li>{@link com.quanotec.minetwin.datamodel.impl.StorageImpl#getInputConveyorBlockageTreshold <em>Input Conveyor Blockage Treshold</em>}</li>
 *   <li>{@link com.quanotec.minetwin.datamodel.impl.StorageImpl#getIdentifier <em>Identifier</em>}</li>
 *   <li>{@link com.quanotec.minetwin.datamodel.impl.StorageImpl#getAllowedOreTypes <em>Allowed Ore Types</em>}</li>
 *   <li>{@link com.quanotec.minetwin.datamodel.impl.StorageImpl#getMinedOreRecognitionRule <em>Mined Ore Recognition Rule</em>}</li>
 *   <li>{@link com.quanotec.minetwin.datamodel.impl.StorageImpl#getInboundOreFlowNodes <em>Inbound Ore Flow Nodes</em>}</li>
 *   <li>{@link com.quanotec.minetwin.datamodel.impl.StorageImpl#getOutboundOreFlowNodes <em>Outbound Ore Flow Nodes</em>}</li>
 *   <li>{@link com.quanotec.minetwin.datamodel.impl.StorageImpl#getFontSize <em>Font Size</em>}</li>
 *   <li>{@link com.quanotec.minetwin.datamodel.impl.StorageImpl#getColor <em>Color</em>}</li>
 *   <li>{@link com.quanotec.minetwin.datamodel.impl.StorageImpl#getOffsetX <em>Offset X</em>}</li>
 *   <li>{@link com.quanotec.minetwin.datamodel.impl.StorageImpl#getOffsetY <em>Offset Y</em>}</li>
 *   <li>{@link com.quanotec.minetwin.datamodel.impl.StorageImpl#getOffsetZ <em>Offset Z</em>}</li>
 *   <li>{@link com.quanotec.minetwin.datamodel.impl.StorageImpl#isVisible <em>Visible</em>}</li>
 *   <li>{@link com.quanotec.minetwin.datamodel.impl.StorageImpl#getVolume <em>Volume</em>}</li>
 *   <li>{@link com.quanotec.minetwin.datamodel.impl.StorageImpl#getScenario <em>Scenario</em>}</li>
 * </ul>
 *
 * @generated
 */
public class StorageImpl extends LocatableObjectImpl implements Storage {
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
	 * The cached value of the '{@link #getAllowedOreTypes() <em>Allowed Ore Types</em>}' reference list.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getAllowedOreTypes()
	 * @generated
	 * @ordered
	 */
	protected EList<OreType> allowedOreTypes;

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
	protected static final double VOLUME_EDEFAULT = 1000000.0;

	/**
	 * The cached value of the '{@link #getVolume() <em>Volume</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getVolume()
	 * @generated
	 * @ordered
	 */
	protected double volume = VOLUME_EDEFAULT;

	protected StorageImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return DatamodelPackage.Literals.STORAGE;
	}

	public double getVolume() {
		return volume;
	}

	public void setVolume(double newVolume) {
		double oldVolume = volume;
		volume = newVolume;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 15, oldVolume, volume));
	}

	public Scenario getScenario() {
		if (eContainerFeatureID() != 16) return null;
		return (Scenario)eInternalContainer();
	}

	public NotificationChain basicSetScenario(Scenario newScenario, NotificationChain msgs) {
		msgs = eBasicSetContainer((InternalEObject)newScenario, 16, msgs);
		return msgs;
	}

	public void setScenario(Scenario newScenario) {
		if (newScenario != eInternalContainer() || (eContainerFeatureID() != 16 && newScenario != null)) {
			if (EcoreUtil.isAncestor(this, newScenario))
				throw new IllegalArgumentException("Recursive containment not allowed for " + toString());
			NotificationChain msgs = null;
			if (eInternalContainer() != null)
				msgs = eBasicRemoveFromContainer(msgs);
			if (newScenario != null)
				msgs = ((InternalEObject)newScenario).eInverseAdd(this, 42, Scenario.class, msgs);
			msgs = basicSetScenario(newScenario, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 16, newScenario, newScenario));
	}

	public double getInputConveyorBlockageTreshold() {
		return inputConveyorBlockageTreshold;
	}

	public void setInputConveyorBlockageTreshold(double newInputConveyorBlockageTreshold) {
		double oldInputConveyorBlockageTreshold = inputConveyorBlockageTreshold;
		inputConveyorBlockageTreshold = newInputConveyorBlockageTreshold;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 3, oldInputConveyorBlockageTreshold, inputConveyorBlockageTreshold));
	}

	public String getIdentifier() {
		return identifier;
	}

	public void setIdentifier(String newIdentifier) {
		String oldIdentifier = identifier;
		identifier = newIdentifier;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 4, oldIdentifier, identifier));
	}

	public EList<OreType> getAllowedOreTypes() {
		if (allowedOreTypes == null) {
			allowedOreTypes = new EObjectResolvingEList<OreType>(OreType.class, this, 5);
		}
		return allowedOreTypes;
	}

	public MinedOreRecognitionRule getMinedOreRecognitionRule() {
		return minedOreRecognitionRule;
	}

	public void setMinedOreRecognitionRule(MinedOreRecognitionRule newMinedOreRecognitionRule) {
		MinedOreRecognitionRule oldMinedOreRecognitionRule = minedOreRecognitionRule;
		minedOreRecognitionRule = newMinedOreRecognitionRule == null ? MINED_ORE_RECOGNITION_RULE_EDEFAULT : newMinedOreRecognitionRule;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 6, oldMinedOreRecognitionRule, minedOreRecognitionRule));
	}

	public EList<OreFlowNode> getInboundOreFlowNodes() {
		if (inboundOreFlowNodes == null) {
			inboundOreFlowNodes = new EObjectWithInverseResolvingEList.ManyInverse<OreFlowNode>(OreFlowNode.class, this, 7, 2);
		}
		return inboundOreFlowNodes;
	}

	public EList<OreFlowNode> getOutboundOreFlowNodes() {
		if (outboundOreFlowNodes == null) {
			outboundOreFlowNodes = new EObjectWithInverseResolvingEList.ManyInverse<OreFlowNode>(OreFlowNode.class, this, 8, 1);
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
			eNotify(new ENotificationImpl(this, Notification.SET, 9, oldFontSize, fontSize));
	}

	public Color getColor() {
		return color;
	}

	public void setColor(Color newColor) {
		Color oldColor = color;
		color = newColor;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 10, oldColor, color));
	}

	public double getOffsetX() {
		return offsetX;
	}

	public void setOffsetX(double newOffsetX) {
		double oldOffsetX = offsetX;
		offsetX = newOffsetX;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 11, oldOffsetX, offsetX));
	}

	public double getOffsetY() {
		return offsetY;
	}

	public void setOffsetY(double newOffsetY) {
		double oldOffsetY = offsetY;
		offsetY = newOffsetY;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 12, oldOffsetY, offsetY));
	}

	public double getOffsetZ() {
		return offsetZ;
	}

	public void setOffsetZ(double newOffsetZ) {
		double oldOffsetZ = offsetZ;
		offsetZ = newOffsetZ;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 13, oldOffsetZ, offsetZ));
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean newVisible) {
		boolean oldVisible = visible;
		visible = newVisible;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 14, oldVisible, visible));
	}

	@SuppressWarnings("unchecked")
	@Override
	public NotificationChain eInverseAdd(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 7:
				return ((InternalEList<InternalEObject>)(InternalEList<?>)getInboundOreFlowNodes()).basicAdd(otherEnd, msgs);
			case 8:
				return ((InternalEList<InternalEObject>)(InternalEList<?>)getOutboundOreFlowNodes()).basicAdd(otherEnd, msgs);
			case 16:
				if (eInternalContainer() != null)
					msgs = eBasicRemoveFromContainer(msgs);
				return basicSetScenario((Scenario)otherEnd, msgs);
		}
		return super.eInverseAdd(otherEnd, featureID, msgs);
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 7:
				return ((InternalEList<?>)getInboundOreFlowNodes()).basicRemove(otherEnd, msgs);
			case 8:
				return ((InternalEList<?>)getOutboundOreFlowNodes()).basicRemove(otherEnd, msgs);
			case 16:
				return basicSetScenario(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public NotificationChain eBasicRemoveFromContainerFeature(NotificationChain msgs) {
		switch (eContainerFeatureID()) {
			case 16:
				return eInternalContainer().eInverseRemove(this, 42, Scenario.class, msgs);
		}
		return super.eBasicRemoveFromContainerFeature(msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 3:
				return getInputConveyorBlockageTreshold();
			case 4:
				return getIdentifier();
			case 5:
				return getAllowedOreTypes();
			case 6:
				return getMinedOreRecognitionRule();
			case 7:
				return getInboundOreFlowNodes();
			case 8:
				return getOutboundOreFlowNodes();
			case 9:
				return getFontSize();
			case 10:
				return getColor();
			case 11:
				return getOffsetX();
			case 12:
				return getOffsetY();
			case 13:
				return getOffsetZ();
			case 14:
				return isVisible();
			case 15:
				return getVolume();
			case 16:
				return getScenario();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 3:
				setInputConveyorBlockageTreshold((Double)newValue);
				return;
			case 4:
				setIdentifier((String)newValue);
				return;
			case 5:
				getAllowedOreTypes().clear();
				getAllowedOreTypes().addAll((Collection<? extends OreType>)newValue);
				return;
			case 6:
				setMinedOreRecognitionRule((MinedOreRecognitionRule)newValue);
				return;
			case 7:
				getInboundOreFlowNodes().clear();
				getInboundOreFlowNodes().addAll((Collection<? extends OreFlowNode>)newValue);
				return;
			case 8:
				getOutboundOreFlowNodes().clear();
				getOutboundOreFlowNodes().addAll((Collection<? extends OreFlowNode>)newValue);
				return;
			case 9:
				setFontSize((Integer)newValue);
				return;
			case 10:
				setColor((Color)newValue);
				return;
			case 11:
				setOffsetX((Double)newValue);
				return;
			case 12:
				setOffsetY((Double)newValue);
				return;
			case 13:
				setOffsetZ((Double)newValue);
				return;
			case 14:
				setVisible((Boolean)newValue);
				return;
			case 15:
				setVolume((Double)newValue);
				return;
			case 16:
				setScenario((Scenario)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 3:
				setInputConveyorBlockageTreshold(INPUT_CONVEYOR_BLOCKAGE_TRESHOLD_EDEFAULT);
				return;
			case 4:
				setIdentifier(IDENTIFIER_EDEFAULT);
				return;
			case 5:
				getAllowedOreTypes().clear();
				return;
			case 6:
				setMinedOreRecognitionRule(MINED_ORE_RECOGNITION_RULE_EDEFAULT);
				return;
			case 7:
				getInboundOreFlowNodes().clear();
				return;
			case 8:
				getOutboundOreFlowNodes().clear();
				return;
			case 9:
				setFontSize(FONT_SIZE_EDEFAULT);
				return;
			case 10:
				setColor(COLOR_EDEFAULT);
				return;
			case 11:
				setOffsetX(OFFSET_X_EDEFAULT);
				return;
			case 12:
				setOffsetY(OFFSET_Y_EDEFAULT);
				return;
			case 13:
				setOffsetZ(OFFSET_Z_EDEFAULT);
				return;
			case 14:
				setVisible(VISIBLE_EDEFAULT);
				return;
			case 15:
				setVolume(VOLUME_EDEFAULT);
				return;
			case 16:
				setScenario((Scenario)null);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 3:
				return inputConveyorBlockageTreshold != INPUT_CONVEYOR_BLOCKAGE_TRESHOLD_EDEFAULT;
			case 4:
				return IDENTIFIER_EDEFAULT == null ? identifier != null : !IDENTIFIER_EDEFAULT.equals(identifier);
			case 5:
				return allowedOreTypes != null && !allowedOreTypes.isEmpty();
			case 6:
				return minedOreRecognitionRule != MINED_ORE_RECOGNITION_RULE_EDEFAULT;
			case 7:
				return inboundOreFlowNodes != null && !inboundOreFlowNodes.isEmpty();
			case 8:
				return outboundOreFlowNodes != null && !outboundOreFlowNodes.isEmpty();
			case 9:
				return fontSize != FONT_SIZE_EDEFAULT;
			case 10:
				return COLOR_EDEFAULT == null ? color != null : !COLOR_EDEFAULT.equals(color);
			case 11:
				return offsetX != OFFSET_X_EDEFAULT;
			case 12:
				return offsetY != OFFSET_Y_EDEFAULT;
			case 13:
				return offsetZ != OFFSET_Z_EDEFAULT;
			case 14:
				return visible != VISIBLE_EDEFAULT;
			case 15:
				return volume != VOLUME_EDEFAULT;
			case 16:
				return getScenario() != null;
		}
		return super.eIsSet(featureID);
	}

	@Override
	public int eBaseStructuralFeatureID(int derivedFeatureID, Class<?> baseClass) {
		if (baseClass == ConveyorOutputBunker.class) {
			switch (derivedFeatureID) {
				case 3: return 0;
				default: return -1;
			}
		}
		if (baseClass == IdentifiedObject.class) {
			switch (derivedFeatureID) {
				case 4: return 0;
				default: return -1;
			}
		}
		if (baseClass == TransportationDestination.class) {
			switch (derivedFeatureID) {
				case 5: return 1;
				default: return -1;
			}
		}
		if (baseClass == OreFlowDestination.class) {
			switch (derivedFeatureID) {
				case 6: return 0;
				default: return -1;
			}
		}
		if (baseClass == OreFlowNode.class) {
			switch (derivedFeatureID) {
				case 7: return 1;
				case 8: return 2;
				default: return -1;
			}
		}
		if (baseClass == LabelObject.class) {
			switch (derivedFeatureID) {
				case 9: return 3;
				case 10: return 4;
				case 11: return 5;
				case 12: return 6;
				case 13: return 7;
				case 14: return 8;
				default: return -1;
			}
		}
		return super.eBaseStructuralFeatureID(derivedFeatureID, baseClass);
	}

	@Override
	public int eDerivedStructuralFeatureID(int baseFeatureID, Class<?> baseClass) {
		if (baseClass == ConveyorOutputBunker.class) {
			switch (baseFeatureID) {
				case 0: return 3;
				default: return -1;
			}
		}
		if (baseClass == IdentifiedObject.class) {
			switch (baseFeatureID) {
				case 0: return 4;
				default: return -1;
			}
		}
		if (baseClass == TransportationDestination.class) {
			switch (baseFeatureID) {
				case 1: return 5;
				default: return -1;
			}
		}
		if (baseClass == OreFlowDestination.class) {
			switch (baseFeatureID) {
				case 0: return 6;
				default: return -1;
			}
		}
		if (baseClass == OreFlowNode.class) {
			switch (baseFeatureID) {
				case 1: return 7;
				case 2: return 8;
				default: return -1;
			}
		}
		if (baseClass == LabelObject.class) {
			switch (baseFeatureID) {
				case 3: return 9;
				case 4: return 10;
				case 5: return 11;
				case 6: return 12;
				case 7: return 13;
				case 8: return 14;
				default: return -1;
			}
		}
		return super.eDerivedStructuralFeatureID(baseFeatureID, baseClass);
	}

	@Override
	public String toString() {
		if (eIsProxy()) return super.toString();

		StringBuilder result = new StringBuilder(super.toString());
		result.append(" (inputConveyorBlockageTreshold: ");
		result.append(inputConveyorBlockageTreshold);
		result.append(", identifier: ");
		result.append(identifier);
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
		result.append(')');
		return result.toString();
	}

} //StorageImpl
