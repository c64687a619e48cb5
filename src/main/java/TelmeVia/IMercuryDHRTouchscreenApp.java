package TelmeVia;

import FendaDex.IMercuryApp;

import com.smardec.mousegestures.MouseGesturesListener;

import java.awt.event.MouseListener;
import java.util.UUID;

import javax.swing.JFrame;

/**
 * DHR specific TOUCHSCREEN functionality
 *
 */
public interface IMercuryDHRTouchscreenApp extends IMercuryApp {
    void initRheoGuideApp(JFrame mainFrame);
    
    // Methods for switching modes
    void setMode(SwitchModeEnum mode);
    void switchMode(SwitchModeEnum mode);
    SwitchModeEnum getCurrentMode();
    void sendSwitchModeInitatorActionCommand(SwitchModeCommandTypeEnum commandType, UUID commitId, SwitchModeEnum preview);
    
    boolean IsDcr();
    
    /**
     * The global mouse and gesture listeners come in add/remove pairs, so detach each one with the
     * remove method of the same kind.
     */
    void addGlobalMouseListener(MouseListener listener);    // Adds a mouse listener for all UI displays including menus
    void removeGlobalMouseListener(MouseListener listener);
    
    void addGlobalMouseGestureListener(MouseGesturesListener listener);    // Adds a gesture listener for all UI displays including menus
    void removeGlobalMouseGestureListener(MouseGesturesListener listener);  
}
