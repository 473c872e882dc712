/*
 * Holds a captcha answer with its GIF image bytes, and renders those bytes as a base64 data URI
 * that a web page can show directly.
 */
package cn.tellerex.common.utils.security.authcode;

import java.util.Base64;

import lombok.Getter;

/**
 * 带gif验证码
 */
public class GifAuthCode {

    @Getter
    private String code;

    @Getter
    private byte[] authCodeGif;

    public String toH5Image() {
        return "data:image/gif;base64," + Base64.getEncoder().encodeToString(authCodeGif);
    }

    public GifAuthCode(String code, byte[] authCodeGif) {
        this.code = code;
        this.authCodeGif = authCodeGif;

    }
}
