/*
 * Node with autofill mode and level, on/off switches for fill, pump and venting, and a
 * percent-full reading. It re-declares the node's isEnabled and observer methods and adds close.
 */
package FendaDex;

import java.util.Observer;

public interface IMercuryLnp extends IMercuryNode 
{
    @Override
    boolean isEnabled();

    @Override
    void addObserver(Observer observer);

    @Override
    void deleteObserver(Observer observer);

    void close();
    
    boolean getAutoFillMode();
    void setAutoFillMode(boolean autoFillMode);
    
    float getAutoFillLevel();
    void setAutoFillLevel(float autoFill);
    
    boolean getFillOn();
    void setFillOn(boolean on);
    
    boolean getPumpOn();
    void setPumpOn(boolean on);
    
    boolean getVentingOn();
    void setVentingOn(boolean on);
    
    float getgetTankLevelPercentFullValue();
}
