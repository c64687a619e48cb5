/*
 * Method-result data that can travel as request arguments. It adds JSON serialize and deserialize
 * methods to the shared method-results model. Because it subclasses that model, instances pass the
 * type check in the method-result handler.
 */
package ElveDor.TriosLink.Models.MethodResults;

import Dcr.Communication.TriosLink.Models.MethodResults.MethodResultsModel;
import Dcr.Communication.TriosLink.Models.MethodResults.MethodRunStatus;
import Dcr.Communication.TriosLink.Models.MethodResults.ResultModel;
import Dcr.Shared.JsonHelper.JsonHelper;

import ElveDor.CommandProtocol.ICommandArguments;

import com.google.common.collect.ImmutableList;

public class MethodResultsCommandArguments extends MethodResultsModel implements ICommandArguments {

    public MethodResultsCommandArguments(MethodRunStatus status, String resultFilePath, ImmutableList<ResultModel> results, boolean displayCleaningTemperatureWarning) {
        super(status, resultFilePath, results, displayCleaningTemperatureWarning);
    }

    @Override
    public ImmutableList<Byte> serialize() {
        // Writes this object through the JSON helper. deserialize below reads that form back into
        // this same class.
        return JsonHelper.serialize(this);
    }

    public static MethodResultsCommandArguments deserialize(ImmutableList<Byte> bytes) {
        // The class is fixed here, so the handler's deserializeArguments always produces this
        // subtype on success.
        return JsonHelper.deserialize(bytes, MethodResultsCommandArguments.class);
    }
}
