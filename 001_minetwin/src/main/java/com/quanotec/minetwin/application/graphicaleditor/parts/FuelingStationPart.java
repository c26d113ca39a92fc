/*
 * Draws a fueling station as an image and highlights the mine node set as its fueling position. An
 * observable follows that reference through the part's content, and each selection change shows or
 * hides the highlight on the node it currently points to.
 */
package com.quanotec.minetwin.application.graphicaleditor.parts;

import com.quanotec.graphicaleditor.utils.Utils;
import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.FuelingStation;
import com.quanotec.minetwin.datamodel.MineNode;
import com.quanotec.minetwin.datamodel.Scenario;
import com.quanotec.minetwin.localization.MineTwinMessages;

import javafx.scene.image.Image;
import javafx.scene.paint.Color;

import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.emf.databinding.EMFProperties;
import org.eclipse.emf.ecore.EStructuralFeature;

public class FuelingStationPart extends AbstractLocatableImagePart<FuelingStation, Scenario> implements IDependencyPropertyOwner {
	
	/**
	 * Opaque red, given as RGBA components 1, 0, 0, 1.
	 */
	private Color fuelingPositionDependenceColor = new Color(1, 0, 0, 1);
	
	/**
	 * A detail observable of contentObservable, so it reads the reference of whatever station the
	 * part holds, including content set after construction.
	 */
	private IObservableValue<MineNode> fuelingPositionObservable = EMFProperties
			.value(DatamodelPackage.Literals.FUELING_STATION__FUELING_POSITION)
			.observeDetail(contentObservable);
	
	public FuelingStationPart() {
		super();
		// Hooks the observable so changes of the reference are passed to
		// changeDependenceVisibility.
		registerDependency(fuelingPositionObservable, viewer, getContent(), selected, fuelingPositionDependenceColor);
	}
	
	@Override
	public void onPartSelectionChange(boolean selected) {
		super.onPartSelectionChange(selected);
		// Uses the current reference value; a null reference is ignored by
		// changeDependenceVisibility.
		changeDependenceVisibility(fuelingPositionObservable.getValue(), viewer, getContent(), selected, fuelingPositionDependenceColor);
	}
	
	public void dispose() {
		// Releases the observable and its listener before the parent disposes the rest of the
		// part.
		fuelingPositionObservable.dispose();
		super.dispose();
	}
	
	@Override
	public Image getImage() {
		return Utils.imagesCache.computeIfAbsent("icons/fuelingStation.png", imagePath -> new Image(imagePath));
	}
	
	@Override
	protected String getNewObjectNamePattern() {
		return MineTwinMessages.messages().OBJECT_FUELING_STATION;
	}

	@Override
	public EStructuralFeature getContainerStructuralFeature() {
		return DatamodelPackage.Literals.FUELING_STATION__SCENARIO;
	}

}
