package com.quanotec.minetwin.datamodel.impl;

import com.quanotec.ecoreutils.EcoreutilsFactory;
import com.quanotec.ecoreutils.EcoreutilsPackage;
import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.Object3DRecord;
import com.quanotec.minetwin.datamodel.Scenario;

import java.awt.Color;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.util.EcoreUtil;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>Object3 DRecord</b></em>'.
 * <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 *   <li>{@link com.quanotec.minetwin.datamodel.impl.Object3DRecordImpl#getScenario <em>Scenario</em>}</li>
 *   <li>{@link com.quanotec.minetwin.datamodel.impl.Object3DRecordImpl#getFilePath <em>File Path</em>}</li>
 *   <li>{@link com.quanotec.minetwin.datamodel.impl.Object3DRecordImpl#getColor <em>Color</em>}</li>
 *   <li>{@link com.quanotec.minetwin.datamodel.impl.Object3DRecordImpl#getTransparency <em>Transparency</em>}</li>
 *   <li>{@link com.quanotec.minetwin.datamodel.impl.Object3DRecordImpl#isVisible <em>Visible</em>}</li>
 *   <li>{@link com.quanotec.minetwin.datamodel.impl.Object3DRecordImpl#isEnableTransform <em>Enable Transform</em>}</li>
 *   <li>{@link com.quanotec.minetwin.datamodel.impl.Object3DRecordImpl#getTransformLocationX <em>Transform Location X</em>}</li>
 *   <li>{@link com.quanotec.minetwin.datamodel.impl.Object3DRecordImpl#getTransformLocationY <em>Transform Location Y</em>}</li>
 *   <li>{@link com.quanotec.minetwin.datamodel.impl.Object3DRecordImpl#getTransformLocationZ <em>Transform Location Z</em>}</li>
 *   <li>{@link com.quanotec.minetwin.datamodel.impl.Object3DRecordImpl#getTransformRotationXDegrees <em>Transform Rotation XDegrees</em>}</li>
 *   <li>{@link com.quanotec.minetwin.datamodel.impl.Object3DRecordImpl#getTransformRotationYDegrees <em>Transform Rotation YDegrees</em>}</li>
 *   <li>{@link com.quanotec.minetwin.datamodel.impl.Object3DRecordImpl#getTransformRotationZDegrees <em>Transform Rotation ZDegrees</em>}</li>
 *   <li>{@link com.quanotec.minetwin.datamodel.impl.Object3DRecordImpl#getTransformScaleX <em>Transform Scale X</em>}</li>
 *   <li>{@link com.quanotec.minetwin.datamodel.impl.Object3DRecordImpl#getTransformScaleY <em>Transform Scale Y</em>}</li>
 *   <li>{@link com.quanotec.minetwin.datamodel.impl.Object3DRecordImpl#getTransformScaleZ <em>Transform Scale Z</em>}</li>
 * </ul>
 *
 * @generated
 */
public abstract class Object3DRecordImpl extends IdentifiedObjectImpl implements Object3DRecord {
    /**
     * The default value of the '{@link #getFilePath() <em>File Path</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     *
     * @see #getFilePath()
     * @ordered
     */
    protected static final String FILE_PATH_EDEFAULT = null;

    /**
     * The cached value of the '{@link #getFilePath() <em>File Path</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     *
     * @see #getFilePath()
     * @ordered
     */
    protected String filePath = FILE_PATH_EDEFAULT;

    /**
     * The default value of the '{@link #getColor() <em>Color</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     *
     * @see #getColor()
     * @ordered
     */
    protected static final Color COLOR_EDEFAULT = (Color) EcoreutilsFactory.eINSTANCE.createFromString(EcoreutilsPackage.eINSTANCE.getColor(), "0,255,0");

    /**
     * The cached value of the '{@link #getColor() <em>Color</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     *
     * @see #getColor()
     * @ordered
     */
    protected Color color = COLOR_EDEFAULT;

    /**
     * The default value of the '{@link #getTransparency() <em>Transparency</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     *
     * @see #getTransparency()
     * @generated
     * @ordered
     */
    protected static final double TRANSPARENCY_EDEFAULT = 0.0;

    /**
     * The cached value of the '{@link #getTransparency() <em>Transparency</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     *
     * @see #getTransparency()
     * @ordered
     */
    protected double transparency = TRANSPARENCY_EDEFAULT;

    /**
     * The default value of the '{@link #isVisible() <em>Visible</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     *
     * @see #isVisible()
     * @generated
     * @ordered
     */
    protected static final boolean VISIBLE_EDEFAULT = true;

    /**
     * The cached value of the '{@link #isVisible() <em>Visible</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     *
     * @see #isVisible()
     * @ordered
     */
    protected boolean visible = VISIBLE_EDEFAULT;

    /**
     * The default value of the '{@link #isEnableTransform() <em>Enable Transform</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     *
     * @see #isEnableTransform()
     * @generated
     * @ordered
     */
    protected static final boolean ENABLE_TRANSFORM_EDEFAULT = false;

    /**
     * The cached value of the '{@link #isEnableTransform() <em>Enable Transform</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     *
     * @see #isEnableTransform()
     * @ordered
     */
    protected boolean enableTransform = ENABLE_TRANSFORM_EDEFAULT;

    /**
     * The default value of the '{@link #getTransformLocationX() <em>Transform Location X</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     *
     * @see #getTransformLocationX()
     * @generated
     * @ordered
     */
    protected static final double TRANSFORM_LOCATION_X_EDEFAULT = 0.0;

    /**
     * The cached value of the '{@link #getTransformLocationX() <em>Transform Location X</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     *
     * @see #getTransformLocationX()
     * @ordered
     */
    protected double transformLocationX = TRANSFORM_LOCATION_X_EDEFAULT;

    /**
     * The default value of the '{@link #getTransformLocationY() <em>Transform Location Y</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     *
     * @see #getTransformLocationY()
     * @generated
     * @ordered
     */
    protected static final double TRANSFORM_LOCATION_Y_EDEFAULT = 0.0;

    /**
     * The cached value of the '{@link #getTransformLocationY() <em>Transform Location Y</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     *
     * @see #getTransformLocationY()
     * @ordered
     */
    protected double transformLocationY = TRANSFORM_LOCATION_Y_EDEFAULT;

    /**
     * The default value of the '{@link #getTransformLocationZ() <em>Transform Location Z</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     *
     * @see #getTransformLocationZ()
     * @generated
     * @ordered
     */
    protected static final double TRANSFORM_LOCATION_Z_EDEFAULT = 0.0;

    /**
     * The cached value of the '{@link #getTransformLocationZ() <em>Transform Location Z</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     *
     * @see #getTransformLocationZ()
     * @ordered
     */
    protected double transformLocationZ = TRANSFORM_LOCATION_Z_EDEFAULT;

    /**
     * The default value of the '{@link #getTransformRotationXDegrees() <em>Transform Rotation XDegrees</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     *
     * @see #getTransformRotationXDegrees()
     * @generated
     * @ordered
     */
    protected static final double TRANSFORM_ROTATION_XDEGREES_EDEFAULT = 0.0;

    /**
     * The cached value of the '{@link #getTransformRotationXDegrees() <em>Transform Rotation XDegrees</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     *
     * @see #getTransformRotationXDegrees()
     * @ordered
     */
    protected double transformRotationXDegrees = TRANSFORM_ROTATION_XDEGREES_EDEFAULT;

    /**
     * The default value of the '{@link #getTransformRotationYDegrees() <em>Transform Rotation YDegrees</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     *
     * @see #getTransformRotationYDegrees()
     * @generated
     * @ordered
     */
    protected static final double TRANSFORM_ROTATION_YDEGREES_EDEFAULT = 0.0;

    /**
     * The cached value of the '{@link #getTransformRotationYDegrees() <em>Transform Rotation YDegrees</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     *
     * @see #getTransformRotationYDegrees()
     * @ordered
     */
    protected double transformRotationYDegrees = TRANSFORM_ROTATION_YDEGREES_EDEFAULT;

    /**
     * The default value of the '{@link #getTransformRotationZDegrees() <em>Transform Rotation ZDegrees</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     *
     * @see #getTransformRotationZDegrees()
     * @generated
     * @ordered
     */
    protected static final double TRANSFORM_ROTATION_ZDEGREES_EDEFAULT = 0.0;

    /**
     * The cached value of the '{@link #getTransformRotationZDegrees() <em>Transform Rotation ZDegrees</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     *
     * @see #getTransformRotationZDegrees()
     * @ordered
     */
    protected double transformRotationZDegrees = TRANSFORM_ROTATION_ZDEGREES_EDEFAULT;

    /**
     * The default value of the '{@link #getTransformScaleX() <em>Transform Scale X</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     *
     * @see #getTransformScaleX()
     * @generated
     * @ordered
     */
    protected static final double TRANSFORM_SCALE_X_EDEFAULT = 0.0;

    /**
     * The cached value of the '{@link #getTransformScaleX() <em>Transform Scale X</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     *
     * @see #getTransformScaleX()
     * @ordered
     */
    protected double transformScaleX = TRANSFORM_SCALE_X_EDEFAULT;

    /**
     * The default value of the '{@link #getTransformScaleY() <em>Transform Scale Y</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     *
     * @see #getTransformScaleY()
     * @generated
     * @ordered
     */
    protected static final double TRANSFORM_SCALE_Y_EDEFAULT = 0.0;

    /**
     * The cached value of the '{@link #getTransformScaleY() <em>Transform Scale Y</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     *
     * @see #getTransformScaleY()
     * @ordered
     */
    protected double transformScaleY = TRANSFORM_SCALE_Y_EDEFAULT;

    /**
     * The default value of the '{@link #getTransformScaleZ() <em>Transform Scale Z</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     *
     * @see #getTransformScaleZ()
     * @generated
     * @ordered
     */
    protected static final double TRANSFORM_SCALE_Z_EDEFAULT = 0.0;

    /**
     * The cached value of the '{@link #getTransformScaleZ() <em>Transform Scale Z</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     *
     * @see #getTransformScaleZ()
     * @ordered
     */
    protected double transformScaleZ = TRANSFORM_SCALE_Z_EDEFAULT;

    protected Object3DRecordImpl() {
        super();
    }

    @Override
    protected EClass eStaticClass() {
        return DatamodelPackage.Literals.OBJECT3_DRECORD;
    }

    // Feature ids used below: 1 scenario, 2 filePath, 3 color, 4 transparency, 5 visible,
    // 6 enableTransform, 7-9 transform location, 10-12 transform rotation, 13-15 transform scale.
    @Override
    public Scenario getScenario() {
        if (eContainerFeatureID() != 1)
            return null;
        return (Scenario) eInternalContainer();
    }

    public NotificationChain basicSetScenario(Scenario newScenario, NotificationChain msgs) {
        msgs = eBasicSetContainer((InternalEObject) newScenario, 1, msgs);
        return msgs;
    }

    @Override
    public void setScenario(Scenario newScenario) {
        if (newScenario != eInternalContainer() || (eContainerFeatureID() != 1
                && newScenario != null)) {
            if (EcoreUtil.isAncestor(this, newScenario))
                throw new IllegalArgumentException("Recursive containment not allowed for " + toString());
            NotificationChain msgs = null;
            if (eInternalContainer() != null)
                msgs = eBasicRemoveFromContainer(msgs);
            // 48 is the scenario's feature id of the opposite containment reference
            if (newScenario != null)
                msgs = ((InternalEObject) newScenario).eInverseAdd(this, 48, Scenario.class,
                        msgs);
            msgs = basicSetScenario(newScenario, msgs);
            if (msgs != null) msgs.dispatch();
        } else if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 1, newScenario, newScenario));
    }

    @Override
    public String getFilePath() {
        return filePath;
    }

    @Override
    public void setFilePath(String newFilePath) {
        String oldFilePath = filePath;
        filePath = newFilePath;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 2, oldFilePath, filePath));
    }

    @Override
    public Color getColor() {
        return color;
    }

    @Override
    public void setColor(Color newColor) {
        Color oldColor = color;
        color = newColor;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 3, oldColor, color));
    }

    @Override
    public double getTransparency() {
        return transparency;
    }

    @Override
    public void setTransparency(double newTransparency) {
        double oldTransparency = transparency;
        transparency = newTransparency;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 4, oldTransparency,
                    transparency));
    }

    @Override
    public boolean isVisible() {
        return visible;
    }

    @Override
    public void setVisible(boolean newVisible) {
        boolean oldVisible = visible;
        visible = newVisible;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 5, oldVisible, visible));
    }

    @Override
    public boolean isEnableTransform() {
        return enableTransform;
    }

    @Override
    public void setEnableTransform(boolean newEnableTransform) {
        boolean oldEnableTransform = enableTransform;
        enableTransform = newEnableTransform;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 6, oldEnableTransform,
                    enableTransform));
    }

    @Override
    public double getTransformLocationX() {
        return transformLocationX;
    }

    @Override
    public void setTransformLocationX(double newTransformLocationX) {
        double oldTransformLocationX = transformLocationX;
        transformLocationX = newTransformLocationX;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 7,
                    oldTransformLocationX, transformLocationX));
    }

    @Override
    public double getTransformLocationY() {
        return transformLocationY;
    }

    @Override
    public void setTransformLocationY(double newTransformLocationY) {
        double oldTransformLocationY = transformLocationY;
        transformLocationY = newTransformLocationY;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 8,
                    oldTransformLocationY, transformLocationY));
    }

    @Override
    public double getTransformLocationZ() {
        return transformLocationZ;
    }

    @Override
    public void setTransformLocationZ(double newTransformLocationZ) {
        double oldTransformLocationZ = transformLocationZ;
        transformLocationZ = newTransformLocationZ;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 9,
                    oldTransformLocationZ, transformLocationZ));
    }

    @Override
    public double getTransformRotationXDegrees() {
        return transformRotationXDegrees;
    }

    @Override
    public void setTransformRotationXDegrees(double newTransformRotationXDegrees) {
        double oldTransformRotationXDegrees = transformRotationXDegrees;
        transformRotationXDegrees = newTransformRotationXDegrees;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 10,
                    oldTransformRotationXDegrees, transformRotationXDegrees));
    }

    @Override
    public double getTransformRotationYDegrees() {
        return transformRotationYDegrees;
    }

    @Override
    public void setTransformRotationYDegrees(double newTransformRotationYDegrees) {
        double oldTransformRotationYDegrees = transformRotationYDegrees;
        transformRotationYDegrees = newTransformRotationYDegrees;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 11,
                    oldTransformRotationYDegrees, transformRotationYDegrees));
    }

    @Override
    public double getTransformRotationZDegrees() {
        return transformRotationZDegrees;
    }

    @Override
    public void setTransformRotationZDegrees(double newTransformRotationZDegrees) {
        double oldTransformRotationZDegrees = transformRotationZDegrees;
        transformRotationZDegrees = newTransformRotationZDegrees;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 12,
                    oldTransformRotationZDegrees, transformRotationZDegrees));
    }

    @Override
    public double getTransformScaleX() {
        return transformScaleX;
    }

    @Override
    public void setTransformScaleX(double newTransformScaleX) {
        double oldTransformScaleX = transformScaleX;
        transformScaleX = newTransformScaleX;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 13, oldTransformScaleX,
                    transformScaleX));
    }

    @Override
    public double getTransformScaleY() {
        return transformScaleY;
    }

    @Override
    public void setTransformScaleY(double newTransformScaleY) {
        double oldTransformScaleY = transformScaleY;
        transformScaleY = newTransformScaleY;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 14, oldTransformScaleY,
                    transformScaleY));
    }

    @Override
    public double getTransformScaleZ() {
        return transformScaleZ;
    }

    @Override
    public void setTransformScaleZ(double newTransformScaleZ) {
        double oldTransformScaleZ = transformScaleZ;
        transformScaleZ = newTransformScaleZ;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 15, oldTransformScaleZ,
                    transformScaleZ));
    }

    @Override
    public NotificationChain eInverseAdd(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
        switch (featureID) {
            case 1:
                if (eInternalContainer() != null)
                    msgs = eBasicRemoveFromContainer(msgs);
                return basicSetScenario((Scenario) otherEnd, msgs);
        }
        return super.eInverseAdd(otherEnd, featureID, msgs);
    }

    @Override
    public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
        switch (featureID) {
            case 1:
                return basicSetScenario(null, msgs);
        }
        return super.eInverseRemove(otherEnd, featureID, msgs);
    }

    @Override
    public NotificationChain eBasicRemoveFromContainerFeature(NotificationChain msgs) {
        switch (eContainerFeatureID()) {
            case 1:
                return eInternalContainer().eInverseRemove(this, 48, Scenario.class, msgs);
        }
        return super.eBasicRemoveFromContainerFeature(msgs);
    }

    @Override
    public Object eGet(int featureID, boolean resolve, boolean coreType) {
        switch (featureID) {
            case 1:
                return getScenario();
            case 2:
                return getFilePath();
            case 3:
                return getColor();
            case 4:
                return getTransparency();
            case 5:
                return isVisible();
            case 6:
                return isEnableTransform();
            case 7:
                return getTransformLocationX();
            case 8:
                return getTransformLocationY();
            case 9:
                return getTransformLocationZ();
            case 10:
                return getTransformRotationXDegrees();
            case 11:
                return getTransformRotationYDegrees();
            case 12:
                return getTransformRotationZDegrees();
            case 13:
                return getTransformScaleX();
            case 14:
                return getTransformScaleY();
            case 15:
                return getTransformScaleZ();
        }
        return super.eGet(featureID, resolve, coreType);
    }

    @Override
    public void eSet(int featureID, Object newValue) {
        switch (featureID) {
            case 1:
                setScenario((Scenario) newValue);
                return;
            case 2:
                setFilePath((String) newValue);
                return;
            case 3:
                setColor((Color) newValue);
                return;
            case 4:
                setTransparency((Double) newValue);
                return;
            case 5:
                setVisible((Boolean) newValue);
                return;
            case 6:
                setEnableTransform((Boolean) newValue);
                return;
            case 7:
                setTransformLocationX((Double) newValue);
                return;
            case 8:
                setTransformLocationY((Double) newValue);
                return;
            case 9:
                setTransformLocationZ((Double) newValue);
                return;
            case 10:
                setTransformRotationXDegrees((Double) newValue);
                return;
            case 11:
                setTransformRotationYDegrees((Double) newValue);
                return;
            case 12:
                setTransformRotationZDegrees((Double) newValue);
                return;
            case 13:
                setTransformScaleX((Double) newValue);
                return;
            case 14:
                setTransformScaleY((Double) newValue);
                return;
            case 15:
                setTransformScaleZ((Double) newValue);
                return;
        }
        super.eSet(featureID, newValue);
    }

    @Override
    public void eUnset(int featureID) {
        switch (featureID) {
            case 1:
                setScenario((Scenario) null);
                return;
            case 2:
                setFilePath(FILE_PATH_EDEFAULT);
                return;
            case 3:
                setColor(COLOR_EDEFAULT);
                return;
            case 4:
                setTransparency(TRANSPARENCY_EDEFAULT);
                return;
            case 5:
                setVisible(VISIBLE_EDEFAULT);
                return;
            case 6:
                setEnableTransform(ENABLE_TRANSFORM_EDEFAULT);
                return;
            case 7:
                setTransformLocationX(TRANSFORM_LOCATION_X_EDEFAULT);
                return;
            case 8:
                setTransformLocationY(TRANSFORM_LOCATION_Y_EDEFAULT);
                return;
            case 9:
                setTransformLocationZ(TRANSFORM_LOCATION_Z_EDEFAULT);
                return;
            case 10:
                setTransformRotationXDegrees(TRANSFORM_ROTATION_XDEGREES_EDEFAULT);
                return;
            case 11:
                setTransformRotationYDegrees(TRANSFORM_ROTATION_YDEGREES_EDEFAULT);
                return;
            case 12:
                setTransformRotationZDegrees(TRANSFORM_ROTATION_ZDEGREES_EDEFAULT);
                return;
            case 13:
                setTransformScaleX(TRANSFORM_SCALE_X_EDEFAULT);
                return;
            case 14:
                setTransformScaleY(TRANSFORM_SCALE_Y_EDEFAULT);
                return;
            case 15:
                setTransformScaleZ(TRANSFORM_SCALE_Z_EDEFAULT);
                return;
        }
        super.eUnset(featureID);
    }

    @Override
    public boolean eIsSet(int featureID) {
        switch (featureID) {
            case 1:
                return getScenario() != null;
            case 2:
                return FILE_PATH_EDEFAULT == null ? filePath != null : !FILE_PATH_EDEFAULT.equals(filePath);
            case 3:
                return COLOR_EDEFAULT == null ? color != null : !COLOR_EDEFAULT.equals(color);
            case 4:
                return transparency != TRANSPARENCY_EDEFAULT;
            case 5:
                return visible != VISIBLE_EDEFAULT;
            case 6:
                return enableTransform != ENABLE_TRANSFORM_EDEFAULT;
            case 7:
                return transformLocationX != TRANSFORM_LOCATION_X_EDEFAULT;
            case 8:
                return transformLocationY != TRANSFORM_LOCATION_Y_EDEFAULT;
            case 9:
                return transformLocationZ != TRANSFORM_LOCATION_Z_EDEFAULT;
            case 10:
                return transformRotationXDegrees != TRANSFORM_ROTATION_XDEGREES_EDEFAULT;
            case 11:
                return transformRotationYDegrees != TRANSFORM_ROTATION_YDEGREES_EDEFAULT;
            case 12:
                return transformRotationZDegrees != TRANSFORM_ROTATION_ZDEGREES_EDEFAULT;
            case 13:
                return transformScaleX != TRANSFORM_SCALE_X_EDEFAULT;
            case 14:
                return transformScaleY != TRANSFORM_SCALE_Y_EDEFAULT;
            case 15:
                return transformScaleZ != TRANSFORM_SCALE_Z_EDEFAULT;
        }
        return super.eIsSet(featureID);
    }

    @Override
    public String toString() {
        if (eIsProxy()) return super.toString();

        StringBuilder result = new StringBuilder(super.toString());
        result.append(" (filePath: ");
        result.append(filePath);
        result.append(", color: ");
        result.append(color);
        result.append(", transparency: ");
        result.append(transparency);
        result.append(", visible: ");
        result.append(visible);
        result.append(", enableTransform: ");
        result.append(enableTransform);
        result.append(", transformLocationX: ");
        result.append(transformLocationX);
        result.append(", transformLocationY: ");
        result.append(transformLocationY);
        result.append(", transformLocationZ: ");
        result.append(transformLocationZ);
        result.append(", transformRotationXDegrees: ");
        result.append(transformRotationXDegrees);
        result.append(", transformRotationYDegrees: ");
        result.append(transformRotationYDegrees);
        result.append(", transformRotationZDegrees: ");
        result.append(transformRotationZDegrees);
        result.append(", transformScaleX: ");
        result.append(transformScaleX);
        result.append(", transformScaleY: ");
        result.append(transformScaleY);
        result.append(", transformScaleZ: ");
        result.append(transformScaleZ);
        result.append(')');
        return result.toString();
    }
}
