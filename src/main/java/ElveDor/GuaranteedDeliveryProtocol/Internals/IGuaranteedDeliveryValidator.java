package ElveDor.GuaranteedDeliveryProtocol.Internals;

import ElveDor.GuaranteedDeliveryProtocol.Internals.Models.GuaranteedDeliveryHeader;

import com.google.common.collect.ImmutableList;

/**
 * The IGuaranteedDeliveryValidator interface must be implemented by header validators that
 * will be used with GuaranteedDeliveryChannel objects to verify that the header objects contain
 * matching checksum values, protocol versions, etc.
 */
public interface IGuaranteedDeliveryValidator {
    /**
     * This function validates all sections of the header to ensure that they are valid.
     * @param header The header to validate. Cannot be null.
     * @param validMessageTypes The list of valid message types. Cannot be null.
     * @param validStatusCodes The list of valid status codes. Cannot be null.
     * @return An error response object containing either success information, or an error response. Cannot be null.
     */
    GuaranteedDeliveryErrorResponse validateHeader(
            GuaranteedDeliveryHeader header,
            ImmutableList<Byte> validMessageTypes,
            ImmutableList<Byte> validStatusCodes);

    /**
     * This function validates a buffer.
     * @param header The header to validate the buffer against. Cannot be null.
     * @param buffer The buffer to validate. Cannot be null.
     * @return An error response object containing either success information, or an error response. Cannot be null.
     */
    GuaranteedDeliveryErrorResponse validateBuffer(
            GuaranteedDeliveryHeader header,
            ImmutableList<Byte> buffer);
}
