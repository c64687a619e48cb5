/*
 * Immutable value handed to the selection callback, telling whether the user asked to add an
 * operator and which name was chosen or entered. Two models are equal when both values match.
 */
package Dcr.UserInterface.Dialogs.SelectOperator;

import Dcr.Shared.HashCodeHelper;

public class SelectOperatorActionModel {
    /**
     * Computed on the first hashCode call and reused afterwards; the two fields it is built from
     * are final, so the cached value never goes stale.
     */
    private Integer _hashCode;
    private final boolean _isAddOperator;
    private final String _selectedOperatorName;

    public SelectOperatorActionModel(boolean isAddOperator, String selectedOperatorName) {
        _isAddOperator = isAddOperator;
        _selectedOperatorName = selectedOperatorName;
    }

    public boolean getIsAddOperator() {
        return _isAddOperator;
    }

    public String getSelectedOperatorName() {
        return _selectedOperatorName;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (obj == null) {
            return false;
        } else if (obj instanceof SelectOperatorActionModel) {
            SelectOperatorActionModel other = (SelectOperatorActionModel)obj;
            // Names match when both are null or are equal by String.equals, so one cancel model
            // (false, null) equals another cancel model.
            return _isAddOperator == other.getIsAddOperator() && ((_selectedOperatorName == null && other.getSelectedOperatorName() == null) || (_selectedOperatorName != null && _selectedOperatorName.equals(other.getSelectedOperatorName())));
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        if (_hashCode == null) {
            _hashCode = HashCodeHelper.combine(_isAddOperator, _selectedOperatorName);
        }
        return _hashCode;
    }
}
