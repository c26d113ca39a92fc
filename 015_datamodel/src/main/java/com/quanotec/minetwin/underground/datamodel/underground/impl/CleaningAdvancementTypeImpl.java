package com.quanotec.minetwin.underground.datamodel.underground.impl;

import com.quanotec.minetwin.datamodel.impl.AdvancementTypeImpl;
import com.quanotec.minetwin.underground.datamodel.underground.CleaningAdvancementType;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundPackage;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

/**
 * An implementation of the model object '<em><b>Cleaning Advancement Type</b></em>'.
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 *   <li>{@link com.quanotec.minetwin.underground.datamodel.underground.impl.CleaningAdvancementTypeImpl#getSectionArea <em>Section Area</em>}</li>
 *   <li>{@link com.quanotec.minetwin.underground.datamodel.underground.impl.CleaningAdvancementTypeImpl#getDrillingRingLength <em>Drilling Ring Length</em>}</li>
 *   <li>{@link com.quanotec.minetwin.underground.datamodel.underground.impl.CleaningAdvancementTypeImpl#getVerticalWellsPerRing <em>Vertical Wells Per Ring</em>}</li>
 *   <li>{@link com.quanotec.minetwin.underground.datamodel.underground.impl.CleaningAdvancementTypeImpl#getVerticalWellDepth <em>Vertical Well Depth</em>}</li>
 *   <li>{@link com.quanotec.minetwin.underground.datamodel.underground.impl.CleaningAdvancementTypeImpl#getCleanedLength <em>Cleaned Length</em>}</li>
 *   <li>{@link com.quanotec.minetwin.underground.datamodel.underground.impl.CleaningAdvancementTypeImpl#getLenghtWithOre <em>Lenght With Ore</em>}</li>
 *   <li>{@link com.quanotec.minetwin.underground.datamodel.underground.impl.CleaningAdvancementTypeImpl#getOreMassToHaul <em>Ore Mass To Haul</em>}</li>
 *   <li>{@link com.quanotec.minetwin.underground.datamodel.underground.impl.CleaningAdvancementTypeImpl#isDrillingAndChargingCycleStarted <em>Drilling And Charging Cycle Started</em>}</li>
 *   <li>{@link com.quanotec.minetwin.underground.datamodel.underground.impl.CleaningAdvancementTypeImpl#getDrilledWellsCount <em>Drilled Wells Count</em>}</li>
 *   <li>{@link com.quanotec.minetwin.underground.datamodel.underground.impl.CleaningAdvancementTypeImpl#getChargedWellsCount <em>Charged Wells Count</em>}</li>
 * </ul>
 */
public class CleaningAdvancementTypeImpl extends AdvancementTypeImpl implements CleaningAdvancementType {
	/**
	 * The default value of the '{@link #getSectionArea() <em>Section Area</em>}' attribute.
	 * @see #getSectionArea()
	 */
	protected static final double SECTION_AREA_EDEFAULT = 25.0;

	/**
	 * The cached value of the '{@link #getSectionArea() <em>Section Area</em>}' attribute.
	 * @see #getSectionArea()
	 */
	protected double sectionArea = SECTION_AREA_EDEFAULT;

	/**
	 * The default value of the '{@link #getDrillingRingLength() <em>Drilling Ring Length</em>}' attribute.
	 * @see #getDrillingRingLength()
	 */
	protected static final double DRILLING_RING_LENGTH_EDEFAULT = 2.0;

	/**
	 * The cached value of the '{@link #getDrillingRingLength() <em>Drilling Ring Length</em>}' attribute.
	 * @see #getDrillingRingLength()
	 */
	protected double drillingRingLength = DRILLING_RING_LENGTH_EDEFAULT;

	/**
	 * The default value of the '{@link #getVerticalWellsPerRing() <em>Vertical Wells Per Ring</em>}' attribute.
	 * @see #getVerticalWellsPerRing()
	 */
	protected static final double VERTICAL_WELLS_PER_RING_EDEFAULT = 15.0;

	/**
	 * The cached value of the '{@link #getVerticalWellsPerRing() <em>Vertical Wells Per Ring</em>}' attribute.
	 * @see #getVerticalWellsPerRing()
	 */
	protected double verticalWellsPerRing = VERTICAL_WELLS_PER_RING_EDEFAULT;

	/**
	 * The default value of the '{@link #getVerticalWellDepth() <em>Vertical Well Depth</em>}' attribute.
	 * @see #getVerticalWellDepth()
	 */
	protected static final double VERTICAL_WELL_DEPTH_EDEFAULT = 10.0;

	/**
	 * The cached value of the '{@link #getVerticalWellDepth() <em>Vertical Well Depth</em>}' attribute.
	 * @see #getVerticalWellDepth()
	 */
	protected double verticalWellDepth = VERTICAL_WELL_DEPTH_EDEFAULT;

	/**
	 * The default value of the '{@link #getCleanedLength() <em>Cleaned Length</em>}' attribute.
	 * @see #getCleanedLength()
	 */
	protected static final double CLEANED_LENGTH_EDEFAULT = 0.0;

	/**
	 * The cached value of the '{@link #getCleanedLength() <em>Cleaned Length</em>}' attribute.
	 * @see #getCleanedLength()
	 */
	protected double cleanedLength = CLEANED_LENGTH_EDEFAULT;

	/**
	 * The default value of the '{@link #getLenghtWithOre() <em>Lenght With Ore</em>}' attribute.
	 * @see #getLenghtWithOre()
	 */
	protected static final double LENGHT_WITH_ORE_EDEFAULT = 0.0;

	/**
	 * The cached value of the '{@link #getLenghtWithOre() <em>Lenght With Ore</em>}' attribute.
	 * @see #getLenghtWithOre()
	 */
	protected double lenghtWithOre = LENGHT_WITH_ORE_EDEFAULT;

	/**
	 * The default value of the '{@link #getOreMassToHaul() <em>Ore Mass To Haul</em>}' attribute.
	 * @see #getOreMassToHaul()
	 */
	protected static final double ORE_MASS_TO_HAUL_EDEFAULT = 0.0;

	/**
	 * The cached value of the '{@link #getOreMassToHaul() <em>Ore Mass To Haul</em>}' attribute.
	 * @see #getOreMassToHaul()
	 */
	protected double oreMassToHaul = ORE_MASS_TO_HAUL_EDEFAULT;

	/**
	 * The default value of the '{@link #isDrillingAndChargingCycleStarted() <em>Drilling And Charging Cycle Started</em>}' attribute.
	 * @see #isDrillingAndChargingCycleStarted()
	 */
	protected static final boolean DRILLING_AND_CHARGING_CYCLE_STARTED_EDEFAULT = false;

	/**
	 * The cached value of the '{@link #isDrillingAndChargingCycleStarted() <em>Drilling And Charging Cycle Started</em>}' attribute.
	 * @see #isDrillingAndChargingCycleStarted()
	 */
	protected boolean drillingAndChargingCycleStarted = DRILLING_AND_CHARGING_CYCLE_STARTED_EDEFAULT;

	/**
	 * The default value of the '{@link #getDrilledWellsCount() <em>Drilled Wells Count</em>}' attribute.
	 * @see #getDrilledWellsCount()
	 */
	protected static final double DRILLED_WELLS_COUNT_EDEFAULT = 0.0;

	/**
	 * The cached value of the '{@link #getDrilledWellsCount() <em>Drilled Wells Count</em>}' attribute.
	 * @see #getDrilledWellsCount()
	 */
	protected double drilledWellsCount = DRILLED_WELLS_COUNT_EDEFAULT;

	/**
	 * The default value of the '{@link #getChargedWellsCount() <em>Charged Wells Count</em>}' attribute.
	 * @see #getChargedWellsCount()
	 */
	protected static final double CHARGED_WELLS_COUNT_EDEFAULT = 0.0;

	/**
	 * The cached value of the '{@link #getChargedWellsCount() <em>Charged Wells Count</em>}' attribute.
	 * @see #getChargedWellsCount()
	 */
	protected double chargedWellsCount = CHARGED_WELLS_COUNT_EDEFAULT;

	/**
	 * Protected, so instances are created from this package or by a subclass. Every attribute
	 * starts at its EDEFAULT value, so a new object reports no feature as set.
	 */
	protected CleaningAdvancementTypeImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		// Reflective access (eGet, eSet, eUnset, eIsSet) resolves features against this EClass.
		// The numeric feature IDs used below must match its feature order.
		return UndergroundPackage.Literals.CLEANING_ADVANCEMENT_TYPE;
	}

	@Override
	public double getSectionArea() {
		return sectionArea;
	}

	@Override
	public void setSectionArea(double newSectionArea) {
		double oldSectionArea = sectionArea;
		sectionArea = newSectionArea;
		// The notification is built only when an adapter is listening, so plain sets allocate
		// nothing. It is sent even when the new value equals the old one. Its feature ID 1 must
		// stay in step with case 1 in the reflective methods below, and the same holds for IDs 2
		// to 10 in the other setters.
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 1, oldSectionArea, sectionArea));
	}

	@Override
	public double getDrillingRingLength() {
		return drillingRingLength;
	}

	@Override
	public void setDrillingRingLength(double newDrillingRingLength) {
		double oldDrillingRingLength = drillingRingLength;
		drillingRingLength = newDrillingRingLength;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 2, oldDrillingRingLength, drillingRingLength));
	}

	@Override
	public double getVerticalWellsPerRing() {
		return verticalWellsPerRing;
	}

	@Override
	public void setVerticalWellsPerRing(double newVerticalWellsPerRing) {
		double oldVerticalWellsPerRing = verticalWellsPerRing;
		verticalWellsPerRing = newVerticalWellsPerRing;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 3, oldVerticalWellsPerRing, verticalWellsPerRing));
	}

	@Override
	public double getVerticalWellDepth() {
		return verticalWellDepth;
	}

	@Override
	public void setVerticalWellDepth(double newVerticalWellDepth) {
		double oldVerticalWellDepth = verticalWellDepth;
		verticalWellDepth = newVerticalWellDepth;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 4, oldVerticalWellDepth, verticalWellDepth));
	}

	@Override
	public double getCleanedLength() {
		return cleanedLength;
	}

	@Override
	public void setCleanedLength(double newCleanedLength) {
		double oldCleanedLength = cleanedLength;
		cleanedLength = newCleanedLength;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 5, oldCleanedLength, cleanedLength));
	}

	@Override
	public double getLenghtWithOre() {
		return lenghtWithOre;
	}

	@Override
	public void setLenghtWithOre(double newLenghtWithOre) {
		double oldLenghtWithOre = lenghtWithOre;
		lenghtWithOre = newLenghtWithOre;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 6, oldLenghtWithOre, lenghtWithOre));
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
			eNotify(new ENotificationImpl(this, Notification.SET, 7, oldOreMassToHaul, oreMassToHaul));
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
			eNotify(new ENotificationImpl(this, Notification.SET, 8, oldDrillingAndChargingCycleStarted, drillingAndChargingCycleStarted));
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
			eNotify(new ENotificationImpl(this, Notification.SET, 9, oldDrilledWellsCount, drilledWellsCount));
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
			eNotify(new ENotificationImpl(this, Notification.SET, 10, oldChargedWellsCount, chargedWellsCount));
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		// Primitive values come back autoboxed: Double for the numeric features and Boolean for
		// feature 8. Any ID outside 1 to 10, including 0, falls through to AdvancementTypeImpl.
		switch (featureID) {
			case 1:
				return getSectionArea();
			case 2:
				return getDrillingRingLength();
			case 3:
				return getVerticalWellsPerRing();
			case 4:
				return getVerticalWellDepth();
			case 5:
				return getCleanedLength();
			case 6:
				return getLenghtWithOre();
			case 7:
				return getOreMassToHaul();
			case 8:
				return isDrillingAndChargingCycleStarted();
			case 9:
				return getDrilledWellsCount();
			case 10:
				return getChargedWellsCount();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		// newValue is unboxed through a cast. A null value throws NullPointerException, and a
		// value of another type, such as an Integer, throws ClassCastException instead of being
		// converted. Each case goes through the public setter, so listeners are notified as with a
		// direct call.
		switch (featureID) {
			case 1:
				setSectionArea((Double)newValue);
				return;
			case 2:
				setDrillingRingLength((Double)newValue);
				return;
			case 3:
				setVerticalWellsPerRing((Double)newValue);
				return;
			case 4:
				setVerticalWellDepth((Double)newValue);
				return;
			case 5:
				setCleanedLength((Double)newValue);
				return;
			case 6:
				setLenghtWithOre((Double)newValue);
				return;
			case 7:
				setOreMassToHaul((Double)newValue);
				return;
			case 8:
				// Feature 8 is the only boolean here and needs a Boolean, not a Double.
				setDrillingAndChargingCycleStarted((Boolean)newValue);
				return;
			case 9:
				setDrilledWellsCount((Double)newValue);
				return;
			case 10:
				setChargedWellsCount((Double)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		// Unsetting means writing the EDEFAULT back through the setter, so listeners get a SET
		// notification rather than an UNSET. For example, after eUnset(1) the section area reads
		// 25.0 again and eIsSet(1) returns false.
		switch (featureID) {
			case 1:
				setSectionArea(SECTION_AREA_EDEFAULT);
				return;
			case 2:
				setDrillingRingLength(DRILLING_RING_LENGTH_EDEFAULT);
				return;
			case 3:
				setVerticalWellsPerRing(VERTICAL_WELLS_PER_RING_EDEFAULT);
				return;
			case 4:
				setVerticalWellDepth(VERTICAL_WELL_DEPTH_EDEFAULT);
				return;
			case 5:
				setCleanedLength(CLEANED_LENGTH_EDEFAULT);
				return;
			case 6:
				setLenghtWithOre(LENGHT_WITH_ORE_EDEFAULT);
				return;
			case 7:
				setOreMassToHaul(ORE_MASS_TO_HAUL_EDEFAULT);
				return;
			case 8:
				setDrillingAndChargingCycleStarted(DRILLING_AND_CHARGING_CYCLE_STARTED_EDEFAULT);
				return;
			case 9:
				setDrilledWellsCount(DRILLED_WELLS_COUNT_EDEFAULT);
				return;
			case 10:
				setChargedWellsCount(CHARGED_WELLS_COUNT_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		// "Set" means "differs from the default"; no separate flag is kept. Calling
		// setSectionArea(25.0) or setDrillingRingLength(2.0) therefore leaves eIsSet false, and
		// such values are treated like untouched defaults. The comparison is exact double
		// inequality, so NaN always counts as set, and 0.0 and -0.0 compare equal.
		switch (featureID) {
			case 1:
				return sectionArea != SECTION_AREA_EDEFAULT;
			case 2:
				return drillingRingLength != DRILLING_RING_LENGTH_EDEFAULT;
			case 3:
				return verticalWellsPerRing != VERTICAL_WELLS_PER_RING_EDEFAULT;
			case 4:
				return verticalWellDepth != VERTICAL_WELL_DEPTH_EDEFAULT;
			case 5:
				return cleanedLength != CLEANED_LENGTH_EDEFAULT;
			case 6:
				return lenghtWithOre != LENGHT_WITH_ORE_EDEFAULT;
			case 7:
				return oreMassToHaul != ORE_MASS_TO_HAUL_EDEFAULT;
			case 8:
				return drillingAndChargingCycleStarted != DRILLING_AND_CHARGING_CYCLE_STARTED_EDEFAULT;
			case 9:
				return drilledWellsCount != DRILLED_WELLS_COUNT_EDEFAULT;
			case 10:
				return chargedWellsCount != CHARGED_WELLS_COUNT_EDEFAULT;
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		// A proxy is an unresolved reference whose attributes have not been loaded. It prints only
		// the inherited form, so placeholder defaults are not shown as real data.
		if (eIsProxy()) return super.toString();

		// This appends the attributes after the inherited text, for example " (sectionArea: 25.0,
		// drillingRingLength: 2.0, ...)". The field order follows the declarations, not the
		// feature IDs.
		StringBuilder result = new StringBuilder(super.toString());
		result.append(" (sectionArea: ");
		result.append(sectionArea);
		result.append(", drillingRingLength: ");
		result.append(drillingRingLength);
		result.append(", verticalWellsPerRing: ");
		result.append(verticalWellsPerRing);
		result.append(", verticalWellDepth: ");
		result.append(verticalWellDepth);
		result.append(", cleanedLength: ");
		result.append(cleanedLength);
		result.append(", lenghtWithOre: ");
		result.append(lenghtWithOre);
		result.append(", oreMassToHaul: ");
		result.append(oreMassToHaul);
		result.append(", drillingAndChargingCycleStarted: ");
		result.append(drillingAndChargingCycleStarted);
		result.append(", drilledWellsCount: ");
		result.append(drilledWellsCount);
		result.append(", chargedWellsCount: ");
		result.append(chargedWellsCount);
		result.append(')');
		return result.toString();
	}

} //CleaningAdvancementTypeImpl
