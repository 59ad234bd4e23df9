/*
 * Exercises how ActionParameter converts an assigned value to a declared parameter type, and how
 * InvocationHandler builds the ordered parameter map. The helpers build one parameter named p with
 * order 1, set it from an assignment in the English locale, and read back the converted value.
 * refused expects an IllegalArgumentException for each target type given. The tests fix these
 * rules: widening works freely, narrowing needs the narrowing flag and still fails out of range,
 * and fractions going into integral types also need rounding.
 */
package oracle.bi.action.invoke;

import static oracle.bi.action.TestSupport.*;
import static oracle.bi.action.invoke.ActionParameterType.*;
import static org.junit.jupiter.api.Assertions.*;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.DateFormat;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;

import oracle.bi.action.invoke.ws.InvocationHandler;
import oracle.bi.action.resources.MessagesFactory;
import oracle.bi.action.ws.types.*;

import org.junit.jupiter.api.Test;

class ActionParameterTest
{
    /**
     * Returns the parameter rather than its value, so that getValueAsString can also be tested on
     * it.
     */
    static ActionParameter held(AssignType assign, ActionParameterType to)
    {
        ActionParameter p = new ActionParameter("p", to, 1);
        p.setValue(assign, Locale.ENGLISH);
        return p;
    }

    static Object conv(AssignType assign, ActionParameterType to)
    {
        return held(assign, to).getValue();
    }

    static void refused(AssignType assign, ActionParameterType... to)
    {
        for (ActionParameterType t : to)
        {
            assertThrows(IllegalArgumentException.class, () -> conv(assign, t), t.name());
        }
    }

    /**
     * Narrowing is always switched on here while rounding is chosen per call, which separates the
     * range check from the fraction check.
     */
    static <T extends AssignType> T allow(T a, boolean rounding)
    {
        a.setNarrowingConversionPermitted(true);
        a.setRoundingPermitted(rounding);
        return a;
    }

    static LongAssign lng(long v) { LongAssign a = new LongAssign(); a.setValue(v); return a; }
    static DoubleAssign dbl(double v) { DoubleAssign a = new DoubleAssign(); a.setValue(v); return a; }
    static DecimalAssign dec(String v) { DecimalAssign a = new DecimalAssign(); a.setValue(new BigDecimal(v)); return a; }

    static DateAssign date(String v) throws Exception
    {
        DateAssign a = new DateAssign();
        a.setValue(DatatypeFactory.newInstance().newXMLGregorianCalendar(v));
        return a;
    }

    @Test
    void widening()
    {
        assertEquals(5L, conv(integer("p", 5), LONG));
        // LONG to INTEGER gives a BigInteger, here holding Long.MAX_VALUE exactly.
        assertEquals(BigInteger.valueOf(Long.MAX_VALUE), conv(lng(Long.MAX_VALUE), INTEGER));
        assertEquals(5f, conv(integer("p", 5), FLOAT));
        assertEquals(5.0, conv(lng(5), DOUBLE));
        FloatAssign f = new FloatAssign();
        f.setValue(0.1f);
        // A plain cast of 0.1f to double gives 0.10000000149011612, so the expected 0.1 shows that
        // the conversion does not simply cast.
        assertEquals(0.1, conv(f, DOUBLE));
        // The expected BigDecimal 0.1 has scale 1, matching the double's short decimal text rather
        // than its long binary expansion.
        assertEquals(new BigDecimal("0.1"), conv(dbl(0.1), DECIMAL));
        // NaN passes through, and assertEquals on boxed Doubles treats NaN as equal to NaN.
        assertEquals(Double.NaN, conv(f(Float.NaN), DOUBLE));
    }

    static FloatAssign f(float v) { FloatAssign a = new FloatAssign(); a.setValue(v); return a; }

    @Test
    void narrowing()
    {
        // Without the narrowing flag, even a value that fits the smaller type is refused.
        refused(lng(5), INT, SHORT, BYTE);
        refused(dbl(1.0), FLOAT, LONG);
        refused(dec("1"), DOUBLE, INTEGER);
        assertEquals(5, conv(allow(lng(5), false), INT));
        // -128 is Byte.MIN_VALUE, so it fits; 128 further down is one past Byte.MAX_VALUE and is
        // refused.
        assertEquals((byte)-128, conv(allow(lng(-128), false), BYTE));
        assertEquals(2.5f, conv(allow(dec("2.5"), false), FLOAT));
        // 1L << 31 is 2147483648, one past Integer.MAX_VALUE.
        refused(allow(lng(1L << 31), false), INT);
        refused(allow(lng(128), false), BYTE);
        // 1e300 is far above Float.MAX_VALUE (about 3.4e38), so it is refused rather than becoming
        // infinity.
        refused(allow(dbl(1e300), false), FLOAT);
        // 1e400 is above Double.MAX_VALUE, about 1.8e308.
        refused(allow(dec("1e400"), false), DOUBLE);
        // Infinity has no long or decimal form, even with rounding allowed.
        refused(allow(dbl(Double.POSITIVE_INFINITY), true), LONG, DECIMAL);
    }

    @Test
    void fractionIntoIntegral()
    {
        // With narrowing on but rounding off, 2.5 is refused for both int and BigInteger, while
        // 2.0 has no fraction and passes.
        refused(allow(dbl(2.5), false), INT, INTEGER);
        refused(dbl(2.5), INT);
        assertEquals(2L, conv(allow(dbl(2.0), false), LONG));
        // Rounding goes half away from zero: 2.5 gives 3 and -2.5 gives -3, where Math.round would
        // give -2 and half-even rounding would give 2.
        assertEquals(3, conv(allow(dbl(2.5), true), INT));
        assertEquals(-3, conv(allow(dbl(-2.5), true), INT));
        // 2.4999 is below the half, so it rounds down to 2.
        assertEquals(BigInteger.TWO, conv(allow(dec("2.4999"), true), INTEGER));
        // 127.5 rounds to 128, past Byte.MAX_VALUE, so the range check is applied after rounding.
        refused(allow(dbl(127.5), true), BYTE);
    }

    @Test
    void refusedPairsAndAnyValueAsText() throws Exception
    {
        // Text is not parsed into a number, even with both flags set.
        refused(allow(string("p", "5"), true), INT, DECIMAL);
        refused(integer("p", 1), BOOLEAN, DATE);
        refused(date("2024-01-15"), DATE_TIME, G_YEAR);
        // An UnknownAssign is refused even when the target is text.
        refused(new UnknownAssign(), STRING);
        AnyAssign any = new AnyAssign();
        any.setValue(new AnyAssign.Value());
        any.getValue().setAny(element("<a>x</a>"));
        // XML content converts only to text forms, serialised without an XML declaration, or to
        // ANY_TYPE, which returns the same DOM element.
        refused(any, INT);
        assertEquals("<a>x</a>", conv(any, NORMALIZED_STRING));
        assertEquals("5", conv(integer("p", 5), STRING));
        // Decimals are rendered in plain notation, so 1E+3 becomes 1000.
        assertEquals("1000", conv(dec("1E+3"), TOKEN));
        assertEquals("2024-01-15", conv(date("2024-01-15"), STRING));
        assertSame(any.getValue().getAny(), conv(any, ANY_TYPE));
    }

    @Test
    void valueAsStringFormatsDatesForTheLocale() throws Exception
    {
        // Month 0 is January in GregorianCalendar; the resulting time is local midnight.
        java.util.Date jan15 = new GregorianCalendar(2024, 0, 15).getTime();
        for (Locale l : List.of(Locale.US, Locale.FRENCH))
        {
            // For a DATE parameter the text comes from the locale's default DateFormat, so the US
            // and French outputs differ.
            assertEquals(DateFormat.getDateInstance(DateFormat.DEFAULT, l).format(jan15),
                         held(date("2024-01-15+05:00"), DATE).getValueAsString(l), l.toString());
        }
        // For a STRING parameter the lexical XML form is kept, zone included.
        assertEquals("2024-01-15+05:00", held(date("2024-01-15+05:00"), STRING).getValueAsString(Locale.US));
        assertEquals("1000", held(dec("1E+3"), DECIMAL).getValueAsString(Locale.FRENCH));
        // An assignment whose value was never set gives null, not the text "null".
        assertNull(held(new IntAssign(), INT).getValueAsString(Locale.US));
    }

    @Test
    void paramTypeRefusesTypesWithoutValue() throws Exception
    {
        assertEquals(DATE_TIME, getParamType(ParameterTypeType.DATE_TIME));
        // Types with no concrete value, and a null type, throw InvalidParameterTypeException.
        for (ParameterTypeType t : new ParameterTypeType[] {ParameterTypeType.UNKNOWN, ParameterTypeType.ANY, null})
        {
            assertThrows(InvalidParameterTypeException.class, () -> getParamType(t));
        }
    }

    @Test
    void paramsMapOrdersByOrderWithNullForUnsetOptional() throws Exception
    {
        // The orders 2, 3 and 1 are given out of list order, so the map must sort by order: s,
        // then n, then d.
        ActionType action = runs(new URLActionType(), List.of(param("n", ParameterTypeType.INT, true, 2),
            param("d", ParameterTypeType.DATE, false, 3), param("s", ParameterTypeType.STRING, true, 1))).getAction();
        ActionParameterMap map = InvocationHandler.getParamsMap(set(integer("n", 5), string("s", "a")), action,
                                                                Locale.ENGLISH);
        // Types come from the declarations, so the optional DATE that was not assigned still has
        // XMLGregorianCalendar as its type, and null as its value.
        assertArrayEquals(new Class<?>[] {String.class, Integer.class, XMLGregorianCalendar.class},
                          map.getParameterTypes());
        assertArrayEquals(new Object[] {"a", 5, null}, map.getJavaParameterValues());
        // With only an unnamed long assigned, the exception's localized message is the
        // parameterMismatch text for n.
        ParameterMismatchException e = assertThrows(ParameterMismatchException.class,
            () -> InvocationHandler.getParamsMap(set(lng(5)), action, Locale.ENGLISH));
        assertEquals(MessagesFactory.getActionFrameworkBundle(Locale.ENGLISH).findMessage("parameterMismatch", "n"),
                     e.getLocalizedMessage());
    }
}
