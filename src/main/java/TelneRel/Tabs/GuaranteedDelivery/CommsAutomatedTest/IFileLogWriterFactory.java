package TelneRel.Tabs.GuaranteedDelivery.CommsAutomatedTest;

import Dcr.Shared.DcrLogger.ILogWriter;

// <summary>
// Factory class interface used to create file log writers.
// </summary>
public interface IFileLogWriterFactory
{
    // <summary>
    // Method used to create a new file log writer.
    // </summary>
    // <returns>New file log writer.</returns>
    ILogWriter createFileLogWriter();
}
