/*
 * One-method sink that takes each finished log line to output.
 */
package Shared.Logger.ConsoleLogger;

@Deprecated
public interface IConsoleWriter
{
	void write(String consolePrefixSuffix);
}
