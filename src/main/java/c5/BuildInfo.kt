package c5

import android.content.pm.ApplicationInfo
import com.zenrolio.foundation.android.ApplicationDelegateBase

/** Build information: isDebuggable() tells whether this is a debuggable build. */
object BuildInfo {
    fun getInstance() = this

    fun isDebuggable(): Boolean = ApplicationDelegateBase.getInstance().applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
}
