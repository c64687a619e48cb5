/*
 * Acts as the DHR instrument's cortex node. The constructor registers the given instrument with
 * the base class under the Cortex role and zeroes the inherited version request id. init then asks
 * for the model type, followed by the version. No other state is kept here. Every other overridden
 * operation, and each event-one, event-two and heat-exchanger accessor, throws
 * UnsupportedOperationException when called.
 */
package TelmeVia;

import MivaTo.IMivaTo;

import FendaDex.IMercuryAction;
import FendaDex.IMercuryActionDelegate;
import FendaDex.IMercuryFile;
import FendaDex.IMercuryInstrument;
import FendaDex.MercuryCortex;
import FendaDex.MercuryNodeRoleEnum;

import java.util.Timer;

public class MercuryDHRNode extends MercuryCortex
{
    Timer _timer;

/**
 * Passes the instrument up with MercuryNodeRoleEnum.Cortex; _versionRequestId is an inherited
 * field, set to 0 here once the base constructor has finished.
 */
public MercuryDHRNode(IMercuryInstrument instrument)
{
   super(instrument, MercuryNodeRoleEnum.Cortex);
   _versionRequestId = 0;
}

   

    /**
     * Issues the model-type request before the version request, in that fixed order; any value
     * either call returns is discarded here.
     */
    @Override
    public void init()
    {        
        getModelType();
        requestVersion();
    }

   
    @Override
    public IMivaTo modifiedProcedure(IMercuryActionDelegate caller) 
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public IMivaTo procedure(IMercuryActionDelegate caller) 
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void gotoNextSegment() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public Boolean isModulatedEnabled() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

   

        public Boolean eventOne()
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void setEventOne(Boolean value)
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public boolean eventTwo()
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void setEventTwo(boolean value)
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void toggleEventTwo()
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public Boolean heatExchangerEnabled()
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public boolean setHeatExchangerEnabled(Boolean value)
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public Boolean readFile(IMercuryFile file, IMercuryAction callback) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public MivaToStatus procedureStatus(){
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public int getProcedureRequestId() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public int getModifiedProcedureRequestId() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public IMivaTo createProcedure() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

  

}
