/*
 * Labels tree cells with each element's identifier and tells the viewer to refresh labels whenever
 * one of the given observable maps changes. The constructor attaches one shared listener to every
 * map and dispose detaches it, so the provider keeps receiving map changes until it is disposed.
 * The map values are never read for the text; the maps serve only as change triggers.
 */
package com.quanotec.minetwin.application.utils;

import com.quanotec.minetwin.datamodel.IdentifiedObject;

import java.util.Set;

import org.eclipse.core.databinding.observable.map.IMapChangeListener;
import org.eclipse.core.databinding.observable.map.IObservableMap;
import org.eclipse.core.databinding.observable.map.MapChangeEvent;
import org.eclipse.jface.viewers.LabelProviderChangedEvent;
import org.eclipse.jface.viewers.StyledCellLabelProvider;
import org.eclipse.jface.viewers.StyledString;
import org.eclipse.jface.viewers.ViewerCell;

public class TreeLabelProvider<T extends IdentifiedObject> extends StyledCellLabelProvider {

	private IObservableMap<T, T>[] attributeMaps;

	private IMapChangeListener<T, T> mapChangeListener = new IMapChangeListener<T, T>() {
		@Override
		public void handleMapChange(MapChangeEvent<? extends T, ? extends T> event) {
			// Only changed keys are reported, so keys that are merely added or removed do not
			// trigger a refresh.
			final Set<?> affectedElements = event.diff.getChangedKeys();
			if (!affectedElements.isEmpty()) {
				fireLabelProviderChanged(new LabelProviderChangedEvent(TreeLabelProvider.this, affectedElements.toArray()));
			}
		}
	};

	
	@SafeVarargs
	public TreeLabelProvider(IObservableMap<T, T>... attributeMaps) {
		this.attributeMaps = attributeMaps;
		
		for (int i = 0; i < attributeMaps.length; i++) {
			 attributeMaps[i].addMapChangeListener(mapChangeListener); 
		}
		
	}

	@Override
	public void dispose() {
		for (int i = 0; i < attributeMaps.length; i++) {
			 attributeMaps[i].removeMapChangeListener(mapChangeListener); 
		}
		super.dispose();
	}

	@Override
	public String getToolTipText(Object element) {
		// Every element gets the same fixed tooltip text.
		return "#dummy#";
	}

	@Override
	public void update(ViewerCell cell) {
		// A null element gives an empty label; any other element must be an IdentifiedObject or
		// the cast fails. Because no styler is given, the string carries no style ranges.
		StyledString styledString = new StyledString(cell.getElement() == null ? "" : ((IdentifiedObject) cell.getElement()).getIdentifier() , null);
		cell.setText(styledString.getString());
		cell.setStyleRanges(styledString.getStyleRanges());
	}

}
