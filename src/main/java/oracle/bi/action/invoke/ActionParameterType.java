package oracle.bi.action.invoke;

import java.math.BigDecimal;
import java.math.BigInteger;

import javax.activation.DataHandler;
import javax.xml.datatype.Duration;
import javax.xml.datatype.XMLGregorianCalendar;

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
import oracle.bi.action.ws.types.ParameterTypeType;
import oracle.bi.action.ws.types.ShortAssign;
import oracle.bi.action.ws.types.StringAssign;
import oracle.bi.action.ws.types.TimeAssign;
import oracle.bi.action.ws.types.TokenAssign;

/**
 * The types an action parameter value can be converted to. Each carries the Java class used for
 * the parameter in a reflective call and the assign kind that holds a value of this type.
 */
public enum ActionParameterType
{
    BYTE(Byte.class, ByteAssign.class),
    SHORT(Short.class, ShortAssign.class),
    INT(Integer.class, IntAssign.class),
    LONG(Long.class, LongAssign.class),
    INTEGER(BigInteger.class, IntegerAssign.class),
    DECIMAL(BigDecimal.class, DecimalAssign.class),
    FLOAT(Float.class, FloatAssign.class),
    DOUBLE(Double.class, DoubleAssign.class),
    BOOLEAN(Boolean.class, BooleanAssign.class),
    STRING(String.class, StringAssign.class),
    TOKEN(String.class, TokenAssign.class),
    NORMALIZED_STRING(String.class, NormalizedStringAssign.class),
    DATE(XMLGregorianCalendar.class, DateAssign.class),
    DATE_TIME(XMLGregorianCalendar.class, DateTimeAssign.class),
    TIME(XMLGregorianCalendar.class, TimeAssign.class),
    DURATION(Duration.class, DurationAssign.class),
    G_YEAR(XMLGregorianCalendar.class, GYearAssign.class),
    G_YEAR_MONTH(XMLGregorianCalendar.class, GYearMonthAssign.class),
    G_MONTH(XMLGregorianCalendar.class, GMonthAssign.class),
    G_MONTH_DAY(XMLGregorianCalendar.class, GMonthDayAssign.class),
    G_DAY(XMLGregorianCalendar.class, GDayAssign.class),
    ANY_TYPE(Object.class, AnyTypeAssign.class),
    DOCUMENT(DataHandler.class, DocumentAssign.class);

    private final Class<?> javaClass;
    private final Class<? extends AssignType> assignClass;

    ActionParameterType(Class<?> javaClass, Class<? extends AssignType> assignClass)
    {
        this.javaClass = javaClass;
        this.assignClass = assignClass;
    }

    /**
     * @return the class of a value of this type, as declared by a Java action method
     */
    public Class<?> getJavaClass()
    {
        return javaClass;
    }

    public boolean isDateOrTime()
    {
        return this == DATE || this == DATE_TIME || this == TIME;
    }

    /**
     * @param type a declared parameter type
     * @return the constant of the same name
     * @throws InvalidParameterTypeException for null, ANY, UNKNOWN (no value converts to them)
     */
    public static ActionParameterType getParamType(ParameterTypeType type)
        throws InvalidParameterTypeException
    {
        if (type != null)
        {
            for (ActionParameterType paramType : values())
            {
                if (paramType.name().equals(type.name()))
                {
                    return paramType;
                }
            }
        }
        throw new InvalidParameterTypeException("Unsupported parameter type: " + type);
    }

    /**
     * @return the type whose assign kind the given assign is, or null (AnyAssign, UnknownAssign)
     */
    static ActionParameterType forAssign(AssignType assign)
    {
        for (ActionParameterType paramType : values())
        {
            if (paramType.assignClass.isInstance(assign))
            {
                return paramType;
            }
        }
        return null;
    }
}
