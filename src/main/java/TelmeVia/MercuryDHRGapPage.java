/*
 * Builds the DHR gap page, a fixed 800×286 Swing form. Its buttons send gap commands to the
 * instrument: zero, trim, loading, geometry, stop and a typed set-gap value. Its Head Up and Head
 * Down buttons move the head for as long as they are held. Observer events from the instrument and
 * app are re-posted to the Swing event thread, where enablement and the shown value are
 * recomputed. A head press hands a request to a background HeadUpDownWorker, which sends the start
 * command and re-sends it every 3.5 s until a global mouse release or gesture makes it send a
 * stop.
 */
package TelmeVia;

import FendaDex.IMercuryAction;
import FendaDex.IMercuryApp;
import FendaDex.IMercuryInstrument;
import FendaDex.MercuryCommandCompletionAdapter;
import FendaDex.MercuryGenericAction;
import FendaDex.MercuryNumericKeypadPanelSm;
import FendaDex.MercuryPageRoleEnum;
import FendaDex.MercurySetValuePanelSm;
import FendaDex.MercuryUtils;

import TelmeVia.DHRCommands.DHRRequestId;
import TelmeVia.DHRStatus.GapMonitorStatus;
import TelmeVia.DHRStatus.GapZeroStatus;

import com.smardec.mousegestures.MouseGesturesListener;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Observable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

/**
 * A regular gap page.
 *
 */

public class MercuryDHRGapPage  extends MercuryDHRControlBasePage {
    
    /**
     * Shared by every page instance: it runs each page's HeadUpDownWorker loop as well as every
     * resend timer. A cached pool creates threads on demand, so a worker blocked in its loop does
     * not hold up the timers it schedules.
     */
    private static final ExecutorService executorService = Executors.newCachedThreadPool();
    
    /**
     * States a head request can be in. The worker reads only the latest one when it wakes, so
     * requests made before it wakes can merge; an Up followed at once by a Stop may produce only a
     * stop command.
     */
    private enum GapButtonState {
        None,
        UpRequested,
        DownRequested, 
        StopRequested,
        Exit;
    }
    
        
    /**
     * Sub-command codes sent as the 4-byte little-endian payload of the keypad-options request,
     * e.g. StartHeadDown (2) goes out as bytes 02 00 00 00.
     */
    private final class KeyPadSubCommands {
        public final static int StopHead = 0;
        public final static int StartHeadUp = 1;
        public final static int StartHeadDown = 2;
    }
    
    /**
     * One-slot wake-up signal: set() opens it and wakes a waiter, and waitOne() blocks until it is
     * open and then closes it again. Several set() calls before a wait collapse into a single
     * wake-up, because the flag is a boolean and not a count.
     */
    private class AutoResetEvent {
        private final Object monitor = new Object();
        private volatile boolean isOpen = false;

        /**
         * openInit decides whether the first waitOne() returns at once without anyone calling
         * set().
         */
        public AutoResetEvent(boolean openInit) {
            isOpen = openInit;
        }
    
        public void waitOne() throws InterruptedException {
            synchronized(monitor){
                // Waiting in a loop guards against spurious wake-ups, and clearing the flag under
                // the same lock means each opening releases one waitOne() call.
                while (!isOpen){
                    monitor.wait();
                }
                isOpen = false;
            }
        }

        public void waitOne(long timeout) throws InterruptedException {
            synchronized(monitor){
                // Returns once the event opens or once at least timeout ms have passed since
                // entry, whichever comes first. In both cases the flag ends up cleared, so the
                // caller cannot tell a timeout from a signal.
                long t = System.currentTimeMillis();
                while (!isOpen){
                    monitor.wait(timeout);
                    if (System.currentTimeMillis() - t >= timeout){
                        break;
                    }
                }
                isOpen = false;
            }
        }
    
        public void set(){
            synchronized(monitor){
                isOpen = true;
                
                // A single notify is enough here because, within this page, only the worker's run
                // loop waits on the event.
                monitor.notify();
            }
        }
    
        /**
         * Drops a pending signal so that the next waitOne() blocks until another set().
         */
        public void reset(){
            isOpen = false;
        }
    }

    
    /**
     * Turns head requests into instrument commands on the shared pool. Button handlers change
     * state under synchronizer and then set wakeUpEvt, and the loop wakes, reads the state and
     * acts on it. While a move is requested, a timer sets wakeUpEvt again after
     * TIMER_RESEND_COMMANDS ms, so the same case runs again and re-sends the start command until
     * the state changes.
     */
    private class HeadUpDownWorker implements Runnable{
        private final IMercuryInstrument mComms;
        private final Object synchronizer;
        private final AutoResetEvent wakeUpEvt;
        /**
         * volatile so that restoreHeadUpDownState can read it from the event thread without taking
         * synchronizer; every write still happens under the lock.
         */
        private volatile GapButtonState state;
        
        /**
         * The pending resend timer. It is only touched under synchronizer and is cancelled or
         * replaced each time a move or stop is processed.
         */
        private Future timerFuture;
        /**
         * Resend period in milliseconds. A button held for 10 s sends its start command roughly at
         * 0, 3.5 and 7 s.
         */
        private static final int TIMER_RESEND_COMMANDS = 3500;
        
        
        public HeadUpDownWorker(IMercuryInstrument mercuryInstrument){
            mComms = mercuryInstrument;
            this.synchronizer = new Object();
            this.wakeUpEvt = new AutoResetEvent(false);
            this.state = GapButtonState.None;
        }
    
        
        /**
         * Loops until it reads Exit, blocking on wakeUpEvt between requests so the thread is idle
         * while nothing is asked. A failure inside one pass is logged and the loop carries on, so
         * a single bad send does not end head control.
         */
        public void run(){
            try{
                //attach the try catch block to make sure we do not loose any exception that might occurr during this procedure
                
                logInfo(logger(), "HeadUpDownWorker.run() is started");

                while(true){

                    try{
                        
                        logInfo(logger(), "HeadUpDownWorker.run() is sleeping");

                        // Woken either by a button request or by the resend timer; both look the
                        // same here, which is what makes a held move repeat.
                        wakeUpEvt.waitOne();
                        
                        logInfo(logger(), "HeadUpDownWorker.run() is awake");

                        // Inside this class, synchronizer is the worker's own lock field, which
                        // shadows the page's static lock used by logInfo.
                        GapButtonState currentState = null;
                        synchronized(synchronizer){
                            currentState = state;
                        }

                        logInfo(logger(), "HeadUpDownWorker.run() currentState: %s", currentState);

                        // Exit is tested before the switch because a break inside the switch would
                        // only leave the switch, not the loop.
                        if (currentState == GapButtonState.Exit){
                            break;
                        }

                        // None, and any state not listed, falls to default and sends nothing.
                        switch(currentState){
                                                
                        default:
                            break;
                         
                        case UpRequested:
                            
                            logInfo(logger(), "HeadUpDownWorker.run() starting head up");

                            //Send start command:
                            doStartHeadUp(mComms, logger());
                            
                            // Cancelling before scheduling keeps at most one resend timer alive,
                            // so switching from Down to Up does not leave two timers waking the
                            // loop. The state stays UpRequested, so when this timer fires the case
                            // runs again and re-sends the start.
                            synchronized(synchronizer){
                                //cancel any currently existing timer
                                if (timerFuture != null){
                                    timerFuture.cancel(true);
                                }

                                timerFuture = startTimer(wakeUpEvt, TIMER_RESEND_COMMANDS, logger());
                            }
                            
                            logInfo(logger(), "HeadUpDownWorker.run() head moving up");

                            break;

                        case DownRequested:
                            
                            logInfo(logger(), "HeadUpDownWorker.run() starting head down");

                            //Send start command:
                            doStartHeadDown(mComms, logger());
                            
                            synchronized(synchronizer){
                                //cancel any currently existing timer
                                if (timerFuture != null){
                                    timerFuture.cancel(true);
                                }

                                // Same timer handling as the Up case: drop any old timer, then
                                // schedule a wake-up TIMER_RESEND_COMMANDS ms from now that
                                // repeats this Down case.
                                timerFuture = startTimer(wakeUpEvt, TIMER_RESEND_COMMANDS, logger());
                            }

                            logInfo(logger(), "HeadUpDownWorker.run() head moving down");
                            break;


                        case StopRequested:
                            logInfo(logger(), "HeadUpDownWorker.run() stopping head");
                            // The timer is cancelled before the stop is sent so that no resend is
                            // scheduled after it. A timer that still manages to set the event only
                            // causes one more pass through this case, which sends stop again.
                            synchronized(synchronizer){
                                if (timerFuture != null){
                                    logInfo(logger(), "Cancelling timerFuture");
                                    timerFuture.cancel(true);
                                }
                            }
                            
                            //send stop command
                            doStopHead(mComms, logger());
                            
                            logInfo(logger(), "HeadUpDownWorker.run() head stopped");

                            break;
                        }
                    }
                    catch(Exception ex){
                        //catch exception, but do not exit worker thread
                        logger().log(Level.SEVERE, "while(true) errored out : " + ex.toString());
                    }
                }                       
            }
            catch(Exception ex){
                // Reached only when something outside the per-pass try fails; the worker thread
                // then ends.
                logger().log(Level.SEVERE, "HeadUpDownWorker.run() errored out : " + ex.toString());
            }
            finally{
                    logInfo(logger(), "HeadUpDownWorker.run() is stopped");

            }
        }
        
        /**
         * Schedules a one-shot wake-up on the shared pool: sleep timeDelay ms, then set
         * eventToSet. Cancelling the returned Future with interruption aborts the sleep through
         * InterruptedException, so a timer cancelled while asleep does not set the event.
         */
        private Future startTimer(final AutoResetEvent eventToSet, final int timeDelay, final Logger logger){
            
            return executorService.submit(new Runnable(){
                public void run(){
                    try {
                        logInfo(logger, "Timer is sleeping %d milliseconds", timeDelay);
                        Thread.sleep(timeDelay);
                        logInfo(logger, "Timer is awake");

                        // Catches an interruption that arrives after the sleep has returned but
                        // before set() runs, so a timer cancelled at that moment stays silent too.
                        if (Thread.currentThread().isInterrupted()){
                            logInfo(logger, "Timer was interrupted");
                            return;
                        }

                        logInfo(logger, "Setting eventToSet");

                        eventToSet.set();

                    } catch (InterruptedException ex) {
                        //This is expected behavior, do not change anything here
                        logInfo(logger, "Expected interrupted exception caught: no need to worry about this one. Error: %s", ex.toString());
                    }
                }
            });
        }
        
        
        /**
         * Called from the event thread. It only records the request and wakes the worker, so the
         * UI never waits on instrument traffic. A second stop while the state is already
         * StopRequested is ignored.
         */
        public void stopHead(){
            try{
                logInfo(logger(), "HeadUpDownWorker.stopHead() started");

                synchronized(synchronizer){
                    logInfo(logger(), "HeadUpDownWorker.stopHead() state == %s", state);

                    if (state == GapButtonState.StopRequested){
                        //ignore redundant requests for the same state
                        return;
                    }

                    state = GapButtonState.StopRequested;

                    wakeUpEvt.set();
                    logInfo(logger(), "HeadUpDownWorker.stopHead() wakeUpEvt.set()");
                }
            }
            catch(Exception ex){
                logInfo(logger(), "HeadUpDownWorker.stopHead() errored out : %s", ex.toString());
                logger().log(Level.SEVERE, ex.toString());
            }
            finally{
                logInfo(logger(), "HeadUpDownWorker.stopHead() errored out completed");
            }
        }
        
        /**
         * Records an Up request and wakes the worker. A repeat Up is ignored so it does not
         * restart the resend timer; for example, Up followed by Up sends one start command, and
         * the next one comes from the 3.5 s timer.
         */
        public void startHeadUp(){
            try{
                logInfo(logger(), "HeadUpDownWorker.startHeadUp() started");

                synchronized(synchronizer){
                    logInfo(logger(), "HeadUpDownWorker.startHeadUp() state == %s", state);

                    if (state == GapButtonState.UpRequested){
                        //ignore redundant requests for the same state
                        return;
                    }

                    state = GapButtonState.UpRequested;

                    wakeUpEvt.set();
                    logInfo(logger(), "HeadUpDownWorker.startHeadUp() wakeUpEvt.set()");
                }
            }
            catch(Exception ex){
                logInfo(logger(), "HeadUpDownWorker.startHeadUp() errored out : %s", ex.toString());
                logger().log(Level.SEVERE, ex.toString());
            }
            finally{
                logInfo(logger(), "HeadUpDownWorker.startHeadUp() completed");
            }
        }
        
        /**
         * Mirror of startHeadUp for DownRequested. Going straight from Up to Down is accepted,
         * because only a request equal to the current state is skipped.
         */
        public void startHeadDown(){
            try{
                logInfo(logger(), "HeadUpDownWorker.startHeadDown() started");

                synchronized(synchronizer){
                    logInfo(logger(), "HeadUpDownWorker.startHeadDown() state == %s", state);

                    if (state == GapButtonState.DownRequested){
                        //ignore redundant requests for the same state
                        return;
                    }

                    state = GapButtonState.DownRequested;

                    wakeUpEvt.set();
                    logInfo(logger(), "HeadUpDownWorker.startHeadDown() wakeUpEvt.set()");
                }
            }
            catch(Exception ex){
                logInfo(logger(), "HeadUpDownWorker.startHeadDown() errored out : %s", ex.toString());
                logger().log(Level.SEVERE, ex.toString());
            }
            finally{
                logInfo(logger(), "HeadUpDownWorker.startHeadDown() completed");
            }
        }
        
        /**
         * Unlike the other requests, this one is never skipped. It overwrites any pending move,
         * and the worker leaves its loop on the next wake-up without sending further commands.
         */
        public void exit(){
            try{
                logInfo(logger(), "HeadUpDownWorker.exit() started");

                synchronized(synchronizer){
                    logInfo(logger(), "HeadUpDownWorker.exit() state == %s", state);

                    state = GapButtonState.Exit;

                    wakeUpEvt.set();
                    logInfo(logger(), "HeadUpDownWorker.exit() wakeUpEvt.set()");
                }
            }
            catch(Exception ex){
                logInfo(logger(), "HeadUpDownWorker.exit() errored out : %s", ex.toString());
                logger().log(Level.SEVERE, ex.toString());
            }
            finally{
                logInfo(logger(), "HeadUpDownWorker.exit() completed");
            }
        }
    
    }
    
    
    /**
     * Sends the keypad-options request with sub-command StopHead. The anonymous action only adds
     * ACK/NAK logging after the base handling. Any failure is logged and swallowed, so the worker
     * loop keeps running.
     */
    private static void doStopHead(final IMercuryInstrument mercuryInstrument, final Logger logger){
        try{
            logInfo(logger, "doStopHead() started");

            MercuryGenericAction action = new MercuryGenericAction(mercuryInstrument, DHRRequestId.DHRSetKeypadOptionsCommand.getValue(), null){
                @Override
                public void receiveNak(int errorCode) {
                    super.receiveNak(errorCode);

                    logInfo(logger, "doStopHead() command NAK: %d", errorCode);
                }

                @Override
                public void receiveAck() {
                    super.receiveAck();

                    logInfo(logger, "doStopHead() command ACK");
                }
            };

            logInfo(logger, "doStopHead() action.send()");

            // The payload is the sub-command as a 4-byte little-endian int; StopHead (0) becomes
            // 00 00 00 00.
            action.send(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(KeyPadSubCommands.StopHead).array(), 100, true, true);
            
        }
        catch(Exception ex){
            logInfo(logger, "doStopHead() errored out : %s", ex.toString());
            logger.log(Level.SEVERE, "doStopHead() errored out : " + ex.toString());
        }
        finally{
            logInfo(logger, "doStopHead() completed");
        }
    }
    
    /**
     * Same request as doStopHead but with StartHeadUp (1, bytes 01 00 00 00). The worker calls it
     * again on every resend wake-up while Up stays requested.
     */
    private static void doStartHeadUp(final IMercuryInstrument mercuryInstrument, final Logger logger){
        try{
            logInfo(logger, "doStartHeadUp() started");

            MercuryGenericAction action = new MercuryGenericAction(mercuryInstrument, DHRRequestId.DHRSetKeypadOptionsCommand.getValue(), null){
                @Override
                public void receiveNak(int errorCode) {
                    super.receiveNak(errorCode);

                    logInfo(logger, "doStartHeadUp() command NAK: %d", errorCode);
                }

                @Override
                public void receiveAck() {
                    super.receiveAck();

                    logInfo(logger, "doStartHeadUp() command ACK");
                }
            };

            logInfo(logger, "doStartHeadUp() action.send()");

            action.send(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(KeyPadSubCommands.StartHeadUp).array(), 100, true, true);
        }
        catch(Exception ex){
            logInfo(logger, "doStartHeadUp() errored out : %s", ex.toString());
            logger.log(Level.SEVERE, "doStartHeadUp errored");
        }
        finally{
            logInfo(logger, "doStartHeadUp() completed");
        }
    }

    /**
     * Same request as doStopHead but with StartHeadDown (2, bytes 02 00 00 00). It is repeated on
     * every resend wake-up while Down stays requested.
     */
    private static void doStartHeadDown(final IMercuryInstrument mercuryInstrument, final Logger logger){
        try{
            logInfo(logger, "doStartHeadDown() started");

            MercuryGenericAction action = new MercuryGenericAction(mercuryInstrument, DHRRequestId.DHRSetKeypadOptionsCommand.getValue(), null){
                @Override
                public void receiveNak(int errorCode) {
                    super.receiveNak(errorCode);

                    logInfo(logger, "doStartHeadDown() command NAK: %d", errorCode);
                }

                @Override
                public void receiveAck() {
                    super.receiveAck();

                    logInfo(logger, "doStartHeadDown() command ACK");
                }
            };

            logInfo(logger, "doStartHeadDown() action.send()");

            action.send(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(KeyPadSubCommands.StartHeadDown).array(), 100, true, true);
        }
        catch(Exception ex){
            logInfo(logger, "doStartHeadDown() errored out : %s", ex.toString());
            logger.log(Level.SEVERE, "doStartHeadDown errored");
        }
        finally{
            logInfo(logger, "doStartHeadDown() completed");
        }
    }
    
    /**
     * Last value passed to setPageEnabled; it is null until the first call.
     */
    private Boolean instrumentIsIdle;
    /**
     * Created in aboutToOpen and cleared in aboutToRemove. The head button handlers and
     * restoreHeadUpDownState use it in between.
     */
    private MercuryDHRGapPage.HeadUpDownWorker headUpDownWorker;
    /**
     * Handle of the worker's loop on the pool, cancelled with interruption in aboutToRemove.
     */
    private Future headUpDownWorkerFuture;
    
    
    /**
     * Builds the form, then wires each control to its instrument request. Every command button
     * gets its own MercuryGenericAction with a completion adapter carrying that request's
     * description. The head buttons are not wired here; they go through the worker once
     * aboutToOpen has created it.
     */
    public MercuryDHRGapPage(IMercuryApp app) {
        super(app ,MercuryPageRoleEnum.GapPage);
    
        initComponents();
        
        this.setTitle(_app.getLocalizedStringForKey("Gap"));
        this.keypad.setValueProperties(Float.MAX_VALUE ,Float.MIN_VALUE ,true ,20 ,false);
        // On confirm, the panel calls back with the entered number, which is sent with
        // DHRSetGapCommand; the ACK/NAK overrides only print after the base handling.
        this.setGapControl.setFields(this.getApp().getLocalizedStringForKey("Gap") ,40.0f ,"µm" ,this.getApp() ,new IMercuryAction<Float>() {
            @Override public void action(Float temperature) {
                System.out.println("temperature: "+ temperature.toString());
                MercuryGenericAction setGap = new MercuryGenericAction(MercuryDHRGapPage.this.getApp().instrument() ,DHRRequestId.DHRSetGapCommand.getValue() ,new MercuryCommandCompletionAdapter(_app ,DHRRequestId.DHRSetGapCommand.getDescription())) {

                    public void receiveNak(int errorCode) {
                    super.receiveNak(errorCode);
                    System.out.println("NAK:" +errorCode);

                    }
                    public void receiveAck() {
                        super.receiveAck();
                        System.out.println("ACK");
                    }
                };
    
                // The value goes out as a 4-byte little-endian IEEE float, e.g. 100.0 becomes
                // bytes 00 00 C8 42.
                setGap.send(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putFloat(temperature).array());

            }
        } , -30000.0f , 60000.0f ,1);
        this.setGapControl.setKeypadPanel(this.keypad);
        this.setGapControl.setDescriptionSize(new Dimension(185 ,35));
        
                // Zero, trim, loading, geometry and stop each get an action for their own DHR
                // request id. Their overrides only print the ACK or NAK to standard output after
                // the base handling.
                this.zeroGapControl.setAction(new MercuryGenericAction(this.getApp().instrument() ,DHRRequestId.DHRSetGapZeroCommand.getValue() ,new MercuryCommandCompletionAdapter(app ,DHRRequestId.DHRSetGapZeroCommand.getDescription())) {
            public void receiveNak(int errorCode) {
                super.receiveNak(errorCode);
                System.out.println("DHRSetGapZero NAK:" + errorCode);
            }
            
            public void receiveAck() {
                super.receiveAck();
                System.out.println("DHRSetGapZero ACK");
            }
        });
        this.zeroGapControl.setText("Zero gap");
        this.zeroGapControl.setButtonIcons("/resources/DHR_zero_gap.png", "/resources/DHR_zero_gap_pressed.png", "/resources/DHR_zero_gap_disabled.png");

        this.trimGapControl.setAction(new MercuryGenericAction(this.getApp().instrument() ,DHRRequestId.DHRSetGapTrimCommand.getValue() ,new MercuryCommandCompletionAdapter(app ,DHRRequestId.DHRSetGapTrimCommand.getDescription())) {
            public void receiveNak(int errorCode) {
                super.receiveNak(errorCode);
                System.out.println("DHRSetGapTrim NAK:" + errorCode);
            }
            
            public void receiveAck() {
                super.receiveAck();
                System.out.println("DHRSetGapTrim ACK");
            }
        });
        this.trimGapControl.setText("Trim gap");
        this.trimGapControl.setButtonIcons("/resources/DHR_trim_gap.png", "/resources/DHR_trim_gap_pressed.png", "/resources/DHR_trim_gap_disabled.png");

        this.loadingGapControl.setAction(new MercuryGenericAction(this.getApp().instrument() ,DHRRequestId.DHRSetGapLoadingCommand.getValue() ,new MercuryCommandCompletionAdapter(app ,DHRRequestId.DHRSetGapLoadingCommand.getDescription())) {
            public void receiveNak(int errorCode) {
                super.receiveNak(errorCode);
                System.out.println("DHRSetGapLoading NAK:" + errorCode);
            }
            
            public void receiveAck() {
                super.receiveAck();
                System.out.println("DHRSetGapLoading ACK");
            }
        });
        this.loadingGapControl.setText("Loading gap");
        this.loadingGapControl.setButtonIcons("/resources/DHR_loading_gap.png", "/resources/DHR_loading_gap_pressed.png", "/resources/DHR_loading_gap_disabled.png");

        this.geometryGapControl.setAction(new MercuryGenericAction(this.getApp().instrument() ,DHRRequestId.DHRSetGapGeometryCommand.getValue() ,new MercuryCommandCompletionAdapter(app ,DHRRequestId.DHRSetGapGeometryCommand.getDescription())) {
            public void receiveNak(int errorCode) {
                super.receiveNak(errorCode);
                System.out.println("DHRSetGapGeometry NAK:" + errorCode);
            }
            
            public void receiveAck() {
                super.receiveAck();
                System.out.println("DHRSetGapGeometry ACK");
            }
        });
        
        this.geometryGapControl.setText("Geometry gap");
        this.geometryGapControl.setButtonIcons("/resources/DHR_geom_gap.png", "/resources/DHR_geom_gap_pressed.png", "/resources/DHR_geom_gap_disabled.png");

        
        this.stopControl.setAction(new MercuryGenericAction(this.getApp().instrument() ,DHRRequestId.DHRSetGapStopCommand.getValue() ,new MercuryCommandCompletionAdapter(app ,DHRRequestId.DHRSetGapStopCommand.getDescription())) {
            public void receiveNak(int errorCode) {
                super.receiveNak(errorCode);
                System.out.println("DHRSetGapStop NAK:" + errorCode);
            }
            
            public void receiveAck() {
                super.receiveAck();
                System.out.println("DHRSetGapStop ACK");
            }
        });
        this.stopControl.setText("Stop");
        this.stopControl.setButtonIcons("/resources/DHR_stop_head.png", "/resources/DHR_stop_head_pressed.png", "/resources/DHR_stop_head_disabled.png");


    }
    
    /**
     * Recomputes enablement from live instrument state and does nothing while inst is null. Set,
     * geometry and loading need all of these: idle, gap referenced, monitor at GAP_VALUE or IDLE,
     * head still, zero status IDLE and a geometry that allows set-gap. Trim also needs a geometry
     * requiring trim, zero skips the referenced check, stop needs only zero status IDLE, and the
     * head buttons need only idle. For example, idle with the head moving disables set, geometry,
     * loading, trim and zero.
     */
    @Override
    public void setPageEnabled(boolean instrumentIsIdle) {
        this.instrumentIsIdle = instrumentIsIdle;
        if (inst != null) {
            GapMonitorStatus gapMonitorStatus = inst.getGapMonitorStatus();
            boolean gapValueControled = gapMonitorStatus == GapMonitorStatus.GAP_VALUE 
                    || gapMonitorStatus == GapMonitorStatus.IDLE;
            boolean headMoving  = inst.getHeadMoving();
            // setGapControl takes a disabled flag, so its condition is the exact negation of the
            // geometry and loading rule below.
            setGapControl.setDisabled(!instrumentIsIdle || inst.getGapUnreferenced() || !gapValueControled || headMoving 
                    || inst.getGapZeroStatus() != GapZeroStatus.IDLE
                    || !dhrApp.geometryAllowsSetGap());
            
            //Geometry-related:
            //gap_geometry_control:
            geometryGapControl.setEnabled(instrumentIsIdle && !inst.getGapUnreferenced() && gapValueControled && !headMoving 
                    && inst.getGapZeroStatus() == GapZeroStatus.IDLE
                    && dhrApp.geometryAllowsSetGap());
            //gap_loading_control:
            loadingGapControl.setEnabled(instrumentIsIdle && !inst.getGapUnreferenced() && gapValueControled && !headMoving 
                    && inst.getGapZeroStatus() == GapZeroStatus.IDLE
                    && dhrApp.geometryAllowsSetGap());
            //gap_trim_control:
            trimGapControl.setEnabled(instrumentIsIdle && dhrApp.isGeometryRequringTrimGap() && !inst.getGapUnreferenced() && 
                    gapValueControled && !headMoving && inst.getGapZeroStatus() == GapZeroStatus.IDLE
                    && dhrApp.geometryAllowsSetGap());
            //gap_zero_control:
            zeroGapControl.setEnabled(instrumentIsIdle && gapValueControled && !headMoving && inst.getGapZeroStatus() == GapZeroStatus.IDLE
                    && dhrApp.geometryAllowsSetGap());
            //gap_stop_control
            stopControl.setEnabled(inst.getGapZeroStatus() == GapZeroStatus.IDLE);

            // Head buttons stay usable even while the head moves or the gap is unreferenced; only
            // the idle flag gates them.
            headUpButton.setEnabled(instrumentIsIdle);
            headDownButton.setEnabled(instrumentIsIdle);
        }
    }
    
    /**
     * Registers for instrument and app events and starts a fresh worker on the shared pool. The
     * global listeners added in aboutToShow call into this worker.
     */
    @Override
    public void aboutToOpen() {
        super.aboutToOpen();
        this.inst.addObserver(this);
        dhrApp.addObserver(this);
        
        headUpDownWorker = new HeadUpDownWorker(getApp().instrument());
        headUpDownWorkerFuture = executorService.submit(headUpDownWorker);
    }
    
    /**
     * Unregisters the observers, then asks the worker to exit before cancelling its future.
     * Calling exit first lets the loop end by itself; the interruption from cancel only cuts short
     * a wait in progress, after which the loop reads Exit and stops.
     */
    @Override
    public void aboutToRemove() {
        super.aboutToRemove();
        inst.deleteObserver(this);
        dhrApp.deleteObserver(this);
        
        headUpDownWorker.exit();
        headUpDownWorker = null;
        headUpDownWorkerFuture.cancel(true);
        headUpDownWorkerFuture = null;
    }
    
    /**
     * Refreshes enablement and the shown set-gap value, then hooks app-wide mouse and gesture
     * listeners. With these hooked, releasing the mouse anywhere ends a held head move.
     */
    public void aboutToShow() {
        super.aboutToShow();
        
        onGapStatusChanged();
        
        setGapControl.setKeyPad(true);
        
        ((IMercuryDHRTouchscreenApp)_app).addGlobalMouseListener(globalMouseAdapter);
        ((IMercuryDHRTouchscreenApp)_app).addGlobalMouseGestureListener(mouseGestureListener);

    }
    
    /**
     * Unhooks the global listeners that aboutToShow added.
     */
    @Override
    public void aboutToClose() {
        super.aboutToClose();
        
        ((IMercuryDHRTouchscreenApp)_app).removeGlobalMouseListener(globalMouseAdapter);
        ((IMercuryDHRTouchscreenApp)_app).removeGlobalMouseGestureListener(mouseGestureListener);

    }
    
    /**
     * Observer callback; the work is re-posted with invokeLater so all Swing changes run on the
     * event thread. SetGapChanged only refreshes the shown value, the four status events also
     * recompute enablement, and other instrument events are ignored. A "GeometryChanged" string
     * from the app only recomputes enablement, treating Offline as idle in the same way as
     * StatusIdle.
     */
    @Override
    public void update(Observable o, Object arg) {
        super.update(o, arg);
        
        if (o instanceof MercuryDHRInstrument && arg instanceof MercuryDHRInstrument.DHRInstEventType) {
            // Declared final so that the Runnable below can capture it.
            final MercuryDHRInstrument.DHRInstEventType evtType = (MercuryDHRInstrument.DHRInstEventType)arg;
            java.awt.EventQueue.invokeLater(new Runnable() {
                public void run() {
                    switch (evtType) {
                    case SetGapChanged:
                        onGapValueChanged();
                        break;
                    case GapMonitorStatusChanged:
                    case GapUnreferencedChanged:
                    case HeadMovingStatusChanged:
                    case GapZeroStatusChanged:
                        onGapStatusChanged();
                        break;
                    default:
                        ;
                    }
                }
            });
        }
        else if (o instanceof MercuryDHRTouchscreenApp && arg instanceof String && "GeometryChanged".equals((String)arg)) {
            java.awt.EventQueue.invokeLater(new Runnable() {
                public void run() {
                    setPageEnabled(dhrApp.realTimeStatus() == MercuryDHRRealTimeStatus.StatusIdle 
                            || dhrApp.realTimeStatus() == MercuryDHRRealTimeStatus.StatusOffline);
                    
                }
            });
        }
        
    }

    /**
     * Runs on every global mouse release or gesture. Only when a move is requested does it send a
     * stop and pop both head buttons back up. The pressed look is cleared on the event thread
     * because the release may land outside the button that was pressed.
     */
    private void restoreHeadUpDownState(){
        //stop the head and release the up/down buttons when a move is cancelled
        GapButtonState state = headUpDownWorker.state;
        if (state == GapButtonState.DownRequested || state == GapButtonState.UpRequested){

            headUpDownWorker.stopHead();

            java.awt.EventQueue.invokeLater(new Runnable() {
                public void run() {
                    headUpButton.getModel().setPressed(false);
                    headDownButton.getModel().setPressed(false);
                }
            });

        }
    }

    
    /**
     * Registered app-wide while the page is shown, so a release anywhere on screen ends a held
     * head move.
     */
    private final MouseAdapter globalMouseAdapter = new MouseAdapter(){
        public void mouseReleased(MouseEvent e) {
            logInfo(logger(), "MercuryDHRGapPage.globalMouseAdapter.mouseReleased() is called");

            restoreHeadUpDownState();
        }
    };
    
    
    /**
     * A recognized gesture also stops the head, so a press that drifts into a gesture still ends
     * the move; individual movement steps are only logged.
     */
    private final MouseGesturesListener mouseGestureListener = new MouseGesturesListener() {
         public void processGesture(String gestureString) {
            logInfo(logger(), "MercuryDHRGapPage.globalMouseAdapter.processGesture() is called");
            //stop the head when the user makes a mouse gesture
            restoreHeadUpDownState();
         }

         public void gestureMovementRecognized(String currentGesture) {
             logInfo(logger(), "Head up/down gesture recorded as " + currentGesture);
         }
    };
    
    /**
     * Used by aboutToShow and the status events. It recomputes enablement with Idle or Offline
     * counting as idle, then refreshes the shown value.
     */
    private void onGapStatusChanged(){
        setPageEnabled(dhrApp.realTimeStatus() == MercuryDHRRealTimeStatus.StatusIdle 
                || dhrApp.realTimeStatus() == MercuryDHRRealTimeStatus.StatusOffline);

        setSetGapValue();
    }
    
    private void onGapValueChanged(){
        setSetGapValue();
    }
    
    /**
     * Shows the instrument's set-gap value through the "%.1f" pattern; it does nothing while inst
     * is null.
     */
    private void setSetGapValue(){
        if (inst != null){
            setGapControl.setValue(MercuryUtils.valueToString(inst.getSetGap(), "%.1f"));
        }
    }

  
    
    /**
     * Formats the message with String.format and logs it at INFO together with the thread id and
     * the caller's line, method and class. All calls hold the page's static synchronizer, so they
     * run one at a time across the worker, timer and UI threads. Any formatting or logging failure
     * is logged at SEVERE instead of being thrown.
     */
    public static void logInfo(Logger logger, String format, Object ...args){
        
        //Add thread and caller information for easier debugging
        synchronized(synchronizer){

            try{
                final Thread currentThread = Thread.currentThread();
                final long threadId = currentThread.getId();
                final StackTraceElement[] stackTrace = currentThread.getStackTrace();

                // Index 0 of getStackTrace() is getStackTrace itself and index 1 is logInfo, so
                // index 2 is the caller; a call from startHeadUp reports method 'startHeadUp'. A
                // trace shorter than 3 leaves the -1 and "null" defaults.
                final int minTraceLength = 2;
                //number 2 means: the caller's stack frame
                StackTraceElement stackTraceElement = stackTrace.length < 3 ? null : stackTrace[minTraceLength];

                int lineNumber = -1;
                String className = "null";
                String methodName = "null";
                if (stackTraceElement != null){
                    lineNumber = stackTraceElement.getLineNumber();
                    className = stackTraceElement.getClassName();
                    methodName = stackTraceElement.getMethodName();
                }

                // A format that does not match its arguments throws here, e.g. "%d" given a
                // String, and the message is then logged by the catch below.
                final String message = String.format(format, args);

                logger.log(Level.INFO, String.format("'%s', thread: %d, line: %d, method: '%s', class '%s'", message, threadId, lineNumber, methodName, className));

            }
            catch (Exception ex){
                logger.log(Level.SEVERE, ex.toString());
            }
        }
    }

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
  // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
  private void initComponents() {

    jPanel1 = new JPanel();
    zeroGapControl = new DHRControlButton();
    trimGapControl = new DHRControlButton();
    headUpPanel = new JPanel();
    headUpButton = new JButton();
    headUpLabel = new JLabel();
    loadingGapControl = new DHRControlButton();
    geometryGapControl = new DHRControlButton();
    headDownPanel = new JPanel();
    headDownButton = new JButton();
    headDownLabel = new JLabel();
    jPanel2 = new JPanel();
    stopControl = new DHRControlButton();
    keypad = new MercuryNumericKeypadPanelSm();
    setGapControl = new MercurySetValuePanelSm();

    setBackground(new Color(255, 255, 255));
    setMaximumSize(new Dimension(800, 286));
    setMinimumSize(new Dimension(800, 286));
    setPreferredSize(new Dimension(800, 286));
    // The absolute layout places every child at fixed coordinates on the 800×286 page; a -1 width
    // or height further down means the child's preferred size.
    setLayout(new AbsoluteLayout());

    jPanel1.setBackground(new Color(255, 255, 255));
    jPanel1.setMaximumSize(new Dimension(400, 226));
    jPanel1.setMinimumSize(new Dimension(400, 226));
    jPanel1.setName(""); // NOI18N
    jPanel1.setPreferredSize(new Dimension(400, 226));
    jPanel1.setVerifyInputWhenFocusTarget(false);
    // GridLayout(2, 2) receives six children. Its row count is fixed at 2, so the columns become
    // 3: zero, trim and Head Up on top, with loading, geometry and Head Down below.
    jPanel1.setLayout(new GridLayout(2, 2));
    jPanel1.add(zeroGapControl);
    jPanel1.add(trimGapControl);

    headUpPanel.setMaximumSize(new Dimension(90, 106));
    headUpPanel.setMinimumSize(new Dimension(90, 106));
    headUpPanel.setName(""); // NOI18N
    headUpPanel.setOpaque(false);
    headUpPanel.setPreferredSize(new Dimension(90, 106));
    headUpPanel.setLayout(new GridBagLayout());

    headUpButton.setBackground(new Color(255, 255, 255));
    headUpButton.setFont(new Font("Tahoma", 0, 18)); // NOI18N
    headUpButton.setForeground(new Color(255, 255, 255));
    headUpButton.setIcon(new ImageIcon(getClass().getResource("/resources/gap_up_default.png"))); // NOI18N
    headUpButton.setBorder(null);
    headUpButton.setBorderPainted(false);
    headUpButton.setContentAreaFilled(false);
    headUpButton.setDisabledIcon(new ImageIcon(getClass().getResource("/resources/gap_up_disabled.png"))); // NOI18N
    headUpButton.setMaximumSize(new Dimension(80, 79));
    headUpButton.setMinimumSize(new Dimension(80, 79));
    headUpButton.setOpaque(false);
    headUpButton.setPreferredSize(new Dimension(80, 79));
    headUpButton.setPressedIcon(new ImageIcon(getClass().getResource("/resources/gap_up_pressed.png"))); // NOI18N
    // Only the press is listened for on the head buttons. The matching release is handled by the
    // global mouse listener, which stops the move.
    headUpButton.addMouseListener(new MouseAdapter() {
      public void mousePressed(MouseEvent evt) {
        headUpButtonMousePressed(evt);
      }
    });
    headUpPanel.add(headUpButton, new GridBagConstraints());

    headUpLabel.setFont(new Font("Tahoma", 0, 18)); // NOI18N
    headUpLabel.setText("<html><center>Head Up</center></html>");
    GridBagConstraints gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.insets = new Insets(5, 0, 0, 0);
    headUpPanel.add(headUpLabel, gridBagConstraints);

    jPanel1.add(headUpPanel);

    jPanel1.add(loadingGapControl);

    jPanel1.add(geometryGapControl);

    headDownPanel.setOpaque(false);
    headDownPanel.setLayout(new GridBagLayout());

    headDownButton.setBackground(new Color(255, 255, 255));
    headDownButton.setFont(new Font("Tahoma", 0, 18)); // NOI18N
    headDownButton.setIcon(new ImageIcon(getClass().getResource("/resources/gap_down_default.png"))); // NOI18N
    headDownButton.setBorderPainted(false);
    headDownButton.setContentAreaFilled(false);
    headDownButton.setDisabledIcon(new ImageIcon(getClass().getResource("/resources/gap_down_disabled.png"))); // NOI18N
    headDownButton.setOpaque(false);
    headDownButton.setPressedIcon(new ImageIcon(getClass().getResource("/resources/gap_down_pressed.png"))); // NOI18N
    headDownButton.addMouseListener(new MouseAdapter() {
      public void mousePressed(MouseEvent evt) {
        headDownButtonMousePressed(evt);
      }
    });
    headDownPanel.add(headDownButton, new GridBagConstraints());

    headDownLabel.setFont(new Font("Tahoma", 0, 18)); // NOI18N
    headDownLabel.setText("<html><center>Head Down</center></html>");
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.insets = new Insets(5, 0, 0, 0);
    headDownPanel.add(headDownLabel, gridBagConstraints);

    jPanel1.add(headDownPanel);

    add(jPanel1, new AbsoluteConstraints(225, 50, 420, 226));

    jPanel2.setMaximumSize(new Dimension(155, 300));
    jPanel2.setPreferredSize(new Dimension(155, 113));
    // GridLayout(1, 0) means one row with columns added per child, so stopControl fills all of
    // jPanel2.
    jPanel2.setLayout(new GridLayout(1, 0));

    stopControl.setAlignmentY(0.0F);
    stopControl.setMaximumSize(new Dimension(155, 120));
    stopControl.setMinimumSize(new Dimension(155, 0));
    jPanel2.add(stopControl);

    add(jPanel2, new AbsoluteConstraints(620, 163, -1, -1));
    add(keypad, new AbsoluteConstraints(10, 5, -1, -1));
    add(setGapControl, new AbsoluteConstraints(220, 0, 580, -1));
  }// </editor-fold>//GEN-END:initComponents

    /**
     * Starts an upward move only while the button is enabled. It returns at once, because the
     * worker does the sending.
     */
    private void headUpButtonMousePressed(MouseEvent evt) {//GEN-FIRST:event_headUpButtonMousePressed
        if (!headUpButton.isEnabled()) {
            return;
        }
        headUpDownWorker.startHeadUp();
    }//GEN-LAST:event_headUpButtonMousePressed

    /**
     * Mirror of the Head Up handler: when enabled, it queues a downward move on the worker and
     * returns at once.
     */
    private void headDownButtonMousePressed(MouseEvent evt) {//GEN-FIRST:event_headDownButtonMousePressed
        if (!headDownButton.isEnabled()) {
            return;
        }
        headUpDownWorker.startHeadDown();
    }//GEN-LAST:event_headDownButtonMousePressed

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private static Object synchronizer = new Object();
    
    private DHRControlButton geometryGapControl;
    private JButton headDownButton;
    private JLabel headDownLabel;
    private JPanel headDownPanel;
    private JButton headUpButton;
    private JLabel headUpLabel;
    private JPanel headUpPanel;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private MercuryNumericKeypadPanelSm keypad;
    private DHRControlButton loadingGapControl;
    private MercurySetValuePanelSm setGapControl;
    private DHRControlButton stopControl;
    private DHRControlButton trimGapControl;
    private DHRControlButton zeroGapControl;
    // End of variables declaration//GEN-END:variables
}
