/*
 * Holds one scheduled task's attributes as strings and derives numbers from them: length, width,
 * height, volume, tons, density, backfill delay and bolt density. Missing attributes are filled
 * from defaults or from per-CODE tables, while an unusable height throws. "PRD" tasks read volume
 * from "Shape Void", and all others multiply length, width and height, so getDensity inherits each
 * of those fallbacks and failures. Start and Finish are parsed with a fixed pattern and reported
 * in ISO form through getValue.
 */
package com.quanotec.minetwin.dataimport.dcf;

import com.quanotec.geometry.geometry3d.Point3D;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TaskDescriptor extends DeswikDescriptor {
	
	public static List<String> attributes = List.of(
		    "RL",
		    "BM",
		    "ZONE",
		    "AREA",
		    "CODE",
		    "BLOCK",
		    "ACTIVITY",
		    "DESCRIPTOR",
		    "METHOD",
		    "SCHEDULE",
		    "_CPX",
		    "_CPY",
		    "_CPZ",
		    "X_MID",
		    "Y_MID",
		    "Z_MID",
		    "_height",
		    "Scheduled Metres",
		    "SHEIGHT",
		    "SWIDTH",
		    "SLENGTH",
		    "F_FDIL",
		    "F_RDIL",
		    "F_REC",
		    "Shape Void",
		    "Name",
		    "ORE%",
		    "RDG00",
		    "RDT",
		    "Density - Rock",
		    "ID",
		    "Description",
		    "Start",
		    "Finish",
		    "Type"
		);	
	
	@Override
	public List<String> getAttrinutes() {
		return attributes;
	}
	
	static boolean estimatingWidthRecorded = false;
	/**
	 * Fallback width by CODE, used by getWidth when SWIDTH is missing, empty or below 1; a CODE
	 * not listed unboxes null and throws NullPointerException.
	 */
	private static final Map<Integer, Double> CODE_WIDTH_MAP = createWidthMap();

	private static Map<Integer, Double> createWidthMap() {
		Map<Integer, Double> map = new HashMap<>();
		map.put(1, 4.0);
		map.put(2, 3.5);
		map.put(3, 3.5);
		map.put(4, 3.5);
		map.put(7, 3.5);
		map.put(8, 3.5);
		map.put(11, 4.0);
		map.put(15, 4.0);
		map.put(20, 2.4);
		map.put(21, 2.4);
		map.put(103, 4.0);
		map.put(104, 2.4);
		map.put(211, 2.4);
		map.put(218, 1.2);
		return Collections.unmodifiableMap(map);
	}

	/**
	 * Bolts per square metre by CODE; getBoltsPerSquareMeter has the same null-unboxing failure
	 * for unlisted codes.
	 */
	private static final Map<Integer, Double> CODE_BOLT_DENSITY_MAP = createBoltDesnityMap();

	private static Map<Integer, Double> createBoltDesnityMap() {
		Map<Integer, Double> map = new HashMap<>();
		map.put(1, 0.64);
		map.put(2, 0.55);
		map.put(3, 0.55);
		map.put(4, 0.55);
		map.put(7, 0.55);
		map.put(8, 0.55);
		map.put(11, 0.64);
		map.put(15, 0.64);
		map.put(20, 0.53);
		map.put(21, 0.53);
		map.put(103, 0.64);
		map.put(104, 0.53);
		map.put(211, 0.0);
		map.put(218, 0.0);
		return Collections.unmodifiableMap(map);
	}

	public TaskDescriptor(String sourceResourceName) {
		this.sourceResourceName = sourceResourceName;
	}

	private List<Point3D> points = new ArrayList<>();

	public void addPoint(Point3D point) {
		points.add(point);
	}

	public List<Point3D> getPoints() {
		return points;
	}

	@Override
	public String getValue(String attr) {
		// A parsable Start or Finish comes back as LocalDateTime.toString, with a "T" between date
		// and time; an unparsable one makes the getter return null, toString throws, and the catch
		// falls through to the raw value.
		try {
			if(attr.equals("Start")) {
				return getStart().toString();
			}
			if(attr.equals("Finish")) {
				return getFinish().toString();
			}
		} catch ( Exception e) {
			// unparsable date: fall back to the raw value
		}
		return super.getValue(attr);
	}

	/**
	 * Any RDT value that fails to parse as a double, including an absent one, becomes 10.0 tons.
	 */
	public double getTons() {
		String value = getValue("RDT");
		double tons;
		try {
			tons = Double.parseDouble(value);
		} catch (Exception e) {
			tons = 10.0;
		}
		return tons;
	}
	
	/**
	 * For example, 500 tons over a volume of 200 gives 2.5; a zero volume gives infinity or NaN
	 * rather than an exception.
	 */
	public double getDensity() {
		return getTons() / getVolume() ;
	}
			
	public double getCleanOutFactor() {
		return 0.0;
	}

	public double getLength() {
		String value1 = values.getOrDefault("Scheduled Metres", "0.0");
		String value2 = values.getOrDefault("SLENGTH", "0.0");
		double result;
		// Zero comes back only when both values are empty or both are exactly "0.0", which
		// includes both being absent; otherwise the larger one wins, so Scheduled Metres "12.5"
		// with SLENGTH absent gives 12.5, while one empty value beside a non-empty one makes
		// parseDouble throw.
		if (( value1.isEmpty() && value2.isEmpty() ||!( !value1.equals("0.0") || !value2.equals("0.0")))) {
			System.err.println("Scheduled Metres and SLENGTH for task " + getName() + " is empty or zero. we will provide 0 units ");
			result = 0.0;
		} else {
		
		double result1 = Double.parseDouble(value1);
		double result2 = Double.parseDouble(value2);
		 result = Math.max(result1, result2);
		}
		
		return result / 1.0;
	}
	
	public double getVolume() {
		if (getActivity().equals("PRD")) {
			double result = Double.parseDouble(values.getOrDefault("Shape Void", "0.0"));
			
			if (result < 1) System.out.println();
			
			return result;
		} else {
			return getLength() * getWidth() * getHeight();
		}

	}

	public double getBackfillSetupTime() {
		return 0.0;
	}

	public double getBackfillDelay() {
		// Equals 1.44 times tons divided by 1440, so 1000 tons gives 1.0.
		return (1.44 * getTons() / 60.0 / 24.0);
	}

	public double getBackfillSolidificationTime() {
		return 14;
	}

	public double getBoltsPerSquareMeter() {
		return CODE_BOLT_DENSITY_MAP.get(getCode());
	}

	public double getWellsPerSquareMeterFace() {
		if (getCode() == 104)
			return 0.01;
		else
			return 3.1;
	}

	public double getDrillingDepth() {
		return 3.3;
	}

	public double getAdvancingFraction() {
		return 0.95;
	}

	public double getFragmentationRate() {
		return 1.35;
	}

	public String getName() {
		return values.getOrDefault("Name", "name");
	}

	public String getActivity() {
		return values.getOrDefault("ACTIVITY", "activity");
	}

	public String getDescriptor() {
		return values.getOrDefault("DESCRIPTOR", "descriptor");
	}

	/**
	 * Only PRD tasks have a ring length; any other activity throws.
	 */
	public double getRingLength() {
		if (getActivity().equals("PRD")) {
			return 25;
		} else {
			throw new RuntimeException("Ring Length does not exist for stopes that are not of type SLE");
		}
	}

	public double getVerticalWellDepth() {
		if (getActivity().equals("PRD")) {
			return this.getHeight();
		} else {
			throw new RuntimeException("Vertical well depth does not exist for stopes that are not of type SLE");
		}
	}

	public boolean isProduction() {
		return getActivity().equals("PRD");
	}

	/**
	 * Start and Finish must match this pattern in full, seconds included, or they read as null.
	 */
	DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

	public LocalDateTime getStart() {
		String start = values.getOrDefault("Start", "");
		try {
			return LocalDateTime.parse(start, formatter);
		} catch (Exception e) {
			return null;
		}
	}

	public double getOreGrade() {
		// An absent RDG00 reads as 0.0 and an empty one as 0; any other non-numeric text throws.
		String value = values.getOrDefault("RDG00", "0.0");
		if (value.isEmpty()) {
			return 0;
		} else {
			return Double.parseDouble(value);
		}
	}

	public double getWidth() {
		String value = values.getOrDefault("SWIDTH", "");
		double result;
		
		// The table is used when SWIDTH is absent, empty or below 1; a non-numeric SWIDTH throws
		// NumberFormatException here.
		if (value.isEmpty() || Double.parseDouble(value) < 1.0 || values.get("SWIDTH") == "" || values.get("SWIDTH") == "0") {
			result = CODE_WIDTH_MAP.get(getCode());
		} else {
			result = Double.parseDouble(value);
		}
		
		if (result < 1.0) {
			System.out.println("Width too small " + result);
			System.out.println("Tons is " + getTons());
			System.out.println("Height is " + getHeight());
			System.out.println("Height is " + getLength());
			return 5.0;
			
		}
		
		return result;
	}

	public double getHeight() {
		String value = values.getOrDefault("SHEIGHT", "0.0");
		// SHEIGHT wins when it is at least 1, otherwise _height is tried, so SHEIGHT "0.5" with
		// _height "4.2" gives 4.2; if both are blank or below 1 the call throws.
		if (value.isEmpty() || (Double.parseDouble(value) < 1))
			value = values.getOrDefault("_height", "0.0");
		if (value.isEmpty() || Double.parseDouble(value) < 1.0)
			throw new RuntimeException("We should ignroe tasks where the height is blank");
		double result =  Double.parseDouble(value);
		return result / 1.0;
	}

	public LocalDateTime getFinish() {
		String finish = values.getOrDefault("Finish", "");
		try {
			return LocalDateTime.parse(finish, formatter);
		} catch (Exception e) {
			return null;
		}

	}

	public double getX() {
		// _CPX is preferred, then X_MID, then 0, but the fallback applies only to an absent key,
		// so a present but empty _CPX throws.
		return Double.parseDouble(values.getOrDefault("_CPX", values.getOrDefault("X_MID", "0"))) / 1.0;
	}

	public double getY() {
		return Double.parseDouble(values.getOrDefault("_CPY", values.getOrDefault("Y_MID", "0"))) / 1.0;
	}

	public double getZ() {
		return Double.parseDouble(values.getOrDefault("_CPZ", values.getOrDefault("Z_MID", "0"))) / 1.0;
	}

	@Override
	public String toString() {
		return "TaskDescriptor [" + "id=" + getID() + ", " + "name=" + getName() + "] + "
				+ "start =" + getStart() + ", " + "finish = " + getFinish();
	}

	public Point3D getPolint3d() {
		return new Point3D(getX(), getY(), getZ());
	}

}
