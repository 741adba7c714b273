package com.zenrolio.foundation.advertising.provider.content

/** Why an ad unit failed to load or to show: the provider's code and message. */
class AdError(val code: Int, val message: String?)
