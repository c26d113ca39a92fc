/*
 * Edit part for a processing plant in a scenario, shown with an icon and an identifier label
 * inherited from OwnerLabelObjectPart.
 */
package com.quanotec.minetwin.application.graphicaleditor.parts;

import com.quanotec.graphicaleditor.utils.Utils;
import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.ProcessingPlant;
import com.quanotec.minetwin.localization.MineTwinMessages;

import javafx.scene.image.Image;

import org.eclipse.emf.ecore.EStructuralFeature;

public class ProcessingPlantPart extends OwnerLabelObjectPart<ProcessingPlant> {

	@Override
	protected String getNewObjectNamePattern() {
		return MineTwinMessages.messages().OBJECT_PROCESSING_PLANT;
	}
	
	/**
	 * computeIfAbsent loads the icon only on first use; later calls reuse the cached Image for
	 * this path.
	 */
	public Image getImage() {
		return Utils.imagesCache
				.computeIfAbsent("icons/processingPlant.png", imagePath -> new Image(imagePath));
	}

	@Override
	public EStructuralFeature getContainerStructuralFeature() {
		// Links the plant to its scenario container.
		return DatamodelPackage.Literals.PROCESSING_PLANT__SCENARIO;
	}
}
