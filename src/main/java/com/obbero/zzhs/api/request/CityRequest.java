/*
 * Describes the city and address request: one updateTime parameter, with CityResponse named as the
 * type the reply is read into.
 */
package com.obbero.zzhs.api.request;

import com.obbero.zzhs.api.HttpApiRequest;
import com.obbero.zzhs.api.response.CityResponse;

import java.util.HashMap;
import java.util.Map;

public class CityRequest implements HttpApiRequest<CityResponse> {

    /**
     * The value is sent as plain text exactly as set. Nothing here formats or checks it, so the
     * caller must supply the timestamp already in its final text form.
     */
    private String updateTime;// 0000-00-00 00:00:00

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    @Override
    public Class<CityResponse> getResponseClass() {
        return CityResponse.class;
    }

    @Override
    public String GetApiPath() {
        return "api/system/getSysAddress?";
    }

    @Override
    public Map<String, String> GetParameters() {
        Map<String, String> paramMap = new HashMap<String, String>();
        // If setUpdateTime was never called, the key still goes in with a null value. The map is
        // new on each call.
        paramMap.put("updateTime", updateTime);
        return paramMap;
    }

}
