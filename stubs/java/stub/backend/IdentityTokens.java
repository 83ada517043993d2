/*
 * Stand-in for the identity-token exchange between the app's backend (the identity provider) and
 * the messaging service (Layer). The backend stand-in issues a token for a user and the nonce of
 * an authentication challenge; the messaging stand-in accepts only a token that it can verify
 * against that nonce. Both run in this JVM, so they share this signing key.
 */
package stub.backend;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class IdentityTokens {
    private static final byte[] KEY = "stand-in identity provider key".getBytes(StandardCharsets.UTF_8);

    private IdentityTokens() {
    }

    /** A token "userId.nonce.signature" that verify accepts for this nonce. */
    public static String issue(String userId, String nonce) {
        String body = enc(userId) + "." + enc(nonce);
        return body + "." + sign(body);
    }

    /** The user id that the token was issued for, or null when it is not valid for this nonce. */
    public static String verify(String token, String nonce) {
        if (token == null || nonce == null) return null;
        String[] parts = token.split("\\.");
        if (parts.length != 3) return null;
        String body = parts[0] + "." + parts[1];
        if (!MessageDigest.isEqual(sign(body).getBytes(StandardCharsets.UTF_8), parts[2].getBytes(StandardCharsets.UTF_8))) return null;
        if (!nonce.equals(dec(parts[1]))) return null;
        return dec(parts[0]);
    }

    private static String enc(String s) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(s.getBytes(StandardCharsets.UTF_8));
    }

    private static String dec(String s) {
        return new String(Base64.getUrlDecoder().decode(s), StandardCharsets.UTF_8);
    }

    private static String sign(String body) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(KEY, "HmacSHA256"));
            return Base64.getUrlEncoder().withoutPadding().encodeToString(mac.doFinal(body.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
