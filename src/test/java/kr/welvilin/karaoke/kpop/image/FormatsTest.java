package kr.welvilin.karaoke.kpop.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The checks that login (isLoggedInFully), the find-login form, openUrl and the popup rest on. */
public class FormatsTest {
    @Test
    public void emailsAndDatesAreValidOnlyInTheirForm() {
        assertTrue(Formats.isValid("email", "mina@example.com"));
        assertFalse(Formats.isValid("email", "mina@example"));
        assertFalse(Formats.isValid("email", null));
        assertTrue(Formats.isValid("date", "3.5.1995"));
        assertFalse(Formats.isValid("date", "31.2.1995"));
        assertFalse(Formats.isValid("date", "3-5-1995"));
    }

    @Test
    public void uriSchemesNumbersAndCounts() {
        assertTrue(Formats.isUri("market://details?id=kr.welvilin.karaoke.kpop"));
        assertFalse(Formats.isUri("/sdcard/aonmedia/karaoke/record/1.mp3"));
        assertEquals(-1, Formats.toInt(" -1"));
        assertEquals(0, Formats.toInt(null));
        assertEquals("12,345", Formats.formatCount("12345"));
        assertEquals("many", Formats.formatCount("many"));
    }
}
