package TelmeVia.DHRModuleErrorSupport;

public class ModuleError
{
	private ModuleErrorType errorType;
	private String errorStringKey;
	private int hexCode;
	
	public ModuleError(ModuleErrorType errorType, String errorKey, int errorBitPosition)
	{
		this.errorType = errorType;
		this.errorStringKey = errorKey;
		// hexCode starts at 0, so it holds just this one bit. Bit position 4 gives 0x10, shown as
		// "0x10".
		hexCode |= 1 << errorBitPosition;
	}
	
	public String getStringKey()
	{
		return errorStringKey;
	}
	 
	public ModuleErrorType getErrorType()
	{
		return errorType;
	}
	
	// force the hex code to be upper case with a leading 0x.
	public String getFormattedHexCode()
	{
		return String.format("0x%X", hexCode);
	}
}
