/*
 * Drives the loading of an equipment's bunker from a transportation source through a four-state
 * machine. startLoading takes one of three paths: the equipment fills itself with a transloading
 * session, spotting runs first, or the equipment goes straight to waiting. While it waits, a
 * loader calls startLoadingStep; each step returns the equipment to waiting until its bunker is
 * full. onLoadingCompleted and finishLoading both return to NONE and run the handler stored by
 * startLoading, so startLoading must come first. Load amounts are capped by both the remaining
 * mass capacity and the remaining volume.
 */
package com.quanotec.minetwin.core.features;

import com.quanotec.discreterate.Bunker;
import com.quanotec.discreterate.FlowElement;
import com.quanotec.engine.StateMachine;
import com.quanotec.minetwin.core.Material;
import com.quanotec.minetwin.core.equipment.Equipment;
import com.quanotec.minetwin.core.graph.TransportationSource;
import com.quanotec.utils.Compare;
import com.quanotec.utils.container.Accumulator;

public abstract class LoadingFeature extends StatefulFeature<Object>{
	/**
	 * Stored by startLoading and run when loading returns to NONE through onLoadingCompleted or
	 * finishLoading.
	 */
	protected Runnable loadingCompletedHandler;
	/**
	 * Replaced on every startLoadingStep and run after that step ends, whether or not the bunker
	 * became full.
	 */
	protected Runnable loadingStepFinishedHandler;
	
	public enum State {
		NONE,
		SPOTTING,
		WAIT_FOR_LOADING,
		LOADING;
	}
	
	public LoadingFeature(Equipment container) {
		super(container);
	}
	
	@Override
	protected StateMachine<Object> createStateMachine() {
		// The machine starts in NONE; the currentState() checks in the methods below decide which
		// moves actually happen.
		return new StateMachine<>(State.values(), State.NONE, engine()).addAllTransitions();
	}

	public abstract double getEstimatedLoadingDuration(TransportationSource source, double capacity);
	public abstract double getSelfLoadingDuration(TransportationSource source, double capacity);
	public abstract boolean canLoadItself(TransportationSource source);
	
	public void startLoading(TransportationSource source, Runnable loadingCompletedHandler) {
		// Calls made outside NONE are ignored, so a second request cannot replace the stored
		// completion handler mid-load.
		if (currentState() == State.NONE) {
			Bunker<Material> sourceBunker = source.getBunker();
			this.loadingCompletedHandler = loadingCompletedHandler;
			if (canLoadItself(source)) {
				Accumulator<Material> material = getCurrentLoadingMaterial(sourceBunker);
				// With nothing to move (empty source or full bunker), completion is reported at
				// once and the state never leaves NONE.
				if (Compare.equalTo(material.getSum(), 0)) {
					loadingCompletedHandler.run();
					return;
				}
				receiveMessage(State.LOADING);
				// The rate is the mass divided by the self-loading duration, so the whole amount
				// arrives in that time: 60 units over a duration of 120 gives a rate of 0.5.
				new TransloadingSession(
						source.getOutboundFlowElement(), 
						source.getBunker(), 
						getFeatureOrThrow(BunkerFeature.class).bunker(), 
						material.getSum(), 
						material.getSum() / getSelfLoadingDuration(source, material.getSum())).
					start(this::onLoadingCompleted);
			} else if (hasFeature(SpottingFeature.class)) {
				// The first callback marks SPOTTING when spotting is needed; the second moves on
				// to waiting once spotting is done.
				getFeature(SpottingFeature.class).startSpottingAtLoadingIfNecessary(source, () -> receiveMessage(State.SPOTTING), () -> startWaitingForLoading(source));
			} else {
				startWaitingForLoading(source);
			}
		}
	}
	
	protected void startWaitingForLoading(TransportationSource source) {
		receiveMessage(State.WAIT_FOR_LOADING);
		// Each unit served by the source's loader is told that this asset changed state, so its
		// control can react to the new waiting equipment.
		source.getLoaderService().getServicedUnits().forEach(e -> e.getFeature(EquipmentControlFeature.class).onAssetStateChanged());
	}
	
	/**
	 * The rate is the amount divided by duration, so duration must be positive for a finite rate.
	 */
	public void startLoadingStep(Equipment loader, FlowElement<Material> sourceFlowElement, Bunker<Material> sourceBunker, Accumulator<Material> materialToLoad, double duration, Runnable loadingStepFinishedHandler) {
		this.loadingStepFinishedHandler = loadingStepFinishedHandler;
		receiveMessage(State.LOADING);
		new TransloadingSession(
				sourceFlowElement, 
				sourceBunker, 
				getFeatureOrThrow(BunkerFeature.class).bunker(), 
				materialToLoad.getSum(), 
				materialToLoad.getSum() / duration).
			start(this::onLoadingStepFinished);
	}
	
	public void onLoadingCompleted() {
		// A completion that arrives after loading has already returned to NONE does not run the
		// handler a second time.
		if (currentState() == State.NONE) {
			return;
		}
		receiveMessage(State.NONE);
		loadingCompletedHandler.run();
	}
	
	protected void onLoadingStepFinished() {
		if (currentState() == State.LOADING) {
			// A full bunker ends the whole loading; otherwise the equipment goes back to waiting
			// for the next step.
			if (getFeatureOrThrow(BunkerFeature.class).isFull()) {
				onLoadingCompleted();
			} else {
				receiveMessage(State.WAIT_FOR_LOADING);
			}
			// Runs after the state change, so the loader already sees either NONE or
			// WAIT_FOR_LOADING.
			loadingStepFinishedHandler.run();
		}
	}
	
	public void finishLoading() {
		if (currentState() == State.WAIT_FOR_LOADING) {
			receiveMessage(State.NONE);
			loadingCompletedHandler.run();
		}
	}
	
	/**
	 * Leaves waiting without running the completion handler.
	 */
	public void interruptLoading() {
		if (currentState() == State.WAIT_FOR_LOADING) {
			receiveMessage(State.NONE);
		}
	}
	
	public Accumulator<Material> getCurrentLoadingMaterial(Bunker<Material> sourceBunker) {
		BunkerFeature bunkerFeature = getFeatureOrThrow(BunkerFeature.class);
		// The mass is limited by the smaller of the source contents and the remaining capacity,
		// then scaled down when its volume exceeds the free volume: 10 volume units against 8 free
		// gives a factor of 0.8.
		Accumulator<Material> loadingMaterial = Material.getMassOfMaterial(sourceBunker.getContentsDescriptor(), Math.min(sourceBunker.getContentsAmount(), bunkerFeature.getRemainingCapacity()));
		double loadingMaterialVolume = Material.getVolume(loadingMaterial);
		
		double remainingVolume = bunkerFeature.getRemainingVolume();
		return Compare.lessEqualThan(loadingMaterialVolume, remainingVolume)?
				loadingMaterial :
				loadingMaterial.getMultiplied(remainingVolume / loadingMaterialVolume);
	}

	/**
	 * Uses the lower end of the fill-factor distribution's support; the max variant uses the upper
	 * end.
	 */
	public Accumulator<Material> getEstimatedMinLoadingMaterial(Accumulator<Material> materialSample) {
		return getEstimatedLoadingMaterialInternal(materialSample, getFeatureOrThrow(BunkerFeature.class).getFillFactor().getSupportLowerBound());
	}

	public Accumulator<Material> getEstimatedMaxLoadingMaterial(Accumulator<Material> materialSample) {
		return getEstimatedLoadingMaterialInternal(materialSample, getFeatureOrThrow(BunkerFeature.class).getFillFactor().getSupportUpperBound());
	}

	protected Accumulator<Material> getEstimatedLoadingMaterialInternal(Accumulator<Material> materialSample, double estimatedFillFactor) {
		BunkerFeature bunkerFeature = getFeatureOrThrow(BunkerFeature.class);
		// Applies the same mass-then-volume cap, but against the initial capacity and volume
		// scaled by the fill factor: a capacity of 100 with a factor of 0.9 targets 90.
		Accumulator<Material> loadingMaterial = Material.getMassOfMaterial(materialSample, bunkerFeature.getInitialCapacity() * estimatedFillFactor);
		double loadingMaterialVolume = Material.getVolume(loadingMaterial);
		
		double volume = bunkerFeature.getInitialVolume() * estimatedFillFactor;
		return Compare.lessEqualThan(loadingMaterialVolume, volume)?
				loadingMaterial :
				loadingMaterial.getMultiplied(volume / loadingMaterialVolume);
	}




}
