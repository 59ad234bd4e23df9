package oracle.bi.action.ws.types;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * An iBot process action; no handler runs it. It has only the inherited members.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "IBotProcessAction")
public class IBotProcessAction extends ImplementationType
  {
  }
