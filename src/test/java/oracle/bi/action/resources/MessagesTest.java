/*
 * Checks the action framework message bundle. Lookups fill {n} arguments, and unknown keys come
 * back unchanged. Other locales, an invalid locale and null all fall back to English.
 * ActionFrameworkException keeps the key as its message and the English text as its localized
 * message.
 */
package oracle.bi.action.resources;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Locale;

import oracle.bi.action.invoke.ActionFrameworkException;
import oracle.bi.action.invoke.ParameterMismatchException;

import org.junit.jupiter.api.Test;

class MessagesTest
{
    static final Messages EN = MessagesFactory.getActionFrameworkBundle(Locale.ENGLISH);

    @Test
    void lookupFillsArgumentsAndKeepsUnknownKeys()
    {
        String text = EN.findMessage("unusedParameterInURL", "q", "http://h/x");
        assertTrue(text.startsWith("Parameter token q ") && text.endsWith(" http://h/x."), text);
        assertTrue(EN.findMessage("parameterMismatch", "n").contains("parameter's"));
        // A key that is not in the bundle is returned as is, with {0} left unfilled and the
        // apostrophe kept.
        assertEquals("It's {0} text", EN.findMessage("It's {0} text", "x"));
        assertNull(EN.findMessage(null));
    }

    @Test
    void otherLocalesFallBackToEnglish()
    {
        String english = EN.findMessage("badurlerror", "u");
        assertTrue(english.startsWith("The URL u "), english);
        // French, a locale with an invalid country code and null all yield the same English text.
        for (Locale l : new Locale[] {Locale.FRENCH, new Locale("xx", "BAD"), null})
        {
            assertEquals(english, MessagesFactory.getActionFrameworkBundle(l).findMessage("badurlerror", "u"));
        }
    }

    @Test
    void exceptionMessageIsKeyAndLocalizedMessageIsText()
    {
        // Although the exception is created with the French locale, its localized message equals
        // the English text with the argument filled in.
        ActionFrameworkException e = new ParameterMismatchException(Locale.FRENCH, "number");
        assertEquals("parameterMismatch", e.getMessage());
        assertEquals(EN.findMessage("parameterMismatch", "number"), e.getLocalizedMessage());
        assertTrue(e.getLocalizedMessage().contains("number"));
        // A null key falls back to DEFAULT_MSG_KEY for both the message and its text.
        ActionFrameworkException noKey = new ActionFrameworkException(Locale.FRENCH, null);
        assertEquals(ActionFrameworkException.DEFAULT_MSG_KEY, noKey.getMessage());
        assertEquals(EN.findMessage(ActionFrameworkException.DEFAULT_MSG_KEY), noKey.getLocalizedMessage());
    }
}
