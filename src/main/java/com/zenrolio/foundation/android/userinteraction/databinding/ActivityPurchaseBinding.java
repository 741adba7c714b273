/*
 * Holds direct references to the views of the purchase screen. bind casts the given root to
 * ConstraintLayout and looks up each child by id once, so callers read fields instead of searching
 * again. A root of another type makes bind throw ClassCastException, and an id missing from the
 * layout leaves its field null.
 */
package com.zenrolio.foundation.android.userinteraction.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.zenrolio.foundation.android.userinteraction.R;

/** The view binding of activity_purchase.xml, as Android's build would generate it. */
public final class ActivityPurchaseBinding {
    private final ConstraintLayout rootView;
    public final FrameLayout closeButtonContainer;
    public final Button closeButton;
    public final ImageView image;
    public final RecyclerView featuresList;
    public final TextView priceText;
    public final Button purchaseButton;

    private ActivityPurchaseBinding(ConstraintLayout rootView) {
        this.rootView = rootView;
        closeButtonContainer = rootView.findViewById(R.id.close_button_container);
        closeButton = rootView.findViewById(R.id.close_button);
        image = rootView.findViewById(R.id.image);
        featuresList = rootView.findViewById(R.id.features_list);
        priceText = rootView.findViewById(R.id.price_text);
        purchaseButton = rootView.findViewById(R.id.purchase_button);
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * The cast happens here, before any child lookup.
     */
    public static ActivityPurchaseBinding bind(View rootView) {
        return new ActivityPurchaseBinding((ConstraintLayout) rootView);
    }
}
