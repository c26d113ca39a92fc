/*
 * Stand-in for the graphical editor library (com.quanotec.graphicaleditor), which no registry serves.
 */
package com.quanotec.graphicaleditor.palette.nodes;

import com.quanotec.graphicaleditor.palette.nodes.PaletteNode.PaletteNodeType;

import java.util.function.Predicate;

import javafx.scene.paint.Color;
import javafx.scene.shape.Circle;

import org.eclipse.emf.ecore.EClass;

/** Makes the palette tools. */
public class PaletteNodesFactory {

	public static PaletteNode createNode(String title, EClass eClass) {
		Circle circle = new Circle(8, 8, 6, Color.WHITE);
		circle.setStroke(Color.BLACK);
		return new PaletteNode(PaletteNodeType.NODE, circle, title, eClass, null, null);
	}

	public static PaletteNode createArc(String title, EClass eClass) {
		return new PaletteNode(PaletteNodeType.ARC, PaletteNode.getDefaultArcGraphics(Color.BLACK, true), title, eClass, null, null);
	}

	/** graphics is an Image or a Node. */
	public static PaletteNode createObject(Object graphics, String title, EClass eClass) {
		return createObject(graphics, title, eClass, null);
	}

	public static PaletteNode createObject(Object graphics, String title, EClass eClass, Object context) {
		return new PaletteNode(PaletteNodeType.OBJECT, graphics, title, eClass, context, null);
	}

	public static PaletteNode createAction(Object graphics, Object actionDescriptor, String title, Predicate<Object> filter) {
		return new PaletteNode(PaletteNodeType.ACTION, graphics, title, null, actionDescriptor, filter);
	}
}
