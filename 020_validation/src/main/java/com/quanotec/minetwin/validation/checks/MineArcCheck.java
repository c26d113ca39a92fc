/*
 * Validates every mine arc in the scenario and collects errors and warnings. It covers the end
 * nodes, length, road quality, rolling resistance, type, conveyor ownership, custom length, mine
 * segments and steepness. The inherited loop calls validateOneObject once for each arc in the
 * scenario's getMineArcs list. The steepness warning uses getMaxGradientDegrees, which walks the
 * arc from the source node through each bendpoint to the destination node and keeps the angle of
 * the steepest piece. getGradient and the getLength overloads give the percent slope of each
 * piece.
 */
package com.quanotec.minetwin.validation.checks;

import com.quanotec.geometry.geometry3d.Point3D;
import com.quanotec.minetwin.datamodel.ArcType;
import com.quanotec.minetwin.datamodel.Bendpoint;
import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.MineArc;
import com.quanotec.minetwin.datamodel.Scenario;
import com.quanotec.minetwin.localization.MineTwinMessages;
import com.quanotec.minetwin.validation.Literals;
import com.quanotec.minetwin.validation.ValidationContext;
import com.quanotec.minetwin.validation.issues.Issue;
import com.quanotec.utils.format.Formats;

import java.util.ArrayList;
import java.util.List;

public class MineArcCheck extends MultiplyObjectsCheck<MineArc> {

    public MineArcCheck() {
        super(s -> s.getMineArcs());
    }

    @Override
    protected List<Issue> validateOneObject(MineArc mineArc, ValidationContext context) {
        // Every check below runs whatever earlier checks found, so one arc can collect several
        // issues; each check returns an optional issue that is appended when present.
        List<Issue> result = new ArrayList<>();
        Scenario scenario = context.getScenario();
        checkNotEmpty(Issue.Type.ERROR, mineArc,
                DatamodelPackage.Literals.MINE_ARC__SOURCE_NODE).ifPresent(result::add);
        checkNotEmpty(Issue.Type.ERROR, mineArc,
            DatamodelPackage.Literals.MINE_ARC__DEST_NODE).ifPresent(result::add);
        // The nodes are compared by identity, and the error needs both nodes set; a missing node
        // is reported only by the two empty-field checks above.
        check(mineArc.getSourceNode() != null && mineArc.getDestNode() != null &&
                mineArc.getSourceNode() == mineArc.getDestNode(),
                Issue.Type.ERROR,
                mineArc,
                MineTwinMessages.messages().MINE_ARC_BEGIN_AND_END_NODES_MUST_NOT_COINCIDE).ifPresent(result::add);
        checkFirstDoubleIsMoreThanSecondDouble(Issue.Type.ERROR, mineArc,
                DatamodelPackage.Literals.MINE_ARC__LENGTH, 0.01).ifPresent(result::add);
        // Road quality must lie within 0.01 to 2, and values exactly at either bound pass.
        check(mineArc.getRoadQuality() < 0.01 || mineArc.getRoadQuality() > 2,
                Issue.Type.ERROR,
                mineArc,
                String.format(MineTwinMessages.messages().VALUE_SHOULD_BE_BETWEEN_VALUES,
                        Literals.literal(DatamodelPackage.Literals.MINE_ARC__ROAD_QUALITY),
                        0.01, 2)).ifPresent(result::add);
        check(mineArc.getRollingResistance() < -1 || mineArc.getRollingResistance() > 1,
                Issue.Type.ERROR,
                mineArc,
                String.format(MineTwinMessages.messages().VALUE_SHOULD_BE_BETWEEN_VALUES,
                        Literals.literal(DatamodelPackage.Literals.MINE_ARC__ROLLING_RESISTANCE),
                        doubleToString(-100), doubleToString(100))).ifPresent(result::add);
        checkNotEmpty(Issue.Type.ERROR, mineArc, DatamodelPackage.Literals.MINE_ARC__TYPE)
                .ifPresent(result::add);
        // A conveyor arc gets a warning when no conveyor in the scenario lists it among its own
        // arcs.
        check(mineArc.getType() == ArcType.CONVEYOR && scenario.getConveyors().stream()
                        .filter(c -> c.getMineArcs().contains(mineArc)).count() == 0,
                Issue.Type.WARNING,
                mineArc,
                MineTwinMessages.messages().CONVEYOR_SEGMENT_HAVE_NO_OWNER).ifPresent(result::add);
        checkNumberNonNegative(Issue.Type.ERROR, DatamodelPackage.Literals.MINE_ARC__CUSTOM_LENGTH, mineArc)
                .ifPresent(result::add);
        // An arc that belongs to any mine segment may not also have a custom length set.
        check(!mineArc.getMineSegments().isEmpty() && mineArc.isSetCustomLength(),
                Issue.Type.ERROR,
                mineArc,
                MineTwinMessages.messages().MINE_SEGMENTS_SHOULD_BE_EMPTY_FOR_CUSTOM_LENGTH_ARC).ifPresent(result::add);
        // An arc that lies in a mine segment must allow both moving and stopped overtaking; if
        // either flag is false, an error is raised.
        check(!mineArc.getMineSegments().isEmpty() &&
                        (!mineArc.isMovingOvertakingAllowed() || !mineArc.isStoppedOvertakingAllowed()),
                Issue.Type.ERROR,
                mineArc,
                MineTwinMessages.messages().MINE_SEGMENTS_SHOULD_BE_EMPTY_FOR_BYPASS).ifPresent(result::add);
        // The result is NaN when either node is missing, and because NaN >= 45 is false, no
        // steepness warning is raised in that case.
        double maxGradientDegrees = getMaxGradientDegrees(mineArc);
        // Example: a piece rising 10 over a horizontal run of 10 gives 100 percent, and atan(1) is
        // 45 degrees, which already triggers the warning.
        check(maxGradientDegrees >=45,
                Issue.Type.WARNING,
                mineArc,
                String.format(MineTwinMessages.messages().MINE_ARC_MAX_GRADIENT_SHOULD_BE_LESS_THAN_45_DEGREES,
                        " (" + Formats.getDefaultFormats().twoDecimals(maxGradientDegrees) + "°)")).ifPresent(result::add);
        return result;
    }

    public double getMaxGradientDegrees(MineArc mineArc) {
        if (mineArc.getSourceNode() == null || mineArc.getDestNode() == null) return Double.NaN;
        // Starting at negative infinity lets the first piece always set the maximum. A piece whose
        // two endpoints coincide gives 0/0 = NaN, and Math.max then returns NaN for the whole arc.
        double maxGradient = Double.NEGATIVE_INFINITY;
        Point3D sourcePoint = new Point3D(mineArc.getSourceNode().getX(), mineArc.getSourceNode().getY(), mineArc.getSourceNode().getZ());
        for (Bendpoint bendpoint : mineArc.getBendpoints()) {
            Point3D destPoint  = new Point3D(bendpoint.getX(), bendpoint.getY(), bendpoint.getZ());
            // The percent slope is divided by 100 to get a ratio, atan gives radians, and the
            // factor converts them to degrees. sourcePoint then moves to this bendpoint, so each
            // piece is measured between consecutive points.
            maxGradient = Math.max(maxGradient, Math.atan(getGradient(sourcePoint, destPoint) / 100) * (180 / Math.PI));
            sourcePoint = destPoint;
        }
        Point3D destPoint  = new Point3D(mineArc.getDestNode().getX(), mineArc.getDestNode().getY(), mineArc.getDestNode().getZ());
        // The last piece, from the last bendpoint or the source node to the destination node, is
        // always measured, even when the arc has no bendpoints.
        maxGradient = Math.max(maxGradient, Math.atan(getGradient(sourcePoint, destPoint) / 100) * (180 / Math.PI));
        return maxGradient;
    }

    /**
     * Percent slope is the absolute height difference over the horizontal distance, times 100, so
     * descents count the same as ascents. A zero horizontal run with any height difference gives
     * positive infinity, which atan turns into 90 degrees.
     */
    public double getGradient(Point3D sourcePoint, Point3D destPoint) {
        double length = getLength(sourcePoint.getX(), sourcePoint.getY(), destPoint.getX(), destPoint.getY());
        double deltaZ = Math.abs(destPoint.getZ() - sourcePoint.getZ());
        return deltaZ / length * 100;
    }

    /**
     * The horizontal distance uses the 3D formula with both z values set to 0.
     */
    private double getLength(double x1, double y1, double x2, double y2) {
        return getLength(x1, y1, 0D, x2, y2, 0D);
    }

    private double getLength(double x1, double y1, double z1, double x2, double y2, double z2) {
        return Math.sqrt(Math.pow(x1 - x2, 2) + Math.pow(y1 - y2, 2) + Math.pow(z1 - z2, 2));
    }
}
