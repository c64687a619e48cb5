/*
 * Generic supplier with no argument, returning a value of type T.
 */
package FendaDex;

public interface IMercuryFunc<T> {
    T func();
}
