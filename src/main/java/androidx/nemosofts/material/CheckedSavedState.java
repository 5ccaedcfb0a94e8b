/*
 * Carries a view's checked flag through state save and restore. writeToParcel appends it as one
 * byte after the superclass state, and CREATOR reads the superclass state first and then that
 * byte, so both sides must keep this order.
 */
package androidx.nemosofts.material;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

public final class CheckedSavedState extends View.BaseSavedState {

    public boolean checked;

    public static final Parcelable.Creator<CheckedSavedState> CREATOR =
            new Parcelable.Creator<CheckedSavedState>() {
                @Override
                public CheckedSavedState createFromParcel(Parcel parcel) {
                    CheckedSavedState state = new CheckedSavedState(parcel);
                    // Any nonzero byte reads as checked; writeToParcel only ever writes 1 or 0.
                    state.checked = parcel.readByte() != 0;
                    return state;
                }

                @Override
                public CheckedSavedState[] newArray(int size) {
                    return new CheckedSavedState[size];
                }
            };

    @Override // android.view.AbsSavedState, android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
        parcel.writeByte(this.checked ? (byte) 1 : (byte) 0);
    }

    public CheckedSavedState(Parcel parcel) {
        super(parcel);
    }

    public CheckedSavedState(Parcelable parcelable) {
        super(parcelable);
    }
}
