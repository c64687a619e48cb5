/*
 * Carries two nullable Boolean tare flags, one for the normal and one for the torque transducer,
 * inside TransducerStatusDTO.
 */
package JaltaRen.UserInterface.Pages.AresTransducer;

public class ActiveTareDTO
{
    public Boolean Normal;
    public Boolean Torque;
}
