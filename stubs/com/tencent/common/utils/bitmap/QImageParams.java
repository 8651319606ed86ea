// Stand-in for outside code: the size, aspect and crop mode a picture is decoded to.
package com.tencent.common.utils.bitmap;

public class QImageParams {
  public int mWidth;
  public int mHeight;
  public boolean mKeepAspectRatio;
  public int mCropMode;

  public QImageParams(int width, int height, boolean keepAspectRatio, int cropMode) {
    mWidth = width;
    mHeight = height;
    mKeepAspectRatio = keepAspectRatio;
    mCropMode = cropMode;
  }
}
