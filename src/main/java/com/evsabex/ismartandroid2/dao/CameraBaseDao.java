/*
 * Binds the generic serialized-model DAO to the table named camera.
 */
package com.evsabex.ismartandroid2.dao;

import com.ixdelor.ismartandroid2.model.BaseModel;

/** Cameras. */
public class CameraBaseDao extends AbstractDao<BaseModel> {

    public CameraBaseDao() {
        super("camera");
    }
}
