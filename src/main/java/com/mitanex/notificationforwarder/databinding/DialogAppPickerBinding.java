package com.mitanex.notificationforwarder.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.mitanex.notificationforwarder.R;

/** View Binding for the app picker dialog layout. */
public final class DialogAppPickerBinding implements ViewBinding {
    private final LinearLayout rootView;

    @NonNull
    public final TextView aliasHint;
    @NonNull
    public final RecyclerView appList;          // app list
    @NonNull
    public final TextView emptyText;            // shown when no app matches
    @NonNull
    public final TextInputEditText searchInput; // search field

    private DialogAppPickerBinding(@NonNull LinearLayout rootView,
                                   @NonNull TextView aliasHint,
                                   @NonNull RecyclerView appList,
                                   @NonNull TextView emptyText,
                                   @NonNull TextInputEditText searchInput) {
        this.rootView = rootView;
        this.aliasHint = aliasHint;
        this.appList = appList;
        this.emptyText = emptyText;
        this.searchInput = searchInput;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogAppPickerBinding inflate(@NonNull LayoutInflater inflater) {
        // Without a parent the root takes no layout params from one and stays detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogAppPickerBinding inflate(@NonNull LayoutInflater inflater,
                                                 @Nullable ViewGroup parent,
                                                 boolean attachToParent) {
        // Inflated unattached so the layout root, not the parent, is returned. A true
        // attachToParent with a null parent throws NullPointerException.
        View root = inflater.inflate(R.layout.dialog_app_picker, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogAppPickerBinding bind(@NonNull View rootView) {
        // The id variable is reused so each message names the failed lookup. Checks follow field
        // order, so only the first missing view is reported.
        int id = R.id.aliasHint;
        // The type comes from the assignment, so a different view class under this ID throws
        // ClassCastException.
        TextView hint = ViewBindings.findChildViewById(rootView, id);
        if (hint == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        id = R.id.appList;
        RecyclerView list = ViewBindings.findChildViewById(rootView, id);
        if (list == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        id = R.id.emptyText;
        TextView empty = ViewBindings.findChildViewById(rootView, id);
        if (empty == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        id = R.id.searchInput;
        TextInputEditText search = ViewBindings.findChildViewById(rootView, id);
        if (search == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        // The layout root must be a LinearLayout or this cast throws.
        return new DialogAppPickerBinding((LinearLayout) rootView, hint, list, empty, search);
    }
}
