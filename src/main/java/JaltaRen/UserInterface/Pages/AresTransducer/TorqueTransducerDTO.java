/*
 * Adds a range string to the common transducer fields for the torque entry of TransducerStatusDTO.
 */
package JaltaRen.UserInterface.Pages.AresTransducer;

public class TorqueTransducerDTO
    extends TransducerDTO
{
    public String Range;
}
