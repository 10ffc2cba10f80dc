// Stand-in for ShareSDK: the 抖音 platform.
package cn.sharesdk.douyin;

import cn.sharesdk.framework.Platform;

public class Douyin extends Platform {
    public static final String NAME = "Douyin";
}
