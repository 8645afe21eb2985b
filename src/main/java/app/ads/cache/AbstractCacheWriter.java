/*
 * Forwards int and string writes to an optional CacheEditor and silently drops them while none is
 * set. Subclasses supply writeEntry.
 */
package app.ads.cache;

public abstract class AbstractCacheWriter {
    public CacheEditor editor;

    public void setEditor(CacheEditor editor) {
        this.editor = editor;
    }

    public void putInt(String key, int value) {
        CacheEditor editor = this.editor;
        if (editor != null) {
            editor.putInt(key, value);
        }
    }

    public void putString(String value) {
        CacheEditor editor = this.editor;
        if (editor != null) {
            editor.putString(value);
        }
    }

    public abstract void writeEntry(String key, String value, boolean overwrite);
}
