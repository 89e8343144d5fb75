package app.host;

/** What a promo dialog tells its host: the offer was taken, or the dialog was closed. */
public interface PromoHost {
    void accept();

    void dismiss();
}
