/*
 * Marker interface with no members, implemented by ActionCommandEnum, GetCommandEnum and
 * SetCommandEnum so code can accept any of them as one type.
 */
package JaltaRen.Services.AresLink.Enums;

public interface IAresLinkCommsEnum
{

}
