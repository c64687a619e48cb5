package NorvoRa;

import FendaDex.MercuryPageRoleEnum;
import FendaDex.FendaDexApp;

import java.util.ArrayList;

import javax.swing.JPanel;

/**
 * NATS application: wires the NATS page factory and instrument into the shared touchscreen app.
 */
public class NorvoRaApp extends FendaDexApp { 

	public NorvoRaApp(String natsClientHost,String natsServer) {
		super(new NatsPageFactory(), new NatsInstrument(natsClientHost,natsServer), "NATS");
	}
	
	
	

public void init() {
  // A fresh signal list is created before the main page is shown.
  _userSignals = new ArrayList<>();
  initMouseGestures();
  show(pageFactory().pageFor(MercuryPageRoleEnum.MainPage));
  
  
}

/**
 * The panel is built on the first call and kept; it registers itself as an observer of the
 * instrument and this app.
 */
public JPanel topPanel() {
  if (_topPanel == null) {
    _topPanel = new NatsTopPanel(this);
  }
  return _topPanel;
}

@Override
public JPanel bottomPanel() {
  return new NatsButtonBar(this);
}

/**
 * Every ordinal gets the same label and units, and both chart axes default to ordinal 0.
 */
public String getLocalizedStringForSignalOrdinal(int i) { return "None"; }
public String unitsForSignalOrdinal(int i) { return "<units>"; }
public int getDefaultChartXSignalOrdinal() { return 0; }
@Override
public int getDefaultChartYSignalOrdinal() { return 0; }

}
