/*
 * Holds method steps for display as parallel id and summary lists, together with a start index, a
 * last-step-included flag and the running step id. AddStep appends in pairs so the two lists stay
 * the same length, and getStepsCount reports zero whenever they differ.
 */
package TelmeVia;

import java.util.ArrayList;
import java.util.List;

public class DHRDisplayMethod {
    List<String> _stepIds;
    List<String> _stepSummaries;
    int _startIndex;
    boolean _lastStepIncluded;
    String _runningStepId;
    
    public DHRDisplayMethod(int startIndex, List<String> stepSummaries, List<String> stepIds) {
        // Delegates with an empty string as the running step id.
        this(startIndex, stepSummaries, stepIds, "");
    }
    public DHRDisplayMethod(int startIndex, List<String> stepSummaries, List<String> stepIds, String runningStepId) {
        // The lists are stored by reference, so AddStep also grows the caller's lists.
        _stepIds = stepIds;
        _stepSummaries = stepSummaries;
        _startIndex = startIndex;
        _lastStepIncluded = true;
        _runningStepId = runningStepId;
    }
    
    public DHRDisplayMethod() {
        // Starts with a start index of -1 and two new empty lists.
        this(-1, new ArrayList<String>(), new ArrayList<String>());
    }
    
    public void SetStartIndex(int startIndex) {
        _startIndex = startIndex;
    }
    
    public void SetLastStepIncluded(boolean included) {
        _lastStepIncluded = included;
    }
    public void setRunningStepId(String runningStepId) {
        _runningStepId = runningStepId;
    }
    

    public void AddStep(String stepId, String stepSummary) {
        _stepIds.add(stepId);
        _stepSummaries.add(stepSummary);
    }
    
    public List<String> getStepIds() { return _stepIds; }
    public List<String> getStepSummaries() { return _stepSummaries; }
    public int getStartIndex() { return _startIndex; }
    public boolean getLastSepIncluded() { return _lastStepIncluded; }
    public String getRunningStepId() { return _runningStepId; }

    /**
     * 3 summaries and 3 ids give 3; 3 summaries and 2 ids, or a null list, give 0.
     */
    public int getStepsCount() { return isValid() ? _stepSummaries.size() : 0; }

    private boolean isValid() {
        return (_stepSummaries != null && _stepIds != null && _stepSummaries.size() == _stepIds.size());
    }
}
