/*
 * Declares the method-selection form: the controller reads its page size from getMaximumMethods,
 * hands it one page of methods at a time to display, and can clear what is shown.
 */
package Dcr.UserInterface.Forms.MethodSelect;

import Dcr.Communication.TriosLink.Models.MethodModel;
import Dcr.UserInterface.Forms.IForm;

import com.google.common.collect.ImmutableList;

public interface IMethodSelectForm extends IForm<IMethodSelectController>, AutoCloseable
{
    int getMaximumMethods();
    void displayMethods(ImmutableList<MethodModel> methodPage);
    void clearMethods();
}
