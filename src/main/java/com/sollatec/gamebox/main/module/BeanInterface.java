/*
 * Base for parsed data objects that supplies no-op Parcelable and Parcelable.Creator methods.
 * Nothing is written to the parcel and both factory methods return null, so subclasses that travel
 * in parcels must override them.
 */
package com.sollatec.gamebox.main.module;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 解析Pojo的父类
 */
public abstract class BeanInterface<T> implements Parcelable, Parcelable.Creator<T>,
        Serializable {
    private static final long serialVersionUID = 1L;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Do nothing.
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public T createFromParcel(Parcel source) {
        // Do nothing.
        return null;
    }

    @Override
    public T[] newArray(int size) {
        // Do nothing.
        return null;
    }
}
