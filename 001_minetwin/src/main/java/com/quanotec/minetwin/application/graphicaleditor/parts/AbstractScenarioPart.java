package com.quanotec.minetwin.application.graphicaleditor.parts;

import com.quanotec.emf.commands.CommandsManager;
import com.quanotec.graphicaleditor.parts.AbstractLocatableContainerPart;
import com.quanotec.minetwin.application.utils.CommandFactory;
import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.MineArc;
import com.quanotec.minetwin.datamodel.Scenario;

import java.util.Comparator;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;

/**
 * Abstract container part that provides support of Scenario objects 
 * 
 * @param <S> Subtype of Scenario that is root of the model.
 */
public abstract class AbstractScenarioPart<S extends Scenario> extends AbstractLocatableContainerPart<S> {

	/**
	 * Data model feature for X coordinate of scenario
	 */
	@Override
	public EStructuralFeature getXStructuralFeature() {
		return DatamodelPackage.Literals.SCENARIO__X; 
	}
	/**
	 * Data model feature for Y coordinate of scenario
	 */
	@Override
	public EStructuralFeature getYStructuralFeature() {
		return DatamodelPackage.Literals.SCENARIO__Y; 
	}
	
	/**
	 * Provides custom comparator that is used for sorting of child parts
	 */
	@Override
	protected Comparator<Object> getChildsContentComparator() {
		// Arcs always sort before every other child. Two arcs, or two non-arcs, compare as equal,
		// so the comparator sets no order within a group.
		return (o1, o2) -> {
			// Any arc = 1, any other object = 2
			int o1Priority = o1 instanceof MineArc ? 1 : 2;
			int o2Priority = o2 instanceof MineArc ? 1 : 2;
			return Integer.compare(o1Priority, o2Priority);
		};
	}
	
	/**
	 * Overrides method of parent class to add proper remove command 
	 */
	@Override
	protected void removeChildContent(EObject childContent) {
		// Removal runs through the editing domain's command stack, so it can be undone like any
		// other edit.
		CommandsManager.getEditingDomain().getCommandStack().execute(CommandFactory.remove(childContent, false));
	}
	
	public void dispose() {
		super.dispose();
	}
	
	/**
	 * Scenario parts use improved performance mode by default.
	 */
	@Override
	protected boolean isImprovedPerformanceModeActive() {
		// Every scenario part runs in improved performance mode, and subclasses may override this.
		return true;
	}
	
}
