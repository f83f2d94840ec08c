/*
 * Opens a file as a buffered UTF-8 text reader whatever the platform's default charset; the caller
 * must close it, and a missing file throws.
 */
package com.gartavik.util;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

public class IO {

    public static BufferedReader createBufferedUtf8FileReader(String file_name)
            throws Exception {
        return new BufferedReader(new InputStreamReader(
                new FileInputStream(file_name), StandardCharsets.UTF_8));
    }
}
