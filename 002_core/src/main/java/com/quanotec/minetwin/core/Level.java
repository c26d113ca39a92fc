/*
 * A named depth band between bottomDepth and topDepth. The constructor does not check the order of
 * the two depths, and toString gives only the name.
 */
package com.quanotec.minetwin.core;

public class Level {

	private String name;
	private double bottomDepth;
	private double topDepth;

	public Level(String name, double bottomDepth, double topDepth) {
		this.name = name;
		this.bottomDepth = bottomDepth;
		this.topDepth = topDepth;
	}

	public String getName() {
		return name;
	}

	public double getBottomDepth() {
		return bottomDepth;
	}

	public double getTopDepth() {
		return topDepth;
	}

	@Override
	public String toString() {
		return getName();
	}
}
