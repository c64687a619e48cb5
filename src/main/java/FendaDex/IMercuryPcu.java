/*
 * Node for pan punching, toggling furnace position with a callback, moving the punch up or down by
 * steps, and reporting the furnace type.
 */
package FendaDex;

import AlvaBex.AlvaBexFurnaceType;

public interface IMercuryPcu extends IMercuryNode {
    public boolean punchPan(int panPunched);
    public boolean PanPunchAvailable();
    public void toggleFurnacePosition(IMercuryAction callback);
    public void movePunchUp(int steps);
    public void movePunchDown(int steps);
    public AlvaBexFurnaceType getMercuryFurnaceType();
}
