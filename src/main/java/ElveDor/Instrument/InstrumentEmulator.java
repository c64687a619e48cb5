/*
 * Emulates an instrument whose temperature and gap move toward settable targets, reporting each
 * value change to java.util.Observable observers as an InstrumentEmulatorPropertyEnum value, on
 * whichever thread made the change. A new target away from the current value starts a background
 * ramp thread. That thread wakes every 100 ms and sets the value to the start point plus elapsed
 * time times a slope read from ISettings. Ramps stop on arrival, clamping on overshoot. While a
 * ramp runs, the shared isDangerous flag is set; emergencyStop clears it, and ramps recompute it
 * from the two at-target flags as they finish. Temperature ramps carry an id so that a newer one
 * supersedes an older one.
 */
package ElveDor.Instrument;

import Dcr.Shared.ArgumentHelper;
import Dcr.Shared.ITimeProvider;
import Dcr.UserInterface.Shared.ISettings;

import java.util.Observable;
import java.util.Random;

/**
 * This class is an instrument emulator that mimics the temperature and gap control functionality of
 * an actual instrument.
 */
public class InstrumentEmulator extends Observable implements IInstrumentEmulator {
    /**
     * Both the initial check and the ramp loop stop once the difference is under 0.5, so the final
     * temperature can sit up to 0.5 away from the target.
     */
    private static final double TEMPERATURE_DELTA = 0.5;
    /**
     * Each step recomputes the value from the total elapsed time, so this interval sets how often
     * observers hear of a change, not how fast the value moves.
     */
    private static final long EMULATOR_DELAY_MS = 100; // 0.100 seconds

    /**
     * @param settings     The settings for the instrument.
     * @param timeProvider The time provider to use for the time.
     */
    public InstrumentEmulator(ISettings settings, ITimeProvider timeProvider) {
        // Settings are read only inside ramp threads, once per step, so a changed slope applies at
        // the next step to the whole elapsed time.
        this.settings = settings;
        this.timeProvider = ArgumentHelper.throwIfNull(timeProvider, "timeProvider");
        this.isDangerous = false;
    }

    public double getCurrentTemperature() {
        return currentTemperature;
    }

    private void setCurrentTemperature(double temperature) {
        if (this.currentTemperature != temperature) {
            this.currentTemperature = temperature;
            this.notify(InstrumentEmulatorPropertyEnum.CurrentTemperature);
        }
    }

    /**
     * Observers see TargetTemperature before the ramp begins. Each change that is outside the
     * delta starts a new ramp thread; a ramp already running ends at its next step.
     */
    public void setTargetTemperature(double targetTemperature) {
        if (this.targetTemperature != targetTemperature) {
            this.targetTemperature = targetTemperature;
            this.notify(InstrumentEmulatorPropertyEnum.TargetTemperature);
            this.bringToTemperature();
        }
    }

    public double getTargetTemperature() {
        return this.targetTemperature;
    }

    public boolean getIsAtTemperature() {
        return this.isAtTemperature;
    }

    private void setIsAtTemperature(boolean isAtTemperature) {
        if (this.isAtTemperature != isAtTemperature) {
            this.isAtTemperature = isAtTemperature;
            this.notify(InstrumentEmulatorPropertyEnum.IsAtTemperature);
        }
    }

    public long getCurrentGap() {
        return currentGap;
    }

    private void setCurrentGap(long currentGap) {
        if (this.currentGap != currentGap) {
            this.currentGap = currentGap;
            this.notify(InstrumentEmulatorPropertyEnum.CurrentGap);
        }
    }

    public void setTargetGap(long targetGap) {
        if (this.targetGap != targetGap) {
            this.targetGap = targetGap;
            this.notify(InstrumentEmulatorPropertyEnum.TargetGap);
            this.bringToGap();
        }
    }

    public long getTargetGap() {
        return this.targetGap;
    }

    /**
     * The new target is relative to the current gap, not the old target: mid-ramp at 1260 toward
     * 1300, incrementGap(10) retargets to 1270.
     */
    public void incrementGap(long delta) {
        this.setTargetGap(this.getCurrentGap() + delta);
    }

    public void decrementGap(long delta) {
        this.setTargetGap(this.getCurrentGap() - delta);
    }

    public boolean getIsAtGap() {
        return this.isAtGap;
    }

    public boolean getIsDangerous() {
        return this.isDangerous;
    }

    private void setIsDangerous(boolean isActive) {
        if (this.isDangerous != isActive) {
            this.isDangerous = isActive;
            this.notify(InstrumentEmulatorPropertyEnum.IsDangerous);
        }
    }

    /**
     * This function stops the current risky set of actions and makes the instrument safe again.
     */
    public void emergencyStop() {
        // Clearing the flag ends running ramp loops at their next condition check, after the
        // current sleep and at most one more step; their finally blocks see it cleared and leave
        // it so.
        this.setIsDangerous(false);
    }

    private void setIsAtGap(boolean isAtGap) {
        if (this.isAtGap != isAtGap) {
            this.isAtGap = isAtGap;
            this.notify(InstrumentEmulatorPropertyEnum.IsAtGap);
        }
    }

    private void bringToTemperature() {
        // Inside the tolerance no thread starts and the ramp id is unchanged. With current 25.0
        // and target 25.4, |−0.4| < 0.5, so isAtTemperature is set and the temperature stays 25.0.
        // A ramp already running keeps going and rereads the new target each step.
        if (Math.abs(this.currentTemperature - this.targetTemperature) < TEMPERATURE_DELTA) {
            this.setIsAtTemperature(true);
            return;
        }
        if (this.currentTemperature < this.targetTemperature) {
            this.bringUpToTemperature();
        } else {
            this.bringDownToTemperature();
        }
    }


    private void bringUpToTemperature() {
        // The id is bumped on the caller's thread before the new thread starts, so an older ramp
        // sees the mismatch on its next step.
        final int rampId = ++temperatureRampId;
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    setIsAtTemperature(false);
                    long startMilliSeconds = timeProvider.getMilliSeconds();
                    // The snapshot is taken inside the thread, so a superseding ramp starts from
                    // wherever the older one left the temperature.
                    double startTemperature = currentTemperature;
                    setIsDangerous(true);
                    while (getIsDangerous()) {
                        Thread.sleep(EMULATOR_DELAY_MS);
                        long currentTime = timeProvider.getMilliSeconds();
                        long timeDelta = currentTime - startMilliSeconds;
                        // With 100 ms per step, 25.0 toward 30.0 at slope 0.012 gives 26.2, 27.4,
                        // 28.6, then 29.8, which is within 0.5 and ends the ramp at 29.8.
                        double newTemperature = startTemperature + timeDelta * settings.getInstrumentTemperatureSlope();
                        // A superseded ramp returns before writing anything. Its finally block
                        // then does nothing because the ids differ, leaving the flags to the newer
                        // ramp.
                        if (rampId != temperatureRampId) {
                            return;
                        }
                        if (Math.abs(newTemperature - targetTemperature) < TEMPERATURE_DELTA) {
                            setCurrentTemperature(newTemperature);
                            return;
                        } else if (newTemperature > targetTemperature) {
                            // Clamp to the target on overshoot.
                            setCurrentTemperature(targetTemperature);
                            return;
                        } else {
                            setCurrentTemperature(newTemperature);
                        }
                    }
                } catch (Exception ex) {
                    // Any exception, such as an interrupt during the sleep, snaps the temperature
                    // straight to the current target.
                    setCurrentTemperature(targetTemperature);
                } finally {
                    // Runs on every exit, returns included, but acts only for the latest ramp.
                    // Unless emergencyStop cleared it, isDangerous is then rebuilt from both
                    // flags, so it stays set while a gap ramp is still under way.
                    if (rampId == temperatureRampId) {
                        setIsAtTemperature(true);
                        if (getIsDangerous()) {
                            setIsDangerous(!getIsAtGap() || !getIsAtTemperature());
                        }
                    }
                }
            }
        });
        thread.start();
    }

    /**
     * Mirror of bringUpToTemperature: the slope is subtracted, overshoot means falling below the
     * target, and the same ramp-id rule applies.
     */
    private void bringDownToTemperature() {
        final int rampId = ++temperatureRampId;
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    setIsAtTemperature(false);
                    long startMilliSeconds = timeProvider.getMilliSeconds();
                    double startTemperature = currentTemperature;
                    setIsDangerous(true);
                    while (getIsDangerous()) {
                        Thread.sleep(EMULATOR_DELAY_MS);
                        long currentTime = timeProvider.getMilliSeconds();
                        long timeDelta = currentTime - startMilliSeconds;
                        // Example: 30.0 toward 25.0 at slope 0.012 with 100 ms steps gives 28.8,
                        // 27.6, 26.4, then 25.2, which is within 0.5 and ends the ramp.
                        double newTemperature = startTemperature - timeDelta * settings.getInstrumentTemperatureSlope();
                        if (rampId != temperatureRampId) {
                            return;
                        }
                        if (Math.abs(newTemperature - targetTemperature) < TEMPERATURE_DELTA) {
                            setCurrentTemperature(newTemperature);
                            return;
                        } else if (newTemperature < targetTemperature) {
                            // Clamp to the target on overshoot.
                            setCurrentTemperature(targetTemperature);
                            return;
                        } else {
                            setCurrentTemperature(newTemperature);
                        }
                    }
                } catch (Exception ex) {
                    setCurrentTemperature(targetTemperature);
                } finally {
                    if (rampId == temperatureRampId) {
                        setIsAtTemperature(true);
                        if (getIsDangerous()) {
                            setIsDangerous(!getIsAtGap() || !getIsAtTemperature());
                        }
                    }
                }
            }
        });
        thread.start();
    }

    private void bringToGap() {
        // Gaps are longs, so arrival needs exact equality, with no tolerance as there is for
        // temperature.
        if (this.currentGap == this.targetGap) {
            this.setIsAtGap(true);
            return;
        }
        if (this.currentGap < this.targetGap) {
            this.bringUpToGap();
        } else {
            this.bringDownToGap();
        }
    }

    /**
     * Unlike the temperature ramps, this one takes no ramp id. It ends only on reaching or passing
     * targetGap, which it rereads each step, when isDangerous is cleared, or on an exception.
     */
    private void bringUpToGap() {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    setIsAtGap(false);
                    long startMilliSeconds = timeProvider.getMilliSeconds();
                    long startGap = currentGap;
                    setIsDangerous(true);
                    while (getIsDangerous()) {
                        Thread.sleep(EMULATOR_DELAY_MS);
                        long currentTime = timeProvider.getMilliSeconds();
                        long timeDelta = currentTime - startMilliSeconds;
                        // The elapsed-time product is truncated to a long. From 1234 toward 1300
                        // at slope 0.5, 100 ms gives 1284 and 200 ms gives 1334, which overshoots
                        // and is clamped to 1300.
                        long newGap = startGap + (long)(timeDelta * settings.getInstrumentGapSlope());
                        if (newGap == targetGap) {
                            setCurrentGap(newGap);
                            return;
                        } else if (newGap > targetGap) {
                            // Clamp to the target on overshoot.
                            setCurrentGap(targetGap);
                            return;
                        } else {
                            setCurrentGap(newGap);
                        }
                    }
                } catch (Exception ex) {
                    setCurrentTemperature(targetTemperature);
                } finally {
                    // Runs on every exit with no id check: isAtGap becomes true, and, if still
                    // dangerous, isDangerous reduces to whether the temperature is still off
                    // target.
                    setIsAtGap(true);
                    if (getIsDangerous()) {
                        setIsDangerous(!getIsAtGap() || !getIsAtTemperature());
                    }
                }
            }
        });
        thread.start();
    }

    private void bringDownToGap() {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    setIsAtGap(false);
                    long startMilliSeconds = timeProvider.getMilliSeconds();
                    long startGap = currentGap;
                    setIsDangerous(true);
                    while (getIsDangerous()) {
                        Thread.sleep(EMULATOR_DELAY_MS);
                        long currentTime = timeProvider.getMilliSeconds();
                        long timeDelta = currentTime - startMilliSeconds;
                        // Example: from 1234 toward 1200 at slope 0.5, the first 100 ms step gives
                        // 1184, below the target, so the gap is clamped to 1200 and the ramp ends.
                        long newGap = startGap - (long)(timeDelta * settings.getInstrumentGapSlope());
                        if (newGap == targetGap) {
                            setCurrentGap(newGap);
                            return;
                        } else if (newGap < targetGap) {
                            // Clamp to the target on overshoot.
                            setCurrentGap(targetGap);
                            return;
                        } else {
                            setCurrentGap(newGap);
                        }
                    }
                } catch (Exception ex) {
                    setCurrentTemperature(targetTemperature);
                } finally {
                    setIsAtGap(true);
                    if (getIsDangerous()) {
                        setIsDangerous(!getIsAtGap() || !getIsAtTemperature());
                    }
                }
            }
        });
        thread.start();
    }


    /**
     * setChanged must come first because Observable.notifyObservers does nothing unless the
     * changed flag is set; notifyObservers clears the flag after passing the enum value to each
     * observer.
     */
    private void notify(InstrumentEmulatorPropertyEnum propertyChanged) {
        this.setChanged();
        this.notifyObservers(propertyChanged);
    }

    private void intergrationTestCode() {
        Random random = new Random();
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    for (long i = 100; i < 10000; i += 1) {
                        setCurrentGap(i);
                        Thread.sleep(10);
                        if (i % 100 == 0) {
                            double value = 20.0 + 30.0 * random.nextDouble();
                            setCurrentTemperature(value);
                        }
                    }
                } catch (Exception ex) {

                }
            }
        });
        thread.start();
    }

    private final ISettings settings;
    private final ITimeProvider timeProvider;
    /**
     * Initial targets equal the current values, which is why both at-target flags start true.
     */
    private double currentTemperature = 25.0;
    private double targetTemperature = 25.0;
    private boolean isAtTemperature = true;
    private long currentGap = 1234;
    private long targetGap = 1234;
    private boolean isAtGap = true;
    /**
     * Set by each ramp at its start, cleared by emergencyStop, and recomputed in ramp finally
     * blocks from the two at-target flags; ramp loops run only while it is set.
     */
    private boolean isDangerous;
    /**
     * Incremented for each new temperature ramp; ramp threads compare their captured id with it at
     * every step and in finally, and volatile lets them see the newest value.
     */
    private volatile int temperatureRampId;
}
