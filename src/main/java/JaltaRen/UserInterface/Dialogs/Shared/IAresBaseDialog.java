/*
 * The view contract for dialogs. Most methods match JDialog signatures, so AresBaseDialog inherits
 * them, and AutoCloseable adds close.
 */
package JaltaRen.UserInterface.Dialogs.Shared;

import java.awt.Cursor;

public interface IAresBaseDialog<Tcontroller extends IAresBaseDialogController> extends AutoCloseable
{
    void setSize(int width, int height);

    void setAlwaysOnTop(boolean b);

    void setLocation(int x, int y);

    public void setVisible(boolean b);

    int getWidth();

    int getHeight();

    void closeDialog();

    void setPageEnabled(boolean instrumentIsIdle);

    public void setCursor(Cursor cursor);
}
