/*
 * Stand-in for the DXF reading library, which no registry serves here. Only the members that the
 * program and the DXF converter stand-in call.
 */
package org.kabeja.dxf;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.CharsetDecoder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The layers of an ASCII DXF file with the entities of its ENTITIES section. Layers come from the
 * LAYER table and from the entities' layer names (group code 8, "0" when missing).
 */
public class DXFDocument {

	private final Map<String, DXFLayer> layers = new LinkedHashMap<>();

	public Collection<DXFLayer> getDXFLayers() {
		return layers.values();
	}

	public DXFLayer getDXFLayer(String name) {
		return layers.get(name);
	}

	private DXFLayer layer(String name) {
		return layers.computeIfAbsent(name == null ? "0" : name, DXFLayer::new);
	}

	/** One record: the value of its group code 0 and the pairs that follow it. */
	private record Record(String type, List<Integer> codes, List<String> values) {
		String get(int code) {
			int i = codes.indexOf(code);
			return i < 0 ? null : values.get(i);
		}

		double number(int code) {
			String value = get(code);
			return value == null ? 0 : Double.parseDouble(value);
		}

		int integer(int code, int missing) {
			String value = get(code);
			return value == null ? missing : Integer.parseInt(value);
		}

		DXFPoint point(int xCode) {
			return new DXFPoint(number(xCode), number(xCode + 10), number(xCode + 20));
		}
	}

	/**
	 * Reads group code and value lines in pairs. Text that the decoder reports as malformed fails
	 * the read, so that a caller can try another encoding.
	 */
	public static DXFDocument parse(InputStream in, CharsetDecoder decoder) throws IOException {
		BufferedReader reader = new BufferedReader(new InputStreamReader(in, decoder));
		List<Record> records = new ArrayList<>();
		String codeLine;
		while ((codeLine = reader.readLine()) != null) {
			if (codeLine.isBlank())
				continue;
			String value = reader.readLine();
			if (value == null)
				throw new IOException("DXF group code " + codeLine.strip() + " has no value");
			int code;
			try {
				code = Integer.parseInt(codeLine.strip());
			} catch (NumberFormatException e) {
				throw new IOException("Invalid DXF group code: " + codeLine, e);
			}
			if (code == 0)
				records.add(new Record(value.strip(), new ArrayList<>(), new ArrayList<>()));
			else if (!records.isEmpty()) {
				records.getLast().codes().add(code);
				records.getLast().values().add(value.strip());
			}
		}
		DXFDocument document = new DXFDocument();
		try {
			document.read(records);
		} catch (NumberFormatException e) {
			throw new IOException("Invalid DXF number", e);
		}
		return document;
	}

	private void read(List<Record> records) {
		String section = "";
		DXFPolyline openPolyline = null;
		for (Record record : records) {
			switch (record.type()) {
			case "SECTION" -> section = record.get(2);
			case "ENDSEC" -> section = "";
			case "VERTEX" -> {
				if (openPolyline != null)
					openPolyline.getVertices().add(record.point(10));
			}
			case "SEQEND" -> openPolyline = null;
			default -> {
				if ("TABLES".equals(section) && record.type().equals("LAYER") && record.get(2) != null) {
					layer(record.get(2)).color = Math.abs(record.integer(62, 7));
				} else if ("ENTITIES".equals(section)) {
					DXFEntity entity = createEntity(record);
					entity.color = record.integer(62, DXFEntity.COLOR_BY_LAYER);
					entity.trueColor = record.integer(420, -1);
					layer(record.get(8)).addDXFEntity(entity);
					if (entity instanceof DXFPolyline polyline && record.type().equals(DXFConstants.ENTITY_TYPE_POLYLINE))
						openPolyline = polyline;
				}
			}
			}
		}
	}

	private static DXFEntity createEntity(Record record) {
		return switch (record.type()) {
		case DXFConstants.ENTITY_TYPE_3DFACE -> new DXF3DFace(new DXFPoint[] { record.point(10), record.point(11),
				record.point(12), record.point(13) });
		case DXFConstants.ENTITY_TYPE_LINE -> new DXFLine(record.point(10), record.point(11));
		case DXFConstants.ENTITY_TYPE_ARC -> new DXFArc(record.point(10), record.number(40), record.number(50),
				record.number(51));
		case DXFConstants.ENTITY_TYPE_POLYLINE -> new DXFPolyline(record.type(), (record.integer(70, 0) & 1) != 0);
		case DXFConstants.ENTITY_TYPE_LWPOLYLINE -> {
			DXFPolyline polyline = new DXFPolyline(record.type(), (record.integer(70, 0) & 1) != 0);
			// Vertices are repeated 10/20 pairs at the polyline's elevation (38).
			double elevation = record.number(38);
			for (int i = 0; i < record.codes().size(); i++) {
				if (record.codes().get(i) == 10 && i + 1 < record.codes().size() && record.codes().get(i + 1) == 20)
					polyline.getVertices().add(new DXFPoint(Double.parseDouble(record.values().get(i)),
							Double.parseDouble(record.values().get(i + 1)), elevation));
			}
			yield polyline;
		}
		default -> new DXFEntity(record.type());
		};
	}
}
