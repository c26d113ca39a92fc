/*
 * Edit part for a recharging bay placed in a scenario and drawn as a cached icon. It watches the
 * bay's recharging position and hands it to the IDependencyPropertyOwner helpers, which take the
 * viewer, content, selection state and an opaque red color. On each selection change the current
 * position is passed again with the new selection flag.
 */
package com.quanotec.minetwin.application.graphicaleditor.parts;

import com.quanotec.graphicaleditor.utils.Utils;
import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.MineNode;
import com.quanotec.minetwin.datamodel.RechargingBay;
import com.quanotec.minetwin.datamodel.Scenario;
import com.quanotec.minetwin.localization.MineTwinMessages;

import javafx.scene.image.Image;
import javafx.scene.paint.Color;

import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.emf.databinding.EMFProperties;
import org.eclipse.emf.ecore.EStructuralFeature;

public class RechargingBayPart extends AbstractLocatableImagePart<RechargingBay, Scenario>
		implements IDependencyPropertyOwner {

	/**
	 * JavaFX Color with red 1, green 0, blue 0 and opacity 1, used to draw the dependency to the
	 * recharging position.
	 */
	private Color chargingPositionDependenceColor = new Color(1, 0, 0, 1);
	/**
	 * observeDetail follows contentObservable, so this tracks the position of whichever bay is the
	 * current content.
	 */
	private IObservableValue<MineNode> rechargingPositionObservable = EMFProperties
			.value(DatamodelPackage.Literals.RECHARGING_EQUIPMENT__RECHARGING_POSITION)
			.observeDetail(contentObservable);

	public RechargingBayPart() {
		registerDependency(rechargingPositionObservable, viewer, getContent(), selected, chargingPositionDependenceColor);
	}

	@Override
	public void onPartSelectionChange(boolean selected) {
		super.onPartSelectionChange(selected);
		// Reads the observable's current value so the dependency shown matches the position at the
		// time of selection.
		changeDependenceVisibility(rechargingPositionObservable.getValue(), viewer, getContent(), selected, chargingPositionDependenceColor);
	}


	@Override
	public void dispose() {
		// The part's own observable is disposed before the superclass tears down the rest.
		rechargingPositionObservable.dispose();
		super.dispose();
	}

	@Override
	public Image getImage() {
		// The icon is loaded once and then reused through the shared image cache.
		return Utils.imagesCache
				.computeIfAbsent("icons/rechargingBay.png", imagePath -> new Image(imagePath));
	}

	@Override
	protected String getNewObjectNamePattern() {
		return MineTwinMessages.messages().OBJECT_RECHARGING_BAY;
	}

	@Override
	public EStructuralFeature getContainerStructuralFeature() {
		return DatamodelPackage.Literals.RECHARGING_BAY__SCENARIO;
	}

}
