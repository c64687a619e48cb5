/*
 * Groups a status type string with the tare flags and with the normal and torque transducer
 * readings.
 */
package JaltaRen.UserInterface.Pages.AresTransducer;

public class TransducerStatusDTO
{
    public String StatusType;
    public ActiveTareDTO ActiveTare;
    public TransducerDTO Normal;
    public TorqueTransducerDTO Torque;
}
