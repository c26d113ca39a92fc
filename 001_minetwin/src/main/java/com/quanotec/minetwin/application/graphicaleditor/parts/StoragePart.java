/*
 * Edit part for a storage object in a scenario, showing an icon and the identifier label from
 * OwnerLabelObjectPart.
 */
package com.quanotec.minetwin.application.graphicaleditor.parts;

import com.quanotec.graphicaleditor.utils.Utils;
import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.Storage;
import com.quanotec.minetwin.localization.MineTwinMessages;

import javafx.scene.image.Image;

import org.eclipse.emf.ecore.EStructuralFeature;

public class StoragePart extends OwnerLabelObjectPart<Storage> {

	@Override
	protected String getNewObjectNamePattern() {
		return MineTwinMessages.messages().OBJECT_STORAGE;
	}
	
	/**
	 * The icon is cached by path, so only the first call creates the Image.
	 */
	public Image getImage() {
		return Utils.imagesCache
				.computeIfAbsent("icons/storage.png", imagePath -> new Image(imagePath));
	}

	@Override
	public EStructuralFeature getContainerStructuralFeature() {
		// Links the storage object to its scenario container.
		return DatamodelPackage.Literals.STORAGE__SCENARIO;
	}
}
