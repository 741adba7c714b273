package typeface

import android.content.Context
import android.graphics.Typeface
import androidx.core.graphics.TypefaceCompat

/** The font weights the library's screens use. */
enum class FontWeight(val value: Int) {
    TITLE(600),
}

/** The given family (or the default one) in the given weight. */
fun createTypeface(context: Context, family: Typeface?, weight: FontWeight): Typeface =
    TypefaceCompat.create(context, family, weight.value, false)
