/*
 * Stand-in for the graphical editor library (com.quanotec.graphicaleditor), which no registry serves.
 */
package com.quanotec.graphicaleditor.utils;

import java.util.HashMap;
import java.util.Map;

import javafx.scene.image.Image;
import javafx.scene.paint.Color;

/** Shared editor settings: colours, the opacity of filtered objects and a cache of images. */
public class Utils {

	public static final Map<String, Image> imagesCache = new HashMap<>();
	public static double transparentOpacity = 0.2;
	public static Color defaultHighlightedColor = Color.ORANGE;
	public static Color selectionColor = Color.DODGERBLUE;
	public static Color defaultArcColor = Color.BLACK;
}
