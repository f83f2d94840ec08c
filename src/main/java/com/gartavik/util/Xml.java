package com.gartavik.util;

public class Xml {

    /* Procedures for creating XML markup.
     */
    public static String getDeclaration(String encoding) {
        return "<?xml version=\"1.0\" encoding=\"" + encoding + "\"?>";
    }

    public static String getStylesheet(String type, String href) {
        return "<?xml-stylesheet type=\"" + type
                + "\" href=\"" + href + "\"?>";
    }

    public static String startElement(String name) {
        return "<" + name + ">";
    }

    /**
     * attrs alternates names and values, e.g. {"id", "7"}.
     */
    public static String startElement(String name, String[] attrs) {
        return startElement(name, attrs, false);
    }

    public static String emptyElement(String name, String[] attrs) {
        return startElement(name, attrs, true);
    }

    /**
     * Example: name "a", attrs {"id", "7"}, empty_p true gives <a id="7" />. A space always
     * follows the name, so no attributes gives "<a >". Values are written as given, and with an
     * odd count the last name gets "=" and no value.
     */
    public static String startElement(String name, String[] attrs,
            boolean empty_p) {
        String res = "";

        res += "<";
        res += name + " ";

        int attr_part = 0;
        for (String attr : attrs) {
            if (attr_part % 2 == 0) {
                res += attr + "=";
            } else {
                res += "\"" + attr + "\" ";
            }
            attr_part += 1;
        }
        if (empty_p) {
            res += "/";
        }

        res += ">";

        return res;
    }

    public static String endElement(String name) {
        return "</" + name + ">";
    }

    public static String emptyElement(String name) {
        return "<" + name + "/>";
    }

    public static String elementValue(String value) {
        return escapeValue(value);
    }

    public static String valueElement(String name, String value) {
        return startElement(name) + escapeValue(value) + endElement(name);
    }

    public static String valueElement(String name, long value) {
        return valueElement(name, String.valueOf(value));
    }

    /**
     * Text holding &, < or > is wrapped whole in a CDATA section rather than escaped per
     * character, e.g. "a<b" becomes "<![CDATA[a<b]]>"; any other text is returned unchanged.
     * A "]]>" in the text is split across two sections, so it cannot end the section early.
     */
    public static String escapeValue(String value) {
        if (value.indexOf('&') < 0
                && value.indexOf('>') < 0
                && value.indexOf('<') < 0) {
            return value;
        } else {
            return "<![CDATA[" + value.replace("]]>", "]]]]><![CDATA[>") + "]]>";
        }
    }
}
