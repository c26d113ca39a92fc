/*
 * Removes redundant bendpoints from every arc of a scenario as one undoable command. First, a
 * bendpoint is dropped when it repeats the coordinates of the one before it. Then any remaining
 * bendpoint is dropped when the path through it is barely longer than a straight line between kept
 * points. The first execute gathers these removals into an inner compound, runs it at once and
 * appends it to this command, so redo and undo later replay it.
 */
package com.quanotec.minetwin.application.parts;

import com.quanotec.desktop.binding.RedrawRestrictionManager;
import com.quanotec.geometry.Point;
import com.quanotec.geometry.Polyline;
import com.quanotec.minetwin.application.utils.CommandFactory;
import com.quanotec.minetwin.datamodel.Bendpoint;
import com.quanotec.minetwin.datamodel.MineArc;
import com.quanotec.minetwin.datamodel.MineNode;
import com.quanotec.minetwin.datamodel.Scenario;
import com.quanotec.minetwin.localization.MineTwinMessages;
import com.quanotec.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.eclipse.emf.common.command.CompoundCommand;

public class OptimizeGeometryCommand extends CompoundCommand {

    /**
     * The allowed excess of path length over straight distance: 0.005 lets a run of points be up
     * to 0.5 % longer than its chord before a bendpoint must stay.
     */
    public static double ADVANCED_STRAIGHTENING_FACTOR = 0.005;

    private boolean initialized = false;

    private Scenario scenario;
    /**
     * Counts the bendpoints queued for removal by both passes.
     */
    public int removedBendpointsQuantity = 0;
    public int existedBendpoints = 0;
    private RedrawRestrictionManager redrawRestrictionManager;

    public OptimizeGeometryCommand(RedrawRestrictionManager redrawRestrictionManager, Scenario scenario) {
        this.scenario = scenario;
        this.redrawRestrictionManager = redrawRestrictionManager;
    }

    /**
     * True only for two distinct objects with equal x, y and z; an object compared with itself is
     * not counted as a duplicate.
     */
    private boolean bendpointsAreEqual(Bendpoint bendpoint1, Bendpoint bendpoint2) {
        if (bendpoint1 != bendpoint2
                && bendpoint1.getX() == bendpoint2.getX() && bendpoint1.getY() == bendpoint2.getY() && bendpoint1.getZ() == bendpoint2.getZ()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Runs once; later calls return without doing anything.
     */
    public void initializeAndExecute() {
        if (initialized) {
            return;
        }
        initialized = true;

        CompoundCommand removeBendpointsCCommand = new CompoundCommand(MineTwinMessages.messages().DELETE_EXCESS_BENDPOINTS);

        for (MineArc mineArc: scenario.getMineArcs()) {
            MineNode beginNode = mineArc.getSourceNode();
            MineNode endNode = mineArc.getDestNode();

            // Works on a copy of the list, so duplicates are dropped locally while their removal
            // is only queued. The index stays put after a removal, so a run of three or more equal
            // bendpoints collapses to the first one.
            List<Bendpoint> bendpoints = new ArrayList<>();
            bendpoints.addAll(mineArc.getBendpoints());

            int currentBendpointIndex = 0;

            //check equal bendpoints
            while (bendpoints.size() - currentBendpointIndex > 1) {
                Bendpoint bendpoint1 = bendpoints.get(currentBendpointIndex);
                Bendpoint bendpoint2 = bendpoints.get(currentBendpointIndex + 1);
                if (bendpointsAreEqual(bendpoint1, bendpoint2)) {
                    bendpoints.remove(bendpoint2);

                    removeBendpointsCCommand.append(CommandFactory.remove(bendpoint2, false));
                    this.removedBendpointsQuantity++;
                } else {
                    currentBendpointIndex++;
                }
            }

            currentBendpointIndex = 0;

            // Duplicates already taken out of the local list are not seen here again, so no
            // bendpoint is queued twice.
            List<Bendpoint> filteredBendpoints = getFilteredBendpoints(beginNode, endNode, bendpoints);

            for (Bendpoint bendpoint : bendpoints) {
                if (!filteredBendpoints.contains(bendpoint)) {
                    removeBendpointsCCommand.append(CommandFactory.remove(bendpoint, false));
                    this.removedBendpointsQuantity++;
                }
            }
        }

        // An empty EMF compound cannot execute, so when no arc has anything to remove, no child
        // command is added.
        if (removeBendpointsCCommand.canExecute()) {
            removeBendpointsCCommand.execute();
            this.append(removeBendpointsCCommand);
        }
    }

    private List<Bendpoint> getFilteredBendpoints(MineNode begin, MineNode end, List<Bendpoint> bendpoints) {
        // The test runs on an x, y polyline framed by the source and destination nodes, with z
        // held in a parallel list, so index k here is bendpoint k − 1.
        List<Point> points = bendpoints.stream().map(bp -> new Point(bp.getX(), bp.getY())).collect(Collectors.toList());
        List<Double> zCoords = bendpoints.stream().map(bp -> bp.getZ()).collect(Collectors.toList());

        points.add(0, new Point(begin.getX(), begin.getY()));
        zCoords.add(0, begin.getZ());

        points.add(new Point(end.getX(), end.getY()));
        zCoords.add(end.getZ());

        Polyline polyline = new Polyline(points);
        List<Bendpoint> result = new ArrayList<Bendpoint>();
        int i = 0;
        for (i = 0; i < polyline.getPoints().size(); i++) {
            // From each kept point i, j widens the span until the path to j is longer than the
            // direct line by more than the factor. Point j − 1, which is bendpoint j − 2, is then
            // kept, and the scan restarts from it, because i is set to j − 2 before the loop's
            // increment. For example, nodes at (0,0) and (10,0) with a bendpoint at (5,5) give a
            // ratio near 1.41, so the bendpoint is kept; a bendpoint at (5,0.01) gives a ratio
            // near 1.000002 and is dropped.
            for (int j = i + 2; j < polyline.getPoints().size(); j++) {
                // Both lengths combine the z difference between the span's ends through hypot, so
                // a change in elevation counts in each of them.
                double lengthAlongPolyline = Math.hypot(polyline.getSubPolylineByRelativeOffsets(i, j).getLength(),
                        zCoords.get(i) - zCoords.get(j));
                double directLength = Math.hypot(polyline.getPoints().get(i).distanceTo(polyline.getPoints().get(j)),
                        zCoords.get(i) - zCoords.get(j));
                double ratio = Utils.zidz(lengthAlongPolyline, directLength);
                if (ratio > 1 + OptimizeGeometryCommand.ADVANCED_STRAIGHTENING_FACTOR) {
                    result.add(bendpoints.get(j - 1 - 1));
                    i = j - 2;
                    break;
                }
            }
        }

        return result;
    }

    @Override
    public boolean canExecute() {
        if (scenario != null)
            return true;
        return false;
    }

    @Override
    public void execute() {
        redrawRestrictionManager.setRedrawRestricted(true);
        // The first execute builds and runs the removals; after that, the appended inner command
        // runs through the normal compound path.
        if (!initialized) {
            this.initializeAndExecute();
        } else {
            super.execute();
        }
        redrawRestrictionManager.setRedrawRestricted(false);
    }

    @Override
    public void redo() {
        redrawRestrictionManager.setRedrawRestricted(true);
        super.redo();
        redrawRestrictionManager.setRedrawRestricted(false);
    }

    @Override
    public void undo() {
        redrawRestrictionManager.setRedrawRestricted(true);
        super.undo();
        redrawRestrictionManager.setRedrawRestricted(false);
    }
}
