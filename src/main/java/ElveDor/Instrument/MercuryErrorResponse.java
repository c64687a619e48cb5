/*
 * Holds a single outcome of an instrument command: success, or failure with an error code and
 * message. success and failure both go through setValues, which accepts only the first write.
 * Every getter except getHasBeenSet throws until then, so a caller that may see an unset instance
 * checks getHasBeenSet first. Equality and hashing use the three result fields and ignore
 * hasBeenSet.
 */
package ElveDor.Instrument;

import Dcr.Shared.HashCodeHelper;

public class MercuryErrorResponse {
    /**
     * Once true it stays true; setValues checks it to reject a second result.
     */
    private boolean hasBeenSet = false;
    private boolean isSuccess = false;
    private int errorCode = 0;
    private String errorMessage = "";
    
    public boolean getHasBeenSet() {
        return this.hasBeenSet;
    }
    
    public boolean getIsSuccess() {
        // Throws IllegalStateException naming the property when no result has been recorded yet.
        this.checkIfSet("isSuccess");
        return this.isSuccess;
    }
    
    public boolean getIsFailure() {
        this.checkIfSet("isFailure");
        return !this.isSuccess;
    }
    
    public int getErrorCode() {
        this.checkIfSet("errorCode");
        return this.errorCode;
    }
    
    public String getErrorMessage() {
        this.checkIfSet("errorMessasge");
        return this.errorMessage;
    }
    
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        
        if (obj == null) {
            return false;
        }
        
        // The other instance is read through its getters, so comparing against an unset instance
        // throws IllegalStateException instead of returning false.
        if (obj instanceof MercuryErrorResponse) {
            MercuryErrorResponse other = (MercuryErrorResponse) obj;

            return this.isSuccess == other.getIsSuccess() &&
                   this.errorCode == other.getErrorCode() &&
                   ((this.errorMessage == null && other.getErrorMessage() == null) || (this.errorMessage != null && this.errorMessage.equals(other.getErrorMessage())));
        }
        
        return false;
    }

    @Override
    public int hashCode() {
        // Covers the same three fields that equals compares, so equal instances hash alike.
        return HashCodeHelper.combine(this.isSuccess, this.errorCode, this.errorMessage);
    }
    
    /**
     * A success always carries code 0 and an empty message.
     */
    public void success() {
        this.setValues(true, 0, "");
    }
    
    public void failure(int errorCode) {
        this.failure(errorCode, "");
    }
    
    public void failure(int errorCode, String errorMessage) {
        this.setValues(false, errorCode, errorMessage);
    }
    
    private void setValues(boolean isSuccess, int errorCode, String errorMessage) {
        // For example, success() followed by failure(5) throws here and the success result stays
        // in place.
        if (this.hasBeenSet) {
            throw new IllegalStateException();
        }
        
        this.hasBeenSet = true;
        
        this.isSuccess = isSuccess;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }
    
    private void checkIfSet(String propertyName) {
        if (!this.hasBeenSet)  {
            String message = String.format("Attempted to read property %s before it was set.", propertyName);
            throw new IllegalStateException(message);
        }
    }
}
