/*
 * Holds one chat line, a side flag and its text, and makes it Parcelable so it can travel in a
 * Bundle or Intent. writeToParcel and the Parcel constructor must keep the same field order.
 */
package com.ralvovo.Call.wend.adapter;

import android.os.Parcel;
import android.os.Parcelable;

public class ChatMessages  implements Parcelable {
    public boolean left;
    public String message;

    public ChatMessages(boolean left, String message) {
        super();
        this.left = left;
        this.message = message;
    }

    protected ChatMessages(Parcel in) {
        // The boolean travels as one byte, 1 for true and 0 for false, and any nonzero byte reads
        // back as true.
        left = in.readByte() != 0;
        message = in.readString();
    }

    public static final Creator<ChatMessages> CREATOR = new Creator<ChatMessages>() {
        @Override
        public ChatMessages createFromParcel(Parcel in) {
            return new ChatMessages(in);
        }

        @Override
        public ChatMessages[] newArray(int size) {
            return new ChatMessages[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (left ? 1 : 0));
        dest.writeString(message);
    }
}
