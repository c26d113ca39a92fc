/*
 * Locatable model object that also holds label display settings: font size, color, an x/y/z offset
 * and a visibility flag.
 */
package com.quanotec.minetwin.datamodel;

import java.awt.Color;

public interface LabelObject extends LocatableObject {

	int getFontSize();

	void setFontSize(int value);

	Color getColor();

	void setColor(Color value);

	double getOffsetX();

	void setOffsetX(double value);

	double getOffsetY();

	void setOffsetY(double value);

	double getOffsetZ();

	void setOffsetZ(double value);

	boolean isVisible();

	void setVisible(boolean value);

} // LabelObject
