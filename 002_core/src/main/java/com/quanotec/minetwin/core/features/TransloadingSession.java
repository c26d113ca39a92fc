/*
 * Moves a fixed quantity of material from a source bunker, through a flow element, into a
 * destination bunker at a capped rate, and reports completion once. start widens the source's
 * outflow limit, connects the flow, and arms two stop triggers: a fill threshold on the
 * destination and an empty handler on the source. Whichever trigger fires first runs
 * finishInternal, which undoes every setup step and then calls the completion handler.
 */
package com.quanotec.minetwin.core.features;

import com.quanotec.discreterate.Bunker;
import com.quanotec.discreterate.FlowElement;
import com.quanotec.discreterate.Tank;
import com.quanotec.minetwin.core.Material;
import com.quanotec.utils.Compare;

import java.util.function.Consumer;

public class TransloadingSession {
    protected FlowElement<Material> sourceFlowElement;
    protected Bunker<Material> sourceBunker;
    protected Bunker<Material> destBunker;
    protected double quantity;
    protected double loadingRate;
    protected Runnable completionHadler;
    protected Consumer<Bunker<Material>> sourceBunkerEmptyHandler =
            this::onSourceBunkerEmpty;
    protected Tank.Threshold destBunkerThreshold;

    public TransloadingSession(
            FlowElement<Material> sourceFlowElement,
            Bunker<Material> sourceBunker,
            Bunker<Material> destBunker,
            double quantity,
            double loadingRate
    ) {
        this.sourceBunker = sourceBunker;
        this.sourceFlowElement = sourceFlowElement;
        this.destBunker = destBunker;
        this.quantity = quantity;
        this.loadingRate = loadingRate;
    }

    public void start(Runnable completionHadler) {
        // A non-positive quantity skips all wiring and completes at once; in that case the handler
        // is not stored.
        if (Compare.moreThan(quantity, 0.0)) {
            this.completionHadler = completionHadler;
            // The loading rate is added to whatever outflow the source already allows, so several
            // sessions can share one source. For example, 100 plus 40 gives 140 during the
            // session.
            sourceBunker.setMaxOutflowRate(sourceBunker.getMaxOutflowRate() + loadingRate);
            destBunker.setMaxInflowRate(loadingRate);
            sourceFlowElement.connectToElement(destBunker);
            sourceBunker.addEmptyHandler(sourceBunkerEmptyHandler);
            // The threshold is relative to the current contents: if the destination holds 20 and
            // quantity is 30, the session ends when it reaches 50.
            destBunkerThreshold = destBunker.addThreshold(destBunker.getContentsAmount() + quantity, this::finishInternal);
        } else {
            completionHadler.run();
        }
    }

    private void finishInternal() {
        sourceFlowElement.disconnectFrom(destBunker);
        sourceBunker.removeEmptyHandler(sourceBunkerEmptyHandler);
        // This subtracts the rate added in start, clamped at zero (140 goes back to 100).
        sourceBunker.setMaxOutflowRate(Math.max(0.0, sourceBunker.getMaxOutflowRate() - loadingRate));
        destBunker.removeThreshold(destBunkerThreshold);
        // Clearing the handler after it runs makes completion fire at most once per start.
        if (completionHadler != null) {
            completionHadler.run();
            completionHadler = null;
        }
    }

    private void onSourceBunkerEmpty(Bunker<Material> bunker) {
        finishInternal();
    }
}
