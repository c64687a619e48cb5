/*
 * Carries the outcome of loading a logger configuration: a LoggerConfigurationModel, a
 * DetailedError pairing a LoadConfigurationErrorCodes value with a detail string, or both, as when
 * the loader returns the default model alongside the error that caused the fallback.
 */
package Dcr.Shared.DcrLogger.LoggerFactoryConfigurationLoader;

import Dcr.Communication.Shared.DataResponse;
import Dcr.Communication.Shared.DetailedError;

public final class LoadConfigurationResponse extends
		DataResponse<LoggerConfigurationModel, DetailedError<LoadConfigurationErrorCodes, String>> {
	public LoadConfigurationResponse(LoggerConfigurationModel data) {
		super(data);
	}

	public LoadConfigurationResponse(LoggerConfigurationModel data, LoadConfigurationErrorCodes code) {
		// The code-only forms store an empty detail string.
		super(false, data, new DetailedError(code, ""), true);
	}

	public LoadConfigurationResponse(LoadConfigurationErrorCodes code) {
		super(new DetailedError(code, ""));
	}

	public LoadConfigurationResponse(LoggerConfigurationModel data, LoadConfigurationErrorCodes code, String detail) {
		super(false, data, new DetailedError(code, detail), true);
	}

	public LoadConfigurationResponse(LoadConfigurationErrorCodes code, String detail) {
		super(new DetailedError(code, detail));
	}

	public LoadConfigurationResponse(LoggerConfigurationModel data, DetailedError<LoadConfigurationErrorCodes, String> error) {
		super(false, data, error, true);
	}

	/**
	 * Takes LoadConfigurationResponse rather than Object, so this overloads Object.equals instead
	 * of overriding it, and delegates to the superclass comparison.
	 */
	public Boolean equals(LoadConfigurationResponse other) {
		return super.equals(other);
	}
}
