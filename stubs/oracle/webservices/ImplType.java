// Stand-in for oracle.webservices.ImplType of the web services client; only the constant the
// handler uses.
package oracle.webservices;

public enum ImplType
{
    JRF
}
