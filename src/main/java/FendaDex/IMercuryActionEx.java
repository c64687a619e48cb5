/*
 * Generic callback taking two values, of types T and U, in one call.
 */
package FendaDex;

public interface IMercuryActionEx<T,U> {
    public abstract void action(T t, U u);
}
