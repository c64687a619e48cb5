/*
 * Pairs with IMethodDetailsController as the method details view, adding only the one call that
 * fills its pages.
 */
package Dcr.UserInterface.Dialogs.MethodDetails;

import Dcr.Communication.TriosLink.Models.GeometryValidationItem;
import Dcr.UserInterface.Dialogs.IDialogView;
import Dcr.UserInterface.Shared.ResourceManager.ImageId;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

public interface IMethodDetailsDialog
        extends IDialogView<IMethodDetailsController> {

    /**
     * Fills the description, geometry and procedure step pages of the method.
     */
    void setDetails(String methodName, String methodDescription,
            ImmutableMap<GeometryValidationItem, String> geometryCriteria, ImmutableList<String> procedureSteps,
            ImageId geometryImageId);
}
