/*
 * Checks that the Any app learns the instrument model while connecting, so the isDSC, isTGA and
 * similar checks give the right family as soon as an AnyAppRun is built. Each run is opened for
 * one model name in try-with-resources, which closes it. For a model no family claims, the test
 * goes from the Any main page through its visible menu button to the info menu.
 */
package TalraVo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import FendaDex.AnyAppRun;
import FendaDex.FendaDexApp;
import FendaDex.MercuryMenuButton;
import FendaDex.MercuryModelType;
import FendaDex.MercuryPageRoleEnum;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/**
 * The Any app: it reads the model while connecting, so the model checks that pick the model app
 * work right after construction; for a model no package claims it shows its own menu.
 */
class TalraVoTouchscreenAppTest {

    @Test
    @Timeout(60)
    void unknownModelGetsTheAnyMainPageWhoseSystemInfoOpensTheInfoMenu() throws Exception {
        // try-with-resources closes the run even when an assertion fails.
        try (AnyAppRun run = new AnyAppRun("BcmHR20")) {
            FendaDexApp app = run.app;
            assertEquals(MercuryModelType.BcmHR20, app.instrument().cortex().modelType());
            assertTrue(app.isAny());
            assertFalse(app.isDSC() || app.isSDT() || app.isTGA() || app.isTMA() || app.isTMARH() || app.isNano() || app.isSA());
            assertEquals(MercuryPageRoleEnum.MainPage, run.currentRole());

            // The first showing MercuryMenuButton is taken as the system info button, and the
            // search runs on the event thread.
            MercuryMenuButton systemInfo = AnyAppRun.onEdt(() -> AnyAppRun.find(app.mainFrame(), MercuryMenuButton.class, b -> b.isShowing()));
            AnyAppRun.onEdt(() -> { systemInfo.doClick(); return null; });
            // An exception from currentRole counts as not there yet; the wait lasts up to 20000
            // ms.
            AnyAppRun.waitFor(() -> { try { return run.currentRole() == MercuryPageRoleEnum.InfoMenuPage; } catch (Exception e) { return false; } }, 20000);
        }
    }

    @Test
    @Timeout(60)
    void modelReadAtConnectSelectsTheModelFamily() throws Exception {
        try (AnyAppRun run = new AnyAppRun("BcmTGA5500")) {
            assertTrue(run.app.isTGA());
            assertFalse(run.app.isDSC() || run.app.isNano());
        }
        // Every model gets its own run, so one app's family checks cannot leak into the next.
        try (AnyAppRun run = new AnyAppRun("BcmDSC2500M")) {
            assertTrue(run.app.isDSC());
            assertTrue(run.app.isDSCM());
        }
        try (AnyAppRun run = new AnyAppRun("BcmHPTGA75")) {
            assertTrue(run.app.isNano());
            assertFalse(run.app.isTGA());
        }
    }
}
