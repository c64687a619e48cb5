/*
 * Enumerates the colors a node label can take: NONE, green, red, yellow and grey.
 */
package FendaDex;

public enum NodeLabelColorEnum
{
    NONE,
    GREEN,
    RED,
    YELLOW,
    GREY,
}
