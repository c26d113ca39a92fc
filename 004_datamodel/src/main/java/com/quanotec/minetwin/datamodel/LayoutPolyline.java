package com.quanotec.minetwin.datamodel;

import java.awt.Color;

import org.eclipse.emf.common.util.EList;

/**
 * A drawn line on one layout layer, shaped by its bendpoints, with a colour, a width and a flag
 * for showing an arrow.
 */
public interface LayoutPolyline extends IdentifiedObject {

	/**
	 * Returns the value of the '<em><b>Layout Layer</b></em>' reference.
	 * 
	 * @return the value of the '<em>Layout Layer</em>' reference.
	 * @see #setLayoutLayer(LayoutLayer)
	 */
	LayoutLayer getLayoutLayer();

	/**
	 * Sets the value of the
	 * '{@link com.quanotec.minetwin.datamodel.LayoutPolyline#getLayoutLayer
	 * <em>Layout Layer</em>}' reference.
	 * 
	 * @param value the new value of the '<em>Layout Layer</em>' reference.
	 * @see #getLayoutLayer()
	 */
	void setLayoutLayer(LayoutLayer value);

	/**
	 * Returns the value of the '<em><b>Bendpoints</b></em>' list. The list
	 * contents are of type
	 * {@link com.quanotec.minetwin.datamodel.Bendpoint}.
	 * 
	 * @return the value of the '<em>Bendpoints</em>' list.
	 */
	EList<Bendpoint> getBendpoints();

	Color getColor();

	void setColor(Color value);

	double getWidth();

	void setWidth(double value);

	boolean isShowArrow();

	void setShowArrow(boolean value);

} // LayoutPolyline
