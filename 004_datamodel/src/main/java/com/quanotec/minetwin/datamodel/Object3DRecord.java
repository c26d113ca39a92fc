/*
 * Identified, scenario-scoped record for a 3D object read from a file path, with a color, a double
 * transparency and a visibility flag for display. An optional transform is switched by the enable
 * flag. It gives a location, a rotation in degrees and a scale, each split into separate x, y and
 * z doubles with their own getter and setter.
 */
package com.quanotec.minetwin.datamodel;

import java.awt.Color;

public interface Object3DRecord extends IdentifiedObject {
	
	Scenario getScenario();

	void setScenario(Scenario value);

	String getFilePath();

	void setFilePath(String value);

	Color getColor();

	void setColor(Color value);

	double getTransparency();

	void setTransparency(double value);

	boolean isVisible();

	void setVisible(boolean value);

	boolean isEnableTransform();

	void setEnableTransform(boolean value);

	double getTransformLocationX();

	void setTransformLocationX(double value);

	double getTransformLocationY();

	void setTransformLocationY(double value);

	double getTransformLocationZ();

	void setTransformLocationZ(double value);

	double getTransformRotationXDegrees();

	void setTransformRotationXDegrees(double value);

	double getTransformRotationYDegrees();

	void setTransformRotationYDegrees(double value);

	double getTransformRotationZDegrees();

	void setTransformRotationZDegrees(double value);

	double getTransformScaleX();

	void setTransformScaleX(double value);

	double getTransformScaleY();

	void setTransformScaleY(double value);

	double getTransformScaleZ();

	void setTransformScaleZ(double value);

} // Object3DRecord
