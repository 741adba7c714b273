/*
 * Wraps the inflated features promotion layout. bind casts the given root to LinearLayout, and the
 * constructor looks up the app bar, list and action button once, so callers reach them as fields.
 */
package com.zenrolio.foundation.android.userinteraction.promotion.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.zenrolio.foundation.android.userinteraction.promotion.R;
import promotion.PromotionAppBar;

/** The view binding of activity_features_promotion.xml, as Android's build would generate it. */
public final class ActivityFeaturesPromotionBinding {
    private final LinearLayout rootView;
    public final PromotionAppBar appBar;
    public final RecyclerView content;
    public final Button actionButton;

    private ActivityFeaturesPromotionBinding(LinearLayout rootView) {
        this.rootView = rootView;
        // Each lookup searches the root's subtree, and a view with no matching id leaves its field
        // null.
        appBar = rootView.findViewById(R.id.app_bar);
        content = rootView.findViewById(R.id.content);
        actionButton = rootView.findViewById(R.id.action_button);
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * A root that is not a LinearLayout fails here with ClassCastException.
     */
    public static ActivityFeaturesPromotionBinding bind(View rootView) {
        return new ActivityFeaturesPromotionBinding((LinearLayout) rootView);
    }
}
