package app.layout.resize

/** One change of the resizable layout's height, as PreDrawRegistrar sees it. */
data class ResizeEvent(val isShrinking: Boolean, val newHeight: Int, val oldHeight: Int)
