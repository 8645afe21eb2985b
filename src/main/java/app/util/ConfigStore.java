/*
 * Builds a two-level key/value table from one stored config blob, read once when the object is
 * constructed. The constructor hashes a value from AppInfo.clickHelper into a path, reads text
 * through ConfigLoader, decodes it with EventTracker, and splits each line into a key and a value.
 * A line whose key lacks a marker prefix becomes a top-level entry and the current section; a
 * marked line goes into that section's map. Afterwards lookup and resolve read entries, and
 * findValue reads sections. getInstance shares one instance.
 */
package app.util;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.HashMap;

import app.strings.ByteStringDecoder;
import app.strings.StringDecoder2;

public class ConfigStore {
    /**
     * Maps each unmarked key, with a pattern stripped, to its stripped value; these keys are also
     * the section names.
     */
    public HashMap<String, String> entries;
    /**
     * Maps a section name to the raw keys and values of the marked lines that followed it.
     */
    public HashMap<String, HashMap> sections;

    public static ConfigStore instance;
    public static final String tag = ByteStringDecoder.decode(new byte[] {
    }, 233);

    public ConfigStore(Context context) {
        entries = new HashMap<String, String>();
        sections = new HashMap<String, HashMap>();

        DebugLog.logDebug(tag, ByteStringDecoder.decode(new byte[] {
        }, 169) + buildPath(AppInfo.clickHelper(context)));
        // Same path as logged above; readConfig gives an empty string when the context is null.
        String rawConfig = readConfig(buildPath(AppInfo.clickHelper(context)), context);

        byte[] decoded = EventTracker.decode(rawConfig);

        // Decoded bytes are turned into text with the platform default charset.
        String content = new String(decoded);
        if (!TextUtils.isEmpty(content)) {
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(content.getBytes(Charset.forName(StringDecoder2.decode(new byte[] { }, 213)))), Charset.forName(StringDecoder2.decode(new byte[] { }, 251))));
            String section = "";
            try {
                while (bufferedReader.ready()) {
                    String line = bufferedReader.readLine();
                    if (!TextUtils.isEmpty(line)) {
                        String[] keyValue = line.split(ByteStringDecoder.decode(new byte[] {
                        }, 77));
                        // Lines that do not split into exactly two parts are skipped, so a value
                        // holding the separator is lost.
                        if (keyValue != null && keyValue.length == 2) {
                            // marked keys go into the section of the last plain key, other keys start a new section
                            if (!keyValue[0].startsWith(StringDecoder2.decode(new byte[] {
                            }, 152)) || section == "") {
                                // replaceAll treats its first argument as a regular expression.
                                section = keyValue[0].replaceAll(ByteStringDecoder.decode(new byte[] {
                                }, 110), "");
                                entries.put(section, keyValue[1].replaceAll(StringDecoder2.decode(new byte[] {
                                }, 156), ""));
                            }
                            else {
                                HashMap sectionMap;
                                // The section map is created on the first marked line after a
                                // plain key; a repeated marked key overwrites the earlier value.
                                if (!sections.containsKey(section)) {
                                    sectionMap = new HashMap<String, String>();
                                    sections.put(section, sectionMap);
                                }
                                else {
                                    sectionMap = sections.get(section);
                                }
                                // Stored raw, unlike top-level entries, which are stripped.
                                sectionMap.put(keyValue[0], keyValue[1]);
                            }
                        }
                    }
                }
                DebugLog.logDebug(tag, ByteStringDecoder.decode(new byte[] {
                }, 68) + entries.size());
            }
            catch (IOException e) {
            }
        }
        else {
            DebugLog.logDebug(tag, ByteStringDecoder.decode(new byte[] {
            }, 70));
        }
    }

    public static String readConfig(String name, Context context) {
        String config = "";
        if (context != null) {
            config = ConfigLoader.readConfig(context, name);
        }
        return config;
    }

    /**
     * get instance
     */
    public static ConfigStore getInstance(Context context) {
        // Only the first call's context is used; later contexts are ignored once the instance
        // exists.
        if (instance == null) {
            instance = new ConfigStore(context);
        }

        return instance;
    }

    /**
     * With exactMatch this behaves like lookup; otherwise it compares the first two split parts of
     * text with those of each key containing a marker. HashMap order decides which key wins if
     * several match.
     */
    public String resolve(String text, boolean exactMatch) {
        DebugLog.logDebug(StringDecoder2.decode(new byte[] {
        }, 147), StringDecoder2.decode(new byte[] {
        }, 145) + text + ByteStringDecoder.decode(new byte[] {
        }, 117) + exactMatch);
        if (exactMatch) {
            if (entries.containsKey(text)) {
                return entries.get(text);
            }
            return text;
        } else {
            for (String k : entries.keySet()) {
                if (k.contains(StringDecoder2.decode(new byte[] {
                }, 171)) && text.contains(ByteStringDecoder.decode(new byte[] {
                }, 198))) {
                    DebugLog.logDebug(StringDecoder2.decode(new byte[] {
                    }, 23), ByteStringDecoder.decode(new byte[] {
                    }, 116) + k);

                    String[] body = text.split(ByteStringDecoder.decode(new byte[] {
                    }, 223));
                    String[] label = k.split(ByteStringDecoder.decode(new byte[] {
                    }, 219));
                    // For example, text splitting into [a, b, c] matches a key splitting into [a,
                    // b]; parts after the second are ignored.
                    if (body.length >= 2 && label.length >= 2 && body[0].equals(label[0]) && body[1].equals(label[1])) {
                        return entries.get(k);
                    }
                }
            }

            // Unmatched text is returned unchanged, so callers always get a non-null fallback.
            return text;
        }
    }

    /**
     * get entry, or the key itself if there is none
     */
    public String lookup(String key) {
        if (entries.containsKey(key)) {
            return entries.get(key);
        }
        else {
            return key;
        }
    }

    /**
     * Splits the hex digest into nested folders: a digest starting "abc" gives "a/b/c…"; a digest
     * shorter than two characters would make substring throw.
     */
    public final String buildPath(String input) {
        String md5 = HashUtils.md5Hex(input);
        return md5.substring(0, 1) + File.separator + md5.substring(1, 2) + File.separator + md5.substring(2);
    }

    /**
     * Returns the value of the first raw key that contains keyword, in HashMap order; empty
     * arguments, an unknown section or no match all give an empty string.
     */
    public String findValue(String section, String keyword) {
        if (!TextUtils.isEmpty(section) && !TextUtils.isEmpty(keyword)) {
            if (!sections.containsKey(section)) {
                return "";
            }

            HashMap<String, String> sectionMap = sections.get(section);
            for (String key : sectionMap.keySet()) {
                if (key.contains(keyword)) {
                    return sectionMap.get(key);
                }
            }

            return "";
        }

        return "";
    }
}
