/*
 * Three shared instances name the arc colouring modes, and callers such as MineArcVisual.getColor
 * compare them by identity.
 */
package com.quanotec.minetwin.application.graphicaleditor.utils;

public class MineArcColoringPolicy {
	
	protected MineArcColoringPolicy() {
		
	}

	public static MineArcColoringPolicy DEFAULT = new MineArcColoringPolicy();	
	public static MineArcColoringPolicy BY_ZONES = new MineArcColoringPolicy();
	public static MineArcColoringPolicy BY_Z_COORDINATE = new MineArcColoringPolicy();

}
