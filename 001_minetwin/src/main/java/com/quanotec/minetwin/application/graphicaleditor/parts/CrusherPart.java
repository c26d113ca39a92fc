/*
 * Draws a crusher on the scenario canvas as an image part with an owner label, and supplies its
 * default-name pattern, its icon and the model feature that links it to its scenario.
 */
package com.quanotec.minetwin.application.graphicaleditor.parts;

import com.quanotec.graphicaleditor.utils.Utils;
import com.quanotec.minetwin.datamodel.Crusher;
import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.localization.MineTwinMessages;

import javafx.scene.image.Image;

import org.eclipse.emf.ecore.EStructuralFeature;

/**
 * Part of crusher function object.
 */
public class CrusherPart extends OwnerLabelObjectPart<Crusher> {
	
	@Override
	protected String getNewObjectNamePattern() {
		return MineTwinMessages.messages().OBJECT_CRUSHER;
	}
	
	/**
	 * Provides crusher image
	 */
	@Override
	public Image getImage() {
		// The image is created only on the first request for this path; later calls reuse the
		// cached instance.
		return Utils.imagesCache.computeIfAbsent("icons/crusher.png", imagePath -> new Image(imagePath));
	}

	@Override
	public EStructuralFeature getContainerStructuralFeature() {
		return DatamodelPackage.Literals.CRUSHER__SCENARIO;
	}

}
