/*
 * Decides whether a features promotion is due: each dialog version is shown once, and a version is
 * due while the last one shown is older.
 */
package promotion

import com.zenrolio.foundation.android.userinteraction.promotion.config.FeaturesPromotionConfig
import repository.PromotionRepository
import settings.PromotionSettings

internal abstract class FeaturesPromotionState {
    abstract val config: FeaturesPromotionConfig
    abstract val settings: PromotionSettings
    abstract val repository: PromotionRepository

    fun shouldShow(): Boolean = repository.lastShownVersion < config.dialogVersion

    fun markShown() {
        repository.lastShownVersion = config.dialogVersion
    }
}
