// Stands in for the QQ SDK's Tencent entry class; only its static instance field is used (cleared by reflection).
package com.tencent.tauth;

public class Tencent {
    private static Tencent sInstance;
}
