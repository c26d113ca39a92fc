package com.quanotec.minetwin.underground.datamodel.underground.impl;

import com.quanotec.minetwin.datamodel.LocatableObject;
import com.quanotec.minetwin.datamodel.MineNode;
import com.quanotec.minetwin.datamodel.MinePosition;
import com.quanotec.minetwin.datamodel.OreType;
import com.quanotec.minetwin.datamodel.impl.IdentifiedObjectImpl;
import com.quanotec.minetwin.underground.datamodel.underground.MobileFeeder;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundPackage;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundScenario;

import java.util.Collection;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.util.EObjectResolvingEList;
import org.eclipse.emf.ecore.util.EcoreUtil;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>Mobile Feeder</b></em>'.
 * <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 *   <li>{@link com.quanotec.minetwin.underground.datamodel.underground.impl.MobileFeederImpl#getAllowedOreTypes <em>Allowed Ore Types</em>}</li>
 *   <li>{@link com.quanotec.minetwin.underground.datamodel.underground.impl.MobileFeederImpl#getX <em>X</em>}</li>
 *   <li>{@link com.quanotec.minetwin.underground.datamodel.underground.impl.MobileFeederImpl#getY <em>Y</em>}</li>
 *   <li>{@link com.quanotec.minetwin.underground.datamodel.underground.impl.MobileFeederImpl#getZ <em>Z</em>}</li>
 *   <li>{@link com.quanotec.minetwin.underground.datamodel.underground.impl.MobileFeederImpl#getScenario <em>Scenario</em>}</li>
 *   <li>{@link com.quanotec.minetwin.underground.datamodel.underground.impl.MobileFeederImpl#getInputMineNode <em>Input Mine Node</em>}</li>
 *   <li>{@link com.quanotec.minetwin.underground.datamodel.underground.impl.MobileFeederImpl#getOutputMinePosition <em>Output Mine Position</em>}</li>
 *   <li>{@link com.quanotec.minetwin.underground.datamodel.underground.impl.MobileFeederImpl#getVolume <em>Volume</em>}</li>
 *   <li>{@link com.quanotec.minetwin.underground.datamodel.underground.impl.MobileFeederImpl#isIncluded <em>Included</em>}</li>
 *   <li>{@link com.quanotec.minetwin.underground.datamodel.underground.impl.MobileFeederImpl#getPerformance <em>Performance</em>}</li>
 * </ul>
 *
 * @generated
 */
@SuppressWarnings("javadoc")
public class MobileFeederImpl extends IdentifiedObjectImpl implements MobileFeeder {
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
     * The default value of the '{@link #getX() <em>X</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #getX()
     * @generated
     * @ordered
     */
	protected static final double X_EDEFAULT = 0.0;

	/**
     * The cached value of the '{@link #getX() <em>X</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #getX()
     * @generated
     * @ordered
     */
	protected double x = X_EDEFAULT;

	/**
     * The default value of the '{@link #getY() <em>Y</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #getY()
     * @generated
     * @ordered
     */
	protected static final double Y_EDEFAULT = 0.0;

	/**
     * The cached value of the '{@link #getY() <em>Y</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #getY()
     * @generated
     * @ordered
     */
	protected double y = Y_EDEFAULT;

	/**
     * The default value of the '{@link #getZ() <em>Z</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #getZ()
     * @generated
     * @ordered
     */
	protected static final double Z_EDEFAULT = 0.0;

	/**
     * The cached value of the '{@link #getZ() <em>Z</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #getZ()
     * @generated
     * @ordered
     */
	protected double z = Z_EDEFAULT;

	/**
     * The cached value of the '{@link #getInputMineNode() <em>Input Mine Node</em>}' reference.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #getInputMineNode()
     * @generated
     * @ordered
     */
	protected MineNode inputMineNode;

	/**
     * The cached value of the '{@link #getOutputMinePosition() <em>Output Mine Position</em>}' reference.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #getOutputMinePosition()
     * @generated
     * @ordered
     */
	protected MinePosition outputMinePosition;

	/**
     * The default value of the '{@link #getVolume() <em>Volume</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #getVolume()
     * @generated
     * @ordered
     */
	protected static final double VOLUME_EDEFAULT = 19.0;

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
     * The default value of the '{@link #getPerformance() <em>Performance</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #getPerformance()
     * @generated
     * @ordered
     */
	protected static final double PERFORMANCE_EDEFAULT = 22.0;

	/**
     * The cached value of the '{@link #getPerformance() <em>Performance</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #getPerformance()
     * @generated
     * @ordered
     */
	protected double performance = PERFORMANCE_EDEFAULT;

	/**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
	protected MobileFeederImpl() {
        super();
	}

	/**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
	@Override
	protected EClass eStaticClass() {
        return UndergroundPackage.Literals.MOBILE_FEEDER;
	}

	/**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
	@Override
	public EList<OreType> getAllowedOreTypes() {
        if (allowedOreTypes == null) {
            allowedOreTypes = new EObjectResolvingEList<OreType>(OreType.class, this, 1);
        }
        return allowedOreTypes;
	}

	/**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
	@Override
	public double getX() {
        return x;
	}

	/**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
	@Override
	public void setX(double newX) {
        double oldX = x;
        x = newX;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 2, oldX, x));
	}

	/**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
	@Override
	public double getY() {
        return y;
	}

	/**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
	@Override
	public void setY(double newY) {
        double oldY = y;
        y = newY;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 3, oldY, y));
	}

	/**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
	@Override
	public double getZ() {
        return z;
	}

	/**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
	@Override
	public void setZ(double newZ) {
        double oldZ = z;
        z = newZ;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 4, oldZ, z));
	}

	/**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
	@Override
	public UndergroundScenario getScenario() {
        if (eContainerFeatureID() != 5) return null;
        return (UndergroundScenario)eInternalContainer();
	}

	/**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
	public NotificationChain basicSetScenario(UndergroundScenario newScenario, NotificationChain msgs) {
        msgs = eBasicSetContainer((InternalEObject)newScenario, 5, msgs);
        return msgs;
	}

	/**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
	@Override
	public void setScenario(UndergroundScenario newScenario) {
        if (newScenario != eInternalContainer() || (eContainerFeatureID() != 5 && newScenario != null)) {
            if (EcoreUtil.isAncestor(this, newScenario))
                throw new IllegalArgumentException("Recursive containment not allowed for " + toString());
            NotificationChain msgs = null;
            if (eInternalContainer() != null)
                msgs = eBasicRemoveFromContainer(msgs);
            if (newScenario != null)
                msgs = ((InternalEObject)newScenario).eInverseAdd(this, 80, UndergroundScenario.class, msgs);
            msgs = basicSetScenario(newScenario, msgs);
            if (msgs != null) msgs.dispatch();
        }
        else if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 5, newScenario, newScenario));
	}

	/**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
	@Override
	public MineNode getInputMineNode() {
        if (inputMineNode != null && inputMineNode.eIsProxy()) {
            InternalEObject oldInputMineNode = (InternalEObject)inputMineNode;
            inputMineNode = (MineNode)eResolveProxy(oldInputMineNode);
            if (inputMineNode != oldInputMineNode) {
                if (eNotificationRequired())
                    eNotify(new ENotificationImpl(this, Notification.RESOLVE, 6, oldInputMineNode, inputMineNode));
            }
        }
        return inputMineNode;
	}

	/**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
	public MineNode basicGetInputMineNode() {
        return inputMineNode;
	}

	/**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
	@Override
	public void setInputMineNode(MineNode newInputMineNode) {
        MineNode oldInputMineNode = inputMineNode;
        inputMineNode = newInputMineNode;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 6, oldInputMineNode, inputMineNode));
	}

	/**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
	@Override
	public MinePosition getOutputMinePosition() {
        if (outputMinePosition != null && outputMinePosition.eIsProxy()) {
            InternalEObject oldOutputMinePosition = (InternalEObject)outputMinePosition;
            outputMinePosition = (MinePosition)eResolveProxy(oldOutputMinePosition);
            if (outputMinePosition != oldOutputMinePosition) {
                if (eNotificationRequired())
                    eNotify(new ENotificationImpl(this, Notification.RESOLVE, 7, oldOutputMinePosition, outputMinePosition));
            }
        }
        return outputMinePosition;
	}

	/**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
	public MinePosition basicGetOutputMinePosition() {
        return outputMinePosition;
	}

	/**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
	@Override
	public void setOutputMinePosition(MinePosition newOutputMinePosition) {
        MinePosition oldOutputMinePosition = outputMinePosition;
        outputMinePosition = newOutputMinePosition;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 7, oldOutputMinePosition, outputMinePosition));
	}

	/**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
	@Override
	public double getVolume() {
        return volume;
	}

	/**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
	@Override
	public void setVolume(double newVolume) {
        double oldVolume = volume;
        volume = newVolume;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 8, oldVolume, volume));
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
            eNotify(new ENotificationImpl(this, Notification.SET, 9, oldIncluded, included));
	}

	/**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
	@Override
	public double getPerformance() {
        return performance;
	}

	/**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
	@Override
	public void setPerformance(double newPerformance) {
        double oldPerformance = performance;
        performance = newPerformance;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 10, oldPerformance, performance));
	}

	/**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
	@Override
	public NotificationChain eInverseAdd(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
        switch (featureID) {
            case 5:
                if (eInternalContainer() != null)
                    msgs = eBasicRemoveFromContainer(msgs);
                return basicSetScenario((UndergroundScenario)otherEnd, msgs);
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
            case 5:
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
            case 5:
                return eInternalContainer().eInverseRemove(this, 80, UndergroundScenario.class, msgs);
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
            case 1:
                return getAllowedOreTypes();
            case 2:
                return getX();
            case 3:
                return getY();
            case 4:
                return getZ();
            case 5:
                return getScenario();
            case 6:
                if (resolve) return getInputMineNode();
                return basicGetInputMineNode();
            case 7:
                if (resolve) return getOutputMinePosition();
                return basicGetOutputMinePosition();
            case 8:
                return getVolume();
            case 9:
                return isIncluded();
            case 10:
                return getPerformance();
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
            case 1:
                getAllowedOreTypes().clear();
                getAllowedOreTypes().addAll((Collection<? extends OreType>)newValue);
                return;
            case 2:
                setX((Double)newValue);
                return;
            case 3:
                setY((Double)newValue);
                return;
            case 4:
                setZ((Double)newValue);
                return;
            case 5:
                setScenario((UndergroundScenario)newValue);
                return;
            case 6:
                setInputMineNode((MineNode)newValue);
                return;
            case 7:
                setOutputMinePosition((MinePosition)newValue);
                return;
            case 8:
                setVolume((Double)newValue);
                return;
            case 9:
                setIncluded((Boolean)newValue);
                return;
            case 10:
                setPerformance((Double)newValue);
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
            case 1:
                getAllowedOreTypes().clear();
                return;
            case 2:
                setX(X_EDEFAULT);
                return;
            case 3:
                setY(Y_EDEFAULT);
                return;
            case 4:
                setZ(Z_EDEFAULT);
                return;
            case 5:
                setScenario((UndergroundScenario)null);
                return;
            case 6:
                setInputMineNode((MineNode)null);
                return;
            case 7:
                setOutputMinePosition((MinePosition)null);
                return;
            case 8:
                setVolume(VOLUME_EDEFAULT);
                return;
            case 9:
                setIncluded(INCLUDED_EDEFAULT);
                return;
            case 10:
                setPerformance(PERFORMANCE_EDEFAULT);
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
            case 1:
                return allowedOreTypes != null && !allowedOreTypes.isEmpty();
            case 2:
                return x != X_EDEFAULT;
            case 3:
                return y != Y_EDEFAULT;
            case 4:
                return z != Z_EDEFAULT;
            case 5:
                return getScenario() != null;
            case 6:
                return inputMineNode != null;
            case 7:
                return outputMinePosition != null;
            case 8:
                return volume != VOLUME_EDEFAULT;
            case 9:
                return included != INCLUDED_EDEFAULT;
            case 10:
                return performance != PERFORMANCE_EDEFAULT;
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
        if (baseClass == LocatableObject.class) {
            switch (derivedFeatureID) {
                case 2: return 0;
                case 3: return 1;
                case 4: return 2;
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
        if (baseClass == LocatableObject.class) {
            switch (baseFeatureID) {
                case 0: return 2;
                case 1: return 3;
                case 2: return 4;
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
        result.append(" (x: ");
        result.append(x);
        result.append(", y: ");
        result.append(y);
        result.append(", z: ");
        result.append(z);
        result.append(", volume: ");
        result.append(volume);
        result.append(", included: ");
        result.append(included);
        result.append(", performance: ");
        result.append(performance);
        result.append(')');
        return result.toString();
	}

} //MobileFeederImpl
