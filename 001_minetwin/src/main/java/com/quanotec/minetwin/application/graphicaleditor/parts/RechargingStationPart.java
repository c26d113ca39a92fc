/*
 * Edit part for a recharging station in a scenario, drawn as a cached icon. It observes the
 * station's recharging position and uses the IDependencyPropertyOwner helpers to register and
 * update that dependency with an opaque red color. Each selection change passes the current
 * position and new selection state to those helpers.
 */
package com.quanotec.minetwin.application.graphicaleditor.parts;

import com.quanotec.graphicaleditor.utils.Utils;
import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.MineNode;
import com.quanotec.minetwin.datamodel.RechargingStation;
import com.quanotec.minetwin.datamodel.Scenario;
import com.quanotec.minetwin.localization.MineTwinMessages;

import javafx.scene.image.Image;
import javafx.scene.paint.Color;

import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.emf.databinding.EMFProperties;
import org.eclipse.emf.ecore.EStructuralFeature;

public class RechargingStationPart extends AbstractLocatableImagePart<RechargingStation, Scenario>
		implements IDependencyPropertyOwner {

	/**
	 * Opaque red in JavaFX terms (red 1, green 0, blue 0, opacity 1) for the recharging-position
	 * dependency.
	 */
	private Color chargingPositionDependenceColor = new Color(1, 0, 0, 1);
	/**
	 * Bound through contentObservable, so the observed position switches with the part's content.
	 */
	private IObservableValue<MineNode> rechargingPositionObservable = EMFProperties
			.value(DatamodelPackage.Literals.RECHARGING_EQUIPMENT__RECHARGING_POSITION)
			.observeDetail(contentObservable);

	public RechargingStationPart() {
		registerDependency(rechargingPositionObservable, viewer, getContent(), selected, chargingPositionDependenceColor);
	}

	@Override
	public void onPartSelectionChange(boolean selected) {
		super.onPartSelectionChange(selected);
		// Called after the superclass handles selection, using the position's current value.
		changeDependenceVisibility(rechargingPositionObservable.getValue(), viewer, getContent(), selected, chargingPositionDependenceColor);
	}


	@Override
	public void dispose() {
		// Disposed before super.dispose so the detail observable stops following content.
		rechargingPositionObservable.dispose();
		super.dispose();
	}

	@Override
	public Image getImage() {
		// computeIfAbsent ensures this icon path is loaded into an Image only once.
		return Utils.imagesCache
				.computeIfAbsent("icons/rechargingStation.png", imagePath -> new Image(imagePath));
	}

	@Override
	protected String getNewObjectNamePattern() {
		return MineTwinMessages.messages().OBJECT_RECHARGING_STATION;
	}

	@Override
	public EStructuralFeature getContainerStructuralFeature() {
		return DatamodelPackage.Literals.RECHARGING_STATION__SCENARIO;
	}

}
