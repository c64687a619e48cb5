package JaltaRen.Services.AresLink;

import JaltaRen.FirstAres;
import JaltaRen.IFirstAres;

import Shared.ArgumentHelper;

/**
 * Factory to create the ARES link.
 * If isSim is true, the created instance will be a simulator.
 * Otherwise, create a real instance.
 */
public final class AresLinkFactory implements IAresLinkFactory {

    /**
     * The choice is fixed at construction, so one factory always produces the same kind of link.
     */
    private final boolean isSim;

    public AresLinkFactory(boolean isSim) {
        this.isSim = ArgumentHelper.throwIfNull(isSim, "isSim");
    }

    @Override
    public IFirstAres createAresLink() {
        IFirstAres aresLink;
        // Each call builds a new instance rather than returning a shared one.
        if (this.isSim) {
            aresLink = new AresLinkSimulator();
        } else {
            aresLink = new FirstAres();
        }
        return aresLink;
    }
}
