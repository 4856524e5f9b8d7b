/*
 * Checks DataClass's two static helpers, with Robolectric supplying the application and its
 * assets.
 */
package com.gardavia.animatedemojistickers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DataClassTest {
    @Test
    public void removeEmptyEntriesDropsNullAndEmptyButKeepsOrderAndBlanks() {
        // Only null and zero-length strings are dropped; a lone space stays, and the survivors
        // keep their input order.
        assertArrayEquals(new String[] {"a", " ", "b"},
                DataClass.removeEmptyEntries(new String[] {"", "a", null, " ", "", "b"}));
    }

    @Test
    public void extractDataReadsAnAssetAndGivesEmptyForAMissingOne() {
        // The asset text comes back verbatim, CRLF endings included; a missing asset gives an
        // empty string rather than an exception.
        assertEquals("Faces\r\nHearts\r\nParty\r\n",
                DataClass.ExtractData(RuntimeEnvironment.getApplication(), "titlenames.txt"));
        assertEquals("", DataClass.ExtractData(RuntimeEnvironment.getApplication(), "missing.txt"));
    }
}
