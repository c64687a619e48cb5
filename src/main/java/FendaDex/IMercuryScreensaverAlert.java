/*
 * Screensaver alert that is started and stopped by explicit calls.
 */
package FendaDex;

public interface IMercuryScreensaverAlert {

    void start();
    void stop();
    
}
