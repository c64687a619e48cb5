/*
 * Declares a closable method view with two events that carry the MethodModel the user picked to
 * start or to inspect, plus a cursor setter.
 */
package Dcr.UserInterface.Forms.MethodSelect;

import Dcr.Communication.TriosLink.Models.MethodModel;
import Dcr.Shared.IEvent;

import java.awt.Cursor;

public interface IMethodView extends AutoCloseable
{
    IEvent<IMethodView, MethodModel> getMethodStartSelected();
    IEvent<IMethodView, MethodModel> getMethodInfoSelected();

    void setCursor(Cursor cursor);
}
