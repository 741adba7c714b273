package adactivities

/** The ad SDKs' own activities, by class name prefix: AppLovin and the networks it mediates. */
object AdActivities {
    @JvmStatic
    fun getActivityPrefixes(): Iterable<String> = listOf(
        "com.applovin.",
        "com.google.android.gms.ads.",
        "com.facebook.ads.",
        "com.fyber.inneractive.sdk.activities",
        "com.inmobi.ads.rendering.",
        "com.unity3d.services.ads.adunit",
    )
}
