/*
 * Declares the operations an add-note screen offers: saving the AP note, loading and adding
 * images, refreshing data and views, giving a context and reporting errors.
 */
package com.jaltatia.engineering.nativecore.engineeringSurvey.apDistribution.view;

import android.content.Context;

public interface IAddNoteView {
    public void saveApNote();

    public void loadImage(String imgId, String imgUrl);

    public void addImage(String imgId, String uri, boolean isDefaultImage);

    public void refreshData(boolean delete);

    public void refreshView();

    public Context getAttachContext();

    public void logAndShowErrorToast(String description);
}
