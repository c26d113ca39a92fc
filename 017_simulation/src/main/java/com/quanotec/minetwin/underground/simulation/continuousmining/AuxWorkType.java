package com.quanotec.minetwin.underground.simulation.continuousmining;

import java.awt.Color;

/**
 * A kind of auxiliary work of a continuous miner's front, by its name and the colour it is shown in.
 */
public class AuxWorkType {

	protected String name;
	protected Color color;

	public AuxWorkType(String name, Color color) {
		this.name = name;
		this.color = color;
	}

	public String getName() {
		return name;
	}

	public Color getColor() {
		return color;
	}

}
