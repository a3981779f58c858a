/*
 * Describes the ad request: the path, the AdResponse class to read the reply into, and a parameter
 * map with one entry keyed by flag.
 */
package com.obbero.zzhs.api.request;

import com.obbero.zzhs.api.HttpApiRequest;
import com.obbero.zzhs.api.response.AdResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取广告图请求类
 */

public class AdRequest implements HttpApiRequest<AdResponse> {

    private String flag;

    @Override
    public Map<String, String> GetParameters() {
        // A fresh map is built per call. HashMap accepts null, so if setFlag was never called the
        // map still holds the flag key with a null value.
        Map<String, String> map = new HashMap<String, String>();
        map.put("flag", flag);
        return map;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    @Override
    public Class<AdResponse> getResponseClass() {
        return AdResponse.class;
    }

    @Override
    public String GetApiPath() {
        return "api/system/getAd?";
    }

}
