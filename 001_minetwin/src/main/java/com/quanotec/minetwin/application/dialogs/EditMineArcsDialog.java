/*
 * Bulk-edits the properties of several selected mine arcs in one title-area dialog. The
 * constructor seeds each value field from the selection, keeping a default wherever the arcs
 * disagree. Every property row has an enable flag that the row's widget properties read through a
 * supplier, so flipping a flag and calling updateSection switches the editor on or off. On OK,
 * only the enabled properties are written to every selected arc, inside one compound command
 * executed on the editing domain's command stack, so a single undo reverts the whole edit.
 */
package com.quanotec.minetwin.application.dialogs;

import com.quanotec.desktop.binding.ValidationStrategies;
import com.quanotec.desktop.ui.dialogs.AmalgamaTitleAreaDialog;
import com.quanotec.desktop.ui.editor.Buttons;
import com.quanotec.desktop.ui.editor.Sections;
import com.quanotec.desktop.ui.editor.common.ICustomSection;
import com.quanotec.desktop.ui.editor.sections.descriptors.ComboBoxProperties;
import com.quanotec.desktop.ui.editor.sections.descriptors.LabelProperties;
import com.quanotec.desktop.ui.editor.sections.descriptors.TextProperties;
import com.quanotec.desktop.ui.editor.sections.descriptors.buttons.CheckboxButtonProperties;
import com.quanotec.emf.commands.CommandsManager;
import com.quanotec.minetwin.application.utils.Utils;
import com.quanotec.minetwin.datamodel.ArcType;
import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.MineArc;
import com.quanotec.minetwin.datamodel.Scenario;
import com.quanotec.minetwin.datamodel.Zone;
import com.quanotec.minetwin.localization.MineTwinMessages;

import java.util.List;

import org.apache.commons.math3.distribution.ConstantRealDistribution;
import org.apache.commons.math3.distribution.RealDistribution;
import org.eclipse.emf.common.command.CompoundCommand;
import org.eclipse.emf.edit.command.SetCommand;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

public class EditMineArcsDialog extends AmalgamaTitleAreaDialog{

	/**
	 * Editable values start at these defaults; field initialisers run before the constructor body,
	 * so its fallback branches read these numbers when the selected arcs hold differing values.
	 */
	private double roadQuality  = 1;
	private double maxSpeedTransport = 10;
	private double rollingResistance = 0.02;
	private boolean bidirectional = false;
	private boolean oppositeMovingAllowed = false;
	private boolean movingOvertakingAllowed = false;
	private boolean stoppedOvertakingAllowed = false;
	private ArcType arcType = ArcType.ROAD;
	private Zone zone = null;
	/**
	 * Never seeded from the selection, so the delay editor always opens on a constant distribution
	 * of 0 whatever the arcs hold.
	 */
	private RealDistribution stoppedOvertakingDelay = new ConstantRealDistribution(0);
	
	/**
	 * Section handles are kept so each toggle handler can call updateSection and re-read the
	 * suppliers after changing a flag.
	 */
	private ICustomSection roadQualitySection;
	private ICustomSection maxSpeedTransportSection;
	private ICustomSection arcTypeSection;
	private ICustomSection zoneSection;
	private ICustomSection rollingResistanceSection;
	private ICustomSection bidirectionalSection;
	private ICustomSection movingOvertakingAllowedSection;
	private ICustomSection oppositeMovingAllowedSection;
	private ICustomSection stoppedOvertakingAllowedSection;
	private ICustomSection stoppedOvertakingDelaySection;
	
	/**
	 * All enable flags start false, so okPressed writes nothing for a property unless the user
	 * ticks its checkbox.
	 */
	private boolean roadQualityEnable = false;
	private boolean maxSpeedTransportEnable = false;
	private boolean arcTypeEnable = false;
	private boolean zoneEnable = false;
	private boolean rollingResistanceEnable = false;
	private boolean bidirectionalEnable = false;
	private boolean movingOvertakingAllowedEnable = false;
	private boolean oppositeMovingAllowedEnable = false;
	private boolean stoppedOvertakingAllowedEnable = false;
	private boolean stoppedOvertakingDelayEnable = false;
	
	/**
	 * The enable state is supplied as a lambda rather than a value, so the text field follows
	 * roadQualityEnable each time its section is updated instead of freezing its value at
	 * construction.
	 */
	private TextProperties roadQualityProperties = TextProperties
			.newInstance()
			.enable(() -> roadQualityEnable)
			.width(160);
	private TextProperties maxSpeedTransportProperties = TextProperties
			.newInstance()
			.enable(() -> maxSpeedTransportEnable)
			.width(160);
	private TextProperties rollingResistanceProperties = TextProperties
			.newInstance()
			.enable(() -> rollingResistanceEnable)
			.width(160);
	private TextProperties stoppedOvertakingDelayProperties = TextProperties
			.newInstance()
			.enable(() -> stoppedOvertakingDelayEnable)
			.width(160);
	
	private ComboBoxProperties comboBoxArcTypeProperties = ComboBoxProperties
			.newInstance()
			.enable(() -> arcTypeEnable)
			.width(150);
	
	private ComboBoxProperties comboBoxZoneProperties = ComboBoxProperties
			.newInstance()
			.enable(() -> zoneEnable)
			.width(150);
	/**
	 * The value checkbox of each boolean row uses the same supplier pattern, so it can only be
	 * clicked while that row's enable flag is set.
	 */
	private CheckboxButtonProperties checkBoxBidirectionalProperties = Buttons
			.checkbox()
			.setEnable(() -> bidirectionalEnable)
			.width(150);
	
	private CheckboxButtonProperties checkBoxMovingOvertakingAllowedProperties = Buttons
			.checkbox()
			.setEnable(() -> movingOvertakingAllowedEnable)
			.width(150);
	
	private CheckboxButtonProperties checkBoxOppositeMovingAllowedProperties = Buttons
			.checkbox()
			.setEnable(() -> oppositeMovingAllowedEnable)
			.width(150);
	
	private CheckboxButtonProperties checkBoxStoppedOvertakingAllowedProperties = Buttons
			.checkbox()
			.setEnable(() -> stoppedOvertakingAllowedEnable)
			.width(150);
	
	private Scenario scenario;
	/**
	 * The arcs every enabled property is written to; okPressed iterates this list in order.
	 */
	private List<MineArc> selectedArcs; 
	

	public EditMineArcsDialog(Shell parentShell, Scenario scenario, List<MineArc> selectedArcs) {
		super(parentShell);
		this.scenario = scenario;
		this.selectedArcs = selectedArcs;

		// distinct().count() == 1 means every arc holds the same value. For example, qualities 1.5
		// and 1.5 seed 1.5, while 1.5 and 0.8 give a count of 2 and keep the default 1. An empty
		// list gives a count of 0, so getFirst is never reached.
		this.roadQuality = selectedArcs.stream().map(a->a.getRoadQuality()).distinct().count() == 1 ? selectedArcs.getFirst().getRoadQuality() : roadQuality;
		this.maxSpeedTransport = selectedArcs.stream().map(a->a.getSpeedLimit()).distinct().count() == 1 ? selectedArcs.getFirst().getSpeedLimit() : maxSpeedTransport;
		this.rollingResistance = selectedArcs.stream().map(a->a.getRollingResistance()).distinct().count() == 1 ? selectedArcs.getFirst().getRollingResistance() : rollingResistance;
		this.arcType = selectedArcs.stream().map(a->a.getType()).distinct().count() == 1 ? selectedArcs.getFirst().getType() : arcType;
		// Arcs with no zone contribute null, which distinct treats as one value, so a selection
		// where no arc has a zone seeds zone as null.
		this.zone = selectedArcs.stream().map(a->a.getZone()).distinct().count() == 1 ? selectedArcs.getFirst().getZone() : zone;
		
		// A flag starts checked only when every arc has it set; with three arcs where two are
		// bidirectional, 2 != 3 gives false. An empty selection gives 0 == 0 and so true.
		this.bidirectional = selectedArcs.stream().filter(a->a.isBidirectional()).count() == selectedArcs.size();
		this.oppositeMovingAllowed = selectedArcs.stream().filter(a->a.isOppositeMovingAllowed()).count() == selectedArcs.size();		
		this.movingOvertakingAllowed = selectedArcs.stream().filter(a->a.isMovingOvertakingAllowed()).count() == selectedArcs.size();	
		this.stoppedOvertakingAllowed = selectedArcs.stream().filter(a->a.isStoppedOvertakingAllowed()).count() == selectedArcs.size();	
		
	}
	
	@Override
    protected void okPressed() {
		// Collects every set command so that all arcs and properties change as one undoable step.
		var command = new CompoundCommand();
		// Each enabled property receives the same value on every arc, whatever value the arc held
		// before.
		selectedArcs.forEach(arc -> {
			if (roadQualityEnable) {
				command.append(SetCommand.create(
						CommandsManager.getEditingDomain(),
						arc,
						DatamodelPackage.Literals.MINE_ARC__ROAD_QUALITY,
						roadQuality));
			}
			if (maxSpeedTransportEnable) {
				command.append(SetCommand.create(
						CommandsManager.getEditingDomain(),
						arc,
						DatamodelPackage.Literals.MINE_ARC__SPEED_LIMIT,
						maxSpeedTransport));
			}
			if (arcTypeEnable) {
				command.append(SetCommand.create(
						CommandsManager.getEditingDomain(),
						arc,
						DatamodelPackage.Literals.MINE_ARC__TYPE,
						arcType));
			}
			if (zoneEnable) {
				command.append(SetCommand.create(
						CommandsManager.getEditingDomain(),
						arc,
						DatamodelPackage.Literals.MINE_ARC__ZONE,
						zone));
			}
			if (rollingResistanceEnable) {
				command.append(SetCommand.create(
						CommandsManager.getEditingDomain(),
						arc,
						DatamodelPackage.Literals.MINE_ARC__ROLLING_RESISTANCE,
						rollingResistance));
			}
			if (bidirectionalEnable) {
				command.append(SetCommand.create(
						CommandsManager.getEditingDomain(),
						arc,
						DatamodelPackage.Literals.MINE_ARC__BIDIRECTIONAL,
						bidirectional));
			}
			if (movingOvertakingAllowedEnable) {
				command.append(SetCommand.create(
						CommandsManager.getEditingDomain(),
						arc,
						DatamodelPackage.Literals.MINE_ARC__MOVING_OVERTAKING_ALLOWED,
						movingOvertakingAllowed));
			}
			if (oppositeMovingAllowedEnable) {
				command.append(SetCommand.create(
						CommandsManager.getEditingDomain(),
						arc,
						DatamodelPackage.Literals.MINE_ARC__OPPOSITE_MOVING_ALLOWED,
						oppositeMovingAllowed));
			}
			if (stoppedOvertakingAllowedEnable) {
				command.append(SetCommand.create(
						CommandsManager.getEditingDomain(),
						arc,
						DatamodelPackage.Literals.MINE_ARC__STOPPED_OVERTAKING_ALLOWED,
						stoppedOvertakingAllowed));
			}
			if (stoppedOvertakingDelayEnable) {
				command.append(SetCommand.create(
						CommandsManager.getEditingDomain(),
						arc,
						DatamodelPackage.Literals.MINE_ARC__STOPPED_OVERTAKING_DELAY,
						stoppedOvertakingDelay));
			}
			
		});
		// With no property enabled or no arcs selected the compound stays empty, and the command
		// stack is left untouched.
		if (!command.isEmpty()) {
			CommandsManager.getEditingDomain().getCommandStack().execute(command);
		}

        // Called after the command runs, so the dialog closes only once the model has been
        // updated.
        super.okPressed();
    }
	
	@Override
	public void create() {
		super.create();
		// Runs after super.create has built the contents, so the shell is sized to the preferred
		// size of all sections; -1 is SWT.DEFAULT for both dimensions.
		getShell().setSize(getShell().computeSize(-1, -1));

		setTitle(MineTwinMessages.messages().EDIT_MINEARC_PROPERTIES);
		setMessage(MineTwinMessages.messages().EDIT_MINEARC_DESCRIPTIONS, IMessageProvider.INFORMATION);

		// Queued on the UI thread so it runs after create returns and after any default button the
		// base dialog set; with no default button, pressing Enter in a text field does not press
		// OK.
		getShell().getDisplay().asyncExec(() -> {
			// Clear the default button
			getShell().setDefaultButton(null);
		});
	}
	
	@Override
	protected Control createDialogArea(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		GridData gridData = new GridData();
		gridData.grabExcessHorizontalSpace = true;
		gridData.grabExcessVerticalSpace = true;
		gridData.horizontalAlignment = GridData.FILL;
		gridData.verticalAlignment = GridData.FILL;
		composite.setLayoutData(gridData);
		composite.setLayout(new GridLayout());
		composite.setBackground(Display.getDefault().getSystemColor(SWT.COLOR_WHITE));
		
		// Each text row has a separate check button that flips the enable flag and refreshes the
		// section, then a label, then an editor that reads the field through its supplier and
		// writes the validated value back through its handler. Road quality must lie between 0.01
		// and 2.
		roadQualitySection = Sections.customEditor(composite)
				.addButton(Buttons.separateButton().setStyle(SWT.CHECK).text("").handler(e -> {
					roadQualityEnable = !roadQualityEnable;
					roadQualitySection.updateSection();
				}))
				.addLabel(LabelProperties.label().text(MineTwinMessages.messages().MINE_SEGMENT__ROAD_QUALITY).width(300))
				.textEditor(() -> roadQuality)
				.validationStrategy(ValidationStrategies.doubleBetweenValues(0.01, 2))
				.handler(d -> roadQuality = d)
				.textProperties(roadQualityProperties)
				.create()
			.createSection();
		// The speed limit is accepted when it is zero or positive.
		maxSpeedTransportSection = Sections.customEditor(composite)
				.addButton(Buttons.separateButton().setStyle(SWT.CHECK).text("").handler(e -> {
					maxSpeedTransportEnable = !maxSpeedTransportEnable;
					maxSpeedTransportSection.updateSection();
				}))
				.addLabel(LabelProperties.label().text(MineTwinMessages.messages().MINE_ARC__SPEED_LIMIT).width(300))
				.textEditor(() -> maxSpeedTransport)
				.validationStrategy(ValidationStrategies.doublePositiveWithZero())
				.handler(d -> maxSpeedTransport = d)
				.textProperties(maxSpeedTransportProperties)
				.create()
			.createSection();
		// Rolling resistance is validated by the percentage strategy, bounded between -100 and
		// 100.
		rollingResistanceSection = Sections.customEditor(composite)
				.addButton(Buttons.separateButton().setStyle(SWT.CHECK).text("").handler(e -> {
					rollingResistanceEnable = !rollingResistanceEnable;
					rollingResistanceSection.updateSection();
				}))
				.addLabel(LabelProperties.label().text(MineTwinMessages.messages().MINE_SEGMENT__ROLLING_RESISTANCE).width(300))
				.textEditor(() -> rollingResistance)
				.validationStrategy(ValidationStrategies.doublePercentage(-100, 100))
				.handler(d -> rollingResistance = d)
				.textProperties(rollingResistanceProperties)
				.create()
			.createSection();
		// Only the types returned by Utils.getMineArcAssignableArcTypes are offered, each shown by
		// the name Utils.getMineArcTypeName gives it.
		arcTypeSection = Sections.customEditor(composite)
				.addButton(Buttons.separateButton().setStyle(SWT.CHECK).text("").handler(e -> {
					arcTypeEnable = !arcTypeEnable;
					arcTypeSection.updateSection();
				}))
				.addLabel(LabelProperties.label().text(MineTwinMessages.messages().MINE_ARC__TYPE).width(300))
				.enumEditor(() -> arcType)
				.elements(Utils.getMineArcAssignableArcTypes())
				.format(arcType -> Utils.getMineArcTypeName(arcType))
				.handler(c -> arcType = c)
				.comboBoxProperties(comboBoxArcTypeProperties)
				.create()
			.createSection();
		// Lists the scenario's zones by identifier; canBeNull allows an empty choice, which
		// okPressed then writes to every arc as a null zone.
		zoneSection = Sections.customEditor(composite)
				.addButton(Buttons.separateButton().setStyle(SWT.CHECK).text("").handler(e -> {
					zoneEnable = !zoneEnable;
					zoneSection.updateSection();
				}))
				.addLabel(LabelProperties.label().text(MineTwinMessages.messages().MINE_ARC__ZONE).width(300))
				.comboBoxEditor(() -> zone)
				.elements(scenario.getZones())
				.format(z -> z.getIdentifier())
				.handler(c -> zone = c)
				.comboBoxProperties(comboBoxZoneProperties)
				.canBeNull(() -> true)
				.create()
			.createSection();
		// Boolean rows replace the separate button with two checkboxes: the first flips the enable
		// flag, the second flips the value. Both handlers toggle the field instead of reading the
		// widget, so the field and the checkbox agree only because every click passes through a
		// handler followed by updateSection.
		bidirectionalSection = Sections.customEditor(composite)
				.checkboxEditor(() -> bidirectionalEnable)
				.handler(e -> {
					bidirectionalEnable = !bidirectionalEnable;
					bidirectionalSection.updateSection();
				})
				.create()
				.addLabel(LabelProperties.label().text(MineTwinMessages.messages().MINE_SEGMENT__BIDIRECTIONAL).width(308))
				.checkboxEditor(() -> bidirectional)
				.handler(e -> {
					bidirectional = !bidirectional;
					bidirectionalSection.updateSection();
				})
				.checkboxProperties(checkBoxBidirectionalProperties)
				.create()
			.createSection();
		// Same two-checkbox pattern as the bidirectional row, for whether opposite movement is
		// allowed.
		oppositeMovingAllowedSection = Sections.customEditor(composite)
				.checkboxEditor(() -> oppositeMovingAllowedEnable)
				.handler(e -> {
					oppositeMovingAllowedEnable = !oppositeMovingAllowedEnable;
					oppositeMovingAllowedSection.updateSection();
				})
				.create()
				.addLabel(LabelProperties.label().text(MineTwinMessages.messages().MINE_ARC__OPPOSITE_MOVING_ALLOWED).width(308))
				.checkboxEditor(() -> oppositeMovingAllowed)
				.handler(e -> {
					oppositeMovingAllowed = !oppositeMovingAllowed;
					oppositeMovingAllowedSection.updateSection();
				})
				.checkboxProperties(checkBoxOppositeMovingAllowedProperties)
				.create()
			.createSection();
		// Same two-checkbox pattern, for whether moving vehicles may overtake.
		movingOvertakingAllowedSection = Sections.customEditor(composite)
				.checkboxEditor(() -> movingOvertakingAllowedEnable)
				.handler(e -> {
					movingOvertakingAllowedEnable = !movingOvertakingAllowedEnable;
					movingOvertakingAllowedSection.updateSection();
				})
				.create()
				.addLabel(LabelProperties.label().text(MineTwinMessages.messages().MINE_ARC__MOVING_OVERTAKING_ALLOWED).width(308))
				.checkboxEditor(() -> movingOvertakingAllowed)
				.handler(e -> {
					movingOvertakingAllowed = !movingOvertakingAllowed;
					movingOvertakingAllowedSection.updateSection();
				})
				.checkboxProperties(checkBoxMovingOvertakingAllowedProperties)
				.create()
			.createSection();
		// Same two-checkbox pattern, for whether overtaking a stopped vehicle is allowed.
		stoppedOvertakingAllowedSection = Sections.customEditor(composite)
				.checkboxEditor(() -> stoppedOvertakingAllowedEnable)
				.handler(e -> {
					stoppedOvertakingAllowedEnable = !stoppedOvertakingAllowedEnable;
					stoppedOvertakingAllowedSection.updateSection();
				})
				.create()
				.addLabel(LabelProperties.label().text(MineTwinMessages.messages().MINE_ARC__STOPPED_OVERTAKING_ALLOWED).width(308))
				.checkboxEditor(() -> stoppedOvertakingAllowed)
				.handler(e -> {
					stoppedOvertakingAllowed = !stoppedOvertakingAllowed;
					stoppedOvertakingAllowedSection.updateSection();
				})
				.checkboxProperties(checkBoxStoppedOvertakingAllowedProperties)
				.create()
			.createSection();
		// The text is parsed by the realDistribution strategy, and the handler stores the
		// resulting distribution object that okPressed sets on each arc.
		stoppedOvertakingDelaySection = Sections.customEditor(composite)
				.addButton(Buttons.separateButton().setStyle(SWT.CHECK).text("").handler(e -> {
					stoppedOvertakingDelayEnable = !stoppedOvertakingDelayEnable;
					stoppedOvertakingDelaySection.updateSection();
				}))
				.addLabel(LabelProperties.label().text(MineTwinMessages.messages().MINE_ARC__STOPPED_OVERTAKING_DELAY).width(300))
				.textEditor(() -> stoppedOvertakingDelay)
				.validationStrategy(ValidationStrategies.realDistribution())
				.handler(d -> stoppedOvertakingDelay = d)
				.textProperties(stoppedOvertakingDelayProperties)
				.create()
			.createSection();
		
		// The composite returned here is the dialog area placed below the title area.
		return composite;
	}
}
