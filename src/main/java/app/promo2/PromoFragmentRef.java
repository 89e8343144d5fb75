package app.promo2;

/** The fragment that the adapter's item clicks report to. */
public final class PromoFragmentRef {
    public final PromoAppsFragment fragment;

    public PromoFragmentRef(PromoAppsFragment fragment) {
        this.fragment = fragment;
    }
}
