// Stand-in for an outside library (org.pf.six): written from its callers here, does the real work with the JDK.
package org.pf.six;

import java.io.File;
import java.io.IOException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * Reads an XML file into Elements with the JDK's XML parser.
 */
public class XmlStreamReader {

    private XmlStreamReader() {
    }

    /**
     * Parses file (validating when validate is true) and returns its root element. External DTDs
     * are not loaded for a non-validating parse. Parser errors come as IOException.
     */
    public static Element readFrom(File file, boolean validate) throws IOException {
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(false);
            factory.setValidating(validate);
            factory.setExpandEntityReferences(false);
            factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            DocumentBuilder builder = factory.newDocumentBuilder();
            builder.setErrorHandler(new ErrorHandler() {
                @Override
                public void warning(SAXParseException exception) {
                }

                @Override
                public void error(SAXParseException exception) throws SAXException {
                    throw exception;
                }

                @Override
                public void fatalError(SAXParseException exception) throws SAXException {
                    throw exception;
                }
            });
            Document document = builder.parse(file);
            return toElement(document.getDocumentElement());
        } catch (ParserConfigurationException | SAXException e) {
            throw new IOException("Cannot read XML from " + file + ": " + e.getMessage(), e);
        }
    }

    protected static Element toElement(org.w3c.dom.Element domElement) {
        Element element = new Element(domElement.getTagName());
        NamedNodeMap attrs = domElement.getAttributes();
        for (int i = 0; i < attrs.getLength(); i++) {
            Attr attr = (Attr) attrs.item(i);
            element.setAttribute(attr.getName(), attr.getValue());
        }
        NodeList nodes = domElement.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
            Node node = nodes.item(i);
            if (node.getNodeType() == Node.ELEMENT_NODE) {
                element.addChild(toElement((org.w3c.dom.Element) node));
            }
        }
        return element;
    }
}
