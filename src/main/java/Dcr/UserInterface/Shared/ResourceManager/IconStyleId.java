package Dcr.UserInterface.Shared.ResourceManager;

/**
 * Constants to select the state of the icon from a list of icons for each state.
 * This value is optional and only used if the icon is used for buttons that change state.
 *
 */
public enum IconStyleId
{
    /**
     * None is a key like the others. getIcon throws if an icon's style map has no entry for it.
     */
    None,
    Enabled,
    Disabled,
    Pressed

}
