/*
 * Sets up Bluetooth discovery monitoring when the service is created. It fetches the default
 * adapter and its bonded devices, registers a receiver for device-found, discovery-started and
 * discovery-finished broadcasts, and cancels any scan already running. The inner receiver logs
 * when discovery starts and ends, and logs each found device's name and address by bond state,
 * storing that device in the outer service's device field. The other lifecycle methods defer to
 * the base service.
 */
package com.daltanor.common.service;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.daltanor.common.base.BaseService;
import com.daltanor.common.tools.AppTools;

import java.util.Set;

import unnamed.Logger;
import unnamed.StringUtils2;

public class BluetoothService extends BaseService {
    /**
     * Paired devices as read once in setupDiscovery; nothing else here assigns it.
     */
    public Set bondedDevices;
    public BluetoothAdapter adapter = null;
    public IntentFilter filter;
    public BluetoothDevice device;
    public DiscoveryBluetoothBroadcast discoveryReceiver;

    /**
     * On hardware without Bluetooth the default adapter is null, so this returns early and the
     * receiver is never registered.
     */
    public final void setupDiscovery() {
        adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) {
            return;
        }
        bondedDevices = adapter.getBondedDevices();

        discoveryReceiver = new DiscoveryBluetoothBroadcast();
        filter = new IntentFilter();
        filter.addAction(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        AppTools.registerReceiverAuto(discoveryReceiver, filter);

        // The running scan is cancelled only after the receiver is registered, so the
        // discovery-finished broadcast that cancelling produces can still reach it.
        if (adapter.isDiscovering()) {
            adapter.cancelDiscovery();
        }
    }

    @Override
    public IBinder onBind(final Intent intent) {
        return super.onBind(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Discovery setup runs once per service instance, at creation, not on each start command.
        setupDiscovery();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int onStartCommand(final Intent intent, final int flags, final int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public boolean onUnbind(final Intent intent) {
        return super.onUnbind(intent);
    }

    public class DiscoveryBluetoothBroadcast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A null or empty action becomes an empty string, because switching on a null String
            // throws; the empty string simply matches no case.
            String action = StringUtils2.isEmpty(intent.getAction()) ? "" : intent.getAction();
            switch (action) {
                case BluetoothAdapter.ACTION_DISCOVERY_FINISHED: {
                    // searching finished...
                    Logger.debug("onReceive: 搜索结束");
                    break;
                }
                case BluetoothAdapter.ACTION_DISCOVERY_STARTED: {
                    // Discovery started
                    Logger.debug("onReceive: 搜索开始...");
                    break;
                }
                case BluetoothDevice.ACTION_FOUND: {
                    // 发现新设备时的操作
                    device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    int state = device.getBondState();
                    if (state == BluetoothDevice.BOND_NONE) {
                        Logger.debug("onReceive: {} 被发现 地址:{}", device.getName(), device.getAddress());
                    } else if (state == BluetoothDevice.BOND_BONDING) {
                        Logger.debug("onReceive: {} 正在绑定 地址:{}", device.getName(), device.getAddress());
                    } else if (state == BluetoothDevice.BOND_BONDED) {
                        Logger.debug("onReceive: {} 已绑定 地址:{}", device.getName(), device.getAddress());
                    }
                    break;
                }
            }
        }
    }


}
