package com.quanotec.minetwin.application.parts.tree;

import org.eclipse.jface.viewers.StyledCellLabelProvider;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.swt.graphics.Image;

/**
 * Labels of the editor tree: each element shows its name and icon.
 */
public abstract class EditorTreeLabelProvider extends StyledCellLabelProvider {

	public abstract String getName(Object element);

	public abstract Image getIcon(Object element);

	@Override
	public void update(ViewerCell cell) {
		cell.setText(getName(cell.getElement()));
		cell.setImage(getIcon(cell.getElement()));
		super.update(cell);
	}
}
