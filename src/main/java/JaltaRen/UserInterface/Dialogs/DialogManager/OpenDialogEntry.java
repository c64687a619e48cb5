/*
 * Records one open dialog: the id and request number it was opened under, the PopupRequest that
 * described it, and the controller driving it. All four fields are set once in the constructor and
 * never reassigned, so equals compares them as values and hashCode can be computed once and
 * cached. Two entries built from equal values are equal and share a hash code.
 */
package JaltaRen.UserInterface.Dialogs.DialogManager;

import JaltaRen.UserInterface.Dialogs.Shared.IAresBaseDialogController;
import JaltaRen.UserInterface.Dialogs.Shared.PopupRequest;

import Shared.HashCodeHelper;

import java.util.UUID;

public final class OpenDialogEntry
{
    /**
     * Filled lazily by hashCode; it is boxed so that null can mean the hash has not been computed
     * yet.
     */
    private Integer hashCode;
    private final UUID id;
    private final int requestNumber;
    private final PopupRequest popupRequest;
    private final IAresBaseDialogController dialogController;

    public OpenDialogEntry(
        final UUID id,
        final int requestNumber,
        final PopupRequest popupRequest,
        final IAresBaseDialogController dialogController)
    {
        this.id = id;
        this.requestNumber = requestNumber;
        this.popupRequest = popupRequest;
        this.dialogController = dialogController;
    }

    public UUID getId() { return this.id; }
    public int getRequestNumber() { return this.requestNumber; }
    public PopupRequest getPopupRequest() { return this.popupRequest; }
    public IAresBaseDialogController getDialogController() { return this.dialogController; }


    @Override
    public boolean equals(Object obj)
    {
        if (this == obj) return true;
        if (obj == null) return false;
        if (obj instanceof OpenDialogEntry)
        {
            OpenDialogEntry other = (OpenDialogEntry)obj;
            // Each reference field matches when both sides are null or when its equals agrees, and
            // null against non-null never matches. requestNumber is compared with ==.
            return
          (
            ((this.id == null) && (other.getId() == null)) || ((this.id != null) && this.id.equals(other.getId()))
          ) &&
              this.requestNumber == other.getRequestNumber()
            && (
            ((this.popupRequest == null) && (other.getPopupRequest() == null)) || ((this.popupRequest != null) && this.popupRequest.equals(other.getPopupRequest()))
          )
            && (
            ((this.dialogController == null) && (other.getDialogController() == null)) || ((this.dialogController != null) && this.dialogController.equals(other.getDialogController()))
          );
        }
        else return false;
    }

    @Override
    public int hashCode()
    {
        // Computed on the first call and reused after that, which is valid because every value
        // passed to combine comes from a final field.
        if (this.hashCode == null)
        {
            this.hashCode = HashCodeHelper.combine(
                this.getId(),
                this.getRequestNumber(),
                this.getPopupRequest(),
                this.getDialogController());
        }

        return this.hashCode;
    }
}
