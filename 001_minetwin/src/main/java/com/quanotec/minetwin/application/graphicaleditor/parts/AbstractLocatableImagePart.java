package com.quanotec.minetwin.application.graphicaleditor.parts;

import com.quanotec.graphicaleditor.parts.AbstractImagePart;
import com.quanotec.minetwin.application.utils.UniqNamesManager;
import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.IdentifiedObject;
import com.quanotec.minetwin.datamodel.LocatableObject;
import com.quanotec.minetwin.datamodel.Scenario;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;

/**
 * Abstract function part that is used for draw model objects especially with support of naming and locating parameters
 * 
 * @param <O> Subtype of LocatableObject that this part can draw.
 * @param <S> Subtype of Scenario that is root of the model.
 */
public abstract class AbstractLocatableImagePart<O extends LocatableObject, S extends Scenario>
		extends AbstractImagePart<O, S> {

	/**
	 * Provides name feature of model 
	 */
	@Override
	public EStructuralFeature getNameFeature() {
		// The name shown and edited for every image part is the identifier attribute of the model
		// object.
		return DatamodelPackage.Literals.IDENTIFIED_OBJECT__IDENTIFIER;
	}
	
	/**
	 * Returns name of model as a string   
	 */
	@Override
	public String getName() {
		// Content that is not an IdentifiedObject, including null content, yields an empty name.
		O content = getContent();
		return content instanceof IdentifiedObject ? ((IdentifiedObject) content).getIdentifier() : "";
	}
	
	/**
	 * Changes name of object model object ( identifier ) 
	 */
	@Override
	public void eSetName(EObject eObject, EStructuralFeature nameFeature, String name) {
		eObject.eSet(DatamodelPackage.Literals.IDENTIFIED_OBJECT__IDENTIFIER, name);
	}
	
	/**
	 * Provides feature of location by x coordinate
	 */
	@Override
	public EStructuralFeature getXStructuralFeature() {
		return DatamodelPackage.Literals.LOCATABLE_OBJECT__X;
	}
	
	/**
	 * Provides feature of location by y coordinate
	 */
	@Override
	public EStructuralFeature getYStructuralFeature() {
		return DatamodelPackage.Literals.LOCATABLE_OBJECT__Y;
	}
	
	/**
	 * Provides feature of location by z coordinate
	 */
	@Override
	public EStructuralFeature getZStructuralFeature() {
		return DatamodelPackage.Literals.LOCATABLE_OBJECT__Z;
	}
	
	/**
	 * Generates name for new object depending on it type and container
	 */
	@Override
	public String getNewObjectName(EObject container, EObject eObject) {
		// The container must be a Scenario and the new object an IdentifiedObject, or the casts
		// throw ClassCastException. The pattern from the subclass is the base that the names
		// manager makes unique.
		return UniqNamesManager.getInstance().generateUniqName((Scenario) container, (IdentifiedObject) eObject, getNewObjectNamePattern());
	}
	
	/**
	 * Provides object name pattern depending that can be customized per object type
	 * @return Object name pattern depending on object type.
	 */
	protected abstract String getNewObjectNamePattern();
}
