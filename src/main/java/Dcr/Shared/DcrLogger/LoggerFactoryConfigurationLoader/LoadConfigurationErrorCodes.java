package Dcr.Shared.DcrLogger.LoggerFactoryConfigurationLoader;

/**
 * Codes carried in a LoadConfigurationResponse's DetailedError. The shown loader returns
 * CouldNotRead, ParseError, LoggerClassMissing, TargetClassMissing and UnknownError.
 */
public enum LoadConfigurationErrorCodes {
	//
	// Generic error
	//
	LoadingError,

	//
	// Handle parsing errors
	//
	ParseError,

	//
	// Could not read the provided file
	//
	CouldNotRead,

	//
	// Handle general errors
	//
	UnknownError,

	//
	// A class specified in the JSON file cannot be found / resolved
	//
	TargetClassMissing,

	//
	// The class type for an IDcrLogger was not found in the available logger list
	//
	LoggerClassMissing,

	//
	// An IDcrLogger instance could not be created
	//
	LoggerInstantiationError,

	//
	// No default logger was found
	//
	DefaultLoggerMissing,

	//
	// More than one default logger was found
	//
	MultipleDefaultLoggersFound
}
