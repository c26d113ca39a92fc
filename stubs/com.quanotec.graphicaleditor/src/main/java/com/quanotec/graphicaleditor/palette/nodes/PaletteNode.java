/*
 * Stand-in for the graphical editor library (com.quanotec.graphicaleditor), which no registry serves.
 */
package com.quanotec.graphicaleditor.palette.nodes;

import java.util.function.Predicate;

import javafx.scene.Group;
import javafx.scene.Node;
import javafx.scene.paint.Color;
import javafx.scene.shape.Circle;
import javafx.scene.shape.Line;
import javafx.scene.shape.Polygon;
import javafx.scene.shape.Polyline;

import org.eclipse.emf.ecore.EClass;

/**
 * One tool of the palette: create a node, an arc or another object of an EClass (with an optional
 * context that the creation handlers read), or run an action on the objects its filter accepts.
 */
public class PaletteNode {

	public enum PaletteNodeType {
		NODE, ARC, OBJECT, ACTION
	}

	private final PaletteNodeType type;
	private final Object graphics;
	private final String title;
	private final EClass eClass;
	private final Object context;
	private final Predicate<Object> filter;

	public PaletteNode(PaletteNodeType type, Object graphics, String title, EClass eClass, Object context,
			Predicate<Object> filter) {
		this.type = type;
		this.graphics = graphics;
		this.title = title;
		this.eClass = eClass;
		this.context = context;
		this.filter = filter;
	}

	public PaletteNodeType getType() {
		return type;
	}

	/** An Image or a Node that shows the tool. */
	public Object getGraphics() {
		return graphics;
	}

	public String getTitle() {
		return title;
	}

	public EClass getEClass() {
		return eClass;
	}

	public Object getContext() {
		return context;
	}

	/** For an action: the objects it applies to. */
	public Predicate<Object> getFilter() {
		return filter;
	}

	/** A small straight arc, with an arrow head when directed. */
	public static Node getDefaultArcGraphics(Color color, boolean directed) {
		Line line = new Line(2, 14, 14, 2);
		line.setStroke(color);
		line.setStrokeWidth(2);
		Group g = new Group(line);
		if (directed) {
			Polygon head = new Polygon(14, 2, 8, 4, 12, 8);
			head.setFill(color);
			g.getChildren().add(head);
		}
		return g;
	}

	/** A small bent arc between two nodes. */
	public static Node getDefaultPolylineArcGraphics() {
		Polyline line = new Polyline(2, 14, 7, 5, 14, 9);
		line.setStrokeWidth(2);
		return new Group(line, new Circle(2, 14, 2), new Circle(14, 9, 2));
	}
}
