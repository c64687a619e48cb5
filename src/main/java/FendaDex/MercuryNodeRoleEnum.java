/*
 * Lists each node role with a fixed number, exposed by getValue, and the display text that status
 * rows and MercuryNode.toString show through getDescription.
 */
package FendaDex;

/* possible node types */

public enum MercuryNodeRoleEnum {

    Autosampler(1,"Autosampler"),
    Cortex(2,"Cortex"),
    Gdm(3,"GDM"),
    Fep(4,"FEP"),
    Fcm(5,"FCM"),
    Pcu(6,"PCU"),
    Transducer(7,"Transducer"),
    Lnp(8,"LNP"),
    Pca(9,"PCA"),
    BlendingGdm(10,"Blending GDM"),
    CMeasure(11,"CMeasure"),
    Cps(12,"CPS"),
    Curie(13,"Curie"),
    NanoCtrl(14,"NanoCtrl"),
    TPVMFC(15,"TPVMFC"),
    Humidity(16,"Humidity"),
    HA(17,"HA");
      
    /**
     * Numbers run 1 to 17 in declaration order, so ordinal() is one less than getValue for every
     * role.
     */
    private final int _value;
    private final String _description;
    
    private MercuryNodeRoleEnum(int value,String description) {
        _value = value;
        _description = description;
    }
    
    public int getValue() { return _value; }
    public String getDescription() { return _description; }
}
