/*
 * Immutable record of five dispTriosMsg strings describing a popup message, with value equality
 * and a lazily cached hash. Each field may be null; equals treats two nulls as matching and
 * otherwise compares the strings with String.equals, and hashCode combines the same five fields in
 * the same order.
 */
package JaltaRen.Services.Instrument.DataModels;

import Shared.HashCodeHelper;

public class PopupMessageStatus {
 private final String dispTriosMsgPrompt;
 private final String dispTriosMsgTitle;
 private final String dispTriosMsgButtons;
 private final String dispTriosMsgMode;
 private final String dispTriosMsgRtn;
 /**
  * Set on the first hashCode call; the five strings are final and immutable, so it never needs
  * resetting.
  */
 private Integer hashCode;
	
	public PopupMessageStatus (String dispTriosMsgPrompt, String dispTriosMsgTitle, String dispTriosMsgButtons, String dispTriosMsgMode, String dispTriosMsgRtn){
		this.dispTriosMsgPrompt = dispTriosMsgPrompt;
		this.dispTriosMsgTitle = dispTriosMsgTitle;
		this.dispTriosMsgButtons = dispTriosMsgButtons;
		this.dispTriosMsgMode = dispTriosMsgMode;
		this.dispTriosMsgRtn = dispTriosMsgRtn;
	}
	
	public String getDispTriosMsgPrompt() { return this. dispTriosMsgPrompt; }
	public String getDispTriosMsgTitle() { return this.dispTriosMsgTitle; }
	public String getDispTriosMsgButtons() { return this.dispTriosMsgButtons; }
	public String getDispTriosMsgMode() { return this.dispTriosMsgMode; }
	public String getDispTriosMsgRtn() { return this.dispTriosMsgRtn; }
	
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}

		if (obj == null) {
			return false;
		}

		if (obj instanceof PopupMessageStatus) {
			PopupMessageStatus other = (PopupMessageStatus)obj;
			// All five clauses must hold, so one field that is null on one side and set on the
			// other makes the objects unequal, for example a null prompt against an empty-string
			// prompt.
			return
				((this.dispTriosMsgPrompt == null && other.getDispTriosMsgPrompt() == null) || this.dispTriosMsgPrompt != null && this.dispTriosMsgPrompt.equals(other.getDispTriosMsgPrompt()))
				&&
				((this.dispTriosMsgTitle == null && other.getDispTriosMsgTitle() == null) || this.dispTriosMsgTitle != null && this.dispTriosMsgTitle.equals(other.getDispTriosMsgTitle()))
				&&
				((this.dispTriosMsgButtons == null && other.getDispTriosMsgButtons() == null) || this.dispTriosMsgButtons != null && this.dispTriosMsgButtons.equals(other.getDispTriosMsgButtons()))
				&&
				((this.dispTriosMsgMode == null && other.getDispTriosMsgMode() == null) || this.dispTriosMsgMode != null && this.dispTriosMsgMode.equals(other.getDispTriosMsgMode()))
				&&
				((this.dispTriosMsgRtn == null && other.getDispTriosMsgRtn() == null) || this.dispTriosMsgRtn != null && this.dispTriosMsgRtn.equals(other.getDispTriosMsgRtn()));
		}

		return false;
	}

	@Override
	public int hashCode() {
		if (this.hashCode == null) {
			// Field order here matches the order compared in equals; adding or removing a field in
			// one method needs the same change in the other.
			this.hashCode = HashCodeHelper.combine(this.dispTriosMsgPrompt, this.dispTriosMsgTitle, this.dispTriosMsgButtons, this.dispTriosMsgMode, this.dispTriosMsgRtn);
		}

		return this.hashCode.intValue();
	}
}
