package com.jaltatia.matisse.listener;

import android.net.Uri;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * Told the picked items each time the selection changes.
 */
public interface OnSelectedListener {

    void onSelected(@NonNull List<Uri> uriList);
}
