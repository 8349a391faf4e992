/*
 * Creates the camera implementation for a requested camera type; TOTK yields a new CameraTOTK on
 * each call.
 */
package com.evsabex.ismartandroid2.camera;

public class CameraFactory {

    public enum CameraType {
        VSTC,
        TOTK;
    }

    public static <T> AbstractCamera getCamera(CameraType type) {
        AbstractCamera camera = null;
        switch (type) {
            case VSTC:
                break;
            case TOTK:
                camera = new CameraTOTK();
                break;
        }
        return camera;
    }
}
