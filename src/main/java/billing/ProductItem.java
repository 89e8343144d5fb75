package billing;

/** One store product as the screens show it. */
public class ProductItem {
    public String productId;
    public long priceMicros;

    public ProductItem(String productId) {
        this.productId = productId;
    }
}
