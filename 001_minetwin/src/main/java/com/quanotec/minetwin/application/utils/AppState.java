package com.quanotec.minetwin.application.utils;

import com.quanotec.desktop.utils.RecentlyOpenedFilesManager;
import com.quanotec.emf.commands.CommandsManager;
import com.quanotec.minetwin.localization.MineTwinMessages;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.e4.ui.model.application.ui.advanced.MPerspective;
import org.eclipse.emf.common.command.BasicCommandStack;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Shell;

/**
 * The AppState abstract class serves as a base for representing the application's state.
 * It provides common functionalities and properties shared across different states of the application.
 */
public abstract class AppState {

	/**
	 * The constructor always replaces this instance with one built from the perspective and
	 * template category list.
	 */
	private RecentlyOpenedFilesManager recentlyOpenedFilesManager = new RecentlyOpenedFilesManager("MineTwin");
	private String logicPartsPathContainer;
	
	/**
	 * Abstract method to retrieve the ID of the editor perspective.
	 * @return A string representing the editor perspective's ID.
	 */
	public abstract String getPerspectiveEditorId();

	/**
	 * Abstract method to retrieve the ID of the modeling perspective.
	 * @return A string representing the modeling perspective's ID.
	 */
	public abstract String getPerspectiveModelingId();
	
	/**
     * Abstract method to retrieve the ID of the perspective for studying scenarios.
     * @return A string representing the study perspective's ID.
     */
	public abstract String getPerspectiveStudyId();
	
	/**
     * Abstract method to retrieve the ID of the part stack for schedule simulation.
     * @return A string representing the schedule simulation part stack's ID.
     */
	public abstract String getSimulationSchedulePartStackId();

	/**
     * Abstract method to retrieve the ID of the command for opening a perspective.
     * @return A string representing the open perspective command's ID.
     */
	public abstract String getOpenPerspectiveCommandID();

	/**
     * Abstract method to retrieve the ID of the command parameter for opening a perspective.
     * @return A string representing the open perspective command parameter's ID.
     */
	public abstract String getOpenPerspectiveCommandParameterID();

	/**
     * Method to retrieve the ID of the main window.
     * @return A string representing the main window's ID.
     */
	public String getMainWindowId() {
		// Subclasses may override this to point at a window other than the standard e4 main window
		// id.
		return "org.eclipse.e4.window.main";
	}
	
	/**
     * Constructor for the AppState class. Initializes the recently opened files manager.
     */
	public AppState() {
		// Runs inside the base constructor, so subclass overrides of the perspective-id and
		// category getters execute before the subclass's own fields are initialised; they must
		// return values that do not depend on subclass state.
		initializeRecentlyOpenedFilesManager();
	}
	
	/**
     * Initializes the recently opened files manager with the perspectives list.
     */
	private void initializeRecentlyOpenedFilesManager() {
		List<String> listPerspectives = new ArrayList<>();
		listPerspectives.add(getPerspectiveEditorId());
		listPerspectives.add(getPerspectiveModelingId());
		listPerspectives.add(getPerspectiveStudyId());
		// The recent-templates category sits in the same list as the three perspective ids, so
		// subclasses that override it change the categories the manager is built with.
		listPerspectives.add(getRecentTemplatesCategory());
		recentlyOpenedFilesManager = new RecentlyOpenedFilesManager("MineTwin", listPerspectives);
	}
	
	/**
     * Retrieves the runtime class of this component.
     * @return The runtime class of this component.
     */
	public Class<?> getClassLoader() {
		// Returns the concrete subclass's Class object, not a ClassLoader instance.
		return this.getClass();
	}
	
	/**
     * Retrieves the manager responsible for handling recently opened files.
     * @return The RecentlyOpenedFilesManager instance.
     */
	public RecentlyOpenedFilesManager getRecentlyOpenedFilesManager() {
		return recentlyOpenedFilesManager;
	}
	
	/**
     * Retrieves the category representing recent templates.
     * @return The RecentTemplates category string.
     */
	public String getRecentTemplatesCategory() {
		return "Templates";
	}

	private MPerspective currentPerspective;
	private Map<MPerspective, LocalDateTime> beginTimeWindowMap = new HashMap<>();
	private Map<MPerspective, LocalDateTime> endTimeWindowMap = new HashMap<>();
	private Map<MPerspective, LocalDateTime> selectedBeginTimeWindowMap = new HashMap<>();
	private Map<MPerspective, LocalDateTime> selectedEndTimeWindowMap = new HashMap<>();

	/**
     * Retrieves the ID of the current active perspective in the application.
     * @return The ID string of the current perspective.
     */
	public String getCurrentPerspectiveId() {
		// Requires a current perspective: unlike isEditorPerspective and isModelingPerspective
		// there is no null check here, so a null perspective throws.
		return currentPerspective.getElementId();
	}
	
	/**
     * Checks if the current active perspective is the editor perspective.
     * @return true if the current perspective is the editor perspective, false otherwise.
     */
	public boolean isEditorPerspective() {
		if (currentPerspective == null) {
			return false;
		}
		return currentPerspective.getElementId().equals(getPerspectiveEditorId());
	}
	
	/**
     * Checks if the current active perspective is the modeling perspective.
     * @return true if the current perspective is the modeling perspective, false otherwise.
     */
	public boolean isModelingPerspective() {
		if(currentPerspective == null) {
            return false;
        }
		return currentPerspective.getElementId().equals(getPerspectiveModelingId());
	}

	/**
     * Sets the current active perspective in the application.
     * @param currentPerspective The perspective to set as the current active perspective.
     */
	public void setCurrentPerspective(MPerspective currentPerspective) {
		this.currentPerspective = currentPerspective;
	}
	
	/**
     * Sets the beginning time window for the current perspective.
     * @param beginTime The LocalDateTime representing the beginning time window.
     */
	public void setBeginTimeWindow(LocalDateTime beginTime) {
		// Keyed by whatever perspective is current at call time; if none is set, HashMap stores
		// the value under the null key, and the no-argument getter reads it back only while the
		// perspective is still null.
		beginTimeWindowMap.put(currentPerspective, beginTime);
	}
	
	/**
     * Sets the beginning time window for a specified perspective.
     * @param currentPerspective The perspective for which to set the beginning time window.
     * @param beginTime The LocalDateTime representing the beginning time window.
     */
	public void setBeginTimeWindow(MPerspective currentPerspective, LocalDateTime beginTime) {
		beginTimeWindowMap.put(currentPerspective, beginTime);
	}

	/**
     * Sets the ending time window for the current perspective.
     * @param endTime The LocalDateTime representing the ending time window.
     */
	public void setEndTimeWindow(LocalDateTime endTime) {
		endTimeWindowMap.put(currentPerspective, endTime);
	}
	
	/**
     * Sets the ending time window for a specified perspective.
     * @param currentPerspective The perspective for which to set the ending time window.
     * @param endTime The LocalDateTime representing the ending time window.
     */
	public void setEndTimeWindow(MPerspective currentPerspective, LocalDateTime endTime) {
		endTimeWindowMap.put(currentPerspective, endTime);
	}

	/**
     * Sets the selected beginning time window for the current perspective.
     * @param selectedBeginTime The LocalDateTime representing the selected beginning time window.
     */
	public void setSelectedBeginTimeWindow(LocalDateTime selectedBeginTime) {
		selectedBeginTimeWindowMap.put(currentPerspective, selectedBeginTime);
	}
	
	/**
     * Sets the selected beginning time window for a specified perspective.
     * @param currentPerspective The perspective for which to set the selected beginning time window.
     * @param selectedBeginTime The LocalDateTime representing the selected beginning time window.
     */
	public void setSelectedBeginTimeWindow(MPerspective currentPerspective, LocalDateTime selectedBeginTime) {
		selectedBeginTimeWindowMap.put(currentPerspective, selectedBeginTime);
	}

	/**
     * Sets the selected ending time window for the current perspective.
     * @param selectedEndTime The LocalDateTime representing the selected ending time window.
     */
	public void setSelectedEndTimeWindow(LocalDateTime selectedEndTime) {
		selectedEndTimeWindowMap.put(currentPerspective, selectedEndTime);
	}
	
	/**
     * Sets the selected ending time window for a specified perspective.
     * @param currentPerspective The perspective for which to set the selected ending time window.
     * @param selectedEndTime The LocalDateTime representing the selected ending time window.
     */
	public void setSelectedEndTimeWindow(MPerspective currentPerspective, LocalDateTime selectedEndTime) {
		selectedEndTimeWindowMap.put(currentPerspective, selectedEndTime);
	}
	
	/**
     * Retrieves the current active perspective.
     * @return The MPerspective representing the current active perspective.
     */
	public MPerspective getCurrentPerspective() {
		return currentPerspective;
	}

	/**
     * Retrieves the beginning time window for the current active perspective.
     * @return The LocalDateTime representing the beginning time window.
     */
	public LocalDateTime getBeginTimeWindow() {
		// getOrDefault with null behaves like get: null means no window was recorded for this
		// perspective.
		return beginTimeWindowMap.getOrDefault(currentPerspective, null);
	}
	
	/**
     * Retrieves the beginning time window for a specified perspective.
     * @param currentPerspective The MPerspective for which to retrieve the beginning time window.
     * @return The LocalDateTime representing the beginning time window for the specified perspective.
     */
	public LocalDateTime getBeginTimeWindow(MPerspective currentPerspective) {
		return beginTimeWindowMap.getOrDefault(currentPerspective, null);
	}

	/**
     * Retrieves the ending time window for the current active perspective.
     * @return The LocalDateTime representing the ending time window.
     */
	public LocalDateTime getEndTimeWindow() {
		return endTimeWindowMap.getOrDefault(currentPerspective, null);
	}
	
	/**
     * Retrieves the ending time window for a specified perspective.
     * @param currentPerspective The MPerspective for which to retrieve the ending time window.
     * @return The LocalDateTime representing the ending time window for the specified perspective.
     */
	public LocalDateTime getEndTimeWindow(MPerspective currentPerspective) {
		return endTimeWindowMap.getOrDefault(currentPerspective, null);
	}

	/**
     * Retrieves the selected beginning time window for the current active perspective.
     * @return The LocalDateTime representing the selected beginning time window.
     */
	public LocalDateTime getSelectedBeginTimeWindow() {
		return selectedBeginTimeWindowMap.getOrDefault(currentPerspective, null);
	}

	/**
     * Retrieves the selected ending time window for the current active perspective.
     * @return The LocalDateTime representing the selected ending time window.
     */
	public LocalDateTime getSelectedEndTimeWindow() {
		return selectedEndTimeWindowMap.getOrDefault(currentPerspective, null);
	}
	
	/**
     * Retrieves the selected beginning time window for a specified perspective.
     * @param currentPerspective The MPerspective for which to retrieve the selected beginning time window.
     * @return The LocalDateTime representing the selected beginning time window for the specified perspective.
     */
	public LocalDateTime getSelectedBeginTimeWindow(MPerspective currentPerspective) {
		return selectedBeginTimeWindowMap.getOrDefault(currentPerspective, null);
	}

	/**
     * Retrieves the selected ending time window for a specified perspective.
     * @param currentPerspective The MPerspective for which to retrieve the selected ending time window.
     * @return The LocalDateTime representing the selected ending time window for the specified perspective.
     */
	public LocalDateTime getSelectedEndTimeWindow(MPerspective currentPerspective) {
		return selectedEndTimeWindowMap.getOrDefault(currentPerspective, null);
	}
	
	/**
     * Ensures that the current scenario is saved by asking the user if necessary.
     * @param shell The shell where the save confirmation dialog is displayed.
     * @param dataSource The data source containing the current scenario.
     * @return true if the caller may proceed (saved, not needed or declined), false if the user cancelled.
     */
	public boolean ensureCurrentScenarioIsSaved(Shell shell, IDataSource dataSource) {
		// The dialog appears only when the command stack reports unsaved changes and a scenario is
		// loaded; otherwise the caller may proceed without asking.
		if (isSaveNeeded() && dataSource.getAppData().getScenario() != null) {
			switch (askUserToSaveScenario(shell, dataSource)) {
			case SWT.YES:
				// Returns true once saveData has been called, without inspecting any outcome of
				// the save.
				dataSource.saveData();
				return true;
			case SWT.NO:
				return true;
			case SWT.CANCEL:
				return false;
			// Any result other than YES or NO, including CANCEL, stops the caller.
			default:
				return false;
			}
		}
		return true;
	}
	
	/**
     * Asks the user whether to save changes to the current scenario.
     * @param shell The shell where the confirmation dialog is displayed.
     * @param dataSource The data source containing the current scenario.
     * @return An integer representing the user's choice (SWT.YES, SWT.NO, SWT.CANCEL).
     */
	private int askUserToSaveScenario(Shell shell, IDataSource dataSource) {
		Map<Integer, String> buttons = new HashMap<>();
		buttons.put(SWT.YES, MineTwinMessages.messages().YES);
		buttons.put(SWT.NO, MineTwinMessages.messages().NO);
		buttons.put(SWT.CANCEL, MineTwinMessages.messages().CANCEL);

		// The map pairs each SWT result code with its localized label, and the returned int is
		// compared against SWT.YES, SWT.NO and SWT.CANCEL by the caller.
		return MessageBoxFactory.createMessageBox(shell,
				SWT.YES | SWT.NO | SWT.CANCEL | SWT.ICON_QUESTION | SWT.APPLICATION_MODAL,
				MineTwinMessages.messages().TITLE_WARNING,
				String.format(MineTwinMessages.messages().SAVE_CHANGE_TO_SCENARIO,
						dataSource.getAppData().getScenario().getIdentifier()),
				buttons);
	}
	
	/**
     * Checks if a save operation is needed for the current command stack.
     * @return true if a save operation is needed, false otherwise.
     */
	private boolean isSaveNeeded() {
		// Retrieve the command stack.
		BasicCommandStack b = (BasicCommandStack) CommandsManager.getEditingDomain().getCommandStack();
		// True if the command stack has changed since it was last marked as saved.
		return b.isSaveNeeded();
		
	}

	/**
     * Retrieves the path container for the logic parts.
     * @return The path container for the logic parts.
     */
	public String getLogicPartsPathContainer() {
		return logicPartsPathContainer;
	}
	
	/**
     * Sets the path container for the logic parts.
     * @param logicPartsPathContainer The path container for the logic parts.
     */
	public void setLogicPartsPathContainer(String logicPartsPathContainer) {
		this.logicPartsPathContainer = logicPartsPathContainer;
	}
}
