// Stand-in for the NIM UIKit image helper.
package com.netease.nim.uikit;

public class ImageLoaderKit {
    public static boolean isImageUriValid(String uri) {
        return uri != null && (uri.startsWith("http://") || uri.startsWith("https://") || uri.startsWith("file://"));
    }
}
