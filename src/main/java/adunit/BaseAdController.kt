package adunit

import com.zenrolio.foundation.advertising.provider.content.AdReadyListener

/** Runs an ad unit and tells its ready listener when the ad loads and when it is ready to show. */
abstract class BaseAdController {
    var adReadyListener: AdReadyListener? = null
}
