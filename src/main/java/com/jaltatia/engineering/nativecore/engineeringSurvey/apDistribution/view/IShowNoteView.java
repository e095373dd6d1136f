/*
 * Note-screen callbacks: the attached Context, error toasts, and loading an image file into an
 * indexed slot.
 */
package com.jaltatia.engineering.nativecore.engineeringSurvey.apDistribution.view;

import android.content.Context;

public interface IShowNoteView {
    Context getAttachContext();

    void logAndShowErrorToast(String msg);

    void loadImage(String fileName,int index);
}
