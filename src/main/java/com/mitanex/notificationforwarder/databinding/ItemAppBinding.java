package com.mitanex.notificationforwarder.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.checkbox.MaterialCheckBox;
import com.mitanex.notificationforwarder.R;

/**
 * View Binding for one app list row. All six child views are required, so bind either fills every
 * field or throws.
 */
public final class ItemAppBinding implements ViewBinding {
    private final LinearLayout rootView;

    @NonNull public final TextView appAlias;
    @NonNull public final MaterialCheckBox appCheck;
    @NonNull public final TextView appFooter;
    @NonNull public final ImageView appIcon;
    @NonNull public final TextView appLabel;
    @NonNull public final TextView appPackage;

    private ItemAppBinding(
            @NonNull LinearLayout rootView,
            @NonNull TextView appAlias,
            @NonNull MaterialCheckBox appCheck,
            @NonNull TextView appFooter,
            @NonNull ImageView appIcon,
            @NonNull TextView appLabel,
            @NonNull TextView appPackage) {
        this.rootView = rootView;
        this.appAlias = appAlias;
        this.appCheck = appCheck;
        this.appFooter = appFooter;
        this.appIcon = appIcon;
        this.appLabel = appLabel;
        this.appPackage = appPackage;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemAppBinding inflate(@NonNull LayoutInflater inflater) {
        // Without a parent the row takes no layout params from one and stays detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemAppBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflated unattached so the row root, not the parent, is returned. A true attachToParent
        // with a null parent throws NullPointerException.
        View root = inflater.inflate(R.layout.item_app, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static ItemAppBinding bind(@NonNull View rootView) {
        // One id variable is reused so the failure message names the lookup that failed. Checks
        // run alphabetically by field, so only the first missing view is reported.
        int id;
        id = R.id.appAlias;
        TextView appAlias = ViewBindings.findChildViewById(rootView, id);
        if (appAlias == null) throw missingId(rootView, id);
        id = R.id.appCheck;
        // The type comes from the assignment, so a different view class under this ID throws
        // ClassCastException.
        MaterialCheckBox appCheck = ViewBindings.findChildViewById(rootView, id);
        if (appCheck == null) throw missingId(rootView, id);
        id = R.id.appFooter;
        TextView appFooter = ViewBindings.findChildViewById(rootView, id);
        if (appFooter == null) throw missingId(rootView, id);
        id = R.id.appIcon;
        ImageView appIcon = ViewBindings.findChildViewById(rootView, id);
        if (appIcon == null) throw missingId(rootView, id);
        id = R.id.appLabel;
        TextView appLabel = ViewBindings.findChildViewById(rootView, id);
        if (appLabel == null) throw missingId(rootView, id);
        id = R.id.appPackage;
        TextView appPackage = ViewBindings.findChildViewById(rootView, id);
        if (appPackage == null) throw missingId(rootView, id);

        // The row root must be a LinearLayout or this cast throws.
        return new ItemAppBinding(
                (LinearLayout) rootView,
                appAlias,
                appCheck,
                appFooter,
                appIcon,
                appLabel,
                appPackage);
    }

    /**
     * Returns rather than throws, so callers write throw and the compiler sees the branch end.
     */
    private static NullPointerException missingId(View rootView, int id) {
        String name = rootView.getResources().getResourceName(id);
        return new NullPointerException("Missing required view with ID: " + name);
    }
}
