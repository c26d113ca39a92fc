/*
 * Stand-in for the DXF converter library, which is not available. Only the members that the
 * program calls.
 */
package com.quanotec.dxfparser;

import java.awt.Color;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.Consumer;

import org.kabeja.dxf.DXFArc;
import org.kabeja.dxf.DXFConstants;
import org.kabeja.dxf.DXFDocument;
import org.kabeja.dxf.DXFEntity;
import org.kabeja.dxf.DXFLayer;
import org.kabeja.dxf.DXFLine;
import org.kabeja.dxf.DXFPoint;
import org.kabeja.dxf.DXFPolyline;

/**
 * Reads a DXF file and hands the lines, polylines and arcs of a layer on as point lists
 * ("primitives").
 */
public class DXFConverter {

	/** Arcs are split into pieces of at most this many degrees. */
	private static final double ARC_STEP_DEGREES = 10;
	private static final Color[] STANDARD_COLORS = { Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE,
			Color.MAGENTA, Color.BLACK };

	private final String filePath;
	/** Decimal places the coordinates of primitives are rounded to; negative keeps them as read. */
	private final int precision;
	private DXFDocument document;

	public DXFConverter(String filePath) {
		this(filePath, -1);
	}

	public DXFConverter(String filePath, int precision) {
		this.filePath = filePath;
		this.precision = precision;
	}

	/** Reads the file as UTF-8, replacing what does not decode. */
	public void parse() {
		parse(StandardCharsets.UTF_8.newDecoder().onMalformedInput(CodingErrorAction.REPLACE)
				.onUnmappableCharacter(CodingErrorAction.REPLACE));
	}

	/**
	 * @throws UncheckedIOException when the file can't be read or is not DXF text in this encoding
	 */
	public void parse(String encoding) {
		parse(Charset.forName(encoding).newDecoder());
	}

	private void parse(CharsetDecoder decoder) {
		try (InputStream in = new FileInputStream(filePath)) {
			document = DXFDocument.parse(in, decoder);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public Collection<DXFLayer> getDxfLayers() {
		return document.getDXFLayers();
	}

	public void readPrimitives(String layerName, Consumer<List<Point>> consumer) {
		readPrimitivesWithColor(layerName, primitive -> consumer.accept(primitive.points()));
	}

	public void readPrimitivesWithColor(String layerName, Consumer<ColoredPrimitive> consumer) {
		DXFLayer layer = document.getDXFLayer(layerName);
		if (layer == null)
			return;
		for (String type : List.of(DXFConstants.ENTITY_TYPE_LINE, DXFConstants.ENTITY_TYPE_POLYLINE,
				DXFConstants.ENTITY_TYPE_LWPOLYLINE, DXFConstants.ENTITY_TYPE_ARC)) {
			List<DXFEntity> entities = layer.getDXFEntities(type);
			if (entities == null)
				continue;
			for (DXFEntity entity : entities) {
				List<Point> points = getPoints(entity);
				if (points.size() > 1)
					consumer.accept(new ColoredPrimitive(points, getColor(entity, layer)));
			}
		}
	}

	private List<Point> getPoints(DXFEntity entity) {
		List<Point> points = new ArrayList<>();
		switch (entity) {
		case DXFLine line -> {
			points.add(toPoint(line.getStartPoint()));
			points.add(toPoint(line.getEndPoint()));
		}
		case DXFPolyline polyline -> {
			polyline.getVertices().forEach(v -> points.add(toPoint(v)));
			if (polyline.isClosed() && !points.isEmpty())
				points.add(points.getFirst());
		}
		case DXFArc arc -> {
			double sweep = arc.getEndAngle() - arc.getStartAngle();
			if (sweep <= 0)
				sweep += 360;
			int pieces = (int) Math.ceil(sweep / ARC_STEP_DEGREES);
			for (int i = 0; i <= pieces; i++) {
				double angle = Math.toRadians(arc.getStartAngle() + sweep * i / pieces);
				DXFPoint c = arc.getCenterPoint();
				points.add(toPoint(new DXFPoint(c.getX() + arc.getRadius() * Math.cos(angle),
						c.getY() + arc.getRadius() * Math.sin(angle), c.getZ())));
			}
		}
		default -> {
		}
		}
		return points;
	}

	private Point toPoint(DXFPoint p) {
		return new Point(round(p.getX()), round(p.getY()), round(p.getZ()));
	}

	private double round(double value) {
		if (precision < 0)
			return value;
		double scale = Math.pow(10, precision);
		return Math.round(value * scale) / scale;
	}

	/** The true colour, else one of the seven standard colour numbers, of the entity or its layer. */
	private static Color getColor(DXFEntity entity, DXFLayer layer) {
		if (entity.getTrueColor() >= 0)
			return new Color(entity.getTrueColor());
		int color = entity.getColor() == DXFEntity.COLOR_BY_LAYER ? layer.getColor() : entity.getColor();
		return color >= 1 && color <= STANDARD_COLORS.length ? STANDARD_COLORS[color - 1] : null;
	}
}
