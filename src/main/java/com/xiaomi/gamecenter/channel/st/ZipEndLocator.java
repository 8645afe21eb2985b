/*
 * One shared constant, a six-byte ASCII marker.
 */
package com.xiaomi.gamecenter.channel.st;

/**
 * ZIP 注释末尾渠道数据的标记
 */
public class ZipEndLocator {
    public static final byte[] MAGIC = {'M', 'I', 'C', 'H', 'N', 'L'};
}
