/*
 * Container part for a layout layer whose children are its polylines and text labels, watched
 * together as one list.
 */
package com.quanotec.minetwin.application.graphicaleditor.parts;

import com.quanotec.graphicaleditor.parts.AbstractContainerPart;
import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.LayoutLayer;

import java.util.Comparator;

import org.eclipse.core.databinding.observable.list.IObservableList;
import org.eclipse.core.databinding.observable.list.WritableList;
import org.eclipse.emf.databinding.EMFProperties;
import org.eclipse.emf.ecore.EStructuralFeature;

public class LayoutLayerPart extends AbstractContainerPart<LayoutLayer>{
	

	@Override
	protected Comparator<Object> getChildsContentComparator() {
		// All children compare equal, so no ordering priority is set between them.
		return (o1, o2) -> 0;
	}

	@Override
	protected IObservableList<Object> getChildContentsObservable(LayoutLayer container) {
		// Without a container, an empty writable list is returned so callers never receive null.
		if(container == null) 
			return new WritableList();
		// Polylines are listed before text labels; it observes containerObservable rather than the
		// argument, so it follows later changes of the container.
		return EMFProperties.multiList(new EStructuralFeature[] {
				DatamodelPackage.Literals.LAYOUT_LAYER__LAYOUT_POLYLINES, 
				DatamodelPackage.Literals.LAYOUT_LAYER__TEXT_LABELS
			}).observeDetail(containerObservable);
	}
	
	
}
