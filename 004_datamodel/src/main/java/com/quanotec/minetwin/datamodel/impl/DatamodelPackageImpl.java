package com.quanotec.minetwin.datamodel.impl;
import com.quanotec.minetwin.datamodel.DatamodelFactory;
import com.quanotec.minetwin.datamodel.DatamodelPackage;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.impl.EPackageImpl;

/**
 * Metamodel registry for the datamodel: one EClass or EEnum field per model type, each returned by
 * a plain getter. Every feature accessor below picks its feature by position in that class's
 * getEStructuralFeatures() list. The index in each getter must therefore match the order of the
 * features held in the EClass. If that order changes without these numbers changing, a cast fails
 * or the wrong feature is returned.
 */
public class DatamodelPackageImpl extends EPackageImpl implements DatamodelPackage {

	/** EClass that represents Storage class of the model */
	private EClass storageEClass = null;

	/**
	 * Returns the field as stored. It is null until something assigns storageEClass, and while it
	 * is null every Storage feature accessor throws a NullPointerException.
	 */
	@Override
	public EClass getStorage() {
		return storageEClass;
	}

	@Override
	public EAttribute getStorage_Volume() {
		// getEStructuralFeatures() lists only the features declared on that class, not inherited
		// ones. Indices therefore start at 0 for each class, whatever its supertypes declare.
		return (EAttribute) storageEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EReference getStorage_Scenario() {
		// A cast to the wrong kind throws ClassCastException, so a shift that swaps an attribute
		// and a reference fails loudly. A shift between two features of the same kind returns the
		// wrong feature without any error.
		return (EReference) storageEClass.getEStructuralFeatures().get(1);
	}

	/** EClass that represents Crusher class of the model */
	private EClass crusherEClass = null;

	@Override
	public EClass getCrusher() {
		return crusherEClass;
	}

	@Override
	public EAttribute getCrusher_Performance() {
		return (EAttribute) crusherEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EReference getCrusher_Scenario() {
		return (EReference) crusherEClass.getEStructuralFeatures().get(1);
	}

	/** EClass that represents ProcessingPlant class of the model */
	private EClass processingPlantEClass = null;

	@Override
	public EClass getProcessingPlant() {
		return processingPlantEClass;
	}

	@Override
	public EAttribute getProcessingPlant_Performance() {
		return (EAttribute) processingPlantEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EReference getProcessingPlant_Scenario() {
		return (EReference) processingPlantEClass.getEStructuralFeatures().get(1);
	}

	/** EClass that represents Conveyor class of the model */
	private EClass conveyorEClass = null;

	@Override
	public EClass getConveyor() {
		return conveyorEClass;
	}

	@Override
	public EAttribute getConveyor_Performance() {
		return (EAttribute) conveyorEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getConveyor_Speed() {
		return (EAttribute) conveyorEClass.getEStructuralFeatures().get(1);
	}

	/**
	 * Conveyor interleaves the two kinds: attributes at 0, 1, 5, 6 and 7, references at 2, 3, 4
	 * and 8. Inserting a feature in the middle moves every later index, up to ReversionRecords at
	 * 8.
	 */
	@Override
	public EReference getConveyor_MineArcs() {
		return (EReference) conveyorEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EReference getConveyor_Scenario() {
		return (EReference) conveyorEClass.getEStructuralFeatures().get(3);
	}

	@Override
	public EReference getConveyor_MaintenanceRuns() {
		return (EReference) conveyorEClass.getEStructuralFeatures().get(4);
	}

	@Override
	public EAttribute getConveyor_OutputBunkerCapacity() {
		return (EAttribute) conveyorEClass.getEStructuralFeatures().get(5);
	}

	@Override
	public EAttribute getConveyor_OutputBunkerBlockageTreshold() {
		return (EAttribute) conveyorEClass.getEStructuralFeatures().get(6);
	}

	@Override
	public EAttribute getConveyor_Reversible() {
		return (EAttribute) conveyorEClass.getEStructuralFeatures().get(7);
	}

	@Override
	public EReference getConveyor_ReversionRecords() {
		return (EReference) conveyorEClass.getEStructuralFeatures().get(8);
	}

	/** EClass that represents ConveyorReversionRecord class of the model */
	private EClass conveyorReversionRecordEClass = null;

	@Override
	public EClass getConveyorReversionRecord() {
		return conveyorReversionRecordEClass;
	}

	@Override
	public EAttribute getConveyorReversionRecord_Duration() {
		return (EAttribute) conveyorReversionRecordEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EReference getConveyorReversionRecord_Schedule() {
		return (EReference) conveyorReversionRecordEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EReference getConveyorReversionRecord_Conveyor() {
		// Duration is the only attribute of ConveyorReversionRecord, at 0. Schedule and Conveyor
		// are references at 1 and 2.
		return (EReference) conveyorReversionRecordEClass.getEStructuralFeatures().get(2);
	}

	/**
	 * EClass that represents TransportationDestination class of the model
	 */
	private EClass transportationDestinationEClass = null;

	@Override
	public EClass getTransportationDestination() {
		return transportationDestinationEClass;
	}

	/**
	 * TransportationDestination has a single feature, so any index other than 0 raises
	 * IndexOutOfBoundsException.
	 */
	@Override
	public EReference getTransportationDestination_AllowedOreTypes() {
		return (EReference) transportationDestinationEClass.getEStructuralFeatures().get(0);
	}

	/** EClass that represents TransportationSource class of the model */
	private EClass transportationSourceEClass = null;

	@Override
	public EClass getTransportationSource() {
		return transportationSourceEClass;
	}

	@Override
	public EAttribute getTransportationSource_UseOnlyAllowedDestinations() {
		return (EAttribute) transportationSourceEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EReference getTransportationSource_AllowedDestinations() {
		return (EReference) transportationSourceEClass.getEStructuralFeatures().get(1);
	}

	/** EClass that represents AngularSpeedRecord class of the model */
	private EClass angularSpeedRecordEClass = null;

	@Override
	public EClass getAngularSpeedRecord() {
		return angularSpeedRecordEClass;
	}

	@Override
	public EAttribute getAngularSpeedRecord_GradePercent() {
		return (EAttribute) angularSpeedRecordEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getAngularSpeedRecord_EmptySpeed() {
		return (EAttribute) angularSpeedRecordEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EAttribute getAngularSpeedRecord_LoadedSpeed() {
		return (EAttribute) angularSpeedRecordEClass.getEStructuralFeatures().get(2);
	}

	/**
	 * EClass that represents AngularFuelConsumptionRecord class of the model
	 */
	private EClass angularFuelConsumptionRecordEClass = null;

	@Override
	public EClass getAngularFuelConsumptionRecord() {
		return angularFuelConsumptionRecordEClass;
	}

	@Override
	public EAttribute getAngularFuelConsumptionRecord_GradePercent() {
		return (EAttribute) angularFuelConsumptionRecordEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getAngularFuelConsumptionRecord_EmptyFuelConsumptionRate() {
		return (EAttribute) angularFuelConsumptionRecordEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EAttribute getAngularFuelConsumptionRecord_LoadedFuelConsumptionRate() {
		return (EAttribute) angularFuelConsumptionRecordEClass.getEStructuralFeatures().get(2);
	}

	/**
	 * FuelEnergySource is the only reference of AngularFuelConsumptionRecord and sits last, at 3,
	 * after the three attributes. AngularSpeedRecord also keeps GradePercent at 0 but has only
	 * attributes.
	 */
	@Override
	public EReference getAngularFuelConsumptionRecord_FuelEnergySource() {
		return (EReference) angularFuelConsumptionRecordEClass.getEStructuralFeatures().get(3);
	}

	/** EClass that represents RimpullCurveRecord class of the model */
	private EClass rimpullCurveRecordEClass = null;

	@Override
	public EClass getRimpullCurveRecord() {
		return rimpullCurveRecordEClass;
	}

	@Override
	public EAttribute getRimpullCurveRecord_Speed() {
		return (EAttribute) rimpullCurveRecordEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getRimpullCurveRecord_Force() {
		return (EAttribute) rimpullCurveRecordEClass.getEStructuralFeatures().get(1);
	}

	/** EClass that represents RetardingCurveRecord class of the model */
	private EClass retardingCurveRecordEClass = null;

	@Override
	public EClass getRetardingCurveRecord() {
		return retardingCurveRecordEClass;
	}

	@Override
	public EAttribute getRetardingCurveRecord_Speed() {
		return (EAttribute) retardingCurveRecordEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getRetardingCurveRecord_Force() {
		return (EAttribute) retardingCurveRecordEClass.getEStructuralFeatures().get(1);
	}

	/** EClass that represents MinePosition class of the model */
	private EClass minePositionEClass = null;

	@Override
	public EClass getMinePosition() {
		return minePositionEClass;
	}

	@Override
	public EReference getMinePosition_MineNode() {
		// MinePosition holds references at 0, 1 and 3, with its one attribute, MineArcOffset, at
		// 2.
		return (EReference) minePositionEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EReference getMinePosition_MineArc() {
		return (EReference) minePositionEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EAttribute getMinePosition_MineArcOffset() {
		return (EAttribute) minePositionEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EReference getMinePosition_Scenario() {
		return (EReference) minePositionEClass.getEStructuralFeatures().get(3);
	}

	/** EClass that represents TextLabel class of the model */
	private EClass textLabelEClass = null;

	@Override
	public EClass getTextLabel() {
		return textLabelEClass;
	}

	@Override
	public EAttribute getTextLabel_FontSize() {
		return (EAttribute) textLabelEClass.getEStructuralFeatures().get(0);
	}

	/**
	 * TextLabel's Scenario reference sits at 1, between FontSize (0) and Color (2). Its
	 * LayoutLayer reference comes last, at 4.
	 */
	@Override
	public EReference getTextLabel_Scenario() {
		return (EReference) textLabelEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EAttribute getTextLabel_Color() {
		return (EAttribute) textLabelEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EAttribute getTextLabel_Text() {
		return (EAttribute) textLabelEClass.getEStructuralFeatures().get(3);
	}

	@Override
	public EReference getTextLabel_LayoutLayer() {
		return (EReference) textLabelEClass.getEStructuralFeatures().get(4);
	}

	/** EClass that represents Transporter class of the model */
	private EClass transporterEClass = null;

	@Override
	public EClass getTransporter() {
		return transporterEClass;
	}

	@Override
	public EAttribute getTransporter_FillFactor() {
		return (EAttribute) transporterEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getTransporter_InitialEnergyLevel() {
		return (EAttribute) transporterEClass.getEStructuralFeatures().get(1);
	}

	/** EClass that represents Object3DRecord class of the model */
	private EClass object3DRecordEClass = null;

	@Override
	public EClass getObject3DRecord() {
		return object3DRecordEClass;
	}

	@Override
	public EReference getObject3DRecord_Scenario() {
		// Object3DRecord starts with its Scenario reference at 0, so all of its attributes run
		// from 1 to 14.
		return (EReference) object3DRecordEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getObject3DRecord_FilePath() {
		return (EAttribute) object3DRecordEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EAttribute getObject3DRecord_Color() {
		return (EAttribute) object3DRecordEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EAttribute getObject3DRecord_Transparency() {
		return (EAttribute) object3DRecordEClass.getEStructuralFeatures().get(3);
	}

	@Override
	public EAttribute getObject3DRecord_Visible() {
		return (EAttribute) object3DRecordEClass.getEStructuralFeatures().get(4);
	}

	@Override
	public EAttribute getObject3DRecord_EnableTransform() {
		return (EAttribute) object3DRecordEClass.getEStructuralFeatures().get(5);
	}

	/**
	 * Location, rotation and scale each take three consecutive slots in X, Y, Z order. Location is
	 * at 6–8, rotation at 9–11 and scale at 12–14.
	 */
	@Override
	public EAttribute getObject3DRecord_TransformLocationX() {
		return (EAttribute) object3DRecordEClass.getEStructuralFeatures().get(6);
	}

	@Override
	public EAttribute getObject3DRecord_TransformLocationY() {
		return (EAttribute) object3DRecordEClass.getEStructuralFeatures().get(7);
	}

	@Override
	public EAttribute getObject3DRecord_TransformLocationZ() {
		return (EAttribute) object3DRecordEClass.getEStructuralFeatures().get(8);
	}

	@Override
	public EAttribute getObject3DRecord_TransformRotationXDegrees() {
		return (EAttribute) object3DRecordEClass.getEStructuralFeatures().get(9);
	}

	@Override
	public EAttribute getObject3DRecord_TransformRotationYDegrees() {
		return (EAttribute) object3DRecordEClass.getEStructuralFeatures().get(10);
	}

	@Override
	public EAttribute getObject3DRecord_TransformRotationZDegrees() {
		return (EAttribute) object3DRecordEClass.getEStructuralFeatures().get(11);
	}

	@Override
	public EAttribute getObject3DRecord_TransformScaleX() {
		return (EAttribute) object3DRecordEClass.getEStructuralFeatures().get(12);
	}

	@Override
	public EAttribute getObject3DRecord_TransformScaleY() {
		return (EAttribute) object3DRecordEClass.getEStructuralFeatures().get(13);
	}

	@Override
	public EAttribute getObject3DRecord_TransformScaleZ() {
		return (EAttribute) object3DRecordEClass.getEStructuralFeatures().get(14);
	}

	/** EClass that represents SurfaceRecord class of the model */
	private EClass surfaceRecordEClass = null;

	/**
	 * SurfaceRecord's one feature accessor, getSurfaceRecord_LayoutLayer, is declared further down
	 * among the LayoutLayer accessors.
	 */
	@Override
	public EClass getSurfaceRecord() {
		return surfaceRecordEClass;
	}

	/** EClass that represents BlockModelRecord class of the model */
	private EClass blockModelRecordEClass = null;

	@Override
	public EClass getBlockModelRecord() {
		return blockModelRecordEClass;
	}

	/** EClass that represents AdvancementType class of the model */
	private EClass advancementTypeEClass = null;

	@Override
	public EClass getAdvancementType() {
		return advancementTypeEClass;
	}

	/**
	 * Index 0 of AdvancementType is the AdvancementDelays reference. AdvancementDelay in turn
	 * keeps its AdvancementType reference at 2.
	 */
	@Override
	public EReference getAdvancementType_AdvancementDelays() {
		return (EReference) advancementTypeEClass.getEStructuralFeatures().get(0);
	}

	/**
	 * EClass that represents MaterialMixContainer class of the model
	 */
	private EClass materialMixContainerEClass = null;

	@Override
	public EClass getMaterialMixContainer() {
		return materialMixContainerEClass;
	}

	@Override
	public EReference getMaterialMixContainer_MaterialMix() {
		return (EReference) materialMixContainerEClass.getEStructuralFeatures().get(0);
	}

	/** EClass that represents MineNode class of the model */
	private EClass mineNodeEClass = null;

	@Override
	public EClass getMineNode() {
		return mineNodeEClass;
	}

	@Override
	public EReference getMineNode_Scenario() {
		// MineNode exposes only its Scenario reference, at 0.
		return (EReference) mineNodeEClass.getEStructuralFeatures().get(0);
	}

	/** EClass that represents RailVeyor class of the model */
	private EClass railVeyorEClass = null;

	@Override
	public EClass getRailVeyor() {
		return railVeyorEClass;
	}

	@Override
	public EAttribute getRailVeyor_Speed() {
		return (EAttribute) railVeyorEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getRailVeyor_LoadingSpeed() {
		return (EAttribute) railVeyorEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EAttribute getRailVeyor_UnloadingSpeed() {
		return (EAttribute) railVeyorEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EAttribute getRailVeyor_LoadingRate() {
		return (EAttribute) railVeyorEClass.getEStructuralFeatures().get(3);
	}

	@Override
	public EAttribute getRailVeyor_CarsCount() {
		return (EAttribute) railVeyorEClass.getEStructuralFeatures().get(4);
	}

	@Override
	public EAttribute getRailVeyor_CarLength() {
		return (EAttribute) railVeyorEClass.getEStructuralFeatures().get(5);
	}

	@Override
	public EAttribute getRailVeyor_CarCapacity() {
		return (EAttribute) railVeyorEClass.getEStructuralFeatures().get(6);
	}

	/**
	 * RailVeyor holds seven attributes at 0–6, followed by the Scenario (7) and AvailableRoutes
	 * (8) references.
	 */
	@Override
	public EReference getRailVeyor_Scenario() {
		return (EReference) railVeyorEClass.getEStructuralFeatures().get(7);
	}

	@Override
	public EReference getRailVeyor_AvailableRoutes() {
		return (EReference) railVeyorEClass.getEStructuralFeatures().get(8);
	}

	/** EClass that represents RailVeyorRoute class of the model */
	private EClass railVeyorRouteEClass = null;

	@Override
	public EClass getRailVeyorRoute() {
		return railVeyorRouteEClass;
	}

	/**
	 * RailVeyorRoute keeps its one attribute, MinTriggerMass, at 1, between references at 0, 2 and
	 * 3.
	 */
	@Override
	public EReference getRailVeyorRoute_OreFlowDestination() {
		return (EReference) railVeyorRouteEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getRailVeyorRoute_MinTriggerMass() {
		return (EAttribute) railVeyorRouteEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EReference getRailVeyorRoute_LoadingPlaces() {
		return (EReference) railVeyorRouteEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EReference getRailVeyorRoute_Scenario() {
		return (EReference) railVeyorRouteEClass.getEStructuralFeatures().get(3);
	}

	/** EClass that represents LoadOutTask class of the model */
	private EClass loadOutTaskEClass = null;

	@Override
	public EClass getLoadOutTask() {
		return loadOutTaskEClass;
	}

	/**
	 * LoadOutTask holds references at 0 and 1 and its attribute MaxCyclesCount at 2.
	 */
	@Override
	public EReference getLoadOutTask_Equipment() {
		return (EReference) loadOutTaskEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EReference getLoadOutTask_Location() {
		return (EReference) loadOutTaskEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EAttribute getLoadOutTask_MaxCyclesCount() {
		return (EAttribute) loadOutTaskEClass.getEStructuralFeatures().get(2);
	}

	/** EClass that represents LabelObject class of the model */
	private EClass labelObjectEClass = null;

	@Override
	public EClass getLabelObject() {
		return labelObjectEClass;
	}

	/**
	 * LabelObject holds attributes only, 0 to 5, with the three offsets at 2–4 in X, Y, Z order.
	 */
	@Override
	public EAttribute getLabelObject_FontSize() {
		return (EAttribute) labelObjectEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getLabelObject_Color() {
		return (EAttribute) labelObjectEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EAttribute getLabelObject_OffsetX() {
		return (EAttribute) labelObjectEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EAttribute getLabelObject_OffsetY() {
		return (EAttribute) labelObjectEClass.getEStructuralFeatures().get(3);
	}

	@Override
	public EAttribute getLabelObject_OffsetZ() {
		return (EAttribute) labelObjectEClass.getEStructuralFeatures().get(4);
	}

	@Override
	public EAttribute getLabelObject_Visible() {
		return (EAttribute) labelObjectEClass.getEStructuralFeatures().get(5);
	}

	/** EClass that represents AdvancementDelay class of the model */
	private EClass advancementDelayEClass = null;

	@Override
	public EClass getAdvancementDelay() {
		return advancementDelayEClass;
	}

	@Override
	public EAttribute getAdvancementDelay_Duration() {
		return (EAttribute) advancementDelayEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getAdvancementDelay_Description() {
		return (EAttribute) advancementDelayEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EReference getAdvancementDelay_AdvancementType() {
		return (EReference) advancementDelayEClass.getEStructuralFeatures().get(2);
	}

	/** EClass that represents LayoutLayer class of the model */
	private EClass layoutLayerEClass = null;

	@Override
	public EClass getLayoutLayer() {
		return layoutLayerEClass;
	}

	@Override
	public EAttribute getLayoutLayer_Visible() {
		return (EAttribute) layoutLayerEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getLayoutLayer_Editable() {
		return (EAttribute) layoutLayerEClass.getEStructuralFeatures().get(1);
	}

	/**
	 * LayoutLayer holds attributes Visible and Editable at 0 and 1, then four references at 2–5.
	 */
	@Override
	public EReference getLayoutLayer_LayoutPolylines() {
		return (EReference) layoutLayerEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EReference getLayoutLayer_TextLabels() {
		return (EReference) layoutLayerEClass.getEStructuralFeatures().get(3);
	}

	@Override
	public EReference getLayoutLayer_Scenario() {
		return (EReference) layoutLayerEClass.getEStructuralFeatures().get(4);
	}

	@Override
	public EReference getLayoutLayer_SurfaceRecords() {
		return (EReference) layoutLayerEClass.getEStructuralFeatures().get(5);
	}

	/**
	 * This reads surfaceRecordEClass, not layoutLayerEClass, even though it sits here. Index 0 is
	 * taken from SurfaceRecord's own list.
	 */
	@Override
	public EReference getSurfaceRecord_LayoutLayer() {
		return (EReference) surfaceRecordEClass.getEStructuralFeatures().get(0);
	}

	/** EClass that represents LayoutPolyline class of the model */
	private EClass layoutPolylineEClass = null;

	@Override
	public EClass getLayoutPolyline() {
		return layoutPolylineEClass;
	}

	/**
	 * LayoutPolyline holds references at 0 and 1 and attributes at 2–4.
	 */
	@Override
	public EReference getLayoutPolyline_LayoutLayer() {
		return (EReference) layoutPolylineEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EReference getLayoutPolyline_Bendpoints() {
		return (EReference) layoutPolylineEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EAttribute getLayoutPolyline_Color() {
		return (EAttribute) layoutPolylineEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EAttribute getLayoutPolyline_Width() {
		return (EAttribute) layoutPolylineEClass.getEStructuralFeatures().get(3);
	}

	@Override
	public EAttribute getLayoutPolyline_ShowArrow() {
		return (EAttribute) layoutPolylineEClass.getEStructuralFeatures().get(4);
	}

	/** EEnum that represents ArcType enumeration of the model */
	private EEnum arcTypeEEnum = null;

	/**
	 * The EEnum getters follow the same rule as the EClass getters: they return the field as is,
	 * and it is null until assigned.
	 */
	@Override
	public EEnum getArcType() {
		return arcTypeEEnum;
	}

	/** EEnum that represents MaterialType enumeration of the model */
	private EEnum materialTypeEEnum = null;

	@Override
	public EEnum getMaterialType() {
		return materialTypeEEnum;
	}

	/** EEnum that represents MiningType enumeration of the model */
	private EEnum miningTypeEEnum = null;

	@Override
	public EEnum getMiningType() {
		return miningTypeEEnum;
	}

	/**
	 * EEnum that represents MaintenanceBasis enumeration of the model
	 */
	private EEnum maintenanceBasisEEnum = null;

	@Override
	public EEnum getMaintenanceBasis() {
		return maintenanceBasisEEnum;
	}

	/**
	 * EEnum that represents SchedulingMode enumeration of the model
	 */
	private EEnum schedulingModeEEnum = null;

	@Override
	public EEnum getSchedulingMode() {
		return schedulingModeEEnum;
	}

	/**
	 * EEnum that represents FlowConnectorDirection enumeration of the model
	 */
	private EEnum flowConnectorDirectionEEnum = null;

	@Override
	public EEnum getFlowConnectorDirection() {
		return flowConnectorDirectionEEnum;
	}

	/**
	 * EEnum that represents ChargingDurationSetupMode enumeration of the model
	 */
	private EEnum chargingDurationSetupModeEEnum = null;

	@Override
	public EEnum getChargingDurationSetupMode() {
		return chargingDurationSetupModeEEnum;
	}

	/**
	 * EEnum that represents ReturnToBasePolicy enumeration of the model
	 */
	private EEnum returnToBasePolicyEEnum = null;

	@Override
	public EEnum getReturnToBasePolicy() {
		return returnToBasePolicyEEnum;
	}

	/**
	 * EEnum that represents MinedOreRecognitionRule enumeration of the model
	 */
	private EEnum minedOreRecognitionRuleEEnum = null;

	@Override
	public EEnum getMinedOreRecognitionRule() {
		return minedOreRecognitionRuleEEnum;
	}

	/**
	 * EEnum that represents SpeedCalculationRule enumeration of the model
	 */
	private EEnum speedCalculationRuleEEnum = null;

	@Override
	public EEnum getSpeedCalculationRule() {
		return speedCalculationRuleEEnum;
	}

	/**
	 * EEnum that represents HaulageSchedulingMode enumeration of the model
	 */
	private EEnum haulageSchedulingModeEEnum = null;

	@Override
	public EEnum getHaulageSchedulingMode() {
		return haulageSchedulingModeEEnum;
	}

	/**
	 * EEnum that represents HaulageSortingRule enumeration of the model
	 */
	private EEnum haulageSortingRuleEEnum = null;

	@Override
	public EEnum getHaulageSortingRule() {
		return haulageSortingRuleEEnum;
	}

	/**
	 * EEnum that represents HaulageFilteringRule enumeration of the model
	 */
	private EEnum haulageFilteringRuleEEnum = null;

	@Override
	public EEnum getHaulageFilteringRule() {
		return haulageFilteringRuleEEnum;
	}

	/**
	 * EEnum that represents Relation enumeration of the model
	 */
	private EEnum relationEEnum = null;

	@Override
	public EEnum getRelation() {
		return relationEEnum;
	}

	/**
	 * EEnum that represents StartLoadingPolicy enumeration of the model
	 */
	private EEnum startLoadingPolicyEEnum = null;

	@Override
	public EEnum getStartLoadingPolicy() {
		return startLoadingPolicyEEnum;
	}

	/**
	 * EEnum that represents AccelerationRule enumeration of the model
	 */
	private EEnum accelerationRuleEEnum = null;

	@Override
	public EEnum getAccelerationRule() {
		return accelerationRuleEEnum;
	}

	/** Accessor to the factory */
	@Override
	public DatamodelFactory getDatamodelFactory() {
		// getEFactoryInstance() is inherited from EPackageImpl. The cast throws ClassCastException
		// if the factory set on this package is not a DatamodelFactory, and a null factory is
		// returned as null.
		return (DatamodelFactory) getEFactoryInstance();
	}

	private boolean isCreated = false;

}
