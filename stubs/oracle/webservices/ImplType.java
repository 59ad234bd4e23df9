// Stand-in for oracle.webservices.ImplType of Oracle's web services client (JRF); only the constant the
// handler uses.
package oracle.webservices;

public enum ImplType
{
    JRF
}
