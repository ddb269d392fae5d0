/*
 * Carries MeasureResult records in the public field Items, null until assigned.
 */
package com.elsania.device.http.wanling;

import java.util.ArrayList;

public class Datas {
    public ArrayList<MeasureResult> Items;
}
