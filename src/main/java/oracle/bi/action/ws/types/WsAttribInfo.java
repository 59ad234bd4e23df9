package oracle.bi.action.ws.types;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * A parameter hint read by no code. It has only the inherited name and optional flag.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "wsAttribInfo")
public class WsAttribInfo extends WsParameterHint
  {
  }
