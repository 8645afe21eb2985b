/*
 * Builds an in-memory configuration from JSON text: a top-level object holding arrays of
 * categories with keyed entries, sections with flat string fields plus an optional extras object,
 * and rules with name and integer lists, along with an enabled flag. Text comes either from a
 * bundled asset or from the text of the first matching element in an XML file under the app's
 * files directory. fromJson keeps a store only when parseJson finds all three arrays non-empty.
 * Each nested type fills itself through readFrom, and lookups go by category name first, then
 * entry key, both ignoring case.
 */
package app.config.parser;

import android.content.Context;
import android.text.TextUtils;

import app.util.JsonUtils;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ConfigStore {
    /**
     * Set by fromJson only after parseJson succeeds, so a store built there holds the exact text
     * it came from.
     */
    public String configText;
    public final CategoryList categories = new CategoryList();
    public final SectionList sections = new SectionList();
    public final RuleList rules = new RuleList();
    /**
     * Stays false unless the top-level status field reads exactly 1; load uses it to decide
     * whether the bundled config wins over the stored one.
     */
    public boolean enabled = false;


    public ConfigStore() {
        StringDecoder2.decode(new byte[]{}, 7);
    }


    public static class CategoryList extends ArrayList<ConfigCategory> { }
    public class SectionList extends ArrayList<ConfigSection> { }
    public static class RuleList extends ArrayList<Rule> { }


    /**
     * One keyed value inside a category; parent is not read from JSON but set by
     * ConfigCategory.parseEntries to the owning category's name.
     */
    public static class ConfigEntry {
        public String type;
        public String value;
        public String parent;
        public int level;
        public String key;


        /**
         * Missing string fields become empty strings and a missing level becomes -1, so every
         * object reads as valid and this always returns true.
         */
        public boolean readFrom(JSONObject json) {
            this.key = JsonUtils.getStringOrDefault(json, StringDecoder2.decode(new byte[]{}, 13), "");
            this.value = JsonUtils.getStringOrDefault(json, StringDecoder2.decode(new byte[]{}, 15), "");
            JsonUtils.getStringOrDefault(json, StringDecoder.decode(new byte[]{}, 156), "");
            this.type = JsonUtils.getStringOrDefault(json, StringDecoder2.decode(new byte[]{}, 33), "");
            JsonUtils.getIntOrDefault(json, StringDecoder.decode(new byte[]{}, 72), -1);
            this.level = JsonUtils.getIntOrDefault(json, StringDecoder.decode(new byte[]{}, 115), -1);
            return true;
        }


        public int getLevel() {
            return level;
        }


        public String getKey() {
            return key;
        }


        public String getType() {
            return type;
        }


        public String getValue() {
            return value;
        }


        public String getParent() {
            return parent;
        }
    }


    public static class ConfigCategory {
        public String name;
        public final ArrayList<ConfigEntry> entries = new ArrayList<>();


        /**
         * Returns true whenever the entries key is present, even if reading the array then throws;
         * name is read first because parseEntries copies it into each entry's parent.
         */
        public boolean readFrom(JSONObject json) {
            this.name = JsonUtils.getStringOrDefault(json, StringDecoder2.decode(new byte[]{}, 242), "");
            JsonUtils.getStringOrDefault(json, StringDecoder2.decode(new byte[]{}, 126), "");
            JsonUtils.getStringOrDefault(json, StringDecoder.decode(new byte[]{}, 165), "");
            if (json.has(StringDecoder.decode(new byte[]{}, 128))) {
                try {
                    parseEntries(json.getJSONArray(StringDecoder2.decode(new byte[]{}, 11)));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return true;
            }
            return false;
        }


        /**
         * Linear scan returning the first entry whose key matches ignoring case, so with duplicate
         * keys the earlier entry wins; null when nothing matches or the list is empty.
         */
        public ConfigEntry findEntry(String key) {
            if (this.entries.size() > 0) {
                int count = this.entries.size();
                for (int i = 0; i < count; i++) {
                    ConfigEntry result = this.entries.get(i);
                    if (result.getKey().equalsIgnoreCase(key)) {
                        return result;
                    }
                }
            }
            return null;
        }


        /**
         * Appends without clearing, so a second call adds the entries again; an element that is
         * not an object is logged and skipped while the rest still load.
         */
        public void parseEntries(JSONArray json) {
            int count = json.length();
            for (int i = 0; i < count; i++) {
                try {
                    ConfigEntry entry = new ConfigEntry();
                    entry.parent = this.name;
                    if (entry.readFrom(json.getJSONObject(i))) {
                        entries.add(entry);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * values mirrors every parsed field as a string, including priority, joined tags and each
     * extras pair, so callers can read a section through one map; extras and tags stay null when
     * absent.
     */
    public static class ConfigSection {
        public String title;
        public String summary;
        public int priority;
        public String key;
        public final HashMap<String, String> values;
        public HashMap<String, String> extras;
        public String[] tags;


        public ConfigSection() {
            this.values = new HashMap<>();
            this.extras = null;
            this.tags = null;
        }


        public boolean readFrom(JSONObject json) {
            String tagString = "";
            String text;
            this.key = JsonUtils.getStringOrDefault(json, StringDecoder2.decode(new byte[]{}, 220), "");
            this.summary = JsonUtils.getStringOrDefault(json, StringDecoder.decode(new byte[]{}, 221), "");
            this.title = JsonUtils.getStringOrDefault(json, StringDecoder.decode(new byte[]{}, 38), "");
            // Priority falls back to 100 when the field is absent.
            this.priority = JsonUtils.getIntOrDefault(json, StringDecoder2.decode(new byte[]{}, 173), 100);

            String tagsString = JsonUtils.getStringOrDefault(json, StringDecoder.decode(new byte[]{}, 75), "");
            if (!TextUtils.isEmpty(tagsString)) {
                // String.split treats its argument as a regular expression, so the separator is
                // matched as a pattern.
                this.tags = tagsString.split(StringDecoder2.decode(new byte[]{}, 6));
            }
            this.values.put(StringDecoder.decode(new byte[]{}, 162), this.key);
            this.values.put(StringDecoder.decode(new byte[]{}, 148), this.summary);
            this.values.put(StringDecoder2.decode(new byte[]{}, 77), this.title);
            StringBuilder builder = new StringBuilder();
            // Priority is stored in values in decimal text, e.g. 100 becomes "100".
            text = "" + this.priority;
            builder.append(text);
            this.values.put(StringDecoder.decode(new byte[]{}, 179), builder.toString());
            if (this.tags != null) {
                // Joins the tags with a separator, then drops the trailing one
                for (String tag : this.tags) {
                    text = tagString + tag;
                    tagString = text + StringDecoder.decode(new byte[]{}, 93);
                }
                // For tags a and b the loop builds a, separator, b, separator; cutting the last
                // character leaves a, separator, b, which relies on the separator being one
                // character long.
                this.values.put(StringDecoder.decode(new byte[]{}, 232), tagString.substring(0, tagString.length() - 1));
            }

            if (json.has(StringDecoder.decode(new byte[]{}, 118))) {
                try {
                    this.extras = new HashMap<>();
                    // Every extras pair goes into both extras and values, and values is written
                    // after the built-in fields, so an extras name equal to a built-in key
                    // replaces that value in values only.
                    JSONObject extrasJson = json.getJSONObject(StringDecoder2.decode(new byte[]{}, 53));
                    JSONArray names = extrasJson.names();
                    if (names != null)
                        for (int i = 0; i < names.length(); i++) {
                            this.extras.put(names.getString(i), extrasJson.getString(names.getString(i)));
                            this.values.put(names.getString(i), extrasJson.getString(names.getString(i)));
                        }
                } catch (JSONException e) {

                    e.printStackTrace();
                }
            }

            return true;
        }
    }



    /**
     * Holds the names read from a required array and the integers from an optional ids array.
     */
    public static class Rule {
        public final ArrayList<Integer> ids = new ArrayList<>();
        public final ArrayList<String> names = new ArrayList<>();



        public boolean readFrom(JSONObject json) {
            JsonUtils.getStringOrDefault(json, StringDecoder.decode(new byte[]{}, 18), "");

            // A missing or malformed names array throws before ids are read, leaving the lists as
            // filled so far, yet readFrom still returns true so the rule is kept.
            try {
                JSONArray names = json.getJSONArray(StringDecoder2.decode(new byte[]{-13, -102, -2, -115}, 128));
                int namesCount = names.length();
                for (int i = 0; i < namesCount; i++) {
                    this.names.add(names.getString(i));
                }

                if (json.has(StringDecoder.decode(new byte[]{}, 195))) {
                    JSONArray ids = json.getJSONArray(StringDecoder2.decode(new byte[]{}, 142));
                    int idCount = ids.length();
                    for (int i = 0; i < idCount; i++) {
                        this.ids.add(ids.getInt(i));
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

            return true;
        }
    }


    public String getConfigText() {
        return this.configText;
    }

    
    /**
     * Clears first, so each call replaces the previous categories; returns true when the array had
     * any elements, even if none of them were kept.
     */
    public final boolean parseCategories(JSONArray json) {
        this.categories.clear();
        int count = json.length();
        for (int i = 0; i < count; i++) {
            try {
                ConfigCategory entry = new ConfigCategory();
                if (entry.readFrom(json.getJSONObject(i))) {
                    this.categories.add(entry);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return count > 0;
    }


    /**
     * Same clear-then-fill order and count-based result as parseCategories.
     */
    public final boolean parseSections(JSONArray json) {
        this.sections.clear();
        int count = json.length();
        for (int i = 0; i < count; i++) {
            try {
                ConfigSection entry = new ConfigSection();
                if (entry.readFrom(json.getJSONObject(i))) {
                    this.sections.add(entry);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return count > 0;
    }


    /**
     * Same clear-then-fill order and count-based result as parseCategories.
     */
    public final boolean parseRules(JSONArray json) {
        this.rules.clear();
        int count = json.length();
        for (int i = 0; i < count; i++) {
            try {
                Rule entry = new Rule();
                if (entry.readFrom(json.getJSONObject(i))) {
                    this.rules.add(entry);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return count > 0;
    }


    // Valid only when categories, sections and rules are all present and non-empty;
    // a failure while reading the trailing optional fields keeps that result.
    public final boolean parseJson(String text) {
        boolean isCategoryValid = false;
        boolean isSectionValid = false;
        boolean isRuleValid = false;
        try {
            // Any JSON failure, including text that is not an object, jumps to the catch and keeps
            // whichever flags were already set; a failure reading sections therefore leaves
            // sections and rules false.
            JSONObject json = new JSONObject(text);
            if (json.has(StringDecoder2.decode(new byte[]{}, 251))) {
                JSONArray categoriesArray = json.getJSONArray(StringDecoder2.decode(new byte[]{}, 231));
                isCategoryValid = parseCategories(categoriesArray);
            }

            if (json.has(StringDecoder2.decode(new byte[]{}, 69))) {
                JSONArray sectionsArray = json.getJSONArray(StringDecoder.decode(new byte[]{}, 44));
                isSectionValid = parseSections(sectionsArray);
            }
            if (json.has(StringDecoder.decode(new byte[]{}, 201))) {
                JSONArray rulesArray = json.getJSONArray(StringDecoder2.decode(new byte[]{}, 95));
                isRuleValid = parseRules(rulesArray);
            }

            if (json.has(StringDecoder2.decode(new byte[]{}, 150))) {
                int status = json.getInt(StringDecoder2.decode(new byte[]{}, 70));
                // Any status other than 1, e.g. 0 or 2, sets enabled to false; without the field a
                // new store keeps false.
                this.enabled = (status == 1);
            }

            if (json.has(StringDecoder.decode(new byte[]{}, 236))) {
                json.getString(StringDecoder2.decode(new byte[]{}, 234));
            }

            if (json.has(StringDecoder2.decode(new byte[]{}, 154))) {
                json.getString(StringDecoder.decode(new byte[]{}, 128));
            }

            if (json.has(StringDecoder2.decode(new byte[]{}, 169))) {
                json.getString(StringDecoder2.decode(new byte[]{}, 45));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // E.g. categories and rules present but an empty sections array gives false, and fromJson
        // then returns null.
        return (isCategoryValid && isSectionValid && isRuleValid);
    }


    public static String loadFromXmlFile(Context context) {
        // The file is looked up by a fixed name directly inside the app's private files directory.
        String name = context.getFilesDir().getAbsolutePath() + File.separator + StringDecoder.decode(new byte[]{}, 86);
        File xmlFile = new File(name);
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        try {
            // Rejecting DOCTYPE declarations stops the parser from processing document type
            // definitions in the file.
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        } catch (ParserConfigurationException ignored) {
            // The parser does not support this feature; keep its defaults.
        }

        String result = null;

        try {
            FileInputStream stream = new FileInputStream(xmlFile);
            DocumentBuilder builder = factory.newDocumentBuilder();
            Document document = builder.parse(stream);

            Element root = document.getDocumentElement();
            // Only the first element with the matching tag anywhere under the root is used; with
            // none, item(0) returns null and so does the method.
            NodeList preferences = root.getElementsByTagName(StringDecoder2.decode(new byte[]{}, 150));
            Element item = (Element) preferences.item(0);

            if (item != null)
                result = item.getTextContent();

        } catch (Exception exception) {
            // Any failure, such as a missing file or malformed XML, yields null rather than an
            // exception.
            result = null;
        }
        return result;
    }


    public static String loadFromAssets(Context context) {
        String name = StringDecoder2.decode(new byte[]{}, 171);

        boolean canRead = false;
        try {
            // Listing the asset root first lets a missing asset return null without attempting to
            // open it.
            String[] files = context.getAssets().list("");
            if (files != null)
                for (String fileName : files) {
                    if (fileName.equals(name)) {
                        canRead = true;
                        break;
                    }
                }
            if (canRead) {
                InputStream stream = context.getAssets().open(name);
                byte[] buffer = new byte[stream.available()];
                stream.read(buffer);
                stream.close();
                return new String(buffer, StandardCharsets.UTF_8);
            }

        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }


    // Uses the bundled config when it is enabled, otherwise the stored one,
    // falling back to the bundled config when the stored one is unusable.
    public static ConfigStore load(Context context) {

        // Either text may be null; fromJson turns that into null. E.g. if the bundled config
        // parses with status 0 and the XML file is missing, the bundled store is still returned.
        String configText = loadFromAssets(context);

        ConfigStore result = fromJson(configText);
        if (result != null && result.enabled) {
            return result;
        }

        configText = loadFromXmlFile(context);
        ConfigStore stored = fromJson(configText);
        if (stored != null)
            return stored;

        return result;
    }


    public static ConfigStore fromJson(String json) {

        // Null or empty text returns null before any parsing, and a store whose parseJson fails is
        // dropped, so callers get either a full store or null.
        if (TextUtils.isEmpty(json))
            return null;

        ConfigStore store = new ConfigStore();
        if (store.parseJson(json)) {
            store.configText = json;
            return store;
        }
        return null;
    }


    /**
     * Both arguments must be non-empty; only the first category whose name matches ignoring case
     * is searched, and its result is returned even when null, so a later category with the same
     * name is never consulted.
     */
    public ConfigEntry findEntry(String parent, String token) {
        if (this.categories.size() > 0) {
            int count = this.categories.size();
            if (!TextUtils.isEmpty(parent) && !TextUtils.isEmpty(token)) {
                for (int i = 0; i < count; i++) {
                    if (this.categories.get(i) != null &&
                            this.categories.get(i).name.toLowerCase().equals(parent.toLowerCase())) {
                        return this.categories.get(i).findEntry(token);
                    }
                }
            }
        }
        return null;
    }
}
