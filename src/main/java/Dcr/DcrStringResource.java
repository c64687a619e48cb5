/*
 * Supplies the locale-less base bundle by extending the English bundle unchanged.
 */
package Dcr;

public class DcrStringResource extends DcrStringResource_en
{
}
