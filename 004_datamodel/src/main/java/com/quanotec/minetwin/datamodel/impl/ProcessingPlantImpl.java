/*
 * Models a processing plant with a 3-D position, label display settings, a performance value,
 * ore-flow links, availability data and an optional containing Scenario. Attributes live in local
 * fields and change through setters that send SET notifications. The local feature IDs 1 to 15
 * cover several supertypes, so eBaseStructuralFeatureID and eDerivedStructuralFeatureID translate
 * between them and the IDs of LocatableObject, OreFlowNode and LabelObject. Two-way links
 * (unavailability records, inbound and outbound ore-flow nodes, and the Scenario container) stay
 * in step through eInverseAdd and eInverseRemove. The reflective eGet, eSet, eUnset and eIsSet
 * dispatch on the same IDs.
 */
package com.quanotec.minetwin.datamodel.impl;

import com.quanotec.ecoreutils.EcoreutilsFactory;
import com.quanotec.ecoreutils.EcoreutilsPackage;
import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.LabelObject;
import com.quanotec.minetwin.datamodel.LocatableObject;
import com.quanotec.minetwin.datamodel.OffschedulePeriodSet;
import com.quanotec.minetwin.datamodel.OreFlowNode;
import com.quanotec.minetwin.datamodel.ProcessingPlant;
import com.quanotec.minetwin.datamodel.Scenario;
import com.quanotec.minetwin.datamodel.UnavailabilityRecord;

import java.awt.Color;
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
 * An implementation of the model object '<em><b>ProcessingPlant</b></em>'.
 */
public class ProcessingPlantImpl extends IdentifiedObjectImpl implements ProcessingPlant {

	/**
	 * Contained records with a back-link: the list is feature 1, and each record points back
	 * through its own feature 0, so adding a record here sets its container to this plant.
	 */
	protected EList<UnavailabilityRecord> unavailabilityRecords;

	/**
	 * Plain references under feature 2, with no inverse. Elements are resolved from proxies when
	 * they are accessed.
	 */
	protected EList<OffschedulePeriodSet> offschedulePeriodSets;

	protected static final double X_EDEFAULT = 0.0;

	protected double x = X_EDEFAULT;

	protected static final double Y_EDEFAULT = 0.0;

	protected double y = Y_EDEFAULT;

	protected static final double Z_EDEFAULT = 0.0;

	protected double z = Z_EDEFAULT;

	/**
	 * Many-to-many link: adding a node here also adds this plant to that node's feature 2 list,
	 * and removing a node works the same way in reverse.
	 */
	protected EList<OreFlowNode> inboundOreFlowNodes;

	/**
	 * Pairs with the node's feature 1. Updating either end through the list API also updates the
	 * other.
	 */
	protected EList<OreFlowNode> outboundOreFlowNodes;

	protected static final int FONT_SIZE_EDEFAULT = 8;

	protected int fontSize = FONT_SIZE_EDEFAULT;

	/**
	 * Built once by converting a string through the ecoreutils factory. Because it is an object,
	 * eIsSet compares it with equals and not by identity.
	 */
	protected static final Color COLOR_EDEFAULT = (Color)EcoreutilsFactory.eINSTANCE.createFromString(EcoreutilsPackage.eINSTANCE.getColor(), "0, 0, 0");

	protected Color color = COLOR_EDEFAULT;

	protected static final double OFFSET_X_EDEFAULT = -20.0;

	protected double offsetX = OFFSET_X_EDEFAULT;

	protected static final double OFFSET_Y_EDEFAULT = 11.0;

	protected double offsetY = OFFSET_Y_EDEFAULT;

	protected static final double OFFSET_Z_EDEFAULT = 0.0;

	protected double offsetZ = OFFSET_Z_EDEFAULT;

	protected static final boolean VISIBLE_EDEFAULT = true;

	protected boolean visible = VISIBLE_EDEFAULT;

	protected static final double PERFORMANCE_EDEFAULT = 2000.0;

	protected double performance = PERFORMANCE_EDEFAULT;

	protected ProcessingPlantImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return DatamodelPackage.Literals.PROCESSING_PLANT;
	}

	public EList<UnavailabilityRecord> getUnavailabilityRecords() {
		if (unavailabilityRecords == null) {
			// Created on first access. eIsSet therefore checks the field for null instead of
			// calling the getter, which would allocate an empty list.
			unavailabilityRecords = new EObjectContainmentWithInverseEList<UnavailabilityRecord>(UnavailabilityRecord.class, this, 1, 0);
		}
		return unavailabilityRecords;
	}

	public EList<OffschedulePeriodSet> getOffschedulePeriodSets() {
		if (offschedulePeriodSets == null) {
			offschedulePeriodSets = new EObjectResolvingEList<OffschedulePeriodSet>(OffschedulePeriodSet.class, this, 2);
		}
		return offschedulePeriodSets;
	}

	public double getX() {
		return x;
	}

	public void setX(double newX) {
		double oldX = x;
		// Stores the value without any check and notifies even when old and new are equal. Every
		// attribute setter below follows the same pattern.
		x = newX;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 3, oldX, x));
	}

	public double getY() {
		return y;
	}

	public void setY(double newY) {
		double oldY = y;
		y = newY;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 4, oldY, y));
	}

	public double getZ() {
		return z;
	}

	public void setZ(double newZ) {
		double oldZ = z;
		z = newZ;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 5, oldZ, z));
	}

	public EList<OreFlowNode> getInboundOreFlowNodes() {
		if (inboundOreFlowNodes == null) {
			inboundOreFlowNodes = new EObjectWithInverseResolvingEList.ManyInverse<OreFlowNode>(OreFlowNode.class, this, 6, 2);
		}
		return inboundOreFlowNodes;
	}

	public EList<OreFlowNode> getOutboundOreFlowNodes() {
		if (outboundOreFlowNodes == null) {
			outboundOreFlowNodes = new EObjectWithInverseResolvingEList.ManyInverse<OreFlowNode>(OreFlowNode.class, this, 7, 1);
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
			eNotify(new ENotificationImpl(this, Notification.SET, 8, oldFontSize, fontSize));
	}

	public Color getColor() {
		return color;
	}

	public void setColor(Color newColor) {
		Color oldColor = color;
		// Null is stored as is. eIsSet then reports the color as set whenever the default color is
		// non-null.
		color = newColor;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 9, oldColor, color));
	}

	public double getOffsetX() {
		return offsetX;
	}

	public void setOffsetX(double newOffsetX) {
		double oldOffsetX = offsetX;
		offsetX = newOffsetX;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 10, oldOffsetX, offsetX));
	}

	public double getOffsetY() {
		return offsetY;
	}

	public void setOffsetY(double newOffsetY) {
		double oldOffsetY = offsetY;
		offsetY = newOffsetY;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 11, oldOffsetY, offsetY));
	}

	public double getOffsetZ() {
		return offsetZ;
	}

	public void setOffsetZ(double newOffsetZ) {
		double oldOffsetZ = offsetZ;
		offsetZ = newOffsetZ;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 12, oldOffsetZ, offsetZ));
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean newVisible) {
		boolean oldVisible = visible;
		visible = newVisible;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 13, oldVisible, visible));
	}

	public double getPerformance() {
		return performance;
	}

	public void setPerformance(double newPerformance) {
		double oldPerformance = performance;
		performance = newPerformance;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 14, oldPerformance, performance));
	}

	public Scenario getScenario() {
		// The scenario container uses local feature 15; a container reached through any other
		// feature gives null.
		if (eContainerFeatureID() != 15) return null;
		return (Scenario)eInternalContainer();
	}

	public NotificationChain basicSetScenario(Scenario newScenario, NotificationChain msgs) {
		msgs = eBasicSetContainer((InternalEObject)newScenario, 15, msgs);
		return msgs;
	}

	public void setScenario(Scenario newScenario) {
		// Does real work only when the container or the containing feature changes. In that case
		// it leaves the old container, asks the new Scenario to add the plant under its feature
		// 44, records the container, and then dispatches the queued notifications.
		if (newScenario != eInternalContainer() || (eContainerFeatureID() != 15 && newScenario != null)) {
			if (EcoreUtil.isAncestor(this, newScenario))
				throw new IllegalArgumentException("Recursive containment not allowed for " + toString());
			NotificationChain msgs = null;
			if (eInternalContainer() != null)
				msgs = eBasicRemoveFromContainer(msgs);
			if (newScenario != null)
				msgs = ((InternalEObject)newScenario).eInverseAdd(this, 44, Scenario.class, msgs);
			msgs = basicSetScenario(newScenario, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 15, newScenario, newScenario));
	}

	@SuppressWarnings("unchecked")
	@Override
	public NotificationChain eInverseAdd(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 1:
				// basicAdd inserts without calling back to the other end, which started this call.
				// Calling back would repeat the inverse update.
				return ((InternalEList<InternalEObject>)(InternalEList<?>)getUnavailabilityRecords()).basicAdd(otherEnd, msgs);
			case 6:
				return ((InternalEList<InternalEObject>)(InternalEList<?>)getInboundOreFlowNodes()).basicAdd(otherEnd, msgs);
			case 7:
				return ((InternalEList<InternalEObject>)(InternalEList<?>)getOutboundOreFlowNodes()).basicAdd(otherEnd, msgs);
			case 15:
				// Leaves any current container before taking the new Scenario, so a plant has one
				// container at a time.
				if (eInternalContainer() != null)
					msgs = eBasicRemoveFromContainer(msgs);
				return basicSetScenario((Scenario)otherEnd, msgs);
		}
		return super.eInverseAdd(otherEnd, featureID, msgs);
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 1:
				// basicRemove drops the element without notifying the other end, which has already
				// removed its side.
				return ((InternalEList<?>)getUnavailabilityRecords()).basicRemove(otherEnd, msgs);
			case 6:
				return ((InternalEList<?>)getInboundOreFlowNodes()).basicRemove(otherEnd, msgs);
			case 7:
				return ((InternalEList<?>)getOutboundOreFlowNodes()).basicRemove(otherEnd, msgs);
			case 15:
				return basicSetScenario(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public NotificationChain eBasicRemoveFromContainerFeature(NotificationChain msgs) {
		switch (eContainerFeatureID()) {
			case 15:
				return eInternalContainer().eInverseRemove(this, 44, Scenario.class, msgs);
		}
		return super.eBasicRemoveFromContainerFeature(msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 1:
				return getUnavailabilityRecords();
			case 2:
				return getOffschedulePeriodSets();
			case 3:
				return getX();
			case 4:
				return getY();
			case 5:
				return getZ();
			case 6:
				return getInboundOreFlowNodes();
			case 7:
				return getOutboundOreFlowNodes();
			case 8:
				return getFontSize();
			case 9:
				return getColor();
			case 10:
				return getOffsetX();
			case 11:
				return getOffsetY();
			case 12:
				return getOffsetZ();
			case 13:
				return isVisible();
			case 14:
				return getPerformance();
			case 15:
				return getScenario();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 1:
				// Reflective set replaces the whole list, clearing it first and then adding the
				// new elements. For this containment list, clearing detaches the existing records
				// before the new ones are attached.
				getUnavailabilityRecords().clear();
				getUnavailabilityRecords().addAll((Collection<? extends UnavailabilityRecord>)newValue);
				return;
			case 2:
				getOffschedulePeriodSets().clear();
				getOffschedulePeriodSets().addAll((Collection<? extends OffschedulePeriodSet>)newValue);
				return;
			case 3:
				// An unboxing cast: a null or non-Double value throws here, before setX runs.
				setX((Double)newValue);
				return;
			case 4:
				setY((Double)newValue);
				return;
			case 5:
				setZ((Double)newValue);
				return;
			case 6:
				getInboundOreFlowNodes().clear();
				getInboundOreFlowNodes().addAll((Collection<? extends OreFlowNode>)newValue);
				return;
			case 7:
				getOutboundOreFlowNodes().clear();
				getOutboundOreFlowNodes().addAll((Collection<? extends OreFlowNode>)newValue);
				return;
			case 8:
				setFontSize((Integer)newValue);
				return;
			case 9:
				setColor((Color)newValue);
				return;
			case 10:
				setOffsetX((Double)newValue);
				return;
			case 11:
				setOffsetY((Double)newValue);
				return;
			case 12:
				setOffsetZ((Double)newValue);
				return;
			case 13:
				setVisible((Boolean)newValue);
				return;
			case 14:
				setPerformance((Double)newValue);
				return;
			case 15:
				setScenario((Scenario)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 1:
				// Unsetting a list only empties it. The field stays allocated, but eIsSet reports
				// false because it checks for emptiness.
				getUnavailabilityRecords().clear();
				return;
			case 2:
				getOffschedulePeriodSets().clear();
				return;
			case 3:
				setX(X_EDEFAULT);
				return;
			case 4:
				setY(Y_EDEFAULT);
				return;
			case 5:
				setZ(Z_EDEFAULT);
				return;
			case 6:
				getInboundOreFlowNodes().clear();
				return;
			case 7:
				getOutboundOreFlowNodes().clear();
				return;
			case 8:
				setFontSize(FONT_SIZE_EDEFAULT);
				return;
			case 9:
				setColor(COLOR_EDEFAULT);
				return;
			case 10:
				setOffsetX(OFFSET_X_EDEFAULT);
				return;
			case 11:
				setOffsetY(OFFSET_Y_EDEFAULT);
				return;
			case 12:
				setOffsetZ(OFFSET_Z_EDEFAULT);
				return;
			case 13:
				setVisible(VISIBLE_EDEFAULT);
				return;
			case 14:
				setPerformance(PERFORMANCE_EDEFAULT);
				return;
			case 15:
				setScenario((Scenario)null);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 1:
				return unavailabilityRecords != null && !unavailabilityRecords.isEmpty();
			case 2:
				return offschedulePeriodSets != null && !offschedulePeriodSets.isEmpty();
			case 3:
				// An exact comparison with the default, so an explicit 0.0 cannot be told apart
				// from a value never set. The other numeric attributes behave the same way.
				return x != X_EDEFAULT;
			case 4:
				return y != Y_EDEFAULT;
			case 5:
				return z != Z_EDEFAULT;
			case 6:
				return inboundOreFlowNodes != null && !inboundOreFlowNodes.isEmpty();
			case 7:
				return outboundOreFlowNodes != null && !outboundOreFlowNodes.isEmpty();
			case 8:
				return fontSize != FONT_SIZE_EDEFAULT;
			case 9:
				return COLOR_EDEFAULT == null ? color != null : !COLOR_EDEFAULT.equals(color);
			case 10:
				return offsetX != OFFSET_X_EDEFAULT;
			case 11:
				return offsetY != OFFSET_Y_EDEFAULT;
			case 12:
				return offsetZ != OFFSET_Z_EDEFAULT;
			case 13:
				return visible != VISIBLE_EDEFAULT;
			case 14:
				return performance != PERFORMANCE_EDEFAULT;
			case 15:
				return getScenario() != null;
		}
		return super.eIsSet(featureID);
	}

	@Override
	public int eBaseStructuralFeatureID(int derivedFeatureID, Class<?> baseClass) {
		// Maps this class's IDs to a supertype's IDs. For example, x (3) becomes LocatableObject
		// feature 0, and offsetX (10) becomes LabelObject feature 5. An ID the supertype does not
		// have gives -1.
		if (baseClass == LocatableObject.class) {
			switch (derivedFeatureID) {
				case 3: return 0;
				case 4: return 1;
				case 5: return 2;
				default: return -1;
			}
		}
		// Only the inbound (6) and outbound (7) lists map into OreFlowNode, as its features 1 and
		// 2.
		if (baseClass == OreFlowNode.class) {
			switch (derivedFeatureID) {
				case 6: return 1;
				case 7: return 2;
				default: return -1;
			}
		}
		if (baseClass == LabelObject.class) {
			switch (derivedFeatureID) {
				case 8: return 3;
				case 9: return 4;
				case 10: return 5;
				case 11: return 6;
				case 12: return 7;
				case 13: return 8;
				default: return -1;
			}
		}
		return super.eBaseStructuralFeatureID(derivedFeatureID, baseClass);
	}

	@Override
	public int eDerivedStructuralFeatureID(int baseFeatureID, Class<?> baseClass) {
		// The inverse of eBaseStructuralFeatureID, so both tables must change together. For
		// example, LabelObject feature 8 maps back to visible at 13.
		if (baseClass == LocatableObject.class) {
			switch (baseFeatureID) {
				case 0: return 3;
				case 1: return 4;
				case 2: return 5;
				default: return -1;
			}
		}
		if (baseClass == OreFlowNode.class) {
			switch (baseFeatureID) {
				case 1: return 6;
				case 2: return 7;
				default: return -1;
			}
		}
		if (baseClass == LabelObject.class) {
			switch (baseFeatureID) {
				case 3: return 8;
				case 4: return 9;
				case 5: return 10;
				case 6: return 11;
				case 7: return 12;
				case 8: return 13;
				default: return -1;
			}
		}
		return super.eDerivedStructuralFeatureID(baseFeatureID, baseClass);
	}

	@Override
	public String toString() {
		// A proxy prints only the superclass form.
		if (eIsProxy()) return super.toString();

		// Prints attributes only; the lists and the scenario are left out, and color appears
		// through its own toString.
		StringBuilder result = new StringBuilder(super.toString());
		result.append(" (x: ");
		result.append(x);
		result.append(", y: ");
		result.append(y);
		result.append(", z: ");
		result.append(z);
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
		result.append(", performance: ");
		result.append(performance);
		result.append(')');
		return result.toString();
	}

} // ProcessingPlantImpl
