/*
 * Holds seven string fields, all public and null until set, with setters plus getters whose names
 * differ from the fields they read; for example getTradeNo returns summary and getOrderId returns
 * code.
 */
package app.model;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

public class Snapshot {
    public String summary;
    public String detail;
    public String title;
    public String label;
    public String footer;
    public String code;
    public String note;
    public String getTradeNo() {
        return summary;
    }
    /**
     * Returns detail, the String stored as given by setDetail.
     */
    public String getAmount() {
        return detail;
    }
    public String getProductId() {
        return title;
    }
    public void setSummary(String summary) {
        this.summary = summary;
    }
    public void setLabel(String label) {
        this.label = label;
    }
    /**
     * Returns footer, the value stored by setFooter.
     */
    public String getStatus() {
        return footer;
    }
    /**
     * Returns label, so setLabel determines this value.
     */
    public String getPayType() {
        return label;
    }
    public void setDetail(String detail) {
        this.detail = detail;
    }
    /**
     * Returns note as set by setNote.
     */
    public String getCreateTime() {
        return note;
    }
    public String getOrderId() {
        return code;
    }
    public void setCode(String code) {
        this.code = code;
    }
    public void setNote(String note) {
        this.note = note;
    }
    public void setFooter(String footer) {
        this.footer = footer;
    }
    public void setTitle(String title) {
        this.title = title;
    }
    @Override
    public String toString() {
        // Prints code first, then title, detail, label, summary, note and footer, each closed by a
        // quote; unset fields show as null.
        return StringDecoder.decode(new byte[]{}, 215) + code + '\'' +
                StringDecoder2.decode(new byte[]{}, 193) + title + '\'' +
                StringDecoder2.decode(new byte[]{}, 180) + detail + '\'' +
                StringDecoder.decode(new byte[]{}, 138) + label + '\'' +
                StringDecoder.decode(new byte[]{}, 20) + summary + '\'' +
                StringDecoder2.decode(new byte[]{}, 252) + note + '\'' +
                StringDecoder2.decode(new byte[]{}, 210) + footer + '\'' +
                '}';
    }
}
