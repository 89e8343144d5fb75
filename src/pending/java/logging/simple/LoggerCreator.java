/*
 * Builds the per-name LoggerConfig for the registry's computeIfAbsent. The config starts at level
 * 20 with no output. The level then comes from the longest dotted prefix of the name that has an
 * org.slf4j.simpleLogger.log.* property, or from the loader's default level when no prefix has
 * one.
 */
package logging.simple;

import java.util.function.Function;

public final class LoggerCreator implements Function {
    public final LoggerRegistry owner;

    public LoggerCreator(LoggerRegistry owner) {
        this.owner = owner;
    }

    @Override
    public Object apply(Object obj) {
        String name = (String) obj;
        // getClass() serves as a null check on the owner.
        owner.getClass();
        long l = LoggerConfig.creationTime;
        ConfigLoader loader = LoggerConfig.loader;
        LoggerConfig loggerConfig = new LoggerConfig();
        loggerConfig.level = 20;
        loggerConfig.output = null;
        loggerConfig.name = name;
        int i = name.length();
        String value = null;
        // walk up the dotted name until a configured level is found
        while (value == null && i > -1) {
            name = name.substring(0, i);
            String val = loader.getString("org.slf4j.simpleLogger.log." + name);
            value = val == null ? null : val;
            i = String.valueOf(name).lastIndexOf(".");
        }
        if (value != null) {
            loggerConfig.level = ConfigLoader.parseLevel(value);
            return loggerConfig;
        }
        loggerConfig.level = loader.defaultLevel;
        return loggerConfig;
    }
}
