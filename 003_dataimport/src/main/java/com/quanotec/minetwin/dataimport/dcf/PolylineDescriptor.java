/*
 * Turns a Base64-encoded vertex stream into a list of 3D points and, on request, a 2D polyline of
 * their X and Y values. It also classifies the line by substrings of its source resource name or
 * by its CODE attribute. parseStreamedVertexes drives getNextDouble through the shared offset and
 * the reusable little-endian buffers, so it must run before getPoints or createPolyline, and
 * parses on one instance must not overlap.
 */
package com.quanotec.minetwin.dataimport.dcf;

import com.quanotec.geometry.Point;
import com.quanotec.geometry.Polyline;
import com.quanotec.geometry.geometry3d.Point3D;
import com.quanotec.minetwin.datamodel.MineArc;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

public class PolylineDescriptor extends DeswikDescriptor {
	
	public static List<String> attributes = List.of(
		    "RL",
		    "ZONE",
		    "Zone",
		    "CODE",
		    "BM",
		    "Area",
		    "AREA",
		    "ACTIVITY",
		    "DESCRIPTOR",
		    "SCHEDULE",
		    "TYPE",
		    "NAME",
		    "FromID",
		    "ToID",
		    "Destination"
		);

	@Override
	public List<String> getAttrinutes() {
		return attributes;
	}

	private ByteBuffer intBuffer = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN);
	private ByteBuffer doubleBuffer = ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN);

	private String value;

	/**
	 * Stores the encoded stream for parseStreamedVertexes; the other constructor sets only the
	 * source resource name.
	 */
	public PolylineDescriptor(String name, String value) {
		setValue("Name", name);

		this.value = value;
	}

	private List<Point3D> points;

	private int offset;
	private Polyline polyline;
	public MineArc mineArc;
	private String mineArea;

	public void setMineArea(String mineArea) {
		this.mineArea = mineArea;
	}

	public String getMineArea() {
		return mineArea;
	}

	public String getDeswikName() {
		return values.getOrDefault("NAME", "name");
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getType() {
		return values.getOrDefault("TYPE", "type");
	}

	public String getValue() {
		return this.value;
	}

	/**
	 * Reads 8 bytes at the current offset as a little-endian double, clears the buffer so it can
	 * be refilled, and moves the offset past them; too few remaining bytes make ByteBuffer.put
	 * throw IndexOutOfBoundsException.
	 */
	public double getNextDouble(byte[] decodedBytes) {
		double value = doubleBuffer.put(decodedBytes, offset, 8).flip().getDouble();
		doubleBuffer.clear();
		offset += 8;
		return value / 1.0;
	}

	/**
	 * Counts the "^^"-separated parts from the end: for "A^^B^^C", layer 1 gives "C" and layer 3
	 * gives "A", while 0 or 4 fall outside the range and give an empty string.
	 */
	public String getLayer(int layerNumber) {
		String input = getSourceResourceName();
		String[] parts = input.split("\\^\\^");

		int reverseIndex = parts.length - layerNumber;
		if (reverseIndex >= 0 && reverseIndex < parts.length) {
			return parts[reverseIndex];
		}
		System.out.println("Invalid layer number: " + layerNumber);
		return "";
	}

	public void parseStreamedVertexes() {
		this.points = new ArrayList<>();
		// The stream holds a 4-byte little-endian vertex count, then 32 bytes per vertex (X, Y and
		// Z doubles plus one skipped double), so two vertices span bytes 4 to 67.
		offset = 4;

		byte[] decodedBytes = Base64.getDecoder().decode(this.value);
		int count = intBuffer.put(decodedBytes, 0, 4).flip().getInt();
		intBuffer.clear();

		for (int i = 0; i < count; i++) {
			Point3D point = new Point3D(getNextDouble(decodedBytes), getNextDouble(decodedBytes),
					getNextDouble(decodedBytes));
			offset += 8; // skip the trailing 8-byte value stored after each vertex
			points.add(point);
		}
	}

	public PolylineDescriptor(String sourceResourceName) {
		this.sourceResourceName = sourceResourceName;
	}

	@Override
	public String getSourceResourceName() {
		return sourceResourceName;
	}

	public List<Point3D> getPoints() {
		return points;
	}

	@Override
	public String toString() {
		return "PolylineDescriptor + [zone=" + getZone() + ", " + "Area=" + getArea() + ", " + "RL=" + getRL() + ", "
				+ "code=" + getCode() + ", " + "BM=" + getBM() + ", " + "Schedule=" + getSchedule() + "]";
	}

	public void createPolyline() {
		// Drops Z; points is null until parseStreamedVertexes has run.
		this.polyline = new Polyline(points.stream().map(p -> new Point(p.getX(), p.getY())).toList());
	}

	public Polyline getPolyline() {
		return polyline;
	}

	public String getName() {
		return "Z:" + getZone() + ", A:" + getArea() + ", RL:" + getRL() + ", code=" + getCode() + ", BM:" + getBM()
				+ ", Schedule=" + getSchedule() + "]";
	}

	public boolean isOrePass() {

		if (getSourceResourceName().contains("OREPASS") || isPreProductionOrePass()) {
			return true;
		}
		return false;
	}
	public boolean isPreProductionOrePass() {
		if(getSourceResourceName().contains("1585_PASSES") || getSourceResourceName().contains("1380_PASSES")) {
			return true;
		}
		
		return false;
	}
	
	public boolean isShaft() {
		return getSourceResourceName().contains("SHAFT");
	}

	public boolean isCDP() {
		if (getCode() == 3) {
			return true;
		}
		return false;
	}

}
