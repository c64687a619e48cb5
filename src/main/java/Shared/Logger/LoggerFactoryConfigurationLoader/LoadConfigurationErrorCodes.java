/*
 * Reasons a logger configuration load can fail, carried in LoadConfigurationResponse.
 */
package Shared.Logger.LoggerFactoryConfigurationLoader;

public enum LoadConfigurationErrorCodes 
{	
	LoadingError,
	ParseError,
	CouldNotRead,
	UnknownError,		
	TargetClassMissing,
	LoggerClassMissing,
	LoggerInstantiationError,
	DefaultLoggerMissing,
	MultipleDefaultLoggersFound
}
