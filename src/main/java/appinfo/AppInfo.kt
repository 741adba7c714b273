package appinfo

import android.content.Context
import androidx.core.content.pm.PackageInfoCompat

/** What the app's package tells about it: name, version code, id and the store that installed it. */
object AppInfo {
    fun getAppName(context: Context): String =
        context.applicationInfo.loadLabel(context.packageManager).toString()

    fun getAppVersionCode(context: Context): Long =
        PackageInfoCompat.getLongVersionCode(context.packageManager.getPackageInfo(context.packageName, 0))

    fun getAppId(context: Context): String = context.packageName

    /** The installer's package name, or "" when the app was not installed by a store. */
    @Suppress("DEPRECATION")
    fun getInstallingPackageName(context: Context): String =
        context.packageManager.getInstallerPackageName(context.packageName).orEmpty()
}
