package com.jaltatia.matisse.listener;

/**
 * Told when the "original image" option is checked; this picker offers no such option.
 */
public interface OnCheckedListener {

    void onCheck(boolean isChecked);
}
