/*
 * Shows a list of language codes, each drawn by LanguageRenderer as that language's own name, and
 * lets the user pick one. A selection made while the list is adjusting stores the code, sets it as
 * the global locale at once and marks the page as selected. A click on the list then calls the
 * app's back method. When the page is removed, aboutToRemove detaches the listeners and passes the
 * stored code to the delegate only if a selection was made. aboutToOpen and aboutToRemove are
 * paired, so the page's cortex observer registration is added and removed once each.
 */
package FendaDex;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class MercuryLanguageChooserPage extends MercuryBasePage implements ListSelectionListener, MouseListener
{
    /**
     * Receives the chosen code in aboutToRemove, and is only called there when _selected is true.
     */
    IMercuryLanguageChooserDelegate _delegate;
    /**
     * Set together with _selected in valueChanged; _selected gates the delegate call, so leaving
     * without choosing passes no code.
     */
    String _languageCode;
    boolean _selected = false;

    public MercuryLanguageChooserPage(IMercuryApp app, IMercuryLanguageChooserDelegate delegate)
    {
        super(app);
        // Creates _languageList and jScrollPane1, so it must run before any line below touches
        // them.
        initComponents();

        _delegate = delegate;
        DefaultListModel listModel = new DefaultListModel();

        populateLanguages(listModel);

        _languageList.setModel(listModel);
        // Starts the list scrolled to its first entry.
        jScrollPane1.getVerticalScrollBar().setValue(0);

        // Listeners are attached only after the model is installed, so filling the list cannot
        // fire valueChanged.
        _languageList.getSelectionModel().addListSelectionListener(this);
        _languageList.addMouseListener(this);
        _languageList.setCellRenderer(new LanguageRenderer());

        jScrollPane1.getVerticalScrollBar().setUI(new MercuryScrollbarUI());
        // Widens the vertical scrollbar to 80 pixels; a height of 0 leaves the height to the
        // scroll pane's layout.
        jScrollPane1.getVerticalScrollBar().setPreferredSize(new Dimension(80, 0));

        jScrollPane1.setBorder(BorderFactory.createEmptyBorder());
    }

    @Override
    public void aboutToOpen()
    {
        // Paired with deleteObserver in aboutToRemove.
        getApp().instrument().cortex().addObserver(this);
    }

    @Override
    public void aboutToRemove()
    {
        // Listeners come off first, so no further selection or click reaches this page while it is
        // being removed.
        _languageList.removeMouseListener(this);
        _languageList.getSelectionModel().removeListSelectionListener(this);
        getApp().instrument().cortex().deleteObserver(this);
        // Hands over only the last code chosen; with no selection the delegate is not called.
        if (_selected)
        {
            _delegate.SelectLanguage(_languageCode);
        }
    }

    @Override
    public void valueChanged(ListSelectionEvent e)
    {
        // Acts only on events still flagged as adjusting, such as those fired during a mouse
        // press; the closing event with adjusting false is skipped.
        if (e.getValueIsAdjusting())
        {
            // Single selection mode means this is the one chosen code, e.g. "de"; the locale
            // changes immediately, before the delegate is told.
            _languageCode = _languageList.getSelectedValue().toString();
            MercuryGlobalSettings.settings().setLocale(new Locale(_languageCode));
            _selected = true;
        }
    }

    @Override
    public void mouseClicked(MouseEvent e)
    {
        // Any click returns to the previous page; the code was already stored during the press, so
        // it is not lost.
        _app.back();
    }

    @Override
    public void mousePressed(MouseEvent e)
    {
    }

    @Override
    public void mouseReleased(MouseEvent e)
    {
    }

    @Override
    public void mouseEntered(MouseEvent e)
    {
    }

    @Override
    public void mouseExited(MouseEvent e)
    {
    }

    private void populateLanguages(DefaultListModel listModel)
    {
        // Locale toString yields "en", "zh", "de" and "ja", which match the renderer's switch
        // cases, as does the literal "ru".
        listModel.addElement(Locale.ENGLISH.toString());
        listModel.addElement(Locale.CHINESE.toString());
        listModel.addElement(Locale.GERMAN.toString());
        listModel.addElement(Locale.JAPANESE.toString());
        listModel.addElement("ru");
    }

    public class LanguageRenderer extends JLabel implements ListCellRenderer<String>
    {
        public LanguageRenderer()
        {
        }

        @Override
        public Component getListCellRendererComponent(JList<? extends String> list, String languageCode, int index, boolean isSelected, boolean cellHasFocus)
        {
            // One label is reused for every row: each call resets text and font, and isSelected
            // and cellHasFocus are not read, so a selected row looks like any other.
            switch (languageCode)
            {
                case "zh":
                    setText("中文");
                    setFont(new java.awt.Font("SimSun", 0, 36)); // NOI18N
                    break;
                case "ja":
                    setText("日本語");
                    setFont(new java.awt.Font("source Han Serif", 0, 36)); // NOI18N
                    break;
                case "de":
                    setText("Deutsch");
                    setFont(new java.awt.Font("Tahoma", 0, 36)); // NOI18N
                    break;
                case "en":
                    setText("English");
                    setFont(new java.awt.Font("Tahoma", 0, 36)); // NOI18N
                    break;
                case "ru":
                    setText("P\u0443\u0441\u0441\u043a\u0438\u0439");
                    setFont(new java.awt.Font("Tahoma", 0, 36)); // NOI18N
                    break;
                case "es":
                    setText("Español");
                    setFont(new java.awt.Font("Tahoma", 0, 36)); // NOI18N
                    break;
                // An unknown code is shown as the raw code in the default font.
                default:
                    setText(languageCode);
                    setFont(new java.awt.Font("Tahoma", 0, 36)); // NOI18N
            }
            return this;
        }
    }

    /**
     * This method is called from within the constructor to initialize the form. WARNING: Do NOT modify this code. The
     * content of this method is always regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents()
    {

        jScrollPane1 = new javax.swing.JScrollPane();
        _languageList = new javax.swing.JList<>();
        _listTitleLabel = new javax.swing.JLabel();

        // Fixes the page at 1280 by 539 pixels.
        setMaximumSize(new java.awt.Dimension(1280, 539));
        setMinimumSize(new java.awt.Dimension(1280, 539));
        setPreferredSize(new java.awt.Dimension(1280, 539));

        jScrollPane1.setBackground(new java.awt.Color(0, 153, 204));

        _languageList.setFont(new java.awt.Font("Tahoma", 0, 36)); // NOI18N
        _languageList.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        // Each row is 60 pixels tall whatever the renderer's label size.
        _languageList.setFixedCellHeight(60);
        jScrollPane1.setViewportView(_languageList);

        _listTitleLabel.setFont(new java.awt.Font("Tahoma", 0, 36)); // NOI18N
        _listTitleLabel.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);

        // The title is read once, here at construction, so a locale change made on this page does
        // not relabel it; a missing bundle or key throws MissingResourceException.
        ResourceBundle bundle = ResourceBundle.getBundle("resources/MercuryStringResourceEx");
        _listTitleLabel.setText(bundle.getString("ChooseLanguage"));
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        // Horizontally: a 109-pixel left gap, the list and title sharing one column of preferred
        // width 1071, and at least 100 pixels on the right.
        layout.setHorizontalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addGap(109, 109, 109)
                                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                                        .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 1071, Short.MAX_VALUE)
                                        .addComponent(_listTitleLabel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                .addContainerGap(100, Short.MAX_VALUE))
        );
        // Vertically: the title, an 18-pixel gap, the list held at 449 pixels, then 28 pixels; the
        // title gets the leftover height.
        layout.setVerticalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(_listTitleLabel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addGap(18, 18, 18)
                                .addComponent(jScrollPane1, javax.swing.GroupLayout.PREFERRED_SIZE, 449, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addGap(28, 28, 28))
        );
    }// </editor-fold>//GEN-END:initComponents

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JList<String> _languageList;
    private javax.swing.JLabel _listTitleLabel;
    private javax.swing.JScrollPane jScrollPane1;
    // End of variables declaration//GEN-END:variables
}
