/*
 * Plain data holders for a labeled, versioned cache configuration: a JSON config object plus a
 * list of CacheNode entries. Each CacheNode carries display strings, layout numbers and four
 * string-keyed maps (children, siblings, links, ancestors) that point at other nodes, so the nodes
 * form a graph. Getters and setters read and write the public fields directly.
 */
package app.cache.model;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

public class CacheConfig {

    public String label;
    public int version;
    public JSONObject config;
    /**
     * getNodes returns this same list reference, so a change a caller makes to it changes the
     * configuration.
     */
    public List<CacheNode> nodes;

    public List<CacheNode> getNodes() {
        return nodes;
    }

    public int getVersion() {
        return version;
    }

    public JSONObject getConfig() {
        return config;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setConfig(JSONObject config) {
        this.config = config;
    }

    public String getLabel() {
        return label;
    }

    public void setNodes(List<CacheNode> nodes) {
        this.nodes = nodes;
    }

    public void setLimit(int limit) {
    }

    public static class CacheNode {
        public String id;
        public String title;
        public String caption;
        public String icon;
        public String url;
        public String path;

        public int index;

        /**
         * These maps are null until a setter assigns them. ConcurrentHashMap allows concurrent
         * access once assigned, but it rejects null keys and null values.
         */
        public ConcurrentHashMap<String, CacheNode> children;
        public ConcurrentHashMap<String, CacheNode> siblings;
        public ConcurrentHashMap<String, CacheNode> links;

        /**
         * Like the other maps, this holds references to other CacheNode objects rather than copies
         * of them.
         */
        public ConcurrentHashMap<String, CacheNode> ancestors;

        /**
         * size, rows and columns are independent values; nothing here derives one from another.
         */
        public int size;
        public int rows;
        public int columns;

        public int offset;
        public int count;

        public int weight;
        public int priority;

        public int height;

        /**
         * With no children map this does nothing, and removing an id that is not present also does
         * nothing.
         */
        public void removeChild(String id) {
            if (children != null) {
                children.remove(id);
            }
        }

        /**
         * Same null-tolerant removal as removeChild, applied to the siblings map.
         */
        public void removeSibling(String id) {
            if (siblings != null) {
                siblings.remove(id);
            }
        }

        public void setExcludes(List<String> excludes) {
        }

        public void setPrefetchList(CopyOnWriteArrayList<CacheNode> prefetchList) {
        }

        public void setTooltip(String tooltip) {
        }

        public void setPriority(int priority) {
            this.priority = priority;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public ConcurrentHashMap<String, CacheNode> getLinks() {
            return links;
        }

        public void setLinks(ConcurrentHashMap<String, CacheNode> links) {
            this.links = links;
        }

        public void setRows(int rows) {
            this.rows = rows;
        }

        public void setColumns(int columns) {
            this.columns = columns;
        }

        /**
         * Precondition: setSiblings must have supplied a map first. With a null map, or a null
         * path or node, the put throws NullPointerException.
         */
        public void addSibling(String path, CacheNode node) {
            siblings.put(path, node);
        }

        public int getHeight() {
            return height;
        }

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }

        public int getIndex() {
            return index;
        }

        /**
         * Stores the given map reference itself, so later changes made through the caller's map
         * show up in getAncestors.
         */
        public void setAncestors(ConcurrentHashMap<String, CacheNode> ancestors) {
            this.ancestors = ancestors;
        }

        public int getPriority() {
            return priority;
        }

        public ConcurrentHashMap<String, CacheNode> getSiblings() {
            return siblings;
        }

        public int getWeight() {
            return weight;
        }

        public String getId() {
            return id;
        }

        public String getIcon() {
            return icon;
        }

        public void setOffset(int offset) {
            this.offset = offset;
        }

        public int getRows() {
            return rows;
        }

        public String getCaption() {
            return caption;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setChildren(ConcurrentHashMap<String, CacheNode> children) {
            this.children = children;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public ConcurrentHashMap<String, CacheNode> getAncestors() {
            return ancestors;
        }

        /**
         * Precondition: setChildren must have supplied a map first. A null map, path or node
         * throws NullPointerException here, whereas removeChild tolerates a null map.
         */
        public void addChild(String path, CacheNode node) {
            children.put(path, node);
        }

        public int getSize() {
            return size;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public int getOffset() {
            return offset;
        }

        public String getPath() {
            return path;
        }

        public int getColumns() {
            return columns;
        }

        public void setCaption(String caption) {
            this.caption = caption;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setWeight(int weight) {
            this.weight = weight;
        }

        public void setSize(int size) {
            this.size = size;
        }

        public void setSiblings(ConcurrentHashMap<String, CacheNode> siblings) {
            this.siblings = siblings;
        }

        public ConcurrentHashMap<String, CacheNode> getChildren() {
            return children;
        }

        public int getCount() {
            return count;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setPath(String path) {
            this.path = path;
        }
    }

}
