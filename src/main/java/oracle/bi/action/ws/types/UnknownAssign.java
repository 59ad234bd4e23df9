package oracle.bi.action.ws.types;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * An assignment of unknown kind. It carries only the inherited name, flags and mappings.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "unknownAssign")
public class UnknownAssign extends AssignType
  {
  }
