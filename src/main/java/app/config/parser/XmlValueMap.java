/*
 * Reads an XML string into a DOM tree. For each direct child element of the root, it stores the
 * node value of that element's first child, keyed by the element name. create returns null for
 * empty text or any parse error, and getValue then reads from the map.
 */
package app.config.parser;

import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class XmlValueMap {

    public final HashMap<String, String> values = new HashMap<>();

    public static XmlValueMap create(String xml) {
        // TextUtils.isEmpty covers both null and the empty string.
        if (TextUtils.isEmpty(xml)) return null;
        XmlValueMap m = new XmlValueMap();
        if (m.parse2(xml)) {
            return m;
        } else {
            return null;
        }
    }

    public String getValue(String id, String def) {
        // containsKey is used instead of a null check, so a key stored with a null value returns
        // null rather than def.
        if (values.containsKey(id)) {
            return values.get(id);
        } else {
            return def;
        }
    }

    public final boolean parse2(String source) {
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        // The features are set before newDocumentBuilder so that they apply to the builder made
        // from this factory.
        disableFeature(dbf, "http://xml.org/sax/features/external-general-entities");
        disableFeature(dbf, "http://xml.org/sax/features/external-parameter-entities");
        disableFeature(dbf, "http://apache.org/xml/features/nonvalidating/load-external-dtd");
        try {
            DocumentBuilder db = dbf.newDocumentBuilder();
            Document doc = db.parse(new ByteArrayInputStream(source.getBytes()));
            Element root = doc.getDocumentElement();
            if (root != null) {
                // Only the root's direct children are read; deeper elements are not visited.
                NodeList list = root.getChildNodes();
                for (int i = 0; i < list.getLength(); i++) {
                    Node n = list.item(i);
                    if (n == null) continue;
                    if (n.getNodeType() == Node.ELEMENT_NODE) {
                        Element e = (Element) n;
                        if (e.getFirstChild() != null) {
                            // For <a>1</a> this stores a→1. For <b><c/></b> the first child is an
                            // element whose node value is null, so it stores b→null. A later
                            // element with the same name overwrites the earlier entry.
                            values.put(e.getNodeName(), e.getFirstChild().getNodeValue());
                        }
                    }
                }
            }
            return true;
        } catch (ParserConfigurationException | SAXException | IOException e) {
            // db.parse throws before the loop runs, so on failure values is left unchanged.
            e.printStackTrace();
        }
        return false;
    }

    // Turns off external entity or DTD loading; parsers that do not know the feature are left as they are
    private static void disableFeature(DocumentBuilderFactory factory, String feature) {
        try {
            factory.setFeature(feature, false);
        } catch (ParserConfigurationException ignored) {
        }
    }
}
