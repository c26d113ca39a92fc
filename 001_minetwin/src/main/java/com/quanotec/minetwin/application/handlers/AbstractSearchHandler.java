/*
 * Searches the loaded scenario for identified objects whose identifiers contain the text the user
 * enters, and sends the results, sorted by label, on SEARCH_EVENT. The command is enabled only in
 * the editor perspective with a scenario loaded. search walks the containment tree recursively,
 * sharing one result map and one set of already checked objects across the whole walk.
 */
package com.quanotec.minetwin.application.handlers;

import com.quanotec.minetwin.application.dialogs.StringInputDialog;
import com.quanotec.minetwin.application.parts.tree.TreeElementType;
import com.quanotec.minetwin.application.utils.AppState;
import com.quanotec.minetwin.application.utils.IAppData;
import com.quanotec.minetwin.application.utils.Utils;
import com.quanotec.minetwin.application.validation.ValidationManager;
import com.quanotec.minetwin.datamodel.IdentifiedObject;
import com.quanotec.minetwin.datamodel.Scenario;
import com.quanotec.minetwin.localization.MineTwinMessages;

import jakarta.inject.Inject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.core.services.events.IEventBroker;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Shell;

public abstract class AbstractSearchHandler {

	@Inject
	protected IEventBroker eventBroker; 
	@Inject
	protected AppState appState;
	@Inject
	protected IAppData appData;

	@CanExecute
	public boolean canExecute() {
		if (appState.isEditorPerspective() && appData.getScenario() != null) 
			return true;

		return false;
	}

	@Execute
	public void execute(Shell shell) {
		StringInputDialog dialog = new StringInputDialog(shell, 
				MineTwinMessages.messages().SEARCH_DIALOG_TITLE,
				MineTwinMessages.messages().SEARCH_DIALOG_MESSAGE,
				MineTwinMessages.messages().SEARCH_DIALOG_TEXT_LABEL);

		if (dialog.open() != Window.OK) return;
		// Blank input sends no event, and the text is lower-cased so the match ignores case.
		if (!dialog.getText().isBlank())
			eventBroker.send("SEARCH_EVENT", search(dialog.getText().toLowerCase()));
	}
	
	private Collection<SearchResult> search(String substring) {
		substring = substring.toLowerCase();

		Scenario scenario = appData.getScenario();
		
		// Holds every structural feature of the Scenario class; it is used to tell apart objects
		// reached through one of those same features deeper in the tree.
		Set<EStructuralFeature> scenarioFeatures = new HashSet<>(scenario.eClass().getEAllStructuralFeatures());
		Set<EObject> checkedOthers = new HashSet<>();
		// The map is keyed by object, so each match appears once even if it is reached twice.
		Map<EObject, SearchResult> results = new HashMap<>();

		searchInContent(scenario, substring, results, scenarioFeatures, checkedOthers);

		List<SearchResult> result = new ArrayList<>(results.values());
		result.sort(Comparator.comparing(SearchResult::getLabel));
		return result;
	}

	private void searchInContent(EObject contentsProvider, 
			String target, Map<EObject, SearchResult> result,
			Set<EStructuralFeature> scenarioFeatures, Set<EObject> checkedOthers) {
		boolean isScenarioContent = contentsProvider instanceof Scenario;
		EList<EObject> content = contentsProvider.eContents();
		for (EObject object : content) {
			boolean isScenarioFeature = scenarioFeatures.contains(object.eContainingFeature());
			// Direct children of a Scenario are always visited. Deeper children are skipped if
			// they are held through a feature the Scenario class also has, or if they were already
			// checked.
			if (isScenarioContent || (!isScenarioFeature && !checkedOthers.contains(object))) {
				// For example, target "tr" matches identifier "Truck-1". The match is recorded
				// with its tree element type and label, and its children are still searched.
				if (object instanceof IdentifiedObject && !result.containsKey(object) 
						&& ((IdentifiedObject)object).getIdentifier().toLowerCase().contains(target)) {
					TreeElementType type = TreeElementType.getTreeElementType(object);
					String label = getObjectLabel(object);
					result.put(object, 
							new SearchResult((IdentifiedObject)object, label, type));
				} else if (!isScenarioContent) {
					checkedOthers.add(object);
				}
				searchInContent(object, target, result, scenarioFeatures, checkedOthers);
			}			
		}
	}
		
	protected String getObjectLabel(Object object) {
		return ValidationManager.getStaticObjectLabel(object);
	}

	public static class SearchResult {
		public final IdentifiedObject object;
		public final String label;
		public final TreeElementType treeElementType;
		
		public SearchResult(IdentifiedObject object, String label, TreeElementType treeElementType) {
			super();
			this.object = object;
			// Joins the type label, or an empty string for null, with Utils.getObjectLabel in
			// quotes: label Truck and object label T1 give Truck "T1".
			this.label = (label == null ? "" : label) + " \"" + Utils.getObjectLabel(object) + "\"";
			this.treeElementType = treeElementType;
		}
		
		public String getLabel() {
			return this.label;
		}
	}

}
