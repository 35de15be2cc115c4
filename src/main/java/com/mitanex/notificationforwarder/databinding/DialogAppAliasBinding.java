package com.mitanex.notificationforwarder.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.mitanex.notificationforwarder.R;

/**
 * View Binding for the app alias dialog layout. Every field is required, so bind either fills all
 * four or throws.
 */
public final class DialogAppAliasBinding implements ViewBinding {
    private final LinearLayout rootView;

    @NonNull public final TextInputEditText aliasInput;
    @NonNull public final TextInputLayout aliasInputLayout;
    @NonNull public final TextInputEditText footerInput;
    @NonNull public final TextInputLayout footerInputLayout;

    private DialogAppAliasBinding(
            @NonNull LinearLayout rootView,
            @NonNull TextInputEditText aliasInput,
            @NonNull TextInputLayout aliasInputLayout,
            @NonNull TextInputEditText footerInput,
            @NonNull TextInputLayout footerInputLayout) {
        this.rootView = rootView;
        this.aliasInput = aliasInput;
        this.aliasInputLayout = aliasInputLayout;
        this.footerInput = footerInput;
        this.footerInputLayout = footerInputLayout;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogAppAliasBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogAppAliasBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflated unattached so the layout root, not the parent, is returned. The parent only
        // shapes layout params, and attachToParent with a null parent throws NullPointerException.
        View root = inflater.inflate(R.layout.dialog_app_alias, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static DialogAppAliasBinding bind(@NonNull View rootView) {
        // One id variable is reused so each failure message names the lookup that came up empty.
        // Checks run in field order, so only the first missing view is reported.
        int id;
        id = R.id.aliasInput;
        // The view type is inferred from the assignment, so a different view class under this ID
        // throws ClassCastException.
        TextInputEditText aliasInput = ViewBindings.findChildViewById(rootView, id);
        if (aliasInput == null) throw missingId(rootView, id);
        id = R.id.aliasInputLayout;
        TextInputLayout aliasInputLayout = ViewBindings.findChildViewById(rootView, id);
        if (aliasInputLayout == null) throw missingId(rootView, id);
        id = R.id.footerInput;
        TextInputEditText footerInput = ViewBindings.findChildViewById(rootView, id);
        if (footerInput == null) throw missingId(rootView, id);
        id = R.id.footerInputLayout;
        TextInputLayout footerInputLayout = ViewBindings.findChildViewById(rootView, id);
        if (footerInputLayout == null) throw missingId(rootView, id);

        return new DialogAppAliasBinding(
                (LinearLayout) rootView,
                aliasInput,
                aliasInputLayout,
                footerInput,
                footerInputLayout);
    }

    /**
     * Returns the exception instead of throwing it, so each caller writes throw and the compiler
     * treats that branch as ended.
     */
    private static NullPointerException missingId(View rootView, int id) {
        String name = rootView.getResources().getResourceName(id);
        return new NullPointerException("Missing required view with ID: " + name);
    }
}
