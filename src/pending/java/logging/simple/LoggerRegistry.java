/*
 * Returns one logger per name from a concurrent map, building it with LoggerCreator only when the
 * name is absent. The loggers map must be assigned before the first call.
 */
package logging.simple;

import logging.api.LoggerApi;
import logging.api.LoggerFactoryApi;

import java.util.concurrent.ConcurrentHashMap;

public final class LoggerRegistry implements LoggerFactoryApi {

    public ConcurrentHashMap loggers;

    @Override
    public LoggerApi getLogger(String name) {
        return (LoggerApi) loggers.computeIfAbsent(name, new LoggerCreator(this));
    }
}
