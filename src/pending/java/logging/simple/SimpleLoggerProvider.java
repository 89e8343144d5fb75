/*
 * On initialize, creates a logger registry backed by a new concurrent map. The first time this
 * runs, it also loads properties into the shared ConfigLoader and reads the
 * org.slf4j.simpleLogger.* settings: default level, display flags, date format, warn text and
 * output target. getLoggerFactory returns null until initialize has run. The static
 * LoggerConfig.initialized flag limits configuration to one run, while every initialize call
 * installs a new registry.
 */
package logging.simple;

import logging.api.LoggerFactoryApi;
import logging.spi.ProviderApi;

import util.report.ErrorReporter;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.security.AccessController;
import java.text.SimpleDateFormat;
import java.util.concurrent.ConcurrentHashMap;

public final class SimpleLoggerProvider implements ProviderApi {

    public LoggerRegistry loggerFactory;

    public SimpleLoggerProvider() {
        new ConcurrentHashMap<>();
    }

    @Override
    public LoggerFactoryApi getLoggerFactory() {
        return loggerFactory;
    }

    @Override
    public String getRequestedApiVersion() {
        return "2.0.99";
    }

    @Override
    public void initialize() {
        LoggerRegistry loggerRegistry = new LoggerRegistry();
        loggerRegistry.loggers = new ConcurrentHashMap<>();

        // Configuration is process-wide, so a later initialize keeps the loader's current
        // settings.
        if (!LoggerConfig.initialized) {
            LoggerConfig.initialized = true;
            ConfigLoader configLoader = LoggerConfig.loader;
            // getClass() serves as a null check on the loader.
            configLoader.getClass();
            // The stream is obtained inside a privileged block. A null stream skips property
            // loading, but the reads below still run.
            InputStream stream = (InputStream) AccessController.doPrivileged(new ConfigStreamAction());
            if (stream != null) {
                try {
                    // The inner finally closes the stream whether or not load succeeds, and close
                    // failures are ignored. The outer catch swallows load failures, so setup
                    // continues with whatever properties were read.
                    try {
                        configLoader.properties.load(stream);
                    } finally {
                        try {
                            stream.close();
                        } catch (IOException ignored) {
                        }
                    }
                } catch (IOException ignored) {
                }
            }
            {
                String levelString = configLoader.getString("org.slf4j.simpleLogger.defaultLogLevel");
                if (levelString == null) {
                    levelString = null;
                }
                // The default level changes only when the key is present; otherwise the loader
                // keeps its existing default.
                if (levelString != null) {
                    configLoader.defaultLevel = ConfigLoader.parseLevel(levelString);
                }
            }
            {
                // When a key is missing, showLogName and showThreadName default to true and the
                // other flags to false.
                configLoader.showLogName                                = configLoader.getBoolean("org.slf4j.simpleLogger.showLogName", true);
                configLoader.showShortLogName                           = configLoader.getBoolean("org.slf4j.simpleLogger.showShortLogName", false);
                configLoader.showDateTime                               = configLoader.getBoolean("org.slf4j.simpleLogger.showDateTime", false);
                configLoader.showThreadName                             = configLoader.getBoolean("org.slf4j.simpleLogger.showThreadName", true);
                configLoader.showThreadId                               = configLoader.getBoolean("org.slf4j.simpleLogger.showThreadId", false);
                String dateTimeFormat                                   = configLoader.getString("org.slf4j.simpleLogger.dateTimeFormat");
                // dateTimeFormat is static on ConfigLoader, unlike the instance fields around it.
                ConfigLoader.dateTimeFormat                             = dateTimeFormat == null ? null : dateTimeFormat;
                configLoader.levelInBrackets                            = configLoader.getBoolean("org.slf4j.simpleLogger.levelInBrackets", false);
                String warnLevelString                                         = configLoader.getString("org.slf4j.simpleLogger.warnLevelString");
                if (warnLevelString != null) {
                    configLoader.warnLevelString                        = warnLevelString;
                }
                // The loader's current logFile is kept unless the property overrides it.
                String logFile = configLoader.logFile;
                String logFileProperty                                  = configLoader.getString("org.slf4j.simpleLogger.logFile");
                if (logFileProperty != null) {
                    logFile = logFileProperty;
                }
                configLoader.logFile                                    = logFile;
                boolean cacheOutputStream                               = configLoader.getBoolean("org.slf4j.simpleLogger.cacheOutputStream", false);
                // Names are matched case-insensitively, so "system.err" also selects standard
                // error. With cacheOutputStream the cached variant is chosen.
                if ("System.err".equalsIgnoreCase(logFile)) {
                    if (cacheOutputStream) {
                        configLoader.outputTarget                       = new OutputTarget(OutputTarget.OutputKind.CACHED_SYS_ERR);
                    } else {
                        configLoader.outputTarget                       = new OutputTarget(OutputTarget.OutputKind.SYS_ERR);
                    }
                } else if ("System.out".equalsIgnoreCase(logFile)) {
                    if (cacheOutputStream) {
                        configLoader.outputTarget                       = new OutputTarget(OutputTarget.OutputKind.CACHED_SYS_OUT);
                    } else {
                        configLoader.outputTarget                       = new OutputTarget(OutputTarget.OutputKind.SYS_OUT);
                    }
                } else {
                    // Any other value is a file path. FileOutputStream(String) truncates an
                    // existing file, so earlier log contents are lost.
                    try {
                        FileOutputStream fos = new FileOutputStream(logFile);
                        PrintStream printStream = new PrintStream(fos);
                        configLoader.outputTarget                       = new OutputTarget(printStream);
                    } catch (FileNotFoundException e) {
                        ErrorReporter.report("Could not open [" + logFile + "]. Defaulting to System.err", e);
                        configLoader.outputTarget                       = new OutputTarget(OutputTarget.OutputKind.SYS_ERR);
                    }
                }
            }
            // The pattern is parsed only when one is configured. A bad pattern is reported and
            // dateFormat is left unassigned.
            if (ConfigLoader.dateTimeFormat != null) {
                try {
                    configLoader.dateFormat                             = new SimpleDateFormat(ConfigLoader.dateTimeFormat);
                } catch (IllegalArgumentException e2) {
                    ErrorReporter.report("Bad date format in simplelogger.properties; will output relative time", e2);
                }
            }
        }
        // The registry is assigned last, so getLoggerFactory returns it only after configuration
        // has finished on this thread.
        loggerFactory = loggerRegistry;
    }
}
