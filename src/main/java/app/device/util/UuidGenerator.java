/*
 * Returns Md5Hasher.md5Hex of a fresh random UUID's string form.
 */
package app.device.util;

import java.util.UUID;

public final class UuidGenerator {

    public static String randomHash() {
        return Md5Hasher.md5Hex(UUID.randomUUID().toString());
    }
}
