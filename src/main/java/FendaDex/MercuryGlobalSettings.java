/*
 * Holds touchscreen-wide settings as string key/value pairs in one lazily created instance, loaded
 * from a key=value file at construction and written back by writeSettings. The constructor picks
 * the file path by operating system, seeds defaults, then lets file values replace them; the
 * locale is the only value also cached outside the map. Setters for locale and screensaver
 * interval save at once, while setScreensaverDisposition only changes the map until the next
 * write. Localized strings are looked up across three resource bundles in a fixed order.
 */
package FendaDex;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class MercuryGlobalSettings implements IMercuryGlobalSettings {
                                                                    
    /**
     * Used when os.name contains "win"; otherwise the instrument path below is kept.
     */
    private static final String _windowsSettingsPath  = "c:/temp/touchscreenSettings.dat";
    private static final String _instrumentSettingsPath  = "/var/ta_data/touchscreenSettings.dat";
    
	private static final String LOCALE_KEY = "locale";
    private static final String SCREENSAVER_INTERVAL_h_KEY = "screensaver_interval_h";
    private static final String SCREENSAVER_INTERVAL_m_KEY = "screensaver_interval_m";
    private static final String SCREENSAVER_INTERVAL_s_KEY = "screensaver_interval_s";
    private static final String SCREENSAVER_DISPOSITION_KEY = "screensaver_disposition";
	
    public static String ASSISTED_CALIBRATION_CAUTION = "ASSISTED_CALIBRATION_CAUTION";
	 
	/**
	 * Chosen once in the constructor; static, so it applies to the single instance.
	 */
	private static String _globalSettingsDotDatPath = _instrumentSettingsPath;
    private static MercuryGlobalSettings _settings;
    /**
     * Every setting is stored as text; numeric values are parsed on each read.
     */
    private Map<String, String> settingsMap = new HashMap<String, String>();
    /**
     * Kept when the file has no locale line or cannot be read.
     */
    private Locale _locale = Locale.ENGLISH; 
    private JSONObject settingsJson; 
    private boolean _flag;
    
    private MercuryGlobalSettings() {
        // Lowercased with a fixed English locale so the "win" test does not depend on the default
        // locale's case rules.
        String os = System.getProperty("os.name", "generic").toLowerCase(Locale.ENGLISH);
        if (os.contains("win")) { 
            _globalSettingsDotDatPath = _windowsSettingsPath;
        }
        
        // defaults, overridden by values from the settings file
        settingsMap.put(SCREENSAVER_INTERVAL_h_KEY, "8");
        settingsMap.put(SCREENSAVER_INTERVAL_m_KEY, "0");
        settingsMap.put(SCREENSAVER_INTERVAL_s_KEY, "0");
        settingsMap.put(SCREENSAVER_DISPOSITION_KEY, "off");
	settingsMap.put(ASSISTED_CALIBRATION_CAUTION, "show");
        // Example: a file line locale=ja sets _locale to Japanese; if the file is missing,
        // loadSettings returns false and "en" is stored in the map instead.
        if (loadSettings() && settingsMap.containsKey(LOCALE_KEY)) {
            _locale = getLocale(settingsMap.get(LOCALE_KEY));
        } else {
            settingsMap.put(LOCALE_KEY, _locale.toString());
        }
    }

    /**
     * The first call creates the instance and reads the file; later calls return the same object
     * without rereading.
     */
    public static MercuryGlobalSettings settings() {
        if (_settings == null) {
            _settings = new MercuryGlobalSettings();
        }
        return _settings;
    }
    
    /**
     * Returns the live map, not a copy, so changes made through it are saved by the next
     * writeSettings.
     */
    public static Map<String, String> settingMap() {
        return settings().settingsMap;
    }
    
    /**
     * Only these four codes map to their own locale; anything else, such as "fr" or "de_DE", gives
     * English. Locale.GERMAN.toString() is "de", so setLocale(Locale.GERMAN) survives a reload,
     * while Locale.FRENCH is written as "fr" and comes back English.
     */
    private Locale getLocale(String localeString){
        
        switch (localeString){
            case "de":
                return Locale.GERMAN;
            case "ru":
                return new Locale.Builder().setLanguage("ru").build();
            case "zh":
                return Locale.CHINESE;
            case "ja":
                return Locale.JAPANESE;
            default:
                return Locale.ENGLISH;
        }  
    }
    @Override public boolean screensaverDisposition() {
        // Only the exact text "on" counts as true; "ON" or "yes" read as false.
        return (settingsMap.get(SCREENSAVER_DISPOSITION_KEY).equals("on"))? true : false;
    }
    /**
     * Does not call writeSettings, so the change is kept only in memory until some later save
     * runs.
     */
    @Override public void setScreensaverDisposition(boolean onoff) {
        if (onoff){
           settingsMap.put(SCREENSAVER_DISPOSITION_KEY, "on");
        } else  {
           settingsMap.put(SCREENSAVER_DISPOSITION_KEY, "off");
        } 
    }
    
    @Override 
    public Locale locale() {
        return _locale;
    }
    
    @Override 
    public boolean getSwitchState() {
	return screensaverDisposition();
    }

    @Override
    public void setLocale(Locale locale) {
        
        _locale = locale;
        // Stored as Locale.toString(), the same form getLocale expects on the next load.
        settingsMap.put(LOCALE_KEY, _locale.toString());
	
        writeSettings();
    }
    
    
    
    @Override
    public void setScreensaverInterval(long interval_h, long interval_m, long interval_s) {    
        // Values are written as plain decimals, e.g. (0, 15, 30) stores "0", "15" and "30", and
        // are saved to the file at once.
        String interval_h_string = String.format("%d", interval_h);
        String interval_m_string = String.format("%d", interval_m);
        String interval_s_string = String.format("%d", interval_s);
 
        settingsMap.put(SCREENSAVER_INTERVAL_h_KEY, interval_h_string);
        settingsMap.put(SCREENSAVER_INTERVAL_m_KEY, interval_m_string);
        settingsMap.put(SCREENSAVER_INTERVAL_s_KEY, interval_s_string);
        writeSettings();
    }
    
    @Override public long screensaverIntervalH() {
	
        if (settingsMap.containsKey(SCREENSAVER_INTERVAL_h_KEY)){
            // Long.parseLong throws NumberFormatException if the stored text is not a whole
            // number.
            return Long.parseLong(settingsMap.get(SCREENSAVER_INTERVAL_h_KEY));
        } else {
            // Reached only when the key is absent from the map: stores and returns 8*60*60*1000 =
            // 28800000.
            String interval = String.format("%d", 8*60*60*1000);
            settingsMap.put(SCREENSAVER_INTERVAL_h_KEY, interval);
	   
            return 8*60*60*1000;
        }

    }
    
    @Override public long screensaverIntervalM() {
        
        if (settingsMap.containsKey(SCREENSAVER_INTERVAL_m_KEY)){
            return Long.parseLong(settingsMap.get(SCREENSAVER_INTERVAL_m_KEY));
        } else {
            String interval = String.format("%d", 0);
            settingsMap.put(SCREENSAVER_INTERVAL_m_KEY, interval);
            return Long.parseLong(interval);
 
        }
    }
    
    @Override public long screensaverIntervalS() {
        
            if (settingsMap.containsKey(SCREENSAVER_INTERVAL_s_KEY)){
            return Long.parseLong(settingsMap.get(SCREENSAVER_INTERVAL_s_KEY));
        } else {
            String interval = String.format("%d", 0);
            settingsMap.put(SCREENSAVER_INTERVAL_s_KEY, interval);
            return Long.parseLong(interval);
 
        }
    }
    
    
  @Override
    public String getLocalizedStringForKey(String key) {
     
        // Lookup order: the optional bundle named after this class's package, then
        // FendaDex.MercuryStringResource, then resources/MercuryStringResourceEx; a key found in
        // none of them returns "key:" plus the key, e.g. "key:OK_BUTTON".
        ResourceBundle rbPackage = null;
        ResourceBundle rb = null;
        ResourceBundle rbEx = null;
        try {
                // A missing package bundle is tolerated and left null; the other two getBundle
                // calls are outside any try, so a missing bundle there throws
                // MissingResourceException to the caller.
                rbPackage = ResourceBundle.getBundle(this.getClass().getPackage().getName() + ".MercuryStringResourceEx", locale());                
        } catch (MissingResourceException ex) {
        }
        rb = ResourceBundle.getBundle("FendaDex.MercuryStringResource", locale());
        rbEx = ResourceBundle.getBundle("resources/MercuryStringResourceEx", locale());
        String s;
        try {
            // Checked with keySet so a key absent from the package bundle falls through to rb
            // without raising an exception.
            if (rbPackage != null && rbPackage.keySet().contains(key)){
                    s = rbPackage.getString(key);
            } else { 
                    s = rb.getString(key);
            }
        } catch (MissingResourceException ex) {
            // see if we can find it in the Ex file
            try {
                s = rbEx.getString(key);
            } catch (MissingResourceException ee) {
                s="key:".concat(key);
            }
        }
        return s;
       
    }  
    @Override
    public boolean writeSettings(){
	   
           FileOutputStream fos = null;
        try {
            // Truncates and rewrites the whole file each time; line order follows HashMap
            // iteration and is not fixed.
            fos = new FileOutputStream(new File(_globalSettingsDotDatPath));
            BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(fos));
            for (String key : settingsMap.keySet()){
                // One key=value line per entry, the format loadSettings splits on "=".
                bw.write(String.format("%s=%s", key, settingsMap.get(key)));
                bw.newLine();
            }
            bw.close();
        } catch (Exception ex) {
            Logger.getLogger(MercuryGlobalSettings.class.getName()).log(Level.SEVERE, null, ex);
            // Any failure is logged and reported as false; the in-memory map keeps the new values.
            return false;
        } finally {
            try {
                if (fos != null){
                    fos.close();
                }
            } catch (IOException ex) {
                Logger.getLogger(MercuryGlobalSettings.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        
        return true;
    }
    
    private boolean loadSettings() {
        
        FileReader fr = null;
        BufferedReader br = null;
        try {
            fr = new FileReader(new File(_globalSettingsDotDatPath));
            br = new BufferedReader(fr);
            String line;
            while ((line = br.readLine()) != null){
                // Only lines that split into exactly two parts are kept: "a=b=c" gives three parts
                // and "a=" gives one, so both are skipped and the default stays.
                String[] setting = line.split("=");
                if (setting.length == 2){
                    settingsMap.put(setting[0], setting[1]);
                }
            }
            br.close();
            fr.close();
        } catch (Exception ex) {
            Logger.getLogger(MercuryGlobalSettings.class.getName()).log(Level.SEVERE, null, ex);
            // Any read failure, including a missing file, returns false so the constructor falls
            // back to the English locale; defaults and any lines already read stay in the map.
            return false;
        } finally {
            try {
                br.close();
                fr.close();
            } catch (Exception ex) {
                Logger.getLogger(MercuryGlobalSettings.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        return true;
    }
}
