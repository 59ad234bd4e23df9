/*
 * Hands out a new default XPathFactory on every call; the private constructor blocks instances.
 */
package oracle.bi.util.xml;

import javax.xml.xpath.XPathFactory;

/**
 * Source of XML processing factories.
 */
public final class XMLParserFactory
{
    private XMLParserFactory()
    {
    }

    public static XPathFactory getXPathFactory()
    {
        return XPathFactory.newInstance();
    }
}
