/*
 * Node with a toggleable shutter, its open state, and a third-party flag.
 */
package FendaDex;

public interface IMercuryPca extends IMercuryNode {
    
    public void toggleShutter();
    public boolean isShutterOpen();
    
    public boolean useThirdParty();
}
