package com.obnevio.lame;

/**
 * MP3编码
 */
public class Mp3Encoder {

    static {
        // The native library loads when this class is first initialized, so a missing library
        // fails on the first use of any method here.
        System.loadLibrary("mp3Encoder");
    }

    /**
     * mp3编码初始化
     *
     * @param inSampleRate  输入采样率
     * @param outChannel 输出音频通道数
     * @param outSampleRate 输出采样率
     * @param outBitrate    输出比特率
     * @param quality       音频质量
     */
    public static native void init(int inSampleRate, int outChannel, int outSampleRate, int outBitrate, int quality);

    /**
     * 编码
     *
     * @param buffer_l 左声道
     * @param buffer_r 右声道
     * @param samples  样本数量
     * @param mp3Buf   编码后数据转储
     * @return 转储数据长度
     */
    public static native int encode(short[] buffer_l, short[] buffer_r, int samples, byte[] mp3Buf);

    /**
     * 冲洗编码器缓存
     */
    public static native int flush(byte[] mp3Buf);

    /**
     * 关闭编码器
     */
    public static native void close();
}
