/*
 * Reads the app's own package info, using signing info on API 28 and later and the older
 * signatures field before it. It then hashes the first certificate's encoded bytes with SHA-1.
 */
package signature

import android.content.pm.PackageManager
import android.os.Build
import com.zenrolio.foundation.android.ApplicationDelegateBase
import java.security.MessageDigest

/** The SHA-1 digest (20 bytes) of the app's first signing certificate, or null when there is none. */
object AppSignatureProvider {
    @JvmStatic
    fun getSignature(): ByteArray? {
        val context = ApplicationDelegateBase.getInstance()
        // On API 28 and later signingInfo may be null, which leads to a null result.
        val signatures = if (Build.VERSION.SDK_INT >= 28) {
            context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_SIGNING_CERTIFICATES)
                .signingInfo?.apkContentsSigners
        } else {
            @Suppress("DEPRECATION")
            context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_SIGNATURES).signatures
        }
        // A missing or empty signer array returns null instead of throwing.
        val certificate = signatures?.firstOrNull() ?: return null
        return MessageDigest.getInstance("SHA-1").digest(certificate.toByteArray())
    }
}
