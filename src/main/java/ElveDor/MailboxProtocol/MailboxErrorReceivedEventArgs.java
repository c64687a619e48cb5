/*
 * Event payload pairing a mailbox index with a DetailedError keyed by MailboxReceiveErrorCodes.
 * Equality accepts any instance of this type with the same index and an equal error, and treats
 * two null errors as equal. The hash is computed on first use and cached.
 */
package ElveDor.MailboxProtocol;

import Dcr.Communication.Shared.DetailedError;
import Dcr.Shared.HashCodeHelper;

public class MailboxErrorReceivedEventArgs {
    /**
     * Boxed so that null can mean the hash has not been computed yet.
     */
    private Integer hashCode;
    private final int mailboxIndex;
    private final DetailedError<MailboxReceiveErrorCodes, String> error;
    
    public MailboxErrorReceivedEventArgs(int mailboxIndex, DetailedError<MailboxReceiveErrorCodes, String> error) {
        this.mailboxIndex = mailboxIndex;
        this.error = error;
    }
    
    public int getMailboxIndex() {
        return this.mailboxIndex;
    }
    
    public DetailedError<MailboxReceiveErrorCodes, String> getError() {
        return this.error;
    }
    
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        
        if (obj == null) {
            return false;
        }
        
        if (obj instanceof MailboxErrorReceivedEventArgs) {
            MailboxErrorReceivedEventArgs other = (MailboxErrorReceivedEventArgs) obj;
            
            return this.mailboxIndex == other.getMailboxIndex() &&
                   ((this.error == null && other.getError() == null) || (this.error != null && this.error.equals(other.getError())));
        }
        
        return false;
    }
    
    @Override
    public int hashCode() {
        // Computed on the first call and reused afterwards; no lock guards it, so concurrent first
        // calls may each compute it.
        if (this.hashCode == null) {
            this.hashCode = HashCodeHelper.combine(this.mailboxIndex, this.error);
        }
        
        return this.hashCode;
    }
}
