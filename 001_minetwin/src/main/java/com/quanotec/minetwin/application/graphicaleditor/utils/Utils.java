package com.quanotec.minetwin.application.graphicaleditor.utils;

import javafx.scene.paint.Color;

/**
 * The graphical editor's action descriptors (the palette actions that the handlers check for) and
 * the colours of mine arcs, matching the simulation views.
 */
public class Utils {

	public static final String ACTION_ACRS_SPLITTER = "ACTION_ACRS_SPLITTER";
	public static final String ACTION_ACRS_MERGER = "ACTION_ACRS_MERGER";
	public static final String ACTION_GEOMETRY_CORRECTOR = "ACTION_GEOMETRY_CORRECTOR";

	public static Color mineArcColor = Color.BLACK;
	public static Color railColor = Color.rgb(148, 72, 0);
	public static Color conveyorColor = Color.DARKRED;
	public static Color railVeyorColor = Color.rgb(153, 0, 102);
	public static Color mineSegmentColor = Color.rgb(123, 134, 146);
	public static Color miningFrontColor = Color.rgb(228, 121, 85);

	public static Color convertColorAwtToFx(java.awt.Color color) {
		return Color.rgb(color.getRed(), color.getGreen(), color.getBlue(), color.getAlpha() / 255.0);
	}
}
