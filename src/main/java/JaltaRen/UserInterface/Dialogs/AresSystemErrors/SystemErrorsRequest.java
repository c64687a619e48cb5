/*
 * Holds one request to show system errors: an identifier, a request number and the list of error
 * entries. Equality compares all three fields, and the hash code is computed from the same three
 * fields on first use and then kept.
 */
package JaltaRen.UserInterface.Dialogs.AresSystemErrors;

import Dcr.Shared.HashCodeHelper;

import com.google.common.collect.ImmutableList;

import java.util.UUID;

public class SystemErrorsRequest {
    
    private final UUID id;
    private final int requestNumber;
    private final ImmutableList<ErrorEntry> errorEntries;
    
    
    public SystemErrorsRequest(UUID id, int requestNumber, ImmutableList<ErrorEntry> errorEntries) {
        this.id = id;
        this.requestNumber = requestNumber;
        this.errorEntries = errorEntries;
    }
    
    
    public UUID getId() { return this.id; }
    public int getRequestNumber() { return this.requestNumber; }
    public ImmutableList<ErrorEntry> getErrorEntries() { return this.errorEntries; }
    
    
    @Override
    public boolean equals(Object obj) {
        if (this == obj) { return true; }
        if (obj == null) { return false; }
        if (obj instanceof SystemErrorsRequest) {
            SystemErrorsRequest other = (SystemErrorsRequest)obj;
            // Two null ids count as equal, as do two null lists; a non-null list is compared with
            // the list's own equals, so order and elements must match.
            return ((this.id == null && other.getId() == null) || (this.id != null && this.id.equals(other.getId())))
                    && this.requestNumber == other.getRequestNumber()
                    && ((this.errorEntries == null && other.getErrorEntries() == null) || (this.errorEntries != null && this.errorEntries.equals(other.getErrorEntries())));
        }
        return false;
    }
    
    
    /**
     * Null until hashCode is first called, then reused by every later call.
     */
    private Integer hashCode;
    @Override
    public int hashCode() {
        if (this.hashCode == null) {
            this.hashCode = HashCodeHelper.combine(this.id, this.requestNumber, this.errorEntries);
        }
        return this.hashCode;
    }
    
    
}
