/*
 * Base dialog that collects the settings for one variation-study axis on a single attribute or
 * reference of a model object. Subclasses build their value editors in createDialogControls and
 * turn the user's choices into an axis in axis(). They can also call the shared blocks that pick
 * the variation scope and attach the axis to an already active study. Every choice is kept in a
 * field that the caller reads after the dialog closes, through axis(), objectIdentifiers() and
 * addToCurrentStudy().
 */
package com.quanotec.minetwin.application.dialogs;

import com.quanotec.desktop.ui.dialogs.AmalgamaTitleAreaDialog;
import com.quanotec.desktop.ui.editor.Sections;
import com.quanotec.desktop.ui.editor.builders.BooleanSectionBuilder;
import com.quanotec.desktop.ui.editor.builders.EnumSectionBuilder;
import com.quanotec.desktop.ui.editor.common.ISection;
import com.quanotec.desktop.ui.editor.sections.descriptors.LabelProperties;
import com.quanotec.minetwin.application.newproperty.VariationStudyButton;
import com.quanotec.minetwin.datamodel.IdentifiedObject;
import com.quanotec.minetwin.localization.MineTwinMessages;
import com.quanotec.minetwin.studies.AttributesSelection;
import com.quanotec.studies.core.FieldVariationAxis;
import com.quanotec.utils.format.Formats;

import java.util.List;
import java.util.Optional;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;

/**
 * T is the value type of the varied feature, passed through to AttributesSelection and to the axis
 * that subclasses build.
 */
public abstract class AttributeVariationAxisDialog<T> extends AmalgamaTitleAreaDialog {

	private EStructuralFeature attributeOrReference;
	private EObject instance;

	public EStructuralFeature attributeOrReference() {
		return attributeOrReference;
	}

	
	/**
	 * Chooses between varying only the edited instance and varying every object of its type.
	 * createVariationScopeBlock replaces the descriptions with formatted message text; enum
	 * constants are single shared instances, so that text stays in place for any later dialog as
	 * well.
	 */
	private enum VariationScope {
		THIS_OBJECT_ONLY("This object only"), ALL_OBJECTS_OF_THIS_TYPE("All objects of this type");

		private String description;

		private VariationScope(String description) {
			this.description = description;
		}

		void setDescription(String description) {
			this.description = description;
		}

		String description() {
			return description;
		}
	}
	/**
	 * Default scope, kept whenever the scope editor is not shown.
	 */
	private VariationScope variationScope = VariationScope.THIS_OBJECT_ONLY;

	/**
	 * Built from the feature and the scenario; its allObjects() and identifiedObjects() sizes
	 * decide whether a scope choice is offered.
	 */
	private AttributesSelection<T> attributesSelection;

	public AttributesSelection<T> attributesSelection() {
		return attributesSelection;
	}

	private List<VariationStudyButton.ActiveVariationStudy> activeVariationStudies;
	private VariationStudyButton.ActiveVariationStudy currentVariationStudy;
	/**
	 * While false, addToCurrentStudy() returns empty whatever study is picked in the list.
	 */
	private boolean addAxisToCurrentStudy = false;
	/**
	 * Kept so the checkbox handler can re-evaluate the study list's enabled state.
	 */
	private ISection studiesListSection;
	
	
	protected AttributeVariationAxisDialog(EStructuralFeature attributeOrReference, EObject instance, EObject scenario,
			List<VariationStudyButton.ActiveVariationStudy> activeVariationStudies) {
		super(Display.getDefault().getActiveShell());
		this.instance = instance;
		this.attributeOrReference = attributeOrReference;
		this.attributesSelection = new AttributesSelection<T>(attributeOrReference, scenario);
		this.activeVariationStudies = activeVariationStudies;
	}

	@Override
	public void create() {
		super.create();
		// Runs after super.create() has built the content, so the shell takes the preferred size
		// of the finished controls.
		getShell().setSize(getShell().computeSize(SWT.DEFAULT, SWT.DEFAULT));
		setTitle(MineTwinMessages.messages().VARIATION_STUDY_PARAMETERS);
		setMessage(String.format(MineTwinMessages.messages().VARIATION_STUDY_PARAMETERS_DESCRIPTION,
				Formats.camelCaseToWords(attributeOrReference.getName()),
				Formats.camelCaseToWords(attributeOrReference.getEContainingClass().getName())), IMessageProvider.INFORMATION);
		// Runs after the current event cycle, once the dialog has finished setting up its buttons,
		// so pressing Enter in an editor does not trigger a default button.
		getShell().getDisplay().asyncExec(() -> getShell().setDefaultButton(null));
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new GridLayout());
		composite.setBackground(Display.getDefault().getSystemColor(SWT.COLOR_WHITE));
		createDialogControls(composite);
		return composite;
	}

	/**
	 * Shared label width for the helper blocks; subclasses may override it.
	 */
	protected int getLabelWidth() {
		return 250;
	}
	
	protected abstract void createDialogControls(Composite composite);

	protected void createVariationScopeBlock(Composite composite) {
		// The scope editor appears only when there are several objects and all of them are
		// identified. For example, 3 objects with 3 identifiers show the editor, and the second
		// option's text gets "3". A single object, or any unidentified one, hides it and leaves
		// the default scope.
		if (attributesSelection.allObjects().size() > 1
				&& attributesSelection.identifiedObjects().size() == attributesSelection.allObjects().size()) {
			// An instance that is not an IdentifiedObject gets an empty identifier in the text.
			VariationScope.THIS_OBJECT_ONLY.setDescription(String.format(MineTwinMessages.messages().CURRENT_OBJECT_ONLY,
					instance instanceof IdentifiedObject identifiedObject ?
							identifiedObject.getIdentifier() : ""));
			VariationScope.ALL_OBJECTS_OF_THIS_TYPE.setDescription(String.format(MineTwinMessages.messages().ALL_OBJECTS_OF_THIS_TYPE,
					Formats.getDefaultFormats().noDecimals(attributesSelection.allObjects().size())));
			// The editor reads and writes variationScope directly, so objectIdentifiers() sees the
			// latest choice.
			Sections.enumEditor(() -> variationScope).parent(composite).label(MineTwinMessages.messages().VARIATION_SCOPE)
					.elements(VariationScope.values()).format(x -> x.description())
					.handler(newValue -> variationScope = newValue)
					.labelProperties(LabelProperties.label().width(getLabelWidth())).create();
		}
	}


	protected void createAddToCurrentStudyBlock(Composite composite) {
		if (!activeVariationStudies.isEmpty()) {
			Sections.separator(composite);
			// Preselects the first study so the list never shows an empty choice once it is
			// enabled.
			currentVariationStudy = activeVariationStudies.getFirst();

			Sections.booleanEditor(() -> addAxisToCurrentStudy).parent(composite)
					.label("Add the axis to an existing study").handler(newValue -> {
						addAxisToCurrentStudy = newValue;
						// The list section is created after this checkbox, but the handler only
						// runs on user input, by which time studiesListSection is assigned;
						// updateEnable re-reads the enabled supplier below.
						studiesListSection.updateEnable();
					}).labelProperties(LabelProperties.label().width(getLabelWidth()))
					.create();
			
			// The enabled supplier ties the list to the checkbox, so a study can be picked only
			// while adding to an existing study is chosen.
			studiesListSection = Sections.enumEditor(() -> currentVariationStudy).parent(composite).label("Study")
					.elements(activeVariationStudies.toArray(new VariationStudyButton.ActiveVariationStudy[0])).format(x -> x.label())
					.handler(newValue -> currentVariationStudy = newValue)
					.labelProperties(LabelProperties.label().width(getLabelWidth()))
					.enabled(() -> addAxisToCurrentStudy)
					.create();
		}
	}
	
	
	public abstract FieldVariationAxis<T> axis();

	/**
	 * Returns the edited object's identifier only when the instance is an IdentifiedObject and the
	 * scope is THIS_OBJECT_ONLY. Every other case returns an empty list.
	 */
	public List<String> objectIdentifiers() {
		if (attributesSelection.allObjects().size() <= 1
				&& attributesSelection.identifiedObjects().size() < attributesSelection.allObjects().size()) {
			return List.of();
		}
		if (instance instanceof IdentifiedObject identifiedObject) {
			return variationScope == VariationScope.THIS_OBJECT_ONLY ? List.of(identifiedObject.getIdentifier()) : List.of();
		}
		return List.of();
	}


	public Optional<VariationStudyButton.ActiveVariationStudy> addToCurrentStudy() {
		// The picked study is returned only when the checkbox is ticked; ofNullable covers the
		// case where no study list was built.
		return addAxisToCurrentStudy ? Optional.ofNullable(currentVariationStudy) : Optional.empty();
	}
	
}
