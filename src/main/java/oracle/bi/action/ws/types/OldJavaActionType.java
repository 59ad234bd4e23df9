package oracle.bi.action.ws.types;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * An action of the older Java kind; no handler runs it. It has only the inherited members.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "OldJavaActionType")
public class OldJavaActionType extends ImplementationType
  {
  }
