/*
 * Holds a drawable polyline for a layout layer: an ordered, owned list of bendpoints plus a
 * colour, a line width and an arrow flag. Each change to these values is reported to attached
 * adapters as a notification. The polyline itself is contained by a LayoutLayer through feature 1,
 * whose opposite end is the layer's feature 3. setLayoutLayer, eInverseAdd, eInverseRemove and
 * eBasicRemoveFromContainerFeature work together so that both ends of that link change together.
 * The reflective eGet, eSet, eUnset and eIsSet map feature ids 1 to 5 onto the typed accessors and
 * hand any other id to the superclass.
 */
package com.quanotec.minetwin.datamodel.impl;

import com.quanotec.minetwin.datamodel.Bendpoint;
import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.LayoutLayer;
import com.quanotec.minetwin.datamodel.LayoutPolyline;

import java.awt.Color;
import java.util.Collection;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * An implementation of the model object '<em><b>LayoutPolyline</b></em>'.
 */
public class LayoutPolylineImpl extends IdentifiedObjectImpl implements LayoutPolyline {

	/**
	 * Created on the first call to getBendpoints and null until then, which eIsSet treats the same
	 * as an empty list.
	 */
	protected EList<Bendpoint> bendpoints;

	/**
	 * There is no default colour, so a new polyline has a null color until one is assigned.
	 */
	protected static final Color COLOR_EDEFAULT = null;

	protected Color color = COLOR_EDEFAULT;

	/**
	 * A width of 0.0 is both the starting value and the value eUnset restores.
	 */
	protected static final double WIDTH_EDEFAULT = 0.0;

	protected double width = WIDTH_EDEFAULT;

	protected static final boolean SHOW_ARROW_EDEFAULT = false;

	protected boolean showArrow = SHOW_ARROW_EDEFAULT;

	protected LayoutPolylineImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return DatamodelPackage.Literals.LAYOUT_POLYLINE;
	}

	/**
	 * Returns the container only when it holds this polyline through feature 1. In any other
	 * container, or with no container, the result is null.
	 */
	public LayoutLayer getLayoutLayer() {
		if (eContainerFeatureID() != 1) return null;
		return (LayoutLayer)eInternalContainer();
	}

	/**
	 * Records the new container and feature id on this side only. setLayoutLayer and eInverseAdd
	 * pair it with the matching call on the layer.
	 */
	public NotificationChain basicSetLayoutLayer(LayoutLayer newLayoutLayer, NotificationChain msgs) {
		msgs = eBasicSetContainer((InternalEObject)newLayoutLayer, 1, msgs);
		return msgs;
	}

	public void setLayoutLayer(LayoutLayer newLayoutLayer) {
		// Relinks when the layer changes, or when it is the same object reached through another
		// feature. Passing the current layer again only sends a SET notification whose old and new
		// values are equal.
		if (newLayoutLayer != eInternalContainer() || (eContainerFeatureID() != 1 && newLayoutLayer != null)) {
			// Rejects a layer that lies inside this polyline's own containment tree, because
			// making it the container would form a cycle.
			if (EcoreUtil.isAncestor(this, newLayoutLayer))
				throw new IllegalArgumentException("Recursive containment not allowed for " + toString());
			NotificationChain msgs = null;
			// Leaves the old container first, so the previous owner drops this polyline before the
			// new layer adds it.
			if (eInternalContainer() != null)
				msgs = eBasicRemoveFromContainer(msgs);
			// Asks the new layer to add this polyline to its feature 3, then stores the link
			// locally. Notifications from every step collect in msgs and are dispatched once at
			// the end.
			if (newLayoutLayer != null)
				msgs = ((InternalEObject)newLayoutLayer).eInverseAdd(this, 3, LayoutLayer.class, msgs);
			msgs = basicSetLayoutLayer(newLayoutLayer, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 1, newLayoutLayer, newLayoutLayer));
	}

	public EList<Bendpoint> getBendpoints() {
		if (bendpoints == null) {
			// The list owns its elements under feature 2, so adding a Bendpoint makes this
			// polyline its container.
			bendpoints = new EObjectContainmentEList<Bendpoint>(Bendpoint.class, this, 2);
		}
		return bendpoints;
	}

	public Color getColor() {
		return color;
	}

	public void setColor(Color newColor) {
		Color oldColor = color;
		color = newColor;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 3, oldColor, color));
	}

	public double getWidth() {
		return width;
	}

	public void setWidth(double newWidth) {
		double oldWidth = width;
		width = newWidth;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 4, oldWidth, width));
	}

	public boolean isShowArrow() {
		return showArrow;
	}

	public void setShowArrow(boolean newShowArrow) {
		boolean oldShowArrow = showArrow;
		showArrow = newShowArrow;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 5, oldShowArrow, showArrow));
	}

	@SuppressWarnings("unchecked")
	@Override
	public NotificationChain eInverseAdd(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		// Reached from the layer side when this polyline is added to it. Any current container is
		// left first, so the polyline never has two owners.
		switch (featureID) {
			case 1:
				if (eInternalContainer() != null)
					msgs = eBasicRemoveFromContainer(msgs);
				return basicSetLayoutLayer((LayoutLayer)otherEnd, msgs);
		}
		return super.eInverseAdd(otherEnd, featureID, msgs);
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 1:
				return basicSetLayoutLayer(null, msgs);
			// Removes the bendpoint from the list without calling back into the bendpoint, whose
			// side has already been handled.
			case 2:
				return ((InternalEList<?>)getBendpoints()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public NotificationChain eBasicRemoveFromContainerFeature(NotificationChain msgs) {
		switch (eContainerFeatureID()) {
			case 1:
				// Tells the current LayoutLayer to drop this polyline from its feature 3 before
				// the container link is cleared.
				return eInternalContainer().eInverseRemove(this, 3, LayoutLayer.class, msgs);
		}
		return super.eBasicRemoveFromContainerFeature(msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 1:
				return getLayoutLayer();
			case 2:
				return getBendpoints();
			case 3:
				return getColor();
			case 4:
				return getWidth();
			case 5:
				return isShowArrow();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 1:
				setLayoutLayer((LayoutLayer)newValue);
				return;
			// Replaces the whole list: the existing bendpoints are removed, then each element of
			// the given collection is added in its order.
			case 2:
				getBendpoints().clear();
				getBendpoints().addAll((Collection<? extends Bendpoint>)newValue);
				return;
			case 3:
				setColor((Color)newValue);
				return;
			case 4:
				// newValue must be a non-null Double, because unboxing null throws
				// NullPointerException.
				setWidth((Double)newValue);
				return;
			case 5:
				setShowArrow((Boolean)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 1:
				setLayoutLayer((LayoutLayer)null);
				return;
			case 2:
				getBendpoints().clear();
				return;
			case 3:
				setColor(COLOR_EDEFAULT);
				return;
			case 4:
				setWidth(WIDTH_EDEFAULT);
				return;
			case 5:
				setShowArrow(SHOW_ARROW_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 1:
				return getLayoutLayer() != null;
			case 2:
				// Reads the field directly, so checking this does not create the list.
				return bendpoints != null && !bendpoints.isEmpty();
			case 3:
				// Because the default is null, this reduces to color != null.
				return COLOR_EDEFAULT == null ? color != null : !COLOR_EDEFAULT.equals(color);
			case 4:
				// Uses exact comparison. A width of 2.5 reports set, and assigning 0.0 again makes
				// it unset.
				return width != WIDTH_EDEFAULT;
			case 5:
				return showArrow != SHOW_ARROW_EDEFAULT;
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		// A proxy is described only by the superclass. Otherwise a new polyline gets the suffix "
		// (color: null, width: 0.0, showArrow: false)".
		if (eIsProxy()) return super.toString();

		StringBuilder result = new StringBuilder(super.toString());
		result.append(" (color: ");
		result.append(color);
		result.append(", width: ");
		result.append(width);
		result.append(", showArrow: ");
		result.append(showArrow);
		result.append(')');
		return result.toString();
	}

} // LayoutPolylineImpl
