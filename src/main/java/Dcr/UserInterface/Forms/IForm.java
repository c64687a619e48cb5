package Dcr.UserInterface.Forms;

import Dcr.UserInterface.IView;

import javax.swing.JPanel;

/**
 * Interface declaring features expected from all JPanel forms that are reachable as part of a workflow
 */
public interface IForm<Tcontroller extends IFormController> extends IView<JPanel, Tcontroller> {
    // Resets the form's contents
    void resetContents();
}
