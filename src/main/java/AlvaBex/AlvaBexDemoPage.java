/*
 * Adds no behaviour of its own to MercuryTestMenuPage; the constructor only hands the app to it.
 */
package AlvaBex;

import FendaDex.IMercuryApp;
import FendaDex.MercuryTestMenuPage;

/**
 * Demo page of the TGA, the page the factory gives for role None: the FendaDex test menu of
 * sample menu buttons, which lays itself out when it is opened.
 */
public class AlvaBexDemoPage extends MercuryTestMenuPage {

    public AlvaBexDemoPage(IMercuryApp app) {
        super(app);
    }
}
