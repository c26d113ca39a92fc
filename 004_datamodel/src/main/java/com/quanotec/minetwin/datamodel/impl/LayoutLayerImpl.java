/*
 * Models a layout layer: an identified object with visible and editable flags, two containment
 * lists of polylines and text labels, a cross-reference list of surface records, and the Scenario
 * that contains it. The lists are created on first access and keep both ends in step. Adding a
 * polyline or label makes this layer its container, while the surface record list updates the
 * record's opposite reference and resolves proxies on access. Callbacks from the other ends arrive
 * through eInverseAdd and eInverseRemove, which use the lists' basic operations so the change is
 * not echoed back. Feature 0 comes from IdentifiedObjectImpl, and the reflective methods here
 * cover IDs 1 to 6.
 */
package com.quanotec.minetwin.datamodel.impl;

import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.LayoutLayer;
import com.quanotec.minetwin.datamodel.LayoutPolyline;
import com.quanotec.minetwin.datamodel.Scenario;
import com.quanotec.minetwin.datamodel.SurfaceRecord;
import com.quanotec.minetwin.datamodel.TextLabel;

import java.util.Collection;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.util.EObjectContainmentWithInverseEList;
import org.eclipse.emf.ecore.util.EObjectWithInverseResolvingEList;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * An implementation of the model object '<em><b>LayoutLayer</b></em>'.
 */
public class LayoutLayerImpl extends IdentifiedObjectImpl implements LayoutLayer {

	/**
	 * Both flags default to true, so a new layer is shown and editable, and eIsSet reports each
	 * flag as set only once it becomes false.
	 */
	protected static final boolean VISIBLE_EDEFAULT = true;

	protected boolean visible = VISIBLE_EDEFAULT;

	protected static final boolean EDITABLE_EDEFAULT = true;

	protected boolean editable = EDITABLE_EDEFAULT;

	/**
	 * The three list fields stay null until their getter first runs, so code here that must not
	 * allocate, such as eIsSet, reads the field directly.
	 */
	protected EList<LayoutPolyline> layoutPolylines;

	protected EList<TextLabel> textLabels;

	protected EList<SurfaceRecord> surfaceRecords;

	protected LayoutLayerImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return DatamodelPackage.Literals.LAYOUT_LAYER;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean newVisible) {
		boolean oldVisible = visible;
		visible = newVisible;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 1, oldVisible, visible));
	}

	public boolean isEditable() {
		return editable;
	}

	public void setEditable(boolean newEditable) {
		boolean oldEditable = editable;
		editable = newEditable;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 2, oldEditable, editable));
	}

	public EList<LayoutPolyline> getLayoutPolylines() {
		if (layoutPolylines == null) {
			// This containment list keeps an inverse: adding a polyline makes this layer its
			// container and keeps feature 1 of LayoutPolyline pointing here, and a polyline added
			// here leaves any earlier container.
			layoutPolylines = new EObjectContainmentWithInverseEList<LayoutPolyline>(LayoutPolyline.class, this, 3, 1);
		}
		return layoutPolylines;
	}

	public EList<TextLabel> getTextLabels() {
		if (textLabels == null) {
			// Text labels follow the same scheme, with feature 7 of TextLabel as the inverse.
			textLabels = new EObjectContainmentWithInverseEList<TextLabel>(TextLabel.class, this, 4, 7);
		}
		return textLabels;
	}

	public Scenario getScenario() {
		// Returns null unless the layer is contained through feature 5, even when some other
		// object contains it.
		if (eContainerFeatureID() != 5) return null;
		return (Scenario)eInternalContainer();
	}

	public NotificationChain basicSetScenario(Scenario newScenario, NotificationChain msgs) {
		msgs = eBasicSetContainer((InternalEObject)newScenario, 5, msgs);
		return msgs;
	}

	public void setScenario(Scenario newScenario) {
		// Rehomes the layer when the Scenario changes or when the same Scenario holds it through
		// another feature; otherwise only a touch notification is sent.
		if (newScenario != eInternalContainer() || (eContainerFeatureID() != 5 && newScenario != null)) {
			if (EcoreUtil.isAncestor(this, newScenario))
				throw new IllegalArgumentException("Recursive containment not allowed for " + toString());
			NotificationChain msgs = null;
			// The old owner is left first, then feature 62 of the new Scenario is updated, then
			// the local pointer; all notifications are dispatched together at the end.
			if (eInternalContainer() != null)
				msgs = eBasicRemoveFromContainer(msgs);
			if (newScenario != null)
				msgs = ((InternalEObject)newScenario).eInverseAdd(this, 62, Scenario.class, msgs);
			msgs = basicSetScenario(newScenario, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 5, newScenario, newScenario));
	}

	public EList<SurfaceRecord> getSurfaceRecords() {
		if (surfaceRecords == null) {
			// This is a non-containment bidirectional list: adding a surface record sets feature
			// 16 on that record, and reading an element resolves it if it is a proxy. Records are
			// not owned by the layer, so clearing the list does not detach them from their own
			// containers.
			surfaceRecords = new EObjectWithInverseResolvingEList<SurfaceRecord>(SurfaceRecord.class, this, 6, 16);
		}
		return surfaceRecords;
	}

	@SuppressWarnings("unchecked")
	@Override
	public NotificationChain eInverseAdd(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 3:
				// basicAdd inserts without calling back to the child, because the child started
				// the change and has already updated its own side.
				return ((InternalEList<InternalEObject>)(InternalEList<?>)getLayoutPolylines()).basicAdd(otherEnd, msgs);
			case 4:
				return ((InternalEList<InternalEObject>)(InternalEList<?>)getTextLabels()).basicAdd(otherEnd, msgs);
			case 5:
				// When a Scenario adds the layer, any previous container is left first so the
				// layer sits in only one container.
				if (eInternalContainer() != null)
					msgs = eBasicRemoveFromContainer(msgs);
				return basicSetScenario((Scenario)otherEnd, msgs);
			case 6:
				return ((InternalEList<InternalEObject>)(InternalEList<?>)getSurfaceRecords()).basicAdd(otherEnd, msgs);
		}
		return super.eInverseAdd(otherEnd, featureID, msgs);
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 3:
				// basicRemove removes the element and queues notifications but does not call back
				// into the removed object.
				return ((InternalEList<?>)getLayoutPolylines()).basicRemove(otherEnd, msgs);
			case 4:
				return ((InternalEList<?>)getTextLabels()).basicRemove(otherEnd, msgs);
			case 5:
				return basicSetScenario(null, msgs);
			case 6:
				return ((InternalEList<?>)getSurfaceRecords()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public NotificationChain eBasicRemoveFromContainerFeature(NotificationChain msgs) {
		switch (eContainerFeatureID()) {
			case 5:
				return eInternalContainer().eInverseRemove(this, 62, Scenario.class, msgs);
		}
		return super.eBasicRemoveFromContainerFeature(msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 1:
				return isVisible();
			case 2:
				return isEditable();
			case 3:
				return getLayoutPolylines();
			case 4:
				return getTextLabels();
			case 5:
				return getScenario();
			case 6:
				return getSurfaceRecords();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 1:
				setVisible((Boolean)newValue);
				return;
			case 2:
				setEditable((Boolean)newValue);
				return;
			case 3:
				// Replacing a list clears it first, which detaches every current child or inverse
				// end, then adds the new elements in iteration order. The argument must be a
				// Collection of the list's element type.
				getLayoutPolylines().clear();
				getLayoutPolylines().addAll((Collection<? extends LayoutPolyline>)newValue);
				return;
			case 4:
				getTextLabels().clear();
				getTextLabels().addAll((Collection<? extends TextLabel>)newValue);
				return;
			case 5:
				setScenario((Scenario)newValue);
				return;
			case 6:
				getSurfaceRecords().clear();
				getSurfaceRecords().addAll((Collection<? extends SurfaceRecord>)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 1:
				setVisible(VISIBLE_EDEFAULT);
				return;
			case 2:
				setEditable(EDITABLE_EDEFAULT);
				return;
			case 3:
				// Clearing a containment list releases each child from this layer, leaving the
				// children uncontained.
				getLayoutPolylines().clear();
				return;
			case 4:
				getTextLabels().clear();
				return;
			case 5:
				setScenario((Scenario)null);
				return;
			case 6:
				getSurfaceRecords().clear();
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 1:
				return visible != VISIBLE_EDEFAULT;
			case 2:
				return editable != EDITABLE_EDEFAULT;
			case 3:
				// The field is checked before the getter, so eIsSet never allocates a list; a list
				// that exists but is empty counts as unset.
				return layoutPolylines != null && !layoutPolylines.isEmpty();
			case 4:
				return textLabels != null && !textLabels.isEmpty();
			case 5:
				return getScenario() != null;
			case 6:
				return surfaceRecords != null && !surfaceRecords.isEmpty();
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		if (eIsProxy()) return super.toString();

		// Only the flags are printed after the identifier text from IdentifiedObjectImpl, e.g.
		// '... (identifier: L1) (visible: true, editable: false)'; list contents and the Scenario
		// are left out.
		StringBuilder result = new StringBuilder(super.toString());
		result.append(" (visible: ");
		result.append(visible);
		result.append(", editable: ");
		result.append(editable);
		result.append(')');
		return result.toString();
	}

} // LayoutLayerImpl
