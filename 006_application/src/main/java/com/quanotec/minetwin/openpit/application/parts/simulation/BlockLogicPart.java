/*
 * Shows the internal logic of one mining block as side-by-side columns, one for each of its
 * stateful mining-front features. Each column has the feature's class name, the interval for
 * active features, and a drawing of the feature's state machine. The first block comes from the
 * part's object. Later blocks arrive as "SHOW_MINING_FRONT" messages, and each one clears the
 * canvas and rebuilds it through showBlock. A "SHOW_MODEL" message hides the part and clears the
 * canvas, and both subscriptions are dropped when the parent composite is disposed.
 */
package com.quanotec.minetwin.openpit.application.parts.simulation;

import com.quanotec.animation.shapes.AbstractShape;
import com.quanotec.animation.shapes.shapes2d.TextShape;
import com.quanotec.desktop.utils.MessageManager;
import com.quanotec.geometry.Point;
import com.quanotec.graphagent.views.StateMachineShape;
import com.quanotec.minetwin.core.miningfront.ActiveMiningFrontFeature;
import com.quanotec.minetwin.core.miningfront.StatefulMiningFrontFeature;
import com.quanotec.minetwin.openpit.simulation.Model;
import com.quanotec.minetwin.openpit.simulation.block.Block;
import com.quanotec.platform.animation.swt.SWT2DSimulationView;
import com.quanotec.platform.animation.swt.SWT2DSimulationViewImpl;
import com.quanotec.utils.Colors;
import com.quanotec.viewupdater.service.IViewUpdaterService;

import jakarta.annotation.PostConstruct;
import jakarta.inject.Inject;

import java.util.Comparator;
import java.util.List;
import java.util.function.Consumer;

import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.swt.widgets.Composite;

public class BlockLogicPart {
    @Inject
    private MessageManager messageManager;
    @Inject
    private IViewUpdaterService updaterService;

    /**
     * The canvas that showBlock clears and refills. The default updater redraws it.
     */
    private SWT2DSimulationView animation;
    /**
     * Kept so that onShowModel can hide this part when a model is shown.
     */
    private MPart mPart;

    @PostConstruct
    public void postConstruct(Composite parent, MPart mPart) {
        this.mPart = mPart;
        // Held in a local so that unsubscribe gets the same object, because a second
        // `this::onShowModel` is not guaranteed to be equal to this one.
        Consumer<Model> showModelHandler = this::onShowModel;
        messageManager.subscribeOnce("SHOW_MODEL", showModelHandler);
        // Must exist before the "SHOW_MINING_FRONT" subscription and the initial showBlock call,
        // since showBlock draws on it straight away.
        animation = new SWT2DSimulationViewImpl(parent);
        Consumer<Block> showBlockHandler = this::showBlock;
        messageManager.subscribe("SHOW_MINING_FRONT", showBlockHandler, true);
        // The subscriptions last only as long as the widgets.
        parent.addDisposeListener(e -> {
            messageManager.unsubscribe(showModelHandler);
            messageManager.unsubscribe(showBlockHandler);
        });
        updaterService.getDefaultUpdater().addView(animation);
        updaterService.getDefaultUpdater().update(true);
        // Initial render from the part's object; a null object leaves an empty canvas, and a
        // non-Block object fails the cast.
        showBlock((Block)mPart.getObject());
    }

    /**
     * A newly shown model makes the displayed block stale, so the part hides itself and drops the
     * drawing.
     */
    private void onShowModel(Model model) {
        messageManager.hidePart(mPart);
        animation.removeAllShapes();
    }

    private void showBlock(Block block) {
        // Clearing comes before the null check, so a null block leaves an empty canvas rather than
        // the previous block.
        animation.removeAllShapes();
        if (block == null) return;
        // Sorting by toString keeps the column order the same between calls for the same features.
        List<StatefulMiningFrontFeature> statefulFeatures = block
                .features()
                .stream()
                .filter(f -> f instanceof StatefulMiningFrontFeature)
                .sorted(Comparator.comparing(f -> f.toString()))
                .map(f -> (StatefulMiningFrontFeature) f)
                .toList();
        // Column width in pixels. For feature index 2 the title is centred at 2*300+150 = 750 and
        // the state machine starts at 2*300+300/6 = 650.
        int width = 300;
        for (int featureIndex = 0; featureIndex < statefulFeatures.size(); featureIndex++) {
            // The shape lambdas need an effectively final copy of the loop index.
            int finalFeatureIndex = featureIndex;
            final StatefulMiningFrontFeature<?> statefulFeature = statefulFeatures.get(featureIndex);
            this.animation.addShape(
                    new TextShape(
                            () -> true ,
                            () -> new Point(width * finalFeatureIndex + width / 2, 5),
                            () -> statefulFeature.getClass().getSimpleName().toString(),
                            () -> Colors.black,
                            () -> 12,
                            AbstractShape.HorizontalAlignment.CENTER,
                            AbstractShape.VerticalAlignment.TOP
                    )
            );
            // Only active features get the second line at y=20, which shows their interval below
            // the title.
            if (statefulFeature instanceof ActiveMiningFrontFeature activeMiningFrontFeature) {
                this.animation.addShape(
                        new TextShape(
                                () -> true ,
                                () -> new Point(width * finalFeatureIndex + width / 2, 20),
                                () -> activeMiningFrontFeature.getInterval().toString(),
                                () -> Colors.black,
                                () -> 10,
                                AbstractShape.HorizontalAlignment.CENTER,
                                AbstractShape.VerticalAlignment.TOP
                        )
                );
            }
            // The state machine is drawn below both labels at y=40, starting a sixth of the way
            // into its column.
            this.animation.addShape(
                    new StateMachineShape(
                            () -> true,
                            () -> new Point(width * finalFeatureIndex + width / 6, 40),
                            statefulFeature.stateMachine(),
                            () -> 0d
                    )
            );
        }
    }


}
