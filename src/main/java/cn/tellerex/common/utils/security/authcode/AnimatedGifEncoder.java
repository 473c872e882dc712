package cn.tellerex.common.utils.security.authcode;

/**
 * GIF编码器, 由 animated-gif-lib 实现
 */
public class AnimatedGifEncoder extends com.madgag.gif.fmsware.AnimatedGifEncoder {
}
