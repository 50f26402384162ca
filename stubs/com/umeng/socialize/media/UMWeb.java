// Stand-in for the Umeng share SDK: a web page to share (nothing is shared here; only the description is kept, the app reads it back).
package com.umeng.socialize.media;

public class UMWeb {
    private String description;

    /**
     * The url is dropped here, unlike Umeng's UMWeb.
     */
    public UMWeb(String url) {
    }

    public void setTitle(String title) {
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setThumb(UMImage thumb) {
    }
}
