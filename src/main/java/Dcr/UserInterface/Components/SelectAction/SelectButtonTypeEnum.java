/*
 * Button kinds a select row can show: a select action or an add action.
 */
package Dcr.UserInterface.Components.SelectAction;

public enum SelectButtonTypeEnum
{
    NormalSelect,
    Add
}
