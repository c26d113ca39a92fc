/*
 * Lets the user pick an .xlsx template, loads it into a Scenario through TemplateLoader on every
 * change of the path text, lists the load issues in a table and, on OK, hands the scenario to the
 * supplied saver under a path built from the user-directory supplier and the scenario identifier.
 * The modify listener on the path text is the single place that writes templateFilePath,
 * templateLoadingErrors and possibleScenario. validateAndUpdateButtonState, canSaveScenario and
 * okPressed read that state. Widgets must exist before initTemplate sets the text, because setting
 * it fires the listener that fills the table.
 */
package com.quanotec.minetwin.application.scenariotemplate.dialogs;

import com.quanotec.desktop.ui.dialogs.AmalgamaTitleAreaDialog;
import com.quanotec.desktop.ui.dialogs.DialogUtils;
import com.quanotec.desktop.ui.tables.Table;
import com.quanotec.desktop.ui.tables.Tables;
import com.quanotec.minetwin.application.scenariotemplate.TemplateLoader;
import com.quanotec.minetwin.datamodel.IdentifiedObject;
import com.quanotec.minetwin.datamodel.Scenario;
import com.quanotec.minetwin.excel.MissingColumnIssue;
import com.quanotec.minetwin.excel.MissingSheetIssue;
import com.quanotec.minetwin.excel.UnhandledExceptionIssue;
import com.quanotec.minetwin.excel.ValueAndErrors;
import com.quanotec.minetwin.excel.ValueParsingIssue;
import com.quanotec.minetwin.localization.MineTwinMessages;
import com.quanotec.minetwin.validation.issues.Issue;
import com.quanotec.minetwin.validation.issues.ObjectIssue;
import com.quanotec.utils.format.Formats;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Optional;
import java.util.function.BiConsumer;
import java.util.function.Supplier;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class TemplateLoadingDialog extends AmalgamaTitleAreaDialog {

	private Text templatePathText;
	private String templateFilePath;
	private Composite tableComposite;
	private Table<ErrorRow> errorsTable;
	/**
	 * Scenario from the most recent load, or null when the loader returned no value; OK cannot be
	 * enabled while it is null.
	 */
	private Scenario possibleScenario;
	private BiConsumer<String, Scenario> saver;
	private TemplateLoader templateLoader;
	/**
	 * Starts as an empty list so validateAndUpdateButtonState can call isEmpty before any template
	 * has been loaded.
	 */
	private List<ErrorRow> templateLoadingErrors;
	/**
	 * Evaluated only when OK is pressed, so the directory is resolved at save time rather than at
	 * construction.
	 */
	private Supplier<String> scenarioPathInUserDirectory;
	/**
	 * Stays null until okPressed runs.
	 */
	private String scenarioFilePath;

	/**
	 * Only ERROR rows block the OK button; WARNING rows are shown but still allow saving.
	 */
	enum ErrorType {
		ERROR, WARNING;
	}

	/**
	 * Row and column are 1-based doubles for display; an empty Optional is rendered as a blank
	 * cell.
	 */
	record ErrorRow(ErrorType errorType, Optional<String> sheetName, Optional<Double> row, Optional<Double> column,
			String decsription) {

	}

	/**
	 * Dialog for loading template Constructor for the dialog.
	 *
	 * @param parentShell the parent shell for the dialog
	 */
	public TemplateLoadingDialog(Shell parentShell, String templateFilePath, TemplateLoader templateLoader,
			BiConsumer<String, Scenario> scenarioSaver, Supplier<String> scenarioPathInUserDirectory) {
		super(parentShell);

		// A null path is stored as an empty string, which initTemplate skips and
		// validateTemplatePath rejects.
		if (templateFilePath == null) {
			this.templateFilePath = "";
		} else {
			this.templateFilePath = templateFilePath;
		}
		this.templateLoader = templateLoader;
		this.saver = scenarioSaver;
		this.scenarioPathInUserDirectory = scenarioPathInUserDirectory;
		templateLoadingErrors = List.of();
	}

	@Override
	protected boolean isResizable() {
		return true;
	}

	/**
	 * Create contents of the dialog
	 */
	@Override
	public void create() {
		super.create();
		// Set the size of the dialog
		getShell().setSize(900, 800);
		setTitle(MineTwinMessages.messages().IMPORT_SCENARIO_TEMPLATE);
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);
		area.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		Composite mainComposite = new Composite(area, SWT.NONE);
		mainComposite.setLayout(new GridLayout(1, false));
		mainComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

		createTemplateFileSelectionRow(mainComposite);

		createSeparator(mainComposite);

		createErrorsTableLabel(mainComposite);
		createErrorsTable(mainComposite);
		createSeparator(mainComposite);

		// Must run after createErrorsTable: setting the text fires the modify listener, which
		// writes into errorsTable.
		initTemplate();
		// начальное состояние кнопки OK (отключена)
		validateAndUpdateButtonState();

		return area;
	}

	@Override
	protected Control createButtonBar(Composite parent) {
		// The OK button only exists after the superclass builds the button bar, so getButton
		// returned null during createDialogArea and only the message could be set there; this call
		// applies the enabled state to OK.
		Control result = super.createButtonBar(parent);
		// сообщение после создания (панели);
		validateAndUpdateButtonState();
		return result;
	}

	protected void initTemplate() {
		// Only a non-empty path is placed in the text field, so no load is attempted when the
		// dialog opens without a template.
		if (templateFilePath != null && !templateFilePath.isEmpty()) {
			templatePathText.setText(templateFilePath);
		}
	}

	protected void createErrorsTableLabel(Composite parent) {
		Label tableLabel = new Label(parent, SWT.NONE);
		tableLabel.setText(MineTwinMessages.messages().LABEL_IMPORT_TEMPLATE_ERRORS + ":");
		tableLabel.setLayoutData(new GridData(SWT.FILL, GridData.CENTER, true, false));
	}

	protected void onSavePathTextChanged() {
		validateAndUpdateButtonState();
	}

	protected void createErrorsTable(Composite parent) {
		tableComposite = new Composite(parent, SWT.NONE);
		GridData tableContainerData = new GridData(SWT.FILL, SWT.FILL, true, true);
		tableContainerData.heightHint = 300; // mainComposite = parent
		tableComposite.setLayoutData(tableContainerData);
		tableComposite.setLayout(new GridLayout(1, false));
		

		// The table starts with an empty list; its rows are replaced with setData after each load.
		errorsTable = (Table<ErrorRow>) Tables.readonly(new ArrayList<ErrorRow>()).parent(tableComposite)
				.create();

		// The enum value is shown through a localized label instead of the constant name.
		errorsTable.column(r -> r.errorType()).width(100).name(MineTwinMessages.messages().TEMPLATE_LOADING_DIALOG_ERROR_TYPE)
				.format(r -> r == ErrorType.ERROR ? MineTwinMessages.messages().TEMPLATE_LOADING_DIALOG_ERROR : MineTwinMessages.messages().TEMPLATE_LOADING_DIALOG_WARNING);

		errorsTable.column(r -> r.decsription()).width(600).name(MineTwinMessages.messages().ERROR_DESCRIPTION);
		errorsTable.column(r -> r.sheetName().orElse("")).width(100).name(MineTwinMessages.messages().SHEET);
		// A missing row becomes NaN, and because NaN > 0 is false the cell is left blank; a
		// rowIndex of 4 arrives here as 5.0 and shows as "5".
		errorsTable.column(r -> r.row().orElse(Double.NaN))
				.format(d -> d > 0 ? Formats.getDefaultFormats().noDecimals(d) : "").width(60).name(MineTwinMessages.messages().ROW);
		errorsTable.column(r -> r.column().orElse(Double.NaN))
				.format(d -> d > 0 ? Formats.getDefaultFormats().noDecimals(d) : "").width(60).name(MineTwinMessages.messages().COLUMN);

	}

	protected void createSeparator(Composite parent) {
		Label separator = new Label(parent, SWT.SEPARATOR | SWT.HORIZONTAL);
		separator.setLayoutData(new GridData(SWT.FILL, GridData.CENTER, true, false));
	}

	protected void createTemplateFileSelectionRow(Composite parent) {
		Composite fileComposite = new Composite(parent, SWT.NONE);
		fileComposite.setLayout(new GridLayout(3, false));
		fileComposite.setLayoutData(new GridData(SWT.FILL, 64, true, false));

		Label label = new Label(fileComposite, SWT.NONE);
		label.setText(MineTwinMessages.messages().LABEL_TEMPLATE_FILE + ":");

		templatePathText = new Text(fileComposite, SWT.BORDER);
		templatePathText.setLayoutData(new GridData(SWT.FILL, GridData.CENTER, true, false));

		Button browseButton = new Button(fileComposite, SWT.PUSH);
		browseButton.setText(MineTwinMessages.messages().BUTTON_BROWSE);
		browseButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Only a non-null path is written into the text field; writing it fires the modify
				// listener below and so triggers the reload.
				String templateFilePath = DialogUtils.showOpenFileDialog(getParentShell(), null, new String[] { "*.xlsx" });
				if (templateFilePath != null) {
					templatePathText.setText(templateFilePath);
				}
			}
		});

		templatePathText.addModifyListener(new ModifyListener() {
			@Override
			public void modifyText(ModifyEvent e) {
				// Every modification of the text, including each keystroke, reloads the template
				// under a progress dialog. The work goes through syncExec because it reads the
				// Text widget and refreshes the table, and SWT allows widget access only on the UI
				// thread.
				DialogUtils.showProgressDialog(monitor -> {
					monitor.setTaskName(MineTwinMessages.messages().IMPORTING_TEMPLATE);
					Display.getDefault().syncExec(() -> {
						String newPath = templatePathText.getText();
						templateFilePath = newPath;

						ValueAndErrors<? extends Scenario, Object> result = templateLoader
								.tryLoadTemplate(templateFilePath);
						// Issues are deduplicated with equals and mapped to rows. A stable sort on
						// key 0 for ERROR and 1 for WARNING puts all errors first and keeps the
						// loader's order within each group.
						templateLoadingErrors = result.errors().stream().distinct().map(t -> errorRow(t))
								.sorted(Comparator.comparingDouble(er -> er.errorType == ErrorType.WARNING ? 1 : 0))
								.toList();

						errorsTable.setData(templateLoadingErrors);
						errorsTable.refresh();
						// An absent value leaves possibleScenario null, which disables OK on the
						// next line.
						possibleScenario = result.value().orElse(null);

						validateAndUpdateButtonState();
					});
				});

			}
		});

	}

	/**
	 * OK is enabled only when the stored path names a readable file and a scenario was loaded with
	 * no ERROR rows. The check uses the templateFilePath field, which the modify listener updates,
	 * and not the text widget directly.
	 */
	protected void validateAndUpdateButtonState() {
		boolean isTemplatePathValid = validateTemplatePath();
		boolean canSaveScenario = canSaveScenario();
		boolean shouldEnable = isTemplatePathValid && canSaveScenario;

		// Null while the button bar has not been created yet.
		Button openScenarioButton = getButton(IDialogConstants.OK_ID);
		if (openScenarioButton != null && !openScenarioButton.isDisposed()) {
			openScenarioButton.setEnabled(shouldEnable);
		}

		updateMessageBasedOnValidation(isTemplatePathValid, canSaveScenario,
				!templateLoadingErrors.isEmpty());
	}

	/**
	 * Returns false when no scenario was loaded or any row is an ERROR; WARNING rows alone still
	 * allow saving.
	 */
	protected boolean canSaveScenario() {
		if (possibleScenario == null
				| templateLoadingErrors.stream().anyMatch(er -> er.errorType() == ErrorType.ERROR)) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * The message and icon come from the last matching branch. A valid path with rows but no
	 * saveable scenario gives an ERROR message and returns early. A saveable scenario with no rows
	 * gives success plus the prompt to choose a save path. Rows of either kind with a saveable
	 * scenario give "errors, however scenario was created" plus the save prompt. An invalid path
	 * always ends with the browse-template prompt. A valid path with no scenario and no rows
	 * leaves an empty message with no icon.
	 */
	protected void updateMessageBasedOnValidation(boolean isTemplateValid, boolean canSaveScenario,
			boolean areAnyErrors) {
		if (!canSaveScenario && isTemplateValid && areAnyErrors) {
			setMessage(MineTwinMessages.messages().ERRORS_DURING_LOADING_TEMPLATE + ", " + MineTwinMessages.messages().SCENARIO_COULD_NOT_BE_CREATED + ".", IMessageProvider.ERROR);
			return;
		}

		String message = "";
		int icon = IMessageProvider.NONE;

		if (canSaveScenario && isTemplateValid && !areAnyErrors) {
			message = MineTwinMessages.messages().LOADING_TEMPLATE_WAS_SUCCESSFUL + ". " + MineTwinMessages.messages().YOU_CAN_SAVE_AND_OPEN_SCENARIO;
			icon = IMessageProvider.INFORMATION;
		}
		if (canSaveScenario && isTemplateValid && !areAnyErrors) {
			message = MineTwinMessages.messages().LOADING_TEMPLATE_WAS_SUCCESSFUL + ". " + MineTwinMessages.messages().BROWSE_PATH_TO_SAVE_SCENARIO;
			icon = IMessageProvider.INFORMATION;
		}
		if (canSaveScenario && isTemplateValid && areAnyErrors) {
			message = MineTwinMessages.messages().ERRORS_DURING_LOADING_TEMPLATE + ", " +
					MineTwinMessages.messages().HOWEVER_SCENARIO_WAS_CREATED;
			icon = IMessageProvider.INFORMATION;
		}
		if (canSaveScenario && isTemplateValid && areAnyErrors) {
			message = MineTwinMessages.messages().ERRORS_DURING_LOADING_TEMPLATE + ", " + MineTwinMessages.messages().HOWEVER_SCENARIO_WAS_CREATED + ". " +
					MineTwinMessages.messages().BROWSE_PATH_TO_SAVE_SCENARIO;
			icon = IMessageProvider.INFORMATION;
		}
		
		if (!isTemplateValid) {
			message = MineTwinMessages.messages().BROWSE_PATH_TO_TEMPLATE_FILE;
			icon = IMessageProvider.INFORMATION;
		}
		
		setMessage(message, icon);
	}

	/**
	 * When OK button pressed saves the loaded scenario & closes dialog
	 */
	@Override
	protected void okPressed() {

		templateFilePath = templatePathText.getText();
		// The file name is the scenario identifier plus ".xlsx" inside the user directory; a
		// directory "scenarios" and an identifier "S1" give "scenarios" + separator + "S1.xlsx".
		// OK is enabled only when possibleScenario is non-null, which this line relies on.
		scenarioFilePath = scenarioPathInUserDirectory.get() + File.separator+ possibleScenario.getIdentifier() +".xlsx";
		// Saving happens before the dialog closes, so an exception from the saver leaves the
		// dialog open.
		saveScenario(scenarioFilePath);
		super.okPressed();
	}

	/**
	 * A path that is blank after trimming counts as missing, and a directory or an unreadable file
	 * is rejected just like a missing one.
	 */
	private boolean validateTemplatePath() {
		if (templateFilePath == null || templateFilePath.trim().isEmpty()) {
			return false;
		}

		File file = new File(templateFilePath);
		if (!file.exists() || !file.isFile() || !file.canRead()) {
			return false;
		}

		return true;
	}

	/**
	 * Creates error description for the certain error source
	 * 
	 * @param error
	 *            can be one of the following classes: ValueParsingIssue,
	 *            MissingSheetIssue, MissingColumnIssue, ObjectIssue,
	 *            UnhandledExceptionIssue, Exception, or any other Object
	 */
	protected ErrorRow errorRow(Object error) {
		// Cases are tried in order and the first matching type wins. Zero-based sheet indices are
		// shifted by one for display, so rowIndex 0 shows as row 1. Every branch yields a WARNING
		// except ObjectIssue, whose type may be ERROR, so only that branch can block OK.
		return switch (error) {

		case MissingColumnIssue x ->
			new ErrorRow(ErrorType.WARNING, Optional.of(x.sheetName()), Optional.of(x.rowIndex() + 1.0),
					Optional.empty(), MineTwinMessages.messages().MISSING_COLUMN_WITH_NAME + " '"
							+ x.missingColumnName() + "'");
		case MissingSheetIssue x -> new ErrorRow(ErrorType.WARNING, Optional.empty(), Optional.empty(), Optional.empty(),
				MineTwinMessages.messages().MISSING_SHEET_WITH_NAME + " '" + x.missingSheetName() + "'");
		// A null or blank raw value is reported as an empty cell; otherwise the offending text is
		// quoted.
		case ValueParsingIssue x -> new ErrorRow(ErrorType.WARNING, Optional.of(x.sheetName()),
				Optional.of(x.rowIndex() + 1.0), Optional.of(x.columnIndex() + 1.0),
				x.problematicRawValue() != null && !x.problematicRawValue().isBlank()
						? MineTwinMessages.messages().INCORRECT_CELL_VALUE + ": '" + x.problematicRawValue() + "'"
						: MineTwinMessages.messages().EMPTY_CELL_VALUE);
		case UnhandledExceptionIssue x ->
			new ErrorRow(ErrorType.WARNING, Optional.of(x.sheetName()), Optional.of(x.rowIndex() + 1.0),
					Optional.empty(), 
						MineTwinMessages.messages().UNKNOWN_EXCEL_FILE_READING_ISSUE + ": "
							+ x.exception().getLocalizedMessage());
		// Catches any exception not matched by an earlier case and shows its localized message.
		case Exception x -> new ErrorRow(ErrorType.WARNING, Optional.empty(), Optional.empty(), Optional.empty(),
				MineTwinMessages.messages().UNKNOWN_EXCEL_FILE_READING_ISSUE + ": "
						+ x.getLocalizedMessage());
		case ObjectIssue x -> new ErrorRow(getObjectIssueErrorType(x), Optional.empty(), Optional.empty(),
				Optional.empty(), getObjectIssueDescriprion(x));

		// Any other object is described through its string conversion.
		default -> new ErrorRow(ErrorType.WARNING, Optional.empty(), Optional.empty(), Optional.empty(),
				MineTwinMessages.messages().SCENARIO_CREATION_ISSUE + ": " + error);

		};
	}

	/**
	 * Maps {@link ObjectIssue} to {@link ErrorType}. Method can be overridden in
	 * subclass
	 * 
	 * @param objectIssue
	 * @return WARNING for all object issues, except for case when issue is a
	 *         not-uniq-identifier-error
	 */
	protected ErrorType getObjectIssueErrorType(ObjectIssue objectIssue) {
		// Identifier uniqueness errors are marked as ERRORS.
		// All other object issues are displayed as WARNINGS (but may be marked as
		// ERRORS by any subclass)

		return objectIssue.getType() == Issue.Type.ERROR && objectIssue.getObject() instanceof IdentifiedObject
				&& objectIssue.getMessageError().contains(String.format(
						MineTwinMessages.messages().ERROR_NOT_UNIQ_IDENTIFIER,
						((IdentifiedObject) objectIssue.getObject()).getIdentifier()))
								? ErrorType.ERROR
								: ErrorType.WARNING;
	}

	/**
	 * An identified object's identifier is put before the issue text, so identifier "P1" with
	 * message "m" gives the creation-issue label, then ": P1 - m".
	 */
	protected String getObjectIssueDescriprion(ObjectIssue issue) {
		StringBuilder sb = new StringBuilder();
		sb.append(MineTwinMessages.messages().SCENARIO_CREATION_ISSUE + ": ");
		EObject object;
		if ((object = issue.getObject()) instanceof IdentifiedObject) {
			IdentifiedObject io = (IdentifiedObject) object;
			sb.append(io.getIdentifier() + " - ");
		}
		sb.append(issue.getMessageError());
		return sb.toString();
	}

	/**
	 * The last path taken from the text field, or an empty string when none was given.
	 */
	public String getTemplateFilePath() {
		return templateFilePath;
	}

	/**
	 * With a null saver nothing is written, but okPressed still sets scenarioFilePath and closes
	 * the dialog.
	 */
	protected void saveScenario(String path) {
		if (saver != null) {
			saver.accept(path, possibleScenario);
		}
	}

	/**
	 * Null unless the dialog was closed with OK.
	 */
	public String getScenarioFilePath() {
		return scenarioFilePath;
	}

}
