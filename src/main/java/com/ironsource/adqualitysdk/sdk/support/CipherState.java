package com.ironsource.adqualitysdk.sdk.support;

final class CipherState {
    static final Object lock = new Object();
    static int index;
    static int left;
    static int right;

    private CipherState() {
    }

    // Reversing the round keys before each block and back after it makes decodeChars decrypt what was
    // encrypted with the keys in order.
    static void reverseKey(int[] key) {
        // Odd lengths keep the middle key in place; empty and one-element arrays are unchanged.
        for (int i = 0, j = key.length - 1; i < j; i++, j--) {
            int tmp = key[i];
            key[i] = key[j];
            key[j] = tmp;
        }
    }

    /**
     * Overflow in the multiply wraps, so every int, including negatives, is valid input.
     */
    static int f(int value) {
        int mixed = (value ^ (value >>> 16)) * 0x45d9f3b;
        return mixed ^ (mixed >>> 16);
    }
}
