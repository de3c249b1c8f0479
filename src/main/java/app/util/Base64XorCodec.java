/*
 * Obscures bytes by XOR-ing each one with the key characters in turn, framing the result between
 * an 's' byte and an 'e' byte, and Base64-encoding the frame; decrypt undoes these steps in
 * reverse order. Both sides index the key by payload position, so byte i always meets the same key
 * character.
 */
package app.util;

import android.util.Base64;
import android.util.Log;

public abstract class Base64XorCodec {

    /**
     * 对字节数据进行Base64和密钥异或编码
     *
     * @param bytes       待编码的字节数据
     * @param keyString 密钥字符串
     * @return 编码结果字节数组
     */
    public static byte[] encrypt(byte[] bytes, String keyString) {
        char[] keyChars = keyString.toCharArray();
        Log.i("key", "length=" + keyChars.length);
        // 处理空数据情况
        if (bytes == null || bytes.length == 0) {
            return null;
        }

        // 创建结果数组 (原始数据长度 + 2字节标记)
        byte[] result = new byte[bytes.length + 2];

        // The frame is one byte longer at each end than the input: 3 input bytes give a 5-byte
        // frame before Base64.
        try {
            // 添加头部标记 's' (ASCII: 115)
            result[0] = 's';

            // 密钥加密核心逻辑
            for (int i = 0; i < bytes.length; i++) {
                // 循环使用密钥字符
                char keyChar = keyChars[i % keyChars.length];
                // The cast keeps only the low 8 bits of the XOR. A byte equal to that key byte
                // would become zero, so it is stored unchanged; decrypt restores it because
                // XOR-ing it again gives zero and takes the same fallback.
                byte encoded = (byte) (bytes[i] ^ keyChar);

                // 避免产生空字符(0x00)
                result[i + 1] = encoded != 0 ? encoded : bytes[i];
            }

            // 添加尾部标记 'e' (ASCII: 101)
            result[result.length - 1] = 'e';

        } catch (Exception e) {
            e.printStackTrace();
        }
        // The caller gets the Base64 text as bytes, including the line breaks that Base64.DEFAULT
        // inserts, not the raw frame.
        final String encoded = Base64.encodeToString(result, Base64.DEFAULT);
        return encoded.getBytes();
    }

    /**
     * 解码被密钥异或编码的数据
     *
     * @param encodedBytes 编码后的数据（包含头尾标记）
     * @param keyString    密钥字符串
     * @return 解码后的原始字节数组，格式无效时返回null
     */
    public static byte[] decrypt(byte[] encodedBytes, String keyString) {
        char[] keyChars = keyString.toCharArray();
        // 验证输入数据有效性
        if (encodedBytes == null || encodedBytes.length == 0) {
            return null;
        }


        // Decoding must come first because encrypt returns Base64 text; the marker check below
        // then runs on the raw frame.
        encodedBytes = Base64.decode(encodedBytes, Base64.DEFAULT);

        // 验证头尾标记
        if (encodedBytes[0] != 's' || encodedBytes[encodedBytes.length - 1] != 'e') {
            return null; // 无效的编码格式
        }

        // 创建结果数组 (去掉2字节标记)
        byte[] result = new byte[encodedBytes.length - 2];

        try {
            // 跳过头部标记，从索引1开始处理
            for (int i = 0; i < result.length; i++) {
                // 计算实际加密数据的索引
                int dataIndex = i + 1;

                // 循环使用密钥字符
                char keyChar = keyChars[i % keyChars.length];

                // 解密: 与加密时相同的XOR操作
                byte decoded = (byte) (encodedBytes[dataIndex] ^ keyChar);

                // 恢复原始数据
                result[i] = decoded != 0 ? decoded : encodedBytes[dataIndex];
            }
        } catch (Exception e) {
            e.printStackTrace();
            // 出错时返回已解码的部分
        }

        return result;
    }
}
