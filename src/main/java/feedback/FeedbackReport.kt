/*
 * Gathers app, device, locale, installer and time details at construction. It combines them with
 * the issue, rating, theme, attachments and A/B tags into a bracketed header placed above the
 * message body. getReportId pairs the app ID with the app name.
 */
package feedback

import android.content.Context
import android.content.res.Configuration
import android.os.Build

import appinfo.AppInfo

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import localization.LocaleProvider

internal class FeedbackReport(
    context: Context,
    private val issueLabelResId: Int = -1,
    private val messageBody: String = "",
    private val attachments: List<String>? = null,
    private val ratingValue: Int = -1,
    private val themeName: String = "",
) {
    /**
     * -1 means no issue was chosen. Otherwise the label is read in English whatever the device
     * language, stripped of HTML and cut to the initials of its first four words, so "App crashes
     * on start" becomes "ACOS".
     */
    private val issueLabel = if (issueLabelResId == -1) {
        ""
    } else {
        val configuration = Configuration(context.resources.configuration).apply { setLocale(Locale.ENGLISH) }
        val localizedContext = context.createConfigurationContext(configuration)
        TextFormatter.initialsOf(TextFormatter.toPlainText(localizedContext.getString(issueLabelResId)))
    }
    private val appName = AppInfo.getAppName(context)
    private val appVersionCode = AppInfo.getAppVersionCode(context)
    private val appId = AppInfo.getAppId(context)
    private val locale = LocaleProvider.getInstance().getLocale()
    private val androidVersion = Build.VERSION.RELEASE
    private val deviceModel = Build.MODEL
    private val deviceManufacturer = Build.MANUFACTURER
    private val installerPackage: String = AppInfo.getInstallingPackageName(context)
    /**
     * Captured once at construction, so the time is when the report object was built, not when
     * buildMessage runs.
     */
    private val timestamp: String =
        SimpleDateFormat("dd.M.yyyy, HH:mm:ss", Locale.US).format(Date())

    fun buildMessage(): String {
        // Attachments " a.png" and "b.png" give "[a.png][b.png]". A null or empty list gives an
        // empty string.
        val attachmentTags = attachments?.takeIf { it.isNotEmpty() }?.joinToString("][", "[", "]") {
            it.trim()
        }.orEmpty()
        val installerTag = if (installerPackage.isNotEmpty()) "[$installerPackage]" else ""

        val abTestTags = AbTestTags.buildTagString()
        val themeTag = if (themeName.isNotEmpty()) "[T:$themeName]" else ""
        // [RF] marks feedback that carries a rating, and [F] marks feedback without one.
        val ratingTag = if (ratingValue != -1) "[RF]" else "[F]"
        val issue = if (issueLabel.isNotEmpty()) "[$issueLabel]" else ""

        return "PLEASE DON’T REMOVE - [$appName, $appVersionCode][Android $androidVersion][$deviceManufacturer $deviceModel]$installerTag[$timestamp][$locale]$abTestTags$themeTag$ratingTag$issue$attachmentTags \n ------------------------------ \n\n $messageBody"
    }

    fun getReportId(): String {
        return "$appId-$appName"
    }
}
