package billing;

/** One store product as the screens show it. */
public class ProductItem {
    public String productId;
    public long priceMicros;
    public String title;
    public String currency;
    /** The subscription's free trial period ("P3D"), empty when it has none. */
    public String freeTrialPeriod = "";

    public ProductItem(String productId) {
        this.productId = productId;
    }
}
