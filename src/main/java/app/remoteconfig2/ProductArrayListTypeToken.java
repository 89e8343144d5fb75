/*
 * Gson type token that keeps the ArrayList<PromoApp> element type at runtime.
 */
package app.remoteconfig2;

import java.util.ArrayList;

import app.promo2.PromoApp;

import com.google.gson.reflect.TypeToken;

public final class ProductArrayListTypeToken extends TypeToken<ArrayList<PromoApp>> {
}
