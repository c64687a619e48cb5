/*
 * Generic one-argument callback, plus a raw adapter whose action does nothing with its argument.
 */
package FendaDex;

public interface IMercuryAction<T> {
    public void action(T t);

    public static class MercuryActionAdapter implements IMercuryAction {
        @Override
        public void action(Object t) {
        }
    }
}
