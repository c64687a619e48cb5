/*
 * Fixes the navigator to Swing panels, the form factory and form ids, and adds a page-change
 * event.
 */
package Dcr.UserInterface.Forms.Navigation;

import Dcr.Shared.IEvent;
import Dcr.UserInterface.Forms.FormIdEnum;
import Dcr.UserInterface.Forms.IFormFactory;

import javax.swing.JPanel;

/**
 * Most concrete sub interface of INavigator family.
 */
public interface IFormNavigator extends INavigator<JPanel, IFormFactory, FormIdEnum> {
	/**
	 * FormNavigator raises this with itself and the new form id once the new view is ready, before
	 * its controller's postInitUpdate runs.
	 */
	IEvent<IFormNavigator, FormIdEnum> getCurrentFormChanged();

}
