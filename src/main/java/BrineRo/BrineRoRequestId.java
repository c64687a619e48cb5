/*
 * Defines the message identifiers for five parts of the instrument, with one nested enum per part:
 * Autosampler, Cortex, Fep, Gdm and Humidity. Each constant pairs a fixed 32-bit int with a
 * readable description, and both are exposed through ISARequestId, so callers can hold any of the
 * five enum types as one ISARequestId. Within each enum the constants are grouped by name prefix
 * into status, set and get entries. Names such as StatusHeartbeat, GetVersion and GetActiveErrors
 * repeat across the enums but carry different int values, so a bare name does not identify a
 * message.
 */
package BrineRo;

/**
 * The outer class is final and has no members of its own; it only serves as a namespace for the
 * nested enums.
 */
public final class BrineRoRequestId {
	/**
	 * getDescription does not always echo the constant name: StatusMotion reports
	 * "StatusAutoMotion" and GetVersion reports "GetVersionRequestId". Code that matches on text
	 * must use the description, and code that matches on identity must use the constant.
	 */
	public static enum AutosamplerRequestId implements ISARequestId {
		StatusHeartbeat(0x04022001,"StatusHeartbeat"),
		StatusMotion(0x04022002,"StatusAutoMotion"),
		StatusSample(0x04022005,"StatusSample"),
		StatusPanMotion(0x04022006,"StatusPanMotion"),
		
		SetProgramApplication(0x04012001,"SetProgramArm7Application"),
		SetProgramBoard(0x04012002,"SetProgramArm7Board"),
		SetStopMotion(0x03013002,"SetStopMotion"),
		SetMotorPositionCalibration(0x04012004,"SetMotorPositionCalibration"),
		SetMotorMotion(0x04012005,"SetMotorMotion"),
		SetPunchForceCalibration(0x04012006,"SetPunchForceCalibration"),
		SetLoadSamplePan(0x03013012,"SetLoadSamplePan"),
		SetUnloadSamplePan(0x03013013,"SetUnloadSamplePan"),
		SetMovePantoFront(0x03013014,"SetMovePantoFront"),
		SetPunchPan(0x03013015,"SetPunchPan"),
		SetBeginPositionCalibration(0x03013017,"SetBeginPositionCalibration"),
		SetEndPositionCalibration(0x03013018,"SetEndPositionCalibration"),
		SetRehomeAllMotors(0x03013019,"SetRehomeAllMotors"),
		SetRestorePositionCalibration(0x0401200E,"SetRestorePositionCalibration"),
		SetAutosamplerBoardSerialNumber(0x0401200F,"SetAutosamplerBoardSerialNumber"),
		SetPanPunchEnable(0x04012010,"SetPanPunchEnable"),
		SetTrayType(0x04012011,"SetTrayType"),
		SetOpenFurnace(0x04012012,"SetOpenFurnace"),
		SetCloseFurnace(0x04012013,"SetCloseFurnace"),

		GetVersion(0x04002001,"GetVersionRequestId"),
		GetHeartbeat(0x04002003,"GetHeartbeatRequestId"),
		GetActiveErrors(0x04002004,"GetActiveErrors"),
		GetPanMovingStatus(0x04002005,"GetPanMovingStatus"),
		GetPanPunchCalibration(0x04002006,"GetPanPunchCalibration"),
		GetLoadPanType(0x04002007,"GetLoadPanType"),
		GetLoadPanId(0x04002008,"GetLoadPanId"),
		GetPanPunchEnable(0x0400200A,"GetPanPunchEnable"),
		GetPanTrayType(0x0400200B,"GetPanTrayType"),
		GetInitialWeight(0x0400600D,"GetInitialWeight")
		;

		/**
		 * This is the identifier returned by getValue. Each enum repeats this field and its
		 * accessors instead of sharing a base class, because a Java enum cannot extend another
		 * class.
		 */
		private final int _value;
		private final String _description;
		
		/**
		 * Stores the pair unchanged. Every int in this table is distinct, across all five enums as
		 * well, so a value maps back to at most one constant.
		 */
		private AutosamplerRequestId(int value,String description) {
			_value = value;
			_description = description;
		}
		
		@Override
		public int getValue() {
			return _value;
		}
		
		@Override
		public String getDescription() {
			return _description;
		}
	}

	/**
	 * Unlike the other four enums, this one has no heartbeat or version entries.
	 */
	public static enum CortexRequestId implements ISARequestId {
		StatusAccessory(0x04020001,"StatusAccessory"),

		SetProcedureCommand(0x04010001,"SetProcedureCommand"),
		SetModifyProcedureCommand(0x04010002,"SetModifyProcedureCommand"),
		SetHeatExchangerEnable(0x0201000E,"SetHeatExchangerEnable"),
		SetEvent1State(0x02010017,"SetEvent1State"),
		SetEvent2State(0x02010018,"SetEvent2State"),
		SetMakeupPumpEnable(0x04010003,"SetMakeupPumpEnable"),
		
		GetProcedureCommand(0x04000001,"GetProcedureCommand"),
		GetModifyProcedureCommand(0x04000002,"GetModifyProcedureCommand"),
		GetAccessoryStatus(0x04000003,"GetAccessoryStatus"),
		GetMakeupPumpEnable(0x04000004,"GetMakeupPumpEnable")
		;

		private final int _value;
		private final String _description;
		
		private CortexRequestId(int value,String description) {
			_value = value;
			_description = description;
		}
		
		@Override
		public int getValue() {
			return _value;
		}
		
		@Override
		public String getDescription() {
			return _description;
		}
	}

	/**
	 * Besides the common queries, this enum covers heartbeat and tare status and the two
	 * tare-related set requests.
	 */
	public static enum FepRequestId implements ISARequestId {
		StatusHeartbeat(0x04026003,"StatusHeartbeat"),
		StatusTare(0x04026005,"StatusTare"),

		SetPanListForTare(0x0301101F,"SetPanListForTare"),
		SetTareList(0x0301100A,"SetTareList"),
		
		GetVersion(0x04006001,"GetVersionRequestId"),
		GetHeartbeat(0x04006002,"GetHeartbeatRequestId"),
		GetActiveErrors(0x04006003,"GetActiveErrors"),
		GetTareStatus(0x04006007,"GetTareStatus")
		;

		private final int _value;
		private final String _description;
		
		private FepRequestId(int value,String description) {
			_value = value;
			_description = description;
		}
		
		@Override
		public int getValue() {
			return _value;
		}
		
		@Override
		public String getDescription() {
			return _description;
		}
	}

	/**
	 * One heartbeat status, the standby humidity set/get pair, and the common version, heartbeat
	 * and error queries.
	 */
	public static enum GdmRequestId implements ISARequestId {
		StatusHeartbeat(0x04028001,"StatusHeartbeat"),

		SetStandbyHumidity(0x0401800E,"SetStandbyHumidity"),
						
		GetVersion(0x04008001,"GetVersionRequestId"),
		GetHeartbeat(0x04008003,"GetHeartbeatRequestId"),
		GetActiveErrors(0x04008004,"GetActiveErrors"),
		GetStandbyHumidity(0x04008010,"GetStandbyHumidity")
		;

		private final int _value;
		private final String _description;
		
		private GdmRequestId(int value,String description) {
			_value = value;
			_description = description;
		}
		
		@Override
		public int getValue() {
			return _value;
		}
		
		@Override
		public String getDescription() {
			return _description;
		}
	}

	/**
	 * The set/get pair here is named for standby temperature, while the standby humidity pair
	 * lives in GdmRequestId.
	 */
	public static enum HumidityRequestId implements ISARequestId {
		StatusHeartbeat(0x04024005,"StatusHeartbeat"),

		SetStandbyTemperature(0x04014005,"SetStandbyTemperature"),
						
		GetVersion(0x04004003,"GetVersionRequestId"),
		GetHeartbeat(0x04004005,"GetHeartbeatRequestId"),
		GetActiveErrors(0x04004006,"GetActiveErrors"),
		GetStandbyTemperature(0x04004007,"GetStandbyTemperature")
		;

		private final int _value;
		private final String _description;
		
		private HumidityRequestId(int value,String description) {
			_value = value;
			_description = description;
		}
		
		@Override
		public int getValue() {
			return _value;
		}
		
		@Override
		public String getDescription() {
			return _description;
		}
	}

}
