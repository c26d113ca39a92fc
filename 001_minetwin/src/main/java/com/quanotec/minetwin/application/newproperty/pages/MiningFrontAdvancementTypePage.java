/*
 * Abstract base for a tab that chooses which AdvancementType subclass a mining front holds in a
 * feature given by the subclass. Subclasses fill records, where each record pairs an EClass, a
 * display name, a Java class and a factory. The combo lists the record names. Picking a name
 * builds a new instance through that record's factory and sets it with a SetCommand. The resulting
 * change on advancementTypeObservable calls onAdvancementTypeChanged, which syncs each record's
 * observable and the combo and then refreshes the page. Records must be filled before
 * createContentsInternal runs, and a record with a null EClass is needed for the empty case.
 */
package com.quanotec.minetwin.application.newproperty.pages;

import static com.quanotec.minetwin.localization.MineTwinMessages.messages;

import com.quanotec.desktop.ui.editor.EmfPage;
import com.quanotec.desktop.ui.editor.common.IPageConfiguration;
import com.quanotec.emf.commands.CommandsManager;
import com.quanotec.minetwin.datamodel.AdvancementType;
import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.MineSegment;
import com.quanotec.minetwin.datamodel.MiningFront;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.core.databinding.observable.value.WritableValue;
import org.eclipse.emf.databinding.EMFProperties;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.edit.command.SetCommand;

public abstract class MiningFrontAdvancementTypePage<T extends MiningFront> extends EmfPage<T> {

	/**
	 * Holds the record name currently shown in the combo. onAdvancementTypeChanged writes it, and
	 * user selections go through onSelectType.
	 */
	protected IObservableValue<String> typeComboObservable = new WritableValue<String>(); 
	/**
	 * Follows the segment of whichever mining front is being edited, as a detail of the page's
	 * observable.
	 */
	protected IObservableValue<MineSegment> mineSegmentObservable = EMFProperties.value(DatamodelPackage.Literals.MINING_FRONT__MINE_SEGMENT).observeDetail(observable);
	protected IObservableValue<AdvancementType> advancementTypeObservable;
	
	/**
	 * Lookups return the first match, so if names or classes repeat, the record added earliest
	 * wins.
	 */
	protected List<AdvancementTypeRecord<? extends AdvancementType>> records = new ArrayList<>();
	protected EStructuralFeature advancementTypeFeature;
		
	/**
	 * The listener is attached only after the observable is assigned, so every later change of the
	 * feature's value reaches onAdvancementTypeChanged.
	 */
	protected MiningFrontAdvancementTypePage(Class<T> cl, EStructuralFeature advancementTypeFeature) {
		super(cl);
		this.advancementTypeFeature = advancementTypeFeature;
		this.advancementTypeObservable = EMFProperties
				.<T,AdvancementType>value(advancementTypeFeature)
				.observeDetail(observable);
		this.advancementTypeObservable
		.addValueChangeListener(l -> onAdvancementTypeChanged());
	}
	
	private String[] getTypeComboValues() {
		// The combo's order is the order in which records were added.
		return records.stream().map(r -> r.name).toList().toArray(new String[0]);
	}
		
	@Override
	protected void createContentsInternal() {
		enumEditor(String.class).container(typeComboObservable).valueExtractor(t -> t)
        .label(messages().OBJECT_ADVANCEMENT_TYPE)
        .elements(getTypeComboValues())
        .format((i,s) -> s)
        .handler((i,s) -> onSelectType(s))
        .tooltip(messages().COLUMN_TOOLTIP_OBJECT_ADVANCEMENT_TYPE)
        .create();		
	}
	
	// Replaces the advancement type of the edited object with a new instance of the selected type
	protected void onSelectType(String selectedType) {
		// Lookup by name throws NoSuchElementException if no record matches. Whatever the factory
		// returns, including null, becomes the feature's new value, and that change flows back
		// through onAdvancementTypeChanged.
		AdvancementTypeRecord<? extends AdvancementType> t = getRecordByName(selectedType);	
		EClass cl = t.cl;			
		CommandsManager
		.getEditingDomain()
		.getCommandStack()
		.execute(SetCommand.create(CommandsManager.getEditingDomain(), 
				observable.getValue(), 
								   advancementTypeFeature,
				t.creater.apply(cl)));
	}
	
	@Override
	protected String getTab() {
		return messages().TAB_ADVANCEMENT_TYPE;
	}
	
	@Override
	protected void configureInternal(IPageConfiguration<T> pageConfiguration) {
		// Every object gets the same tab priority, 1.
		pageConfiguration.tabPriority(m -> 1d);
	}
	
	protected void onAdvancementTypeChanged() {
		
		// Clearing every record first leaves at most one record holding the current value.
		records.forEach(rec -> rec.observable.setValue(null));

		if(advancementTypeObservable != null) {
			if(advancementTypeObservable.getValue() != null) {
				// Records are matched by the value's EClass. A value whose EClass has no record
				// makes the lookup throw.
				AdvancementTypeRecord<AdvancementType> record = getRecordByEClass(advancementTypeObservable.getValue().eClass());
				record.observable.setValue(advancementTypeObservable.getValue());
				typeComboObservable.setValue(record.name);
			}
			else {
				// A null value selects the record registered with a null EClass.
				typeComboObservable.setValue(getRecordByEClass(null).name);
			}
		}
		
		updatePage();

	}

	
	/**
	 * Matching is null-aware: a null name matches only a record whose name is null, and otherwise
	 * names are compared with equals.
	 */
	protected AdvancementTypeRecord<AdvancementType> getRecordByName(String name) {
		return (AdvancementTypeRecord<AdvancementType>) records.stream().filter(rec -> {
			if(name == null && rec.name == null) return true;
			else if(name != null && rec.name != null) return name.equals(rec.name);
			else return false;
		}).findFirst().get();
	}
	
	/**
	 * Same null-aware first-match lookup, keyed on the Java class instead of the name.
	 */
	protected <E extends AdvancementType> AdvancementTypeRecord<E> getRecordByClass(Class<E> eclass) {
		return (AdvancementTypeRecord<E>) records.stream().filter(rec -> {
			if(eclass == null && rec.clazz == null) return true;
			else if(eclass != null && rec.clazz != null) return eclass.equals(rec.clazz);
			else return false;
		}).findFirst().get();
	}
	
	protected AdvancementTypeRecord<AdvancementType> getRecordByEClass(EClass eclass) {
		return (AdvancementTypeRecord<AdvancementType>) records.stream().filter(rec -> {
			if(eclass == null && rec.cl == null) return true;
			else if(eclass != null && rec.cl != null) return eclass.equals(rec.cl);
			else return false;
		}).findFirst().get();
	}
		
	/**
	 * Inner class describing one selectable advancement type. Its observable holds the front's
	 * current value while this type is active, and null otherwise.
	 */
	public class AdvancementTypeRecord<E extends AdvancementType> {
		
		private EClass cl;
		private String name;
		private Class<E> clazz;
		private Function<EClass, EObject> creater;
	
		private IObservableValue<E> observable = new WritableValue<>();
		
		public AdvancementTypeRecord(EClass cl, String name, Class<E> clazz, Function<EClass,EObject> creater) {
			this.cl = cl;
			this.name = name;
			this.clazz = clazz;
			this.creater = creater;
		}

		public EClass getCl() {
			return cl;
		}

		public String getName() {
			return name;
		}

		public Class<E> getClazz() {
			return clazz;
		}

		public IObservableValue<E> getObservable() {
			return observable;
		}
		
		public Function<EClass, EObject> getCreater() {
			return creater;
		}	
	}

}
