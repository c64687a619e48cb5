/*
 * Configures a FendaDexApp subclass for one instrument family. The constructor hands the base
 * class its page factory, instrument object and a "DSC" tag, and the overrides then decide which
 * signals, autosampler calibrations, panels and options this app reports. init runs after
 * super.init() and chooses between a fixed signal list and the full list from
 * SelleViaSignalResource, based on isDSCM. addDynamicSignals and setDefaultUserSignals then add
 * signals according to attached hardware and the cortex model type. Signals are tracked everywhere
 * by SignalId ordinal, and the lookup methods turn an ordinal back into a localized name, units
 * and value format.
 */
package SelleVia;

import FendaDex.MercuryAutosamplerCalibrationEnum;
import FendaDex.MercuryCoolerType;
import FendaDex.MercuryModelType;
import FendaDex.MercuryTopPanel;
import FendaDex.FendaDexApp;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Properties;
import java.util.ResourceBundle;

import javax.swing.JPanel;

public class SelleViaTouchscreenApp	extends FendaDexApp
{

	public SelleViaTouchscreenApp()
	{
		super(new SelleViaPageFactory(), new SelleViaInstrument(), "DSC");	
	}

	/**
	 * An optional autosampler is reported by its presence flag. A non-optional autosampler is
	 * reported as present without checking isPresent.
	 */
	public boolean supportsAnAutosampler()
	{
		if (instrument().autoSampler().isOptional())
		{
			return instrument().autoSampler().isPresent();
		}
		else // We are NOT optional,  simulate always present.
			return true;
	}
	
	/**
	 * Creates the top panel on the first call and returns that same instance on every later call.
	 */
	public JPanel topPanel()
	{
		if (_topPanel == null)
		{
			_topPanel = new MercuryTopPanel(this);
		}
		return _topPanel;		
	}

	/**
	 * Same lazy creation as topPanel, so the button bar is built once and then reused.
	 */
	public JPanel bottomPanel()
	{
		if (_bottomPanel == null)
		{
			_bottomPanel = new SelleViaButtonBar(this);
		}
		return _bottomPanel;
	}
	
  	
	/**
	 * Runs the base initialization first, then appends this family's signal ordinals and
	 * autosampler calibrations to the lists the base class holds.
	 */
	public void init()
	{
		super.init();	
		
		// The DSCM variant lists its per-cell A/B/C temperatures and heat flows plus a set of
		// internal signals explicitly. Every other variant takes each id returned by
		// SelleViaSignalResource.supported().
		if (instrument().app().isDSCM())
		{
			_supportedSignals.add(SelleViaSignalResource.SignalId.IdTemperatureA.ordinal());
			_supportedSignals.add(SelleViaSignalResource.SignalId.IdTemperatureB.ordinal());
			_supportedSignals.add(SelleViaSignalResource.SignalId.IdTemperatureC.ordinal());
			_supportedSignals.add(SelleViaSignalResource.SignalId.IdFlangeC.ordinal());
			_supportedSignals.add(SelleViaSignalResource.SignalId.IdHeatFlowA.ordinal());
			_supportedSignals.add(SelleViaSignalResource.SignalId.IdHeatFlowB.ordinal());
			_supportedSignals.add(SelleViaSignalResource.SignalId.IdHeatFlowC.ordinal());
			_supportedSignals.add(SelleViaSignalResource.SignalId.IdSetPointTemperature.ordinal());
			_supportedSignals.add(SelleViaSignalResource.SignalId.IdPowerDelivered.ordinal());
			_supportedSignals.add(SelleViaSignalResource.SignalId.IdT0CFilt.ordinal());
			_supportedSignals.add(SelleViaSignalResource.SignalId.IdT0C.ordinal());
			_supportedSignals.add(SelleViaSignalResource.SignalId.IdRefJunctionC.ordinal());
			_supportedSignals.add(SelleViaSignalResource.SignalId.IdHeaterC.ordinal());
			_supportedSignals.add(SelleViaSignalResource.SignalId.IdPowerRequestedByFEP.ordinal());
			_supportedSignals.add(SelleViaSignalResource.SignalId.IdDeltaT0RC.ordinal());
			_supportedSignals.add(SelleViaSignalResource.SignalId.IdDeltaT0AC.ordinal());
			_supportedSignals.add(SelleViaSignalResource.SignalId.IdDeltaT0BC.ordinal());
			_supportedSignals.add(SelleViaSignalResource.SignalId.IdDeltaT0CC.ordinal());
			_supportedSignals.add(SelleViaSignalResource.SignalId.IdDeltaTAC.ordinal());
			_supportedSignals.add(SelleViaSignalResource.SignalId.IdDeltaTBC.ordinal());
			_supportedSignals.add(SelleViaSignalResource.SignalId.IdDeltaTCC.ordinal());
			_supportedSignals.add(SelleViaSignalResource.SignalId.IdCommonTime.ordinal());			
		}
		else
		{
			for (SelleViaSignalResource.SignalId id : SelleViaSignalResource.supported())
			{
				_supportedSignals.add(id.ordinal());
			}
		}
			
		// Calibrations are appended as TRAY1, then the cell positions (REFERENCEM and SAMPLEA to
		// SAMPLEC for DSCM, otherwise SAMPLE and REFERENCE), then the shared lid, park, waste-bin
		// and gripper positions, ending with ALL.
		supportedAutosamplerCalibrations().add(MercuryAutosamplerCalibrationEnum.TRAY1);
		if (instrument().app().isDSCM())
		{
			supportedAutosamplerCalibrations().add(MercuryAutosamplerCalibrationEnum.REFERENCEM);
			supportedAutosamplerCalibrations().add(MercuryAutosamplerCalibrationEnum.SAMPLEA);
			supportedAutosamplerCalibrations().add(MercuryAutosamplerCalibrationEnum.SAMPLEB);
			supportedAutosamplerCalibrations().add(MercuryAutosamplerCalibrationEnum.SAMPLEC);	
		}
		else
		{
			supportedAutosamplerCalibrations().add(MercuryAutosamplerCalibrationEnum.SAMPLE);
			supportedAutosamplerCalibrations().add(MercuryAutosamplerCalibrationEnum.REFERENCE);	
		}
		supportedAutosamplerCalibrations().add(MercuryAutosamplerCalibrationEnum.LIDOPEN);
		supportedAutosamplerCalibrations().add(MercuryAutosamplerCalibrationEnum.PARK);
		supportedAutosamplerCalibrations().add(MercuryAutosamplerCalibrationEnum.WASTEBIN);
		supportedAutosamplerCalibrations().add(MercuryAutosamplerCalibrationEnum.GRIPPERCELLOPEN);
		supportedAutosamplerCalibrations().add(MercuryAutosamplerCalibrationEnum.GRIPPERTRAYOPEN);
		supportedAutosamplerCalibrations().add(MercuryAutosamplerCalibrationEnum.GRIPPERCLOSE);
		supportedAutosamplerCalibrations().add(MercuryAutosamplerCalibrationEnum.ALL);
	}

		
	/**
	 * Appends hardware-dependent signals to the caller's list after the base class has added its
	 * own. This needs instrument().cortex() to be an IDSCCortex, or the cast throws
	 * ClassCastException.
	 */
	public void addDynamicSignals(ArrayList<Integer> supportedSignals)
	{
		super.addDynamicSignals(supportedSignals);
		IDSCCortex cortex = (IDSCCortex) instrument().cortex();
		// Tank level is added only when both conditions hold: an LNP is present, and the cortex
		// reports the LNP cooler type.
		if ( instrument().lnp().isPresent() && cortex.coolerType() == MercuryCoolerType.LNPCooler)
		{
			supportedSignals.add(SelleViaSignalResource.SignalId.IdLnpTankLevel.ordinal());	
		}

		if (instrument().pca().isPresent())
		{ 
			supportedSignals.add(SelleViaSignalResource.SignalId.IdPCASampleIntensity.ordinal());
			supportedSignals.add(SelleViaSignalResource.SignalId.IdPCAReferenceIntensity.ordinal());
			supportedSignals.add(SelleViaSignalResource.SignalId.IdPCAIsShutterOpen.ordinal());
		}
		
		// BcmDSC25P gets pressure in MPa and psi. Every other model gets the two flow-rate signals
		// instead.
		if ( instrument().cortex().modelType() == MercuryModelType.BcmDSC25P )
		{
			supportedSignals.add(SelleViaSignalResource.SignalId.IdPressureMpa.ordinal());
			supportedSignals.add(SelleViaSignalResource.SignalId.IdPressurePsi.ordinal());
		}
		else
		{
			supportedSignals.add(SelleViaSignalResource.SignalId.IdBasePurgeFlowRate.ordinal());
			supportedSignals.add(SelleViaSignalResource.SignalId.IdSampleGasFlowRate.ordinal());
		}	
	}
	
	/**
	 * Each branch adds six signals in the same order: set point, a temperature, flange, reference
	 * junction, heater, then one model-specific signal. The three M models use IdTemperatureA
	 * instead of IdTemperature. BcmDSC25P ends with pressure in MPa, and all others end with base
	 * purge flow rate.
	 */
	public void setDefaultUserSignals()
	{
		super.setDefaultUserSignals();
		if (instrument().cortex().modelType() == MercuryModelType.BcmDSC25P)
		{
			userSignals().add(SelleViaSignalResource.SignalId.IdSetPointTemperature.ordinal());
			userSignals().add(SelleViaSignalResource.SignalId.IdTemperature.ordinal());
			userSignals().add(SelleViaSignalResource.SignalId.IdFlangeC.ordinal());
			userSignals().add(SelleViaSignalResource.SignalId.IdRefJunctionC.ordinal());
			userSignals().add(SelleViaSignalResource.SignalId.IdHeaterC.ordinal());
			userSignals().add(SelleViaSignalResource.SignalId.IdPressureMpa.ordinal());
		}
		else if (instrument().cortex().modelType() == MercuryModelType.BcmDSC2500M
				|| instrument().cortex().modelType() == MercuryModelType.BcmDSC250M
				|| instrument().cortex().modelType() == MercuryModelType.BcmDSC25M)
		{
			userSignals().add(SelleViaSignalResource.SignalId.IdSetPointTemperature.ordinal());
			userSignals().add(SelleViaSignalResource.SignalId.IdTemperatureA.ordinal());
			userSignals().add(SelleViaSignalResource.SignalId.IdFlangeC.ordinal());
			userSignals().add(SelleViaSignalResource.SignalId.IdRefJunctionC.ordinal());
			userSignals().add(SelleViaSignalResource.SignalId.IdHeaterC.ordinal());
			userSignals().add(SelleViaSignalResource.SignalId.IdBasePurgeFlowRate.ordinal());
		}
		else
		{
			userSignals().add(SelleViaSignalResource.SignalId.IdSetPointTemperature.ordinal());
			userSignals().add(SelleViaSignalResource.SignalId.IdTemperature.ordinal());
			userSignals().add(SelleViaSignalResource.SignalId.IdFlangeC.ordinal());
			userSignals().add(SelleViaSignalResource.SignalId.IdRefJunctionC.ordinal());
			userSignals().add(SelleViaSignalResource.SignalId.IdHeaterC.ordinal());
			userSignals().add(SelleViaSignalResource.SignalId.IdBasePurgeFlowRate.ordinal());
		}
	}

	/**
	 * Takes column 0 of the ordinal's row in SelleViaSignalResource._contents as the resource key
	 * and resolves it in the bundle for the current locale. An ordinal outside _contents throws
	 * ArrayIndexOutOfBoundsException, and an absent key throws MissingResourceException.
	 */
	public String getLocalizedStringForSignalOrdinal(int signalOrdinal)
	{
		Locale currentLocale = locale();
		ResourceBundle rb = ResourceBundle.getBundle("SelleVia.SelleViaSignalResource", currentLocale);
		return (rb.getString((String) SelleViaSignalResource._contents[signalOrdinal][0]));
	}
	
	public String unitsForSignalOrdinal(int signalOrdinal)
	{
		// Converts the ordinal back to its SignalId, then asks for that signal's units.
		return SelleViaSignalResource.unitsFor(SelleViaSignalResource.signalFor(signalOrdinal));
	}
	
	public String valueFormatForUnit(String unit)
	{
		return SelleViaSignalResource.valueFormatFor(unit);
	}
	/**
	 * The default chart plots IdHeatFlow (Y) against IdTemperature (X).
	 */
	public int getDefaultChartXSignalOrdinal()
	{
		 return SelleViaSignalResource.SignalId.IdTemperature.ordinal();
	}
	public int getDefaultChartYSignalOrdinal()
	{
		return SelleViaSignalResource.SignalId.IdHeatFlow.ordinal();
	}

	
	/**
	 * Adds a "Licensed Heat Flow Type" entry to the base options, using the description of the
	 * licensed heat-flow type from the IDSCCortex.
	 */
	public Properties	options()
	{	
		Properties optionsProps = super.options();
		IDSCCortex cortex = (IDSCCortex) instrument().cortex();
		optionsProps.setProperty("Licensed Heat Flow Type", cortex.licensedHeatflowType().getDescription());
		return optionsProps;
	}
}
