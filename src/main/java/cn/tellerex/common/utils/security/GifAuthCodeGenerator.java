/*
 * Produces captcha GIFs. A static entry point picks the answer text, a private instance sized to
 * that text and font renders one frame per character, and AnimatedGifEncoder writes the frames to
 * an in-memory stream whose bytes are returned. In frame i the character at index i is fully
 * transparent, so each character vanishes once per cycle. ReadDifficulty controls the rest: EASY
 * draws black text at fixed places with no decoration, while NORMAL and HARD randomize colour,
 * opacity and position and add ovals and rectangles.
 */
package cn.tellerex.common.utils.security;

import cn.tellerex.common.utils.security.authcode.AnimatedGifEncoder;
import cn.tellerex.common.utils.security.authcode.AuthCodeAlgorithm;
import cn.tellerex.common.utils.security.authcode.GifAuthCode;
import cn.tellerex.common.utils.security.authcode.MathVO;
import cn.tellerex.common.utils.security.authcode.ReadDifficulty;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.GraphicsEnvironment;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.lang.ref.SoftReference;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import javax.validation.constraints.Max;
import javax.validation.constraints.Min;

import org.apache.commons.lang3.RandomUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GifAuthCodeGenerator {

    private static final Logger log = LoggerFactory.getLogger(GifAuthCodeGenerator.class);

    private static final int MIN_COLOR = 0;
    private static final int MAX_COLOR = 255;

    /**
     * 生成图片的质量
     */
    private static final int QUALITY = 10;

    /**
     * gif循环播放次数设置
     */
    private static final int REPEAT = 0;

    private static final int DELAY = 200;

    /**
     * Shared by all calls; the SoftReference lets the font be reclaimed under memory pressure,
     * after which getDefaultFont rebuilds it.
     */
    private static SoftReference<Font> DEFAULT_FONT;

    private Font font;

    /**
     * Height equals the font size and width gives each character one font-size cell, e.g. 4
     * characters at 50 pt give 200 by 50.
     */
    private int width;

    private int height;

    /**
     * 生成指定长度的验证码
     *
     * @param codeNum 验证码数量
     */
    public static GifAuthCode generateGif(@Min(3) @Max(6) int codeNum) throws IllegalArgumentException {
        return generateGif(AuthCodeAlgorithm.NORMAL, ReadDifficulty.NORMAL, codeNum);
    }

    /**
     * 生成验证码
     *
     * @param authCodeAlgorithm 验证码算法
     * @param codeNum           验证码数量
     */
    public static GifAuthCode generateGif(AuthCodeAlgorithm authCodeAlgorithm, ReadDifficulty readDifficulty, @Min(3) @Max(6) int codeNum) throws IllegalArgumentException {
        ReadDifficulty fixedReadDifficulty = readDifficulty == null ? ReadDifficulty.NORMAL : readDifficulty;

        String authCodeGifText;
        String authCode;
        // The math path ignores codeNum: the image shows the expression, the answer is its result,
        // and difficulty is forced to EASY so the expression stays legible.
        if (authCodeAlgorithm == AuthCodeAlgorithm.MATH) {
            MathVO mathVO = MathVO.random();
            authCodeGifText = mathVO.getExpression();
            authCode = String.valueOf(mathVO.getResult());
            fixedReadDifficulty = ReadDifficulty.EASY;
        } else {
            // The @Min and @Max annotations act only through a validator, so this check is what
            // enforces 3 to 6 here, including when the algorithm is null.
            if (codeNum < 3 || codeNum > 6) {
                throw new IllegalArgumentException("验证码位数只接受3-6位");
            }
            // Takes the first codeNum characters of a random UUID with dashes removed, so the code
            // consists of lowercase hexadecimal digits.
            authCode = UUID.randomUUID().toString().replaceAll("-", "").substring(0, codeNum);
            authCodeGifText = authCode;
        }

        return new GifAuthCode(authCode, generateGif(authCodeGifText, getDefaultFont(), fixedReadDifficulty));
    }

    /**
     * 生成指定文本的Gif图片
     */
    public static byte[] generateGif(String code) {
        return generateGif(code, getDefaultFont(), ReadDifficulty.NORMAL);
    }

    /**
     * 生成指定文本和字体的gif图片
     */
    public static byte[] generateGif(String code, Font font, ReadDifficulty readDifficulty) {

        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

        int height = font.getSize();
        // A 5 character code with a 50 pt font gives a 250 by 50 image.
        int width = code.length() * height;

        GifAuthCodeGenerator gifAuthCodeGenerator = new GifAuthCodeGenerator(width, height, font);

        gifAuthCodeGenerator.out(code, byteArrayOutputStream, readDifficulty);

        return byteArrayOutputStream.toByteArray();
    }

    private GifAuthCodeGenerator(int width, int height, Font font) {
        this.width = width;
        this.height = height;
        this.font = font;
    }

    /**
     * 生成验证码gif图片
     *
     * @param code            验证码文本
     * @param readDifficulty  阅读难度
     */
    private void out(String code, OutputStream os, ReadDifficulty readDifficulty) {


        //通过gif对象把每一个frame全部写入进去
        AnimatedGifEncoder gifEncoder = new AnimatedGifEncoder();
        //设置开始的时候
        gifEncoder.start(os);
        gifEncoder.setQuality(QUALITY);
        // One random delay per GIF, from 150 to 249 ms because the upper bound of nextInt is
        // exclusive.
        gifEncoder.setDelay(RandomUtils.nextInt(150, 250));
        gifEncoder.setRepeat(REPEAT);

        char[] rands = code.toCharArray();

        //保存每次的不同的字符颜色
        Color[] fontColors = new Color[rands.length];

        // Colours are picked once up front so each character keeps the same colour in every frame.
        for (int i = 0; i < rands.length; i++) {
            //为生成的字符随机取颜色
            fontColors[i] = getRandomColor(MIN_COLOR, MAX_COLOR, readDifficulty);
        }

        // One frame per character; getOpacity hides character i in frame i.
        for (int i = 0; i < rands.length; i++) {
            //生成图片
            BufferedImage frame = graphicsImage(fontColors, rands, i, readDifficulty);
            //写入到gif文件的frame中
            gifEncoder.addFrame(frame);
            //释放
            frame.flush();
        }
        gifEncoder.finish();
    }

    /**
     * The composite and colour are set per character before its decorations and glyph, so the oval
     * and rectangle share that character's colour and opacity.
     */
    private BufferedImage graphicsImage(Color[] fontColors, char[] codes, int frameIndex, ReadDifficulty readDifficulty) {
        //生成对应宽高的初始图片
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);

        //生成画笔
        Graphics2D g2d = image.createGraphics();

        //给图形上色
        g2d.setColor(Color.WHITE);
        g2d.fillRect(0, 0, width, height);
        g2d.setFont(font);

        for (int codeIndex = 0; codeIndex < codes.length; codeIndex++) {
            //该方法的第二个参数取值在0.0 - 1.0,之间，表示图片透明度的百分比
            AlphaComposite ac = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, getOpacity(codes, frameIndex, codeIndex, readDifficulty));
            //指定合成物
            g2d.setComposite(ac);
            g2d.setColor(fontColors[codeIndex]);
            //椭圆
            if (readDifficulty != ReadDifficulty.EASY) {
                g2d.drawOval(RandomUtils.nextInt(0, width), RandomUtils.nextInt(0, height), randomOvalWidth(), randomOvalWidth());
            }
            int x;
            int y;
            // With a 50 pt font: EASY puts character i at x = 50i + 6, y = 44; HARD adds 0 to 24
            // to x and picks y from 25 to 65; the default adds 0 to 11 to x, subtracts 6, and
            // picks y from 38 to 57.
            switch (readDifficulty) {
                case EASY:
                    x = font.getSize() * codeIndex + (font.getSize() / 8);
                    y = font.getSize() - (font.getSize() / 8);
                    break;
                case HARD:
                    x = RandomUtils.nextInt(0, font.getSize() / 2) + font.getSize() * codeIndex;
                    y = RandomUtils.nextInt(font.getSize() - font.getSize() / 2, font.getSize() + font.getSize() / 3);
                    break;
                default:
                    x = RandomUtils.nextInt(0, font.getSize() / 4) + font.getSize() * codeIndex - (font.getSize() / 8);
                    y = RandomUtils.nextInt(font.getSize() - font.getSize() / 4, font.getSize() + font.getSize() / 6);
                    break;
            }
            //矩形
            if (readDifficulty != ReadDifficulty.EASY) {
                // The rectangle's corner sits one font size above and left of the glyph origin,
                // and both sides use the random oval length range.
                g2d.draw3DRect(x - (font.getSize()), y - font.getSize(), randomOvalWidth(), randomOvalWidth(), false);
            }
            g2d.drawString(String.valueOf(codes[codeIndex]), x, y);
        }
        g2d.dispose();

        return image;
    }

    /**
     * Random length from font size / 8 inclusive to font size / 2 exclusive, 6 to 24 at 50 pt.
     */
    private int randomOvalWidth() {
        return RandomUtils.nextInt(font.getSize() / 8, font.getSize() / 2);
    }

    /**
     * Alpha is 0 for the frame's hidden character and 1 for EASY; otherwise it is (frameIndex +
     * codeIndex) / length, minus 1 once the sum exceeds the length. For 4 characters: frame 0,
     * character 1 gives 0.25; frame 1, character 3 gives 1.0; frame 2, character 3 gives 1.25 − 1
     * = 0.25.
     */
    private float getOpacity(char[] codes, int frameIndex, int codeIndex, ReadDifficulty readDifficulty) {
        if (frameIndex == codeIndex) {
            return 0.0f;
        }

        if (readDifficulty == ReadDifficulty.EASY) {
            return 1.0f;
        }

        int num = frameIndex + codeIndex;
        float r = 1.0f / codes.length;
        float s = codes.length * r;

        return num > codes.length ? num * r - s : num * r;
    }

    /**
     * Clamps both bounds into 0 to 255 and falls back to the full range if they end up inverted;
     * each channel is then drawn from min inclusive to max exclusive, while EASY always returns
     * black.
     */
    private Color getRandomColor(int min, int max, ReadDifficulty readDifficulty) {

        min = Math.max(MIN_COLOR, Math.min(min, MAX_COLOR));
        max = Math.max(MIN_COLOR, Math.min(max, MAX_COLOR));

        if (min > max) {
            min = MIN_COLOR;
            max = MAX_COLOR;
        }

        return new Color(
                readDifficulty == ReadDifficulty.EASY ? 0 : (min + RandomUtils.nextInt(0, max - min)),
                readDifficulty == ReadDifficulty.EASY ? 0 : (min + RandomUtils.nextInt(0, max - min)),
                readDifficulty == ReadDifficulty.EASY ? 0 : (min + RandomUtils.nextInt(0, max - min))
        );
    }

    /**
     * Takes the first family whose lowercase name contains both tested substrings. Failing that,
     * it takes one of the collected families from the first test, whichever HashSet iteration
     * yields first, and then the named fallback. Every candidate is bold at 50 pt, and the chosen
     * font is logged on each rebuild.
     */
    private static Font getDefaultFont() {
        if (null == DEFAULT_FONT || null == DEFAULT_FONT.get()) {
            GraphicsEnvironment e = GraphicsEnvironment.getLocalGraphicsEnvironment();
            Font prettyFont = null;
            Set<String> useableFonts = new HashSet<>();
            for (String font : e.getAvailableFontFamilyNames()) {
                String fontName = font.toLowerCase();
                if (fontName.contains("microsoft")) {
                    //如果有微软雅黑字体，就优先获取
                    if (fontName.contains("yahei")) {
                        prettyFont = new Font(font, Font.BOLD, 50);
                        break;
                    }
                    //否则收集，等完了看看有没有可用的微软系字体
                    useableFonts.add(font);
                }
            }
            if (null == prettyFont) {
                if (!useableFonts.isEmpty()) {
                    prettyFont = new Font(useableFonts.iterator().next(), Font.BOLD, 50);
                } else {
                    prettyFont = new Font("宋体", Font.BOLD, 50);
                }
            }
            log.info("Use '{}' for {}", prettyFont, GifAuthCodeGenerator.class.getSimpleName());
            DEFAULT_FONT = new SoftReference<>(prettyFont);
        }
        return DEFAULT_FONT.get();
    }


}
