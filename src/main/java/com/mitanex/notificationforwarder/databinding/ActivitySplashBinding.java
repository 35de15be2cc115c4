package com.mitanex.notificationforwarder.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mitanex.notificationforwarder.R;

/** View Binding for the splash screen layout. */
public final class ActivitySplashBinding implements ViewBinding {
    /**
     * Only the root is kept privately; getRoot exposes it with its FrameLayout type.
     */
    private final FrameLayout rootView;

    @NonNull
    public final TextView splashWatermark;

    private ActivitySplashBinding(@NonNull FrameLayout rootView,
                                  @NonNull TextView splashWatermark) {
        this.rootView = rootView;
        this.splashWatermark = splashWatermark;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater,
                                                @Nullable ViewGroup parent,
                                                boolean attachToParent) {
        // Inflated unattached, so the layout root comes back rather than the parent, which only
        // supplies layout params. A true attachToParent with a null parent throws
        // NullPointerException here.
        View root = inflater.inflate(R.layout.activity_splash, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivitySplashBinding bind(@NonNull View rootView) {
        int id = R.id.splashWatermark;
        TextView watermark = ViewBindings.findChildViewById(rootView, id);
        // A missing watermark fails at bind time and names its resource, rather than failing later
        // on first use.
        if (watermark == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        // The layout root must be a FrameLayout or this cast throws.
        return new ActivitySplashBinding((FrameLayout) rootView, watermark);
    }
}
