/*
 * Drives pages of an app started by AnyAppRun, mostly as a user would. Most tests open a page on
 * the event thread and wait with waitFor until the instrument's data shows in it. They then edit
 * fields, click or pick a list row, and check the outcome on the instrument, in run.standIn's
 * recorded actions, in the saved settings file or in what is showing. Swing components are reached
 * through onEdt, while the test thread only polls. A click whose action opens a modal dialog goes
 * through later, so the test thread stays free to find and close that dialog.
 */
package FendaDex;

import static FendaDex.AnyAppRun.find;
import static FendaDex.AnyAppRun.findShowing;
import static FendaDex.AnyAppRun.onEdt;
import static FendaDex.AnyAppRun.waitFor;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/**
 * The core pages the Any app reaches (info, network settings, about) and the ones the model apps
 * share (system health, language), each driven as a user drives it against the instrument stand-in.
 */
class CorePagesTest {

    /**
     * Clicks through onEdt, so the test goes on only after the button's action has run. Use
     * clickLater instead when the action opens a modal dialog.
     */
    static void click(JButton b) throws Exception {
        onEdt(() -> { b.doClick(); return null; });
    }

    /** Clicks without waiting, for a button whose action opens a modal dialog. */
    static void clickLater(JButton b) {
        AnyAppRun.later(b::doClick);
    }

    /**
     * Searches under root on the event thread for a showing button whose text equals text exactly.
     * Callers pass strings from getLocalizedStringForKey, so the match follows the app's current
     * language.
     */
    static JButton button(Component root, String text) throws Exception {
        return onEdt(() -> find((java.awt.Container) root, JButton.class, b -> text.equals(b.getText()) && b.isShowing()));
    }

    @Test
    @Timeout(60)
    void infoPageSavesEditedNameAndLocationToTheInstrument() throws Exception {
        // Each test opens its own AnyAppRun in try-with-resources, so its app is closed even when
        // an assertion fails.
        try (AnyAppRun run = new AnyAppRun("BcmHR20")) {
            MercuryInfoPage page = onEdt(() -> new MercuryInfoPage(run.app));
            onEdt(() -> { run.app.next(page); return null; });
            // Waits for the serial number and name read from the instrument, so the edit below
            // starts from a filled page.
            waitFor(() -> "0027-0001".equals(page._serialNumber.getText()) && "HR 20".equals(page._name.getText()), 10000);
            // Editing is held back until the fetching-network message is gone.
            waitFor(() -> findShowing(JTextArea.class, t -> true) == null, 10000);   // fetching-network message gone

            onEdt(() -> { page._name.setText("Rheometer A"); page._location.setText("Lab 3"); return null; });
            // The assertions below read the instrument as soon as click returns, which relies on
            // click waiting for the save action.
            click(button(page, run.app.getLocalizedStringForKey("Save")));

            assertEquals("Rheometer A", run.app.instrument().instrumentName());
            assertEquals("Lab 3", run.app.instrument().instrumentLocation());
        }
    }

    @Test
    @Timeout(60)
    void networkPageSavesAStaticAddressAndRefusesAnInvalidOneWithItsMessage() throws Exception {
        try (AnyAppRun run = new AnyAppRun("BcmHR20")) {
            MercuryNetworkSettingsPage page = onEdt(() -> new MercuryNetworkSettingsPage(run.app));
            onEdt(() -> { run.app.next(page); return null; });
            // The fields are read by reflection once. Indexes 0 to 3 are the address, 4 to 7 the
            // mask and 8 to 11 the gateway, so octets[4] is the first mask octet and octets[6] the
            // third.
            JTextField[] octets = onEdt(() -> fields(page));
            // The page fills asynchronously; an address starting 127 and a first mask octet of 255
            // show it has loaded.
            waitFor(() -> "127".equals(octets[0].getText()) && "255".equals(octets[4].getText()), 10000);

            // mask 255.0.255.0 is refused: the alert shows the message and no busy overlay stays
            onEdt(() -> { octets[6].setText("255"); return null; });
            // Save opens a modal alert for the bad mask, so the click must not wait for it.
            clickLater(button(page, run.app.getLocalizedStringForKey("Save")));
            // The alert shows its message in a JTextArea, which is searched for the refusal text.
            waitFor(() -> findShowing(JTextArea.class, t -> t.getText().contains("Invalid subnet mask")) != null, 10000);
            // Ok is looked up on the event thread but clicked later, since closing the modal alert
            // happens inside the dialog's own loop.
            clickLater(onEdt(() -> findShowing(JButton.class, b -> "Ok".equals(b.getText()))));
            // No showing JTextArea means the alert has closed.
            waitFor(() -> findShowing(JTextArea.class, t -> true) == null, 10000);
            // A null lastAction shows that the refused mask sent nothing under 0x10005.
            assertNull(run.standIn.lastAction(0x10005));

            // 10.0.0.5/255.0.0.0 is sent as set network (static)
            onEdt(() -> { octets[0].setText("10"); octets[3].setText("5"); octets[6].setText("0"); return null; });
            clickLater(button(page, run.app.getLocalizedStringForKey("Save")));
            // waitForAction returns the payload bytes the app sent, or fails the wait after 10 s.
            byte[] sent = run.standIn.waitForAction(0x10005, 10000);
            // The payload is little-endian: an int that must be 0, then the four address bytes in
            // reading order. Bytes after them are not checked here.
            ByteBuffer bb = ByteBuffer.wrap(sent).order(ByteOrder.LITTLE_ENDIAN);
            assertEquals(0, bb.getInt());
            byte[] ip = new byte[4];
            bb.get(ip);
            assertArrayEquals(new byte[] {10, 0, 0, 5}, ip);
            // currentRole can throw while the page is changing, which counts as not yet. Leaving
            // the network page shows that the save went through.
            waitFor(() -> { try { return run.currentRole() != MercuryPageRoleEnum.NetworkSettingsPage; } catch (Exception e) { return false; } }, 10000);
        }
    }

    /** The twelve octet fields in reading order: ip, mask, gateway. */
    static JTextField[] fields(MercuryNetworkSettingsPage page) throws Exception {
        // The names must match the page's declared fields exactly, or getDeclaredField throws and
        // fails the test.
        String[] names = {"_ipAddress1", "_ipAddress2", "_ipAddress3", "_ipAddress4", "_subnetMask1", "_subnetMask2",
            "_subnetMask3", "_subnetMask4", "_gateway1", "_gateway2", "_gateway3", "_gateway4"};
        JTextField[] f = new JTextField[names.length];
        for (int i = 0; i < names.length; i++) {
            java.lang.reflect.Field field = MercuryNetworkSettingsPage.class.getDeclaredField(names[i]);
            // setAccessible lets the read succeed whatever access the field is declared with.
            field.setAccessible(true);
            f[i] = (JTextField) field.get(page);
        }
        return f;
    }

    @Test
    @Timeout(60)
    void aboutPageListsTheCortexAndTouchscreenVersions() throws Exception {
        try (AnyAppRun run = new AnyAppRun("BcmHR20")) {
            // Opens the about page by its role rather than by a page built here.
            onEdt(() -> { run.app.next(MercuryPageRoleEnum.AboutPage); return null; });
            waitFor(() -> findShowing(JLabel.class, l -> "1.0.4.347".equals(l.getText())) != null, 10000);
            waitFor(() -> findShowing(JLabel.class, l -> "Cortex".equals(l.getText())) != null
                    && findShowing(JLabel.class, l -> l.getText() != null && l.getText().matches("\\d+\\.\\d+\\.\\d+\\.\\d+") && !"1.0.4.347".equals(l.getText())) != null, 10000);
        }
    }

    @Test
    @Timeout(60)
    void systemHealthShowsEachNodeWithItsVersion() throws Exception {
        try (AnyAppRun run = new AnyAppRun("BcmHR20")) {
            onEdt(() -> { run.app.next(new MercurySystemHealthPage(run.app)); return null; });
            // The expected text comes from the cortex node's own version, so the test holds
            // whatever version the instrument reports.
            String version = run.app.instrument().cortex().version().toString();
            waitFor(() -> findShowing(JLabel.class, l -> "Cortex".equals(l.getText())) != null
                    && findShowing(JLabel.class, l -> version.equals(l.getText())) != null, 10000);
        }
    }

    @Test
    @Timeout(60)
    void languageChosenInTheChooserIsAppliedAndSaved() throws Exception {
        try (AnyAppRun run = new AnyAppRun("BcmHR20")) {
            MercuryLanguagePanel panel = onEdt(() -> new MercuryLanguagePanel(run.app));
            MercuryLanguageChooserPage chooser = onEdt(() -> new MercuryLanguageChooserPage(run.app, panel));
            onEdt(() -> { run.app.next(chooser); return null; });
            // The first JList under the chooser is taken as its language list.
            JList<?> list = onEdt(() -> find(chooser, JList.class, l -> true));
            onEdt(() -> {
                // Selecting inside a setValueIsAdjusting(true)/(false) pair ends the selection as
                // a finished touch would. back() then leaves the chooser, and the test expects the
                // language to be applied from there.
                list.setValueIsAdjusting(true);
                // listValues mirrors the model order, so indexOf gives the row of "de".
                list.setSelectedIndex(Arrays.asList(listValues(list)).indexOf("de"));
                list.setValueIsAdjusting(false);
                run.app.back();
                return null;
            });
            waitFor(() -> "de".equals(run.app.locale().getLanguage()), 10000);
            // The settings file in the run's directory is read as text with the platform charset
            // and must include locale=de.
            String saved = new String(Files.readAllBytes(run.dir.resolve("touchscreenSettings.dat")));
            assertTrue(saved.contains("locale=de"), saved);
            // The locale is reset both on the app and through the static
            // MercuryGlobalSettings.settings(), which is reached outside this run.
            onEdt(() -> { run.app.setLocale(java.util.Locale.ENGLISH); MercuryGlobalSettings.settings().setLocale(java.util.Locale.ENGLISH); return null; });
        }
    }

    @Test
    @Timeout(90)
    void smallPageShowsItsTextInTheFontTheAppRequires() throws Exception {
        // This run uses a fresh temporary directory and the TelmeVia app's constructor instead of
        // the default app.
        try (AnyAppRun run = new AnyAppRun("BcmHR20", Files.createTempDirectory("dhr"), TelmeVia.MercuryDHRTouchscreenApp::new)) {
            MercuryBasicHelpPageSm page = onEdt(() -> new MercuryBasicHelpPageSm(run.app, "Load the sample."));
            onEdt(() -> { run.app.next(page); return null; });
            // onEdt throwing while the page is still being built counts as not yet shown.
            waitFor(() -> { try { return onEdt(() -> find(page, JTextArea.class, t -> t.isShowing())) != null; } catch (Exception e) { return false; } }, 10000);
            // Compares the font name of the page's text area with the one the app reports as
            // required.
            assertEquals(run.app.fontRequired(), onEdt(() -> find(page, JTextArea.class, t -> true).getFont().getName()));
        }
    }

    /**
     * Copies the model's entries in order, so an entry's array index equals its row in the list.
     * An empty model gives an empty array.
     */
    static Object[] listValues(JList<?> list) {
        Object[] v = new Object[list.getModel().getSize()];
        for (int i = 0; i < v.length; i++) {
            v[i] = list.getModel().getElementAt(i);
        }
        return v;
    }

    @Test
    @Timeout(60)
    void nodeErrorsReplyEndingInAPartialHeaderGivesItsErrorsOnce() throws Exception {
        try (AnyAppRun run = new AnyAppRun("BcmHR20")) {
            // One error with no parameters (length 8, id), then three stray bytes.
            run.standIn.put(0xE, ByteBuffer.allocate(11).order(ByteOrder.LITTLE_ENDIAN).putInt(8).putInt(0x1234567).array());
            IMercuryNode cortex = run.app.instrument().cortex();
            // After requestErrors, the cortex's error list is expected to fill from the reply put
            // above.
            cortex.requestErrors();
            waitFor(() -> cortex.errors().size() >= 1, 10000);
            // The pause gives a second reading of the trailing bytes time to add an error. A count
            // of exactly 1 then shows they added none.
            Thread.sleep(500);
            assertEquals(1, cortex.errors().size());
        }
    }

    @Test
    @Timeout(60)
    void alertAfterAnOptionAlertShowsItsTitleAndClosesWithOk() throws Exception {
        // The box is owned by a fresh JFrame and needs no app run.
        MercuryTAMessageBoxSm box = onEdt(() -> new MercuryTAMessageBoxSm(new javax.swing.JFrame()));
        onEdt(() -> { box.setOkButtonText("Okay"); return null; });
        // display runs later because the box stays up until dismissed. This first call shows the
        // option form titled Moving.
        AnyAppRun.later(() -> box.display(new boolean[] { true }, new boolean[] { false }, "Moving", "Please wait",
                MercuryTAMessageBoxSm.ImageButtonOption.Close));
        waitFor(box::isShowing, 10000);
        // dismiss closes the first form so the same box can be shown again with the OK form.
        onEdt(() -> { box.dismiss(); return null; });
        AnyAppRun.later(() -> box.display(MercuryAlert.MercuryAlertType.OK, "Done", "Head in position"));
        waitFor(box::isShowing, 10000);
        // A showing label reading Done shows that the second display replaced the first title.
        assertNotNull(onEdt(() -> findShowing(JLabel.class, l -> l.isShowing() && "Done".equals(l.getText()))));
        // The OK button is found as Okay because setOkButtonText changed its text.
        click(button(box, "Okay"));
        waitFor(() -> !box.isShowing(), 10000);
    }
}
