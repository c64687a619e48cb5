/*
 * Form contract bound to its controller type, and closeable.
 */
package Dcr.UserInterface.Forms.WaitingForConnection;

import Dcr.UserInterface.Forms.IForm;

public interface IWaitingForConnectionForm extends IForm<IWaitingForConnectionController>, AutoCloseable {
}
