/*
 * Loads a mine train's bunker from a rail source through a two-state machine, NONE and LOADING.
 * startLoading either calls the completion handler at once when the source bunker is empty, or
 * stores the handler and enters LOADING. On entry, the amount is sized from the bunker capacities,
 * and the duration comes from source rate and car batches. The flow rate is set so that the
 * transfer takes that long. The source is then connected to the train bunker. Reaching the amount
 * or emptying the source sends NONE. The exit action disconnects the bunkers and finally runs the
 * stored completion handler.
 */
package com.quanotec.minetwin.core.rail;

import com.quanotec.discreterate.Bunker;
import com.quanotec.discreterate.FlowElement;
import com.quanotec.engine.StateMachine;
import com.quanotec.minetwin.core.Material;
import com.quanotec.minetwin.core.features.StatefulFeature;
import com.quanotec.minetwin.core.graph.RailSource;
import com.quanotec.utils.Compare;
import com.quanotec.utils.Utils;
import com.quanotec.utils.container.Accumulator;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public class TrainLoadingFeature extends StatefulFeature<Object> {
    public enum State {
        NONE, LOADING
    }

    protected int loadingBatchSize; //Минимальная загружаемая партия в вагоны
    protected double batchLoadingDuration;//Длительность загрузки одной партии в вагоны
    protected double batchLoadingSetupTime;//Константное время на погрузку
    protected RailSource railSource;
    protected FlowElement<Material> sourceFlowElement;
    protected Bunker<Material> sourceBunker;
    protected Bunker<Material> destBunker;
    protected List<Consumer<Accumulator<Material>>> loadingStartedHandlers = new ArrayList<>();
    protected Runnable completionHandler;
    /**
     * Both handlers are created once and kept in fields. Removal later needs the same object that
     * was added, and a fresh method reference is not guaranteed to be equal to it.
     */
    protected Runnable loadingFinishedHandler = this::onLoadingFinished;
    protected Consumer<Bunker<Material>> bunkerEmptyHandler = this::onBunkerEmpty;
    protected Accumulator<Material> currentLoadingMaterial = null;

    public TrainLoadingFeature(MineTrain train, int loadingBatchSize, double batchLoadingDuration, double batchLoadingSetupTime) {
        super(train);
        this.loadingBatchSize = loadingBatchSize;
        this.batchLoadingDuration = batchLoadingDuration;
        this.batchLoadingSetupTime = batchLoadingSetupTime;
    }

    @Override
    protected StateMachine<Object> createStateMachine() {
        return new StateMachine<Object>(State.values(), State.NONE, engine())
                .addTransition(State.NONE, State.LOADING)
                .addTransition(State.LOADING, State.NONE)
                .addEnterAction(State.LOADING, this::onLoadingStateEntered)
                .addExitAction(State.LOADING, this::onLoadingStateExited);
    }

    public Accumulator<Material> getLoadingMaterial(Bunker<Material> sourceBunker, Bunker<Material> destBunker) {
        // The mass is taken from the two capacities, not from current contents. It has the
        // composition of the source's contents.
        double mass = Math.min(sourceBunker.getCapacity(), destBunker.getCapacity());
        return Material.getMassOfMaterial(sourceBunker.getContentsDescriptor(), mass);
    }

    public void startLoading(RailSource railSource, Runnable completionHandler) {
        this.railSource = railSource;
        //Если источник совсем пустой
        if (railSource.getBunker().isEmpty())
            completionHandler.run();
        else {
            // The completion handler is stored only on this path. The empty-source path never
            // enters LOADING, so the exit action never runs for it.
            this.completionHandler = completionHandler;
            this.receiveMessage(State.LOADING);
        }
    }

    protected void onLoadingStateEntered(Object msg) {


        sourceFlowElement = railSource.getOutboundFlowElement();
        this.sourceBunker = railSource.getBunker();
        this.destBunker = container().getBunker();

        // getLoadingDuration reads the railSource field, so it is valid only after startLoading
        // has set that field.
        currentLoadingMaterial = getLoadingMaterial(sourceBunker, destBunker);
        var loadingDuration = getLoadingDuration(currentLoadingMaterial);

        if (Compare.moreThan(currentLoadingMaterial.getSum(), 0)) {
            // The rate spreads the amount over the whole duration. For example, 600 over 300 gives
            // 2 per time unit. Both the source's outflow and the train's inflow are capped at that
            // rate.
            var loadingRate = currentLoadingMaterial.getSum() / loadingDuration;
            sourceBunker.setMaxOutflowRate(loadingRate);
            destBunker.setMaxInflowRate(loadingRate);
            sourceFlowElement.connectToElement(destBunker);

            sourceBunker.addEmptyHandler(bunkerEmptyHandler);
            // The threshold fires onLoadingFinished once the train bunker holds the planned
            // amount.
            destBunker.addThreshold(currentLoadingMaterial.getSum(), loadingFinishedHandler);
            loadingStartedHandlers.stream().forEach(h -> h.accept(currentLoadingMaterial));
        } else
            engine().scheduleRelative(loadingDuration, () -> receiveMessage(State.NONE));
    }

    protected void onLoadingStateExited(Object msg) {
        currentLoadingMaterial = null;
        sourceFlowElement.disconnectFrom(destBunker);
        sourceBunker.removeEmptyHandler(bunkerEmptyHandler);
        // The handler is captured and the field cleared before the call. A handler that starts a
        // new loading can then set its own completion handler without having it erased afterward.
        Runnable handler = completionHandler;
        completionHandler = null;
        sourceBunker = null;
        destBunker = null;
        handler.run();
    }

    public void addLoadingStartedHandler(Consumer<Accumulator<Material>> handler) {
        loadingStartedHandlers.add(handler);
    }

    public void removeLoadingStartedHandler(Consumer<Accumulator<Material>> handler) {
        loadingStartedHandlers.remove(handler);
    }

    protected void onLoadingFinished() {
        receiveMessage(State.NONE);
    }

    protected void onBunkerEmpty(Bunker<Material> bunker) {
        // Only the source bunker of the current loading is registered for this callback. Any other
        // bunker raises an exception.
        if (bunker == sourceBunker)
            receiveMessage(State.NONE);
        else throw new RuntimeException("Unexpected bunker");
    }

    public int getLoadingBatchSize() {
        return loadingBatchSize;
    }

    public double getBatchLoadingDuration() {
        return batchLoadingDuration;
    }

    public double getBatchLoadingSetupTime() {
        return batchLoadingSetupTime;
    }

    public double getLoadingDuration(Accumulator<Material> loadedMaterial) {
        var maxOutboundRate = railSource.getMaxOutboundRate();
        // The duration is setup time plus the longer of two terms: the time at the source's
        // maximum outbound rate, and a whole number of car batches times the batch duration. For
        // example, 600 at rate 4 gives 150. With 50 per car, 600 is 12 cars; batches of 5 make
        // 2.4, rounded up to 3, and 3 × 40 gives 120. With setup 30, the result is 30 + 150 = 180.
        return batchLoadingSetupTime
                +
                Math
                        .max(Utils.zidz(loadedMaterial.getSum(), maxOutboundRate),
                                Math.ceil(Utils.zidz(
                                        Utils.zidz(loadedMaterial.getSum(),
                                                container().getRailCarCapacity()
                                        ),
                                        loadingBatchSize)
                                ) * batchLoadingDuration);
    }

    public double getMaxLoadingDuration(RailSource railSource) {
        var maxOutboundRate = railSource.getMaxOutboundRate();
        // This is the same formula with a full train. Dividing that quantity by the car capacity
        // gives the car count, so the batch term becomes the car count over the batch size,
        // rounded up, times the batch duration.
        double maxQuantity = container().getRailCarCapacity() * container().getCarsCount();
        return batchLoadingSetupTime + Math.max(Utils.zidz(maxQuantity, maxOutboundRate),
                Math.ceil(Utils.zidz(Utils.zidz(maxQuantity, container().getRailCarCapacity()), loadingBatchSize)) * batchLoadingDuration);
    }

    public MineTrain container() {
        return (MineTrain) super.container();
    }
}
