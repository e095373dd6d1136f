package com.jaltatia.base.util.storage;

/**
 * Interface for saveImage, called back after save image done or failed
 */

public interface OnSaveImageListener {

  /**
   * Called after the image was saved; onFailure gets the error message instead.
   */
  void onSucceed(long imageId, long fileId);

  void onFailure(String message);
}
