/*
 * Controller contract for the waiting-for-connection form: form controller members, closing, and
 * launching the comms testing tool asynchronously.
 */
package Dcr.UserInterface.Forms.WaitingForConnection;

import Dcr.UserInterface.Forms.IFormController;
import Dcr.UserInterface.Forms.Navigation.IFormNavigator;

import java.util.concurrent.Future;

public interface IWaitingForConnectionController extends IFormController<IWaitingForConnectionForm, IFormNavigator>, AutoCloseable {

    Future showCommsTestingTool();
}
