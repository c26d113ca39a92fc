/*
 * Dialog for editing the material composition of an owner object as percentages. Every material of
 * the scenario gets a table row, prefilled with the percentage taken from the owner's existing mix
 * records. On OK the rows are checked and turned back into new records whose fraction is the
 * percentage divided by 100. The new records are created and the old ones removed in one compound
 * command, so the change is a single step on the editing domain's command stack.
 */
package com.quanotec.minetwin.application.dialogs;

import com.quanotec.desktop.binding.RedrawRestrictionManager;
import com.quanotec.desktop.binding.ValidationStrategies;
import com.quanotec.desktop.ui.columndescriptors.IEditableColumn;
import com.quanotec.desktop.ui.dialogs.AmalgamaTitleAreaDialog;
import com.quanotec.desktop.ui.tables.EditableTable;
import com.quanotec.desktop.ui.tables.Tables;
import com.quanotec.desktop.utils.DisplayUtils;
import com.quanotec.emf.commands.CommandsManager;
import com.quanotec.minetwin.application.utils.CommandFactory;
import com.quanotec.minetwin.application.utils.Utils;
import com.quanotec.minetwin.datamodel.Material;
import com.quanotec.minetwin.datamodel.MaterialMixRecord;
import com.quanotec.minetwin.datamodel.Scenario;
import com.quanotec.minetwin.localization.MineTwinMessages;
import com.quanotec.utils.format.Formats;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

import org.eclipse.emf.common.command.CompoundCommand;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerComparator;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;

public class EditMaterialsCompositionDialog<T extends EObject,MMR extends MaterialMixRecord> extends AmalgamaTitleAreaDialog {

	/**
	 * Holds either the built records or an error message; when messageError is set, result may
	 * hold only part of the records.
	 */
	public record ResultData<MMR>(List<MMR> result, String messageError){};
	
	
	protected static int DIALOG_WIDTH = DisplayUtils.getRelativeSize(500);
	protected static int DIALOG_HEIGHT = DisplayUtils.getRelativeSize(500);
	protected static int COLUMN_WIDTH = DisplayUtils.getRelativeSize(200);
	/**
	 * Converts between the table's percentages and the records' fractions.
	 */
	protected static final BigDecimal big100 = BigDecimal.valueOf(100);
	
	protected RedrawRestrictionManager redrawRestrictionManager;  
	/**
	 * LinkedHashMap keeps the scenario's material order and maps each material to its row for
	 * lookup while loading.
	 */
	protected Map<Material, MaterialData> materialsMap = new LinkedHashMap<>();
	/**
	 * Table input; holds the same MaterialData objects as materialsMap, so edits in the table are
	 * what createMaterialMix reads.
	 */
	protected List<MaterialData> materialsList = new ArrayList<>();
	protected T materialMixOwner;
	protected List<MMR> materialMixes;
	protected Supplier<MMR> materialMixRecordCreator;
	
	public EditMaterialsCompositionDialog(Shell parentShell,
			RedrawRestrictionManager redrawRestrictionManager,
			Scenario scenario,
			T materialMixOwner, 
			Supplier<MMR> materialMixRecordCreator,
			List<MMR> materialMixes) {
		super(parentShell);
		this.redrawRestrictionManager = redrawRestrictionManager;
		this.materialMixOwner = materialMixOwner;
		this.materialMixes = materialMixes;
		this.materialMixRecordCreator = materialMixRecordCreator;
		initMaterialMixes(scenario.getMaterials());
	}

	private void initMaterialMixes(Collection<Material> allScenarioMaterials) {
		allScenarioMaterials.forEach(material -> {materialsMap.put(material, new MaterialData(material, 0D));});
		// Existing mixes get positions counting down from their count, so the first mix ranks
		// highest. With mixes [A, B], A gets 2 and B gets 1, and materials with no mix keep 0.
		int initialPosition = materialMixes.size();
		for (MMR mix: materialMixes) {
			if (mix.getMaterial() != null) {
				MaterialData data = materialsMap.get(mix.getMaterial());
				// Fractions are turned into percentages and added, so two records for one material
				// give one summed row; the later record's position wins.
				addFractionToMaterial(data, mix.getFraction());
				data.setInitialPosition(initialPosition--);
			}
		}
		materialsList.addAll(materialsMap.values());
	}

	@Override
	public void create() {
		super.create();
		getShell().setMinimumSize(DIALOG_WIDTH, DIALOG_HEIGHT);
		getShell().setSize(DIALOG_WIDTH, DIALOG_HEIGHT);
		setTitle(MineTwinMessages.messages().EDIT_MATERIALS_COMPOSITION_DIALOG_TITLE);
		setMessage(MineTwinMessages.messages().EDIT_MATERIALS_COMPOSITION_DIALOG_MESSAGE);
	}
	
	@Override
	protected boolean isResizable() {
		return true;
	}
	
	@Override
	protected void okPressed() {
		CompoundCommand command = new CompoundCommand();
		ResultData<MMR> resultData = createMaterialMix();
		// A failed check shows the error and returns before super.okPressed(), so the dialog stays
		// open with the user's input intact.
		if (resultData.messageError != null ) {
			Utils.showErrorMessage(getParentShell(), resultData.messageError);
			return;
		}
		for (MMR mmr: resultData.result) {
			// Creation of the new records is appended before removal of the old ones, all in the
			// same compound command.
			command.append(CommandFactory.create(materialMixOwner, () -> mmr));
		}
		if (!materialMixes.isEmpty()) {
			command.append(CommandFactory.removeAll(materialMixes, true, redrawRestrictionManager));
		}
		// Skips execution when nothing was appended, so no empty step lands on the command stack.
		if (!command.isEmpty())
			CommandsManager.getEditingDomain().getCommandStack().execute(command);
		super.okPressed();
	}
	
	public ResultData<MMR> createMaterialMix() {
		List<MMR> result = new ArrayList<>();
		String messageErrror = null;
		BigDecimal checkSum = BigDecimal.ZERO;
		for (MaterialData materialData : materialsList) {
			// One negative row stops the loop with an error; rows at zero are left out, so a
			// material at 0 gets no record.
			if (materialData.fraction < 0) {
				messageErrror = "All numbers must be positive";
				break;
			} else if (materialData.fraction > 0) {
				// BigDecimal.valueOf uses the double's decimal text, and dividing by 100 always
				// ends, so no rounding context is needed. For example, 37.5 becomes 0.375.
				BigDecimal fraction = BigDecimal.valueOf(materialData.fraction).divide(big100);
				MMR rec = materialMixRecordCreator.get();
				rec.setMaterial(materialData.material);
				rec.setFraction(fraction.doubleValue());
				result.add(rec);
				checkSum = checkSum.add(fraction);
			}
		}
		// Checks the summed fractions against 1 with a tolerance of 0.0001. Rows of 60 and 39.99
		// give 0.9999, a difference of exactly 0.0001, which is accepted; 60 and 39.98 differ by
		// 0.0002 and are rejected.
		if (messageErrror == null && checkSum.subtract(BigDecimal.ONE).abs().doubleValue() > 0.0001) {
			messageErrror = "Total sum must be equal to 100";
		}
		
		return new ResultData<MMR>(result, messageErrror);
	}
	
	@Override
	@SuppressWarnings("unchecked")
	protected Control createDialogArea(Composite parent) {
        Composite composite = new Composite(parent, SWT.NONE);
        composite.setLayout(new GridLayout());
		composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));

		EditableTable<MaterialData> tableView = Tables.editable(materialsList).parent(composite).create();
		tableView.column(x -> x.material.getIdentifier()).width(COLUMN_WIDTH)
        		.name(MineTwinMessages.messages().MATERIAL_CONTAINMENT_RECORD__MATERIAL);
		tableView.column(MaterialData::getFraction).width(COLUMN_WIDTH)
        		.name(MineTwinMessages.messages().MATERIAL_CONTAINMENT_RECORD__FRACTION)
        		.format((Function<Double, String>) Formats.getDefaultFormats()::twoDecimals)
        		.textEditor()
        		.strategy(ValidationStrategies.doublePositiveWithZero(2))
        		.handler((row, val) -> row.setFraction(val > 100 ? 100 : BigDecimal.valueOf(val).setScale(2, RoundingMode.FLOOR).doubleValue()))
        		.build();
		// The "%" button sets the row to 100 minus the sum of all other rows. With others at 30
		// and 45 the row becomes 25; if the others pass 100 the result is negative, and
		// createMaterialMix then rejects it.
		tableView.column(x -> "").width(70).name(MineTwinMessages.messages().calculate_value).buttonOnTop()
				.handler(data -> data.fraction = big100
						.subtract(materialsList.stream().filter(row -> !row.material.equals(data.material))
								.map(row -> BigDecimal.valueOf(row.fraction)).reduce(BigDecimal.ZERO, BigDecimal::add))
						.doubleValue())
				.buttonText("%").build();
        Table table = tableView.getTable(); 
		table.setLinesVisible(true);
		table.setHeaderVisible(true);
		
		tableView.setComparator(new ViewerComparator() {
			@Override
			public int compare(Viewer viewer, Object e1, Object e2) {
				MaterialData md1 = (MaterialData)e1;
				MaterialData md2 = (MaterialData)e2;
				// Sorts by descending initial position, so existing mixes come first in their
				// loaded order. Rows with equal position, such as every unused material at 0,
				// follow in identifier order.
				int result = -Integer.compare(md1.getInitialPosition(), md2.getInitialPosition());
				return result != 0 ? result : md1.material.getIdentifier().compareTo(md2.material.getIdentifier());
			}
		});
		tableView.refresh();
        return composite;
	}
	
	private void addFractionToMaterial(MaterialData materialData, double fraction) {
		// A null row, meaning a material that is not in the scenario map, is skipped.
		if (materialData != null)
			materialData.setFraction(BigDecimal.valueOf(materialData.getFraction()).add(
					BigDecimal.valueOf(fraction).multiply(big100)).doubleValue());
	}
	

	/**
	 * One table row: a material, its percentage in the dialog (0 to 100 rather than a 0 to 1
	 * fraction), and its sort rank, which stays 0 when no existing mix named it.
	 */
	public static class MaterialData {
		private int initialPosition;
		private final Material material; 
		private double fraction; 
		
		public MaterialData(Material material, double fraction) {
			this.material = material;
			this.fraction = fraction;
		}
		
		public void setInitialPosition(int initialPosition) {
			this.initialPosition = initialPosition;
		}
		
		public int getInitialPosition() {
			return initialPosition;
		}

		public Material getMaterial() {
			return material;
		}
		public double getFraction() {
			return fraction;
		}
		public void setFraction(double fraction) {
			this.fraction = fraction;
		}
	}
}
