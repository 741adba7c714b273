package interstitialads

import com.zenrolio.foundation.android.advertising.integration.interstitial.BaseInterstitialAds
import com.zenrolio.foundation.android.advertising.integration.interstitial.InterstitialAdConfig

/** The interstitial ads of the given AppLovin MAX ad units. */
class AppLovinInterstitialAds(vararg adUnits: InterstitialAdConfig) : BaseInterstitialAds(*adUnits)
