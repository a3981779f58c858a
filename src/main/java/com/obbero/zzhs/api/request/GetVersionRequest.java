/*
 * Describes the version request: one os parameter, with GetVersionResponse named as the type the
 * reply is read into.
 */
package com.obbero.zzhs.api.request;

import com.obbero.zzhs.api.HttpApiRequest;
import com.obbero.zzhs.api.response.GetVersionResponse;

import java.util.HashMap;
import java.util.Map;

public class GetVersionRequest implements HttpApiRequest<GetVersionResponse> {//系统版本请求

    /**
     * The os code is a String, so it must be set as text such as "0". The value is passed on
     * unchecked.
     */
    private String os;// 1(0:android 1:ios)
    public String getOs() {
        return os;
    }
    public void setOs(String os) {
        this.os = os;
    }
    @Override
    public Class<GetVersionResponse> getResponseClass() {
        return GetVersionResponse.class;
    }
    @Override
    public String GetApiPath() {
        return "api/system/getVersion?";
    }
    @Override
    public Map<String, String> GetParameters() {
        // Each call returns a new one-entry map. The value is null when os was never set.
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("os", os);
        return paramMap;
    }
}
