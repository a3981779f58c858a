/*
 * Describes the order-detail request: one orderId parameter, with OrderInfoResponse named as the
 * type the reply is read into.
 */
package com.obbero.zzhs.api.request;

import com.obbero.zzhs.api.HttpApiRequest;
import com.obbero.zzhs.api.response.OrderInfoResponse;

import java.util.HashMap;
import java.util.Map;

public class OrderInfoRequest implements HttpApiRequest<OrderInfoResponse> {

    /**
     * The id is a String, the same type as ProduckOrder.ordersId, so that value can be passed in
     * without conversion.
     */
    private String orderId;
    public String getOrderId() {
        return orderId;
    }
    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
    
    @Override
    public Class<OrderInfoResponse> getResponseClass() {
        return OrderInfoResponse.class;
    }
    @Override
    public String GetApiPath() {
        return "api/order/getOrderDetail?";
    }
    @Override
    public Map<String, String> GetParameters() {
        // Each call returns a new map. An orderId that was never set stays as a null entry under
        // its key.
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("orderId", orderId);
        return paramMap;
    }
}
