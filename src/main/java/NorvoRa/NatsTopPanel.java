/*
 * Draws the fixed 1280×91 top bar over a painted background image: a model badge, a status caption
 * above the instrument's running status, a system error button that starts hidden, and the current
 * temperature. The constructor builds the components, hides the error button, and then subscribes
 * to both the instrument and the app. An anonymous observer on the instrument handles the hint
 * strings REALTIMESIGNALS_CHANGED and INSTRUMENTSTATUS_CHANGED by rewriting the temperature or
 * status label on the Swing event thread. Pressing the error button asks the app to move to the
 * NodeStatus page.
 */
package NorvoRa;

import FendaDex.IMercuryApp;
import FendaDex.IMercuryInstrument;
import FendaDex.MercuryConstants;
import FendaDex.MercuryPageRoleEnum;
import FendaDex.FendaDexApp;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Graphics;
import java.awt.Image;
import java.util.Observable;
import java.util.Observer;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

public final class NatsTopPanel extends JPanel implements Observer {

	/**
	 * The concrete app, obtained by casting the constructor's argument. The observer callbacks,
	 * the badge and the error button all go through it, so it is assigned before any of them can
	 * run.
	 */
	FendaDexApp _app;
	/**
	 * Text, colour and icon for the error and warning looks of the system button, filled once by
	 * setErrorWarningButtonResources.
	 */
	String errorLabel;
	Color errorColor;
	ImageIcon errorIcon;
	String warningLabel;
	Color warningColor;
	ImageIcon warningIcon;

	/**
	 * Creates new form NatsTopPanel
	 */
	public NatsTopPanel(IMercuryApp app) {
		// Order matters here. The components must exist before hideErrorEvent touches the button,
		// and _app must be set before the observers and updateBadge use it.
		initComponents();
		setErrorWarningButtonResources();
		hideErrorEvent();
		// Throws ClassCastException if the app passed in is not a FendaDexApp.
		_app = (FendaDexApp) app;
		_app.instrument().addObserver(this);
		_app.addObserver(this);

		_app.instrument().addObserver(new Observer() {
			public void update(Observable o, Object arg) {
				final Observable sourceObservable = o;
				final Object sourceArg = arg;
				// Instrument notifications may arrive off the event dispatch thread, so the label
				// updates are queued onto it. The final copies let the Runnable capture the source
				// and the hint.
				EventQueue.invokeLater(new Runnable() {
					@Override
					public void run() {
						if (sourceObservable instanceof IMercuryInstrument) {
							// The hint must be a String. A non-String argument throws
							// ClassCastException, and a null one makes the string switch throw
							// NullPointerException.
							String hint = (String) sourceArg;
							switch (hint) {
							case "REALTIMESIGNALS_CHANGED":
								IMercuryInstrument instrument = (IMercuryInstrument) sourceObservable;
								float value = instrument
										.currentTemperature();
								String fltStr = null;
								// Both infinities and the four MercuryConstants values all display
								// as dashes. For example, 23.456f formats in the default locale to
								// 23.46 and the label reads "23.46 °C", while positive infinity
								// gives "--- °C".
								if (Float.POSITIVE_INFINITY == value) {
									fltStr = ("---");
								} else if (Float.NEGATIVE_INFINITY == value) {
									fltStr = ("---");
								} else if (MercuryConstants.SM_FLT_DNE == value) {
									fltStr = ("---");
								} else if (MercuryConstants.SM_FLT_INF == value) {
									fltStr = ("---");
								} else if (MercuryConstants.SM_FLT_MAX == value) {
									fltStr = ("---");
								} else if (MercuryConstants.SM_FLT_NAN == value) {
									fltStr = ("---");
								} else {
									fltStr = (String.format("%.2f", value));
								}
								_temperature.setText(String.format("%s \u00B0C",fltStr));
								break;
							case "INSTRUMENTSTATUS_CHANGED":
								// Reads the status text fresh from the instrument rather than from
								// the notification argument.
								_runningStatus.setText(_app.instrument()
										.instrumentStatusAsString());
								break;
							default:
								break;
							}
						}
					}
				});
			}
		});
		
		updateBadge();
	}

	private void updateBadge() {
		// With instrumentModel fixed at 1, the first case runs and replaces the red-X placeholder
		// set in initComponents with NARES.png.
		int instrumentModel = 1;
		switch (instrumentModel) {
		case 1:
			_badgeLabel.setIcon(_app
					.getImageIconFromResources("NARES.png"));
			break;
		default:
			_badgeLabel.setIcon(_app.getImageIconFromResources("70-x-70-alert-redX.png"));
			break;
		}

	}

	// <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
	private void initComponents() {

		_badgeLabel = new javax.swing.JLabel();
		_temperature = new javax.swing.JLabel();
		_temeratureIcon = new javax.swing.JLabel();
		_statusLabel = new javax.swing.JLabel();
		_runningStatus = new javax.swing.JLabel();
		_sysErrorButton = new javax.swing.JButton();

		// Equal minimum, maximum and preferred sizes ask containers to keep the bar at 1280×91.
		setMaximumSize(new java.awt.Dimension(1280, 91));
		setMinimumSize(new java.awt.Dimension(1280, 91));
		setPreferredSize(new java.awt.Dimension(1280, 91));

		_badgeLabel.setIcon(new javax.swing.ImageIcon(getClass().getResource(
				"/resources/70-x-70-alert-redX.png"))); // NOI18N
		_badgeLabel.setMaximumSize(new java.awt.Dimension(271, 69));
		_badgeLabel.setMinimumSize(new java.awt.Dimension(271, 69));
		_badgeLabel.setPreferredSize(new java.awt.Dimension(271, 69));

		_temperature.setFont(new java.awt.Font("Tahoma", 0, 36)); // NOI18N
		_temperature.setText("---\u00B0 C");

		_temeratureIcon
				.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
		_temeratureIcon.setIcon(new javax.swing.ImageIcon(getClass()
				.getResource("/resources/temp_icon.png"))); // NOI18N
		_temeratureIcon.setName(""); // NOI18N

		_statusLabel.setFont(new java.awt.Font("Tahoma", 0, 36)); // NOI18N
		_statusLabel.setForeground(new java.awt.Color(102, 102, 102));
		_statusLabel.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
		_statusLabel.setLabelFor(_runningStatus);

		// The caption comes from the MercuryStringResourceEx bundle under the key "Status:". A
		// missing bundle or key throws MissingResourceException here, during construction.
		ResourceBundle bundle = ResourceBundle
				.getBundle("resources/MercuryStringResourceEx");
		_statusLabel.setText(bundle.getString("Status:"));

		_runningStatus.setFont(new java.awt.Font("Tahoma", 0, 36)); // NOI18N
		_runningStatus.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
		_runningStatus.setText("Unknown");

		_sysErrorButton.setFont(new java.awt.Font("Tahoma", 0, 36)); // NOI18N
		_sysErrorButton.setIcon(new javax.swing.ImageIcon(getClass()
				.getResource("/resources/red-!.png"))); // NOI18N
		_sysErrorButton.setDefaultCapable(false);
		_sysErrorButton.setMaximumSize(new java.awt.Dimension(146, 70));
		_sysErrorButton.setMinimumSize(new java.awt.Dimension(146, 70));
		_sysErrorButton.setPreferredSize(new java.awt.Dimension(146, 70));
		// Navigation is triggered by a mouse press rather than an action event, so it fires on
		// mouse down.
		_sysErrorButton.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mousePressed(java.awt.event.MouseEvent evt) {
				_sysErrorButtonMousePressed(evt);
			}
		});

		javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
		this.setLayout(layout);
		// From left to right: a 149 px inset, the badge, a stretchable gap, the caption stacked
		// over the 433 px status, 30 px, the 70 px error button, another stretchable gap, and then
		// the thermometer icon placed flush against the temperature.
		layout.setHorizontalGroup(layout.createParallelGroup(
				javax.swing.GroupLayout.Alignment.LEADING).addGroup(
				layout.createSequentialGroup().addGap(149, 149, 149)
						.addComponent(_badgeLabel,
								javax.swing.GroupLayout.PREFERRED_SIZE,
								javax.swing.GroupLayout.DEFAULT_SIZE,
								javax.swing.GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(
								javax.swing.LayoutStyle.ComponentPlacement.RELATED,
								105, Short.MAX_VALUE)
						.addGroup(
								layout.createParallelGroup(
										javax.swing.GroupLayout.Alignment.LEADING)
										.addComponent(_runningStatus,
												javax.swing.GroupLayout.PREFERRED_SIZE,
												433,
												javax.swing.GroupLayout.PREFERRED_SIZE)
										.addComponent(_statusLabel))
						.addGap(30, 30, 30)
						.addComponent(_sysErrorButton,
								javax.swing.GroupLayout.PREFERRED_SIZE, 70,
								javax.swing.GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(
								javax.swing.LayoutStyle.ComponentPlacement.RELATED,
								86, Short.MAX_VALUE).addComponent(_temeratureIcon)
						.addGap(0, 0, 0).addComponent(_temperature)
						.addContainerGap()));
		// Vertically, the badge, button, icon and temperature share one parallel group and may
		// stretch, while the caption (34 px) and status (32 px) stack in a column. The bottom gap
		// prefers 9 px and can shrink to zero or grow.
		layout.setVerticalGroup(layout.createParallelGroup(
				javax.swing.GroupLayout.Alignment.LEADING).addGroup(
				layout.createSequentialGroup()
						.addGroup(
								layout.createParallelGroup(
										javax.swing.GroupLayout.Alignment.TRAILING,
										false)
										.addComponent(_temperature,
												javax.swing.GroupLayout.Alignment.LEADING,
												javax.swing.GroupLayout.DEFAULT_SIZE,
												javax.swing.GroupLayout.DEFAULT_SIZE,
												Short.MAX_VALUE)
										.addComponent(_badgeLabel,
												javax.swing.GroupLayout.Alignment.LEADING,
												javax.swing.GroupLayout.DEFAULT_SIZE,
												javax.swing.GroupLayout.DEFAULT_SIZE,
												Short.MAX_VALUE)
										.addComponent(_sysErrorButton,
												javax.swing.GroupLayout.Alignment.LEADING,
												javax.swing.GroupLayout.DEFAULT_SIZE,
												javax.swing.GroupLayout.DEFAULT_SIZE,
												Short.MAX_VALUE)
										.addComponent(_temeratureIcon,
												javax.swing.GroupLayout.DEFAULT_SIZE,
												82, Short.MAX_VALUE)
										.addGroup(
												javax.swing.GroupLayout.Alignment.LEADING,
												layout.createSequentialGroup()
														.addComponent(
																_statusLabel,
																javax.swing.GroupLayout.PREFERRED_SIZE,
																34,
																javax.swing.GroupLayout.PREFERRED_SIZE)
														.addPreferredGap(
																javax.swing.LayoutStyle.ComponentPlacement.RELATED)
														.addComponent(
																_runningStatus,
																javax.swing.GroupLayout.PREFERRED_SIZE,
																32,
																javax.swing.GroupLayout.PREFERRED_SIZE)))
						.addGap(0, 9, Short.MAX_VALUE)));

		_temperature.getAccessibleContext().setAccessibleName("");
		_temperature.getAccessibleContext().setAccessibleDescription("");
	}// </editor-fold>//GEN-END:initComponents

	/**
	 * Loads both icons from /resources on the classpath; showErrorEvent applies the error icon.
	 */
	private void setErrorWarningButtonResources() {
		this.errorLabel = "Error";		
		this.errorColor = new Color(255, 102, 102);//"FF6666" "rgb(255, 102, 102)"
		this.errorIcon = new ImageIcon(getClass().getResource("/resources/red-!.png"));
		this.warningLabel = "Warning";
		this.warningColor = new Color(255, 255, 204);//"FFFFCC" "rgb(255, 255, 204)"
		this.warningIcon = new ImageIcon(getClass().getResource("/resources/yellow-!.png"));
	}
	
	/**
	 * show the system button red, without text
	 */
	public void showErrorEvent() {
		// Clearing the text and using a white background gives the icon-only red look. Enabling as
		// well as showing undoes both steps of hideErrorEvent.
		_sysErrorButton.setText("");
		_sysErrorButton.setBackground(Color.WHITE);
		_sysErrorButton.setIcon(errorIcon);
		_sysErrorButton.setVisible(true);
		_sysErrorButton.setEnabled(true);
	}

	/**
	 * hide the system error button
	 */
	private void hideErrorEvent() {
		// Both flags are cleared here, and showErrorEvent sets both back.
		_sysErrorButton.setVisible(false);
		_sysErrorButton.setEnabled(false);
	}

	/**
	 * refresh the system error button based on the current state of the
	 * instrument
	 */
	private void handleErrorEvent() {
		// do you have any error nodes?
		if (_app.instrument().hasErrors()) {
			// The result of hasErrors() decides the button state: true shows the red button and
			// false hides it. Both paths print a trace line to standard output.
			System.out.println("_app.instrument().hasErrors()");			
			showErrorEvent();
		} else {
			System.out.println("_app.instrument().has NO Errors()");
			hideErrorEvent();
		}
	}

	// <editor-fold defaultstate="collapsed" desc="Event handlers">
	private void _sysErrorButtonMousePressed(java.awt.event.MouseEvent evt) {// GEN-FIRST:event__sysErrorButtonMousePressed
		// Opens the NodeStatus page through the app's navigation.
		_app.next(MercuryPageRoleEnum.NodeStatus);
	}// GEN-LAST:event__sysErrorButtonMousePressed

	// </editor-fold>

	protected void paintComponent(Graphics g) {

		// The background image is loaded again on every paint.
		ImageIcon icon = new javax.swing.ImageIcon(getClass().getResource(
				"/resources/top_bar.png")); // NOI18N
		Image image = icon.getImage();
		// super.paintComponent fills the background first, then the image is drawn at the top-left
		// at its natural size. Child components paint afterwards, so they appear on top of it.
		super.paintComponent(g);
		g.drawImage(image, 0, 0, this);

	}

	@Override
	public void update(Observable o, Object arg) {
		EventQueue.invokeLater(new Runnable() {
			public void run() {
			}
		});
	}

	// Variables declaration - do not modify//GEN-BEGIN:variables
	private javax.swing.JLabel _badgeLabel;

	private javax.swing.JLabel _runningStatus;

	private javax.swing.JLabel _statusLabel;
	private javax.swing.JButton _sysErrorButton;
	private javax.swing.JLabel _temeratureIcon;
	private javax.swing.JLabel _temperature;
	// End of variables declaration//GEN-END:variables

}
