/*
 * Holds twelve attributes describing a top-surface advancement on top of AdvancementTypeImpl:
 * drilling density, lengths, ore mass, well counts, face size, a cycle flag and a machine limit.
 * Each attribute has a default constant, a field initialised from it, and a getter and setter.
 * Each setter stores the value and then emits an EMF SET notification carrying a feature ID from 1
 * to 12. The reflective eGet, eSet, eUnset and eIsSet switches map those same IDs to the accessors
 * and defaults and pass any other ID to the superclass. The IDs used in the setters and in the
 * four switches must stay in agreement.
 */
package com.quanotec.minetwin.openpit.datamodel.openpit.impl;

import com.quanotec.minetwin.datamodel.impl.AdvancementTypeImpl;
import com.quanotec.minetwin.openpit.datamodel.openpit.OpenpitPackage;
import com.quanotec.minetwin.openpit.datamodel.openpit.TopSurfaceAdvancementType;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

public class TopSurfaceAdvancementTypeImpl extends AdvancementTypeImpl implements TopSurfaceAdvancementType {

    /**
     * Default of one well per square metre of face. eUnset restores it and eIsSet compares against
     * it, so a stored value of exactly 1.0 reports as not set.
     */
    protected static final double DRILLING_WELLS_PER_FACE_SQUARE_METER_EDEFAULT = 1.0;
    protected double drillingWellsPerFaceSquareMeter = DRILLING_WELLS_PER_FACE_SQUARE_METER_EDEFAULT;

    protected static final double EMPTY_LENGTH_EDEFAULT = 0.0;
    protected double emptyLength = EMPTY_LENGTH_EDEFAULT;

    /**
     * The cycle flag starts false; setting it to false again still fires a notification but leaves
     * eIsSet(3) false.
     */
    protected static final boolean DRILLING_AND_CHARGING_CYCLE_STARTED_EDEFAULT = false;
    protected boolean drillingAndChargingCycleStarted = DRILLING_AND_CHARGING_CYCLE_STARTED_EDEFAULT;

    protected static final double LENGTH_WITH_ORE_EDEFAULT = 0.0;
    protected double lengthWithOre = LENGTH_WITH_ORE_EDEFAULT;

    protected static final double ORE_MASS_TO_HAUL_EDEFAULT = 0.0;
    protected double oreMassToHaul = ORE_MASS_TO_HAUL_EDEFAULT;

    /**
     * The well counts are doubles, not ints, so reflective eSet for IDs 6 and 7 must be given a
     * Double; an Integer would fail the cast.
     */
    protected static final double DRILLED_WELLS_COUNT_EDEFAULT = 0.0;
    protected double drilledWellsCount = DRILLED_WELLS_COUNT_EDEFAULT;

    protected static final double CHARGED_WELLS_COUNT_EDEFAULT = 0.0;
    protected double chargedWellsCount = CHARGED_WELLS_COUNT_EDEFAULT;
    
    /**
     * Width, thickness and drilling length default to 100.0, 10.0 and 100.0 rather than zero, so a
     * fresh object reports these three as unset while already holding non-zero values.
     */
    protected static final double WIDTH_EDEFAULT = 100.0;
    protected double width = WIDTH_EDEFAULT;

    protected static final double THICKNESS_EDEFAULT = 10.0;
    protected double thickness = THICKNESS_EDEFAULT;

    protected static final double DRILLING_LENGTH_EDEFAULT = 100.0;
    protected double drillingLength = DRILLING_LENGTH_EDEFAULT;
    
    protected static final double LAST_BLOCK_SECTION_LENGTH_EDEFAULT = 0.0;
    protected double lastBlockSectionLength = LAST_BLOCK_SECTION_LENGTH_EDEFAULT;
    
    /**
     * The only int attribute; reflective eSet for ID 12 expects an Integer, and eUnset puts it
     * back to 1.
     */
    protected static final int MAX_DRILLING_MACHINES_COUNT_EDEFAULT = 1;
    protected int maxDrillingMachinesCount = MAX_DRILLING_MACHINES_COUNT_EDEFAULT;
    
    /**
     * Java runs the field initialisers above only after super() returns, so the defaults are in
     * place once construction finishes.
     */
    protected TopSurfaceAdvancementTypeImpl() {
        super();
    }

    @Override
    protected EClass eStaticClass() {
        // Supplies the EClass that eClass() reports for instances that have no dynamic class set.
        return OpenpitPackage.Literals.TOP_SURFACE_ADVANCEMENT_TYPE;
    }

    @Override
    public double getDrillingWellsPerFaceSquareMeter() {
        return drillingWellsPerFaceSquareMeter;
    }

    @Override
    public void setDrillingWellsPerFaceSquareMeter(double newDrillingWellsPerFaceSquareMeter) {
        // The old value is captured before assignment so the notification can carry both values.
        // The notification is built only when eNotificationRequired() reports listeners, and it is
        // sent even if the new value equals the old one.
        double oldDrillingWellsPerFaceSquareMeter = drillingWellsPerFaceSquareMeter;
        drillingWellsPerFaceSquareMeter = newDrillingWellsPerFaceSquareMeter;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 1,
                    oldDrillingWellsPerFaceSquareMeter, drillingWellsPerFaceSquareMeter));
    }

    @Override
    public double getEmptyLength() {
        return emptyLength;
    }

    @Override
    public void setEmptyLength(double newEmptyLength) {
        // Same pattern as above, reported under feature ID 2; no range check is made, so negative
        // lengths are stored as given.
        double oldEmptyLength = emptyLength;
        emptyLength = newEmptyLength;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 2, oldEmptyLength,
                    emptyLength));
    }

    @Override
    public boolean isDrillingAndChargingCycleStarted() {
        return drillingAndChargingCycleStarted;
    }

    @Override
    public void setDrillingAndChargingCycleStarted(boolean newDrillingAndChargingCycleStarted) {
        // Booleans follow the same capture, assign and notify order, under feature ID 3.
        boolean oldDrillingAndChargingCycleStarted = drillingAndChargingCycleStarted;
        drillingAndChargingCycleStarted = newDrillingAndChargingCycleStarted;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 3,
                    oldDrillingAndChargingCycleStarted, drillingAndChargingCycleStarted));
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
            eNotify(new ENotificationImpl(this, Notification.SET, 4, oldLengthWithOre,
                    lengthWithOre));
    }

    @Override
    public double getOreMassToHaul() {
        return oreMassToHaul;
    }

    @Override
    public void setOreMassToHaul(double newOreMassToHaul) {
        // The ore mass is stored exactly as passed and reported under ID 5; any change to IDs here
        // must be mirrored in the four reflective switches.
        double oldOreMassToHaul = oreMassToHaul;
        oreMassToHaul = newOreMassToHaul;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 5, oldOreMassToHaul,
                    oreMassToHaul));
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
            eNotify(new ENotificationImpl(this, Notification.SET, 6, oldDrilledWellsCount,
                    drilledWellsCount));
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
            eNotify(new ENotificationImpl(this, Notification.SET, 7, oldChargedWellsCount,
                    chargedWellsCount));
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
            eNotify(new ENotificationImpl(this, Notification.SET, 8, oldWidth,
                    width));
    }

    @Override
    public double getThickness() {
        return thickness;
    }

    @Override
    public void setThickness(double newThickness) {
        double oldThickness = thickness;
        thickness = newThickness;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 9, oldThickness,
                    thickness));
    }

    @Override
    public double getDrillingLength() {
        return drillingLength;
    }

    @Override
    public void setDrillingLength(double newDrillingLength) {
        double oldDrillingLength = drillingLength;
        drillingLength = newDrillingLength;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 10, oldDrillingLength,
                    drillingLength));
    }

    @Override
    public double getLastBlockSectionLength() {
        return lastBlockSectionLength;
    }

    @Override
    public void setLastBlockSectionLength(double newLastBlockSectionLength) {
        double oldLastBlockSectionLength = lastBlockSectionLength;
    	// Reported under ID 11; the default of 0.0 means a zero-length last section is
    	// indistinguishable from an unset one in eIsSet.
    	lastBlockSectionLength = newLastBlockSectionLength;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 11, oldLastBlockSectionLength,
                    lastBlockSectionLength));
    }
    
    @Override
    public int getMaxDrillingMachinesCount() {
        return maxDrillingMachinesCount;
    }

    @Override
    public void setMaxDrillingMachinesCount(int newMaxDrillingMachinesCount) {
        // The int setter notifies under ID 12; the boxed Integer in the notification matches what
        // eGet returns for that ID.
        int oldMaxDrillingMachinesCount = maxDrillingMachinesCount;
        maxDrillingMachinesCount = newMaxDrillingMachinesCount;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 12, oldMaxDrillingMachinesCount,
                    maxDrillingMachinesCount));
    }
    
    /**
     * The primitive result is boxed, for example ID 3 yields a Boolean, ID 12 an Integer and the
     * rest Double. The resolve and coreType flags do not matter for these attributes and are only
     * forwarded for IDs owned by the superclass.
     */
    @Override
    public Object eGet(int featureID, boolean resolve, boolean coreType) {
        switch (featureID) {
        case 1:
            return getDrillingWellsPerFaceSquareMeter();
        case 2:
            return getEmptyLength();
        case 3:
            return isDrillingAndChargingCycleStarted();
        case 4:
            return getLengthWithOre();
        case 5:
            return getOreMassToHaul();
        case 6:
            return getDrilledWellsCount();
        case 7:
            return getChargedWellsCount();
        case 8:
            return getWidth();
        case 9:
            return getThickness();
        case 10:
            return getDrillingLength();
        case 11:
            return getLastBlockSectionLength();
        case 12:
            return getMaxDrillingMachinesCount();
        }
        // IDs outside 1 to 12 belong to AdvancementTypeImpl or its ancestors.
        return super.eGet(featureID, resolve, coreType);
    }

    @Override
    public void eSet(int featureID, Object newValue) {
        // The unboxing casts mean that a null newValue throws NullPointerException, and a
        // mismatched wrapper such as an Integer for ID 8 throws ClassCastException. In both cases
        // this happens before the field changes.
        switch (featureID) {
        case 1:
            setDrillingWellsPerFaceSquareMeter((Double)newValue);
            return;
        case 2:
            setEmptyLength((Double)newValue);
            return;
        case 3:
            setDrillingAndChargingCycleStarted((Boolean)newValue);
            return;
        case 4:
            setLengthWithOre((Double)newValue);
            return;
        case 5:
            setOreMassToHaul((Double)newValue);
            return;
        case 6:
            setDrilledWellsCount((Double)newValue);
            return;
        case 7:
            setChargedWellsCount((Double)newValue);
            return;
        case 8:
            setWidth((Double)newValue);
            return;
        case 9:
            setThickness((Double)newValue);
            return;
        case 10:
            setDrillingLength((Double)newValue);
            return;
        case 11:
            setLastBlockSectionLength((Double)newValue);
            return;
        case 12:
            setMaxDrillingMachinesCount((Integer)newValue);
            return;
        }
        super.eSet(featureID, newValue);
    }

    @Override
    public void eUnset(int featureID) {
        // Each case goes through the matching setter with the default, so unsetting notifies
        // listeners exactly as an explicit set would.
        switch (featureID) {
        case 1:
            setDrillingWellsPerFaceSquareMeter(DRILLING_WELLS_PER_FACE_SQUARE_METER_EDEFAULT);
            return;
        case 2:
            setEmptyLength(EMPTY_LENGTH_EDEFAULT);
            return;
        case 3:
            setDrillingAndChargingCycleStarted(DRILLING_AND_CHARGING_CYCLE_STARTED_EDEFAULT);
            return;
        case 4:
            setLengthWithOre(LENGTH_WITH_ORE_EDEFAULT);
            return;
        case 5:
            setOreMassToHaul(ORE_MASS_TO_HAUL_EDEFAULT);
            return;
        case 6:
            setDrilledWellsCount(DRILLED_WELLS_COUNT_EDEFAULT);
            return;
        case 7:
            setChargedWellsCount(CHARGED_WELLS_COUNT_EDEFAULT);
            return;
        case 8:
            setWidth(WIDTH_EDEFAULT);
            return;
        case 9:
            setThickness(THICKNESS_EDEFAULT);
            return;
        case 10:
            setDrillingLength(DRILLING_LENGTH_EDEFAULT);
            return;
        case 11:
            setLastBlockSectionLength(LAST_BLOCK_SECTION_LENGTH_EDEFAULT);
            return;
        case 12:
            setMaxDrillingMachinesCount(MAX_DRILLING_MACHINES_COUNT_EDEFAULT);
            return;
        }
        super.eUnset(featureID);
    }

    @Override
    public boolean eIsSet(int featureID) {
        // Compares against the default with !=: for example, width 100.0 gives false and 120.0
        // gives true. NaN never equals the default, so it reports true, while -0.0 equals 0.0 and
        // reports false for attributes whose default is zero.
        switch (featureID) {
        case 1:
            return drillingWellsPerFaceSquareMeter != DRILLING_WELLS_PER_FACE_SQUARE_METER_EDEFAULT;
        case 2:
            return emptyLength != EMPTY_LENGTH_EDEFAULT;
        case 3:
            return drillingAndChargingCycleStarted != DRILLING_AND_CHARGING_CYCLE_STARTED_EDEFAULT;
        case 4:
            return lengthWithOre != LENGTH_WITH_ORE_EDEFAULT;
        case 5:
            return oreMassToHaul != ORE_MASS_TO_HAUL_EDEFAULT;
        case 6:
            return drilledWellsCount != DRILLED_WELLS_COUNT_EDEFAULT;
        case 7:
            return chargedWellsCount != CHARGED_WELLS_COUNT_EDEFAULT;
        case 8:
            return width != WIDTH_EDEFAULT;
        case 9:
            return thickness != THICKNESS_EDEFAULT;
        case 10:
            return drillingLength != DRILLING_LENGTH_EDEFAULT;
        case 11:
        	return lastBlockSectionLength != LAST_BLOCK_SECTION_LENGTH_EDEFAULT;
        case 12:
        	return maxDrillingMachinesCount != MAX_DRILLING_MACHINES_COUNT_EDEFAULT;
        }
        return super.eIsSet(featureID);
    }

    @Override
    public String toString() {
        // An unresolved proxy gets only the superclass description, without attribute values.
        if (eIsProxy())
            return super.toString();

        // The attributes are appended after the superclass text in feature ID order, giving for a
        // fresh object " (drillingWellsPerFaceSquareMeter: 1.0, emptyLength: 0.0, ...)".
        StringBuilder result = new StringBuilder(super.toString());
        result.append(" (drillingWellsPerFaceSquareMeter: ");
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
        result.append(", thickness: ");
        result.append(thickness);
        result.append(", drillingLength: ");
        result.append(drillingLength);
        result.append(", lastBlockSectionLength: ");
        result.append(lastBlockSectionLength);
        result.append(", maxDrillingMachinesCount: ");
        result.append(maxDrillingMachinesCount);
        result.append(')');
        return result.toString();
    }
}
