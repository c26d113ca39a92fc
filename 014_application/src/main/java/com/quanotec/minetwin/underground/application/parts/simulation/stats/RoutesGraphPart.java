/*
 * Extends the general routes graph view with underground node types. It registers how ore passes,
 * stopes, cross dock points and mobile feeders are drawn as graph nodes. It also builds a callout
 * for each supported node type whenever the inherited code returns none. Each callout reads its
 * position from the node's drawn shape and its visibility from the model's set of visible
 * callouts. It is given handlers that open the matching stats part, hide the callout or redraw the
 * animation. Stopes take their own path through two protected methods, which a subclass can
 * override to change the stope callout or the table it opens.
 */
package com.quanotec.minetwin.underground.application.parts.simulation.stats;

import com.quanotec.animation.shapes.shapes2d.GroupShape;
import com.quanotec.desktop.utils.PlatformImages;
import com.quanotec.geometry.Point;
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
import com.quanotec.minetwin.underground.application.parts.simulation.StopeLogicPart;
import com.quanotec.minetwin.underground.application.visualization.simulation2d.CrossDockPointShape;
import com.quanotec.minetwin.underground.application.visualization.simulation2d.MobileFeederShape;
import com.quanotec.minetwin.underground.application.visualization.simulation2d.OrePassShape;
import com.quanotec.minetwin.underground.application.visualization.simulation2d.callouts.ConveyorCalloutShape;
import com.quanotec.minetwin.underground.application.visualization.simulation2d.callouts.CrossDockPointCalloutShape;
import com.quanotec.minetwin.underground.application.visualization.simulation2d.callouts.MobileFeederCalloutShape;
import com.quanotec.minetwin.underground.application.visualization.simulation2d.callouts.OrePassCalloutShape;
import com.quanotec.minetwin.underground.application.visualization.simulation2d.callouts.StopeCalloutShape;
import com.quanotec.minetwin.underground.simulation.CrossDockPoint;
import com.quanotec.minetwin.underground.simulation.OrePass;
import com.quanotec.minetwin.underground.simulation.mobilefeeder.MobileFeeder;
import com.quanotec.minetwin.underground.simulation.stope.Stope;

import java.util.function.Function;
import java.util.function.Supplier;

import org.eclipse.swt.graphics.Image;

/**
 * Shares its simple name with the class it extends, which is why the superclass is written fully
 * qualified.
 */
public class RoutesGraphPart extends com.quanotec.minetwin.application.parts.simulation.RoutesGraphPart {

    @Override
    protected void initFlowNodeToShapes() {
        // Runs first, so the entries put below are added after the inherited ones.
        super.initFlowNodeToShapes();
        // The factory casts the node it receives to OrePass and anchors the shape at the origin.
        // Its scale converter ignores the parent scale and multiplies the view scale by 2.5, so a
        // view scale of 2 gives 5.
        flowNodesClassesToShapes.put(
                OrePass.class,
                (n) -> new OrePassShape((OrePass) n, () -> false, false)
                        .withPoint(new Point(0., 0.))
                        .withScaleConverter((viewScale, parentScale) -> viewScale * 2.5));

        // Stopes are drawn with an icon image instead of a shape object, and the node argument is
        // not used.
        flowNodesClassesToShapes.put(
                Stope.class,
                n -> getImageIcon("icons/stope.png"));

        // Uses the same setup as the ore pass shape: a cast, the origin point and 2.5 times the
        // view scale.
        flowNodesClassesToShapes.put(
                CrossDockPoint.class,
                (n) -> new CrossDockPointShape((CrossDockPoint) n, () -> false, false)
                        .withPoint(new Point(0., 0.))
                        .withScaleConverter((viewScale, parentScale) -> viewScale * 2.5));
        // Mobile feeders follow the same pattern with their own shape type.
        flowNodesClassesToShapes.put(
                MobileFeeder.class,
                (n) -> new MobileFeederShape((MobileFeeder) n, () -> false, false)
                        .withPoint(new Point(0., 0.))
                        .withScaleConverter((viewScale, parentScale) -> viewScale * 2.5));
    }

    /**
     * Inherited callouts take precedence. Only when the superclass returns null does this method
     * try the underground types, checked in order with pattern matching, and it returns null when
     * none match. The arguments are lambdas, so position, visibility and title are read each time
     * they are called, not when the callout is built.
     */
    @Override
    protected CalloutShape<?> getCallout(GroupShape iconShape, FlowNode flowNode) {
        final CalloutShape<?> callout = super.getCallout(iconShape, flowNode);
        if (callout != null) {
            return callout;
        }
        // The sixth argument is null for the crusher, processing plant, cross dock point, ore pass
        // and mobile feeder callouts. The conveyor gets an empty Runnable there, and the stope
        // gets a handler that opens its logic part.
        if (flowNode instanceof Crusher crusher) {
            return new CrusherCalloutShape(
                    crusher,
                    () -> flowNodesToShapes.get(flowNode).getPoint(),
                    () -> model.getVisibleCallouts().contains(crusher),
                    () -> crusher.getName(),
                    PlatformImages.getImage("icons/crusher.png", this),
                    null,
                    () -> showObjectInTable(crusher, CrusherStatsPart.class),
                    () -> hideCallout(crusher),
                    () -> animation.redraw(),
                    mappings
            );
        } else if (flowNode instanceof ProcessingPlant processingPlant) {
            return new ProcessingPlantCalloutShape(
                    processingPlant,
                    () -> flowNodesToShapes.get(flowNode).getPoint(),
                    () -> model.getVisibleCallouts().contains(processingPlant),
                    () -> processingPlant.getName(),
                    PlatformImages.getImage("icons/processingPlant.png", this),
                    null,
                    () -> showObjectInTable(processingPlant, ProcessingPlantStatsPart.class),
                    () -> hideCallout(processingPlant),
                    () -> animation.redraw(),
                    mappings
            );
        } else if (flowNode instanceof ConveyorFlowNode conveyorFlowNode) {
            // The callout is built for the Conveyor unwrapped from the flow node, so visibility,
            // title and hiding use the conveyor. The position is still looked up from the flow
            // node's shape.
            Conveyor conveyor = conveyorFlowNode.getConveyor();
            return new ConveyorCalloutShape(
                    conveyor,
                    () -> flowNodesToShapes.get(flowNode).getPoint(),
                    () -> model.getVisibleCallouts().contains(conveyor),
                    () -> conveyor.getName(),
                    PlatformImages.getImage("icons/conveyor.png", this),
                    () -> {
                    },
                    () -> showObjectInTable(conveyor,
                            com.quanotec.minetwin.application.parts.simulation.ConveyorStatsPart.class),
                    () -> hideCallout(conveyor),
                    () -> animation.redraw(),
                    mappings
            );
        } else if (flowNode instanceof Stope stope) {
            // Stopes go through createStopeCalloutShape and showStopeInTable, so overriding either
            // one changes the callout built or the stats part opened. The show-logic handler opens
            // StopeLogicPart for this stope in the part stack whose id the app state gives for the
            // simulation schedule.
            return createStopeCalloutShape(
                    stope,
                    () -> flowNodesToShapes.get(flowNode).getPoint(),
                    () -> model.getVisibleCallouts().contains(stope),
                    () -> stope.getName(),
                    PlatformImages.getImage("icons/stope.png", this),
                    () -> messageManager.showPart(StopeLogicPart.class,
                            stope,
                            appState.getSimulationSchedulePartStackId()),
                    () -> showStopeInTable(stope),
                    () -> hideCallout(stope),
                    () -> animation.redraw(),
                    mappings
            );
        } else if (flowNode instanceof CrossDockPoint crossDockPoint) {
            return new CrossDockPointCalloutShape(
                    crossDockPoint,
                    () -> flowNodesToShapes.get(flowNode).getPoint(),
                    () -> model.getVisibleCallouts().contains(crossDockPoint),
                    () -> crossDockPoint.getName(),
                    PlatformImages.getImage("icons/crossDockPoint.png", this),
                    null,
                    () -> showObjectInTable(crossDockPoint, CrossDockPointsStatsPart.class),
                    () -> hideCallout(crossDockPoint),
                    () -> animation.redraw(),
                    mappings
            );
        } else if (flowNode instanceof OrePass orePass) {
            return new OrePassCalloutShape(
                    orePass,
                    () -> flowNodesToShapes.get(flowNode).getPoint(),
                    () -> model.getVisibleCallouts().contains(orePass),
                    () -> orePass.getName(),
                    PlatformImages.getImage("icons/orePass.png", this),
                    null,
                    () -> showObjectInTable(orePass, OrePassesStatsPart.class),
                    () -> hideCallout(orePass),
                    () -> animation.redraw(),
                    mappings
            );
        } else if (flowNode instanceof MobileFeeder mobileFeeder) {
            return new MobileFeederCalloutShape(
                    mobileFeeder,
                    () -> flowNodesToShapes.get(flowNode).getPoint(),
                    () -> model.getVisibleCallouts().contains(mobileFeeder),
                    () -> mobileFeeder.getName(),
                    PlatformImages.getImage("icons/mobileFeeder.png", this),
                    null,
                    () -> showObjectInTable(mobileFeeder, MobileFeedersStatsPart.class),
                    () -> hideCallout(mobileFeeder),
                    () -> animation.redraw(),
                    mappings
            );
        }
        // Reached when neither the superclass nor any type check above produced a callout.
        return null;
    }

    /**
     * Hands every argument to the StopeCalloutShape constructor in the same order. The object
     * parameter is typed MiningFront, which is wider than the Stope that getCallout passes.
     */
    protected StopeCalloutShape createStopeCalloutShape(MiningFront object,
                                                        Supplier<Point> point,
                                                        Supplier<Boolean> visibility,
                                                        Supplier<String> titleLabel,
                                                        Image icon,
                                                        Runnable showLogicHandler,
                                                        Runnable showInTableHandler,
                                                        Runnable hideCalloutHandler,
                                                        Runnable calloutDragHandler,
                                                        IMappings mappings) {
        return new StopeCalloutShape(object,
                point,
                visibility,
                titleLabel,
                icon,
                showLogicHandler,
                showInTableHandler,
                hideCalloutHandler,
                calloutDragHandler,
                mappings
        );
    }

    /**
     * Opens the stope in StopesStatsPart. A subclass can override this to send stopes to another
     * part.
     */
    protected void showStopeInTable(Stope stope) {
        showObjectInTable(stope, StopesStatsPart.class);
    }
}
