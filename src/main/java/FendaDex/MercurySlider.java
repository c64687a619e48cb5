/*
 * Wraps a vertical slider limited to the values 1 to 5, drawn over a fixed background image, and
 * reports each value change to one optional callback. A change listener copies the slider value
 * into _distance and then passes this panel to the action set with setChangeAction. The callback
 * reads the new value from the panel.
 */
package FendaDex;

import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;

public class MercurySlider extends javax.swing.JPanel
{

	/**
	 * Last value seen by the change listener. It stays 0 until the first change, even though the
	 * slider starts at 5. The default value of 50 is clamped to the new maximum of 5 inside
	 * initComponents, before the listener is attached.
	 */
	int _distance;
	IMercuryAction<MercurySlider> _changeAction;

	/**
	 * Creates new form MercurySlider
	 */
	public MercurySlider()
	{
		initComponents();
		// Inside the anonymous listener, this would refer to the listener, so the panel is
		// captured here for the callback.
		final MercurySlider fThis = this;
		_slider.setUI(new CustomSliderUI(_slider, new java.awt.Color(71, 73, 75)));
		_slider.addChangeListener(new javax.swing.event.ChangeListener()
		{
			@Override
			public void stateChanged(ChangeEvent e)
			{
				// Fires on every model change, including each step while the knob is dragged, not
				// only on release.
				_distance = _slider.getValue();
				System.out.println("Slider distance is now " + _distance);
				// With no action set, only _distance is updated.
				if (_changeAction != null) _changeAction.action(fThis);
			}
		});
	}

	public JSlider slider()
	{
		return _slider;
	}

	/**
	 * Replaces any earlier action; passing null stops the callbacks.
	 */
	public void setChangeAction(IMercuryAction<MercurySlider> action)
	{
		_changeAction = action;
	}

	private void initComponents()
	{

		_layeredPanel = new javax.swing.JLayeredPane();
		_sliderBackground = new javax.swing.JLabel();
		_slider = new javax.swing.JSlider();

		setBackground(new java.awt.Color(255, 255, 255));
		setMaximumSize(new java.awt.Dimension(104, 379));
		setMinimumSize(new java.awt.Dimension(104, 379));

		_layeredPanel.setBackground(new java.awt.Color(255, 255, 255));
		_layeredPanel.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

		_sliderBackground.setBackground(new java.awt.Color(255, 255, 255));
		_sliderBackground.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/TGA_slider-Ver.png"))); // NOI18N
		_sliderBackground.setDoubleBuffered(true);
		_sliderBackground.setMaximumSize(new java.awt.Dimension(104, 379));
		_sliderBackground.setMinimumSize(new java.awt.Dimension(104, 379));
		_sliderBackground.setPreferredSize(new java.awt.Dimension(104, 379));
		_layeredPanel.add(_sliderBackground, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, -1, -1));

		_slider.setBackground(new java.awt.Color(255, 255, 255));
		_slider.setMajorTickSpacing(1);
		_slider.setMaximum(5);
		_slider.setMinimum(1);
		_slider.setOrientation(javax.swing.JSlider.VERTICAL);
		_slider.setPaintTrack(false);
		_slider.setSnapToTicks(true);
		_slider.setCursor(new java.awt.Cursor(java.awt.Cursor.CROSSHAIR_CURSOR));
		_slider.setDoubleBuffered(true);
		_slider.setFocusable(false);
		_slider.setMaximumSize(new java.awt.Dimension(66, 325));
		_slider.setMinimumSize(new java.awt.Dimension(66, 325));
		_slider.setOpaque(false);
		_slider.setPreferredSize(new java.awt.Dimension(66, 325));
		// The popup layer draws the slider above the background label, which was added on the
		// default layer.
		_layeredPanel.setLayer(_slider, javax.swing.JLayeredPane.POPUP_LAYER);
		// Places the 60 by 330 slider 20 pixels right and 40 pixels down inside the 104 by 379
		// image.
		_layeredPanel.add(_slider, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 40, 60, 330));

		javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
		this.setLayout(layout);
		layout.setHorizontalGroup(
			layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addComponent(_layeredPanel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
															);
		layout.setVerticalGroup(
			layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addGroup(layout.createSequentialGroup()
				.addComponent(_layeredPanel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
				.addGap(0, 0, Short.MAX_VALUE))
															);
	}


	// Variables declaration - do not modify
	private javax.swing.JLayeredPane _layeredPanel;
	private javax.swing.JSlider _slider;
	private javax.swing.JLabel _sliderBackground;
	// End of variables declaration
}
