/*
 * Selectable item view that raises an event carrying the item name.
 */
package Dcr.UserInterface.Components.SelectAction;

import Dcr.Shared.IEvent;

public interface ISelectActionView extends AutoCloseable
{
    IEvent<ISelectActionView, String> getItemSelected();

    SelectButtonTypeEnum getButtonType();
}
