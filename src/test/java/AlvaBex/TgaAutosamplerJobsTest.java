/*
 * Drives the app on a shared rig that is seeded with the value 1 under one key, and checks three
 * carousel jobs. The first tares a touched pan on the tare page. The second loads a touched slot
 * from the autosampler utilities page and brings it to the front. The third checks that a load is
 * refused while the cortex holds an unknown loaded pan id. One rig serves the whole class and each
 * test starts from rig.home(). The unknown-pan test puts the pan state back in its finally block,
 * so the tests after it do not see that pan.
 */
package AlvaBex;

import static AlvaBex.TgaAppRig.ints;
import static AlvaBex.TgaAppRig.onEdt;
import static AlvaBex.TgaAppRig.press;
import static AlvaBex.TgaAppRig.text;
import static AlvaBex.TgaAppRig.waitFor;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import FendaDex.MercuryTareStateEnum;

import java.awt.event.MouseEvent;
import java.util.concurrent.TimeUnit;

import javax.swing.JLabel;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/**
 * The TGA jobs that differ on a TGA 5500 with an autosampler carousel (loader type 1): taring
 * picked pans on the tare page, and loading a picked slot on the autosampler utilities page.
 */
@Timeout(90)
class TgaAutosamplerJobsTest {

    static TgaAppRig rig;

    @BeforeAll
    static void start() throws Exception {
        // The second argument seeds the rig's values with the int 1 under that key, and the third
        // builds the app under test.
        rig = new TgaAppRig("BcmTGA5500", s -> s.put(0x300300F, ints(1)), AlvaBexTouchscreenApp::new);
    }

    @AfterAll
    static void stop() {
        rig.close();
    }

    @BeforeEach
    void home() throws Exception {
        rig.home();
    }

    /** Touches the carousel location with that number on the current page. */
    static void touchLocation(int pan) throws Exception {
        // Only a showing label whose component name is the decimal pan number matches: touching 7
        // looks for the name "7". Labels on pages that are not on screen are therefore ignored.
        JLabel location = TgaAppRig.find(JLabel.class, l -> l.isShowing() && Integer.toString(pan).equals(l.getName()));
        onEdt(() -> {
            // A JLabel has no button model to press, so a single MOUSE_CLICKED event at (5, 5) is
            // dispatched to it directly on the event thread.
            location.dispatchEvent(new MouseEvent(location, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 5, 5, 1, false));
            return null;
        });
    }

    @Test
    void tarePageTaresThePickedPansAndShowsThemTared() throws Exception {             // TGA-04
        rig.press("tare.png");
        waitFor("tare page", () -> rig.app.currentPage() instanceof AlvaBexTarePage2);
        touchLocation(3);
        // Touching only location 3 must give the two-int payload {1, 3}. Compare the plain tare
        // button in TgaJobsTest, which gives {1, 1}.
        assertArrayEquals(new int[] {1, 3}, rig.action(0x301100F));
        press(rig.button(text(TgaAppRig.bundleText("Start"))));
        // The payload of this action is not checked; the test only needs it to have been sent
        // before it polls the pan's state.
        rig.action(0x301100A);
        AlvaBexTransducer transducer = (AlvaBexTransducer) rig.app.instrument().transducer();
        // The state is read from the app's own transducer object, so the test passes only once the
        // tare result has come back into the app.
        waitFor("pan 3 tared", () -> transducer.getTarePanById(3).getTareState() == MercuryTareStateEnum.Tared);
    }

    @Test
    void unknownLoadedPanBlocksALoadFromTheUtilitiesPage() throws Exception {
        AlvaBexCortex cortex = (AlvaBexCortex) rig.app.instrument().cortex();
        String unknown = rig.app.getLocalizedStringForKey("UnrecognizedPanErrorMsg");
        new FendaDex.MercuryGenericAction(rig.app.instrument(), 0x3013012, null).send(ints(-1), 20000);   // a pan the instrument can't tell
        // This re-reads the loaded pan id so that the cortex holds the -1 before any button is
        // pressed.
        cortex.requestLoadedPanId();
        // The setup just above sent the same action id as the load the test must not see, so the
        // recorded actions are cleared first, or the poll below would find it.
        rig.actions.clear();
        try {
            rig.press("TGA-lower-load.png");
            // The unknown-pan message appears once when the load button is pressed and again on
            // the arrow; each is answered so that no dialog is left open.
            rig.answer(unknown, "OK");
            waitFor("autosampler utilities page", () -> rig.app.currentPage() instanceof AlvaBexAutosamplerUtilitiesPage);
            rig.press("TGA-arrow_L.png");
            rig.answer(unknown, "OK");
            // poll waits up to one second; null means no action with that id was recorded in that
            // time.
            assertNull(rig.actions(0x3013012).poll(1, TimeUnit.SECONDS), "a load was sent onto the unknown pan");
        } finally {
            // The pan state is put back even when an assertion fails, because the rig, and so the
            // loaded pan id, is shared by the later tests.
            new FendaDex.MercuryGenericAction(rig.app.instrument(), 0x3013013, null).send(20000);
            cortex.requestLoadedPanId();
        }
    }

    @Test
    void utilitiesPageLoadsThePickedSlotAndBringsItToTheFront() throws Exception {   // TGA-06
        rig.press("TGA-lower-load.png");
        waitFor("autosampler utilities page", () -> rig.app.currentPage() instanceof AlvaBexAutosamplerUtilitiesPage);
        touchLocation(7);
        rig.press("TGA-arrow_L.png");
        // The load payload is the touched slot alone: location 7 gives {7}.
        assertArrayEquals(new int[] {7}, rig.action(0x3013012));
        press(rig.button(text(TgaAppRig.bundleText("FRONT"))));
        assertArrayEquals(new int[] {7}, rig.action(0x3013014));
    }
}
