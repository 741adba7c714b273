package c5

import android.content.pm.ApplicationInfo
import com.zenrolio.foundation.android.ApplicationDelegateBase

/** Build information (vendor name kept): b() tells whether this is a debuggable build. */
object b_2 {
    fun g() = this

    fun b(): Boolean = ApplicationDelegateBase.getInstance().applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
}
