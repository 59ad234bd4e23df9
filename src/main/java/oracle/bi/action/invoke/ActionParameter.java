package oracle.bi.action.invoke;

import java.io.StringWriter;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DateFormat;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

import javax.xml.datatype.XMLGregorianCalendar;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import oracle.bi.action.ws.types.AnyAssign;
import oracle.bi.action.ws.types.AnyTypeAssign;
import oracle.bi.action.ws.types.AssignType;
import oracle.bi.action.ws.types.BooleanAssign;
import oracle.bi.action.ws.types.ByteAssign;
import oracle.bi.action.ws.types.DateAssign;
import oracle.bi.action.ws.types.DateTimeAssign;
import oracle.bi.action.ws.types.DecimalAssign;
import oracle.bi.action.ws.types.DocumentAssign;
import oracle.bi.action.ws.types.DoubleAssign;
import oracle.bi.action.ws.types.DurationAssign;
import oracle.bi.action.ws.types.FloatAssign;
import oracle.bi.action.ws.types.GDayAssign;
import oracle.bi.action.ws.types.GMonthAssign;
import oracle.bi.action.ws.types.GMonthDayAssign;
import oracle.bi.action.ws.types.GYearAssign;
import oracle.bi.action.ws.types.GYearMonthAssign;
import oracle.bi.action.ws.types.IntAssign;
import oracle.bi.action.ws.types.IntegerAssign;
import oracle.bi.action.ws.types.LongAssign;
import oracle.bi.action.ws.types.NormalizedStringAssign;
import oracle.bi.action.ws.types.ShortAssign;
import oracle.bi.action.ws.types.StringAssign;
import oracle.bi.action.ws.types.TimeAssign;
import oracle.bi.action.ws.types.TokenAssign;

import org.w3c.dom.Node;

/**
 * One named, typed parameter of an action run, holding the assigned value converted to the
 * parameter's type.
 */
public class ActionParameter
{
    /** Numeric types from narrowest to widest; converting to a later one is widening. */
    private static final List<ActionParameterType> NUMERIC = List.of(
        ActionParameterType.BYTE, ActionParameterType.SHORT, ActionParameterType.INT,
        ActionParameterType.LONG, ActionParameterType.INTEGER, ActionParameterType.FLOAT,
        ActionParameterType.DOUBLE, ActionParameterType.DECIMAL);
    private static final int WIDEST_INTEGRAL = NUMERIC.indexOf(ActionParameterType.INTEGER);

    private final String name;
    private final ActionParameterType type;
    private final int order;
    private Object value;
    private boolean valueSet;

    public ActionParameter(String name, ActionParameterType type, int order)
    {
        this.name = name;
        this.type = type;
        this.order = order;
    }

    public String getName()
    {
        return name;
    }

    public int getOrder()
    {
        return order;
    }

    public ActionParameterType getParameterTargetType()
    {
        return type;
    }

    public Object getValue()
    {
        return value;
    }

    public boolean isValueSet()
    {
        return valueSet;
    }

    /**
     * Sets the value from an assign, converted to this parameter's type. An assign holding no
     * value leaves the parameter unset.
     *
     * @param assign the assignment
     * @param locale the action locale
     * @throws IllegalArgumentException if the assign has no value kind or its value cannot be
     * converted to this parameter's type
     */
    public void setValue(AssignType assign, Locale locale)
    {
        Object raw = readValue(assign);
        value = (raw == null) ? null : convert(ActionParameterType.forAssign(assign), raw, assign);
        valueSet = (value != null);
    }

    /**
     * @param locale the locale for dates and times
     * @return the value as text: dates and times formatted for the locale, anything else as its
     * XML text; null when there is no value
     */
    public String getValueAsString(Locale locale)
    {
        if (value == null)
        {
            return null;
        }
        if (type.isDateOrTime() && value instanceof XMLGregorianCalendar calendar)
        {
            Locale loc = (locale == null) ? Locale.getDefault() : locale;
            DateFormat format;
            if (type == ActionParameterType.DATE)
            {
                format = DateFormat.getDateInstance(DateFormat.DEFAULT, loc);
            }
            else if (type == ActionParameterType.TIME)
            {
                format = DateFormat.getTimeInstance(DateFormat.DEFAULT, loc);
            }
            else
            {
                format = DateFormat.getDateTimeInstance(DateFormat.DEFAULT, DateFormat.DEFAULT, loc);
            }
            // Shown in the value's own time zone (the default one when it has none), so a date
            // stays the day that was sent.
            GregorianCalendar gregorian = calendar.toGregorianCalendar();
            format.setTimeZone(gregorian.getTimeZone());
            return format.format(gregorian.getTime());
        }
        return toXmlText(value);
    }

    private Object convert(ActionParameterType source, Object raw, AssignType assign)
    {
        if (source == type || type == ActionParameterType.ANY_TYPE)
        {
            return raw;
        }
        if (type == ActionParameterType.STRING || type == ActionParameterType.TOKEN
            || type == ActionParameterType.NORMALIZED_STRING)
        {
            return toXmlText(raw);
        }
        // source is null for an AnyAssign; List.of(...).indexOf(null) would throw.
        int from = (source == null) ? -1 : NUMERIC.indexOf(source);
        int to = NUMERIC.indexOf(type);
        if (from < 0 || to < 0 || (to < from && !assign.isNarrowingConversionPermitted()))
        {
            throw refused(source);
        }
        Number number = (Number)raw;
        if (!Double.isFinite(number.doubleValue()) && !(raw instanceof BigDecimal))
        {
            // NaN and infinities only exist as float and double.
            if (type == ActionParameterType.FLOAT)
            {
                return number.floatValue();
            }
            if (type == ActionParameterType.DOUBLE)
            {
                return number.doubleValue();
            }
            throw refused(source);
        }
        // toString gives the shortest exact text of a float or double, so 0.1f becomes 0.1.
        BigDecimal decimal = (raw instanceof BigDecimal) ? (BigDecimal)raw : new BigDecimal(raw.toString());
        if (to <= WIDEST_INTEGRAL && decimal.remainder(BigDecimal.ONE).signum() != 0)
        {
            if (!assign.isRoundingPermitted())
            {
                throw refused(source);
            }
            decimal = decimal.setScale(0, RoundingMode.HALF_UP);
        }
        try
        {
            return toNumber(decimal);
        }
        catch (ArithmeticException excRange)
        {
            throw refused(source);
        }
    }

    /**
     * @throws ArithmeticException if the (whole, for integral types) value is out of range
     */
    private Object toNumber(BigDecimal decimal)
    {
        switch (type)
        {
            case BYTE:
                return decimal.byteValueExact();
            case SHORT:
                return decimal.shortValueExact();
            case INT:
                return decimal.intValueExact();
            case LONG:
                return decimal.longValueExact();
            case INTEGER:
                return decimal.toBigIntegerExact();
            case FLOAT:
                float f = decimal.floatValue();
                if (Float.isInfinite(f))
                {
                    throw new ArithmeticException("float overflow");
                }
                return f;
            case DOUBLE:
                double d = decimal.doubleValue();
                if (Double.isInfinite(d))
                {
                    throw new ArithmeticException("double overflow");
                }
                return d;
            default:
                return decimal;
        }
    }

    private IllegalArgumentException refused(ActionParameterType source)
    {
        return new IllegalArgumentException("Cannot convert a " + ((source == null) ? "any" : source)
            + " value to " + type + " for parameter " + name);
    }

    /**
     * @return the value held by the assign (null if none)
     * @throws IllegalArgumentException for an assign kind without a value (UnknownAssign)
     */
    private static Object readValue(AssignType assign)
    {
        if (assign instanceof ByteAssign a) return a.getValue();
        if (assign instanceof ShortAssign a) return a.getValue();
        if (assign instanceof IntAssign a) return a.getValue();
        if (assign instanceof LongAssign a) return a.getValue();
        if (assign instanceof IntegerAssign a) return a.getValue();
        if (assign instanceof DecimalAssign a) return a.getValue();
        if (assign instanceof FloatAssign a) return a.getValue();
        if (assign instanceof DoubleAssign a) return a.getValue();
        if (assign instanceof BooleanAssign a) return a.getValue();
        if (assign instanceof StringAssign a) return a.getValue();
        if (assign instanceof TokenAssign a) return a.getValue();
        if (assign instanceof NormalizedStringAssign a) return a.getValue();
        if (assign instanceof DateAssign a) return a.getValue();
        if (assign instanceof DateTimeAssign a) return (a.getValue() == null) ? null : a.getValue().getValue();
        if (assign instanceof TimeAssign a) return (a.getValue() == null) ? null : a.getValue().getValue();
        if (assign instanceof DurationAssign a) return a.getValue();
        if (assign instanceof GYearAssign a) return a.getValue();
        if (assign instanceof GYearMonthAssign a) return a.getValue();
        if (assign instanceof GMonthAssign a) return a.getValue();
        if (assign instanceof GMonthDayAssign a) return a.getValue();
        if (assign instanceof GDayAssign a) return a.getValue();
        if (assign instanceof AnyTypeAssign a) return a.getValue();
        if (assign instanceof AnyAssign a) return (a.getValue() == null) ? null : a.getValue().getAny();
        if (assign instanceof DocumentAssign a) return a.getValue();
        throw new IllegalArgumentException("Assignment "
            + ((assign == null) ? null : assign.getName()) + " has no value of a known type");
    }

    /**
     * @return the XML text of a value: lexical form of calendars, durations and decimals, DOM
     * nodes serialised without an XML declaration, anything else by toString
     */
    private static String toXmlText(Object value)
    {
        if (value instanceof XMLGregorianCalendar calendar)
        {
            return calendar.toXMLFormat();
        }
        if (value instanceof BigDecimal decimal)
        {
            return decimal.toPlainString();
        }
        if (value instanceof Node node)
        {
            try
            {
                Transformer transformer = TransformerFactory.newInstance().newTransformer();
                transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
                StringWriter writer = new StringWriter();
                transformer.transform(new DOMSource(node), new StreamResult(writer));
                return writer.toString();
            }
            catch (TransformerException excXml)
            {
                throw new IllegalArgumentException("Cannot serialise XML value", excXml);
            }
        }
        // Duration.toString() is its XML lexical form.
        return value.toString();
    }
}
