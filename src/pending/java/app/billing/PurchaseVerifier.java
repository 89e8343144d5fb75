/*
 * Two static helpers for billing. buildSkuMap rebuilds a keyed multi-value structure, passing
 * every key and value through dc.c_2.d. verifySignature checks a purchase payload against an RSA
 * signature made with the embedded public key. Callers must handle three outcomes of
 * verifySignature: false for missing or bad input, an IOException when the key cannot be parsed,
 * and a RuntimeException when the platform lacks RSA or SHA1withRSA.
 */
package app.billing;

import Gc.A_2;
import Gc.s_2;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import net.gardarel.C_2;
import net.gardarel.D;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;

public final class PurchaseVerifier {
    private static final String TAG = "IAB_Security";
    private static final String RSA_ALGORITHM = "SHA1withRSA";
    private static final String KEY_FACTORY_ALGORITHM = "RSA";
    // Base64-encoded RSA public key used to verify purchase signatures.
    private static final String BASE64_PUBLIC_KEY = "BASE64_PUBLIC_KEY_PLACEHOLDER";

    /**
     * For each key in params.a, reads its values through params.g. A null result is replaced by
     * A_2.l, so every key is still written. The key is transformed with dc.c_2.d using 15 as the
     * third argument and each value with 11. Each resulting list is added under the transformed
     * key, and the result is taken from j().
     */
    public static final C_2 buildSkuMap(D params) {
        D skuMap = new D();
        for (String key : params.a.keySet()) {
            Iterable currentValues = params.g(key);
            if (currentValues == null) {
                currentValues = A_2.l;
            }
            String acknowledgedKey = dc.c_2.d(0, 0, 15, key);
            // The list is presized from the values through s_2.p with 10 as the second argument.
            ArrayList encodedList = new ArrayList(s_2.p(currentValues, 10));
            for (String item : (Iterable<String>) currentValues) {
                encodedList.add(dc.c_2.d(0, 0, 11, item));
            }
            skuMap.b(acknowledgedKey, encodedList);
        }
        return skuMap.j();
    }

    /**
     * Returns true only when the Base64 signature verifies as SHA1withRSA over signedData under
     * the embedded key.
     */
    public static boolean verifySignature(String signedData, String signature) throws IOException {
        // An empty or null payload, key or signature fails early with false, before any key
        // parsing.
        if (TextUtils.isEmpty(signedData) || TextUtils.isEmpty(BASE64_PUBLIC_KEY) || TextUtils.isEmpty(signature)) {
            Log.i(TAG, "Purchase verification failed: missing data.");
            return false;
        }

        PublicKey decodedKey = null;
        try {
            // The key is decoded before the signature is examined, so a key that cannot be parsed
            // throws IOException even when the signature is also malformed.
            byte[] decodedKeyBytes = Base64.decode(BASE64_PUBLIC_KEY, Base64.DEFAULT);
            KeyFactory keyFactory = KeyFactory.getInstance(KEY_FACTORY_ALGORITHM);
            decodedKey = keyFactory.generatePublic(new X509EncodedKeySpec(decodedKeyBytes));
        } catch (NoSuchAlgorithmException e) {
            // A missing RSA key factory is a platform problem, not bad input, so it is rethrown
            // unchecked rather than reported as false.
            throw new RuntimeException(e);
        } catch (InvalidKeySpecException e) {
            String msg = "Invalid key specification: " + e;
            Log.i(TAG, msg);
            // A key spec that cannot be parsed is raised as IOException, which the method
            // declares, instead of returning false.
            throw new IOException(msg);
        }

        byte[] signatureBytes;
        try {
            signatureBytes = Base64.decode(signature, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            Log.i(TAG, "Base64 decoding failed.");
            return false;
        }

        try {
            Signature sig = Signature.getInstance(RSA_ALGORITHM);
            sig.initVerify(decodedKey);
            // getBytes() with no argument encodes the payload in the platform default charset, so
            // the bytes must match the charset used when it was signed.
            sig.update(signedData.getBytes());
            if (!sig.verify(signatureBytes)) {
                Log.i(TAG, "Signature verification failed.");
                return false;
            }
            return true;
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        } catch (InvalidKeyException e) {
            Log.i(TAG, "Invalid key specification.");
            return false;
        } catch (SignatureException e) {
            Log.i(TAG, "Signature exception.");
            return false;
        }
    }
}
