/*
 * Parses a reply string into a DOM Document, or null on any failure, including null input, and
 * reads the text of named descendants.
 */
package com.mobile.androidapprecharge;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

public class XMLParser {
    public Document getDomElement(String xml) {
        try {
            return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** The text of the element's first child named tag, or "" when it has none. */
    public String getValue(Element item, String tag) {
        NodeList nodes = item.getElementsByTagName(tag);
        // getElementsByTagName searches all descendants in document order, not only direct
        // children, and getTextContent joins all nested text. Example:
        // <data><status>Success</status></data> gives "Success".
        return nodes.getLength() > 0 ? nodes.item(0).getTextContent() : "";
    }
}
