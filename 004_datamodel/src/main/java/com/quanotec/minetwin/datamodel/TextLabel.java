/*
 * Describes a positioned text label that inherits x, y and z. It adds its text, font size, AWT
 * color, layout layer and owning Scenario.
 */
package com.quanotec.minetwin.datamodel;

import java.awt.Color;

/**
 * A representation of the model object '<em><b>TextLabel</b></em>'.
 */
public interface TextLabel extends LocatableObject {

	int getFontSize();

	void setFontSize(int value);

	Scenario getScenario();

	void setScenario(Scenario value);

	Color getColor();

	void setColor(Color value);

	String getText();

	void setText(String value);

	LayoutLayer getLayoutLayer();

	void setLayoutLayer(LayoutLayer value);

} // TextLabel
