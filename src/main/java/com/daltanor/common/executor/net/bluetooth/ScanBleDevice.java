/*
 * Builds the connection profile for a scanned BLE device. The constructor takes a protocol flag, a
 * version and a display suffix from the advertised name, then looks the flag up in the bundled
 * ble_protocol.json asset to fill in model, project, GATT UUIDs, packet interval and MTU bounds.
 * The results are fixed in final fields and exposed through getters. The class is Parcelable, so
 * writeToParcel and the Parcel constructor must write and read the fields in the same order.
 */
package com.daltanor.common.executor.net.bluetooth;

import android.os.Parcel;
import android.os.Parcelable;

import com.clj.fastble.data.BleDevice;

import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AssetUtils;
import unnamed.Logger;
import unnamed.Md5Util;
import unnamed.StringUtils2;

public class ScanBleDevice implements Parcelable {
    private final BleDevice device;
    private final int protocolVersion;
    private final String model;
    private final String modelProtocol;
    private final String project;
    private final String suffix;

    private final UUID serviceUuid;
    private final UUID writeUuid;
    private final UUID notifyUuid;

    private final int intervalBetweenTwoPackage;
    private final int minMtu;
    private final int maxMtu;
    /**
     * Set when the device's a() returns null. In that case name parsing and the asset lookup are
     * skipped, and every field keeps its default.
     */
    private final boolean review;

    private static final String DEVICE_PROTOCOL_YINSHUIJI = "04"; //饮水机所有协议
    private static final String DEVICE_PROTOCOL_FA12 = "00";

    public ScanBleDevice(BleDevice device) {

        review = device.a() == null;
        this.device = device;
        // Locals start at defaults so that a name matching no branch or no asset entry still
        // yields a complete object: empty strings, version 0, interval 150 and MTU 23 to 517.
        int protocolVersion = 0;
        String model = "";
        String modelProtocol = "";
        String serviceUuid = "";
        String writeUuid = "";
        String notifyUuid = "";
        String project = "";
        String suffix = "";

        int intervalBetweenTwoPackage = 150;
        int minMtu = 23;
        int maxMtu = 517;//默认蓝牙传输最大mtu

        String btName = device.d();
        if (!StringUtils2.isEmpty(device.d()) && !review) {
            // Names longer than 11 characters starting with "daltanor" carry the protocol flag at
            // index 6-7 and the version at 10-11.
            if (StringUtils2.length(btName) > 11 && btName.startsWith("daltanor")) {
                modelProtocol = btName.substring(6, 8);
                protocolVersion = Md5Util.toInt(btName.subSequence(10, 12).toString());
                // The leading format argument is empty, so a name ending in "A1B2C3" gives the
                // suffix "-A1B2C3". A matching asset entry replaces it later.
                suffix = String.format("%s-%s", "", btName.substring(btName.length() - 6));

            } else if (StringUtils2.length(btName) >= 10 && btName.startsWith("DaltaNorFeed")) {
                modelProtocol = DEVICE_PROTOCOL_FA12;
                String mac = StringUtils2.isEmpty(device.c()) ? "" : device.c().replaceAll(":", "");
                // Colons are stripped from c() and its last six characters are kept; Math.max
                // keeps the start index at 0 when fewer remain. For example, "AA:BB:CC:DD:EE:FF"
                // becomes "AABBCCDDEEFF" and gives "fa12-DDEEFF", while an empty value gives
                // "fa12-".
                suffix = String.format("%s-%s", "fa12", mac.substring(Math.max(0, mac.length() - 6)));
            }else if(btName.startsWith("BLUFI_DEVV")){
                System.out.println("@@@     测试");
                //饮水机
                modelProtocol = DEVICE_PROTOCOL_YINSHUIJI;
                String mac = StringUtils2.isEmpty(device.c()) ? "" : device.c().replaceAll(":", "");
                suffix = String.format("%s-%s", "fa12", mac.substring(Math.max(0, mac.length() - 6)));


            }


            // The asset is read and parsed again for every device constructed.
            String protocolData = AssetUtils.readText("ble_protocol.json", "utf-8");

            try {
                JSONArray jsonArray = new JSONArray(protocolData);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    // The first entry whose flag equals modelProtocol wins and the loop breaks. An
                    // entry without ble_protocol_flag makes getString throw, which ends the whole
                    // scan at the catch.
                    if (StringUtils2.equals(modelProtocol, jsonObject.getString("ble_protocol_flag"))) {
                        // A version parsed from the name takes precedence. The asset's
                        // protocol_version is used only while the version is still 0, as with
                        // DaltaNorFeed and BLUFI_DEVV names.
                        if(protocolVersion==0){
                            protocolVersion = Md5Util.toInt(jsonObject.optString("protocol_version", "0"));
                        }
                        project = jsonObject.optString("project_name");
                        model = jsonObject.optString("model_name");
                        intervalBetweenTwoPackage = jsonObject.optInt("interval_between_two_package", 150);
                        minMtu = jsonObject.optInt("min_mtu", 23);
                        maxMtu = jsonObject.optInt("max_mtu", 517);
                        // Without a uuid object the three strings stay empty, and random UUIDs are
                        // generated below.
                        JSONObject uuidObj = jsonObject.optJSONObject("uuid");
                        if (uuidObj != null) {
                            serviceUuid = uuidObj.optString("service_uuid");
                            writeUuid = uuidObj.optString("write_uuid");
                            notifyUuid = uuidObj.optString("notify_uuid");
                        }
                        // Replaces any branch suffix with the model name plus the last six name
                        // characters. For example, model "M1" and a name ending in "A1B2C3" give
                        // "M1-A1B2C3".
                        suffix = String.format("%s-%s", model, btName.substring(btName.length() - 6));
                        break;
                    }
                }

            } catch (JSONException e) {
                Logger.error(e);
            }
        }


        this.modelProtocol = modelProtocol;
        // An empty service UUID string selects random values for this field and the next two. A
        // non-empty malformed string makes UUID.fromString throw IllegalArgumentException, which
        // is not caught here.
        this.serviceUuid = StringUtils2.isEmpty(serviceUuid) ? UUID.randomUUID() : UUID.fromString(serviceUuid);
        this.writeUuid = StringUtils2.isEmpty(serviceUuid) ? UUID.randomUUID() : UUID.fromString(writeUuid);
        this.notifyUuid = StringUtils2.isEmpty(serviceUuid) ? UUID.randomUUID() : UUID.fromString(notifyUuid);
        this.intervalBetweenTwoPackage = intervalBetweenTwoPackage;
        this.minMtu = minMtu;
        this.maxMtu = maxMtu;
        this.protocolVersion = protocolVersion;
        this.model = model;
        this.project = project;
        this.suffix = suffix;

        Logger.info("name:{} prefix:{} protocolVersion:{} model:{} project:{} suffix:{} device:{}",
                btName, this.suffix, this.protocolVersion, this.model, this.project, this.suffix, device);
        Logger.info("modelProtocol:{}", this.modelProtocol);
        Logger.info("serviceUuid:{}", this.serviceUuid);
        Logger.info("writeUuid:{}", this.writeUuid);
        Logger.info("notifyUuid:{}", this.notifyUuid);
    }

    public BleDevice getDevice() {
        return device;
    }

    public int getProtocolVersion() {
        return protocolVersion;
    }

    public String getModelProtocol() {
        return modelProtocol;
    }

    public String getProject() {
        return project;
    }

    public String getSuffix() {
        return suffix;
    }

    /**
     * True only when a matching asset entry supplied a non-empty model_name, or when one was
     * restored from a parcel.
     */
    public boolean isSupportDevice() {
        return !StringUtils2.isEmpty(model);
    }

    public String getModel() {
        return model;
    }

    public UUID getServiceUuid() {
        return serviceUuid;
    }

    public UUID getWriteUuid() {
        return writeUuid;
    }

    public UUID getNotifyUuid() {
        return notifyUuid;
    }

    public int getIntervalBetweenTwoPackage() {
        return intervalBetweenTwoPackage;
    }

    public int getMinMtu() {
        return minMtu;
    }

    public int getMaxMtu() {
        return maxMtu;
    }

    @Override
    public String toString() {
        return "ScanBleDevice{" +
                "device=" + device +
                ", protocolVersion=" + protocolVersion +
                ", model='" + model + '\'' +
                ", modelProtocol='" + modelProtocol + '\'' +
                ", project='" + project + '\'' +
                ", suffix='" + suffix + '\'' +
                ", serviceUuid='" + serviceUuid + '\'' +
                ", writeUuid='" + writeUuid + '\'' +
                ", notifyUuid='" + notifyUuid + '\'' +
                ", minMtu='" + minMtu + '\'' +
                ", maxMtu='" + maxMtu + '\'' +
                ", review='" + review + '\'' +
                '}';
    }

    /**
     * Required by Parcelable to rebuild instances and arrays; it delegates to the Parcel
     * constructor.
     */
    public static final Creator<ScanBleDevice> CREATOR = new Creator<ScanBleDevice>() {
        @Override
        public ScanBleDevice createFromParcel(Parcel in) {
            return new ScanBleDevice(in);
        }

        @Override
        public ScanBleDevice[] newArray(int size) {
            return new ScanBleDevice[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(device, flags);
        dest.writeInt(protocolVersion);
        dest.writeString(model);
        dest.writeString(project);
        dest.writeString(suffix);
        dest.writeString(modelProtocol);
        dest.writeSerializable(serviceUuid);
        dest.writeSerializable(writeUuid);
        dest.writeSerializable(notifyUuid);
        dest.writeInt(intervalBetweenTwoPackage);
        dest.writeInt(minMtu);
        dest.writeInt(maxMtu);
        dest.writeInt(review ? 1 : 0);
    }

    /**
     * Restores an instance without parsing the name or reading the asset again; every value comes
     * straight from the parcel.
     */
    public ScanBleDevice(Parcel p) {
        // BleDevice's class loader is passed so that the nested parcelable can be instantiated.
        device = p.readParcelable(BleDevice.class.getClassLoader());
        protocolVersion = p.readInt();
        model = p.readString();
        project = p.readString();
        suffix = p.readString();
        modelProtocol = p.readString();
        serviceUuid = (UUID) p.readSerializable();
        writeUuid = (UUID) p.readSerializable();
        notifyUuid = (UUID) p.readSerializable();
        intervalBetweenTwoPackage = p.readInt();
        minMtu = p.readInt();
        maxMtu = p.readInt();
        review = p.readInt() == 1;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

}
