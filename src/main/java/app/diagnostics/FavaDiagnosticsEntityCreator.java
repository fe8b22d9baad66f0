/*
 * Rebuilds a FavaDiagnosticsEntity from a safe-parcel. It reads the object header to learn where
 * the object's data ends, then reads tagged fields until that position. It keeps field ids 1, 2
 * and 3 and skips any other id, then checks the end position before building the entity.
 */
package app.diagnostics;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.server.FavaDiagnosticsEntity;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class FavaDiagnosticsEntityCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        int versionCode = 0;
        String field = null;
        int since = 0;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // The low 16 bits of each header hold the field id. Fields missing from the parcel
            // keep their defaults of 0 or null.
            switch (header & 0xFFFF) {
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
                case 2:
                    field = SafeParcelReader.createString(parcel, header);
                    break;
                case 3:
                    since = SafeParcelReader.readInt(parcel, header);
                    break;
                case 1:
                    versionCode = SafeParcelReader.readInt(parcel, header);
                    break;
            }
        }

        SafeParcelReader.ensureAtEnd(parcel, end);
        return new FavaDiagnosticsEntity(versionCode, field, since);
    }

    @Override
    public final Object[] newArray(int i) {
        return new FavaDiagnosticsEntity[i];
    }
}
