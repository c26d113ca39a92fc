/*
 * Holds a list of rectangular blocks, records the extents of their centres, their largest sizes
 * and their total volume, and buckets them into square plan-view zones so that a point lookup
 * scans one zone and its neighbours rather than every block. Construction runs initialize, which
 * computes the extents first, then lays out the zone grid from them, then files each block under
 * the zone of its centre; the zone lookups depend on that order. Polygon queries keep blocks lying
 * wholly inside a polygon, split blocks near its edge into smaller pieces and keep the pieces
 * whose centre is inside, caching point-in-polygon results per polygon. getBlocksFromTop reduces
 * the model to one block per plan position, preferring the highest.
 */
package com.quanotec.minetwin.dataimport.blockmodel;

import com.quanotec.geometry.GeometryUtil;
import com.quanotec.geometry.Point;
import com.quanotec.geometry.Polygon;
import com.quanotec.geometry.geometry3d.Point3D;
import com.quanotec.minetwin.dataimport.Zone;
import com.quanotec.utils.Compare;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BiPredicate;
import java.util.stream.Collectors;

public class BlockModel {

    /**
     * Default zone edge length used by the one-argument constructor, in the units of the block
     * coordinates.
     */
    public static final int STANDART_ZONE_WIDTH = 50;

    /**
     * Steps each axis from start by the block size while the value does not pass end, so the end
     * is inclusive; for example startX 0, endX 10 and blockDX 5 give x values 0, 5 and 10, three
     * columns, passed as the first three Block arguments.
     */
    public static BlockModel of(double startX, double startY, double startZ,
                                double endX, double endY, double endZ,
                                double blockDX, double blockDY, double blockDZ) {
        // A zero or negative step would never advance the loops below.
        if (blockDX <= 0 || blockDY <= 0 || blockDZ <= 0) {
            throw new IllegalArgumentException("Block sizes (blockDX, blockDY, blockDZ) must be positive");
        }

        // A reversed range would leave the loops empty and yield a model with no blocks.
        if (startX > endX || startY > endY || startZ > endZ) {
            throw new IllegalArgumentException("Start coordinates must not exceed end coordinates");
        }

        List<Block> blocks = new ArrayList<>();

        for (double x = startX; x <= endX; x += blockDX) {
            for (double y = startY; y <= endY; y += blockDY) {
                for (double z = startZ; z <= endZ; z += blockDZ) {
                    blocks.add(new Block(x, y, z, blockDX, blockDY, blockDZ));
                }
            }
        }

        return new BlockModel(blocks);
    }

    /**
     * The model's own copy of the input list, handed out only as a read-only view by getBlocks.
     */
    protected List<Block> blocks;
    /**
     * Laid out column by column by fillSurfaceWithZones, so the zone at column x and row y sits at
     * index y + x * (yZonesCount + 1), which is the formula getZoneByPoint uses.
     */
    protected List<Zone<Block>> zones = new ArrayList<>();
    protected int zoneWidth;

    protected boolean initialised;
    /**
     * Counts of whole zone widths across the range; the grid holds one more column and one more
     * row than these, because its loops are inclusive.
     */
    protected int xZonesCount;
    protected int yZonesCount;

    /**
     * Extremes of block centres, not of block edges; the infinities make the first block replace
     * them.
     */
    protected double mincX = Double.POSITIVE_INFINITY;
    protected double mincY = Double.POSITIVE_INFINITY;
    protected double mincZ = Double.POSITIVE_INFINITY;
    protected double maxcX = Double.NEGATIVE_INFINITY;
    protected double maxcY = Double.NEGATIVE_INFINITY;
    protected double maxcZ = Double.NEGATIVE_INFINITY;
    /**
     * Largest block size per axis; Double.MIN_VALUE is the smallest positive double, so any
     * positive size replaces it.
     */
    protected double maxdX = Double.MIN_VALUE;
    protected double maxdY = Double.MIN_VALUE;
    protected double maxdZ = Double.MIN_VALUE;
    protected double dX;
    protected double dY;
    protected double dZ;
    protected double volume;

    /**
     * Matches the eight zones around thisZone: a candidate one zoneWidth to the right, above, left
     * or below, with its other axis offset by at most one zoneWidth, which includes diagonals. The
     * zone itself never matches for a positive width, and the tests compare zone bounds by exact
     * equality.
     */
    protected BiPredicate<Zone<Block>, Zone<Block>> nearbyZonesPredicate = (candidateZone, thisZone) ->
        (thisZone.getMinX() == candidateZone.getMinX() - zoneWidth
        && Math.abs(candidateZone.getMinY() - thisZone.getMinY()) <= zoneWidth
        || thisZone.getMinY() == candidateZone.getMinY() - zoneWidth
        && Math.abs(candidateZone.getMinX() - thisZone.getMinX()) <= zoneWidth
        || thisZone.getMaxX() == candidateZone.getMaxX() + zoneWidth
        && Math.abs(candidateZone.getMaxY() - thisZone.getMaxY()) <= zoneWidth
        || thisZone.getMaxY() == candidateZone.getMaxY() + zoneWidth
        && Math.abs(candidateZone.getMaxX() - thisZone.getMaxX()) <= zoneWidth);

    public BlockModel(List<Block> blockData) {
        this(blockData, STANDART_ZONE_WIDTH);
    }

    /**
     * zoneWidth must not be zero, because fillSurfaceWithZones divides by it with integer division
     * and would throw ArithmeticException.
     */
    public BlockModel(List<Block> blockData, int zoneWidth) {
        initialize(blockData, zoneWidth);
    }

    public List<Block> getBlocksInPolygons(List<Polygon> polygonsForCalculation) {
        // The defaults 2, 2 and 1 are the smallest piece sizes along x, y and z used when edge
        // blocks are split.
        return getBlocksInPolygons(polygonsForCalculation, 2,2,1);
    }

    public List<Block> getBlocksInPolygons(List<Polygon> polygonsForCalculation, int minXSize, int minYSize, int minZSize) {
        return getBlocksInPolygon(getBlocks(), polygonsForCalculation, minXSize, minYSize, minZSize);
    }

    public List<Block> getBlocksInPolygon(Polygon polygon) {
        return getBlocksInPolygon(getBlocks(), polygon, 2, 2, 1);

    }

    /**
     * Combines the per-polygon results; distinct uses Block.equals, so a block selected by
     * overlapping polygons appears once, and the returned list is mutable.
     */
    public List<Block> getBlocksInPolygon(List<Block> blocks, List<Polygon> polygonsForCalculatio, int minXSize,int minYSize, int minZSize) {
        List<Block> result = new ArrayList<>();
        polygonsForCalculatio.forEach(polygonForCalculation ->
                result.addAll(getBlocksInPolygon(blocks, polygonForCalculation, minXSize,minYSize,minZSize)));
        return new ArrayList<>(result.stream().distinct().toList());
    }

    public List<Block> getBlocksInPolygonsExceptPolygons(List<Polygon> polygonsForCalculation,
                                                         List<Polygon> polygonsForExcept) {
        return getBlocksInPolygonsExceptPolygons(polygonsForCalculation, polygonsForExcept,2,2,1);
    }

    public List<Block> getBlocksInPolygonsExceptPolygons(List<Polygon> polygonsForCalculation,
                                                         List<Polygon> polygonsForExcept,
                                                         int  minXSize, int minYSize, int minZSize) {
        return getBlocksInPolygonsExceptPolygons(getBlocks(), polygonsForCalculation, polygonsForExcept, minXSize, minYSize, minZSize);
    }

    public List<Block> getBlocksInPolygonsExceptPolygons(List<Block> blocks,
                                                         List<Polygon> polygonsForCalculation,
                                                         List<Polygon> polygonsForExcept,
                                                         int  minXSize, int minYSize, int minZSize) {
        // Blocks selected by any calculation polygon, with duplicates removed, wrapped in an
        // ArrayList so removeAll can change it.
        List<Block> blocksForCalculaiton = new ArrayList<>(polygonsForCalculation.stream()
                .flatMap(polygonForCalculation -> getBlocksInPolygon(blocks, polygonForCalculation, minXSize, minYSize, minZSize).stream())
                .distinct()
                .toList());

        List<Block> blocksForExcept = polygonsForExcept.stream()
                .flatMap(polygonForExcept -> getBlocksInPolygon(blocks, polygonForExcept, minXSize, minYSize, minZSize).stream())
                .distinct()
                .toList();

        // removeAll matches by Block.equals, so an edge piece is dropped only when an equal piece
        // was produced for one of the except polygons.
        blocksForCalculaiton.removeAll(blocksForExcept);

        return blocksForCalculaiton;
    }


    public List<Block> getBlocksInPolygon(Polygon polygonForCalculation, int minXSize, int minYSize, int minZSize) {
        return getBlocksInPolygon(getBlocks(), polygonForCalculation, minXSize,minYSize,minZSize);
    }

    /**
     * Combines whole blocks that lie fully inside the polygon with pieces of blocks near its edge.
     * A block that is not wholly inside reaches the splitting step only if its centre lies in the
     * polygon's bounding box widened by 10 on every side. Those blocks are split and their pieces
     * kept when the piece centre is inside the polygon. The test is made in plan only; z plays no
     * part.
     */
    private List<Block> getBlocksInPolygon(List<Block> blocks, Polygon areaForCalculation, int minXSize, int minYSize, int minZSize) {
        int rectAddition = 10;
        Point minRectPoint = areaForCalculation.getMinRectPoint();
        Point maxRectPoint = areaForCalculation.getMaxRectPoint();
        Polygon rectangleCoveringContour = GeometryUtil.getRectangleByCornerPoints(
                new Point(minRectPoint.getX() - rectAddition, minRectPoint.getY() - rectAddition),
                new Point(maxRectPoint.getX() + rectAddition, maxRectPoint.getY() + rectAddition));

        List<Block> blocksInRectangle = new ArrayList<>(blocks
                .stream()
                .filter(b -> isBlockCenterInsidePolygon(rectangleCoveringContour, b))
                .toList());

        List<Block> blocksInContour = new ArrayList<>(blocks
                .stream()
                .filter(b -> isBlockInsidePolygonStrict(areaForCalculation, b))
                .toList());

        // Removes the blocks already taken whole, so they are neither split nor counted twice.
        blocksInRectangle.removeAll(blocksInContour);

        blocksInRectangle = splittingBlocks(blocksInRectangle, minXSize, minYSize, minZSize);

        blocksInRectangle.removeIf(b -> !isBlockCenterInsidePolygon(areaForCalculation, b));

        blocksInContour.addAll(blocksInRectangle);

        return blocksInContour;
    }

    public List<Block> splittingBlocks(List<Block> blocksForSplitting) {
        return splittingBlocks(blocksForSplitting, 2,2,1);
    }

    /**
     * For each block, getMultipleOf gives how many minimum-size pieces fit exactly along each
     * axis, or 0 when the size is not an exact multiple. A block with every count at most 1 is
     * kept as it is. For example DX 10, DY 10 and DZ 5 with minimums 2, 2 and 1 give counts 5, 5
     * and 5, passed to getSplittedBlock.
     */
    public List<Block> splittingBlocks(List<Block> blocksForSplitting, int minXSize, int minYSize, int minZSize) {

        List<Block> result = new ArrayList<>();
        blocksForSplitting.forEach(b ->{
            int xMultiple = getMultipleOf(b.getDX(), minXSize);
            int yMultiple = getMultipleOf(b.getDY(), minYSize);
            int zMultiple = getMultipleOf(b.getDZ(), minZSize);

            if(xMultiple <= 1 && yMultiple <= 1 && zMultiple <= 1) {
                result.add(b);
            } else {
                result.addAll(b.getSplittedBlock(xMultiple,yMultiple,zMultiple, minXSize, minYSize, minZSize));
            }
        });

        return result;
    }

    /**
     * Returns the value of the block that contains the point, or Value.EMPTY when getBlockByPoint
     * finds none.
     */
    public Value getAttributeForPoint(String attributeName, Point3D point) {
        Block block = getBlockByPoint(point);
        if (block != null) {
            return block.getValue(attributeName);
        } else {
            return Value.EMPTY;
        }
    }

    /**
     * Appends zones to the existing list without clearing it. The counts come from truncating the
     * range to an int and then using integer division; for example minX 0, maxX 120 and width 50
     * give xZonesCount 2 and columns starting at 0, 50 and 100, so the grid reaches 150, past
     * maxX. Zone ids follow insertion order.
     */
    public void fillSurfaceWithZones(double minX, double maxX, double minY, double maxY, int zoneWidth) {
        xZonesCount = (int) (maxX - minX) / zoneWidth;
        yZonesCount = (int) (maxY - minY) / zoneWidth;
        int zoneId = 0;
        for (int stepx = 0; stepx <= xZonesCount; stepx++) {
            for (int stepy = 0; stepy <= yZonesCount; stepy++) {
                double x = stepx * zoneWidth + minX;
                double y = stepy * zoneWidth + minY;
                Zone<Block> zone = new Zone<>(zoneId, x, y, x + zoneWidth, y + zoneWidth);
                zones.add(zone);
                zoneId++;
            }
        }
    }

    /**
     * Each block is filed only under the zone of its centre but can reach past that zone, so when
     * the point's own zone has no match the eight neighbouring zones are searched and the first
     * block that contains the point is returned. It returns null for a null point, for a point
     * outside the grid or when no block is found.
     */
    public Block getBlockByPoint(Point3D point) {
        if(point == null) return null;
        Zone<Block> findedZone = getZoneByPoint(new Point(point.getX(), point.getY()));
        if (findedZone == null) {
            return null;
        } else {

            Block block = getBlockByPoint(findedZone.getElements(), point);

            if (block != null) {
                return block;
            } else {

                Block nearbyBlock = zones.stream()
                        .filter(zone -> nearbyZonesPredicate.test(zone, findedZone))
                        .filter(zone -> getBlockByPoint(zone.getElements(), point) != null)
                        .findFirst()
                        .map(zone -> getBlockByPoint(zone.getElements(), point))
                        .orElse(null);

                if (nearbyBlock != null)
                    return nearbyBlock;

                return null;
            }
        }
    }

    public Zone<Block> getZoneByPoint(Point point) {
        // Column and row come from flooring the offset from the smallest centre divided by the
        // zone width; for example mincX 100, width 50 and x 180 give column 1.
        int x = (int) Math.floor(Math.abs((point.getX() - mincX) / zoneWidth));
        int y = (int) Math.floor(Math.abs((point.getY() - mincY) / zoneWidth));
        if (x >= 0 && y >= 0 && x <= xZonesCount && y <= yZonesCount) {
            return zones.get(y + x * (yZonesCount + 1));
        } else {
            return null;
        }
    }

    /**
     * Returns the live list, unlike getBlocks, which wraps its list read-only.
     */
    public List<Zone<Block>> getZones() {
        return zones;
    }

    public List<Block> getBlocks() {
        return Collections.unmodifiableList(blocks);
    }

    public boolean isInitialised() {
        return initialised;
    }

    /**
     * The half-size tests are inclusive, so a point on a face shared by two blocks matches
     * whichever one the set's iteration yields first.
     */
    private Block getBlockByPoint(Set<Block> blocks, Point3D point) {
        return blocks.stream().filter(block ->
                Math.abs(point.getX() - (block.getCX())) <= block.getDX() / 2 &&
                        Math.abs(point.getY() - (block.getCY())) <= block.getDY() / 2 &&
                        Math.abs(point.getZ() - (block.getCZ())) <= block.getDZ() / 2
        ).findFirst().orElse(null);
    }

    /**
     * With an empty list the extents stay infinite, the zone counts turn negative and no zones are
     * made, so later point lookups return null.
     */
    private void initialize(List<Block> blockData, int zoneWidth) {
        blocks = new ArrayList<Block>(blockData);
        this.zoneWidth = zoneWidth;
        for (Block block : blockData) {
            volume += block.getVolume();
            if (block.getCX() < mincX) mincX = block.getCX();
            if (block.getCY() < mincY) mincY = block.getCY();
            if (block.getCZ() < mincZ) mincZ = block.getCZ();
            if (block.getCX() > maxcX) maxcX = block.getCX();
            if (block.getCY() > maxcY) maxcY = block.getCY();
            if (block.getCZ() > maxcZ) maxcZ = block.getCZ();
            if (block.getDX() > maxdX) maxdX = block.getDX();
            if (block.getDY() > maxdY) maxdY = block.getDY();
            if (block.getDZ() > maxdZ) maxdZ = block.getDZ();
        }

        dX = maxcX - mincX;
        dY = maxcY - mincY;
        dZ = maxcZ - mincZ;

        // The grid range is widened by the largest block size on each side of the centre extents.
        fillSurfaceWithZones(mincX - maxdX, maxcX + maxdX, mincY - maxdY, maxcY + maxdY, this.zoneWidth);

        // A second pass is needed because zones exist only once the grid has been built from the
        // full extents.
        for (Block block : blockData) {
            Point blockCenter = new Point(block.getCX(), block.getCY());
            getZoneByPoint(blockCenter).addElement(block);
        }
        initialised = true;
    }

    public BlockModel union(BlockModel other) {
        throw new RuntimeException("Метод не реализован");
    }

    public Polygon getPolygon() {
        throw new RuntimeException("Метод не реализован");
    }

    /**
     * In each zone it repeatedly takes the first remaining block, gathers every block in the zone
     * whose plan centre equals it exactly, maps that centre to the one with the largest cz and
     * removes the group, until the zone is empty.
     */
    public List<Block> getBlocksFromTop() {
        //Для каждой точки центра (2D) в зоне берём самый верхний блок (с наибольшим z).
        Map<Point, Block> coveredPoints = new HashMap<>();
        for (var zone : zones) {
            List<Block> blocksInZone = new ArrayList<>(zone.getElements());
            while (!blocksInZone.isEmpty()) {
                Block candidateBlock = null;
                Point candidateCenterPoint = null;

                List<Block> coveredBlocks = new ArrayList<>();
                for (var block : blocksInZone) {
                    Point centerPoint = new Point(block.getCX(), block.getCY());
                    List<Block> blocksWithSameCenter = blocksInZone.stream()
                            .filter(cb -> centerPoint.equals(new Point(cb.getCX(), cb.getCY())))
                            .collect(Collectors.toList());
                    //Если на этой точке только один блок - отлично, нашли.
                    if (blocksWithSameCenter.size() == 1) {
                        candidateBlock = blocksWithSameCenter.getFirst();
                        candidateCenterPoint = centerPoint;
                        coveredBlocks.addAll(blocksWithSameCenter);
                        break;
                    } else if (blocksWithSameCenter.isEmpty()) {
                        continue;
                    } else {
                        //На текущей точке несколько блоков, возьмем самый верхний.
                        blocksWithSameCenter.sort(Comparator.comparingDouble(Block::getCZ));
                        candidateBlock = blocksWithSameCenter.getLast();
                        candidateCenterPoint = centerPoint;
                        coveredBlocks.addAll(blocksWithSameCenter);
                        break;
                    }
                }
                if (candidateBlock != null && candidateCenterPoint != null) {
                    coveredPoints.put(candidateCenterPoint, candidateBlock);
                    blocksInZone.removeAll(coveredBlocks);
                }
            }
        }
        // Ищем точку, центр которой в плане покрыт другим блоком из карты,
        // и назначаем этой точке найденный блок
        // TODO может сделать полигоны блоков и попытаться сделать union?
        int i = coveredPoints.keySet().size();

        // i starts at the key count and the inner loop lowers it once per key, so the while body
        // runs a single pass; in that pass each centre covered in plan by another mapped block is
        // reassigned to the first such block found.
        while (i > 0) {
            Point pointForChange = null;
            Block blockForChange = null;

            for (var point : coveredPoints.keySet()) {
                i--;
                List<Block> blocksInMap = new ArrayList<>(coveredPoints.values());
                // Removes the block currently mapped to this centre so that it cannot match its
                // own centre.
                blocksInMap.remove(coveredPoints.get(point));

                Optional<Block> candidateBlock = blocksInMap.stream().filter(block ->
                                Math.abs(point.getX() - block.getCX()) <= block.getDX() / 2 &&
                                        Math.abs(point.getY() - (block.getCY())) <= block.getDY() / 2)
                        .findFirst();
                if (candidateBlock.isPresent()) {
                    coveredPoints.put(point, candidateBlock.get());
                    pointForChange = point;
                    blockForChange = candidateBlock.get();
                }
            }
            if (pointForChange != null && blockForChange != null) {
                coveredPoints.put(pointForChange, blockForChange);
            }
        }

        // Reassigned centres share block objects, so distinct leaves each block once.
        return coveredPoints.values().stream().distinct().collect(Collectors.toList());
    }

    /**
     * Gives the whole number of divider lengths in number when the remainder equals zero under
     * Compare.equalTo, otherwise 0; non-positive numbers also give 0. For example 10 and 2 give 5,
     * while 3 and 2 give 0.
     */
    private int getMultipleOf(double number, int divider) {
        if(divider == 0) throw new ArithmeticException("Divider cannot be zero");
        if(number > 0 && Compare.equalTo(number % divider, 0.0)) return (int)number/ divider;
        return 0;
    }

    /**
     * Memo of centre tests, keyed by polygon and then by centre point, so it relies on equals and
     * hashCode of Polygon and Point. Entries are added for the life of the model and never
     * removed.
     */
    private Map<Polygon, Map<Point, Boolean>> cash = new ConcurrentHashMap<>();
    private boolean isBlockCenterInsidePolygon(Polygon polygon, Block b) {
        if(polygon == null || b == null)
            return false;

        Point center = new Point(b.getCX(), b.getCY());
        return cash.computeIfAbsent(polygon, k -> new ConcurrentHashMap<Point, Boolean>())
                .computeIfAbsent(center, c -> polygon.isPointInside(center));

    }

    private Map<Polygon, Map<Point, Boolean>> strictCache = new ConcurrentHashMap<>();
    /**
     * Requires all four plan corners and the centre to be inside the polygon. Only the centre
     * result is cached, in a map separate from cash; the corner tests run every time.
     */
    private boolean isBlockInsidePolygonStrict(Polygon polygon, Block b) {
        Point center = new Point(b.getCX(), b.getCY());

        Point leftUpperCornerPoint = new Point(b.getCX() - b.getDX() / 2.0, b.getCY() + b.getDY() / 2.0);
        Point leftDownCornerPoint = new Point(b.getCX() - b.getDX() / 2.0, b.getCY() - b.getDY() / 2.0);
        Point rightUpperCornerPoint = new Point(b.getCX() + b.getDX() / 2.0, b.getCY() + b.getDY() / 2.0);
        Point rightDownCornerPoint = new Point(b.getCX() + b.getDX() / 2.0, b.getCY() - b.getDY() / 2.0);

        return polygon.isPointInside(leftUpperCornerPoint) &&
                polygon.isPointInside(leftDownCornerPoint) &&
                polygon.isPointInside(rightUpperCornerPoint) &&
                polygon.isPointInside(rightDownCornerPoint) &&
                strictCache.computeIfAbsent(polygon, k -> new ConcurrentHashMap<Point, Boolean>())
                        .computeIfAbsent(center, c -> polygon.isPointInside(center));
    }

    /**
     * Both corner points are built from the extremes of block centres, not from block edges.
     */
    public Point getMaxRectPoint() {
        return new Point(maxcX, maxcY);
    }

    public Point getMinRectPoint() {
        return new Point(mincX, mincY);
    }

    public double getVolume() {
        return volume;
    }

    public double getMincX() {
        return mincX;
    }

    public double getMincY() {
        return mincY;
    }

    public double getMincZ() {
        return mincZ;
    }

    public double getMaxcX() {
        return maxcX;
    }

    public double getMaxcY() {
        return maxcY;
    }

    public double getMaxcZ() {
        return maxcZ;
    }

    public double getMaxdX() {
        return maxdX;
    }

    public double getMaxdY() {
        return maxdY;
    }

    public double getMaxdZ() {
        return maxdZ;
    }

    public double getdX() {
        return dX;
    }

    public double getdY() {
        return dY;
    }

    public double getdZ() {
        return dZ;
    }

    /**
     * toString joins the name, the volume and the mass with tabs, each number to two decimals;
     * String.format uses the default locale, so the decimal separator may be a comma.
     */
    public record AttributeRecord(String attributeName, double volume, double mass, List<? extends Block> blocks){
        @Override
        public final String toString() {
            return attributeName + "\t" + String.format("%.2f", volume) + "\t" + String.format("%.2f", mass);
        }
    }
}
