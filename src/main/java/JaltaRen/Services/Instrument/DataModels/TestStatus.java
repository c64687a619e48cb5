/*
 * Immutable snapshot of a test's progress: current and total points, steps and time, a progress
 * value with its type, and remaining time, all ints set once in the constructor. It overrides
 * neither equals nor hashCode, so two instances holding identical numbers are still unequal.
 */
package JaltaRen.Services.Instrument.DataModels;

public class TestStatus {
	private final int CurrentPoint;
	private final int CurrentStep;
	private final int CurrentTime;
	private final int Progress;
	private final int ProgressType;
	private final int RemainingTime;
	private final int TotalPoints;
	private final int TotalSteps;
	private final int TotalTime;
	
	public int getCurrentPoint() { return this.CurrentPoint; }
	public int getCurrentStep() { return this.CurrentStep; }
	public int getCurrentTime() { return this.CurrentTime; }
	public int getProgress() { return this.Progress; }
	public int getProgressType() { return this.ProgressType; }
	public int getRemainingTime() { return this.RemainingTime; }
	public int getTotalPoints() { return this.TotalPoints; }
	public int getTotalSteps() { return this.TotalSteps; }
	public int getTotalTime() { return this.TotalTime; }
	
	/**
	 * Arguments are stored without validation, so callers must supply consistent current and total
	 * values.
	 */
	public TestStatus(int CurrentPoint, int CurrentStep, int CurrentTime, int Progress, int ProgressType, int RemainingTime, int TotalPoints, int TotalSteps, int TotalTime){
		this.CurrentPoint = CurrentPoint;
		this.CurrentStep = CurrentStep;
		this.CurrentTime = CurrentTime;
		this.Progress = Progress;
		this.ProgressType= ProgressType;
		this.RemainingTime = RemainingTime;
		this.TotalPoints = TotalPoints;
		this.TotalSteps = TotalSteps;
		this.TotalTime = TotalTime;
	}
		
}
