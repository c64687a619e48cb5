/*
 * Tests shared library pieces against real files in a per-test temporary folder: queued file
 * logging, the JSON form of method details, and saved settings. Each logger test builds a
 * LoggerQueue and a FileLogWriter that writes files named "dcr_log…log" into that folder; the
 * first sends an entry through a DcrFullLogger, the second puts it on the queue before the worker
 * starts. The settings test saves with one PersistentSettingsManager and reads with a new one, so
 * the value has to come back from the file.
 */
package Dcr.Shared;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Dcr.Communication.TriosLink.Models.GeometryValidationItem;
import Dcr.Communication.TriosLink.Models.MethodDetailsModel;
import Dcr.Shared.DcrLogger.DcrFullLogger;
import Dcr.Shared.DcrLogger.FileLogWriter;
import Dcr.Shared.DcrLogger.ILogWriter;
import Dcr.Shared.DcrLogger.Internals.LoggerQueue;
import Dcr.Shared.DcrLogger.Internals.Severity;
import Dcr.Shared.DcrLogger.LogFileArchiveManager.LogFileArchiveManager;
import Dcr.Shared.JsonHelper.JsonHelper;
import Dcr.Shared.PersistentSettingsManager.PersistentSettingsManager;
import Dcr.Shared.PersistentSettingsManager.PersistentSettingsModel;
import Dcr.Shared.StorageProvider.LocalFileStorageProvider;
import Dcr.UserInterface.Shared.ResourceManager.ImageId;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

/**
 * The limit applies to each test method on its own, so a hung queue worker fails only that test.
 */
@Timeout(60)
class SharedLibraryTest {

    /**
     * A fresh folder is made for each test, so the file lookups only ever see files their own test
     * wrote.
     */
    @TempDir
    Path dir;

    @Test
    void loggerWritesAnEntryToItsFile() throws Exception {
        LocalFileStorageProvider storage = new LocalFileStorageProvider();
        TimeProvider time = new TimeProvider();
        LoggerQueue queue = new LoggerQueue(time, 10000);
        // Starts the worker that takes entries off the queue and hands them to the writers; the
        // close at the end stops it.
        queue.start();
        ILogWriter fileWriter = new FileLogWriter(dir.toString(), dir.toString(), "dcr_log", "log", 10000, 100, storage,
                new LogFileArchiveManager(storage), time);
        DcrFullLogger logger = new DcrFullLogger(queue, ImmutableList.of(fileWriter));

        logger.info("gap reached %d um", 1050);
        // The entry is written later on the worker thread, so the folder is polled every 100 ms
        // for up to 20 seconds, and each pass rereads the first matching file.
        long end = System.currentTimeMillis() + 20000;
        String text = "";
        while (!text.contains("gap reached 1050 um") && System.currentTimeMillis() < end) {
            Thread.sleep(100);
            File[] files = dir.toFile().listFiles((d, name) -> name.startsWith("dcr_log") && name.endsWith(".log"));
            // A null or empty listing counts as no text yet, so the loop keeps waiting.
            text = files == null || files.length == 0 ? "" : new String(Files.readAllBytes(files[0].toPath()), StandardCharsets.UTF_8);
        }
        // The queue is closed before the assertion, so the worker is stopped even when the text
        // never appeared.
        queue.close();
        assertTrue(text.contains("gap reached 1050 um"), text);
    }

    @Test
    void loggerQueueClosedJustAfterItsStartWritesWhatWasQueued() throws Exception {
        LocalFileStorageProvider storage = new LocalFileStorageProvider();
        TimeProvider time = new TimeProvider();
        LoggerQueue queue = new LoggerQueue(time, 10000);
        ILogWriter fileWriter = new FileLogWriter(dir.toString(), dir.toString(), "dcr_log", "log", 10000, 100, storage,
                new LogFileArchiveManager(storage), time);

        // Queued before the worker starts, as the logger factory does while it loads its configuration.
        queue.queueLogEntryAsync(Severity.Info, ImmutableList.of(fileWriter), "gap reached %d um", 1050).get(10, TimeUnit.SECONDS);
        queue.start();
        // The file is read straight after closing, with no polling, so this passes only if close
        // writes out the already queued entry before returning.
        queue.close();
        File[] files = dir.toFile().listFiles((d, name) -> name.startsWith("dcr_log") && name.endsWith(".log"));
        String text = files == null || files.length == 0 ? "" : new String(Files.readAllBytes(files[0].toPath()), StandardCharsets.UTF_8);
        assertTrue(text.contains("gap reached 1050 um"), text);
    }

    @Test
    void jsonHelperRoundTripsAGeometryMapAsKeyValuePairs() {
        MethodDetailsModel details = new MethodDetailsModel("Flow sweep",
                ImmutableMap.of(GeometryValidationItem.GeometryType, "Plate", GeometryValidationItem.DimensionA, "25"),
                ImmutableList.of("Equilibrate", "Sweep"), ImageId.GEOM_PLTP_25MM);

        String json = JsonHelper.serializeToString(details);
        // The geometry map is written as a list of Key/Value objects, with each key written by its
        // enum name, in the map's insertion order: GeometryType first, then DimensionA.
        assertTrue(json.contains("\"Geometry\":[{\"Key\":\"GeometryType\",\"Value\":\"Plate\"},{\"Key\":\"DimensionA\",\"Value\":\"25\"}]"), json);
        assertEquals(details, JsonHelper.deserialize(json, MethodDetailsModel.class));

        // Image ids are read whatever their letter case.
        MethodDetailsModel lowerCase = JsonHelper.deserialize(json.replace("GEOM_PLTP_25MM", "geom_pltp_25mm"), MethodDetailsModel.class);
        assertEquals(ImageId.GEOM_PLTP_25MM, lowerCase.getGeometryImageId());
    }

    @Test
    void settingsAreSavedInAFolderThatDidNotExistAndReadBack() throws Exception {
        // The "vendor_data" folder does not exist in the new temporary folder, so the save has to
        // create it.
        String file = dir.resolve("vendor_data").resolve("RheoGuideConfig.json").toString();
        LocalFileStorageProvider storage = new LocalFileStorageProvider();

        new PersistentSettingsManager(file, new Dcr.Shared.DcrLogger.DcrNullLogger(), storage)
                .saveSettingsAsync(new PersistentSettingsModel(Locale.GERMAN)).get(10, TimeUnit.SECONDS);

        // A second manager is used, so nothing cached by the first can supply the locale.
        PersistentSettingsModel read = new PersistentSettingsManager(file, new Dcr.Shared.DcrLogger.DcrNullLogger(), storage)
                .getSettingsAsync().get(10, TimeUnit.SECONDS);
        assertEquals(Locale.GERMAN, read.getlocale());
    }
}
