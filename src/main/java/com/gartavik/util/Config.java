/*
 * Java Properties loaded from a file path, with a getProperty overload that logs each key and its
 * value at CONFIG level.
 */
package com.gartavik.util;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.Properties;
import java.util.logging.Logger;

public class Config extends Properties {

    public static Config load(String config_name, Logger logger) throws Exception {
        logger.config("Loading config from: " + config_name);
        return load(config_name);
    }

    /**
     * FileReader uses the platform default charset; try-with-resources closes the file even when
     * parsing fails.
     */
    public static Config load(String config_name) throws Exception {
        Config config = new Config();
        try (BufferedReader in = new BufferedReader(new FileReader(config_name))) {
            config.load(in);
        }
        return config;
    }

    /**
     * A missing key returns null and logs "key: null".
     */
    public String getProperty(String key, Logger logger) {
        String value = getProperty(key);
        logger.config(key + ": " + value);
        return value;
    }
}
