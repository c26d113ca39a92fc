/* Stand-in for the desktop UI library, which is not available: written from the callers in the parts. */
package com.quanotec.desktop.ui.views;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Layout;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

/**
 * A tool bar area above a contents area; the creators fill each, the tool bar first. A tool bar
 * wider than the area shows the items that fit, and a chevron that offers the others.
 */
public class ToolBarComposite extends Composite {

	public ToolBarComposite(Composite parent, Consumer<Composite> toolBarCreator, Consumer<Composite> contentsCreator) {
		super(parent, SWT.NONE);
		if (parent.getLayout() instanceof GridLayout) setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		else if (parent.getLayout() == null) parent.setLayout(new FillLayout());
		GridLayout layout = new GridLayout();
		layout.marginWidth = layout.marginHeight = layout.verticalSpacing = 0;
		setLayout(layout);
		Composite toolBarArea = new Composite(this, SWT.NONE);
		toolBarArea.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
		toolBarArea.setLayout(new FillLayout());
		Composite contents = new Composite(this, SWT.NONE);
		contents.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		contents.setLayout(new FillLayout());
		toolBarCreator.accept(toolBarArea);
		// The stand-in's icons are blank, so an item given only a tooltip shows it as its text.
		for (Control c : toolBarArea.getChildren())
			if (c instanceof ToolBar bar) for (ToolItem item : bar.getItems())
				if (item.getText().isEmpty() && item.getToolTipText() != null) item.setText(item.getToolTipText());
		if (toolBarArea.getChildren().length == 1 && toolBarArea.getChildren()[0] instanceof ToolBar bar) addChevron(toolBarArea, bar);
		contentsCreator.accept(contents);
	}

	/** The items that the part's width cuts off are offered in the menu of a chevron at the tool bar's end. */
	private static void addChevron(Composite toolBarArea, ToolBar bar) {
		ToolBar chevronBar = new ToolBar(toolBarArea, SWT.FLAT);
		ToolItem chevron = new ToolItem(chevronBar, SWT.PUSH);
		chevron.setText("\u00bb");
		toolBarArea.setLayout(new Layout() {
			@Override
			protected Point computeSize(Composite composite, int wHint, int hHint, boolean flushCache) {
				Point size = bar.computeSize(SWT.DEFAULT, SWT.DEFAULT, flushCache);
				return new Point(wHint == SWT.DEFAULT ? size.x : wHint, hHint == SWT.DEFAULT ? size.y : hHint);
			}

			@Override
			protected void layout(Composite composite, boolean flushCache) {
				// the tool bar keeps its full width (the area cuts it off), so its items keep their places
				Rectangle area = composite.getClientArea();
				int width = bar.computeSize(SWT.DEFAULT, SWT.DEFAULT, flushCache).x;
				int chevronWidth = width > area.width ? chevronBar.computeSize(SWT.DEFAULT, SWT.DEFAULT).x : 0;
				chevronBar.setVisible(chevronWidth > 0);
				Rectangle item = bar.getItemCount() == 0 ? new Rectangle(0, 0, 0, area.height) : bar.getItem(0).getBounds();
				if (chevronWidth > 0) chevronBar.setBounds(area.x + area.width - chevronWidth, area.y + item.y, chevronWidth, item.height);
				chevronBar.moveAbove(null);
				bar.setBounds(area.x, area.y, Math.max(width, area.width), area.height);
			}
		});
		chevron.addListener(SWT.Selection, e -> {
			Menu menu = new Menu(bar.getShell(), SWT.POP_UP);
			for (ToolItem item : bar.getItems()) {
				Rectangle bounds = item.getBounds();
				if ((item.getStyle() & SWT.SEPARATOR) != 0 || bounds.x + bounds.width <= chevronBar.getBounds().x) continue;
				int style = item.getStyle() & (SWT.CHECK | SWT.RADIO);
				MenuItem menuItem = new MenuItem(menu, style == 0 ? SWT.PUSH : style);
				menuItem.setText(item.getText().isEmpty() ? String.valueOf(item.getToolTipText()) : item.getText());
				menuItem.setSelection(item.getSelection());
				menuItem.setEnabled(item.getEnabled());
				menuItem.addListener(SWT.Selection, m -> {
					if (style == SWT.RADIO && !menuItem.getSelection()) return;
					if (style == SWT.RADIO) for (ToolItem other : radioGroup(bar, item))
						if (other != item && other.getSelection()) {
							other.setSelection(false);
							other.notifyListeners(SWT.Selection, new Event());
						}
					if (style != 0) item.setSelection(style == SWT.RADIO || !item.getSelection());
					item.notifyListeners(SWT.Selection, new Event());
				});
			}
			Rectangle bounds = chevron.getBounds();
			menu.setLocation(chevronBar.toDisplay(bounds.x, bounds.y + bounds.height));
			menu.setVisible(true);
		});
	}

	/** The radio items next to the item, between the nearest items of other styles. */
	private static List<ToolItem> radioGroup(ToolBar bar, ToolItem item) {
		List<ToolItem> group = new ArrayList<>();
		for (ToolItem other : bar.getItems()) {
			if ((other.getStyle() & SWT.RADIO) == 0) {
				if (group.contains(item)) break;
				group.clear();
			} else group.add(other);
		}
		return group;
	}
}
