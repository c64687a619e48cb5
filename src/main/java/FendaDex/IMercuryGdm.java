/*
 * Node with an air-cool switch and a settable cell purge value.
 */
package FendaDex;

public interface IMercuryGdm extends IMercuryNode {
    
    public Boolean airCool();
    public void setAirCool(Boolean airCool);
    public void setCellPurge(float cellPurge);
}
