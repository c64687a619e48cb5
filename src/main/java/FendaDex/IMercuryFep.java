/*
 * Node that can enter standby and holds a settable standby temperature.
 */
package FendaDex;

public interface IMercuryFep extends IMercuryNode {

    public void goToStandby();
    public Float standbyTemp();
    public void setStandbyTemp(Float temperature);
    
}
