/*
 * Turns EMF change notifications from the loaded scenario into callbacks that list the arcs, mine
 * segments and mining fronts whose geometry or mass may have changed. onScenarioLoaded moves a
 * content adapter onto the scenario. Each notification passes through handleNotification, which
 * maps the changed feature to the affected objects and calls the on...Changed methods. While the
 * redraw restriction manager reports a restricted state, those methods queue the objects;
 * otherwise they call the handlers at once. The queues are delivered in one pass when the
 * restriction lifts. Subclasses supply front masses, and calculateMass splits a front's mass over
 * its arcs.
 */
package com.quanotec.minetwin.application;

import com.quanotec.core.combinatorics.Combinatorics;
import com.quanotec.core.intervals.Interval;
import com.quanotec.desktop.binding.RedrawRestrictionManager;
import com.quanotec.minetwin.application.utils.CommandFactory;
import com.quanotec.minetwin.datamodel.Bendpoint;
import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.MineArc;
import com.quanotec.minetwin.datamodel.MineNode;
import com.quanotec.minetwin.datamodel.MineSegment;
import com.quanotec.minetwin.datamodel.MiningFront;
import com.quanotec.minetwin.datamodel.Scenario;
import com.quanotec.utils.Utils;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;

import org.eclipse.e4.core.services.events.IEventBroker;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.util.EContentAdapter;

public abstract class GeometryChangeManager {
    protected IEventBroker eventBroker;

    protected Scenario currentScenario;

    protected RedrawRestrictionManager redrawRestrictionManager;

    /**
     * Handlers are called in registration order. Each list is copied before iteration, so a
     * handler can register another during delivery without a ConcurrentModificationException.
     */
    protected List<Consumer<List<MineArc>>> arcChangeHandlers = new ArrayList<>();
    protected List<Consumer<List<MineSegment>>> mineSegmentChangeHandlers = new ArrayList<>();
    protected List<Consumer<List<MiningFront>>> miningFrontChangeHandlers = new ArrayList<>();

    /**
     * Mirrors the last state reported by the redraw restriction manager and switches the
     * on...Changed methods from immediate delivery to queuing.
     */
    protected boolean handleRestricted = false;
    /**
     * The queues are lists, not sets, so an object reported twice during a restriction is
     * delivered twice.
     */
    protected List<MineArc> postponedArcsToUpdate = new ArrayList<>();
    protected List<MineSegment> postponedMineSegmentsToUpdate = new ArrayList<>();
    protected List<MiningFront> postponedMiningFrontsToUpdate = new ArrayList<>();

    /**
     * The manager may be null; then handleRestricted stays false and every change is delivered
     * immediately.
     */
    public GeometryChangeManager(RedrawRestrictionManager redrawRestrictionManager) {
        this.redrawRestrictionManager = redrawRestrictionManager;
        if (redrawRestrictionManager != null)
            redrawRestrictionManager.addStateChangeListener((redrawRestricted) -> {
                // Only a real state change is acted on, and only the change from restricted to
                // unrestricted flushes the queues.
                if (redrawRestricted != handleRestricted) {
                    this.handleRestricted = redrawRestricted;
                    if (!handleRestricted) {
                        handlePostponedHandlers();
                    }
                }
            });
    }

    /**
     * Each handler type gets its whole queue, even when it is empty. Handlers receive the live
     * queue lists, which are cleared right afterwards, so a handler must not keep the list it is
     * given.
     */
    protected synchronized void handlePostponedHandlers() {
        new ArrayList<>(arcChangeHandlers).forEach((h) -> h.accept(postponedArcsToUpdate));
        new ArrayList<>(mineSegmentChangeHandlers).forEach((h) -> h.accept(postponedMineSegmentsToUpdate));
        new ArrayList<>(miningFrontChangeHandlers).forEach((h) -> h.accept(postponedMiningFrontsToUpdate));

        postponedArcsToUpdate.clear();
        postponedMineSegmentsToUpdate.clear();
        postponedMiningFrontsToUpdate.clear();
    }

    /**
     * EContentAdapter attaches itself to contained objects, so changes to nested bendpoints,
     * nodes, arcs and segments arrive here. super.notifyChanged must still run so that newly added
     * children also get the adapter.
     */
    protected EContentAdapter notifier = new EContentAdapter() {
        @Override
        public void notifyChanged(Notification notification) {
            handleNotification(notification);
            super.notifyChanged(notification);
        }
    };

    protected void handleNotification(Notification notification) {
        final Object notifier = notification.getNotifier();
        final Object feature = notification.getFeature();

        //Bendpoint changed
        if (notifier instanceof Bendpoint bendpoint && bendpoint.eContainer() instanceof MineArc mineArc)
            if (feature == DatamodelPackage.Literals.BENDPOINT__X
                    || feature == DatamodelPackage.Literals.BENDPOINT__Y
                    || feature == DatamodelPackage.Literals.BENDPOINT__Z) {
                // A moved bendpoint of an arc reports that arc together with every arc that shares
                // a segment with it.
                onArcsChanged(getArcChains(mineArc));
            }

        //MineNode coordinates was changed
        if (notifier instanceof MineNode mineNode) {
            // Node coordinates affect every arc that uses the node as source or destination. These
            // arcs are found through the inverse references of the shared cross-reference adapter.
            // The linked set drops duplicates across the chains and keeps discovery order.
            if (feature == DatamodelPackage.Literals.LOCATABLE_OBJECT__X
                    || feature == DatamodelPackage.Literals.LOCATABLE_OBJECT__Y
                    || feature == DatamodelPackage.Literals.LOCATABLE_OBJECT__Z) {
                Set<MineArc> changedArcs = new LinkedHashSet<>();
                for (EStructuralFeature.Setting setting : CommandFactory.crossReferenceAdapter.getInverseReferences(mineNode)) {
                    EStructuralFeature nodeFeature = setting.getEStructuralFeature();
                    if (nodeFeature instanceof EReference reference
                            && setting.getEObject() instanceof MineArc mineArc) {
                        if (reference == DatamodelPackage.Literals.MINE_ARC__SOURCE_NODE
                                || reference == DatamodelPackage.Literals.MINE_ARC__DEST_NODE) {
                            changedArcs.addAll(getArcChains(mineArc));
                        }
                    }
                }
                // This runs even when no arc references the node, so handlers can receive an empty
                // list.
                onArcsChanged(new ArrayList<>(changedArcs));
            }
        }

        //Mine arc changed
        if (notifier instanceof MineArc mineArc) {
            // Changing an arc's bendpoint list or its end nodes reports the arc's chain.
            if (feature == DatamodelPackage.Literals.MINE_ARC__BENDPOINTS
                    || feature == DatamodelPackage.Literals.MINE_ARC__SOURCE_NODE
                    || feature == DatamodelPackage.Literals.MINE_ARC__DEST_NODE) {
                onArcsChanged(getArcChains(mineArc));
            }
        }

        //Segment changed
        if (notifier instanceof MineSegment mineSegment) {
            // A length change reports the owning front first, if there is one, then the segment.
            if (feature == DatamodelPackage.Literals.MINE_SEGMENT__LENGTH) {
                MiningFront miningFront = mineSegment.getMiningFront();
                if (miningFront != null)
                    onMiningFrontChanged(miningFront, false);
                onMineSegmentChanged(mineSegment, false);
            }

            //TODO : check if needed to notify old front about segment detached!!!
            if (feature == DatamodelPackage.Literals.MINE_SEGMENT__MINING_FRONT) {
                // Moving a segment between two fronts reports both fronts and reports the segment
                // once for each non-null side, so a front-to-front move delivers the segment
                // twice. considerStructure is false in all these calls, so they never cascade to
                // arcs.
                if (notification.getOldValue() != null) {
                    MiningFront miningFront = (MiningFront) notification.getOldValue();
                    if (miningFront != null)
                        onMiningFrontChanged(miningFront, false);
                    onMineSegmentChanged(mineSegment, false);
                }
                if (notification.getNewValue() != null) {
                    MiningFront miningFront = (MiningFront) notification.getNewValue();
                    if (miningFront != null)
                        onMiningFrontChanged(miningFront, false);
                    onMineSegmentChanged(mineSegment, false);
                }
            }

            //MineArcs changed
            if (feature == DatamodelPackage.Literals.MINE_SEGMENT__MINE_ARCS) {
                MiningFront miningFront = mineSegment.getMiningFront();
                if (miningFront != null)
                    onMiningFrontChanged(miningFront, false);
                onMineSegmentChanged(mineSegment, false);
            }
        }
    }

    public void addArcsChangedHandler(Consumer<List<MineArc>> changeHandler) {
        arcChangeHandlers.add(changeHandler);
    }

    public void addMineSegmentsChangedHandler(Consumer<List<MineSegment>> changeHandler) {
        mineSegmentChangeHandlers.add(changeHandler);
    }

    public void addMiningFrontsChangedHandler(Consumer<List<MiningFront>> changeHandler) {
        miningFrontChangeHandlers.add(changeHandler);
    }

    /**
     * Detaching from the previous scenario first stops its notifications. Passing null only
     * detaches.
     */
    public void onScenarioLoaded(Scenario scenario) {
        if (currentScenario != null) {
            currentScenario.eAdapters().remove(notifier);
        }
        currentScenario = scenario;
        if (currentScenario != null) {
            currentScenario.eAdapters().add(notifier);
        }
    }

    /**
     * Combines the given arc with every other arc that shares any of its segments. distinct()
     * removes an arc that appears in several of those segments.
     */
    protected List<MineArc> getArcChains(MineArc mineArc) {
        return Combinatorics.union(List.of(mineArc),
                mineArc.getMineSegments().stream()
                        .flatMap(ms -> ms.getMineArcs().stream().filter(a -> a != mineArc))
                        .distinct()
                        .toList()
        );
    }

    protected void onArcsChanged(List<MineArc> mineArcs) {
        if (handleRestricted) {
            postponedArcsToUpdate.addAll(mineArcs);
        } else {
            new ArrayList<>(arcChangeHandlers).forEach((h) -> h.accept(mineArcs));
        }
    }

    /**
     * With considerStructure set, the segment's arcs are reported first. Segment handlers always
     * receive a one-element list.
     */
    protected void onMineSegmentChanged(MineSegment mineSegment, boolean considerStructure) {
        if (considerStructure)
            onArcsChanged(mineSegment.getMineArcs());
        if (handleRestricted) {
            postponedMineSegmentsToUpdate.add(mineSegment);
        } else {
            new ArrayList<>(mineSegmentChangeHandlers).forEach((h) -> h.accept(List.of(mineSegment)));
        }
    }

    /**
     * With considerStructure set, the cascade reports the front's segment, then that segment's
     * arcs, and each level is reported before the level that called it.
     */
    protected void onMiningFrontChanged(MiningFront miningFront, boolean considerStructure) {
        if (considerStructure && miningFront.getMineSegment() != null)
            onMineSegmentChanged(miningFront.getMineSegment(), considerStructure);
        if (handleRestricted) {
            postponedMiningFrontsToUpdate.add(miningFront);
        } else {
            new ArrayList<>(miningFrontChangeHandlers).forEach((h) -> h.accept(List.of(miningFront)));
        }
    }

    /**
     * Arcs are laid end to end with offsets starting at 0. The ore to haul occupies
     * [min+emptyLength, min(max, min+emptyLength+lendthWithOre)], and the remaining stope runs
     * from that end to max. The empty prefix belongs to neither interval. The arc's share combines
     * oreMassToHaul and the rest of the mass, using Utils.zidz on the arc's covered lengths.
     * Example: arcs of length 10, 20 and 30, interval [0,60], emptyLength 5, lendthWithOre 20 give
     * ore [5,25] and remaining [25,60]. The second arc [10,30] covers 15 of 20 and 5 of 35. An arc
     * missing from the list gets 0.0.
     */
    protected double calculateMass(List<MineArc> mineArcs, MineArc mineArc, Interval fullStopeInterval,
                                   double fullStopeMass, double oreMassToHaul, double lendthWithOre, double emptyLength) {
        double arcsCumulativeOffset = 0;

        double oreMassToHaulBeginOffset = fullStopeInterval.min() + emptyLength;
        double oreMassToHaulEndOffset = Math.min(fullStopeInterval.max(), oreMassToHaulBeginOffset + lendthWithOre);
        Interval oreMassToHaulInterval = Interval.of(oreMassToHaulBeginOffset, oreMassToHaulEndOffset);
        Interval remainingStopeInterval = Interval.of(oreMassToHaulEndOffset, fullStopeInterval.max());

        for (MineArc stopeArc : mineArcs) {
            double arcLength = stopeArc.getLength();
            if (stopeArc == mineArc)
                return oreMassToHaul * Utils.zidz(new Interval(arcsCumulativeOffset, arcsCumulativeOffset + arcLength).
                                intersection(oreMassToHaulInterval).length(),
                        oreMassToHaulInterval.length()) +
                        (fullStopeMass - oreMassToHaul) * Utils.zidz(new Interval(arcsCumulativeOffset, arcsCumulativeOffset + arcLength).
                                        intersection(remainingStopeInterval).length(),
                                remainingStopeInterval.length());
            arcsCumulativeOffset += arcLength;
        }
        return 0.0;
    }

    /**
     * Sums the subclass-provided mass of each front over the arc's segments that have a front. An
     * arc with no such segment gets 0.
     */
    public double getMass(MineArc mineArc) {
        return mineArc.getMineSegments().stream()
                .filter(ms -> ms.getMiningFront() != null)
                .mapToDouble((mineSegment) -> getMass(mineSegment.getMiningFront(), mineArc))
                .sum();
    }

    public abstract double getMass(MiningFront miningFront, MineArc mineArc);

    public abstract double getMass(MiningFront miningFront);
}
