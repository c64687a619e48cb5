/*
 * Shows the instrument's syslog entries as a scrolling list of formatted messages. Opening the
 * page subscribes it to the instrument's syslog status and starts a fresh, empty list model, each
 * notification then appends the current record's text, and removal unsubscribes. aboutToOpen must
 * run before any update, because the list model is null until then.
 */
package FendaDex;

import java.util.Observable;

import javax.swing.DefaultListModel;
import javax.swing.GroupLayout;
import javax.swing.JList;
import javax.swing.JScrollPane;

public class MercurySyslogPage extends MercuryBasePage 
{
	
	public MercurySyslogPage(IMercuryApp app) 
	{
		super(app, MercuryPageRoleEnum.SyslogPage);
		initComponents();
		this.setTitle(getApp().getLocalizedStringForKey("Syslog"));
	}

	@Override
	public void aboutToOpen() 
	{
		getApp().instrument().syslogStatus().addObserver(this);
		_listModel = new DefaultListModel<String>();
		_itemList.setModel(_listModel);
	}

	@Override
	public void aboutToRemove() 
	{
		getApp().instrument().syslogStatus().deleteObserver(this);
	}
	
	/**
	 * Replaced on every open, so messages collected during an earlier visit are dropped.
	 */
	DefaultListModel _listModel;
	@Override
	public void update(Observable o, Object arg)
	{
		// The cast holds because this page registers itself only with syslogStatus().
		MercurySyslogStatus syslogStatus = (MercurySyslogStatus)o;
		if (!syslogStatus.syslog().clear())
			_listModel.addElement(syslogStatus.syslog().formattedMessage());
	}

	private void initComponents()
    {
        _scrollPane = new JScrollPane();
        _itemList = new JList<>();

        _scrollPane.setViewportView(_itemList);

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // Preferred width is 176 + 920 + 184 = 1280 pixels; only the trailing gap grows when the
        // page widens, so the list keeps its 920-pixel width.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                    .addGap(176, 176, 176)
                    .addComponent(_scrollPane, GroupLayout.PREFERRED_SIZE, 920, GroupLayout.PREFERRED_SIZE)
                    .addContainerGap(184, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                    .addContainerGap()
                    .addComponent(_scrollPane, GroupLayout.PREFERRED_SIZE, 475, GroupLayout.PREFERRED_SIZE)
                    .addContainerGap(52, Short.MAX_VALUE))
        );
    }

    private JScrollPane _scrollPane;
    private JList<String> _itemList;
}
