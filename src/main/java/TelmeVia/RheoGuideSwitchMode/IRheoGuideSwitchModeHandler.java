/*
 * Contract for a closable switch-mode handler that publishes state changes through an Observable
 * and reports its target mode and total wait time in seconds.
 */
package TelmeVia.RheoGuideSwitchMode;

import TelmeVia.SwitchModeEnum;

import java.util.Observable;

public interface IRheoGuideSwitchModeHandler extends AutoCloseable {

    
    public Observable getSwitchModeStateObservable();
    
    public int getTotalTimeSec();
    
    public SwitchModeEnum getTargetMode();
    
}
