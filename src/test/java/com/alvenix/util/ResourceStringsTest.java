/*
 * Checks that a key whose text is empty yields a single blank and leaves the next key's text in
 * place.
 */
package com.alvenix.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ResourceStringsTest
{
    @Test
    void anEmptyTextLeavesTheFollowingKeysWithTheirOwnTexts(@TempDir Path folder) throws Exception
    {
        Path file = folder.resolve("de.rst");
        // Key and text are separated by bars, and the middle line has an empty text.
        Files.writeString(file, "abbrechen|Abbrechen|\nleer||\nweiter|Weiter|\n", StandardCharsets.ISO_8859_1);
        // These fields are static and shared by other callers, so they are saved here and restored
        // in the finally block.
        URL url = ResourceStrings.url;
        URL customUrl = ResourceStrings.customUrl;
        ResourceStrings.url = file.toUri().toURL();
        ResourceStrings.customUrl = null;
        ResourceStrings.clearStrings();
        try {
            assertEquals(" ", ResourceStrings.getResource("leer"));
            assertEquals("Weiter", ResourceStrings.getResource("weiter"));
        } finally {
            ResourceStrings.url = url;
            ResourceStrings.customUrl = customUrl;
            ResourceStrings.clearStrings();
        }
    }
}
