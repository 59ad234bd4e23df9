/*
 * Abstract base for typed parameter assignments. Each concrete subclass listed in XmlSeeAlso adds
 * its own value, while this class carries the shared mapping elements and the attribute flags.
 * Elements are written in the order requestMapping, requestColumnMapping, variableMapping,
 * mapping, chainFilterMapping. The name attribute is required, and every other attribute is an
 * optional Boolean. Each flag getter turns an absent attribute into false, so callers see plain
 * booleans while the field still records the difference between an absent attribute and one set to
 * false.
 */
package oracle.bi.action.ws.types;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "assignType", propOrder = { "requestMapping", "requestColumnMapping", "variableMapping", "mapping", "chainFilterMapping" })
@XmlSeeAlso( { UnknownAssign.class, DocumentAssign.class, AnyTypeAssign.class, AnyAssign.class, NormalizedStringAssign.class, TokenAssign.class, StringAssign.class, BooleanAssign.class, GDayAssign.class, GMonthDayAssign.class, GMonthAssign.class,
    GYearMonthAssign.class, GYearAssign.class, DurationAssign.class, DateAssign.class, DateTimeAssign.class, TimeAssign.class, FloatAssign.class, DecimalAssign.class, DoubleAssign.class, IntegerAssign.class, LongAssign.class, IntAssign.class,
    ShortAssign.class, ByteAssign.class })
public abstract class AssignType
  {
    protected RequestMapType requestMapping;
    protected RequestColumnMapType requestColumnMapping;
    protected VariableMapType variableMapping;
    protected MappingType mapping;
    protected ChainFilterMappingType chainFilterMapping;
    // Required in the schema mapping, but the setter does not check it.
    @XmlAttribute(name = "name", required = true)
    protected String name;
    @XmlAttribute(name = "fixed")
    protected Boolean fixed;
    @XmlAttribute(name = "parentFixed")
    protected Boolean parentFixed;
    @XmlAttribute(name = "hidden")
    protected Boolean hidden;
    @XmlAttribute(name = "parentHidden")
    protected Boolean parentHidden;
    @XmlAttribute(name = "narrowingConversionPermitted")
    protected Boolean narrowingConversionPermitted;
    @XmlAttribute(name = "roundingPermitted")
    protected Boolean roundingPermitted;

    public RequestMapType getRequestMapping() {
        return requestMapping;
    }

    public void setRequestMapping(RequestMapType value) {
        this.requestMapping = value;
    }

    public RequestColumnMapType getRequestColumnMapping() {
        return requestColumnMapping;
    }

    public void setRequestColumnMapping(RequestColumnMapType value) {
        this.requestColumnMapping = value;
    }

    public VariableMapType getVariableMapping() {
        return variableMapping;
    }

    public void setVariableMapping(VariableMapType value) {
        this.variableMapping = value;
    }

    public MappingType getMapping() {
        return mapping;
    }

    public void setMapping(MappingType value) {
        this.mapping = value;
    }

    public ChainFilterMappingType getChainFilterMapping() {
        return chainFilterMapping;
    }

    public void setChainFilterMapping(ChainFilterMappingType value) {
        this.chainFilterMapping = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

    // A null field means the attribute was absent, and it reads as false. Example: after
    // setFixed(null) this returns false and the attribute is left out when marshalled, while after
    // setFixed(false) it also returns false but writes fixed="false".
    public boolean isFixed() {
        if (fixed == null) {
            return false;
        } else {
            return fixed;
        }
    }

    // The setters take Boolean, so passing null clears a flag back to absent.
    public void setFixed(Boolean value) {
        this.fixed = value;
    }

    // The same null-to-false rule as isFixed applies to each flag getter below.
    public boolean isParentFixed() {
        if (parentFixed == null) {
            return false;
        } else {
            return parentFixed;
        }
    }

    public void setParentFixed(Boolean value) {
        this.parentFixed = value;
    }

    public boolean isHidden() {
        if (hidden == null) {
            return false;
        } else {
            return hidden;
        }
    }

    public void setHidden(Boolean value) {
        this.hidden = value;
    }

    public boolean isParentHidden() {
        if (parentHidden == null) {
            return false;
        } else {
            return parentHidden;
        }
    }

    public void setParentHidden(Boolean value) {
        this.parentHidden = value;
    }

    public boolean isNarrowingConversionPermitted() {
        if (narrowingConversionPermitted == null) {
            return false;
        } else {
            return narrowingConversionPermitted;
        }
    }

    public void setNarrowingConversionPermitted(Boolean value) {
        this.narrowingConversionPermitted = value;
    }

    public boolean isRoundingPermitted() {
        if (roundingPermitted == null) {
            return false;
        } else {
            return roundingPermitted;
        }
    }

    public void setRoundingPermitted(Boolean value) {
        this.roundingPermitted = value;
    }

  }
