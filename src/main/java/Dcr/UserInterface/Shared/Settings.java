/*
 * Holds the layout and instrument settings in plain fields and tells java.util.Observable
 * observers which property changed. Each setter except setIsSimulator ends in notify with the
 * matching SettingsPropertyEnum constant. Observers receive that constant as the argument to
 * update, so one observer can react to individual properties. Most setters skip the notification
 * when the new value equals the stored one. setFontSize always notifies, and setIsSimulator never
 * does. Getters just return the fields, which keep Java defaults (zero, false or null) until a
 * setter runs.
 */
package Dcr.UserInterface.Shared;

import java.awt.Color;
import java.util.Observable;

@Deprecated
public final class Settings extends Observable implements ISettings
{
    /**
     * Private members
     */
    private int _paddingLeft;
    private int _paddingRight;
    private int _paddingTop;
    private int _paddingBottom;

    private int _marginLeft;
    private int _marginRight;
    private int _marginTop;
    private int _marginBottom;

    /**
     * Colours stay null until set, so readers must allow for a null colour.
     */
    private Color _backgroundColorTopPanel;
    private Color _backgroundColorLeftNavigationPanel;
    private Color _backgroundColorRightNavigationPanel;
    private Color _backgroundColorMainContentPanel;

    /**
     * Gap values are whole numbers stored as long, while gap slope and all temperature values are
     * doubles.
     */
    private long _instrumentMinGap;
    private long _instrumentMaxGap;
    private long _instrumentGapJogDelta;
    private double _instrumentGapSlope;

    private double _instrumentMinTemperature;
    private double _instrumentMaxTemperature;
    private double _instrumentTemperatureJogDelta;
    private double _instrumentTemperatureSlope;

    private float _fontSize;

    private boolean _isSimulator;

    @Override
    public int getPaddingLeft()
    {
        return _paddingLeft;
    }

    /**
     * Pattern shared by the setters below: the field is written and observers notified only when
     * the value differs. Setting 5 twice, for example, notifies once.
     */
    public void setPaddingLeft(int padding)
    {
        if (_paddingLeft != padding)
        {
            _paddingLeft = padding;
            notify(SettingsPropertyEnum.PaddingLeft);
        }
    }

    @Override
    public int getPaddingRight()
    {
        return _paddingRight;
    }

    public void setPaddingRight(int padding)
    {
        if (_paddingRight != padding)
        {
            _paddingRight = padding;
            notify(SettingsPropertyEnum.PaddingRight);
        }
    }

    @Override
    public int getPaddingTop()
    {
        return _paddingTop;
    }

    public void setPaddingTop(int padding)
    {
        if (_paddingTop != padding)
        {
            _paddingTop = padding;
            notify(SettingsPropertyEnum.PaddingTop);
        }
    }

    @Override
    public int getPaddingBottom()
    {
        return _paddingBottom;
    }

    public void setPaddingBottom(int padding)
    {
        if (_paddingBottom != padding)
        {
            _paddingBottom = padding;
            notify(SettingsPropertyEnum.PaddingBottom);
        }
    }

    @Override
    public int getMarginLeft()
    {
        return _marginLeft;
    }

    public void setMarginLeft(int margin)
    {
        if (_marginLeft != margin)
        {
            _marginLeft = margin;
            notify(SettingsPropertyEnum.MarginLeft);
        }
    }
    @Override
    public int getMarginRight()
    {
        return _marginRight;
    }

    public void setMarginRight(int margin)
    {
        if (_marginRight != margin)
        {
            _marginRight = margin;
            notify(SettingsPropertyEnum.MarginRight);
        }
    }

    @Override
    public int getMarginTop()
    {
        return _marginTop;
    }

    public void setMarginTop(int margin)
    {
        if (_marginTop != margin)
        {
            _marginTop = margin;
            notify(SettingsPropertyEnum.MarginTop);
        }
    }

    @Override
    public int getMarginBottom()
    {
        return _marginBottom;
    }

    public void setMarginBottom(int margin)
    {
        if (_marginBottom != margin)
        {
            _marginBottom = margin;
            notify(SettingsPropertyEnum.MarginBottom);
        }
    }

    @Override
    public Color getTopPanelBackgroundColor()
    {
        return _backgroundColorTopPanel;
    }

    public void setTopPanelBackgroundColor(Color color)
    {
        // Colours are compared by reference, so a new Color object with the same RGB value still
        // counts as a change and notifies.
        if (_backgroundColorTopPanel != color)
        {
            _backgroundColorTopPanel = color;
            notify(SettingsPropertyEnum.TopPanelBackgroundColor);
        }
    }

    @Override
    public Color getLeftNavigationPanelBackgroundColor()
    {
        return _backgroundColorLeftNavigationPanel;
    }

    public void setLeftNavigationPanelBackgroundColor(Color color)
    {
        if (_backgroundColorLeftNavigationPanel != color)
        {
            _backgroundColorLeftNavigationPanel = color;
            notify(SettingsPropertyEnum.LeftNavigationPanelBackgroundColor);
        }
    }

    @Override
    public Color getRightNavigationPanelBackgroundColor()
    {
        return _backgroundColorRightNavigationPanel;
    }

    public void setRightNavigationPanelBackgroundColor(Color color)
    {
        if (_backgroundColorRightNavigationPanel != color)
        {
            _backgroundColorRightNavigationPanel = color;
            notify(SettingsPropertyEnum.RightNavigationPanelBackgroundColor);
        }
    }

    @Override
    public Color getMainContentPanelBackgroundColor()
    {
        return _backgroundColorMainContentPanel;
    }

    public void setMainContentPanelBackgroundColor(Color color)
    {
        if (_backgroundColorMainContentPanel != color)
        {
            _backgroundColorMainContentPanel = color;
            notify(SettingsPropertyEnum.MainContentPanelBackgroundColor);
        }
    }

    @Override
    public long getInstrumentMinGap()
    {
        return _instrumentMinGap;
    }

    public void setInstrumentMinGap(long instrumentMinGap)
    {
        if (_instrumentMinGap != instrumentMinGap)
        {
            _instrumentMinGap = instrumentMinGap;
            notify(SettingsPropertyEnum.InstrumentMinGap);
        }
    }

    @Override
    public long getInstrumentMaxGap()
    {
        return _instrumentMaxGap;
    }

    public void setInstrumentMaxGap(long instrumentMaxGap)
    {
        if (_instrumentMaxGap != instrumentMaxGap)
        {
            _instrumentMaxGap = instrumentMaxGap;
            notify(SettingsPropertyEnum.InstrumentMaxGap);
        }
    }

    @Override
    public long getInstrumentGapJogDelta()
    {
        return _instrumentGapJogDelta;
    }

    public void setInstrumentGapJogDelta(long instrumentGapJogDelta)
    {
        if (_instrumentGapJogDelta != instrumentGapJogDelta)
        {
            _instrumentGapJogDelta = instrumentGapJogDelta;
            notify(SettingsPropertyEnum.InstrumentGapJogDelta);
        }
    }

    @Override
    public double getInstrumentGapSlope()
    {
        return _instrumentGapSlope;
    }

    public void setInstrumentGapSlope(double instrumentGapSlope)
    {
        // For doubles, NaN never equals itself, so setting NaN notifies on every call, while 0.0
        // and -0.0 compare equal and do not notify.
        if (_instrumentGapSlope != instrumentGapSlope)
        {
            _instrumentGapSlope = instrumentGapSlope;
            notify(SettingsPropertyEnum.InstrumentGapSlope);
        }
    }

    @Override
    public double getInstrumentMinTemperature()
    {
        return _instrumentMinTemperature;
    }

    public void setInstrumentMinTemperature(double instrumentMinTemperature)
    {
        // Min and max temperatures are set independently; nothing here keeps min below max or
        // notifies the other bound.
        if (_instrumentMinTemperature != instrumentMinTemperature)
        {
            _instrumentMinTemperature = instrumentMinTemperature;
            notify(SettingsPropertyEnum.InstrumentMinTemperature);
        }
    }

    @Override
    public double getInstrumentMaxTemperature()
    {
        return _instrumentMaxTemperature;
    }

    public void setInstrumentMaxTemperature(double instrumentMaxTemperature)
    {
        if (_instrumentMaxTemperature != instrumentMaxTemperature)
        {
            _instrumentMaxTemperature = instrumentMaxTemperature;
            notify(SettingsPropertyEnum.InstrumentMaxTemperature);
        }
    }

    @Override
    public double getInstrumentTemperatureJogDelta()
    {
        return _instrumentTemperatureJogDelta;
    }

    public void setInstrumentTemperatureJogDelta(double instrumentTemperatureJogDelta)
    {
        if (_instrumentTemperatureJogDelta != instrumentTemperatureJogDelta)
        {
            _instrumentTemperatureJogDelta = instrumentTemperatureJogDelta;
            notify(SettingsPropertyEnum.InstrumentTemperatureJogDelta);
        }
    }

    @Override
    public double getInstrumentTemperatureSlope()
    {
        return _instrumentTemperatureSlope;
    }

    public void setInstrumentTemperatureSlope(double instrumentTemperatureSlope)
    {
        if (_instrumentTemperatureSlope != instrumentTemperatureSlope)
        {
            _instrumentTemperatureSlope = instrumentTemperatureSlope;
            notify(SettingsPropertyEnum.InstrumentTemperatureSlope);
        }
    }

    @Override
    public float getFontSize()
    {
        return _fontSize;
    }

    /**
     * No equality check here, so every call notifies, even with an unchanged size.
     */
    public void setFontSize(float fontSize)
    {
        _fontSize = fontSize;
        notify(SettingsPropertyEnum.FontSize);
    }

    /**
     * setChanged is required first because Observable.notifyObservers calls observers only when
     * the changed flag is set, and clears that flag afterwards. Observers run on the caller's
     * thread, in the order Observable keeps them.
     */
    private void notify(SettingsPropertyEnum propertyChanged)
    {
        setChanged();
        notifyObservers(propertyChanged);
    }

    @Override
    public boolean getIsSimulator()
    {
        return _isSimulator;
    }

    /**
     * Writes the flag without calling notify, so observers are not told. SettingsPropertyEnum has
     * no constant for it.
     */
    public void setIsSimulator(boolean _isSimulator)
    {
        this._isSimulator = _isSimulator;
    }
}
