/*
 * Maps page roles to page objects for the app: pageFor builds the main, info menu, info, about and
 * signals pages, and helpFor builds a help page only for the info role. Every page is handed the
 * app from app(), inherited from MercuryPageFactory. pageFor(role) and helpFor(role) log an INFO
 * line and return null for roles they do not handle, so callers must check for null.
 */
package NorvoRa;

import FendaDex.IMercuryPage;
import FendaDex.MercuryBasicHelpPage;
import FendaDex.MercuryInfoMenuPage;
import FendaDex.MercuryPageFactory;
import FendaDex.MercuryPageRoleEnum;
import FendaDex.MercuryTabbedAboutPage;
import FendaDex.MercuryTabbedSignalsPage;

import java.util.logging.Level;
import java.util.logging.Logger;

public class NatsPageFactory extends MercuryPageFactory {
 
  @Override
  public IMercuryPage pageFor(MercuryPageRoleEnum role) {
    IMercuryPage page = null;
    
    // A null role makes the enum switch throw NullPointerException before anything is built. Each
    // call returns a new page instance; nothing is cached.
    switch (role) {
      case MainPage:
        page = new NatsMainPage(app());
        break;
      case InfoMenuPage:
			page = new MercuryInfoMenuPage(app());
			break;
      case InfoPage:
    	page = new NatsInfoPage(app());
        break;
      case AboutPage:
    	page = new MercuryTabbedAboutPage(app());
          break;
      case SignalsPage:
    	page = new MercuryTabbedSignalsPage(app());
    	
          break;
      
      default:
        break;
    }

    if (null==page)
      Logger.getLogger("DefaultLogger").log(Level.INFO, "SelleViaPageFactory: pageFor did not find a page for role:"+role.toString(), "");
    return page;
  }


@Override
public IMercuryPage pageFor(MercuryPageRoleEnum role, Object aux) {
	IMercuryPage page = null;

  // TODO: implement logic for pages found by role and an aux object
  
  if (null==page)
    Logger.getLogger("DefaultLogger").log(Level.INFO, "SelleViaPageFactory: pageFor did not find a page for role:"+role.toString(), "");
  return page;

}


@Override
public IMercuryPage helpFor(MercuryPageRoleEnum role) {
	IMercuryPage page = null;
	
    // Only InfoPage has help; helpFor(MainPage), for example, falls to default, logs, and returns
    // null.
    switch (role) {
    

    case InfoPage:
		page = new MercuryBasicHelpPage(app(), "A little help please!");
		break;
    
    default:
      break;
  }

  if (null==page)
    Logger.getLogger("DefaultLogger").log(Level.INFO, "SelleViaPageFactory: helpFor did not find a page for role:"+role.toString(), "");
  return page;
}


@Override
public IMercuryPage helpFor(MercuryPageRoleEnum role, Object aux) {
  return null;
}

}
