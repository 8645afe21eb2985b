// Stand-in for the MiMo ad SDK's click areas of an ad view (com.miui.zeus.mimo.sdk.click.ClickAreaType):
// each area has a tag that views carry; typeOf finds the area of a tag.
package com.miui.zeus.mimo.sdk.click;

public enum ClickAreaType {
    TYPE_OTHER("other"), TYPE_COUNTDOWN("countdown"), TYPE_BRAND("brand"), TYPE_SUMMARY("summary"),
    TYPE_ADMARK("admark"), TYPE_BUTTON("button"), TYPE_ICON("icon"), TYPE_PICTURE("picture"),
    TYPE_FORWARD("forward"), TYPE_VIDEO("video");

    private final String tag;

    ClickAreaType(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }

    // the area of the tag; TYPE_OTHER for an unknown one
    public static ClickAreaType typeOf(String tag) {
        for (ClickAreaType type : values()) {
            if (type.tag.equals(tag)) {
                return type;
            }
        }
        return TYPE_OTHER;
    }
}
