/*
 * Drives a force calibration from one button. The page observes the force calibration status and
 * the cortex, and redraws on each status change and on each heartbeat. The button sends Start
 * while the state is 0 and Continue otherwise. aboutToOpen must run before the button is used or
 * aboutToRemove is called, since both use the status made there.
 */
package BelbeTec;

import FendaDex.IMercuryAction;
import FendaDex.IMercuryApp;
import FendaDex.IMercuryCortex;
import FendaDex.IMercuryFunc;
import FendaDex.MercuryBasePage;
import FendaDex.MercuryCommandCompletionAdapter;
import FendaDex.MercuryGenericAction;
import FendaDex.MercuryPageRoleEnum;
import FendaDex.MercuryProgressMode;

import java.awt.BorderLayout;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Observable;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * Force calibration page: Start begins the force calibration, Continue moves it past each weight
 * step, and the force calibration status shows its state, the weight to place and the result.
 */
public class ForceCalTestPage extends MercuryBasePage {

    MercuryForceCalStatus _forceCalStatus;
    private final JLabel statusLB = new JLabel("", SwingConstants.CENTER);
    private final JLabel resultLB = new JLabel("", SwingConstants.CENTER);
    private final JButton startButton = new JButton("Start");

    public ForceCalTestPage(IMercuryApp app) {
        super(app, MercuryPageRoleEnum.ForceCalibrationPage);
        setTitle(getApp().getLocalizedStringForKey("Force"));
        setLayout(new BorderLayout());
        statusLB.setFont(new Font("Tahoma", 0, 28));
        resultLB.setFont(new Font("Tahoma", 0, 24));
        startButton.setFont(new Font("Tahoma", 0, 28));
        add(statusLB, BorderLayout.NORTH);
        add(resultLB, BorderLayout.CENTER);
        add(startButton, BorderLayout.SOUTH);
        startButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // The command is chosen from the state as last received, so a press while the
                // state is still 0 sends Start.
                send(_forceCalStatus._state == 0 ? BelbeTecRequestId.StartForceCalCmd : BelbeTecRequestId.ContinueForceCalCmd);
            }
        });
    }

    @Override
    public void aboutToOpen() {
        getApp().instrument().cortex().addObserver(this);
        _forceCalStatus = new MercuryForceCalStatus(getApp().instrument());
        _forceCalStatus.addObserver(this);
        showStatus();
    }

    @Override
    public void aboutToRemove() {
        getApp().instrument().cortex().deleteObserver(this);
        _forceCalStatus.deleteObserver(this);
        _forceCalStatus.close();
    }

    @Override
    public void update(Observable o, Object arg) {
        // Cortex notices other than HEARTBEAT are ignored; every notice from the force calibration
        // status redraws.
        if (o instanceof IMercuryCortex && !"HEARTBEAT".equals(arg)) {
            return;
        }
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                showStatus();
            }
        });
    }

    void showStatus() {
        MercuryForceCalStatus s = _forceCalStatus;
        startButton.setText(s._state == 0 ? "Start" : "Continue");
        // The button is enabled only while the heartbeat's progress mode has normal operation set,
        // so a redraw can enable it again after send disabled it.
        startButton.setEnabled(instrument().cortex().heartbeat().progressMode().isSet(MercuryProgressMode.kHBNormalOperation));
        float[] weights = {s._weight0, s._weight1, s._weight2};
        statusLB.setText(s._state == 0 ? "Press Start to calibrate the force."
                : String.format("Step %d: place %.0f g and press Continue.", s._state, weights[Math.min(Math.max(s._weightPhase, 0), 2)]));
        resultLB.setText(String.format("<html>Slope low %.5f, offset low %.5f<br>Slope high %.5f, offset high %.5f</html>",
                s._slopeLow, s._offsetLow, s._slopeHigh, s._offsetHigh));
    }

    /**
     * Sends the command through run, then disables the button when send returned true, leaving it
     * off until a redraw finds normal operation again.
     */
    void send(final BelbeTecRequestId id) {
        run(new IMercuryFunc<Boolean>() {
            @Override
            public Boolean func() {
                return new MercuryGenericAction(instrument(), id, new MercuryCommandCompletionAdapter()).send();
            }
        }, new IMercuryAction<Boolean>() {
            @Override
            public void action(Boolean t) {
                startButton.setEnabled(!t);
            }
        });
    }
}
