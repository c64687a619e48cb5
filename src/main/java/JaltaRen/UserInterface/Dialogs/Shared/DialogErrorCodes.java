package JaltaRen.UserInterface.Dialogs.Shared;

/** Error codes for dialog responses */
public enum DialogErrorCodes
{
	/** The operation was successful */
	None,

	/** The format of the inputted data was incorrect */
	InvalidFormat,

	/** The inputted data was out of range */
	OutOfRange,

	/** The request JSON was invalid */
	InvalidRequestJson,

	/** A requested dialog was not found */
	DialogNotFound
}
