/*
 * Builds device list entries from BLE devices and then marks entries as connected, matching
 * devices by MAC through isSameDevice. compareListSections and compareSections change the given
 * entries in place and return the same list. contains uses the same MAC match to find a device
 * already in the list.
 */
package com.elsania.eyehealth.common.utils;

import android.text.TextUtils;

import com.clj.fastble.data.BleDevice;
import com.elsania.eyehealth.common.entity.DevicesSection;

import java.util.ArrayList;
import java.util.List;

/**
 * 蓝牙设备列表与列表项（DevicesSection）之间的转换和比较，设备按 MAC 地址比较
 */
public class BleConvertUtils {

    /**
     * 已配对设备转为列表项，状态为已配对
     */
    public static List<DevicesSection> convertSection(List<BleDevice> devices) {
        List<DevicesSection> sections = new ArrayList<>();
        // A null device list gives an empty list, not null.
        if (devices == null) return sections;
        for (BleDevice device : devices) {
            sections.add(new DevicesSection(device));
        }
        return sections;
    }

    /**
     * 把已连接的设备在列表中标为已连接
     */
    public static List<DevicesSection> compareListSections(List<DevicesSection> sections, List<BleDevice> connectedDevices) {
        // connectedDevices must not be null. Each connected device marks every entry that has the
        // same MAC.
        for (BleDevice device : connectedDevices) {
            compareSections(sections, device);
        }
        return sections;
    }

    /**
     * 把当前连接的设备在列表中标为已连接
     */
    public static List<DevicesSection> compareSections(List<DevicesSection> sections, BleDevice connectedDevice) {
        for (DevicesSection section : sections) {
            // Non-matching entries are left as they are; nothing here sets an entry back from
            // connected.
            if (isSameDevice(section.getDevice(), connectedDevice)) {
                section.setStatusConnect(DevicesSection.STATUS_CONNECTED);
            }
        }
        return sections;
    }

    /**
     * 列表中是否已有该设备
     */
    public static boolean contains(List<DevicesSection> sections, BleDevice device) {
        // Stops at the first MAC match, so a scanned device can be checked before it is added
        // again.
        for (DevicesSection section : sections) {
            if (isSameDevice(section.getDevice(), device)) {
                return true;
            }
        }
        return false;
    }

    private static boolean isSameDevice(BleDevice a, BleDevice b) {
        // A null device on either side never matches. TextUtils.equals treats two null MACs as
        // equal, so two devices that both have a null MAC count as the same.
        return a != null && b != null && TextUtils.equals(a.getMac(), b.getMac());
    }
}
