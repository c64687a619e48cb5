/*
 * A request identifier made of an integer value and a description.
 */
package BrineRo;

public interface ISARequestId 
{
    public int getValue();
    public String getDescription();
}
