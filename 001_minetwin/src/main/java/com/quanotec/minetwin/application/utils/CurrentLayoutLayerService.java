/*
 * Keeps one application-wide selected layout layer in a static observable that UI code can listen
 * to. Given a scenario, it returns the selected layer if that layer belongs to the scenario, and
 * otherwise falls back to the scenario's first layer.
 */
package com.quanotec.minetwin.application.utils;

import com.quanotec.minetwin.datamodel.LayoutLayer;
import com.quanotec.minetwin.datamodel.Scenario;

import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.core.databinding.observable.value.WritableValue;

public final class CurrentLayoutLayerService {
	
	private static final IObservableValue<LayoutLayer> currentLayer = new WritableValue();
	
	private CurrentLayoutLayerService() {};
	
	public static IObservableValue<LayoutLayer> getCurrentLayerObservable() {
		return currentLayer;
	}
	
	public static void setCurrentLayer(LayoutLayer layer) {
		currentLayer.setValue(layer);
	}
	public static void clear() {
		currentLayer.setValue(null);
	}
	
	/**
	 * Compares by identity; null is never current.
	 */
	public static boolean isCurrentLayer(LayoutLayer layer) {
		if (layer == null) {
			return false;
		} 
		LayoutLayer current = currentLayer.getValue();
		if (current != null) {
			if (current == layer) {
				return true;
			}
		}
		
		return false;
	}
	
	public static LayoutLayer getCurrentLayer(Scenario scenario) {
		if (scenario == null) {
			return null;
		}
		
		LayoutLayer current = currentLayer.getValue();
		if (current != null) {
			if (LayoutLayerUtils.resolveScenario(current) == scenario) {
				if (scenario.getLayoutLayers().contains(current)) {
					return current;
				}
			}
		}
		// Reached when nothing is selected, or when the selection belongs to another scenario or
		// was removed from this scenario's list; for example, a deleted selection yields the first
		// remaining layer, or null if none remain.
		return scenario.getLayoutLayers().isEmpty() ? null : scenario.getLayoutLayers().getFirst();
	}
}
