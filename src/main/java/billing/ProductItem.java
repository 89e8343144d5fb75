package billing;

/** One store product as the screens show it. */
public class ProductItem {
    public String productId;
    public long priceMicros;
    public String title;
    public String currency;

    public ProductItem(String productId) {
        this.productId = productId;
    }
}
