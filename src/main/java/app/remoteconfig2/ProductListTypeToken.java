/*
 * Gson type token that keeps the List<PromoApp> element type at runtime.
 */
package app.remoteconfig2;

import java.util.List;

import app.promo2.PromoApp;

import com.google.gson.reflect.TypeToken;

public final class ProductListTypeToken extends TypeToken<List<PromoApp>> {
}
