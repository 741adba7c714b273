package adunit

/** The settings of one ad unit, known by the id its ad provider gave it. */
abstract class AdUnitConfiguration(val adUnitId: String)
