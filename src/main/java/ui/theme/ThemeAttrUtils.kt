/*
 * Reads theme attributes from a Context's theme and converts them to ints, color lists, dimensions
 * and typefaces. Each helper goes through resolveTypedValue. That method ignores whether the
 * attribute was found and returns the TypedValue as the lookup left it.
 */
package ui.theme

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Typeface
import android.util.TypedValue

import androidx.annotation.AttrRes
import androidx.core.content.res.ResourcesCompat

fun Context.resolveIntAttr(
    @AttrRes attrRes: Int,
    typedValue: TypedValue = TypedValue(),
    resolveRefs: Boolean = true
): Int {
    return resolveTypedValue(attrRes, typedValue, resolveRefs).data
}

fun Context.resolveColorStateList(
    @AttrRes attrRes: Int,
    typedValue: TypedValue = TypedValue(),
    resolveRefs: Boolean = true
): ColorStateList {
    val value = resolveTypedValue(attrRes, typedValue, resolveRefs)
    // A color resource, a selector too, loads with its colors per state; a literal color is used
    // for every state.
    return if (value.resourceId != 0) {
        checkNotNull(ResourcesCompat.getColorStateList(resources, value.resourceId, theme))
    } else {
        ColorStateList.valueOf(value.data)
    }
}

fun Context.resolveDimension(
    @AttrRes attrRes: Int,
    typedValue: TypedValue = TypedValue(),
    resolveRefs: Boolean = true
): Float {
    // getDimension scales the stored unit by the display metrics, so 8dp on a density-2 screen
    // gives 16f.
    return resolveTypedValue(attrRes, typedValue, resolveRefs).getDimension(resources.displayMetrics)
}

fun Context.resolveTypedValue(
    @AttrRes attrRes: Int,
    typedValue: TypedValue = TypedValue(),
    resolveRefs: Boolean = true
): TypedValue {
    theme.resolveAttribute(attrRes, typedValue, resolveRefs)
    // A shared typedValue passed in is reused, so each call overwrites the previous result.
    return typedValue
}

fun Context.resolveFontFamily(): Typeface {
    val fontFamily = resolveTypedValue(android.R.attr.fontFamily)
    return when {
        // An attribute set to null falls back to the default typeface. A font resource loads
        // through ResourcesCompat, and any other value is taken as a family name such as
        // sans-serif.
        fontFamily.type == TypedValue.TYPE_NULL -> Typeface.DEFAULT
        fontFamily.resourceId != 0 -> {
            checkNotNull(ResourcesCompat.getFont(this, fontFamily.resourceId))
        }
        else -> {
            Typeface.create(fontFamily.string.toString(), Typeface.NORMAL)
        }
    }
}
