/*
 * Provides a Parcelable base whose convertView hook does nothing here, so any work on a dialog's
 * views through a ViewHolder must come from an override. No state is written to or read from a
 * Parcel.
 */
package com.fast.frame.dialog;

import android.os.Parcel;
import android.os.Parcelable;

public class ViewConvertListener implements Parcelable {


    protected ViewConvertListener() {

    }


    protected ViewConvertListener(Parcel in) {

    }

    /**
     * createFromParcel calls this class's own constructor, so it always yields a plain
     * ViewConvertListener and never a subclass.
     */
    public static final Parcelable.Creator<ViewConvertListener> CREATOR = new Parcelable.Creator<ViewConvertListener>() {
        @Override
        public ViewConvertListener createFromParcel(Parcel source) {
            return new ViewConvertListener(source);
        }

        @Override
        public ViewConvertListener[] newArray(int size) {
            return new ViewConvertListener[size];
        }
    };

    /**
     * 操作UI
     *
     * @param holder 获得UI view的工具
     * @param dialog 获得dialog 操作dialog
     */
    public void convertView(ViewHolder holder, final BaseNiceDialog dialog) {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes nothing, which matches the Parcel constructor that reads nothing; any field that gets
     * added must be written here and read there in the same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }
}
