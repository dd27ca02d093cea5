/*
 * Token set for a signed-in session, carried over binder as SafeParcel fields 2 to 6 and stored as
 * JSON through toJsonString and fromJson. On the parcel path a null expiresIn is written as 0. The
 * no-argument constructor stamps issuedAt with the current time in milliseconds.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class TokenResponse extends AbstractSafeParcelable {
    public static final Parcelable.Creator<TokenResponse> CREATOR = new TokenResponseCreator();
    public String refreshToken;
    public String accessToken;
    public Long expiresIn;
    private String tokenType;
    public Long issuedAt;

    public TokenResponse() {
        // fromJson starts from this constructor but then overwrites issuedAt, so a missing
        // issued_at key ends up as 0 rather than now.
        this.issuedAt = Long.valueOf(System.currentTimeMillis());
    }

    TokenResponse(String refreshToken, String accessToken, Long expiresIn, String tokenType, Long issuedAt) {
        this.refreshToken = refreshToken;
        this.accessToken = accessToken;
        this.expiresIn = expiresIn;
        this.tokenType = tokenType;
        this.issuedAt = issuedAt;
    }

    /**
     * Returns expiresIn unchanged, or 0 when it is null. No unit conversion is done here.
     */
    public final long getExpiresInMillis() {
        return this.expiresIn == null ? 0 : this.expiresIn.longValue();
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeString(parcel, 2, this.refreshToken, false);
        SafeParcelWriter.writeString(parcel, 3, this.accessToken, false);
        // Writes 0 rather than skipping the field when expiresIn is null, so the reader always
        // gets a non-null value for field 4.
        SafeParcelWriter.writeLongObject(parcel, 4, Long.valueOf(getExpiresInMillis()), false);
        SafeParcelWriter.writeString(parcel, 5, this.tokenType, false);
        // issuedAt is unboxed here, so it must be non-null when this object is written. The
        // constructors that can leave it null are the package one and the creator for a parcel
        // without field 6.
        SafeParcelWriter.writeLongObject(parcel, 6, Long.valueOf(this.issuedAt.longValue()), false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }

    public final String toJsonString() {
        JSONObject json = new JSONObject();
        try {
            json.put("refresh_token", this.refreshToken);
            json.put("access_token", this.accessToken);
            // JSONObject.put with a null value removes the key, so null fields are left out of the
            // JSON.
            json.put("expires_in", this.expiresIn);
            json.put("token_type", this.tokenType);
            json.put("issued_at", this.issuedAt);
            return json.toString();
        } catch (JSONException e) {
            // JSONException is rethrown wrapped in WrappedException.
            throw new WrappedException(e);
        }
    }

    public static TokenResponse fromJson(String jsonString) {
        try {
            JSONObject json = new JSONObject(jsonString);
            TokenResponse tokenResponse = new TokenResponse();
            // optString with a null fallback gives null when the key is missing.
            tokenResponse.refreshToken = json.optString("refresh_token", null);
            tokenResponse.accessToken = json.optString("access_token", null);
            // optLong gives 0 for a missing key, so after parsing expiresIn and issuedAt are never
            // null. For example expires_in 3600 written by toJsonString reads back as 3600.
            tokenResponse.expiresIn = Long.valueOf(json.optLong("expires_in"));
            tokenResponse.tokenType = json.optString("token_type", null);
            tokenResponse.issuedAt = Long.valueOf(json.optLong("issued_at"));
            return tokenResponse;
        } catch (JSONException e) {
            // A string that is not a JSON object ends up here, wrapped in WrappedException.
            throw new WrappedException(e);
        }
    }
}
