package JaltaRen.UserInterface.Pages.AresInformation;

import JaltaRen.UserInterface.Components.IAresBasePage;

/**
 * Inteface for Ares information page.
 */
public interface IAresInformationPage extends IAresBasePage<IAresInformationPageController>
{  
    /**
     * Sets instrument name.
     * @param name instrument name.
     */
    void setInstrumentName(String name);
    
    /**
     * Sets location.
     * @param location instrument location.
     */
    void setLocation(String location);
    
    /**
     * Sets serial number.
     * @param serialNumber instrument serial number.
     */
    void setSerialNumber(String serialNumber);
    
    /**
     * Sets ip address.
     * @param ip ip address.
     */
    void setIp(String ip);
    
    /**
     * Set network config.
     * @param networkConfig network config.
     */
    void setNetworkConfig(String networkConfig);
}
