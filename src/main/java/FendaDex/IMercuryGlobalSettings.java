/*
 * Application-wide settings: locale and localized string lookup, plus a screensaver interval set
 * at once as hours, minutes and seconds and read back part by part, and a display choice for the
 * screensaver. writeSettings writes them and returns a boolean.
 */
package FendaDex;

import java.util.Locale;

public interface IMercuryGlobalSettings {
    
    public Locale locale();
    public void setLocale(Locale locale);
    
    public void setScreensaverInterval(long hours, long minutes, long seconds);
    public void setScreensaverDisposition(boolean displayImage);
    public boolean getSwitchState();
    
    public long screensaverIntervalH();
    public long screensaverIntervalM();
    public long screensaverIntervalS();
    public boolean screensaverDisposition();
    
    public String getLocalizedStringForKey(String s);
    
    public boolean writeSettings();
    
}
