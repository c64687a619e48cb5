/*
 * Supplies the current time, both as a Date and as milliseconds.
 */
package Shared;

import java.util.Date;

public interface ITimeProvider
{
    Date now();

    long getMilliSeconds();
}
