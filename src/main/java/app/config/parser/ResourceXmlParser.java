/*
 * Parses an XML string with a pull parser into public collections: named lists of attribute-map
 * holders, one flat map of element texts, split tag values and attribute values. Each tag name is
 * compared against decoded strings, and start and end tags drive a small amount of state: the
 * section opened last, the holder built last, and whether a map section is open. A repeat of the
 * previous input is skipped by comparing it with lastSource. Before a fresh parse, map and
 * sections are reset, while tags and attributeValues keep what earlier parses added.
 */
package app.config.parser;

import android.util.Xml;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

public class ResourceXmlParser {

    public final ArrayList<String> tags = new ArrayList<>();
    public final ArrayList<String> attributeValues = new ArrayList<>();
    public String lastSource;
    public HashMap<String, String> map;
    public final HashMap<String, List<MapHolder>> sections = new HashMap<>();

    public void parse(String xml) {
        // Identical input returns at once. lastSource is also set after the try block, so input
        // that threw an error is not parsed again either.
        if (lastSource == null || !lastSource.equals(xml)) {
            map = null;
            sections.clear();
            XmlPullParser parser = Xml.newPullParser();
            ByteArrayInputStream stream = new ByteArrayInputStream(xml.getBytes());
            try {
                parser.setInput(stream, StringDecoder.decode(new byte[]{}, 158));
                int event = parser.getEventType();
                // list is the section opened most recently and holder the map built most recently;
                // each stays in place across sibling tags until it is replaced.
                List<MapHolder> list = null;
                MapHolder holder = null;
                boolean inMapSection = false;
                while (event != XmlPullParser.END_DOCUMENT) {
                    String name;
                    switch (event) {
                        case XmlPullParser.START_TAG:
                            name = parser.getName();
                            if (StringDecoder.decode(new byte[]{}, 3).equals(name)) {
                                // Each of these five tags starts a new list, and a later tag with
                                // the same name replaces the earlier list in sections.
                                list = section(name);
                            } else if (StringDecoder.decode(new byte[]{}, 140).equals(name)) {
                                list = section(name);
                            } else if (StringDecoder2.decode(new byte[]{}, 218).equals(name)) {
                                list = section(name);
                            } else if (StringDecoder2.decode(new byte[]{}, 27).equals(name)) {
                                list = section(name);
                            } else if (StringDecoder2.decode(new byte[]{}, 70).equals(name)) {
                                list = section(name);
                            } else if (StringDecoder2.decode(new byte[]{}, 40).equals(name)) {
                                // Copies every attribute of this tag into a map; the holder is
                                // only stored once the matching end tag below is reached.
                                HashMap<String, String> parsedMap = new HashMap<>();
                                int count = parser.getAttributeCount();
                                for (int i = 0; i < count; i++) {
                                    parsedMap.put(parser.getAttributeName(i), parser.getAttributeValue(i));
                                }
                                holder = new MapHolder(parsedMap);
                            } else if (StringDecoder.decode(new byte[]{}, 199).equals(name)) {
                                map = new HashMap<>();
                                inMapSection = true;
                            } else if (inMapSection) {
                                String value = parser.nextText();
                                map.put(name, value);
                            } else if (StringDecoder.decode(new byte[]{}, 178).equals(name)) {
                                String value = parser.nextText();
                                if (value.length() > 0) {
                                    // split treats its argument as a regular expression and drops
                                    // trailing empty strings; the pieces are appended to tags in
                                    // document order.
                                    String[] values = value.split(StringDecoder2.decode(new byte[]{}, 42));
                                    if (values.length > 0) {
                                        Collections.addAll(tags, values);
                                    }
                                }
                            } else if (StringDecoder.decode(new byte[]{}, 93).equals(name)) {
                                // Looks the attribute up with no namespace, so a tag without it
                                // adds nothing.
                                String value = parser.getAttributeValue(null, StringDecoder.decode(new byte[]{}, 187));
                                if (value != null) attributeValues.add(value);
                            }
                            break;
                        case XmlPullParser.END_TAG:
                            name = parser.getName();
                            if (StringDecoder2.decode(new byte[]{}, 171).equals(name)) {
                                if (list != null) {
                                    // Appends to whichever section opened last, so a holder that
                                    // closes before any section tag has opened is not kept.
                                    list.add(holder);
                                }
                            } else if (StringDecoder2.decode(new byte[]{}, 129).equals(name)) {
                                inMapSection = false;
                            }
                            break;
                    }
                    event = parser.next();
                }
            } catch (XmlPullParserException | IOException e) {
                // Whatever was collected before the error stays in the fields.
                e.printStackTrace();
            }
            lastSource = xml;
        }
    }

    /**
     * Registers a fresh list under the tag name and returns it, so later holders are added to it.
     */
    private List<MapHolder> section(String name) {
        List<MapHolder> list = new ArrayList<>();
        sections.put(name, list);
        return list;
    }
}
