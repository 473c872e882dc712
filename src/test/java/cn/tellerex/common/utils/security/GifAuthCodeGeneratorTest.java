/*
 * Exercises GifAuthCodeGenerator by decoding its output with ImageIO. A text captcha of n
 * characters has n frames, and its data URI is built from the same bytes. A math captcha holds a
 * numeric answer. Each MathVO answer satisfies its own expression, and code lengths of 2 and 7 are
 * refused.
 */
package cn.tellerex.common.utils.security;

import cn.tellerex.common.utils.security.authcode.AuthCodeAlgorithm;
import cn.tellerex.common.utils.security.authcode.GifAuthCode;
import cn.tellerex.common.utils.security.authcode.MathVO;
import cn.tellerex.common.utils.security.authcode.ReadDifficulty;

import java.io.ByteArrayInputStream;
import java.util.Base64;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

import org.junit.jupiter.api.Test;

import static org.assertj.core.api.Assertions.assertThat;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class GifAuthCodeGeneratorTest {

    /** Reads the GIF back and counts its frames. */
    static int frames(byte[] gif) throws Exception {
        // Takes the first registered GIF reader; the JDK ships one, so next() has a reader to
        // return here.
        ImageReader reader = ImageIO.getImageReadersByFormatName("gif").next();
        try (ImageInputStream in = ImageIO.createImageInputStream(new ByteArrayInputStream(gif))) {
            reader.setInput(in);
            // Passing true lets the reader scan the whole stream, because a GIF header does not
            // record its frame count.
            return reader.getNumImages(true);
        }
    }

    @Test
    void textCaptchaIsAnAnimatedGifWithDataUri() throws Exception {
        GifAuthCode authCode = GifAuthCodeGenerator.generateGif(4);
        assertThat(authCode.getCode()).hasSize(4);
        // One frame per code character: 4 characters, 4 frames.
        assertEquals(4, frames(authCode.getAuthCodeGif()));
        assertEquals("data:image/gif;base64," + Base64.getEncoder().encodeToString(authCode.getAuthCodeGif()),
                authCode.toH5Image());
        // The same rule holds with the NORMAL algorithm at HARD difficulty: 3 characters, 3
        // frames.
        assertEquals(3, frames(GifAuthCodeGenerator.generateGif(AuthCodeAlgorithm.NORMAL, ReadDifficulty.HARD, 3).getAuthCodeGif()));
    }

    @Test
    void mathCaptchaShowsItsExpression() throws Exception {
        // For MATH, length 0 and a null difficulty do not throw, unlike lengths 2 and 7 in the
        // one-argument overload.
        GifAuthCode authCode = GifAuthCodeGenerator.generateGif(AuthCodeAlgorithm.MATH, null, 0);
        assertThat(authCode.getCode()).matches("\\d+");
        // Only a lower bound, since the expression length varies from draw to draw.
        assertThat(frames(authCode.getAuthCodeGif())).isGreaterThanOrEqualTo(5);
    }

    @Test
    void mathResultMakesTheExpressionTrue() {
        // MathVO.random varies, so 200 draws are checked rather than one.
        for (int i = 0; i < 200; i++) {
            MathVO math = MathVO.random();
            // Putting the result where "?" stands and splitting on +, - and = leaves three
            // numbers. For example, "3+?=7" with result 4 gives 3, 4 and 7.
            String[] parts = math.getExpression().replace("?", String.valueOf(math.getResult())).split("[+\\-=]");
            int a = Integer.parseInt(parts[0]);
            int b = Integer.parseInt(parts[1]);
            int c = Integer.parseInt(parts[2]);
            // The expression doubles as the failure message, so a failing draw shows what it was.
            assertTrue(math.getExpression().contains("+") ? a + b == c : a - b == c, math.getExpression());
        }
    }

    @Test
    void codeLengthOutsideThreeToSixIsRefused() {
        assertThrows(IllegalArgumentException.class, () -> GifAuthCodeGenerator.generateGif(2));
        assertThrows(IllegalArgumentException.class, () -> GifAuthCodeGenerator.generateGif(7));
    }
}
