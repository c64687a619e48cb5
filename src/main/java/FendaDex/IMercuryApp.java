/*
 * Declares the application that hosts the user interface: it owns the main frame with its top and
 * bottom panels, holds the instrument and a page factory, and moves between pages through next,
 * back, home and goTo while accepting a delegate for page and function changes. It also offers
 * modal input (alerts, text and password keyboards, numeric keypads that write into a text
 * component), busy and wait indicators, and timer tasks that blink or flash components. Signal
 * lists, localization helpers, units and value formats, and model-type checks let pages adapt to
 * the connected instrument.
 */
package FendaDex;

import java.awt.Color;
import java.awt.Cursor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.TimerTask;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.text.JTextComponent;

public interface IMercuryApp {

    public enum MercuryAppSize { NM, SM, LG };

    MercuryAppSize getAppSize();
    
    public JFrame mainFrame();
    public JPanel topPanel();
    public JPanel bottomPanel();
    
    public void init();
    
    public IMercuryInstrument instrument();
    
    public IMercuryPageFactory pageFactory();
    
    /**
     * Signal lists hold int signal ordinals, the same kind of value taken by
     * getLocalizedStringForSignalOrdinal, unitsForSignalOrdinal and the signal-based keypads.
     */
    public ArrayList<Integer> userSignals();
    public void setDefaultUserSignals();
    
    public ArrayList<Integer> supportedSignals();
    public void addLicenseSignals(ArrayList<Integer> signals);
    public void addDynamicSignals(ArrayList<Integer> signals);
    
    public ArrayList<MercuryAutosamplerCalibrationEnum> supportedAutosamplerCalibrations();
    
    public void setDelegate(IMercuryAppDelegate delegate);
    
    public IMercuryPage currentPage();
    
    public boolean supportsAnAutosampler();
    public boolean supportsAnAutoloader();
    
    /**
     * Navigation takes either a ready page or a role, optionally with an argument, matching the
     * page factory's pageFor overloads.
     */
    public void next(IMercuryPage page);
    public void next(MercuryPageRoleEnum role);
    public void next(MercuryPageRoleEnum role, Object argument);
    public void back();
    public void home();
    
    public IMercuryPage find(MercuryPageRoleEnum role);
    
    public void goTo(MercuryPageRoleEnum role);
    
    public void setEnableFunction(String function, Boolean enable);
    
    public void alert(String title, String message);
    
    /**
     * Unlike the two-string alert, this overload returns the user's answer, shaped by the chosen
     * alert type and property.
     */
    public MercuryAlert.MercuryAlertAnswer alert(MercuryAlert.MercuryAlertType type, MercuryAlert.MercuryAlertProperty property, String title, String message);
    
    /**
     * Text entry is returned through the delegate's setString, not as a return value.
     */
    public void showKeyboard(String title, String initialString, IMercuryEventReturnStringDelegate delegate);
    public void showKeyboard(String title, String initialString, IMercuryEventReturnStringDelegate delegate, String msg);
    
    /**
     * The password arrives as a char array through the callback rather than as a String.
     */
    public void showPasswordKeyboard(IMercuryAction<char[]> callback, boolean useTpmKey);
    
    /**
     * Each keypad writes into the given text component and returns a boolean; overloads take an
     * allowDecimal flag or a signal ordinal, plus default and correct-to values.
     */
    public boolean showNumericKeypad(boolean allowDecimal, JTextComponent textBox);
    public boolean showNumericKeypad(boolean allowDecimal, JTextComponent textBox, double defaultValue, double defCorrectToValue);
    public boolean showNumericKeypadTma(boolean allowDecimal, JTextComponent textBox, double defaultValue, double defCorrectToValue);
    public boolean showNumericKeypad(int signalOrdinal, JTextComponent textBox, double defaultValue, double defCorrectToValue);
    public boolean showNumericKeypadSm(int signalOrdinal, JTextComponent textBox, double defaultValue, double defCorrectToValue);
    
    public void show(IMercuryPage page);
    
    public Cursor getBlankCursor(); 
    
    public void showWait(Boolean show);
    public void showBusy(Boolean isBusy, IMercuryAction action);
    public void showBusyMessage(String message,Boolean isBusy, IMercuryAction action);
    
    /**
     * Both return a TimerTask, which the caller can keep and cancel.
     */
    public TimerTask blinkComponent(JComponent component);
    public TimerTask flashComponent(JComponent component, Color color);
    
    public void readUserSignals();
    public void writeUserSignals();
    public void readErrorsFile();
    
    public Locale locale();
    public void setLocale(Locale locale);
    public String fontRequired();
    public String getLocalizedStringForKey(String key);
    public String getLocalizedStringForSignalOrdinal(int signal);
    /**
     * Parsing and the decimal separator follow the app's current locale, so the same text can
     * yield different numbers after setLocale.
     */
    public double localizedStringToDouble(String s);
    public float localizedStringToFloat(String s);
    public char getLocalizedDecimalSeparator();
    
    public String unitsForSignalOrdinal(int signal);
    public String valueFormatForUnit(String units);
    
    public ImageIcon getImageIconFromResources(String method);
    
    public int getDefaultChartXSignalOrdinal();
    public int getDefaultChartYSignalOrdinal();
    
    public void restartInstIfNotRunning();
    
    public Properties versions();
    public Properties options();

    public HashMap<String, MercuryNodeErrorEntry> errorDictionary();

    public String imageVersion();

    public boolean isTGA();
    public boolean isDSC();
    public boolean isDSCM();
    public boolean isSDT();
    public boolean isAny();
    public boolean isNano();

    public boolean isTMA();
    public boolean isTMARH();
    public boolean isHPTGA750();
    public boolean isSA();
    
    /**
     * Takes three long times: start, update interval and lid time.
     */
    public void startTimer(long startTime, long updateTime, long lidTime);

    public void sendTouchscreenVersion();

    public void setCombinedSystemTime();
    public void getCombinedSystemTime();
    public long getCurrentTimeTicks();

    /**
     * Builds a map from string keys to icons out of the named file.
     */
    public Map<String, Icon> readIconMap(String filename);

}
