/*
 * Loads a shuttle car by connecting a source flow element to the car's bunker and capping the flow
 * rate on both sides. The step ends when the bunker reports it is full. startLoadingStep stores
 * the source, rate and callback, switches to LOADING and then makes the connection. Both
 * finishLoading and interruptLoading disconnect while in LOADING, and the other states are left to
 * the base class.
 */
package com.quanotec.minetwin.underground.simulation.shuttling;

import com.quanotec.discreterate.Bunker;
import com.quanotec.discreterate.FlowElement;
import com.quanotec.minetwin.core.Material;
import com.quanotec.minetwin.core.equipment.Equipment;
import com.quanotec.minetwin.core.features.BunkerFeature;
import com.quanotec.minetwin.core.features.LoadingFeature;
import com.quanotec.minetwin.core.graph.TransportationSource;
import com.quanotec.utils.Utils;
import com.quanotec.utils.container.Accumulator;

import java.util.function.Consumer;

public class ShuttleCarLoadingFeature extends LoadingFeature {

    protected FlowElement<Material> source;
    protected Bunker<Material> dest;
    /**
     * One handler instance is created per feature. The same instance is used for adding and
     * removing, so the full-bunker registration can be undone.
     */
    protected Consumer<Bunker<Material>> loadingFinishedHandler = b -> finishLoading();
    protected double loadingRate;

    public ShuttleCarLoadingFeature(ShuttleCar shuttleCar) {
        super(shuttleCar);
    }

    public FlowElement<Material> getSource() {
        return source;
    }

    @Override
    public double getEstimatedLoadingDuration(TransportationSource source, double percentile) {
        // The source argument is ignored. The estimate is the bunker capacity divided by the rate
        // from the last step, for example 20 t at 4 t/min gives 5.
        return Utils.zidz(getFeatureOrThrow(BunkerFeature.class).bunker().getCapacity(), getLoadingRate());
    }

    @Override
    public void startLoadingStep(Equipment loader,
                                 FlowElement<Material> sourceFlowElement,
                                 Bunker<Material> sourceBunker,
                                 Accumulator<Material> materialToLoad,
                                 double duration,
                                 Runnable loadingStepFinishedHandler) {
        throw new IllegalAccessError("Not implemented");
    }

    public void startLoadingStep(FlowElement<Material> source, double loadingRate, Runnable loadingStepFinishedHandler) {
        // State becomes LOADING before the connection is made. That way, any full event afterwards
        // reaches the LOADING branch of finishLoading.
        this.loadingRate = loadingRate;
        this.source = source;
        this.loadingStepFinishedHandler = loadingStepFinishedHandler;

        dest = container().getBunker();
        receiveMessage(LoadingFeature.State.LOADING);
        // An outflow cap can be set only on a bunker source. Any other flow element is limited
        // only by the destination's inflow rate.
        if (source instanceof Bunker<Material>) {
            Bunker<Material> sourceBunker = (Bunker<Material>) source;
            sourceBunker.setMaxOutflowRate(loadingRate);
        }
        dest.setMaxInflowRate(loadingRate);
        dest.addFullHandler(loadingFinishedHandler);
        source.connectToElement(dest);
    }

    public double getLoadingRate() {
        return loadingRate;
    }

    /**
     * Undoes both the handler registration and the connection made in startLoadingStep. This needs
     * source and dest to still hold the values from that call.
     */
    protected void onLoadingFinished() {
        container().getBunker().removeFullHandler(loadingFinishedHandler);
        source.disconnectFrom(dest);
    }

    @Override
    public void finishLoading() {
        if (currentState() == LoadingFeature.State.LOADING) {
            onLoadingFinished();
            onLoadingStepFinished();
        } else {
            super.finishLoading();
        }
    }

    @Override
    public void interruptLoading() {
        // On interruption, loading is marked as completed and the stored step callback is run
        // directly.
        if (currentState() == LoadingFeature.State.LOADING) {
            onLoadingFinished();
            onLoadingCompleted();
            loadingStepFinishedHandler.run();
        } else {
            super.interruptLoading();
        }
    }

    public boolean canLoadItself(TransportationSource source) {
        return false;
    }

    public double getSelfLoadingDuration(TransportationSource source, double materialMass) {
        return source.getChuteUnloadingDuration(materialMass);
    }

    @Override
    public ShuttleCar container() {
        return (ShuttleCar) super.container();
    }
}
