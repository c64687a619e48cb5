/*
 * Display contract for the transducer page. Nearly every setter takes a TransducerType, so one
 * page can show several transducers, each with its own tare state, range, mode, units, readings,
 * captions and overload status. A single setter covers the motor lock indicator.
 */
package JaltaRen.UserInterface.Pages.AresTransducer;

import JaltaRen.Shared.Constants.TorqueTransducerRange;
import JaltaRen.Shared.Constants.TransducerMode;
import JaltaRen.Shared.Constants.TransducerOverloadStatus;
import JaltaRen.Shared.Constants.TransducerType;
import JaltaRen.UserInterface.Components.IAresControlBasePage;

public interface IAresTransducerPage
       extends IAresControlBasePage<IAresTransducerPageController>
{
    void setMotorLocked(boolean locked);
    void setTransducerIsInTareMode(TransducerType transducer, boolean inTareMode);
    void setTransducerRange(TransducerType transducer, TorqueTransducerRange range);
    void setTransducerMode(TransducerType transducer, TransducerMode mode);
    void setTransducerValueCaption(TransducerType transducer, String caption);
    /**
     * Sets scale bounds and the nominal point as nullable Doubles, plus the label string shown for
     * each of them.
     */
    void setTransducerRangesAndCaptions(TransducerType transducer, Double min, Double max, Double nominal, String minLabel, String maxLabel, String nominalLabel);
    void setTransducerUnits(TransducerType type, String newLabel);
    /**
     * Value and percentage arrive already formatted as strings, so the page does no number
     * formatting of its own.
     */
    void setTransducerValueAndPercentageAsString(TransducerType type, String value, String percent);
    void setTransducerOverloadStatus(TransducerType type, TransducerOverloadStatus overloadStatus);
}
