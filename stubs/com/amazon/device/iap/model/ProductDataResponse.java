// Stand-in for the Amazon Appstore SDK's product data response. Nothing here asks for product
// data, so the stand-in service never answers one.
package com.amazon.device.iap.model;

import java.util.Map;
import java.util.Set;

public abstract class ProductDataResponse {
    public enum RequestStatus { SUCCESSFUL, FAILED, NOT_SUPPORTED }

    public abstract Set<String> getUnavailableSkus();

    public abstract Map<String, Product> getProductData();

    public abstract RequestStatus getRequestStatus();
}
