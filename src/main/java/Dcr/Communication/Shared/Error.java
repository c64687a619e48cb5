package Dcr.Communication.Shared;

/**
 * Marker class for identifying specific errors.<br/>
 * May be specialized further.
 */
public class Error {

}
