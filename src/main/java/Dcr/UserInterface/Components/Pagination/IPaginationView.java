package Dcr.UserInterface.Components.Pagination;

import Dcr.Shared.IEvent;

import java.awt.Dimension;

/**
 * Defines a view on the pagination widget. This view is self contained and can be consumed as a single composite widget.
 */
public interface IPaginationView extends AutoCloseable {

    /**
     * Sets the value that signals if the view should enable or disable the button that allows the user to move to the previous page. The view should
     * enable this button if this property is set as true and gray out the button otherwise.
     *
     * @param value
     */
    void setCanMoveToPreviousPage(boolean value);


    /**
     * Sets the value that signals if the view should enable or disable the button that allows the user to move to the next page. The view should enable
     * this button if this property is set as true and gray out the button otherwise.
     *
     * @param value
     */
    void setCanMoveToNextPage(boolean value);


    /**
     * Should be called to inform the view that the current page number has changed. The view should update its UI accordingly.
     *
     * @param value
     */
    void setCurrentPageNumber(int value);


    /**
     * Should be called to inform the view that the maximum page number has changed. The view should update its UI accordingly.
     *
     * @param value
     */
    void setMaximumPageNumber(int value);


    /**
     * Fired when the user requests to move to the previous page.
     *
     * @return eventHandler
     */
    IEvent<IPaginationView, Object> getMoveToPreviousPage();


    /**
     * Fired when the user requests to move to the next page.
     *
     * @return eventHandler
     */
    IEvent<IPaginationView, Object> getMoveToNextPage();


    /**
     * Returns the preferred size for the view widget.
     *
     * @return
     */
    Dimension getPreferredSize();


    /**
     * Re-reads the localized separator shown between the page numbers, upper-cases it and redraws
     * the page label with the current numbers. Without this call the word stays as read at
     * construction, even if the localizer's language changes.
     */
    void reLocalizeOfWord();
}
