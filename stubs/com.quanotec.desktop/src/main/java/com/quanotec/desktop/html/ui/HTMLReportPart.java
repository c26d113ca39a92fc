/* Stand-in for the desktop UI library, which is not available: written from the callers in the parts. */
package com.quanotec.desktop.html.ui;

import java.io.IOException;

import jakarta.annotation.PostConstruct;

import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.SWTError;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;

import com.quanotec.desktop.html.HTMLReport;
import com.quanotec.desktop.ui.dialogs.DialogUtils;
import com.quanotec.desktop.ui.views.ToolBarComposite;
import com.quanotec.desktop.utils.PlatformImages;
import com.quanotec.desktop.utils.ToolbarUtils;
import com.quanotec.localization.PlatformMessages;

/**
 * Shows the report that the part was opened with: in a browser where the machine has one, else as
 * its HTML text. The tool bar saves it to an HTML file.
 */
public class HTMLReportPart {
	private HTMLReport report;
	private Control view;

	@PostConstruct
	public void createControls(Composite parent, MPart part) {
		HTMLReport shown = part.getObject() instanceof HTMLReport r ? r : null;
		new ToolBarComposite(parent, area -> {
			ToolBar toolBar = new ToolBar(area, SWT.FLAT | SWT.RIGHT);
			ToolbarUtils.addCommandItem(toolBar, PlatformImages.getImage("icons/save.png", HTMLReportPart.class), PlatformMessages.messages().report_save,
					PlatformMessages.messages().report_save_tooltip, this::save);
			addExtraToolbarItems(toolBar);
		}, area -> {
			try {
				view = new Browser(area, SWT.NONE);
			} catch (SWTError e) {
				view = new Text(area, SWT.MULTI | SWT.READ_ONLY | SWT.V_SCROLL | SWT.H_SCROLL | SWT.WRAP);
			}
		});
		if (shown != null) {
			part.setLabel(shown.title());
			renderReport(shown);
		}
	}

	/** Shows the report. */
	protected void renderReport(HTMLReport report) {
		this.report = report;
		if (view instanceof Browser browser) browser.setText(report.html());
		else if (view instanceof Text text) text.setText(report.html());
	}

	/** Subclasses add their items after the save item. */
	protected void addExtraToolbarItems(ToolBar toolBar) {
	}

	private void save() {
		if (report == null) return;
		String path = DialogUtils.showSaveFileDialog(view.getShell(), report.title().replaceAll("[\\\\/:*?\"<>|]", " ").trim() + ".html",
				new String[] { "*.html" });
		if (path == null) return;
		try {
			report.save(path);
		} catch (IOException e) {
			MessageDialog.openError(view.getShell(), PlatformMessages.messages().title_error,
					PlatformMessages.messages().report_not_saved + ": " + path + ": " + e.getMessage());
		}
	}
}
