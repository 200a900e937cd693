/*
 * Encrypts or decrypts bytes with the RC4 stream cipher under one fixed built-in key. crypt builds
 * a fresh RC4State from that key and then XORs each byte with the keystream in place. Every call
 * starts from the same state, so applying crypt twice returns the original bytes.
 */
package com.elravo.external.utdid.ta.audid.utils;

public class Rc4Cipher {


    private static final String DEFAULT_KEY = "RC4_KEY_PLACEHOLDER";

    /**
     * 加密 解密byte数组数据
     * @param bytes 待加密 解密数据
     * @return 加密 解密后的数据
     */
    public static byte[] crypt(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        // A new state per call means the output never depends on earlier calls.
        RC4State state = initState(DEFAULT_KEY);
        if (state == null)
            return null;
        return transform(bytes, state);
    }


    /**
     * Key scheduling: the box starts as 0..255, and each position i is swapped with index2 = (key
     * char + sbox[i] + index2) mod 256, with the key repeating cyclically through index1. Any
     * exception gives null, which crypt passes on.
     */
    private static RC4State initState(String key) {
        if (key == null)
            return null;
        RC4State state = new RC4State();
        int index1 = 0;
        int index2 = 0;
        try {
            for (int i = 0; i < 256; i++) {
                state.sbox[i] = i;
            }
            state.x = 0;
            state.y = 0;
            for (int i = 0; i < 256; i++) {
                index2 = (key.charAt(index1) + state.sbox[i] + index2) % 256;
                int tmp = state.sbox[i];
                state.sbox[i] = state.sbox[index2];
                state.sbox[index2] = tmp;
                index1++;
                index1 %= key.length();
            }
        } catch (Exception e) {
            return null;
        }
        return state;
    }


    /**
     * Overwrites data in place and returns the same array. For the first byte, x becomes 1 and y
     * becomes sbox[1]; after those two entries are swapped, the byte is XORed with sbox[(sbox[x] +
     * sbox[y]) mod 256].
     */
    private static byte[] transform(byte[] data, RC4State state) {
        if (data == null || state == null)
            return null;
        int x = state.x;
        int y = state.y;
        for (int i = 0; i < data.length; i++) {
            x++;
            x %= 256;
            y = (state.sbox[x] + y) % 256;
            int tmp = state.sbox[x];
            state.sbox[x] = state.sbox[y];
            state.sbox[y] = tmp;
            int keyIndex = (state.sbox[x] + state.sbox[y]) % 256;
            data[i] = (byte) (state.sbox[keyIndex] ^ data[i]);
        }
        state.x = x;
        state.y = y;

        return data;
    }

    private static class RC4State {
        public int[] sbox = new int[256];
        public int x;
        public int y;
    }
}
