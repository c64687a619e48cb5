/*
 * The four log severities; LoggerHelper maps each to an upper-case name.
 */
package Shared.Logger.Internals;

public enum Severity {
    Info,
    Warning,
    Error,
    Comment
}
