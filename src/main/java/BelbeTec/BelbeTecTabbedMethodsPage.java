/*
 * Tabbed methods page whose three tabs are passed to MercuryTabbedPage in array order: sample
 * length utilities, the generic MercuryMethodsPageEx, then sample info, all built with the same
 * app.
 */
package BelbeTec;

import FendaDex.IMercuryApp;
import FendaDex.IMercuryPage;
import FendaDex.MercuryMethodsPageEx;
import FendaDex.MercuryPageRoleEnum;
import FendaDex.MercuryTabbedPage;

public class BelbeTecTabbedMethodsPage extends MercuryTabbedPage {
    public BelbeTecTabbedMethodsPage(IMercuryApp app){
        super(app,new IMercuryPage[]
                {
                    new BelbeTecSampleLengthUtilsPage(app),
                    new MercuryMethodsPageEx(app),
                    new BelbeTecSampleInfoPage(app), 
                },MercuryPageRoleEnum.MethodsPage);
    }
}
