/*
 * Checks that LocationHolder.getRealURL replaces ${name} only when name is a set system property.
 * It leaves $x, {d}, unset names, ${} and an unclosed ${ as written, and returns null for null.
 */
package oracle.bi.action.location;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class LocationHolderTest
{
    @Test
    void getRealUrlReplacesSetPropertiesOnly()
    {
        System.setProperty("actions.test.h", "example.org");
        System.setProperty("actions.test.p", "81");
        assertEquals("http://example.org:81/a?b=$x&c={d}",
            LocationHolder.getRealURL("http://${actions.test.h}:${actions.test.p}/a?b=$x&c={d}"));
        assertEquals("http://${actions.test.unset}/${}/${actions.test.h",
            LocationHolder.getRealURL("http://${actions.test.unset}/${}/${actions.test.h"));
        assertNull(LocationHolder.getRealURL((String) null));
    }
}
