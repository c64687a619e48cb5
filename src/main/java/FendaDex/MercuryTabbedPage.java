/*
 * Wraps a JTabbedPane and passes the host page's lifecycle calls on to the pages in its tabs.
 * _pages and _tabVisible are parallel arrays indexed by position in pages(), while pane indexes
 * count only visible tabs. Selection by component and indexOf translate between the two. _isShown
 * and _shownPage record which tab has been told it is showing. tabChanged, driven by the pane's
 * change events, moves the close, show and post-show calls when the selection moves while this
 * page is shown.
 */
package FendaDex;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Page that holds other pages as tabs, titled by their title(). A tap on a tab or a swipe changes
 * the tab: swipe right goes to the next tab, swipe left to the previous one. The tabs get the
 * page calls: open, remove, locale and licence changes go to all of them; show, post-show and close
 * to the selected one, which also shows its help and answers the close and remove questions.
 */
public class MercuryTabbedPage extends MercuryBasePage
{
    IMercuryPage[] _pages = new IMercuryPage[0];
    /**
     * _tabVisible[i] tells whether _pages[i] has a tab in the pane.
     */
    boolean[] _tabVisible = new boolean[0];
    /** The tab that last got aboutToShow while this page is shown, else null. */
    IMercuryPage _shownPage;
    boolean _isShown;
    /**
     * True while rebuildTabs removes and re-adds tabs, because the pane fires change events for
     * the selections it makes along the way.
     */
    boolean _rebuilding;

    public MercuryTabbedPage(IMercuryApp app, IMercuryPage[] pages, MercuryPageRoleEnum role)
    {
        this(app, role);
        pages(pages);
    }

    public MercuryTabbedPage(IMercuryApp app, MercuryPageRoleEnum role)
    {
        this(app, role, new Dimension(1280, 539), new Font("Tahoma", 0, 28));
    }

    protected MercuryTabbedPage(IMercuryApp app, MercuryPageRoleEnum role, Dimension size, Font tabFont)
    {
        super(app, role);
        initComponents(size, tabFont);
    }

    /**
     * Sets the tab pages, all visible, the first one selected.
     */
    public void pages(IMercuryPage[] pages)
    {
        _pages = pages;
        // A fresh array makes every tab visible again and drops earlier setTabVisibility calls.
        _tabVisible = new boolean[pages.length];
        for (int i = 0; i < pages.length; i++)
        {
            _tabVisible[i] = true;
        }
        rebuildTabs();
    }

    /**
     * The role of the selected tab's page (this page's role when no tab is shown).
     */
    public MercuryPageRoleEnum getCurrentPageRole()
    {
        IMercuryPage page = selectedPage();
        return page != null ? page.role() : role();
    }

    /**
     * Index, in the pages given, of the selected tab; -1 if none.
     */
    public int selectedTabIndex()
    {
        // The pane's own index is not used because hidden tabs shift it; indexOf maps the page
        // back to its position in _pages.
        return indexOf(selectedPage());
    }

    /**
     * Selects the tab of the page at this index; an index with no visible tab does nothing.
     */
    public void selectTab(int index)
    {
        if (index < 0 || index >= _pages.length || !_tabVisible[index])
            return;
        // Selecting by component fires the pane's change event, so tabChanged sends the lifecycle
        // calls.
        _tabbedPane.setSelectedComponent((Component) _pages[index]);
    }

    /**
     * Shows or hides the tab of the page at this index; an index past the pages does nothing. A
     * hidden selected tab gives way to the first visible one.
     */
    public void setTabVisibility(int index, boolean visible)
    {
        // Unchanged visibility returns early, so no rebuild and no lifecycle calls happen.
        if (index < 0 || index >= _pages.length || _tabVisible[index] == visible)
            return;
        _tabVisible[index] = visible;
        rebuildTabs();
    }

    @Override
    public void swipeLeft()
    {
        // Swipes move by pane index, so hidden tabs are skipped; on the first tab a left swipe
        // does nothing.
        int i = _tabbedPane.getSelectedIndex();
        if (i > 0)
            _tabbedPane.setSelectedIndex(i - 1);
    }

    @Override
    public void swipeRight()
    {
        int i = _tabbedPane.getSelectedIndex();
        // The i >= 0 test covers a pane with no tabs, where getSelectedIndex returns -1.
        if (i >= 0 && i < _tabbedPane.getTabCount() - 1)
            _tabbedPane.setSelectedIndex(i + 1);
    }

    @Override
    public void setApp(IMercuryApp app)
    {
        super.setApp(app);
        if (_pages != null)
        {
            for (IMercuryPage page : _pages)
                page.setApp(app);
        }
    }

    @Override
    public void aboutToOpen()
    {
        for (IMercuryPage page : _pages)
            page.aboutToOpen();
    }

    @Override
    public void aboutToShow()
    {
        super.aboutToShow();
        _isShown = true;
        // _shownPage remembers which tab was told it shows, so postShow and aboutToClose reach
        // that same tab and tabChanged can detect a real change.
        _shownPage = selectedPage();
        if (_shownPage != null)
            _shownPage.aboutToShow();
    }

    @Override
    public void postShow()
    {
        if (_shownPage != null)
            _shownPage.postShow();
    }

    @Override
    public void aboutToClose()
    {
        if (_shownPage != null)
            _shownPage.aboutToClose();
        // With _isShown false, tab changes while hidden send no calls; the next aboutToShow uses
        // whatever tab is selected then.
        _shownPage = null;
        _isShown = false;
    }

    @Override
    public void aboutToRemove()
    {
        for (IMercuryPage page : _pages)
            page.aboutToRemove();
    }

    @Override
    public boolean canClose()
    {
        IMercuryPage page = selectedPage();
        // With no tab selected, nothing blocks closing or removing.
        return page == null || page.canClose();
    }

    @Override
    public boolean canRemove()
    {
        IMercuryPage page = selectedPage();
        return page == null || page.canRemove();
    }

    /**
     * The help button shows when any tab has help, as the bars ask only when the page opens; help
     * is then that of the selected tab.
     */
    @Override
    public Boolean hasHelp()
    {
        for (IMercuryPage page : _pages)
        {
            if (page.hasHelp())
                return true;
        }
        return false;
    }

    @Override
    public void showHelp()
    {
        IMercuryPage page = selectedPage();
        if (page != null)
            page.showHelp();
    }

    @Override
    public void localeChanged()
    {
        for (IMercuryPage page : _pages)
            page.localeChanged();
    }

    @Override
    public void licenseChanged()
    {
        for (IMercuryPage page : _pages)
            page.licenseChanged();
    }

    private IMercuryPage selectedPage()
    {
        return (IMercuryPage) _tabbedPane.getSelectedComponent();
    }

    private int indexOf(IMercuryPage page)
    {
        for (int i = 0; i < _pages.length; i++)
        {
            if (_pages[i] == page)
                return i;
        }
        return -1;
    }

    private void rebuildTabs()
    {
        // The selection is read before removeAll clears it, so it can be restored if that tab
        // stays visible.
        IMercuryPage selected = selectedPage();
        _rebuilding = true;
        _tabbedPane.removeAll();
        for (int i = 0; i < _pages.length; i++)
        {
            if (_tabVisible[i])
                _tabbedPane.addTab(_pages[i].title(), (Component) _pages[i]);
        }
        int index = indexOf(selected);
        if (index >= 0 && _tabVisible[index])
            _tabbedPane.setSelectedComponent((Component) selected);
        _rebuilding = false;
        // One tabChanged call after the flag drops sends calls only for the net change; there are
        // none when the old tab was restored.
        tabChanged();
    }

    /**
     * While this page is shown, the tab left gets aboutToClose and the new one aboutToShow and
     * postShow.
     */
    private void tabChanged()
    {
        IMercuryPage page = selectedPage();
        // The page == _shownPage test drops events that change nothing, such as the one fired by
        // the restore in rebuildTabs.
        if (_rebuilding || !_isShown || page == _shownPage)
            return;
        if (_shownPage != null)
            _shownPage.aboutToClose();
        _shownPage = page;
        if (page != null)
        {
            // A tab switch sends aboutToShow and postShow in a row, where a host show spreads them
            // over two calls.
            page.aboutToShow();
            page.postShow();
        }
    }

    private void initComponents(Dimension size, Font tabFont)
    {
        setMaximumSize(size);
        setMinimumSize(size);
        setPreferredSize(size);
        setLayout(new BorderLayout());

        _tabbedPane = new JTabbedPane();
        _tabbedPane.setFont(tabFont);
        _tabbedPane.setBackground(new java.awt.Color(255, 255, 255));
        _tabbedPane.addChangeListener(new ChangeListener()
        {
            @Override
            public void stateChanged(ChangeEvent e)
            {
                // Every selection change, whether by tap, swipe, selectTab or rebuild, arrives
                // here.
                tabChanged();
            }
        });
        add(_tabbedPane, BorderLayout.CENTER);
    }

    private JTabbedPane _tabbedPane;
}
