/*
 * Stand-in for Sceneform (com.google.ar.sceneform, not served here): an Android view shown in the
 * scene; build() inflates the layout at once.
 */
package com.google.ar.sceneform.rendering;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import java.util.concurrent.CompletableFuture;

public class ViewRenderable extends Renderable {
    private final View view;

    private ViewRenderable(View view) {
        this.view = view;
    }

    public View getView() {
        return view;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private Context context;
        private int layoutResId;
        private View view;

        public Builder setView(Context context, int resourceId) {
            this.context = context;
            this.layoutResId = resourceId;
            return this;
        }

        public Builder setView(Context context, View view) {
            this.context = context;
            this.view = view;
            return this;
        }

        public CompletableFuture<ViewRenderable> build() {
            // Complete on return, so callbacks added later run at once on the caller's thread;
            // Sceneform's future completes later.
            CompletableFuture<ViewRenderable> future = new CompletableFuture<>();
            try {
                View v = view != null ? view : LayoutInflater.from(context).inflate(layoutResId, null);
                future.complete(new ViewRenderable(v));
            } catch (RuntimeException e) {
                future.completeExceptionally(e);
            }
            return future;
        }
    }
}
