/*
 * Exposes an Object[][] table plus two int indexes for its key and value.
 */
package Dcr.UserInterface.Shared.ResourceManager;

/**
 * DCR Resource
 *
 */
public interface IDcrStringResource
{
    int getKeyIndex();

    int getValueIndex();

    Object[][] getContents();
}
