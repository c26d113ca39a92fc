/*
 * Adds open-pit node types to the routes graph and supplies callouts for the flow nodes that the
 * inherited part does not handle. initFlowNodeToShapes extends the inherited class-to-shape
 * factory map with dump-area and block icons. getCallout asks the parent first and only falls back
 * to its own instanceof chain when the parent returns null. Each callout gets suppliers that read
 * the node's shape position and the model's visible-callout set at call time, so callouts follow
 * later changes without being rebuilt.
 */
package com.quanotec.minetwin.openpit.application.parts.simulation.stats;

import com.quanotec.animation.shapes.shapes2d.GroupShape;
import com.quanotec.desktop.utils.PlatformImages;
import com.quanotec.geometry.Point;
import com.quanotec.minetwin.application.parts.simulation.ConveyorStatsPart;
import com.quanotec.minetwin.application.visualization.simulation2d.callouts.CalloutShape;
import com.quanotec.minetwin.application.visualization.simulation2d.callouts.CrusherCalloutShape;
import com.quanotec.minetwin.application.visualization.simulation2d.callouts.ProcessingPlantCalloutShape;
import com.quanotec.minetwin.core.conveyor.Conveyor;
import com.quanotec.minetwin.core.crusher.Crusher;
import com.quanotec.minetwin.core.graph.flows.ConveyorFlowNode;
import com.quanotec.minetwin.core.graph.flows.FlowNode;
import com.quanotec.minetwin.core.mappings.IMappings;
import com.quanotec.minetwin.core.miningfront.MiningFront;
import com.quanotec.minetwin.core.processingplant.ProcessingPlant;
import com.quanotec.minetwin.openpit.application.parts.simulation.BlockLogicPart;
import com.quanotec.minetwin.openpit.application.utils.OpenPitMappings;
import com.quanotec.minetwin.openpit.application.visualization.simulation2d.DumpAreaShape;
import com.quanotec.minetwin.openpit.application.visualization.simulation2d.callouts.BlockCalloutShape;
import com.quanotec.minetwin.openpit.application.visualization.simulation2d.callouts.ConveyorCalloutShape;
import com.quanotec.minetwin.openpit.application.visualization.simulation2d.callouts.DumpAreaCalloutShape;
import com.quanotec.minetwin.openpit.simulation.DumpArea;
import com.quanotec.minetwin.openpit.simulation.block.Block;

import jakarta.inject.Inject;

import java.util.function.Function;

public class RoutesGraphPart extends com.quanotec.minetwin.application.parts.simulation.RoutesGraphPart {

    /**
     * Passed to every callout below, and cast to OpenPitMappings for the dump-area shape, so the
     * injected instance must be of that type or the cast throws.
     */
    @Inject
    protected IMappings mappings;

    @Override
    protected void initFlowNodeToShapes() {
        // The parent entries are registered first, so the puts below replace any parent entry for
        // DumpArea or Block rather than being overwritten by it.
        super.initFlowNodeToShapes();
        // The scale converter ignores parentScale and multiplies the view scale by 2.5, so a view
        // scale of 1.0 draws the dump area at 2.5 and a view scale of 0.4 draws it at 1.0.
        flowNodesClassesToShapes.put(DumpArea.class, (Function<FlowNode, GroupShape>) n -> new DumpAreaShape((DumpArea) (Object) n, () -> false, (OpenPitMappings) mappings, false)
                .withPoint(new Point(0, 0))
                .withScaleConverter((viewScale, parentScale) -> viewScale * 2.5));
        // Blocks are drawn as a plain image icon, not a dedicated shape class like dump areas.
        flowNodesClassesToShapes.put(Block.class, (Function<FlowNode, GroupShape>) n -> getImageIcon("icons/block.png"));
    }

    @Override
    protected CalloutShape<?> getCallout(GroupShape iconShape, FlowNode flowNode) {
        // Types the parent already handles never reach the checks below, because any non-null
        // parent callout wins.
        CalloutShape<?> callout = super.getCallout(iconShape, flowNode);
        if (callout != null) return callout;
        // The instanceof checks run top to bottom and the first match returns, so a node matching
        // several types gets the earliest callout.
        if (flowNode instanceof Crusher crusher) {
            // The position supplier looks up flowNodesToShapes on each call, so a node without a
            // registered shape fails only when the position is first read, not here.
            return new CrusherCalloutShape(crusher,
                () -> flowNodesToShapes.get(flowNode).getPoint(),
                () -> model.getVisibleCallouts().contains(crusher),
                () -> crusher.getName(),
                PlatformImages.getImage("icons/crusher.png", this),
                null,
                () -> showObjectInTable(crusher, CrusherStatsPart.class),
                () -> hideCallout(crusher),
                () -> animation.redraw(),
                mappings);
        }
        if (flowNode instanceof ProcessingPlant processingPlant) {
            return new ProcessingPlantCalloutShape(processingPlant,
                () -> flowNodesToShapes.get(flowNode).getPoint(),
                () -> model.getVisibleCallouts().contains(processingPlant),
                () -> processingPlant.getName(),
                PlatformImages.getImage("icons/processingPlant.png", this),
                null,
                () -> showObjectInTable(processingPlant, ProcessingPlantStatsPart.class),
                () -> hideCallout(processingPlant),
                () -> animation.redraw(),
                mappings);
        }
        // The callout is built for the wrapped Conveyor, not the flow node, so visibility, naming
        // and the stats table are keyed by the conveyor, while the position still comes from the
        // flow node's shape.
        if (flowNode instanceof ConveyorFlowNode conveyorFlowNode) {
            Conveyor conveyor = conveyorFlowNode.getConveyor();
            return new ConveyorCalloutShape(conveyor,
                () -> flowNodesToShapes.get(flowNode).getPoint(),
                () -> model.getVisibleCallouts().contains(conveyor),
                () -> conveyor.getName(),
                PlatformImages.getImage("icons/conveyor.png", this),
                () -> {},
                () -> showObjectInTable(conveyor, ConveyorStatsPart.class),
                () -> hideCallout(conveyor),
                () -> animation.redraw(),
                mappings);
        }
        // A MiningFront gets the block callout and block icon, and its extra action opens
        // BlockLogicPart in the simulation schedule part stack.
        if (flowNode instanceof MiningFront block) {
            return new BlockCalloutShape(block,
                () -> flowNodesToShapes.get(flowNode).getPoint(),
                () -> model.getVisibleCallouts().contains(block),
                () -> block.getName(),
                PlatformImages.getImage("icons/block.png", this),
                () -> messageManager.showPart(
                        BlockLogicPart.class,
                        block,
                        new String[]{appState.getSimulationSchedulePartStackId()}),
                () -> showObjectInTable(block, BlocksStatsPart.class),
                () -> hideCallout(block),
                () -> animation.redraw(),
                mappings);
        }
        if (flowNode instanceof DumpArea dumpArea) {
            return new DumpAreaCalloutShape(dumpArea,
                () -> flowNodesToShapes.get(flowNode).getPoint(),
                () -> model.getVisibleCallouts().contains(dumpArea),
                () -> dumpArea.getName(),
                PlatformImages.getImage("icons/dumpArea.png", this),
                null,
                () -> showObjectInTable(dumpArea, DumpAreasStatsPart.class),
                () -> hideCallout(dumpArea),
                () -> animation.redraw(),
                mappings);
        }
        // Null means no callout exists for this node type.
        return null;
    }

}
