package QuaviVel;

/**
 *
 * Minimal TPVMFC interface for a node that controls the furnace 
 */
public interface INanoTPVMFC {
	
    void openFurnace();

    void closeFurnace();

    /**
     * A single-action alternative to open and close, for a one-button control.
     */
    void toggleFurnace();
}
