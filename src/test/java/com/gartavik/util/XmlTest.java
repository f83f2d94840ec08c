/*
 * Checks the strings Xml builds: declarations, tags from alternating name and value attribute
 * arrays, and text wrapped in CDATA where it needs it.
 */
package com.gartavik.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class XmlTest {

    @Test
    public void markup() {
        assertEquals("<?xml version=\"1.0\" encoding=\"UTF-8\"?>", Xml.getDeclaration("UTF-8"));
        assertEquals("<?xml-stylesheet type=\"text/xsl\" href=\"s.xsl\"?>",
                Xml.getStylesheet("text/xsl", "s.xsl"));
        String[] attrs = {"id", "7", "lang", "en"};
        // Attributes end with a space before > or />.
        assertEquals("<a id=\"7\" lang=\"en\" >", Xml.startElement("a", attrs));
        assertEquals("<a id=\"7\" lang=\"en\" />", Xml.emptyElement("a", attrs));
        assertEquals("<a/>", Xml.emptyElement("a"));
        assertEquals("<n>42</n>", Xml.valueElement("n", 42L));
    }

    @Test
    public void values() {
        // Text without markup characters is returned as is.
        assertEquals("plain text", Xml.elementValue("plain text"));
        assertEquals("<![CDATA[a & b]]>", Xml.elementValue("a & b"));
        assertEquals("<t><![CDATA[a<b]]></t>", Xml.valueElement("t", "a<b"));
        assertEquals("<![CDATA[b>a]]>", Xml.escapeValue("b>a"));
        // ]]> would end the section early, so it is split across two CDATA sections.
        assertEquals("<![CDATA[x]]]]><![CDATA[>y]]>", Xml.escapeValue("x]]>y"));
    }
}
