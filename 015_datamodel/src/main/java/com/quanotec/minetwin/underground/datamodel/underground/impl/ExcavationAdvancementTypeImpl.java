package com.quanotec.minetwin.underground.datamodel.underground.impl;

import com.quanotec.minetwin.datamodel.impl.AdvancementTypeImpl;
import com.quanotec.minetwin.underground.datamodel.underground.ExcavationAdvancementType;
import com.quanotec.minetwin.underground.datamodel.underground.ExcavationRule;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundPackage;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

/**
 * An implementation of the model object '<em><b>Excavation Advancement Type</b></em>'.
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 *   <li>{@link com.quanotec.minetwin.underground.datamodel.underground.impl.ExcavationAdvancementTypeImpl#getEmptyLength <em>Empty Length</em>}</li>
 *   <li>{@link com.quanotec.minetwin.underground.datamodel.underground.impl.ExcavationAdvancementTypeImpl#isDrillingAndChargingCycleStarted <em>Drilling And Charging Cycle Started</em>}</li>
 *   <li>{@link com.quanotec.minetwin.underground.datamodel.underground.impl.ExcavationAdvancementTypeImpl#getLenghtWithOre <em>Lenght With Ore</em>}</li>
 *   <li>{@link com.quanotec.minetwin.underground.datamodel.underground.impl.ExcavationAdvancementTypeImpl#getBoltedLength <em>Bolted Length</em>}</li>
 *   <li>{@link com.quanotec.minetwin.underground.datamodel.underground.impl.ExcavationAdvancementTypeImpl#getScaledLength <em>Scaled Length</em>}</li>
 *   <li>{@link com.quanotec.minetwin.underground.datamodel.underground.impl.ExcavationAdvancementTypeImpl#getOreMassToHaul <em>Ore Mass To Haul</em>}</li>
 *   <li>{@link com.quanotec.minetwin.underground.datamodel.underground.impl.ExcavationAdvancementTypeImpl#getDrilledWellsCount <em>Drilled Wells Count</em>}</li>
 *   <li>{@link com.quanotec.minetwin.underground.datamodel.underground.impl.ExcavationAdvancementTypeImpl#getChargedWellsCount <em>Charged Wells Count</em>}</li>
 *   <li>{@link com.quanotec.minetwin.underground.datamodel.underground.impl.ExcavationAdvancementTypeImpl#getCompletedBoltsCount <em>Completed Bolts Count</em>}</li>
 *   <li>{@link com.quanotec.minetwin.underground.datamodel.underground.impl.ExcavationAdvancementTypeImpl#getWidth <em>Width</em>}</li>
 *   <li>{@link com.quanotec.minetwin.underground.datamodel.underground.impl.ExcavationAdvancementTypeImpl#getHeight <em>Height</em>}</li>
 *   <li>{@link com.quanotec.minetwin.underground.datamodel.underground.impl.ExcavationAdvancementTypeImpl#getExcavationRule <em>Excavation Rule</em>}</li>
 *   <li>{@link com.quanotec.minetwin.underground.datamodel.underground.impl.ExcavationAdvancementTypeImpl#getShotcretedLength <em>Shotcreted Length</em>}</li>
 * </ul>
 */
public class ExcavationAdvancementTypeImpl extends AdvancementTypeImpl implements ExcavationAdvancementType {
	/**
	 * The default value of the '{@link #getEmptyLength() <em>Empty Length</em>}' attribute.
	 * @see #getEmptyLength()
	 */
	protected static final double EMPTY_LENGTH_EDEFAULT = 0.0;

	/**
	 * The cached value of the '{@link #getEmptyLength() <em>Empty Length</em>}' attribute.
	 * @see #getEmptyLength()
	 */
	protected double emptyLength = EMPTY_LENGTH_EDEFAULT;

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
	 * The default value of the '{@link #getBoltedLength() <em>Bolted Length</em>}' attribute.
	 * @see #getBoltedLength()
	 */
	protected static final double BOLTED_LENGTH_EDEFAULT = 0.0;

	/**
	 * The cached value of the '{@link #getBoltedLength() <em>Bolted Length</em>}' attribute.
	 * @see #getBoltedLength()
	 */
	protected double boltedLength = BOLTED_LENGTH_EDEFAULT;

	/**
	 * The default value of the '{@link #getScaledLength() <em>Scaled Length</em>}' attribute.
	 * @see #getScaledLength()
	 */
	protected static final double SCALED_LENGTH_EDEFAULT = 0.0;

	/**
	 * The cached value of the '{@link #getScaledLength() <em>Scaled Length</em>}' attribute.
	 * @see #getScaledLength()
	 */
	protected double scaledLength = SCALED_LENGTH_EDEFAULT;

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
	 * The default value of the '{@link #getCompletedBoltsCount() <em>Completed Bolts Count</em>}' attribute.
	 * @see #getCompletedBoltsCount()
	 */
	protected static final double COMPLETED_BOLTS_COUNT_EDEFAULT = 0.0;

	/**
	 * The cached value of the '{@link #getCompletedBoltsCount() <em>Completed Bolts Count</em>}' attribute.
	 * @see #getCompletedBoltsCount()
	 */
	protected double completedBoltsCount = COMPLETED_BOLTS_COUNT_EDEFAULT;

	/**
	 * The default value of the '{@link #getWidth() <em>Width</em>}' attribute.
	 * @see #getWidth()
	 */
	protected static final double WIDTH_EDEFAULT = 5.0;

	/**
	 * The cached value of the '{@link #getWidth() <em>Width</em>}' attribute.
	 * @see #getWidth()
	 */
	protected double width = WIDTH_EDEFAULT;

	/**
	 * The default value of the '{@link #getHeight() <em>Height</em>}' attribute.
	 * @see #getHeight()
	 */
	protected static final double HEIGHT_EDEFAULT = 3.0;

	/**
	 * The cached value of the '{@link #getHeight() <em>Height</em>}' attribute.
	 * @see #getHeight()
	 */
	protected double height = HEIGHT_EDEFAULT;

	/**
	 * The cached value of the '{@link #getExcavationRule() <em>Excavation Rule</em>}' reference.
	 * @see #getExcavationRule()
	 */
	protected ExcavationRule excavationRule;

	/**
	 * The default value of the '{@link #getShotcretedLength() <em>Shotcreted Length</em>}' attribute.
	 * @see #getShotcretedLength()
	 */
	protected static final double SHOTCRETED_LENGTH_EDEFAULT = 0.0;

	/**
	 * The cached value of the '{@link #getShotcretedLength() <em>Shotcreted Length</em>}' attribute.
	 * @see #getShotcretedLength()
	 */
	protected double shotcretedLength = SHOTCRETED_LENGTH_EDEFAULT;

	protected ExcavationAdvancementTypeImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		// Binds this class to its EClass. IDs 1 to 13 are handled in the switches, and any other
		// ID is passed to AdvancementTypeImpl.
		return UndergroundPackage.Literals.EXCAVATION_ADVANCEMENT_TYPE;
	}

	@Override
	public double getEmptyLength() {
		return emptyLength;
	}

	/**
	 * No validation is done: negative, NaN or infinite lengths are stored as given. A SET
	 * notification is sent even when the value is unchanged.
	 */
	@Override
	public void setEmptyLength(double newEmptyLength) {
		double oldEmptyLength = emptyLength;
		emptyLength = newEmptyLength;
		// The feature ID sent here must match this attribute's case in eGet, eSet, eUnset and
		// eIsSet. IDs run from 1 to 13, and the accessors are not in ID order.
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 1, oldEmptyLength, emptyLength));
	}

	@Override
	public boolean isDrillingAndChargingCycleStarted() {
		return drillingAndChargingCycleStarted;
	}

	@Override
	public void setDrillingAndChargingCycleStarted(boolean newDrillingAndChargingCycleStarted) {
		boolean oldDrillingAndChargingCycleStarted = drillingAndChargingCycleStarted;
		drillingAndChargingCycleStarted = newDrillingAndChargingCycleStarted;
		// The boolean is reported with its old and new values as feature 2, with no check for an
		// actual change.
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 2, oldDrillingAndChargingCycleStarted, drillingAndChargingCycleStarted));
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
			eNotify(new ENotificationImpl(this, Notification.SET, 3, oldLenghtWithOre, lenghtWithOre));
	}

	@Override
	public double getOreMassToHaul() {
		return oreMassToHaul;
	}

	@Override
	public void setOreMassToHaul(double newOreMassToHaul) {
		// Ore mass to haul is feature 6, even though its accessors come before those of IDs 4 and
		// 5.
		double oldOreMassToHaul = oreMassToHaul;
		oreMassToHaul = newOreMassToHaul;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 6, oldOreMassToHaul, oreMassToHaul));
	}

	/**
	 * Well and bolt counts are doubles, so fractional values such as 2.5 are accepted and stored
	 * unchanged.
	 */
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
	public double getCompletedBoltsCount() {
		return completedBoltsCount;
	}

	@Override
	public void setCompletedBoltsCount(double newCompletedBoltsCount) {
		double oldCompletedBoltsCount = completedBoltsCount;
		completedBoltsCount = newCompletedBoltsCount;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 9, oldCompletedBoltsCount, completedBoltsCount));
	}

	@Override
	public double getScaledLength() {
		return scaledLength;
	}

	@Override
	public void setScaledLength(double newScaledLength) {
		double oldScaledLength = scaledLength;
		scaledLength = newScaledLength;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 5, oldScaledLength, scaledLength));
	}

	@Override
	public double getBoltedLength() {
		return boltedLength;
	}

	@Override
	public void setBoltedLength(double newBoltedLength) {
		double oldBoltedLength = boltedLength;
		boltedLength = newBoltedLength;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 4, oldBoltedLength, boltedLength));
	}

	/**
	 * Width defaults to 5.0 and height to 3.0, not zero. eUnset restores these values, so
	 * unsetting the width leaves it at 5.0.
	 */
	@Override
	public double getWidth() {
		return width;
	}

	@Override
	public void setWidth(double newWidth) {
		double oldWidth = width;
		width = newWidth;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 10, oldWidth, width));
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
			eNotify(new ENotificationImpl(this, Notification.SET, 11, oldHeight, height));
	}

	@Override
	public ExcavationRule getExcavationRule() {
		// A stored proxy rule is replaced by its resolved object on first access. A RESOLVE
		// notification for feature 12 goes out only if resolution gave a different object.
		if (excavationRule != null && excavationRule.eIsProxy()) {
			InternalEObject oldExcavationRule = (InternalEObject)excavationRule;
			excavationRule = (ExcavationRule)eResolveProxy(oldExcavationRule);
			if (excavationRule != oldExcavationRule) {
				if (eNotificationRequired())
					eNotify(new ENotificationImpl(this, Notification.RESOLVE, 12, oldExcavationRule, excavationRule));
			}
		}
		return excavationRule;
	}

	/**
	 * Returns the stored rule without proxy resolution. eGet uses this when called with resolve =
	 * false.
	 */
	public ExcavationRule basicGetExcavationRule() {
		return excavationRule;
	}

	@Override
	public void setExcavationRule(ExcavationRule newExcavationRule) {
		ExcavationRule oldExcavationRule = excavationRule;
		excavationRule = newExcavationRule;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 12, oldExcavationRule, excavationRule));
	}

	@Override
	public double getShotcretedLength() {
		return shotcretedLength;
	}

	@Override
	public void setShotcretedLength(double newShotcretedLength) {
		double oldShotcretedLength = shotcretedLength;
		shotcretedLength = newShotcretedLength;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 13, oldShotcretedLength, shotcretedLength));
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			// Primitive attributes are returned boxed. Only the reference with ID 12 honours the
			// resolve flag.
			case 1:
				return getEmptyLength();
			case 2:
				return isDrillingAndChargingCycleStarted();
			case 3:
				return getLenghtWithOre();
			case 4:
				return getBoltedLength();
			case 5:
				return getScaledLength();
			case 6:
				return getOreMassToHaul();
			case 7:
				return getDrilledWellsCount();
			case 8:
				return getChargedWellsCount();
			case 9:
				return getCompletedBoltsCount();
			case 10:
				return getWidth();
			case 11:
				return getHeight();
			case 12:
				if (resolve) return getExcavationRule();
				return basicGetExcavationRule();
			case 13:
				return getShotcretedLength();
		}
		// IDs outside 1 to 13, including the inherited features, fall through to the superclass.
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 1:
				// The value must be a Double, or a Boolean for ID 2. An Integer such as 3 throws
				// ClassCastException, and null throws NullPointerException when it is unboxed.
				setEmptyLength((Double)newValue);
				return;
			case 2:
				setDrillingAndChargingCycleStarted((Boolean)newValue);
				return;
			case 3:
				setLenghtWithOre((Double)newValue);
				return;
			case 4:
				setBoltedLength((Double)newValue);
				return;
			case 5:
				setScaledLength((Double)newValue);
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
				setCompletedBoltsCount((Double)newValue);
				return;
			case 10:
				setWidth((Double)newValue);
				return;
			case 11:
				setHeight((Double)newValue);
				return;
			case 12:
				setExcavationRule((ExcavationRule)newValue);
				return;
			case 13:
				setShotcretedLength((Double)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 1:
				// Attributes are reset to their defaults rather than cleared. Afterwards an unset
				// value cannot be told apart from one set to the default.
				setEmptyLength(EMPTY_LENGTH_EDEFAULT);
				return;
			case 2:
				setDrillingAndChargingCycleStarted(DRILLING_AND_CHARGING_CYCLE_STARTED_EDEFAULT);
				return;
			case 3:
				setLenghtWithOre(LENGHT_WITH_ORE_EDEFAULT);
				return;
			case 4:
				setBoltedLength(BOLTED_LENGTH_EDEFAULT);
				return;
			case 5:
				setScaledLength(SCALED_LENGTH_EDEFAULT);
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
				setCompletedBoltsCount(COMPLETED_BOLTS_COUNT_EDEFAULT);
				return;
			case 10:
				setWidth(WIDTH_EDEFAULT);
				return;
			case 11:
				setHeight(HEIGHT_EDEFAULT);
				return;
			case 12:
				setExcavationRule((ExcavationRule)null);
				return;
			case 13:
				setShotcretedLength(SHOTCRETED_LENGTH_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 1:
				// Set means "differs from the default by !=". So 0.0 and -0.0 both read as not
				// set, NaN always reads as set, and a width explicitly set to 5.0 reads as not
				// set.
				return emptyLength != EMPTY_LENGTH_EDEFAULT;
			case 2:
				return drillingAndChargingCycleStarted != DRILLING_AND_CHARGING_CYCLE_STARTED_EDEFAULT;
			case 3:
				return lenghtWithOre != LENGHT_WITH_ORE_EDEFAULT;
			case 4:
				return boltedLength != BOLTED_LENGTH_EDEFAULT;
			case 5:
				return scaledLength != SCALED_LENGTH_EDEFAULT;
			case 6:
				return oreMassToHaul != ORE_MASS_TO_HAUL_EDEFAULT;
			case 7:
				return drilledWellsCount != DRILLED_WELLS_COUNT_EDEFAULT;
			case 8:
				return chargedWellsCount != CHARGED_WELLS_COUNT_EDEFAULT;
			case 9:
				return completedBoltsCount != COMPLETED_BOLTS_COUNT_EDEFAULT;
			case 10:
				return width != WIDTH_EDEFAULT;
			case 11:
				return height != HEIGHT_EDEFAULT;
			case 12:
				// Any stored rule counts as set, including an unresolved proxy.
				return excavationRule != null;
			case 13:
				return shotcretedLength != SHOTCRETED_LENGTH_EDEFAULT;
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		// For a proxy only the inherited description is printed, without the attribute list.
		if (eIsProxy()) return super.toString();

		// Appends every attribute except the excavation rule reference. A fresh instance gives "
		// (emptyLength: 0.0, drillingAndChargingCycleStarted: false, ..., width: 5.0, height: 3.0,
		// shotcretedLength: 0.0)".
		StringBuilder result = new StringBuilder(super.toString());
		result.append(" (emptyLength: ");
		result.append(emptyLength);
		result.append(", drillingAndChargingCycleStarted: ");
		result.append(drillingAndChargingCycleStarted);
		result.append(", lenghtWithOre: ");
		result.append(lenghtWithOre);
		result.append(", boltedLength: ");
		result.append(boltedLength);
		result.append(", scaledLength: ");
		result.append(scaledLength);
		result.append(", oreMassToHaul: ");
		result.append(oreMassToHaul);
		result.append(", drilledWellsCount: ");
		result.append(drilledWellsCount);
		result.append(", chargedWellsCount: ");
		result.append(chargedWellsCount);
		result.append(", completedBoltsCount: ");
		result.append(completedBoltsCount);
		result.append(", width: ");
		result.append(width);
		result.append(", height: ");
		result.append(height);
		result.append(", shotcretedLength: ");
		result.append(shotcretedLength);
		result.append(')');
		return result.toString();
	}

} //ExcavationAdvancementTypeImpl
