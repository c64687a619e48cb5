/*
 * Lists the four severity levels a queued log entry can carry.
 */
package Dcr.Shared.DcrLogger.Internals;

public enum Severity {
    Info,
    Warning,
    Error,
    Comment,
}
