/*
 * Checks dotted IPv4 text against a pattern for each octet.
 */
package com.elsania.eyehealth.common.utils;

import java.util.regex.Pattern;

/**
 * IP 地址校验
 */
public class GetIpAddressUtil {
    private static final Pattern IPV4 = Pattern.compile(
            "^((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)$");

    /**
     * 是否为合法的点分十进制 IPv4 地址，如 192.168.1.10
     */
    public static boolean orIp(String ip) {
        // Spaces around the address are trimmed before matching; null gives false.
        return ip != null && IPV4.matcher(ip.trim()).matches();
    }
}
