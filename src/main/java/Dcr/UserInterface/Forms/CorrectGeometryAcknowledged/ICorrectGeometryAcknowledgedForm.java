package Dcr.UserInterface.Forms.CorrectGeometryAcknowledged;

import Dcr.Communication.TriosLink.Models.GeometryValidationItem;
import Dcr.Communication.TriosLink.Models.MethodModel;
import Dcr.UserInterface.Forms.IForm;
import Dcr.UserInterface.Shared.ResourceManager.ImageId;

import com.google.common.collect.ImmutableMap;

public interface ICorrectGeometryAcknowledgedForm extends IForm<ICorrectGeometryAcknowledgedController>, AutoCloseable {


    /**
     * Sets the details of a selected method.
     *
     * @param selectedMethod the method model which contains the details of a method to be set to the view
     */
    void setSelectedMethod(MethodModel selectedMethod);

    /**
     * Guava's ImmutableMap rejects null keys and values, so each validation item needs a display
     * string; the breadcrumb image is set alongside it.
     */
    void setGeometry(ImmutableMap<GeometryValidationItem, String> geometryAndTolerance, ImageId breadCrumbImage);
}
