/*
 * View operations the methods page controller calls to show steps, the running step and the
 * next-step button's state.
 */
package JaltaRen.UserInterface.Pages.AresMethods;

import JaltaRen.UserInterface.Components.IAresBasePage;

import java.util.List;

public interface IAresMethodsPage extends IAresBasePage<IAresMethodsPageController> {
  
  void setStepsList(List<String> stepsList);
  
  void isNextStepSelectionActive(boolean enable);

  void setRunningStep(int currentStep);
  
  void setNextStepButtonVisible(boolean visible);
}
