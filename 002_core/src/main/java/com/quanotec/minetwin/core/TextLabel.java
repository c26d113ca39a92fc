package com.quanotec.minetwin.core;

import java.awt.Color;

/**
 * Text shown on the map of a running model: at a point of its own, or offset from the object it
 * labels.
 */
public class TextLabel {

	private final String text;
	private final int fontSize;
	private final Color color;
	private final double x;
	private final double y;

	public TextLabel(String text, int fontSize, Color color, double x, double y) {
		this.text = text;
		this.fontSize = fontSize;
		this.color = color;
		this.x = x;
		this.y = y;
	}

	public String getText() {
		return text;
	}

	public int getFontSize() {
		return fontSize;
	}

	public Color getColor() {
		return color;
	}

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}
}
