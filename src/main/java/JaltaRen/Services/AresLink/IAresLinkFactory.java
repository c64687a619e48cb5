/*
 * Supplies IFirstAres links, letting callers swap real and simulated links.
 */
package JaltaRen.Services.AresLink;

import JaltaRen.IFirstAres;

public interface IAresLinkFactory {
    IFirstAres createAresLink();
}
