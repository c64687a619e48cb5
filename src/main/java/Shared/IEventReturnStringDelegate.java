/*
 * Callback contract that receives a single string through setString.
 */
package Shared;

public interface IEventReturnStringDelegate
{
    public void setString(String s);
}
