/*
 * Callback with two confirm actions, create and rename, each receiving the selected spinner item
 * and the typed name.
 */
package com.jaltatia.engineering.util;

public  interface EngineeringSurveyEditDialogConfirmAction {
    void createEngineeringSurveyPoint(String spinnerItem,String editTextName);
    void renameEngineeringSurveyPoint(String spinnerItem,String editTextName);

}
