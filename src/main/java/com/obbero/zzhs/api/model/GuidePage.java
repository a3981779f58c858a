/*
 * Holds a pair of int identifiers for one guide page, a background and a footer, set by the
 * constructor and changeable afterwards through the setters.
 */
package com.obbero.zzhs.api.model;

public class GuidePage {

    private int mBackGroundId;
    private int mPageFooterId;

    public GuidePage(int backGroundId, int pageFooterId) {
        mBackGroundId = backGroundId;
        mPageFooterId = pageFooterId;
    }

    public int getBackGroundId() {
        return mBackGroundId;
    }

    public void setBackGroundId(int mBackGroundId) {
        this.mBackGroundId = mBackGroundId;
    }

    public int getPageFooterId() {
        return mPageFooterId;
    }

    public void setPageFooterId(int mPageFooterId) {
        this.mPageFooterId = mPageFooterId;
    }
}
