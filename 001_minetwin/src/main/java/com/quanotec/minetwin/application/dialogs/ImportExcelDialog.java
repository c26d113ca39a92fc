/*
 * Lets the user pick objects of one scenario feature from a bundled master-data workbook, then
 * merges the picked objects into the current scenario. The constructor copies the workbook
 * resource to a temporary file and loads it, through the data source's transform, into a
 * dictionary Scenario. It then observes the given feature's list on that scenario. The dialog area
 * shows the list in a checkbox table with every row checked at first. On OK, checked objects are
 * matched to existing ones by identifier, and the result runs as one compound command on the
 * editing domain's command stack.
 */
package com.quanotec.minetwin.application.dialogs;

import com.quanotec.desktop.ui.dialogs.AmalgamaTitleAreaDialog;
import com.quanotec.desktop.ui.tables.EMFTable;
import com.quanotec.desktop.ui.tables.Tables;
import com.quanotec.desktop.utils.DisplayUtils;
import com.quanotec.emf.commands.CommandsManager;
import com.quanotec.emf.excel.EMFExcelLoader;
import com.quanotec.minetwin.application.utils.IDataSource;
import com.quanotec.minetwin.datamodel.IdentifiedObject;
import com.quanotec.minetwin.datamodel.Scenario;
import com.quanotec.minetwin.localization.MineTwinMessages;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import org.eclipse.core.databinding.observable.list.IObservableList;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.core.databinding.observable.value.WritableValue;
import org.eclipse.emf.common.command.CompoundCommand;
import org.eclipse.emf.databinding.EMFProperties;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.edit.command.AddCommand;
import org.eclipse.emf.edit.command.SetCommand;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

public class ImportExcelDialog<T extends IdentifiedObject> extends AmalgamaTitleAreaDialog {
    /**
     * Base sizes of 800 by 400 are passed through DisplayUtils.getRelativeSize. create() uses the
     * results as both the minimum and the initial shell size.
     */
    protected static int DIALOG_WIDTH = DisplayUtils.getRelativeSize(800);
    protected static int DIALOG_HEIGHT = DisplayUtils.getRelativeSize(400);

    protected IDataSource dataSource;
    protected EStructuralFeature structuralFeature;

    /**
     * Holds the dictionary scenario. elements is a detail list of structuralFeature observed on
     * this value.
     */
    protected IObservableValue<Scenario> scenarioDictionaryObservable = new WritableValue<>();
    protected IObservableList<T> elements;

    /**
     * Optional hook, which may be null, that adds table columns after the identifier column.
     */
    protected Consumer<EMFTable<T>> additionalColumns;
    protected EMFTable<T> tableView;


    public ImportExcelDialog(Shell parentShell, Class<?> classLoader, IDataSource dataSource, EStructuralFeature structuralFeature, Consumer<EMFTable<T>> additionalColumns) {
        super(parentShell);
        this.dataSource = dataSource;
        // The workbook is loaded here, during construction, so a failed load throws
        // IllegalStateException before the dialog opens. dataSource must be assigned first because
        // the loader comes from its transform.
        scenarioDictionaryObservable.setValue(getScenarioDictionary(classLoader));
        this.additionalColumns = additionalColumns;
        this.structuralFeature = structuralFeature;
        this.elements = EMFProperties.list(structuralFeature).observeDetail(scenarioDictionaryObservable);
    }

    @Override
    public void create() {
        super.create();
        getShell().setMinimumSize(DIALOG_WIDTH, DIALOG_HEIGHT);
        getShell().setSize(DIALOG_WIDTH, DIALOG_HEIGHT);
        this.setTitle(MineTwinMessages.messages().TITLE_DIALOG_IMPORT_FROM_DICTIONARY);
        this.setMessage(MineTwinMessages.messages().MESSAGE_DIALOG_IMPORT_FROM_DICTIONARY);
    }

    @Override
    protected void okPressed() {
        // tableView is only set in createDialogArea, so this relies on the dialog area having been
        // created.
        final List<T> checkedItems = tableView.getCheckedItems();
        final Scenario scenario = dataSource.getAppData().getScenario();
        // Assumes structuralFeature is a many-valued feature of Scenario whose elements are T. The
        // list is only read here; all changes to it go through commands.
        final List<T> targetObjects = (List<T>) scenario.eGet(structuralFeature);
        Map<T, T> oldObjectToNewObject = new HashMap<>();
        List<T> addObjects = new ArrayList<>();
        // Each checked object is compared with every existing object. Every existing object with
        // the same identifier is mapped to it, and if none match, the checked object is queued for
        // adding. If two checked objects share an existing identifier, the later one wins in the
        // map.
        for (T newO: checkedItems
             ) {
            boolean isExistId = false;
            for (T oldO: targetObjects
                 ) {

                if (oldO.getIdentifier().equals(newO.getIdentifier())){
                    oldObjectToNewObject.put(oldO, newO);
                    isExistId = true;
                }
            }
            if (!isExistId) addObjects.add(newO);
        }
        CompoundCommand command = new CompoundCommand();
        // Adds come first in the compound command. After them comes one SetCommand per attribute
        // of each matched pair, copying the dictionary value onto the existing object. Only
        // attributes are copied, so the existing object stays in place along with its references.
        addObjects.forEach(o -> {
            command.append(AddCommand.create(CommandsManager.getEditingDomain(), scenario, structuralFeature, o));
        });
        oldObjectToNewObject.forEach((oldO, newO) -> {
            newO.eClass().getEAllAttributes().forEach(attr -> {
                command.append(SetCommand.create(CommandsManager.getEditingDomain(), oldO, attr, newO.eGet(attr)));
            });
        });
        // Running every change as one compound command makes the import a single undoable step. An
        // empty command, for example when nothing is checked, is skipped.
        if (!command.isEmpty()) CommandsManager.getEditingDomain().getCommandStack().execute(command);
        super.okPressed();
    }


    @Override
    protected boolean isResizable() {
        return true;
    }

    @Override
    protected Control createDialogArea(Composite parent) {
        Composite composite = new Composite(parent, SWT.NONE);
        composite.setBackground(Display.getDefault().getSystemColor(SWT.COLOR_WHITE));
        composite.setLayout(new FormLayout());
        composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

        final Label label = new Label(composite, SWT.NONE);
        label.setBackground(Display.getDefault().getSystemColor(SWT.COLOR_WHITE));
        FormData tableFormData = new FormData();
        tableFormData.top = new FormAttachment(0, 0);
        tableFormData.left = new FormAttachment(0, 0);
        tableFormData.right = new FormAttachment(100, 0);
        label.setLayoutData(tableFormData);
        label.setText(MineTwinMessages.messages().LABEL_IMPORT_FROM_DICTIONARY);
        // The font is created by hand, so it is disposed together with the label to release the
        // native resource.
        final Font labelFont = new Font(Display.getDefault(), new FontData("Arial", 9, SWT.ITALIC));
        label.setFont(labelFont);
        label.addDisposeListener(e -> labelFont.dispose());

        // The table sits 15 pixels below the label and fills the rest of the composite.
        tableView = (EMFTable<T>) Tables.emf(elements)
                .parent(composite)
                .checkbox()
                .create();

        composite.setLayout(new FormLayout());
        tableFormData = new FormData();
        tableFormData.top = new FormAttachment(label, 15);
        tableFormData.left = new FormAttachment(0, 0);
        tableFormData.right = new FormAttachment(100, 0);
        tableFormData.bottom = new FormAttachment(100, 0);
        tableView.getTable().setLayoutData(tableFormData);

        tableView.column(t -> {return t.getIdentifier();}).name(MineTwinMessages.messages().IDENTIFIED_OBJECT__IDENTIFIER);
        if (additionalColumns != null) additionalColumns.accept(tableView);
        // The identifier column and any extra columns are added before the input is set and every
        // row is checked.
        tableView.setInput(elements);
        tableView.checkAllItems(true);
        return composite;
    }

    /**
     * Copies the bundled workbook into a new temporary directory as temp.xlsx, because the loader
     * takes a file path, and returns the loaded root object. Any failure is rethrown as
     * IllegalStateException. The finally block then tries to delete the file and the directory,
     * ignoring any errors.
     */
    private Scenario getScenarioDictionary(Class<?> cl) {
        Path tempDir = null;
        try {
            tempDir = Files.createTempDirectory("minetwin");
            String path = tempDir.toAbsolutePath().toString() + File.separator + "temp.xlsx";
            Files.copy(cl.getClassLoader().getResourceAsStream("/resources/MineTwin MasterData.xlsx"), Path.of(path));
            EMFExcelLoader<Scenario> loader = dataSource.getTransform().createLoader(path);
            loader.load();
            Files.delete(Path.of(path));
            return loader.getRootObject();
        }
        catch (Exception ex) {
            throw new IllegalStateException(ex);
        }
        finally {
            if (tempDir != null) {
                try {
                    Files.deleteIfExists(tempDir.resolve("temp.xlsx"));
                    Files.deleteIfExists(tempDir);
                }
                catch (Exception ignored) {
                }
            }
        }
    }
}
