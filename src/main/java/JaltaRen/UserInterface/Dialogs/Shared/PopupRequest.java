/*
 * An immutable description of one popup: its id and request number, the text to show, the buttons,
 * mode, alert type and input mode to use, a result state, existing text, and four
 * sample-information strings. All fields are assigned once in the constructor without checks, so
 * any of them may be null. equals compares every field, and hashCode combines the same fields once
 * and caches the result, which keeps the two consistent.
 */
package JaltaRen.UserInterface.Dialogs.Shared;

import JaltaRen.UserInterface.Dialogs.DialogManager.AlertButtonsEnum;
import JaltaRen.UserInterface.Dialogs.DialogManager.AlertTypeEnum;
import JaltaRen.UserInterface.Dialogs.DialogManager.PopupModeEnum;

import Shared.HashCodeHelper;

import java.util.UUID;

public class PopupRequest
{
    /**
     * Stays null until hashCode first runs; it is boxed so that null can mean not yet computed.
     */
    private Integer hashCode;
    private final UUID id;
    /**
     * Takes part in equality alongside id, so two requests with the same id but different numbers
     * are unequal.
     */
    private final int requestNumber;
    private final String prompt;
    private final String title;
    private final AlertButtonsEnum buttons;
    private final PopupModeEnum mode;
    private final AlertTypeEnum type;
    private final InputModeEnum inputMode;
    /**
     * Typed as DialogResultEnum, so it holds the same values a dialog returns, such as OK or
     * Cancel.
     */
    private final DialogResultEnum state;
    private final String existingText;
    /**
     * These four strings correspond to the boxes that AlertTypeEnum.SampleInfoInput describes.
     * Nothing here requires them to be set for that type or unset for the other types.
     */
    private final String sampleName;
    private final String operator;
    private final String project;
    private final String notes;

    public PopupRequest(
        final UUID id,
        final int requestNumber,
        final String prompt,
        final String title,
        final AlertButtonsEnum buttons,
        final PopupModeEnum mode,
        final AlertTypeEnum type,
        final InputModeEnum inputMode,
        final DialogResultEnum state,
        final String existingText,
        final String sampleName,
        final String operator,
        final String project,
        final String notes)
    {
        // Values are stored as given, with no null checks and no cross-field validation. For
        // example, a Generic type with a Float inputMode is accepted.
        this.id = id;
        this.requestNumber = requestNumber;
        this.prompt = prompt;
        this.title = title;
        this.buttons = buttons;
        this.mode = mode;
        this.type = type;
        this.inputMode = inputMode;
        this.state = state;
        this.existingText = existingText;
        this.sampleName = sampleName;
        this.operator = operator;
        this.project = project;
        this.notes = notes;
    }

    public UUID getId() { return this.id; }
    public int getRequestNumber() { return this.requestNumber; }
    public String getPrompt() { return this.prompt; }
    public String getTitle() { return this.title; }
    public AlertButtonsEnum getButtons() { return this.buttons; }
    public PopupModeEnum getMode() { return this.mode; }
    public AlertTypeEnum getType() { return this.type; }
    public InputModeEnum getInputMode() { return this.inputMode; }
    public DialogResultEnum getState() { return this.state; }
    public String getExistingText() { return this.existingText; }
    public String getSampleName() { return this.sampleName; }
    public String getOperator() { return this.operator; }
    public String getProject() { return this.project; }
    public String getNotes() { return this.notes; }

    /**
     * Checks identity, then null, then type. Because the test uses instanceof, an instance of a
     * subclass is compared by these same fields.
     */
    @Override
    public boolean equals(Object obj)
    {
        if (this == obj) return true;
        if (obj == null) return false;
        if (obj instanceof PopupRequest)
        {
            PopupRequest other = (PopupRequest)obj;
            // Fields are compared in declaration order, and && stops at the first mismatch. Each
            // object field matches when both sides are null or when equals agrees, so a null
            // prompt equals only another null prompt. For example, two requests identical except
            // for notes "a" and "b" pass thirteen checks, fail the fourteenth, and give false.
            return
              (
                ((this.id == null) && (other.getId() == null)) || ((this.id != null) && this.id.equals(other.getId()))
              ) &&
                  this.requestNumber == other.getRequestNumber()
                && (
                ((this.prompt == null) && (other.getPrompt() == null)) || ((this.prompt != null) && this.prompt.equals(other.getPrompt()))
              )
                && (
                ((this.title == null) && (other.getTitle() == null)) || ((this.title != null) && this.title.equals(other.getTitle()))
              )
                && (
                ((this.buttons == null) && (other.getButtons() == null)) || ((this.buttons != null) && this.buttons.equals(other.getButtons()))
              )
                && (
                ((this.mode == null) && (other.getMode() == null)) || ((this.mode != null) && this.mode.equals(other.getMode()))
              )
                && (
                ((this.type == null) && (other.getType() == null)) || ((this.type != null) && this.type.equals(other.getType()))
              )
                && (
                ((this.inputMode == null) && (other.getInputMode() == null)) || ((this.inputMode != null) && this.inputMode.equals(other.getInputMode()))
              )
                && (
                ((this.state == null) && (other.getState() == null)) || ((this.state != null) && this.state.equals(other.getState()))
              )
                && (
                ((this.existingText == null) && (other.getExistingText() == null)) || ((this.existingText != null) && this.existingText.equals(other.getExistingText()))
              )
                && (
                ((this.sampleName == null) && (other.getSampleName() == null)) || ((this.sampleName != null) && this.sampleName.equals(other.getSampleName()))
              )
                && (
                ((this.operator == null) && (other.getOperator() == null)) || ((this.operator != null) && this.operator.equals(other.getOperator()))
              )
                && (
                ((this.project == null) && (other.getProject() == null)) || ((this.project != null) && this.project.equals(other.getProject()))
              )
                && (
                ((this.notes == null) && (other.getNotes() == null)) || ((this.notes != null) && this.notes.equals(other.getNotes()))
              );
        }
        else return false;
    }

    @Override
    public int hashCode()
    {
        // Computed on the first call from the same fourteen values that equals compares, so equal
        // requests give equal hashes. Caching is valid because every field is final.
        if (this.hashCode == null)
        {
            this.hashCode = HashCodeHelper.combine(
                this.getId(),
                this.getRequestNumber(),
                this.getPrompt(),
                this.getTitle(),
                this.getButtons(),
                this.getMode(),
                this.getType(),
                this.getInputMode(),
                this.getState(),
                this.getExistingText(),
                this.getSampleName(),
                this.getOperator(),
                this.getProject(),
                this.getNotes());
        }

        return this.hashCode;
    }
}
