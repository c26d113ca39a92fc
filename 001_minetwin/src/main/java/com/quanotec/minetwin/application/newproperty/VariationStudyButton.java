/*
 * A property-editor button that turns the feature of a model object into a variation axis for a
 * study. When pressed, it validates the current scenario and stops if there are errors. Otherwise
 * it opens an axis dialog picked by the feature's Ecore type. It then either starts a new study or
 * replaces an open, unstarted variation study with one that also covers the new axis. Every
 * dependency lives in static fields filled by initialize, which must run before any button action
 * fires, because tryCreateVariationStudy reads them all.
 */
package com.quanotec.minetwin.application.newproperty;

import com.quanotec.core.combinatorics.Combinatorics;
import com.quanotec.desktop.ui.editor.sections.descriptors.buttons.common.ImplEmfButtonProperties;
import com.quanotec.desktop.ui.studies.StudyPart;
import com.quanotec.desktop.utils.MessageManager;
import com.quanotec.desktop.utils.PlatformImages;
import com.quanotec.ecoreutils.EcoreutilsPackage;
import com.quanotec.minetwin.application.IEditorPartsManager;
import com.quanotec.minetwin.application.IValidationManagerCreator;
import com.quanotec.minetwin.application.dialogs.AttributeVariationAxisDialog;
import com.quanotec.minetwin.application.dialogs.BooleanVariationAxisDialog;
import com.quanotec.minetwin.application.dialogs.EnumVariationAxisDialog;
import com.quanotec.minetwin.application.dialogs.LocalDateTimeVariationAxisDialog;
import com.quanotec.minetwin.application.dialogs.NumericAttributeVariationAxisDialog;
import com.quanotec.minetwin.application.dialogs.ReferenceVariationAxisDialog;
import com.quanotec.minetwin.application.dialogs.TimeSeriesVariationAxisDialog;
import com.quanotec.minetwin.application.utils.AppState;
import com.quanotec.minetwin.application.utils.IAppData;
import com.quanotec.minetwin.application.utils.PerspectiveUtils;
import com.quanotec.minetwin.application.utils.Utils;
import com.quanotec.minetwin.application.validation.ValidationManager;
import com.quanotec.minetwin.localization.MineTwinMessages;
import com.quanotec.studies.core.LoadedScenarioStudyStep;
import com.quanotec.studies.core.Study;
import com.quanotec.studies.core.VariationAxis;
import com.quanotec.studies.core.VariationStudy;
import com.quanotec.timeseriesdatamodel.TimeseriesdatamodelPackage;

import java.util.List;
import java.util.function.Function;

import org.apache.commons.math3.distribution.RealDistribution;
import org.eclipse.e4.core.commands.ECommandService;
import org.eclipse.e4.core.commands.EHandlerService;
import org.eclipse.e4.ui.model.application.MApplication;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.e4.ui.workbench.modeling.EModelService;
import org.eclipse.e4.ui.workbench.modeling.EPartService;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.EcorePackage;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.MessageDialog;

public class VariationStudyButton<T extends EObject> extends ImplEmfButtonProperties<T, Object> {

	/**
	 * These fields are static, so every button instance shares one set of services; each stays
	 * null until initialize assigns it.
	 */
	private static AppState appState;
	private static EHandlerService handlerService;
	private static ECommandService commandService;
	private static MessageManager messageManager;
	private static IAppData appData;
	private static MApplication application;
	private static EModelService modelService;
	private static Class<?> studyPartClass;
	private static IValidationManagerCreator<? extends ValidationManager> validationManagerCreator;
	private static IEditorPartsManager editorPartsManager;
	private static EPartService partService;
	/**
	 * Builds a VariationStudy from a list of axes; it gets a one-element list for a new study and
	 * the combined axes when an existing study is widened.
	 */
	private static Function<List<VariationAxis<?>>, VariationStudy> variationStudySupplier;

	/**
	 * Assigns each field from its argument; a later call replaces the services seen by every
	 * existing and future button.
	 */
	public static void initialize(AppState appState, EHandlerService handlerService, ECommandService commandService,
			MessageManager messageManager, IAppData appData, MApplication application, EModelService modelService,
			Class<?> studyPartClass,
			IValidationManagerCreator<? extends ValidationManager> validationManagerCreator,
			IEditorPartsManager editorPartsManager, EPartService partService,
			Function<List<VariationAxis<?>>, VariationStudy> variationStudySupplier) {
		VariationStudyButton.appState = appState;
		VariationStudyButton.handlerService = handlerService;
		VariationStudyButton.commandService = commandService;
		VariationStudyButton.messageManager = messageManager;
		VariationStudyButton.appData = appData;
		VariationStudyButton.application = application;
		VariationStudyButton.modelService = modelService;
		VariationStudyButton.studyPartClass = studyPartClass;
		VariationStudyButton.validationManagerCreator = validationManagerCreator;
		VariationStudyButton.editorPartsManager = editorPartsManager;
		VariationStudyButton.partService = partService;
		VariationStudyButton.variationStudySupplier = variationStudySupplier;
	}

	public VariationStudyButton() {
		super();
		// The click event is ignored; only the edited object and the chosen feature reach the
		// study logic.
		this.action((event, container, feature) -> tryCreateVariationStudy(feature, container));
		icon(PlatformImages.getImage("icons/study.png", this));
		tooltip(MineTwinMessages.messages().CREATE_VARIATION_STUDY_TOOLTIP);
	}

	/**
	 * Runs three stages in order: validation, choice of axis dialog, then creating or replacing
	 * the study. A cancelled dialog or a failed validation leaves the workbench studies untouched.
	 */
	private void tryCreateVariationStudy(EStructuralFeature feature, T container) {
		ValidationManager validationManager = validationManagerCreator.create();
		validationManager.validate(eventBroker, appData.getScenario());
		// On errors, the error dialog and the problems part come up and listeners are notified,
		// and the method returns before any axis dialog is built.
		if (validationManager.containsErrors()) {
			MessageDialog.openError(null, MineTwinMessages.messages().VALIDATION_FAILED,
					MineTwinMessages.messages().SCENARIO_CONTAINS_ERRORS);
			Utils.showPart(application, modelService, partService, editorPartsManager.getProblemsPartClass());
			validationManager.notifyListeners(eventBroker);
			return;
		}
		// variation studies in open study parts that have not started running yet
		List<ActiveVariationStudy> activeVariationStudies = modelService
				.findElements(application, null, MPart.class, null, EModelService.IN_ANY_PERSPECTIVE).stream()
				.filter(p -> p.getObject() instanceof StudyPart)
				.flatMap(p -> ((StudyPart) p.getObject()).rootStudy().descendants().stream()
						.filter(VariationStudy.class::isInstance).map(VariationStudy.class::cast)
						.filter(vs -> vs.descendants().stream().noneMatch(s -> s.completedFraction() > 0))
						.map(vs -> new ActiveVariationStudy(p, vs)))
				.toList();
		// Guards are tried top to bottom, so an attribute typed EDouble or EInt always gets the
		// numeric dialog. An attribute whose instance class is RealDistribution or one of its
		// supertypes also gets the numeric dialog. An EAttribute matching no guard throws
		// IllegalArgumentException, while every EReference is handled by the two reference cases.
		AttributeVariationAxisDialog<?> dialog = switch (feature) {
			case EAttribute a when a.getEAttributeType() == EcorePackage.Literals.EDOUBLE
					|| a.getEAttributeType() == EcorePackage.Literals.EINT
					|| a.getEAttributeType().getInstanceClass()
							.isAssignableFrom(RealDistribution.class) ->
				new NumericAttributeVariationAxisDialog(a, container, appData.getScenario(), activeVariationStudies);
			case EAttribute a when a.getEAttributeType().eClass() == EcorePackage.Literals.EENUM ->
				new EnumVariationAxisDialog(a, container, appData.getScenario(), activeVariationStudies);
			case EAttribute a when a.getEAttributeType() == EcorePackage.Literals.EBOOLEAN ->
				new BooleanVariationAxisDialog(a, container, appData.getScenario(), activeVariationStudies);
			case EAttribute a when a.getEAttributeType() == EcoreutilsPackage.Literals.LOCAL_DATE_TIME ->
				new LocalDateTimeVariationAxisDialog(a, container, appData.getScenario(), activeVariationStudies);
			// Matches references whose target type is the time-series class or a subclass of it;
			// any other reference falls through to the general reference dialog.
			case EReference r when TimeseriesdatamodelPackage.Literals.TIME_SERIES
					.isSuperTypeOf(r.getEReferenceType()) ->
				new TimeSeriesVariationAxisDialog(r, container, appData.getScenario(), activeVariationStudies);
			case EReference r -> new ReferenceVariationAxisDialog(r, container, appData.getScenario(),
					activeVariationStudies);
			default -> throw new IllegalArgumentException("Unexpected value: " + feature);
		};
		// Anything but OK, such as cancelling, skips both branches, so no perspective switch and
		// no study change happen.
		if (dialog.open() == Dialog.OK) {
			// The study perspective is opened before the study part is shown or activated.
			PerspectiveUtils.openPerspective(appState, handlerService, commandService, appState.getPerspectiveStudyId());
			// An empty result means the user chose no open study as the target, so a fresh study
			// is built.
			if (dialog.addToCurrentStudy().isEmpty()) {
				// add new variationStudy
				Study newStudy = new Study(StudyPart.newStudyName(
						application.getContext().get(EPartService.class)));
				// The loaded scenario and its file path become the first child step of the new
				// study, and the variation study is then applied to that step.
				LoadedScenarioStudyStep scenarioStudyStep = new LoadedScenarioStudyStep(newStudy, appData.getScenario(),
						appData.getFilePath(), 1);
				newStudy.addChild(scenarioStudyStep);
				VariationStudy variationStudy = variationStudySupplier.apply(List.of(dialog.axis()));
				variationStudy.apply(scenarioStudyStep);
				messageManager.showPart(studyPartClass, newStudy,
						PerspectiveUtils.getMainWindow(appState, modelService, application));
			} else {
				// add to existing variationStudy
				ActiveVariationStudy currentStudyToAdd = dialog.addToCurrentStudy().orElseThrow();
				// The replication count is read before the swap and set again on the replacement
				// afterwards. For example, an old study with 5 replications yields a widened study
				// that also has 5.
				int replicationCount = currentStudyToAdd.study().replicationsCount();
				// The replacement gets the union of the old study's axes and the new axis, so the
				// existing axes stay in the study rather than being dropped.
				VariationStudy replacementStudy = variationStudySupplier
						.apply(Combinatorics.union(currentStudyToAdd.study().axes(), List.of(dialog.axis())));
				// The study part swaps the old variation study step for the replacement in place,
				// keeping the study it belongs to.
				currentStudyToAdd.studyPart()
						.replaceStudyStep(currentStudyToAdd.study(),
								replacementStudy);
				replacementStudy.changeReplicationsCount(replicationCount);
				// Brings the part holding the widened study to the front.
				partService.showPart(currentStudyToAdd.mPart(),
						EPartService.PartState.ACTIVATE);
			}
		}
	}

	/**
	 * Pairs a workbench part with an unstarted variation study found inside it, and is offered to
	 * the dialogs as a target to extend.
	 */
	public record ActiveVariationStudy(MPart mPart, VariationStudy study) {
		/**
		 * Joins part label and study name with " : ", for example a part "Study 2" holding study
		 * "Grade" gives "Study 2 : Grade".
		 */
		public String label() {
			return mPart().getLabel() + " : " + study.name();
		}

		/**
		 * The cast holds for instances built in tryCreateVariationStudy, since only parts whose
		 * object is a StudyPart pass its filter.
		 */
		public StudyPart studyPart() {
			return (StudyPart) mPart().getObject();
		}
	}
}
