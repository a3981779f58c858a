/*
 * Immutable holder of three ints for a service entry: an image id, a name value and a position,
 * all set once in the constructor.
 */
package com.obbero.zzhs.api.model;

public class ServicesInfo {

    private int mPosition;
    private int mServiceImageId;
    private int mServiceName;

    /**
     * The parameter order is image id, name, then position, which differs from the order in which
     * the fields are declared.
     */
    public ServicesInfo(int mServiceImageId, int mServiceName,int mPosition) {
        this.mServiceImageId = mServiceImageId;
        this.mServiceName = mServiceName;
        this.mPosition = mPosition;
    }

    public int getPosition() {
        return mPosition;
    }

    public int getServiceImageId() {
        return mServiceImageId;
    }

    public int getServiceName() {
        return mServiceName;
    }
}
