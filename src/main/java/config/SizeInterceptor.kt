package config

/** Shared by the interstitial controllers of one ad set; it changes nothing about their ads here. */
class SizeInterceptor
