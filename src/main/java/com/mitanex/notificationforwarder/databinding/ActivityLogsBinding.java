package com.mitanex.notificationforwarder.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mitanex.notificationforwarder.R;

/**
 * View Binding for the decision log screen. All three child views are required, so bind either
 * fills every field or throws.
 */
public final class ActivityLogsBinding implements ViewBinding {
    private final LinearLayout rootView;

    @NonNull public final Button clearLogsButton;
    @NonNull public final TextView logText;
    @NonNull public final TextView logsCount;

    private ActivityLogsBinding(
            @NonNull LinearLayout rootView,
            @NonNull Button clearLogsButton,
            @NonNull TextView logText,
            @NonNull TextView logsCount) {
        this.rootView = rootView;
        this.clearLogsButton = clearLogsButton;
        this.logText = logText;
        this.logsCount = logsCount;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityLogsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityLogsBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_logs, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static ActivityLogsBinding bind(@NonNull View rootView) {
        int id;
        id = R.id.clearLogsButton;
        Button clearLogsButton = ViewBindings.findChildViewById(rootView, id);
        if (clearLogsButton == null) throw missingId(rootView, id);
        id = R.id.logText;
        TextView logText = ViewBindings.findChildViewById(rootView, id);
        if (logText == null) throw missingId(rootView, id);
        id = R.id.logsCount;
        TextView logsCount = ViewBindings.findChildViewById(rootView, id);
        if (logsCount == null) throw missingId(rootView, id);

        return new ActivityLogsBinding((LinearLayout) rootView, clearLogsButton, logText, logsCount);
    }

    private static NullPointerException missingId(View rootView, int id) {
        String name = rootView.getResources().getResourceName(id);
        return new NullPointerException("Missing required view with ID: " + name);
    }
}
