package com.quanotec.minetwin.datamodel;

import org.eclipse.emf.ecore.EObject;

/**
 * One material and its fraction within a mix. Nothing here requires the fractions in a container
 * to add up to one or to stay between zero and one.
 */
public interface MaterialMixRecord extends EObject {

	/**
	 * Returns the value of the '<em><b>Material</b></em>' reference.
	 * 
	 * @return the value of the '<em>Material</em>' reference.
	 * @see #setMaterial(Material)
	 */
	Material getMaterial();

	/**
	 * Sets the value of the
	 * '{@link com.quanotec.minetwin.datamodel.MaterialMixRecord#getMaterial
	 * <em>Material</em>}' reference.
	 * 
	 * @param value the new value of the '<em>Material</em>' reference.
	 * @see #getMaterial()
	 */
	void setMaterial(Material value);

	/**
	 * Returns the value of the '<em><b>Fraction</b></em>' attribute.
	 * 
	 * @return the value of the '<em>Fraction</em>' attribute.
	 * @see #setFraction(double)
	 */
	double getFraction();

	/**
	 * Sets the value of the
	 * '{@link com.quanotec.minetwin.datamodel.MaterialMixRecord#getFraction
	 * <em>Fraction</em>}' attribute.
	 * 
	 * @param value the new value of the '<em>Fraction</em>' attribute.
	 * @see #getFraction()
	 */
	void setFraction(double value);

} // MaterialMixRecord
