package com.quanotec.minetwin.openpit.datamodel.openpit.impl;

import com.quanotec.minetwin.datamodel.impl.AdvancementTypeImpl;
import com.quanotec.minetwin.openpit.datamodel.openpit.FrontAdvancementType;
import com.quanotec.minetwin.openpit.datamodel.openpit.OpenpitPackage;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

/**
 * <!-- begin-user-doc --> An implementation of the model object '<em><b>Front
 * Advancement Type</b></em>'. <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * <ul>
 * <li>{@link com.quanotec.minetwin.openpit.datamodel.openpit.impl.FrontAdvancementTypeImpl#getDrillingDepth
 * <em>Drilling Depth</em>}</li>
 * <li>{@link com.quanotec.minetwin.openpit.datamodel.openpit.impl.FrontAdvancementTypeImpl#getDrillingWellsPerFaceSquareMeter
 * <em>Drilling Wells Per Face Square Meter</em>}</li>
 * <li>{@link com.quanotec.minetwin.openpit.datamodel.openpit.impl.FrontAdvancementTypeImpl#getEmptyLength
 * <em>Empty Length</em>}</li>
 * <li>{@link com.quanotec.minetwin.openpit.datamodel.openpit.impl.FrontAdvancementTypeImpl#isDrillingAndChargingCycleStarted
 * <em>Drilling And Charging Cycle Started</em>}</li>
 * <li>{@link com.quanotec.minetwin.openpit.datamodel.openpit.impl.FrontAdvancementTypeImpl#getLengthWithOre
 * <em>Length With Ore</em>}</li>
 * <li>{@link com.quanotec.minetwin.openpit.datamodel.openpit.impl.FrontAdvancementTypeImpl#getOreMassToHaul
 * <em>Ore Mass To Haul</em>}</li>
 * <li>{@link com.quanotec.minetwin.openpit.datamodel.openpit.impl.FrontAdvancementTypeImpl#getDrilledWellsCount
 * <em>Drilled Wells Count</em>}</li>
 * <li>{@link com.quanotec.minetwin.openpit.datamodel.openpit.impl.FrontAdvancementTypeImpl#getChargedWellsCount
 * <em>Charged Wells Count</em>}</li>
 * <li>{@link com.quanotec.minetwin.openpit.datamodel.openpit.impl.FrontAdvancementTypeImpl#getWidth
 * <em>Width</em>}</li>
 * <li>{@link com.quanotec.minetwin.openpit.datamodel.openpit.impl.FrontAdvancementTypeImpl#getHeight
 * <em>Height</em>}</li>
 * <li>{@link com.quanotec.minetwin.openpit.datamodel.openpit.impl.FrontAdvancementTypeImpl#getLastBlockSectionLength
 * <em>Last Block Section Length</em>}</li>
 * </ul>
 *
 * @generated
 */
public class FrontAdvancementTypeImpl extends AdvancementTypeImpl implements FrontAdvancementType {
    /**
     * The default value of the '{@link #getDrillingDepth() <em>Drilling Depth</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     *
     * @see #getDrillingDepth()
     * @generated
     * @ordered
     */
    protected static final double DRILLING_DEPTH_EDEFAULT = 4.0;

    /**
     * The cached value of the '{@link #getDrillingDepth() <em>Drilling Depth</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     *
     * @see #getDrillingDepth()
     * @generated
     * @ordered
     */
    protected double drillingDepth = DRILLING_DEPTH_EDEFAULT;

    /**
     * The default value of the '{@link #getDrillingWellsPerFaceSquareMeter() <em>Drilling Wells Per Face Square Meter</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     *
     * @see #getDrillingWellsPerFaceSquareMeter()
     * @generated
     * @ordered
     */
    protected static final double DRILLING_WELLS_PER_FACE_SQUARE_METER_EDEFAULT = 1.0;

    /**
     * The cached value of the '{@link #getDrillingWellsPerFaceSquareMeter() <em>Drilling Wells Per Face Square Meter</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     *
     * @see #getDrillingWellsPerFaceSquareMeter()
     * @generated
     * @ordered
     */
    protected double drillingWellsPerFaceSquareMeter = DRILLING_WELLS_PER_FACE_SQUARE_METER_EDEFAULT;

    /**
     * The default value of the '{@link #getEmptyLength() <em>Empty Length</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     *
     * @see #getEmptyLength()
     * @generated
     * @ordered
     */
    protected static final double EMPTY_LENGTH_EDEFAULT = 0.0;

    /**
     * The cached value of the '{@link #getEmptyLength() <em>Empty Length</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     *
     * @see #getEmptyLength()
     * @generated
     * @ordered
     */
    protected double emptyLength = EMPTY_LENGTH_EDEFAULT;

    /**
     * The default value of the '{@link #isDrillingAndChargingCycleStarted() <em>Drilling And Charging Cycle Started</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     *
     * @see #isDrillingAndChargingCycleStarted()
     * @generated
     * @ordered
     */
    protected static final boolean DRILLING_AND_CHARGING_CYCLE_STARTED_EDEFAULT = false;

    /**
     * The cached value of the '{@link #isDrillingAndChargingCycleStarted() <em>Drilling And Charging Cycle Started</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     *
     * @see #isDrillingAndChargingCycleStarted()
     * @generated
     * @ordered
     */
    protected boolean drillingAndChargingCycleStarted = DRILLING_AND_CHARGING_CYCLE_STARTED_EDEFAULT;

    /**
     * The default value of the '{@link #getLengthWithOre() <em>Length With Ore</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     *
     * @see #getLengthWithOre()
     * @generated
     * @ordered
     */
    protected static final double LENGTH_WITH_ORE_EDEFAULT = 0.0;

    /**
     * The cached value of the '{@link #getLengthWithOre() <em>Length With Ore</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     *
     * @see #getLengthWithOre()
     * @generated
     * @ordered
     */
    protected double lengthWithOre = LENGTH_WITH_ORE_EDEFAULT;

    /**
     * The default value of the '{@link #getOreMassToHaul() <em>Ore Mass To Haul</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     *
     * @see #getOreMassToHaul()
     * @generated
     * @ordered
     */
    protected static final double ORE_MASS_TO_HAUL_EDEFAULT = 0.0;

    /**
     * The cached value of the '{@link #getOreMassToHaul() <em>Ore Mass To Haul</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     *
     * @see #getOreMassToHaul()
     * @generated
     * @ordered
     */
    protected double oreMassToHaul = ORE_MASS_TO_HAUL_EDEFAULT;

    /**
     * The default value of the '{@link #getDrilledWellsCount() <em>Drilled Wells Count</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     *
     * @see #getDrilledWellsCount()
     * @generated
     * @ordered
     */
    protected static final double DRILLED_WELLS_COUNT_EDEFAULT = 0.0;

    /**
     * The cached value of the '{@link #getDrilledWellsCount() <em>Drilled Wells Count</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     *
     * @see #getDrilledWellsCount()
     * @generated
     * @ordered
     */
    protected double drilledWellsCount = DRILLED_WELLS_COUNT_EDEFAULT;

    /**
     * The default value of the '{@link #getChargedWellsCount() <em>Charged Wells Count</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     *
     * @see #getChargedWellsCount()
     * @generated
     * @ordered
     */
    protected static final double CHARGED_WELLS_COUNT_EDEFAULT = 0.0;

    /**
     * The cached value of the '{@link #getChargedWellsCount() <em>Charged Wells Count</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     *
     * @see #getChargedWellsCount()
     * @generated
     * @ordered
     */
    protected double chargedWellsCount = CHARGED_WELLS_COUNT_EDEFAULT;

    /**
     * The default value of the '{@link #getWidth() <em>Width</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     *
     * @see #getWidth()
     * @generated
     * @ordered
     */
    protected static final double WIDTH_EDEFAULT = 5.0;

    /**
     * The cached value of the '{@link #getWidth() <em>Width</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     *
     * @see #getWidth()
     * @generated
     * @ordered
     */
    protected double width = WIDTH_EDEFAULT;

    /**
     * The default value of the '{@link #getHeight() <em>Height</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     *
     * @see #getHeight()
     * @generated
     * @ordered
     */
    protected static final double HEIGHT_EDEFAULT = 4.0;

    /**
     * The cached value of the '{@link #getHeight() <em>Height</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     *
     * @see #getHeight()
     * @generated
     * @ordered
     */
    protected double height = HEIGHT_EDEFAULT;

    /**
     * The default value of the '{@link #getLastBlockSectionLength() <em>Last Block Section Length</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     *
     * @see #getLastBlockSectionLength()
     * @generated
     * @ordered
     */
    protected static final double LAST_BLOCK_SECTION_LENGTH_EDEFAULT = 0.0;

    /**
     * The cached value of the '{@link #getLastBlockSectionLength() <em>Last Block Section Length</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     *
     * @see #getLastBlockSectionLength()
     * @generated
     * @ordered
     */
    protected double lastBlockSectionLength = LAST_BLOCK_SECTION_LENGTH_EDEFAULT;

    protected FrontAdvancementTypeImpl() {
        super();
    }

    @Override
    protected EClass eStaticClass() {
        return OpenpitPackage.Literals.FRONT_ADVANCEMENT_TYPE;
    }

    @Override
    public double getDrillingDepth() {
        return drillingDepth;
    }

    @Override
    public void setDrillingDepth(double newDrillingDepth) {
        double oldDrillingDepth = drillingDepth;
        drillingDepth = newDrillingDepth;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 1, oldDrillingDepth, drillingDepth));
    }

    @Override
    public double getDrillingWellsPerFaceSquareMeter() {
        return drillingWellsPerFaceSquareMeter;
    }

    @Override
    public void setDrillingWellsPerFaceSquareMeter(double newDrillingWellsPerFaceSquareMeter) {
        double oldDrillingWellsPerFaceSquareMeter = drillingWellsPerFaceSquareMeter;
        drillingWellsPerFaceSquareMeter = newDrillingWellsPerFaceSquareMeter;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 2, oldDrillingWellsPerFaceSquareMeter, drillingWellsPerFaceSquareMeter));
    }

    @Override
    public double getEmptyLength() {
        return emptyLength;
    }

    @Override
    public void setEmptyLength(double newEmptyLength) {
        double oldEmptyLength = emptyLength;
        emptyLength = newEmptyLength;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 3, oldEmptyLength, emptyLength));
    }

    @Override
    public boolean isDrillingAndChargingCycleStarted() {
        return drillingAndChargingCycleStarted;
    }

    @Override
    public void setDrillingAndChargingCycleStarted(boolean newDrillingAndChargingCycleStarted) {
        boolean oldDrillingAndChargingCycleStarted = drillingAndChargingCycleStarted;
        drillingAndChargingCycleStarted = newDrillingAndChargingCycleStarted;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 4, oldDrillingAndChargingCycleStarted, drillingAndChargingCycleStarted));
    }

    @Override
    public double getLengthWithOre() {
        return lengthWithOre;
    }

    @Override
    public void setLengthWithOre(double newLengthWithOre) {
        double oldLengthWithOre = lengthWithOre;
        lengthWithOre = newLengthWithOre;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 5, oldLengthWithOre, lengthWithOre));
    }

    @Override
    public double getOreMassToHaul() {
        return oreMassToHaul;
    }

    @Override
    public void setOreMassToHaul(double newOreMassToHaul) {
        double oldOreMassToHaul = oreMassToHaul;
        oreMassToHaul = newOreMassToHaul;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 6, oldOreMassToHaul, oreMassToHaul));
    }

    @Override
    public double getDrilledWellsCount() {
        return drilledWellsCount;
    }

    @Override
    public void setDrilledWellsCount(double newDrilledWellsCount) {
        double oldDrilledWellsCount = drilledWellsCount;
        drilledWellsCount = newDrilledWellsCount;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 7, oldDrilledWellsCount, drilledWellsCount));
    }

    @Override
    public double getChargedWellsCount() {
        return chargedWellsCount;
    }

    @Override
    public void setChargedWellsCount(double newChargedWellsCount) {
        double oldChargedWellsCount = chargedWellsCount;
        chargedWellsCount = newChargedWellsCount;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 8, oldChargedWellsCount, chargedWellsCount));
    }

    @Override
    public double getWidth() {
        return width;
    }

    @Override
    public void setWidth(double newWidth) {
        double oldWidth = width;
        width = newWidth;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 9, oldWidth, width));
    }

    @Override
    public double getHeight() {
        return height;
    }

    @Override
    public void setHeight(double newHeight) {
        double oldHeight = height;
        height = newHeight;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 10, oldHeight, height));
    }

    @Override
    public double getLastBlockSectionLength() {
        return lastBlockSectionLength;
    }

    @Override
    public void setLastBlockSectionLength(double newLastBlockSectionLength) {
        double oldLastBlockSectionLength = lastBlockSectionLength;
        lastBlockSectionLength = newLastBlockSectionLength;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 11, oldLastBlockSectionLength, lastBlockSectionLength));
    }

    @Override
    public Object eGet(int featureID, boolean resolve, boolean coreType) {
        switch (featureID) {
            case 1:
                return getDrillingDepth();
            case 2:
                return getDrillingWellsPerFaceSquareMeter();
            case 3:
                return getEmptyLength();
            case 4:
                return isDrillingAndChargingCycleStarted();
            case 5:
                return getLengthWithOre();
            case 6:
                return getOreMassToHaul();
            case 7:
                return getDrilledWellsCount();
            case 8:
                return getChargedWellsCount();
            case 9:
                return getWidth();
            case 10:
                return getHeight();
            case 11:
                return getLastBlockSectionLength();
        }
        return super.eGet(featureID, resolve, coreType);
    }

    @Override
    public void eSet(int featureID, Object newValue) {
        switch (featureID) {
            case 1:
                setDrillingDepth((Double)newValue);
                return;
            case 2:
                setDrillingWellsPerFaceSquareMeter((Double)newValue);
                return;
            case 3:
                setEmptyLength((Double)newValue);
                return;
            case 4:
                setDrillingAndChargingCycleStarted((Boolean)newValue);
                return;
            case 5:
                setLengthWithOre((Double)newValue);
                return;
            case 6:
                setOreMassToHaul((Double)newValue);
                return;
            case 7:
                setDrilledWellsCount((Double)newValue);
                return;
            case 8:
                setChargedWellsCount((Double)newValue);
                return;
            case 9:
                setWidth((Double)newValue);
                return;
            case 10:
                setHeight((Double)newValue);
                return;
            case 11:
                setLastBlockSectionLength((Double)newValue);
                return;
        }
        super.eSet(featureID, newValue);
    }

    @Override
    public void eUnset(int featureID) {
        switch (featureID) {
            case 1:
                setDrillingDepth(DRILLING_DEPTH_EDEFAULT);
                return;
            case 2:
                setDrillingWellsPerFaceSquareMeter(DRILLING_WELLS_PER_FACE_SQUARE_METER_EDEFAULT);
                return;
            case 3:
                setEmptyLength(EMPTY_LENGTH_EDEFAULT);
                return;
            case 4:
                setDrillingAndChargingCycleStarted(DRILLING_AND_CHARGING_CYCLE_STARTED_EDEFAULT);
                return;
            case 5:
                setLengthWithOre(LENGTH_WITH_ORE_EDEFAULT);
                return;
            case 6:
                setOreMassToHaul(ORE_MASS_TO_HAUL_EDEFAULT);
                return;
            case 7:
                setDrilledWellsCount(DRILLED_WELLS_COUNT_EDEFAULT);
                return;
            case 8:
                setChargedWellsCount(CHARGED_WELLS_COUNT_EDEFAULT);
                return;
            case 9:
                setWidth(WIDTH_EDEFAULT);
                return;
            case 10:
                setHeight(HEIGHT_EDEFAULT);
                return;
            case 11:
                setLastBlockSectionLength(LAST_BLOCK_SECTION_LENGTH_EDEFAULT);
                return;
        }
        super.eUnset(featureID);
    }

    @Override
    public boolean eIsSet(int featureID) {
        switch (featureID) {
            case 1:
                return drillingDepth != DRILLING_DEPTH_EDEFAULT;
            case 2:
                return drillingWellsPerFaceSquareMeter != DRILLING_WELLS_PER_FACE_SQUARE_METER_EDEFAULT;
            case 3:
                return emptyLength != EMPTY_LENGTH_EDEFAULT;
            case 4:
                return drillingAndChargingCycleStarted != DRILLING_AND_CHARGING_CYCLE_STARTED_EDEFAULT;
            case 5:
                return lengthWithOre != LENGTH_WITH_ORE_EDEFAULT;
            case 6:
                return oreMassToHaul != ORE_MASS_TO_HAUL_EDEFAULT;
            case 7:
                return drilledWellsCount != DRILLED_WELLS_COUNT_EDEFAULT;
            case 8:
                return chargedWellsCount != CHARGED_WELLS_COUNT_EDEFAULT;
            case 9:
                return width != WIDTH_EDEFAULT;
            case 10:
                return height != HEIGHT_EDEFAULT;
            case 11:
                return lastBlockSectionLength != LAST_BLOCK_SECTION_LENGTH_EDEFAULT;
        }
        return super.eIsSet(featureID);
    }

    @Override
    public String toString() {
        if (eIsProxy())
            return super.toString();

        StringBuilder result = new StringBuilder(super.toString());
        result.append(" (drillingDepth: ");
        result.append(drillingDepth);
        result.append(", drillingWellsPerFaceSquareMeter: ");
        result.append(drillingWellsPerFaceSquareMeter);
        result.append(", emptyLength: ");
        result.append(emptyLength);
        result.append(", drillingAndChargingCycleStarted: ");
        result.append(drillingAndChargingCycleStarted);
        result.append(", lengthWithOre: ");
        result.append(lengthWithOre);
        result.append(", oreMassToHaul: ");
        result.append(oreMassToHaul);
        result.append(", drilledWellsCount: ");
        result.append(drilledWellsCount);
        result.append(", chargedWellsCount: ");
        result.append(chargedWellsCount);
        result.append(", width: ");
        result.append(width);
        result.append(", height: ");
        result.append(height);
        result.append(", lastBlockSectionLength: ");
        result.append(lastBlockSectionLength);
        result.append(')');
        return result.toString();
    }

} // FrontAdvancementTypeImpl
