/*
 * Normalizes the mine arc graph of the open scenario. It gathers the arcs and nodes selected in
 * any editor part, or every arc and node of the scenario when no arc is selected, and asks the
 * user for a tolerance. For each arc type it then builds polylines and node positions, runs
 * GraphBuilder on them and wraps the resulting edits in a NormalizeGraphCommand. Each per-type
 * command that can execute goes into one CompoundCommand, which is executed on the command stack
 * as a single command. The five counters are shared state: execute resets them first, the per-type
 * loop adds to them, and the final summary reports them.
 */
package com.quanotec.minetwin.application.handlers;

import com.quanotec.core.combinatorics.Combinatorics;
import com.quanotec.desktop.binding.RedrawRestrictionManager;
import com.quanotec.desktop.ui.dialogs.DialogUtils;
import com.quanotec.emf.commands.CommandsManager;
import com.quanotec.geometry.geometry3d.Point3D;
import com.quanotec.geometry.geometry3d.PolylineWithZProfile;
import com.quanotec.minetwin.application.dialogs.NormalizeGraphDialog;
import com.quanotec.minetwin.application.parts.EditorPart;
import com.quanotec.minetwin.application.parts.NormalizeGraphCommand;
import com.quanotec.minetwin.application.scenariotemplate.scenariobuilding.GraphArc;
import com.quanotec.minetwin.application.scenariotemplate.scenariobuilding.GraphBuilder;
import com.quanotec.minetwin.application.utils.IAppData;
import com.quanotec.minetwin.datamodel.ArcType;
import com.quanotec.minetwin.datamodel.MineArc;
import com.quanotec.minetwin.datamodel.MineNode;
import com.quanotec.minetwin.datamodel.Scenario;
import com.quanotec.minetwin.localization.MineTwinMessages;
import com.quanotec.utils.container.BiMap;
import com.quanotec.utils.format.Formats;

import jakarta.inject.Inject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.ui.model.application.MApplication;
import org.eclipse.e4.ui.model.application.MContribution;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.e4.ui.workbench.modeling.EModelService;
import org.eclipse.emf.common.command.CompoundCommand;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Display;

public class NormalizeGraphHandler {
    @Inject
    private IAppData appData;
    @Inject
    private EModelService modelService;
    @Inject
    protected MApplication application;
    @Inject
    private RedrawRestrictionManager redrawRestrictionManager;

    /**
     * Scope of the current run, set by execute before the progress task starts. Inside the task,
     * per-type locals of the same names shadow these fields, so the task reaches the full scope
     * only through NormalizeGraphHandler.this.
     */
    private List<MineArc> mineArcs;
    private List<MineNode> mineNodes;

    /**
     * The handler is enabled only while a scenario is open.
     */
    @CanExecute
    private boolean canExecute() {
        if (appData.getScenario() != null) {
            return true;
        }
        return false;
    }

    /**
     * The counters hold totals over every arc type processed in one execute call.
     */
    private int removedClusteredNodesCount = 0;

    private int removedShortArcsCount = 0;

    private int splitArcsCount = 0;

    private int addedSplittingNodesCount = 0;

    private int addedSplittingArcsCount = 0;

    @Execute
    public void execute() {
        // Resets the totals so that a second run does not add to the figures of the first one.
        removedClusteredNodesCount = 0;
        removedShortArcsCount = 0;
        splitArcsCount = 0;
        addedSplittingNodesCount = 0;
        addedSplittingArcsCount = 0;

        Scenario scenario = appData.getScenario();

        // Repeats the canExecute check and shows an error instead of going on with a null
        // scenario.
        if (scenario == null) {
            MessageDialog.openError(null, MineTwinMessages.messages().APPLICATION_NAME, MineTwinMessages.messages().NO_OPEN_SCENARIO);
            return;
        }

        // Walks the MParts of the application model, keeps those whose object is an EditorPart,
        // and takes every selected object of each editor. Only MineArcs that belong to a scenario
        // are kept. distinct drops an arc that is selected in more than one editor.
        mineArcs = modelService.findElements(application, null, MPart.class, null, 4).stream()
                .map(MContribution::getObject)
                .filter(EditorPart.class::isInstance)
                .map(EditorPart.class::cast)
                .flatMap(editorPart -> editorPart.getEditor().getContentViewer().getSelectedObjects().stream())
                .filter(MineArc.class::isInstance)
                .map(MineArc.class::cast)
                .filter(mineArc -> mineArc.getScenario() != null)
                .distinct()
                .toList();

        // Same walk for nodes, without distinct here; duplicates are removed once the endpoint
        // nodes are merged in below.
        mineNodes = modelService.findElements(application, null, MPart.class, null, 4).stream()
                .map(MContribution::getObject)
                .filter(EditorPart.class::isInstance)
                .map(EditorPart.class::cast)
                .flatMap(editorPart -> editorPart.getEditor().getContentViewer().getSelectedObjects().stream())
                .filter(MineNode.class::isInstance)
                .map(MineNode.class::cast)
                .filter(mineNode -> mineNode.getScenario() != null)
                .toList();

        // The description is built from the selection count first and is replaced when the run
        // falls back to the whole scenario.
        String subjectMineArcsDescription = String.format(MineTwinMessages.messages().MINE_ARCS_SELECTION_SCOPE, Formats.getDefaultFormats().noDecimals(mineArcs.size()));
        // With no arc selected, all arcs and all nodes of the scenario are used, and any selected
        // nodes are dropped. For example, selecting only two nodes normalizes the whole scenario.
        if (mineArcs.isEmpty()) {
            mineArcs = scenario.getMineArcs();
            mineNodes = scenario.getMineNodes();
            subjectMineArcsDescription = String.format(MineTwinMessages.messages().MINE_ARCS_ALL_SCOPE, Formats.getDefaultFormats().noDecimals(mineArcs.size()));
        }

        // Reached only when the scenario itself has no arcs.
        if (mineArcs.isEmpty()) {
            MessageDialog.openWarning(null, MineTwinMessages.messages().APPLICATION_NAME, MineTwinMessages.messages().NO_MINE_ARCS_IN_THE_SCENARIO);
            return;
        }
        // The nodes in scope are the selected nodes plus the source and destination node of every
        // arc in scope, deduplicated. Arc endpoints therefore take part even when they were not
        // selected.
        mineNodes = Combinatorics.union(
                new List[]{
                        mineNodes,
                        mineArcs.stream().map(ma -> ma.getSourceNode()).toList(),
                        mineArcs.stream().map(ma -> ma.getDestNode()).toList()
                }
        ).stream().distinct().toList();

        NormalizeGraphDialog toleranceDialog = new NormalizeGraphDialog(subjectMineArcsDescription);
        // Cancelling the tolerance dialog ends the run before anything changes.
        if (toleranceDialog.open() != Window.OK) {
            return;
        }
        double tolerance = toleranceDialog.tolerance();

        // The task fills this command, and the code after showProgressDialog checks whether it is
        // empty to choose between the warning and the summary.
        CompoundCommand compoundCommand = new CompoundCommand();
        DialogUtils.showProgressDialog(monitor -> {
            NormalizeGraphCommand command;

            monitor.setTaskName(MineTwinMessages.messages().CREATING_VIRTUAL_GRAPH_REPRESENTATION);

            // Arcs are grouped by type in first-seen order. The sort below is stable, so types
            // with equal arc counts keep that order. For example, type A with 3 arcs and type B
            // with 5 arcs are processed B first.
            LinkedHashMap<ArcType, List<MineArc>> mineArcsByType = mineArcs.stream().collect(Collectors.groupingBy(
                    a -> a.getType(), () -> new LinkedHashMap<>(), Collectors.toList()));
            // Untyped nodes are collected once. After the first type takes them they are cleared,
            // so no later type receives them.
            ArrayList<MineNode> nodesWithoutType = new ArrayList<>(mineNodes.stream()
                    .filter(n -> n.getMineNodeType() == null).toList());
            // Arc types with more arcs are processed first; untyped nodes go to the first one
            for (var typeAndArcs : mineArcsByType.entrySet().stream().sorted(Comparator.comparing(e -> -e.getValue().size())).toList()) {
                BiMap<MineArc, GraphArc> arcsMapping = new BiMap<>();
                List<GraphArc> graphArcs = new ArrayList<>();
                // This local holds only the arcs of this type; the field still holds the whole
                // scope.
                List<MineArc> mineArcs = typeAndArcs.getValue();

                ArrayList<MineNode> mineNodes = new ArrayList<>(NormalizeGraphHandler.this.mineNodes.stream()
                        .filter(n -> n.getMineNodeType() == typeAndArcs.getKey()).toList());
                mineNodes.addAll(nodesWithoutType);
                nodesWithoutType.clear();

                // arcsMapping links each MineArc to its GraphArc in both directions, and the
                // command receives it together with the arcs.
                for (MineArc mineArc : mineArcs) {
                    GraphArc graphArc = createGraphArc(mineArc);
                    arcsMapping.put(mineArc, graphArc);
                    graphArcs.add(graphArc);
                }

                // Nodes are grouped by position. Nodes with equal Point3D keys share one entry, so
                // GraphBuilder receives each position once. For example, two nodes at (0, 0, 0)
                // become one key with a list of two nodes.
                Map<Point3D, List<MineNode>> nodesMapping = new LinkedHashMap<>();
                mineNodes.forEach(n -> {
                    nodesMapping.computeIfAbsent(new Point3D(n.getX(), n.getY(), n.getZ()), x -> new ArrayList<>()).add(n);
                });

                GraphBuilder graphBuilder = new GraphBuilder(graphArcs, nodesMapping.keySet(), tolerance);
                monitor.setTaskName(MineTwinMessages.messages().DETERMINING_NODES_TO_MERGE_AND_INTERSECTIONS);
                graphBuilder.biuldGraph();

                command = new NormalizeGraphCommand(redrawRestrictionManager, scenario, graphBuilder, mineArcs, mineNodes, arcsMapping, nodesMapping, tolerance);
                // A command that cannot execute is dropped together with its counts. If no type
                // yields one, the compound stays empty and the warning below is shown.
                if (command.canExecute()) {
                    compoundCommand.append(command);
                    removedClusteredNodesCount += command.removedClusteredNodesCount();
                    removedShortArcsCount += command.removedShortArcsCount();
                    splitArcsCount += command.splitArcsCount();
                    addedSplittingNodesCount += command.addedSplittingNodesCount();
                    addedSplittingArcsCount += command.addedSplittingArcsCount();
                }

                monitor.setTaskName(MineTwinMessages.messages().CHANGING_THE_GRAPH);
            }

            // syncExec runs the command stack execution on the display thread and waits for it to
            // finish.
            if (!compoundCommand.isEmpty()) {
                Display.getDefault().syncExec(() -> {
                    CommandsManager.getEditingDomain().getCommandStack().execute(compoundCommand);
                });
            }
        });

        if (compoundCommand.isEmpty()) {
            MessageDialog.openWarning(null, MineTwinMessages.messages().APPLICATION_NAME, MineTwinMessages.messages().NORMALIZATION_UNABLE);
            return;
        }

        // Summary of the totals added up over all types that produced a command.
        String resultMessage = String.join(Formats.NEW_LINE,
                MineTwinMessages.messages().NORMALIZATION_SUCCESSFULL + ":",
                "  " + removedClusteredNodesCount + " " + MineTwinMessages.messages().CLUSTERED_NODES_REMOVED,
                "  " + removedShortArcsCount + " " + MineTwinMessages.messages().NEAR_ZERO_LENGTH_ARCS_REMOVED,
                "  " + splitArcsCount + " " + MineTwinMessages.messages().ARCS_SPLIT,
                "  " + addedSplittingNodesCount + " " + MineTwinMessages.messages().SPLITTING_NODES_ADDED,
                "  " + addedSplittingArcsCount + " " + MineTwinMessages.messages().SPLITTING_ARCS_ADDED);
        MessageDialog.openInformation(null, MineTwinMessages.messages().APPLICATION_NAME, resultMessage);
    }

    /**
     * Builds the polyline from the source node position, then each bendpoint in order, then the
     * destination node position. An arc with 2 bendpoints yields 4 points. The GraphArc carries
     * the arc's identifier.
     */
    private GraphArc createGraphArc(MineArc mineArc) {
        List<Point3D> points = new ArrayList<>();
        points.add(new Point3D(mineArc.getSourceNode().getX(), mineArc.getSourceNode().getY(), mineArc.getSourceNode().getZ()));
        mineArc.getBendpoints().forEach(bp -> {
            points.add(new Point3D(bp.getX(), bp.getY(), bp.getZ()));
        });
        points.add(new Point3D(mineArc.getDestNode().getX(), mineArc.getDestNode().getY(), mineArc.getDestNode().getZ()));
        return new GraphArc(mineArc.getIdentifier(), new PolylineWithZProfile(points));
    }

}
