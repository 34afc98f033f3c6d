/*
 * Checks how FiveGADAdapterServerParameter parses the ad unit's parameter text. A slot id can come
 * from a bare integer, a JSON string or a FIVE_SLOT_ID entry, and number lookups fall back to a
 * default.
 */
package com.elvovia.googleads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class FiveGADAdapterServerParameterTest {

    private static String slotId(String rawValue) {
        return FiveGADAdapterServerParameter.parse(rawValue).getSlotId();
    }

    @Test
    public void slotIdComesFromABareIntegerOrStringOrTheObjectsEntry() {
        assertEquals("12345", slotId("12345"));
        assertEquals("abc", slotId("\"abc\""));
        assertEquals("abc", slotId("{\"FIVE_SLOT_ID\":\"abc\"}"));
        assertNull(slotId("{\"OTHER\":\"abc\"}"));
        // A number that is not an integer gives no slot id. Malformed JSON or null gives no parser
        // result at all.
        assertNull(slotId("12.5"));
        assertNull(FiveGADAdapterServerParameter.parse("{\"FIVE_SLOT_ID\":"));
        assertNull(FiveGADAdapterServerParameter.parse(null));
    }

    @Test
    public void numberForKeyFallsBackToTheDefault() {
        assertEquals(320, FiveGADAdapterServerParameter.parse("{\"W\":320}").getNumberForKey("W", 7));
        assertEquals(7, FiveGADAdapterServerParameter.parse("{\"W\":\"wide\"}").getNumberForKey("W", 7));
        // A bare value has no keys, so the default is returned.
        assertEquals(7, FiveGADAdapterServerParameter.parse("320").getNumberForKey("W", 7));
    }
}
