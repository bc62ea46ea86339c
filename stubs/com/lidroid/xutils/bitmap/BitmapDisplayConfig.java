// Stand-in for xUtils 2's BitmapDisplayConfig: the display settings BitmapUtils hands to its load callbacks.
package com.lidroid.xutils.bitmap;

public class BitmapDisplayConfig {
}
