package com.jaltatia.matisse.custom.internal.entity;

import com.jaltatia.matisse.custom.engine.LocalGlideEngine;
import com.jaltatia.matisse.internal.entity.SelectionSpec;

/**
 * The settings of LocalMatisseActivity, one instance for the whole app: LocalSelectionCreator
 * fills it. The MIME types stay in the base {@link SelectionSpec} instance.
 */
public final class LocalSelectionSpec extends SelectionSpec {

    public boolean isDrawing;
    public String providerAuthority;

    private static final LocalSelectionSpec INSTANCE = new LocalSelectionSpec();

    private LocalSelectionSpec() {
    }

    public static LocalSelectionSpec getInstance() {
        return INSTANCE;
    }

    public static LocalSelectionSpec getCleanInstance() {
        INSTANCE.reset();
        return INSTANCE;
    }

    @Override
    protected void reset() {
        super.reset();
        imageEngine = new LocalGlideEngine();
        isDrawing = false;
        providerAuthority = null;
    }
}
