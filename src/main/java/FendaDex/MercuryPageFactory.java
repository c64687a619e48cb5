/*
 * Stores the app passed to setApp and returns it from app(); the result is null until setApp is
 * called.
 */
package FendaDex;

/**
 * Base of the model page factories: holds the app the pages are built for. Each model factory
 * supplies pageFor and helpFor.
 */
public abstract class MercuryPageFactory implements IMercuryPageFactory {

    private IMercuryApp _app;

    @Override
    public void setApp(IMercuryApp app) {
        _app = app;
    }

    @Override
    public IMercuryApp app() {
        return _app;
    }
}
