/*
 * Common contract for command arguments: each renders itself as key-to-string pairs.
 */
package JaltaRen.Services.AresLink.CommandArguments;

import java.util.Map;

public interface ICommandArguments {
    Map<String, String> serialize();
}
