package com.quanotec.minetwin.dataimport.blockmodel;

import com.quanotec.geometry.geometry3d.Point3D;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Mine block of simple box shape
 *
 */
public class Block {

    private Map<String, Value> attributes = new HashMap<String, Value>();
    private double cX;
    private double cY;
    private double cZ;
    private double dX;
    private double dY;
    private double dZ;
    private byte[] header;

    public Block(double cX, double cY, double cZ, double dX, double dY, double dZ, Map<String, Value> attributes) {
        this(cX, cY, cZ, dX, dY, dZ);
        // The given map is kept as is, and later setValue and addValue calls write into it.
        this.attributes = attributes;
    }

    public Block(double cX, double cY, double cZ, double dX, double dY, double dZ) {
        this.cX = cX;
        this.cY = cY;
        this.cZ = cZ;
        this.dX = dX;
        this.dY = dY;
        this.dZ = dZ;
    }

    public Block() {
    }

    /**
     * Splits large block into small equal blocks.
     *
     * @param minSideSize size of the small blocks along x and y
     * @param minZSize    size of the small blocks along z
     * @return list of small blocks, or the block itself if it can't be splitted
     */
    public List<Block> getSplittedBlock(int minSideSize, double minZSize) {
        List<Block> result = new ArrayList<>();
        // A remainder that is not exactly zero returns a one-element immutable list holding this
        // block itself. A zero divisor gives NaN, which also fails the test, so nothing is split.
        if(dX % minSideSize != 0 || dY % minSideSize != 0 || dZ % minZSize != 0)
            return List.of(this);

        int xSteps = (int) (dX / minSideSize);
        int ySteps = (int) (dY / minSideSize);
        int zSteps = (int) (dZ / minZSize);

        // The first child centre is the lower face plus half a child size. For example, cX = 100,
        // dX = 20 and size 5 give 92.5, then 97.5, 102.5 and 107.5. The 2.0 keeps the int size
        // from halving by integer division.
        double startX = cX - dX / 2 + minSideSize / 2.0;
        double startY = cY - dY / 2 + minSideSize / 2.0;
        double startZ = cZ - dZ / 2 + minZSize / 2;
        for (int x = 0; x < xSteps; x++) {
            double XC = startX + x * minSideSize;
            for (int y = 0; y < ySteps; y++) {
                double YC = startY + y * minSideSize;
                for (int z = 0; z < zSteps; z++) {
                    double ZC = startZ + z * minZSize;
                    // Every child gets this block's own attributes map, not a copy, so a setValue
                    // on any child also changes the parent and its siblings.
                    Block newBlock = new Block(XC, YC, ZC, minSideSize, minSideSize, minZSize, attributes);
                    result.add(newBlock);
                }
            }
        }
        return result;
    }


    /**
     * Splits the block into a grid of small equal blocks centred on this block's centre.
     *
     * @param xMultiple number of small blocks along x
     * @param yMultiple number of small blocks along y
     * @param zMultiple number of small blocks along z
     * @param minXSize  size of the small blocks along x
     * @param minYSize  size of the small blocks along y
     * @param minZSize  size of the small blocks along z
     * @return list of small blocks
     */
    public List<Block> getSplittedBlock(int xMultiple, int yMultiple, int zMultiple, int minXSize, int minYSize, int minZSize) {
        List<Block> result = new ArrayList<>();
        // This overload never checks against dX, dY or dZ, so the grid spans multiple times size
        // whatever this block's extent is. For example, cX = 0, xMultiple = 3 and minXSize = 10
        // give centres -10, 0 and 10. A zero or negative multiple yields an empty list.
        double startX = cX - xMultiple / 2.0 * minXSize + minXSize / 2.0;
        double startY = cY - yMultiple / 2.0 * minYSize + minYSize / 2.0;
        double startZ = cZ - zMultiple / 2.0 * minZSize + minZSize / 2.0;
        for (int i = 0; i < xMultiple; i++) {
            double XC = startX + i * minXSize;
            for (int j = 0; j < yMultiple; j++) {
                double YC = startY + j * minYSize;
                for (int k = 0; k < zMultiple; k++) {
                    double ZC = startZ + k * minZSize;
                    // Children share this block's attributes map, as in the other overload.
                    Block newBlock = new Block(XC, YC, ZC, minXSize, minYSize, minZSize, attributes);
                    result.add(newBlock);
                }
            }
        }
        return result;
    }


    /**
     * @return The x coordinate of the centre of the block
     */
    public double getCX() {
        return cX;
    }

    /**
     * @return The y coordinate of the centre of the block
     */
    public double getCY() {
        return cY;
    }

    /**
     * @return The z coordinate of the centre of the block
     */
    public double getCZ() {
        return cZ;
    }

    /**
     * @return The size of the block along x
     */
    public double getDX() {
        return dX;
    }

    /**
     * @return The size of the block along y
     */
    public double getDY() {
        return dY;
    }

    /**
     * @return The size of the block along z
     */
    public double getDZ() {
        return dZ;
    }

    /**
     * Set the header bytes of the block
     *
     * @param bytes New header bytes
     */
    public void setHeader(byte[] bytes) {
        // The array is stored without copying.
        header = bytes;
    }

    /**
     * Add a numeric value to the block
     *
     * @param name  The name of the value
     * @param value The value
     */
    public void addValue(String name, int value) {
        attributes.put(name, new NumberValue(value));
    }

    public void setValue(String name, String value) {
        attributes.put(name, new StringValue(value));
    }

    public void setValue(String name, double value) {
        attributes.put(name, new NumberValue(value));
    }

    /**
     * Get the header component of the block
     *
     * @return The header component of the block
     */
    public byte[] getHeader() {
        return header;
    }

    /**
     * Get a block value by name
     *
     * @param name The name of the value to retrieve
     * @return The value, or null if there is none
     */
    public Value getValue(String name) {
        return attributes.get(name);
    }

    public Map<String, Value> getValues() {
        // This is a read-only view, so later setValue calls show through it.
        return Collections.unmodifiableMap(attributes);
    }

    /**
     * Get a string value of the block
     *
     * @return The string value, or null if the value is missing or not a string
     */
    public String getStringValue(String name) {
        Value value;
        if ((value = getValue(name)) instanceof StringValue) {
            StringValue stringValue = (StringValue) value;
            return stringValue.get();
        }
        return null;
    }

    public double getDoubleValue(String attributeName) {
        Value value;
        if ((value = getValue(attributeName)) instanceof NumberValue) {
            NumberValue numberValue = (NumberValue) value;
            return numberValue.get();
        }
        // A missing or non-numeric attribute reads as 0, the same as a stored 0.
        return 0;
    }

    public double getVolume() {
        return dX * dY * dZ;
    }

    public Point3D getCenterPoint() {
        return new Point3D(cX, cY, cZ);
    }

    @Override
    public String toString() {
        return "cX = " + cX + " cY = " + cY + " cZ = " + cZ +
                " dX = " + dX + " dY = " + dY + " dZ = " + dZ;
    }

    @Override
    public int hashCode() {
        return Objects.hash(cX, cY, cZ, dX, dY, dZ);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;

        Block other = (Block) obj;
        // Equality and hashCode use only centre and size, never attributes or header.
        // doubleToLongBits makes NaN equal NaN and 0.0 differ from -0.0, which matches
        // Double.hashCode inside Objects.hash.
        if (Double.doubleToLongBits(cX) == Double.doubleToLongBits(other.cX)
                && Double.doubleToLongBits(cY) == Double.doubleToLongBits(other.cY)
                && Double.doubleToLongBits(cZ) == Double.doubleToLongBits(other.cZ)
                && Double.doubleToLongBits(dX) == Double.doubleToLongBits(other.dX)
                && Double.doubleToLongBits(dY) == Double.doubleToLongBits(other.dY)
                && Double.doubleToLongBits(dZ) == Double.doubleToLongBits(other.dZ)
        )
            return true;
        else
            return false;
    }

}
