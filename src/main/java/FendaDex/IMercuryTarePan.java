/*
 * Describes a tare pan's id, type, tare state and value, plus selection and use flags. Its setters
 * take raw ints even where the matching getter returns an enum or boolean.
 */
package FendaDex;

public interface IMercuryTarePan {
  
    // GET parameters
    public int getPanId();
    public MercuryPanType getPanType();
    public MercuryTareStateEnum getTareState();
    public double getTareValue();
    public boolean isSelectedForTare();
    public boolean isPanUsed();
    
    // SET parameters
    void setPanId(int val);  
    void setIsSelectedForTare(int val);
    void setPanType(int val);
    void setTareState(int val);
    void setTareValue(double val);
    void setIsPanUsed(int val);
    
}
