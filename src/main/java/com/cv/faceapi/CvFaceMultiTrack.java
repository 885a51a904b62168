package com.cv.faceapi;

import android.graphics.Bitmap;
import android.util.Log;

import com.sun.jna.Pointer;
import com.sun.jna.ptr.IntByReference;
import com.sun.jna.ptr.PointerByReference;

public class CvFaceMultiTrack {

    private static final int FACE_KEY_POINTS_COUNT = 106;
    private static final int CV_FACE_SKIP_BELOW_THRESHOLD = 1;
    private static final int CV_FACE_ENABLE_ALIGN = 8;

    private final Pointer handle;

    /**
     * Constructor
     */
    public CvFaceMultiTrack() {
        handle = CvFaceApiBridge.FACESDK_INSTANCE.cv_face_create_tracker(null,
                CV_FACE_SKIP_BELOW_THRESHOLD);
    }

    /**
     * Destructor
     */
    @Override
    protected void finalize() {
        // The native tracker is destroyed only here, so it lives until this object is
        // garbage-collected.
        CvFaceApiBridge.FACESDK_INSTANCE.cv_face_destroy_tracker(handle);
    }

    /**
     * Multi-face tracking
     *
     * @param image    Color image of type {@code Bitmap}
     * @param timestamp Frame timestamp, used to track face in videos
     * @return Tracking result, the array contains all tracked faces,
     * the tracking result of each face is an object of type {@code CvFace}
     */
    public CvFace[] track(Bitmap image, int timestamp) {
        System.out.println("SampleLiveness-------->CvFaceMultiTrack--------->track1");
        // The stride equals the width because the pixel data holds one int per pixel, so a
        // 640-pixel-wide bitmap gives a stride of 640. The orientation is fixed at 4 for every
        // bitmap.
        return track(CvUtils.getBGRAImageByte(image), 4, image.getWidth(), image.getHeight(), image.getWidth(), timestamp);
    }

    /**
     * Multi-face tracking
     *
     * @param image     Color image of type {@code int[]}
     * @param orient    Orientation of the input image
     * @param width     Number of pixels of the image in horizontal direction
     * @param height    Number of pixels of the image in vertical direction
     * @param stride    Width of each row of image pixels
     * @param timestamp Frame timestamp, used to track face in videos
     * @return Tracking result, the array contains all tracked faces,
     * the tracking result of each face is an object of type {@code CvFace}
     */
    public CvFace[] track(int[] image, int orient, int width, int height, int stride, int timestamp) {
        System.out.println("SampleLiveness-------->CvFaceMultiTrack--------->track2");
        PointerByReference ptrToPointer = new PointerByReference();
        IntByReference ptrToSize = new IntByReference();

        long start = System.currentTimeMillis();
        int resultCode = CvFaceApiBridge.FACESDK_INSTANCE.cv_face_track(handle, image, orient, width, height, stride, timestamp, ptrToPointer, ptrToSize);
        Log.d("Test", "multi track time: " + (System.currentTimeMillis() - start) + "ms");

        // Any non-OK code throws before the output pointer or count is read.
        if (resultCode != CvFaceApiBridge.ResultCode.CV_OK.getResultCode()) {
            throw new RuntimeException("Calling cv_face_multi_track() method failed! ResultCode=" + resultCode);
        }

        CvFace[] outFaces;
        if (ptrToSize.getValue() != 0) {
            CvFaceApiBridge.cv_face_t faceArray = new CvFaceApiBridge.cv_face_t(ptrToPointer.getValue());
            faceArray.read();
            // Copy the native face array before the tracker result is released
            CvFaceApiBridge.cv_face_t[] outFaceArray = CvFaceApiBridge.cv_face_t.arrayCopy(
                    (CvFaceApiBridge.cv_face_t[]) faceArray.toArray(ptrToSize.getValue()));
            // Release only after the copy above, because the copied structs must not point into
            // freed native memory. It is called only when the count is non-zero, so an empty
            // result is never released here.
            CvFaceApiBridge.FACESDK_INSTANCE.cv_face_release_tracker_result(ptrToPointer.getValue(), ptrToSize.getValue());

            outFaces = new CvFace[outFaceArray.length];
            for (int i = 0; i < outFaceArray.length; ++i) {
                outFaces[i] = new CvFace(outFaceArray[i]);
            }
            Log.d("Test", "track : " + outFaces);
        } else {
            Log.d("Test", "ptrToSize.getValue() == 0");
            // No faces yields an empty array, never null.
            outFaces = new CvFace[]{};
        }
        return outFaces;
    }
}
