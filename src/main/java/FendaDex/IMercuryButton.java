package FendaDex;

/**
 * Button whose click and update behaviour are callbacks receiving the button itself.
 */
public interface IMercuryButton {
    
    void setAction(IMercuryAction<IMercuryButton> action);
    
    void setUpdateAction(IMercuryAction<IMercuryButton> action);
    
    void setEnabled(boolean enabled);
    
}
