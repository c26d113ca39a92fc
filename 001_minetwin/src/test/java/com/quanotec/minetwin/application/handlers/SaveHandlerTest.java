/*
 * Checks that saving through the handler both writes the scenario to an Excel workbook and marks
 * the shared command stack as saved. The test edits a scenario through the editing domain's
 * command stack so that a save is needed, gives the handler an AppData that holds the scenario and
 * the target path, plus a data source built around the open-pit transform, and runs it. It then
 * reads the file back with a loader made by the same transform.
 */
package com.quanotec.minetwin.application.handlers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.quanotec.emf.commands.CommandsManager;
import com.quanotec.emf.excel.EMFExcelLoader;
import com.quanotec.emf.excel.EMFExcelTransform;
import com.quanotec.minetwin.application.utils.AppData;
import com.quanotec.minetwin.application.utils.IDataSource;
import com.quanotec.minetwin.datamodel.DatamodelFactory;
import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.MineNode;
import com.quanotec.minetwin.datamodel.Scenario;
import com.quanotec.minetwin.openpit.datamodel.openpit.OpenpitFactory;
import com.quanotec.minetwin.openpit.datamodel.utils.OpenpitDataTransform;

import java.nio.file.Path;

import org.eclipse.emf.common.command.BasicCommandStack;
import org.eclipse.emf.edit.command.AddCommand;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SaveHandlerTest {

	/**
	 * A saved edit leaves nothing to save (closing asks no question), and the file opens with the
	 * node that the edit added.
	 */
	@Test
	@SuppressWarnings({ "unchecked", "rawtypes" })
	void savingAnEditedScenarioLeavesNothingToSaveAndOpensAgain(@TempDir Path directory) {
		Scenario scenario = OpenpitFactory.eINSTANCE.createOpenpitScenario();
		scenario.setIdentifier("pit");
		MineNode node = DatamodelFactory.eINSTANCE.createMineNode();
		node.setIdentifier("N1");
		// The stack belongs to the shared editing domain, so executing the add through it is what
		// makes isSaveNeeded true before the save; a plain add to the list would bypass the stack,
		// and the assertFalse after saving would then pass whether or not the handler saved.
		BasicCommandStack stack = (BasicCommandStack) CommandsManager.getEditingDomain().getCommandStack();
		stack.execute(AddCommand.create(CommandsManager.getEditingDomain(), scenario, DatamodelPackage.Literals.SCENARIO__MINE_NODES, node));

		AppData appData = new AppData();
		appData.setScenario(scenario);
		// The path lies in JUnit's temporary directory, so each run writes a fresh workbook.
		appData.setFilePath(directory.resolve("pit.xlsx").toString());
		SaveHandler<Scenario> handler = new SaveHandler<>();
		handler.appData = appData;
		// The data source only needs the AppData and the transform here; its other two constructor
		// arguments are null.
		handler.dataSource = new IDataSource(appData, null, null, (EMFExcelTransform) OpenpitDataTransform.transform);
		handler.execute(null);

		assertFalse(stack.isSaveNeeded());
		// Loading with the same transform that saved makes this a round trip, so a mismatch
		// between writing and reading fails the test.
		EMFExcelLoader<Scenario> loader = handler.dataSource.getTransform().createLoader(appData.getFilePath());
		loader.load();
		assertEquals("N1", loader.getRootObject().getMineNodes().getFirst().getIdentifier());
	}
}
