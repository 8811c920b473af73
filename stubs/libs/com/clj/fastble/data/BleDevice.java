// Stand-in for FastBle: a scanned Bluetooth device (platform BluetoothDevice, rssi, scan record).
// Short names as the app calls them: a() device, b() key (name + mac), c() mac, d() name.
package com.clj.fastble.data;

import android.bluetooth.BluetoothDevice;
import android.os.Parcel;
import android.os.Parcelable;

public class BleDevice implements Parcelable {
    private BluetoothDevice mDevice;
    private byte[] mScanRecord;
    private int mRssi;
    private long mTimestampNanos;

    public BleDevice(BluetoothDevice device) {
        mDevice = device;
    }

    public BleDevice(BluetoothDevice device, int rssi, byte[] scanRecord, long timestampNanos) {
        mDevice = device;
        mRssi = rssi;
        mScanRecord = scanRecord;
        mTimestampNanos = timestampNanos;
    }

    protected BleDevice(Parcel in) {
        mDevice = in.readParcelable(BluetoothDevice.class.getClassLoader());
        mScanRecord = in.createByteArray();
        mRssi = in.readInt();
    }

    public BluetoothDevice a() { return mDevice; }

    public String b() {
        return mDevice == null ? "" : d() + c();
    }

    public String c() {
        return mDevice == null ? null : mDevice.getAddress();
    }

    @SuppressWarnings("MissingPermission")
    public String d() {
        return mDevice == null ? null : mDevice.getName();
    }

    public int getRssi() { return mRssi; }

    public byte[] getScanRecord() { return mScanRecord; }

    public long getTimestampNanos() { return mTimestampNanos; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The timestamp is not parcelled, so a copy made through CREATOR has timestamp 0, while
        // FastBle writes and reads it too.
        dest.writeParcelable(mDevice, flags);
        dest.writeByteArray(mScanRecord);
        dest.writeInt(mRssi);
    }

    @Override
    public int describeContents() { return 0; }

    public static final Creator<BleDevice> CREATOR = new Creator<BleDevice>() {
        @Override
        public BleDevice createFromParcel(Parcel in) { return new BleDevice(in); }

        @Override
        public BleDevice[] newArray(int size) { return new BleDevice[size]; }
    };
}
