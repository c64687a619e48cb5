/*
 * Callback interface with a single method that receives a string.
 */
package Dcr.Shared;

public interface IEventReturnStringDelegate
{
    void setString(String message);
}
