/*
 * Collects edits to a mining scenario into one EMF compound command, so the whole batch executes,
 * undoes and redoes as a unit. The add, remove, reference-replacement and projection helpers
 * append their commands to this compound; removeUnusedNodes is the exception and runs its removal
 * on the editing domain's command stack at once. Lookup state (addedNodes, mineNodesByCoordinates,
 * the area and material caches) is seeded from the scenario's existing nodes in the constructor
 * and grows as objects are requested, so later get-or-create calls in the same batch find objects
 * created earlier, before anything executes. buildGraph wraps the scenario's arcs plus the arcs
 * appended here into GraphNode and GraphArc objects. The Z helpers interpolate heights along an
 * arc's bendpoints.
 */
package com.quanotec.minetwin.application.commands;

import com.quanotec.desktop.binding.RedrawRestrictionManager;
import com.quanotec.emf.commands.AddCommand;
import com.quanotec.emf.commands.CommandsManager;
import com.quanotec.emf.commands.RemoveCommand;
import com.quanotec.geometry.Point;
import com.quanotec.geometry.Polyline;
import com.quanotec.geometry.geometry3d.Point3D;
import com.quanotec.graph.Graph;
import com.quanotec.graphagent.AgentGraphArcImpl;
import com.quanotec.graphagent.AgentGraphNodeImpl;
import com.quanotec.minetwin.application.utils.CommandFactory;
import com.quanotec.minetwin.dataimport.surface.Surface;
import com.quanotec.minetwin.datamodel.ArcType;
import com.quanotec.minetwin.datamodel.Bendpoint;
import com.quanotec.minetwin.datamodel.DatamodelFactory;
import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.EquipmentType;
import com.quanotec.minetwin.datamodel.EquipmentUnit;
import com.quanotec.minetwin.datamodel.IdentifiedObject;
import com.quanotec.minetwin.datamodel.LayoutLayer;
import com.quanotec.minetwin.datamodel.LayoutPolyline;
import com.quanotec.minetwin.datamodel.LocatableObject;
import com.quanotec.minetwin.datamodel.Material;
import com.quanotec.minetwin.datamodel.MaterialType;
import com.quanotec.minetwin.datamodel.MineArc;
import com.quanotec.minetwin.datamodel.MineArea;
import com.quanotec.minetwin.datamodel.MineNode;
import com.quanotec.minetwin.datamodel.MinePosition;
import com.quanotec.minetwin.datamodel.MineSegment;
import com.quanotec.minetwin.datamodel.MiningType;
import com.quanotec.minetwin.datamodel.OreType;
import com.quanotec.minetwin.datamodel.Scenario;
import com.quanotec.minetwin.datamodel.SurfaceRecord;
import com.quanotec.minetwin.datamodel.Zone;
import com.quanotec.utils.Compare;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.eclipse.emf.common.command.CompoundCommand;
import org.eclipse.emf.common.util.ECollections;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.edit.command.SetCommand;

public class MineTwinCompoundCommand extends CompoundCommand {

    /**
     * Optional; when null, execute, undo and redo run without touching the redraw state.
     */
    protected RedrawRestrictionManager redrawRestrictionManager;
    /**
     * When true, execute leaves redraw restricted after it finishes, so the caller must lift the
     * restriction itself.
     */
    protected boolean executeFromProgressDialog = false;

    /**
     * Default maximum height difference for reusing an existing node in getOrCreateMineNode; the
     * comparison is strict, so a difference of exactly 5 does not match.
     */
    protected double Z_TOLERANCE = 5;
    /**
     * Default horizontal snapping radius used by the addMineArc overloads and by
     * getOrCreateMineNode when no radius is given; the comparison is inclusive, so a node exactly
     * 0.25 away is still reused.
     */
    protected double TOLERANCE = 0.25;

    protected static final String COLUMNS_DIVIDER = ";";

    protected Scenario scenario;

    /**
     * Candidate nodes for tolerance matching and the node set used by buildGraph; the lists are
     * synchronized wrappers, so any iteration must hold their lock, as getOrCreateMineNode does.
     */
    protected List<MineNode> addedNodes = Collections.synchronizedList(new ArrayList<>());
    protected List<MineArc> addedArcs = Collections.synchronizedList(new ArrayList<>());
    /**
     * Exact 2D coordinate index of nodes, used by getOrCreateMineNode when the tolerance is zero
     * or negative; one point can map to several nodes of different types.
     */
    protected Map<Point, List<MineNode>> mineNodesByCoordinates = new ConcurrentHashMap<>();

    /**
     * Built by buildGraph; null until that method has been called.
     */
    protected Graph<GraphNode, GraphArc> graph;

    protected Map<MineNode, GraphNode> graphNodesMap = new ConcurrentHashMap<>();
    protected Map<MineArc, GraphArc> graphArcsMap = new ConcurrentHashMap<>();

    /**
     * Two-way cache filled only by getOreCreatePolyline, so an arc and its polyline can be looked
     * up from either side.
     */
    protected Map<MineArc, Polyline> polylineByMineArcMap = new ConcurrentHashMap<>();
    protected Map<Polyline, MineArc> mineArcByPolylineMap = new ConcurrentHashMap<>();

    /**
     * Caches areas by identifier, so repeated getOrCreateMineArea calls for one identifier append
     * at most one add command.
     */
    protected Map<String, MineArea> mineAreasMap = new ConcurrentHashMap<>();

    private Map<String, Material> materialsMap = new ConcurrentHashMap<>();


    /**
     * Matches an integer in square brackets with optional spaces inside, such as "[3]" or "[ 12
     * ]"; group 1 holds the digits, which the sequence-naming helpers use.
     */
    private String regex = "\\[\\s*(\\d+)\\s*\\]";
    private Pattern pattern = Pattern.compile(regex);

    /**
     * Filled by cacheMineNodeTypes with the type of the first scenario arc found touching each
     * node.
     */
    protected Map<MineNode, ArcType> mineNodeTypesCache = new ConcurrentHashMap<>();

    /**
     * Registers every node already in the scenario, so it can be reused by coordinate or tolerance
     * lookups and appears in buildGraph.
     */
    public MineTwinCompoundCommand(Scenario scenario) {
        this.scenario = scenario;
        scenario.getMineNodes().forEach(mn -> {
            mineNodesByCoordinates.computeIfAbsent(new Point(mn.getX(), mn.getY()), o -> new ArrayList<>()).add(mn);
            addedNodes.add(mn);
        });
    }

    /**
     * Finds every non-containment reference to oldNode through the shared cross-reference adapter
     * and appends a SetCommand that points it at newNode instead; nothing changes until this
     * compound executes.
     */
    public void replaceReferences(EObject oldNode, EObject newNode) {
        for (EStructuralFeature.Setting setting : CommandFactory.crossReferenceAdapter.getInverseReferences(oldNode)) {
            EStructuralFeature feature = setting.getEStructuralFeature();
            // Attribute settings cannot hold an object, and containment references are skipped so
            // the model tree itself is not rearranged.
            if (!(feature instanceof EReference ref)) continue;
            if (ref.isContainment()) continue;
            EObject content = setting.getEObject();
            if (!content.eIsSet(ref)) continue;
            // For a many-valued list, one indexed SetCommand is appended per occurrence; for
            // example, oldNode at positions 0 and 3 gives two commands that replace just those
            // positions.
            if (ref.isMany()) {
                List<Object> list = (List<Object>) content.eGet(ref);
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i) != oldNode) continue;
                    append(SetCommand.create(CommandsManager.getEditingDomain(), content, ref, newNode, i));
                }
            } else {
                Object value = content.eGet(ref);
                // The value is checked again because the adapter's inverse reference may no longer
                // match the current value.
                if (value != oldNode) continue;
                append(SetCommand.create(CommandsManager.getEditingDomain(), content, feature, newNode));
            }
        }
    }


    /**
     * Returns the cached area, else the first scenario area with this identifier, else a newly
     * appended one; the result is cached in all three cases.
     */
    public MineArea getOrCreateMineArea(String identifier) {
        MineArea mineArea = mineAreasMap.computeIfAbsent(identifier, key -> {
            MineArea result = scenario.getMineAreas().stream()
                    .filter(ma -> ma.getIdentifier().equals(identifier))
                    .findFirst()
                    .orElse(null);
            if (result == null) {
                result = addMineArea(identifier, identifier);
            }
            return result;
        });
        return mineArea;

    }

    /**
     * The new area receives only the identifier; the name argument is not stored on it.
     */
    public MineArea addMineArea(String identifier, String name) {
        // The supplier builds the object, and getObject returns the instance this command will add
        // to the scenario, which is what callers hold on to.
        AddCommand<MineArea> addComamnd = new AddCommand<>(scenario, () -> {
            MineArea mineArea = DatamodelFactory.eINSTANCE.createMineArea();
            mineArea.setIdentifier(identifier);
            return mineArea;
        });
        this.append(addComamnd);
        return addComamnd.getObject();
    }

    public MineTwinCompoundCommand(Scenario scenario, RedrawRestrictionManager redrawRestrictionManager) {
        this(scenario);
        this.redrawRestrictionManager = redrawRestrictionManager;
    }

    public MineTwinCompoundCommand(Scenario scenario, RedrawRestrictionManager redrawRestrictionManager, boolean executeFromProgressDialog) {
        this(scenario, redrawRestrictionManager);
        this.executeFromProgressDialog = executeFromProgressDialog;
    }


    // Redraw is suspended while the commands run; when executed from a progress dialog it stays suspended afterwards
    @Override
    public void execute() {
        if (redrawRestrictionManager != null) {
            redrawRestrictionManager.setRedrawRestricted(true);
        }
        super.execute();
        if (redrawRestrictionManager != null && !executeFromProgressDialog) {
            redrawRestrictionManager.setRedrawRestricted(false);
        }
    }

    /**
     * Unlike execute, undo always lifts the redraw restriction afterwards, whatever
     * executeFromProgressDialog says.
     */
    @Override
    public void undo() {
        if (redrawRestrictionManager != null) {
            redrawRestrictionManager.setRedrawRestricted(true);
        }
        super.undo();
        if (redrawRestrictionManager != null) {
            redrawRestrictionManager.setRedrawRestricted(false);
        }
    }

    /**
     * Like undo, redo always lifts the restriction when it is done.
     */
    @Override
    public void redo() {
        if (redrawRestrictionManager != null) {
            redrawRestrictionManager.setRedrawRestricted(true);
        }
        super.redo();
        if (redrawRestrictionManager != null) {
            redrawRestrictionManager.setRedrawRestricted(false);
        }
    }

    /**
     * Appends Z-setting commands for the selected objects and returns every object whose position
     * or shape changed. A selected arc counts as changed when either end node or any of its
     * bendpoints gets a new height. The processed sets make sure a node or bendpoint shared by
     * several selected items gets only one command; a later item that shares an already processed
     * node is not added to the result for that node. The type checks run in the order shown, and
     * the first match decides how an object is handled.
     */
    public Collection<Object> projectSelectedToSurface(List<Surface> surfaces, List<Object> selectedObjects) {
        Set<Object> changedObjects = new HashSet<>();
        Set<LocatableObject> processedLocatables = new HashSet<>();
        Set<Bendpoint> processedBendpoints = new HashSet<>();
        for (Object object : selectedObjects) {
            // Arcs are checked before the general LocatableObject case, so their bendpoints are
            // projected as well as their end nodes.
            if (object instanceof MineArc arc) {
                if (projectLocatableToSurface(surfaces, arc.getSourceNode(), processedLocatables)) {
                    changedObjects.add(arc.getSourceNode());
                    changedObjects.add(arc);
                }
                if (projectLocatableToSurface(surfaces, arc.getDestNode(), processedLocatables)) {
                    changedObjects.add(arc.getDestNode());
                    changedObjects.add(arc);
                }
                for (Bendpoint bendpoint : arc.getBendpoints()) {
                    if (projectBendpointToSurface(surfaces, bendpoint, processedBendpoints)) {
                        changedObjects.add(arc);
                    }
                }
            } else if (object instanceof LayoutPolyline layoutPolyline) {
                for (Bendpoint bendpoint : layoutPolyline.getBendpoints()) {
                    if (projectBendpointToSurface(surfaces, bendpoint, processedBendpoints)) {
                        changedObjects.add(layoutPolyline);
                    }
                }
            } else if (object instanceof LocatableObject locatable) {
                if (projectLocatableToSurface(surfaces, locatable, processedLocatables)) {
                    changedObjects.add(locatable);
                }
            }
        }
        // Only the commands are appended; the heights change when this compound executes.
        return changedObjects;
    }

    /**
     * Runs the same projection over every arc, node, layout polyline and other locatable object in
     * the scenario.
     */
    public Collection<Object> projectAllToSurface(List<Surface> surfaces) {
        return projectSelectedToSurface(surfaces, collectAllProjectableObjects());
    }

    /**
     * May list the same object twice, for example an arc through getMineArcs and again through
     * eAllContents; the processed sets in projectSelectedToSurface absorb such repeats.
     */
    private List<Object> collectAllProjectableObjects() {
        List<Object> objects = new ArrayList<>();
        objects.addAll(scenario.getMineArcs());
        objects.addAll(scenario.getMineNodes());
        for (LayoutLayer layer : scenario.getLayoutLayers()) {
            objects.addAll(layer.getLayoutPolylines());
        }
        Iterator<EObject> it = scenario.eAllContents();
        while (it.hasNext()) {
            EObject child = it.next();
            // Mine nodes are excluded here because getMineNodes already added them.
            if (child instanceof LocatableObject && !(child instanceof MineNode)) {
                objects.add(child);
            }
        }
        return objects;
    }

    /**
     * A surface result of zero means the surface does not cover the point, so it is ignored.
     * Because maxZ starts at 0, only positive heights can win: results of 0, 120 and 95 give 120,
     * while a single result of -5 gives 0, which callers read as no projection.
     */
    public static double computeMaxZ(List<Surface> surfaces, double x, double y) {
        double maxZ = 0;
        Point point = new Point(x, y);
        for (Surface surface : surfaces) {
            double z = surface.getZByPoint(point);
            if (z != 0) {
                maxZ = Math.max(maxZ, z);
            }
        }
        return maxZ;
    }

    // Tries the point as is, with Y mirrored, and mirrored with the scenario offset applied
    private double computeMaxZForModelPoint(List<Surface> surfaces, double logicalX, double logicalY) {
        double maxZ = computeMaxZ(surfaces, logicalX, logicalY);

        maxZ = Math.max(maxZ, computeMaxZ(surfaces, logicalX, -logicalY));

        // Without a scenario the offset is taken as zero, so the third query repeats the mirrored
        // one.
        double scenarioX = scenario != null ? scenario.getX() : 0;
        double scenarioY = scenario != null ? scenario.getY() : 0;
        maxZ = Math.max(maxZ, computeMaxZ(surfaces, logicalX + scenarioX, -logicalY - scenarioY));
        return maxZ;
    }

    /**
     * Returns false for null, for an object already handled in this pass, or when no surface
     * covers the point; otherwise it appends a SetCommand for Z and returns true.
     */
    private boolean projectLocatableToSurface(List<Surface> surfaces, LocatableObject locatable, Set<LocatableObject> processedLocatables) {
        // Set.add returns false for a repeat, so the duplicate check and the registration happen
        // in one step.
        if (locatable == null || !processedLocatables.add(locatable)) {
            return false;
        }
        double projectionZ = computeMaxZForModelPoint(surfaces, locatable.getX(), locatable.getY());
        if (projectionZ == 0) {
            return false;
        }
        append(SetCommand.create(CommandsManager.getEditingDomain(), locatable,
                DatamodelPackage.Literals.LOCATABLE_OBJECT__Z, projectionZ));
        return true;
    }

    /**
     * Same rules as projectLocatableToSurface, applied to a bendpoint's own Z feature.
     */
    private boolean projectBendpointToSurface(List<Surface> surfaces, Bendpoint bendpoint, Set<Bendpoint> processedBendpoints) {
        if (bendpoint == null || !processedBendpoints.add(bendpoint)) {
            return false;
        }
        double projectionZ = computeMaxZForModelPoint(surfaces, bendpoint.getX(), bendpoint.getY());
        if (projectionZ == 0) {
            return false;
        }
        append(SetCommand.create(CommandsManager.getEditingDomain(), bendpoint,
                DatamodelPackage.Literals.BENDPOINT__Z, projectionZ));
        return true;
    }

    /**
     * Builds a new graph from addedNodes and from the scenario arcs plus the arcs appended here.
     * An arc whose end node is missing from addedNodes gets a null endpoint from graphNodesMap.
     */
    protected void buildGraph() {
        graph = new Graph<>();

        addedNodes.stream().forEach(mn -> {
            GraphNode node = new GraphNode(mn);
            graph.addNode(node);
            graphNodesMap.put(mn, node);
        });

        // The GraphArc for each arc is registered in the graph in both directions. The virtual arc
        // carries the reversed polyline, is linked to it as its reverse partner, and is not itself
        // added to the graph.
        Stream.concat(scenario.getMineArcs().stream(), addedArcs.stream()).forEach(ma -> {
            GraphArc arc = new GraphArc(ma, getPolyline(ma), false);
            GraphArc virtualArc = new GraphArc(ma, arc.getPolyline().getReversed(), true);
            graph.addArc(arc, graphNodesMap.get(ma.getSourceNode()), graphNodesMap.get(ma.getDestNode()));
            graph.addArc(arc, graphNodesMap.get(ma.getDestNode()), graphNodesMap.get(ma.getSourceNode()));
            arc.setReverseArc(virtualArc);
            virtualArc.setReverseArc(arc);
            graphArcsMap.put(ma, arc);
        });
    }

    /**
     * Gives each node the type of the first scenario arc that touches it. Example: if a road arc
     * and then another arc type both start at node N, N is cached as ROAD. Arcs appended by this
     * command are not considered.
     */
    protected void cacheMineNodeTypes() {
        for (MineArc mineArc : scenario.getMineArcs()) {
            ArcType arcType = mineArc.getType();
            MineNode sourceNode = mineArc.getSourceNode();
            if (!mineNodeTypesCache.containsKey(sourceNode)) {
                mineNodeTypesCache.put(sourceNode, arcType);
            }
            MineNode destNode = mineArc.getDestNode();
            if (!mineNodeTypesCache.containsKey(destNode)) {
                mineNodeTypesCache.put(destNode, arcType);
            }
        }
    }

    /**
     * Each bendpoint gets its own remove command.
     */
    public void removeBendpoints(MineArc mineArc, List<Bendpoint> bendpoints) {
        bendpoints.forEach(bp -> removeBendpoint(mineArc, bp));
    }

    public void removeBendpoint(MineArc mineArc, Bendpoint bendpoint) {
        append(org.eclipse.emf.edit.command.RemoveCommand.create(
                CommandsManager.getEditingDomain(),
                mineArc,
                DatamodelPackage.Literals.MINE_ARC__BENDPOINTS,
                bendpoint));
    }

    public void removeMineArc(MineArc mineArc) {
        removeIdentifiedObject(mineArc);
    }

    /**
     * A node is kept if anything other than the scenario still references it and the referencing
     * object is itself contained somewhere. This excludes dangling objects that have been detached
     * from the model. Example: a node referenced only through the scenario's node list is removed.
     */
    public void removeUnusedNodes() {
        Set<MineNode> unusedNodes = new HashSet<>(scenario.getMineNodes());
        for (MineNode mineNode : scenario.getMineNodes()) {
            if (CommandFactory.crossReferenceAdapter.getInverseReferences(mineNode).stream()
                    .filter(r -> r.getEObject() != null && !(r.getEObject() instanceof Scenario) && r.getEObject().eContainer() != null)
                    .count() > 0) {
                unusedNodes.remove(mineNode);
            }
        }
        // The removal goes straight to the command stack and becomes its own undo step, separate
        // from this compound.
        if (!unusedNodes.isEmpty()) {
            CommandsManager.getEditingDomain().getCommandStack()
                    .execute(new RemoveCommand(new ArrayList<>(unusedNodes), CommandFactory.crossReferenceAdapter));
        }
    }


    /**
     * Null objects are skipped, and so are empty lists in the overloads below, so no remove
     * command without a target is appended.
     */
    public void removeEObject(EObject object) {
        if (object != null) {
            append(new RemoveCommand(object, CommandFactory.crossReferenceAdapter));
        }
    }

    public <O extends EObject> void removeEObjects(EList<O> objects) {
        if (!objects.isEmpty()) {
            append(new RemoveCommand(objects, CommandFactory.crossReferenceAdapter));
        }
    }

    public <O extends IdentifiedObject> void removeIdentifiedObjects(List<O> objects) {
        if (!objects.isEmpty()) {
            append(new RemoveCommand(objects, CommandFactory.crossReferenceAdapter));
        }
    }

    public void removeIdentifiedObject(IdentifiedObject object) {
        if (object != null) {
            append(new RemoveCommand(object, CommandFactory.crossReferenceAdapter));
        }
    }


    /**
     * Appends a surface record holding the file path, transparency and visibility flag.
     */
    public SurfaceRecord addSurfaceRecord(String identifier, String path, double transparency, boolean isVisible) {
        AddCommand<SurfaceRecord> addComamnd = new AddCommand<>(scenario, () -> {
            SurfaceRecord surfaceRecord = DatamodelFactory.eINSTANCE.createSurfaceRecord();
            surfaceRecord.setIdentifier(identifier);
            surfaceRecord.setFilePath(path);
            surfaceRecord.setTransparency(transparency);
            surfaceRecord.setVisible(isVisible);
            return surfaceRecord;
        });
        this.append(addComamnd);
        return addComamnd.getObject();
    }

    /**
     * The segment is appended first. The arcs are then appended to its arc list as a second
     * command; that command refers to the same object that getObject returns, and it is left out
     * when the arc list is empty.
     */
    public MineSegment addMineSegment(String identifier, MineArea mineArea, List<com.quanotec.minetwin.datamodel.MineArc> arcs) {
        AddCommand<MineSegment> addComamnd = new AddCommand<>(scenario, () -> {
            MineSegment mineSegment = DatamodelFactory.eINSTANCE.createMineSegment();
            mineSegment.setIdentifier(identifier);
            mineSegment.setMineArea(mineArea);
            return mineSegment;
        });
        this.append(addComamnd);

        if (!arcs.isEmpty()) {
            this.append(org.eclipse.emf.edit.command.AddCommand.create(CommandsManager.getEditingDomain(), addComamnd.getObject(), DatamodelPackage.Literals.MINE_SEGMENT__MINE_ARCS, arcs));
        }
        return addComamnd.getObject();
    }

    /**
     * Turns a parsed point list into an arc. The first and last points become begin and end nodes,
     * identified as identifier + "-b" and identifier + "-e", and snapped to existing nodes within
     * TOLERANCE. Interior points become bendpoints. Example: 4 points give two nodes and
     * bendpoints from points 2 and 3. An empty list makes getFirst throw NoSuchElementException.
     * The boolean argument is not read.
     */
    public MineArc addMineArc(String identifier, ArcType arcType, List<com.quanotec.dxfparser.Point> points, boolean bol) {
        MineNode beginNode = getOrCreateMineNode(identifier + "-b", TOLERANCE, new com.quanotec.geometry.Point(points.getFirst().getX(), points.getFirst().getY()), points.getFirst().getZ(), arcType);
        MineNode endNode = getOrCreateMineNode(identifier + "-e", TOLERANCE, new Point(points.getLast().getX(), points.getLast().getY()), points.getLast().getZ(), arcType);

        List<Bendpoint> bendpoints = new ArrayList<>();

        // With exactly two points there are no interior points, and the arc is straight.
        if (points.size() > 2) {
            points.stream().skip(1).limit(points.size() - 2).forEach(p -> bendpoints.add(createBendpoint(new com.quanotec.geometry.Point(p.getX(), p.getY()), p.getZ())));

        }
        return addMineArc(identifier, beginNode, endNode, bendpoints, arcType);
    }

    /**
     * Same as the overload above, but takes 3D geometry points.
     */
    public MineArc addMineArc(String identifier, ArcType arcType, List<Point3D> points) {
        MineNode beginNode = getOrCreateMineNode(identifier + "-b", TOLERANCE, new com.quanotec.geometry.Point(points.getFirst().getX(), points.getFirst().getY()), points.getFirst().getZ(), arcType);
        MineNode endNode = getOrCreateMineNode(identifier + "-e", TOLERANCE, new com.quanotec.geometry.Point(points.getLast().getX(), points.getLast().getY()), points.getLast().getZ(), arcType);

        List<Bendpoint> bendpoints = new ArrayList<>();

        if (points.size() > 2) {
            points.stream().skip(1).limit(points.size() - 2).forEach(p -> bendpoints.add(createBendpoint(new com.quanotec.geometry.Point(p.getX(), p.getY()), p.getZ())));

        }
        return addMineArc(identifier, beginNode, endNode, bendpoints, arcType);
    }

    /**
     * Defaults to a road arc with no zone and no prohibited equipment.
     */
    public MineArc addMineArc(String identifier, MineNode beginNode, MineNode nextNode) {
        return addMineArc(identifier, beginNode, nextNode, ArcType.ROAD, null, ECollections.emptyEList());
    }

    public MineArc addMineArc(String identifier, MineNode beginNode, MineNode nextNode, ArcType arcType) {
        return addMineArc(identifier, beginNode, nextNode, arcType, null, ECollections.emptyEList());
    }

    /**
     * The bendpoints go directly into the arc's list on the returned object rather than through an
     * appended command.
     */
    public MineArc addMineArc(String identifier, MineNode beginNode, MineNode nextNode, List<Bendpoint> bendpoints) {
        MineArc result = addMineArc(identifier, beginNode, nextNode, ArcType.ROAD, null, ECollections.emptyEList());
        bendpoints.forEach(b -> result.getBendpoints().add(b));
        return result;
    }

    public MineArc addMineArc(String identifier, MineNode beginNode, MineNode nextNode, List<Bendpoint> bendpoints, ArcType arcType) {
        MineArc result = addMineArc(identifier, beginNode, nextNode, arcType, null, ECollections.emptyEList());
        bendpoints.forEach(b -> result.getBendpoints().add(b));
        return result;
    }

    public MineArc addMineArc(String identifier, MineNode beginNode, MineNode nextNode, List<Bendpoint> bendpoints, ArcType arcType, Zone zone, EList<EquipmentType> prohibitedEquipmentList) {
        MineArc result = addMineArc(identifier, beginNode, nextNode, arcType, zone, prohibitedEquipmentList);
        bendpoints.forEach(b -> result.getBendpoints().add(b));
        return result;
    }

    /**
     * Every addMineArc overload ends here. The arc gets the cross-reference adapter, so
     * replaceReferences and removeUnusedNodes can see what it references. The arc is recorded in
     * addedArcs, so buildGraph includes it.
     */
    public MineArc addMineArc(String identifier, MineNode beginNode, MineNode nextNode, ArcType arcType, Zone zone, EList<EquipmentType> prohibitedEquipmentList) {
        AddCommand<MineArc> addComamnd = new AddCommand<>(scenario, () -> {
            MineArc mineArc = DatamodelFactory.eINSTANCE.createMineArc();
            mineArc.setIdentifier(identifier);
            mineArc.setSourceNode(beginNode);
            mineArc.setDestNode(nextNode);
            mineArc.setType(arcType);
            mineArc.eAdapters().add(CommandFactory.crossReferenceAdapter);
            // Without a zone the arc's zone is left as it is.
            if (zone != null) {
                mineArc.setZone(zone);
            }
            mineArc.getProhibitedEquipmentTypes().addAll(prohibitedEquipmentList);
            return mineArc;
        });
        this.append(addComamnd);
        addedArcs.add(addComamnd.getObject());
        return addComamnd.getObject();
    }

    /**
     * Bendpoints made here are detached objects; callers must add them to an arc or polyline
     * themselves.
     */
    protected Bendpoint createBendpoint(Point point, double z) {
        return createBendpoint(point.getX(), point.getY(), z);
    }

    protected Bendpoint createBendpoint(Bendpoint point) {
        return createBendpoint(point.getX(), point.getY(), point.getZ());
    }

    protected Bendpoint createBendpoint(double x, double y, double z) {
        Bendpoint bendpoint = DatamodelFactory.eINSTANCE.createBendpoint();
        bendpoint.setX(x);
        bendpoint.setY(y);
        bendpoint.setZ(z);
        // Registering the adapter lets inverse-reference queries find this bendpoint's references.
        bendpoint.eAdapters().add(CommandFactory.crossReferenceAdapter);
        return bendpoint;
    }

    public OreType addOreType(String identifier, String name, MiningType miningType) {
        AddCommand<OreType> addComamnd = new AddCommand<>(scenario, () -> {
            OreType oreType = DatamodelFactory.eINSTANCE.createOreType();
            oreType.setIdentifier(identifier);
            oreType.setMiningType(miningType);
            oreType.eAdapters().add(CommandFactory.crossReferenceAdapter);
            return oreType;
        });
        this.append(addComamnd);
        return addComamnd.getObject();
    }

    public LayoutLayer addLayoutLayer(String identifier) {
        AddCommand<LayoutLayer> addComamnd = new AddCommand<>(scenario, () -> {
            LayoutLayer layoutLayer = DatamodelFactory.eINSTANCE.createLayoutLayer();
            layoutLayer.setIdentifier(identifier);
            return layoutLayer;
        });
        this.append(addComamnd);
        return addComamnd.getObject();
    }

    /**
     * The position is tied to both a node and an arc, with offset stored as the distance along
     * that arc.
     */
    public MinePosition addMinePosition(String identifier, String name, MineNode mn, MineArc ma, double offset) {
        AddCommand<MinePosition> addComamnd = new AddCommand<>(scenario, () -> {
            MinePosition minePosition = DatamodelFactory.eINSTANCE.createMinePosition();
            minePosition.setIdentifier(identifier);
            minePosition.setMineNode(mn);
            minePosition.setMineArc(ma);
            minePosition.setMineArcOffset(offset);
            minePosition.eAdapters().add(CommandFactory.crossReferenceAdapter);
            return minePosition;
        });
        this.append(addComamnd);
        return addComamnd.getObject();
    }

    /**
     * Per-node cache of getMineNodeType. ConcurrentHashMap.computeIfAbsent stores nothing when the
     * function returns null, so nodes without a type are asked again on every call.
     */
    Map<MineNode, ArcType> arcTypeByNodeMap = new ConcurrentHashMap<>();


    public ArcType getNodeType(MineNode node) {
        return arcTypeByNodeMap.computeIfAbsent(node, k -> k.getMineNodeType());
    }

    /**
     * Plain Euclidean distance; for example, (0,0,0) to (3,4,12) gives 13.
     */
    public static double getDistance(double x1, double y1, double z1, double x2, double y2, double z2) {
        double dx = x2 - x1;
        double dy = y2 - y1;
        double dz = z2 - z1;
        return Math.sqrt(dx * dx + dy * dy + dz * dz);
    }

    /**
     * Cached per identifier. After the first call, the materialType passed for that identifier is
     * ignored, even if a later call passes a different one.
     */
    public Material getOrCreateMaterial(String identifier, MaterialType materialType) {
        return materialsMap.computeIfAbsent(identifier, t -> findOrCreateMaterial(identifier, materialType));
    }

    private Material findOrCreateMaterial(String identifier, MaterialType materialType) {
        Optional<Material> scenarioMaterial = scenario.getMaterials().stream().filter(scMaterial -> scMaterial.getIdentifier().equals(identifier)).findFirst();
        if (scenarioMaterial.isPresent()) {
            return scenarioMaterial.get();
        }
        return addMaterial(identifier, materialType);
    }

    public Material addMaterial(String identifier, MaterialType materialType) {
        AddCommand<Material> addComamnd = new AddCommand<>(scenario, () -> {
            Material material = DatamodelFactory.eINSTANCE.createMaterial();
            material.setIdentifier(identifier);
            material.setMaterialType(materialType);
            return material;
        });

        this.append(addComamnd);
        return addComamnd.getObject();
    }

    /**
     * Uses the default horizontal and vertical tolerances.
     */
    public MineNode getOrCreateMineNode(String identifier, Point point, double z, ArcType arcType) {
        return getOrCreateMineNode(identifier, TOLERANCE, point, z, arcType);
    }

    public MineNode getOrCreateMineNode(String identifier, double nodesTolerance, Point point, double z, ArcType arcType) {
        return getOrCreateMineNode(identifier, nodesTolerance, Z_TOLERANCE, point, z, arcType);
    }

    /**
     * Returns an existing node when one fits, otherwise appends a new one. With a positive
     * tolerance, it picks the closest node in addedNodes whose type is unset or equals arcType, is
     * within nodesTolerance horizontally, and is within zTolerance vertically. Example: the
     * defaults 0.25 and 5, an existing node at (10, 10, z 100) and a request at (10.2, 10, z 103)
     * give a 2D distance of 0.2 and a height difference of 3, so the node is reused. With zero or
     * negative tolerance, only nodes at exactly this point are considered.
     */
    public MineNode getOrCreateMineNode(String identifier, double nodesTolerance, double zTolerance, Point point, double z, ArcType arcType) {
        if (nodesTolerance > 0) {
            // Starting the best distance at the tolerance bounds the search; each closer hit
            // tightens it, so the nearest qualifying node wins.
            double closestNodeDistance = nodesTolerance;
            MineNode closestNode = null;
            // Iterating a synchronizedList needs its lock held, or concurrent adds could corrupt
            // the loop.
            synchronized (addedNodes) {
                for (MineNode mineNode : addedNodes) {
                    ArcType mineNodeType = getNodeType(mineNode);
                    if (mineNodeType == null || mineNodeType == arcType) {
                        double distance = getDistance(mineNode.getX(), mineNode.getY(), 0, point.getX(), point.getY(), 0);
                        if (distance <= closestNodeDistance && Math.abs(mineNode.getZ() - z) < zTolerance) {
                            closestNode = mineNode;
                            closestNodeDistance = distance;
                        }
                    }
                }
            }
            if (closestNode != null) {
                // The requested point is also indexed to the reused node, so a later exact lookup
                // at this point finds it.
                mineNodesByCoordinates.computeIfAbsent(point, o -> new ArrayList<>()).add(closestNode);
                return closestNode;
            }
        } else {
            if (mineNodesByCoordinates.containsKey(point)) {
                for (MineNode mineNode : mineNodesByCoordinates.get(point)) {
                    // The exact-match path reads the node type directly instead of through the
                    // getNodeType cache.
                    if (mineNode.getMineNodeType() == null || mineNode.getMineNodeType() == arcType) {
                        return mineNode;
                    }
                }
            }
        }

        MineNode result = addMineNode(identifier, point.getX(), point.getY(), z);
        // Only nodes created through this path go into addedNodes; nodes from calling addMineNode
        // directly are not candidates for tolerance matching and are not in buildGraph.
        addedNodes.add(result);
        mineNodesByCoordinates.computeIfAbsent(point, o -> new ArrayList<>()).add(result);
        return result;
    }

    public MineNode addMineNode(String identifier, com.quanotec.geometry.Point point, double z) {
        return addMineNode(identifier, point.getX(), point.getY(), z);
    }

    /**
     * Builds the node right away and indexes it by coordinates before the command runs, so lookups
     * later in the same batch see it; the AddCommand supplier just hands back this instance.
     */
    public MineNode addMineNode(String identifier, double x, double y, double z) {
        MineNode mineNode = DatamodelFactory.eINSTANCE.createMineNode();
        mineNode.setIdentifier(identifier);
        mineNode.setX(x);
        mineNode.setY(y);
        mineNode.setZ(z);
        mineNode.eAdapters().add(CommandFactory.crossReferenceAdapter);
        append(new AddCommand<>(scenario, () -> mineNode));
        mineNodesByCoordinates.computeIfAbsent(new Point(mineNode.getX(), mineNode.getY()), o -> new ArrayList<>()).add(mineNode);
        return mineNode;
    }

    /**
     * Builds and caches the polyline once per arc, and also records the reverse mapping from
     * polyline to arc.
     */
    protected Polyline getOreCreatePolyline(MineArc arc) {
        return polylineByMineArcMap.computeIfAbsent(arc, ma -> {
            Polyline polyline = getPolyline(ma);
            mineArcByPolylineMap.put(polyline, ma);
            return polyline;
        });
    }

    /**
     * Horizontal polyline of source node, bendpoints in order, then destination node; Z is
     * dropped.
     */
    protected Polyline getPolyline(MineArc arc) {
        List<Point> points = new ArrayList<>();
        points.add(new Point(arc.getSourceNode().getX(), arc.getSourceNode().getY()));
        arc.getBendpoints().forEach(bp -> points.add(new Point(bp.getX(), bp.getY())));
        points.add(new Point(arc.getDestNode().getX(), arc.getDestNode().getY()));
        return new Polyline(points);
    }

    /**
     * Same vertex order as getPolyline, but every vertex is shifted so that point becomes the
     * origin.
     */
    protected Polyline getPolylineRelativeToPoint(MineArc arc, Point point) {
        List<Point> points = new ArrayList<>();
        points.add(new Point(arc.getSourceNode().getX() - point.getX(), arc.getSourceNode().getY() - point.getY()));
        arc.getBendpoints().forEach(bp -> points.add(new Point(bp.getX() - point.getX(), bp.getY() - point.getY())));
        points.add(new Point(arc.getDestNode().getX() - point.getX(), arc.getDestNode().getY() - point.getY()));
        return new Polyline(points);
    }

    protected Point getPoint(Bendpoint bendpoint) {
        return new Point(bendpoint.getX(), bendpoint.getY());
    }

    public double getDistance(MineNode mineNode1, MineNode mineNode2) {
        return getDistance(mineNode1.getX(), mineNode1.getY(), mineNode1.getZ(), mineNode2.getX(), mineNode2.getY(), mineNode2.getZ());
    }

    public double getDistance(Bendpoint bendPoint1, Bendpoint bendPoint2) {
        return getDistance(bendPoint1.getX(), bendPoint1.getY(), bendPoint1.getZ(), bendPoint2.getX(), bendPoint2.getY(), bendPoint2.getZ());
    }

    public double getDistance(MineNode mineNode, Bendpoint bendPoint) {
        return getDistance(mineNode.getX(), mineNode.getY(), mineNode.getZ(), bendPoint.getX(), bendPoint.getY(), bendPoint.getZ());
    }

    /**
     * Horizontal distance only, since both Z values are passed as zero.
     */
    public double getDistance(Point p1, Point p2) {
        return getDistance(p1.getX(), p1.getY(), 0, p2.getX(), p2.getY(), 0);
    }

    /**
     * relativeOffset is measured in segments: the integer part selects the segment and the
     * fraction is the position within it. Example: source z 0, bendpoints z 10 and 20, destination
     * z 40. An offset of 1.5 selects segment 1 and gives 10 + 10 * 0.5 = 15; an offset of 2.25
     * selects segment 2, from 20 to 40, and gives 25.
     */
    protected double getZ(MineArc arc, double relativeOffset) {
        if (Compare.equalTo(relativeOffset, 0)) {
            return arc.getSourceNode().getZ();
        }
        // An offset equal to the segment count (bendpoints + 1) is the arc's end and returns the
        // destination height exactly.
        if (Compare.equalTo(relativeOffset, arc.getBendpoints().size() + 1)) {
            return arc.getDestNode().getZ();
        }
        int segmentIndex = (int) Math.floor(relativeOffset);
        // Segment 0 starts at the source node and ends at the first bendpoint, or at the
        // destination when there are no bendpoints.
        if (segmentIndex == 0) {
            double z1 = arc.getSourceNode().getZ();
            double z2 = arc.getBendpoints().isEmpty() ? arc.getDestNode().getZ() :
                    arc.getBendpoints().getFirst().getZ();
            return z1 + (z2 - z1) * (relativeOffset - segmentIndex);
        } else {
            double z1 = arc.getBendpoints().get(segmentIndex - 1).getZ();
            // When segmentIndex reaches the last bendpoint, the segment ends at the destination
            // node.
            double z2 = arc.getBendpoints().size() > segmentIndex ? arc.getBendpoints().get(segmentIndex).getZ() :
                    arc.getDestNode().getZ();
            return z1 + (z2 - z1) * (relativeOffset - segmentIndex);
        }
    }

    /**
     * Offsets at or beyond the arc length clamp to the destination height, and offsets at or below
     * zero clamp to the source height. Otherwise the point at that distance along the horizontal
     * polyline is located, its relative offset on the polyline is read back, and getZ interpolates
     * the height there.
     */
    public double getZByAbsOffset(MineArc mineArc, double offset) {
        if (offset >= mineArc.getLength()) {
            return mineArc.getDestNode().getZ();
        } else if (offset <= 0) {
            return mineArc.getSourceNode().getZ();
        }
        Polyline polyline = getPolyline(mineArc);
        Point point = polyline.getPointByAbsoluteOffset(offset);
        double relOffsetOnPolyline = polyline.getIntersection(point).getFirstOperandRelativeOffset();
        return getZ(mineArc, relOffsetOnPolyline);
    }

    /**
     * Scans every many-valued reference of the scenario and keeps a list when its first element is
     * an EquipmentUnit; empty lists are skipped because they have no first element to test.
     */
    public List<EquipmentUnit> getEquipmentUnitsFromScenario() {
        List<EquipmentUnit> equipment = new ArrayList<>();
        for (EReference ref : scenario.eClass().getEAllReferences()) {
            Object o = scenario.eGet(ref);
            if (o != null && ref.isMany()) {
                EList<?> list = (EList<?>) o;
                if (!list.isEmpty() && list.getFirst() instanceof EquipmentUnit) {
                    equipment.addAll((Collection<? extends EquipmentUnit>) list);
                }
            }
        }
        return equipment;
    }

    /**
     * Polylines come from the per-arc cache, so asking again for the same arc returns the same
     * polyline instance.
     */
    public List<Polyline> getPolylinesByMineArcs(List<com.quanotec.minetwin.datamodel.MineArc> mineArcs) {
        List<Polyline> result = new ArrayList<>();
        mineArcs.forEach(ma -> result.add(getOreCreatePolyline(ma)));
        return result;
    }

    /**
     * offset is a fraction of the arc length; for example, 0.5 on an arc 200 long becomes an
     * absolute offset of 100.
     */
    public double getZByRelOffset(MineArc mineArc, double offset) {
        return getZByAbsOffset(mineArc, offset * mineArc.getLength());
    }

    /**
     * Graph vertex placed at the node's horizontal position that keeps a link back to its model
     * node; it is an inner class, so each instance also holds its enclosing command.
     */
    public class GraphNode extends AgentGraphNodeImpl {

        private MineNode mineNode;

        public GraphNode(MineNode mineNode) {
            super(new Point(mineNode.getX(), mineNode.getY()));
            this.mineNode = mineNode;
        }

        @Override
        public String toString() {
            return mineNode.getIdentifier();
        }

        public MineNode getMineNode() {
            return mineNode;
        }
    }


    /**
     * A name that already contains a bracketed number is returned unchanged; otherwise " [1]" is
     * appended, so "Drift" becomes "Drift [1]".
     */
    protected String getFirstArcNameInSequence(String name) {
        Matcher matcher = pattern.matcher(name);
        if (matcher.find()) {
            return name;
        } else {
            return name + " [1]";
        }
    }

    /**
     * Increments the bracketed number to name the next arc: "Drift [1]" becomes "Drift [2]". The
     * part before the last "[" is kept. A name without a bracketed number gets " [1]" appended,
     * the same as getFirstArcNameInSequence.
     */
    protected String getSecondArcNameInSequence(String name) {
        Matcher matcher = pattern.matcher(name);
        if (matcher.find()) {
            // The pattern has a single group, so groupCount() selects the captured digits.
            String numberString = matcher.group(matcher.groupCount());
            int numberInSequence = Integer.parseInt(numberString);
            return name.substring(0, name.lastIndexOf("[")) + "[" + ++numberInSequence + "]";
        } else {
            return name + " [1]";
        }
    }

    /**
     * Graph edge carrying its model arc and polyline. virtual marks the reversed partner arc that
     * buildGraph links to the forward arc.
     */
    public class GraphArc extends AgentGraphArcImpl {

        private MineArc mineArc;

        private boolean virtual;

        public GraphArc(MineArc mineArc, Polyline polyline, boolean virtual) {
            super(polyline);
            this.mineArc = mineArc;
            this.virtual = virtual;
        }

        public MineArc getMineArc() {
            return mineArc;
        }

        public boolean isVirtual() {
            return virtual;
        }

        @Override
        public String toString() {
            return mineArc.getIdentifier();
        }
    }
}
