/* Stand-in for the desktop UI library, which is not available: written from the callers in the parts. */
package com.quanotec.desktop.ui.studies;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Predicate;

import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;

import com.quanotec.studies.core.StudyStep;
import com.quanotec.studies.result.ResultElement;
import com.quanotec.studies.result.ResultPath;

/** Lets the user check which result paths of a study are shown as columns. */
public class AdjustColumnsDialog extends TitleAreaDialog {
	private final List<ResultPath> paths;
	private final Set<ResultPath> checked;
	private final Function<ResultPath, String> title;
	private final Function<ResultPath, String> tooltip;
	private final String message;
	private Table table;

	/** The paths offered are those of the study's results whose elements pass the filter, in the order first met. */
	public AdjustColumnsDialog(Shell shell, StudyStep study, Set<ResultPath> initiallyChecked, Function<ResultPath, String> title,
			Function<ResultPath, String> tooltip, Predicate<ResultElement> elementFilter, String message) {
		super(shell);
		Set<ResultPath> found = new LinkedHashSet<>();
		study.descendants().forEach(step -> step.results().forEach(
				r -> r.descendants().stream().filter(elementFilter).forEach(e -> found.add(e.path()))));
		this.paths = new ArrayList<>(found);
		this.checked = new LinkedHashSet<>(initiallyChecked);
		this.title = title;
		this.tooltip = tooltip;
		this.message = message;
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);
		setTitle(getShell().getText());
		setMessage(message);
		table = new Table(area, SWT.CHECK | SWT.BORDER | SWT.V_SCROLL);
		table.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		for (ResultPath path : paths) {
			TableItem item = new TableItem(table, SWT.NONE);
			item.setText(title.apply(path));
			item.setData(path);
			item.setChecked(checked.contains(path));
		}
		table.addListener(SWT.MouseHover, e -> {
			TableItem item = table.getItem(new org.eclipse.swt.graphics.Point(e.x, e.y));
			table.setToolTipText(item == null ? null : tooltip.apply((ResultPath) item.getData()));
		});
		return area;
	}

	@Override
	protected void okPressed() {
		checked.clear();
		for (TableItem item : table.getItems()) if (item.getChecked()) checked.add((ResultPath) item.getData());
		super.okPressed();
	}

	@Override
	protected boolean isResizable() {
		return true;
	}

	/** The paths checked when the dialog was closed with OK, in the order listed. */
	public List<ResultPath> checkedPaths() {
		return paths.stream().filter(checked::contains).toList();
	}
}
