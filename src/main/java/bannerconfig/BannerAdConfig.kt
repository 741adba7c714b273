package bannerconfig

/**
 * The size of a banner slot in dp: its width, its height on phones and its height on tablets.
 * 0 takes the standard size: the full width, 50 dp on phones, 90 dp on tablets.
 */
class BannerAdConfig(val widthDp: Int, val heightDp: Int, val tabletHeightDp: Int)
