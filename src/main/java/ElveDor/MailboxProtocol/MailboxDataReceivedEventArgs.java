/*
 * Immutable event payload pairing a mailbox index with the received bytes. The hash is computed
 * once in the constructor from both fields and is compared first in equals as a quick mismatch
 * check, before the index and list comparison.
 */
package ElveDor.MailboxProtocol;

import Dcr.Shared.FormatHelper;
import Dcr.Shared.HashCodeHelper;

import com.google.common.collect.ImmutableList;

public class MailboxDataReceivedEventArgs {
    private final int mailboxIndex;
    private final ImmutableList<Byte> data;
    private final int hashCode;
    
    public MailboxDataReceivedEventArgs(final int mailboxIndex, final ImmutableList<Byte> data) {
        this.mailboxIndex = mailboxIndex;
        this.data = data;
        this.hashCode = HashCodeHelper.combine(this.mailboxIndex, this.data);
    }
    
    public int getMailboxIndex() {
        return this.mailboxIndex;
    }
    
    public ImmutableList<Byte> getBytes() {
        return this.data;
    }
    
    @Override
    public int hashCode() {
        return this.hashCode;
    }
    
    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        
        // Passes when obj's class is this class or one of its superclasses. So a subclass instance
        // can equal a base instance when the subclass is the receiver, but not the other way
        // round.
        if (obj == null || !obj.getClass().isAssignableFrom(this.getClass())) {
            return false;
        }
        
        MailboxDataReceivedEventArgs other = (MailboxDataReceivedEventArgs) obj;
        
        // Equal hashes alone are not trusted; index and list contents are still compared.
        return this.hashCode == other.hashCode &&
               this.mailboxIndex == other.mailboxIndex &&
               this.data.equals(other.data);
    }
    
    @Override
    public String toString() {
        // Produces text of the form {mailboxIndex: 2, data: <hex bytes> }.
        return "{" + String.format("mailboxIndex: %d, ", this.mailboxIndex) + String.format("data: %s ", FormatHelper.bytesToHex(this.data)) + "}";
    }
}
