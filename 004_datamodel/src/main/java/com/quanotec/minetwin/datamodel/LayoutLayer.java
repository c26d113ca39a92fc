package com.quanotec.minetwin.datamodel;

import org.eclipse.emf.common.util.EList;

/**
 * A named drawing layer in a scenario that groups polylines, text labels and surface records.
 */
public interface LayoutLayer extends IdentifiedObject {
	
	/**
	 * Visibility and editability are separate flags, so a hidden layer can still be marked
	 * editable.
	 */
	boolean isVisible();

	void setVisible(boolean value);

	boolean isEditable();

	void setEditable(boolean value);

	/**
	 * Returns the value of the '<em><b>Layout Polylines</b></em>' list. The list
	 * contents are of type
	 * {@link com.quanotec.minetwin.datamodel.LayoutPolyline}.
	 * 
	 * @return the value of the '<em>Layout Polylines</em>' list.
	 */
	EList<LayoutPolyline> getLayoutPolylines();

	/**
	 * Returns the value of the '<em><b>Text Labels</b></em>' list. The list
	 * contents are of type
	 * {@link com.quanotec.minetwin.datamodel.TextLabel}.
	 * 
	 * @return the value of the '<em>Text Labels</em>' list.
	 */
	EList<TextLabel> getTextLabels();

	/**
	 * Returns the value of the '<em><b>Surface Records</b></em>' list. The list
	 * contents are of type
	 * {@link com.quanotec.minetwin.datamodel.SurfaceRecord}.
	 * 
	 * @return the value of the '<em>Surface Records</em>' list.
	 */
	EList<SurfaceRecord> getSurfaceRecords();

	/**
	 * Returns the value of the '<em><b>Scenario</b></em>' reference.
	 * 
	 * @return the value of the '<em>Scenario</em>' reference.
	 * @see #setScenario(Scenario)
	 */
	Scenario getScenario();

	/**
	 * Sets the value of the
	 * '{@link com.quanotec.minetwin.datamodel.LayoutLayer#getScenario
	 * <em>Scenario</em>}' reference.
	 * 
	 * @param value the new value of the '<em>Scenario</em>' reference.
	 * @see #getScenario()
	 */
	void setScenario(Scenario value);
} // LayoutLayer
