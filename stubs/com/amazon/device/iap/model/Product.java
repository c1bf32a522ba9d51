// Stand-in for the Amazon Appstore SDK's product: what the listener logs of it. Nothing here asks
// for product data, so the stand-in service makes none.
package com.amazon.device.iap.model;

public abstract class Product {
    public abstract String getSku();

    public abstract String getProductType();

    public abstract String getTitle();

    public abstract String getPrice();

    public abstract String getDescription();
}
