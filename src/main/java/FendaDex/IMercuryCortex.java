/*
 * Declares the cortex node: it builds and fetches procedures and modified procedures, taking a
 * delegate for each fetch, and tracks their request ids and status. It also advances to the next
 * segment, reports touchscreen version and model type, and controls shutdown, restart, event
 * outputs and the heat exchanger. Files are read with a completion callback.
 */
package FendaDex;

import MivaTo.IMivaTo;

public interface IMercuryCortex extends IMercuryNode {
    
    public IMivaTo modifiedProcedure(IMercuryActionDelegate delegate);
    public IMivaTo procedure(IMercuryActionDelegate delegate);
    
    public void gotoNextSegment();
    
    public MercuryVersion touchscreenVersion();
    public MercuryModelType modelType();
    
    public void shutdown();
    public void restart();
    
    public Boolean isModulatedEnabled();
    public Boolean eventOne();
    public void setEventOne(Boolean on);
    public boolean eventTwo();
    public void setEventTwo(boolean on);
    public void toggleEventTwo();
    
    public Boolean heatExchangerEnabled();
    public boolean setHeatExchangerEnabled(Boolean enable);
    
    public Boolean readFile(IMercuryFile file, IMercuryAction action);
    
    MercuryCortex.MivaToStatus procedureStatus();
    
    int getProcedureRequestId();
    int getModifiedProcedureRequestId();

    IMivaTo createProcedure();
}
