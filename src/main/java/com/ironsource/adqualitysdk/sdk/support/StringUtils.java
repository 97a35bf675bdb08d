/*
 * Static helpers: clock readers, an AsyncTask launcher, a set-based list merge, hex parsing, and
 * decryptString, which decrypts a Base64 payload with a password-derived key and reads the
 * plaintext as text. decodeChars turns int arrays into the algorithm names, charset and error
 * texts that decryptString passes to the crypto and reporting calls. It uses a 16-round Feistel
 * scheme keyed by keyTable under the shared CipherState lock. The counter and index fields are
 * stepped on most calls. In a few methods their parity picks a branch; elsewhere they do not
 * affect the returned value.
 */
package com.ironsource.adqualitysdk.sdk.support;

import android.annotation.TargetApi;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.ViewConfiguration;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;

public class StringUtils {
    /**
     * Each update stores a value modulo 128, so once written these stay in 0..127.
     */
    private static int counter = 1;
    private static int index;

    /**
     * Wall-clock milliseconds since the epoch from Calendar. The counter updates around the read
     * do not change the returned value.
     */
    public static long currentTimeMillis() {
        int step = counter + 85;
        index = step % 128;
        int parity = step % 2;
        long timeMillis = Calendar.getInstance().getTimeInMillis();
        int after = index + 17;
        counter = after % 128;
        int afterParity = after % 2;
        return timeMillis;
    }

    /**
     * Runs the task on the shared THREAD_POOL_EXECUTOR when the SDK test passes, so several tasks
     * can run in parallel, and otherwise falls back to execute(). The parity of counter + 99 picks
     * which threshold is tested. For example, counter 1 gives step 100, which is even, so the test
     * is SDK_INT >= 11, the level where executeOnExecutor exists.
     */
    @TargetApi(3)
    public static void executeTask(AsyncTask<Object, Object, Object> asyncTask, Object... params) {
        int step = counter + 99;
        int next = step % 128;
        index = next;
        if ((step % 2 != 0 ? (char) 7 : '4') != '4' ? Build.VERSION.SDK_INT >= 121 : Build.VERSION.SDK_INT >= 11) {
            next += 45;
            counter = next % 128;
            int parity = next % 2;
            asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
            return;
        }
        asyncTask.execute(params);
    }

    /**
     * Eighteen key words: key[0] to key[15] are used one per round and key[16], key[17] are
     * applied after the last round. decodeChars works on a clone, so its own reordering never
     * changes this table.
     */
    private static int[] keyTable = new int[]{-1809327697, -1383623973, -624995825, -687743896, 494139521,
            656011988, 212201952, -1159601105, -2096658026, 1143140931, -453638313, -1011777857, 1338935525,
            1068392164, -1733753046, 999489637, 1569485616, 2130265437};

    /**
     * Each int carries two 16-bit chars and each pair of ints forms one block, so ints.length must
     * be even, because every step reads ints[index + 1]. The result is cut to length chars. The
     * lock is needed because left, right and index are shared static fields of CipherState.
     */
    private static String decodeChars(int[] ints, int length) {
        synchronized (CipherState.lock) {
            char[] inChars = new char[4];
            // Two chars per int, so 10 ints give room for 20 chars, and length may not exceed
            // that.
            char[] outChars = new char[ints.length << 1];
            int[] key = keyTable.clone();
            CipherState.index = 0;

            // Each pair of ints is one 64-bit block run through 16 Feistel rounds.
            while (CipherState.index < ints.length) {
                // The char casts keep the low 16 bits, so each int is split into its high half and
                // its low half.
                inChars[0] = (char) (ints[CipherState.index] >> 16);
                inChars[1] = (char) ints[CipherState.index];
                inChars[2] = (char) (ints[CipherState.index + 1] >> 16);
                inChars[3] = (char) ints[CipherState.index + 1];

                // Chars are unsigned, so high << 16 plus low rebuilds the original int bit
                // pattern, including a set sign bit.
                CipherState.left = (inChars[0] << 16) + inChars[1];
                CipherState.right = (inChars[2] << 16) + inChars[3];

                CipherState.reverseKey(key);

                int counter = 0;
                int tmp;

                // The rounds use key[0] through key[15] in order, feeding left through
                // CipherState.f into right and then swapping the halves.
                while (counter < 16) {
                    CipherState.left ^= key[counter];
                    CipherState.right ^= CipherState.f(CipherState.left);
                    tmp = CipherState.left;
                    CipherState.left = CipherState.right;
                    CipherState.right = tmp;
                    counter++;
                }

                // Undoes the last round's swap, then mixes in the two final key words.
                tmp = CipherState.left;
                CipherState.left = CipherState.right;
                CipherState.right = tmp;
                CipherState.right ^= key[16];
                CipherState.left ^= key[17];

                // The unsigned shift keeps sign bits out of the high char. The casts truncate each
                // value to 16 bits.
                inChars[0] = (char) (CipherState.left >>> 16);
                inChars[1] = (char) CipherState.left;
                inChars[2] = (char) (CipherState.right >>> 16);
                inChars[3] = (char) CipherState.right;

                CipherState.reverseKey(key);

                // The output offset is twice the int index: the block read from ints[2] and
                // ints[3] fills chars 4 to 7.
                outChars[(CipherState.index << 1)] = inChars[0];
                outChars[(CipherState.index << 1) + 1] = inChars[1];
                outChars[(CipherState.index << 1) + 2] = inChars[2];
                outChars[(CipherState.index << 1) + 3] = inChars[3];

                CipherState.index += 2;
            }
            // Drops the padding chars of the last block beyond length.
            return new String(outChars, 0, length);
        }
    }

    /**
     * Milliseconds since boot, counting deep sleep. Unlike currentTimeMillis, it does not jump
     * when the wall clock is changed.
     */
    public static long elapsedRealtime() {
        int step = counter + 9;
        index = step % 128;
        int parity = step % 2;
        long realtime = SystemClock.elapsedRealtime();
        int after = index + 107;
        counter = after % 128;
        int afterParity = after % 2;
        return realtime;
    }

    /**
     * The first 16 Base64-decoded bytes are skipped and the rest is the ciphertext. The key is
     * derived through PBEKeySpec from secretKey and the hex salt, and the IV comes from ivHex.
     * Plaintext is read through a CipherInputStream in chunks of 8192 chars. On a caught failure
     * the error goes to ErrorReporter and the text gathered so far is returned, which is empty if
     * nothing was read.
     */
    public static String decryptString(String encryptedText, String secretKey, String ivHex, String saltHex) {
        StringBuilder outputText = new StringBuilder();
        try {
            byte[] byteEncrypted = Base64.decode(encryptedText.getBytes(), Base64.DEFAULT);
            // If fewer than 16 bytes decode, copyOfRange throws because from exceeds to, and the
            // outer catch handles it.
            byte[] cipherBytes = Arrays.copyOfRange(byteEncrypted, 16, byteEncrypted.length);
            CipherInputStream inputStream = null;
            try {
                byte[] ivBytes = hexToBytes(ivHex);
                byte[] saltBytes = hexToBytes(saltHex);
                Cipher cipher = Cipher.getInstance(decodeChars(new int[]{177613119, 901893294, -8821325, -1816295417,
                                -1487166149, 1869809175, 1455335124, -2123277960, 445952214, 1447877625},
                        19 - (byte) KeyEvent.getModifierMetaStateMask()).intern());
                // One iteration and a 256-bit key length.
                PBEKeySpec keySpec = new PBEKeySpec(secretKey.toCharArray(), saltBytes, 1, 256);
                SecretKeyFactory secretFactory = SecretKeyFactory.getInstance(decodeChars(new int[]{
                                -1619403790, -506365398, -486280527, -968867679, -1702220288, -191729795,
                                -1388100312, -1636432510, -1405873580, 1635649289, -740703090, 1468360294,
                                286260457, -548828991, -1055752216, -1082739753, -1304353859, -2136199004},
                                33 - TextUtils.indexOf("", '0', 0, 0)).intern(),
                        decodeChars(new int[]{-1717549182, -707205058},
                                2 - (ViewConfiguration.getScrollDefaultDelay() >> 16)).intern());
                SecretKey key = secretFactory.generateSecret(keySpec);
                int blockSize = cipher.getBlockSize();
                // Only the first blockSize bytes of ivBytes are used. IvParameterSpec throws if
                // ivHex yields fewer, which lands in the inner catch.
                cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(ivBytes, 0, blockSize));
                InputStream encryptedInput = new ByteArrayInputStream(cipherBytes);
                inputStream = new CipherInputStream(encryptedInput, cipher);
                Reader reader = new InputStreamReader(inputStream, decodeChars(
                        new int[]{95945642, -2073473974, -95991182, -725712375}, 5 - Color.green(0)).intern());
                char[] buffer = new char[8192];
                // read returns -1 at end of stream, which ends the loop. A chunk may be shorter
                // than the buffer, so only len chars are appended.
                int len = reader.read(buffer);

                while (len >= 0) {
                    outputText.append(buffer, 0, len);
                    len = reader.read(buffer);
                    int step = index + 33;
                    counter = step % 128;
                    int parity = step % 2;
                }
            } catch (Throwable e) {
                try {
                    ErrorReporter.report(decodeChars(new int[]{-444663333, 187277597, 318726276, 1005888604,
                                    2041064759, 904034836, 1284169078, -1862196983},
                            14 - (ViewConfiguration.getFadingEdgeLength() >> 16)).intern(),
                            decodeChars(new int[]{-1353151783, 1556841511, 1192492602, -835298950, -1086503196,
                                    853634589, -1826651383, -1345460356, 184690939, 1140474774, -684905268, 75618976},
                                    23 - TextUtils.indexOf("", "")).intern(), e, false);
                } finally {
                    try {
                        if (inputStream != null) {
                            inputStream.close();
                        }
                    } catch (Throwable ignored) {
                    }
                }
                return outputText.toString();
            }

            // On the normal path the stream is closed here. A failing close still returns the text
            // already read.
            try {
                inputStream.close();
            } catch (Throwable ignored) {
                return outputText.toString();
            }
            int step = counter + 125;
            index = step % 128;
            int parity = step % 2;
            return outputText.toString();
        } catch (Throwable e) {
            // Reached when Base64 decoding or copyOfRange fails, or when the inner catch's own
            // reporting throws.
            long uptimeMillis = SystemClock.uptimeMillis();
            String tag = decodeChars(new int[]{-444663333, 187277597, 318726276, 1005888604, 2041064759, 904034836,
                            1284169078, -1862196983},
                    (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) + 13).intern();
            long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
            ErrorReporter.report(tag, decodeChars(new int[]{512255688, -505296279, -239981170, -1173865253,
                -1813648484, -160462917, -567946166, 1965224544, -1826651383, -1345460356, -1548759081, 285053591,
                1662143478, -1488012807}, 28 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1)).intern(), e, false);
            return outputText.toString();
        }
    }

    /**
     * Merges other into a HashSet copy of list, so each distinct element appears once, in hash
     * order rather than input order. When other is null, only list's distinct elements come back.
     */
    public static List mergeLists(List list, List other) {
        HashSet hashSet = new HashSet(list);
        boolean oddStep = false;
        if ((other != null ? ')' : '?') != '?') {
            int step = index + 19;
            counter = step % 128;
            if (step % 2 != 0) {
                oddStep = true;
            }
            hashSet.addAll(other);
            if (!oddStep) {
                int unused = 98 / 0;
            }
        }
        return new ArrayList(hashSet);
    }

    /**
     * Parses two hex digits per byte, high nibble first. For example, "a0" gives (10 << 4) + 0 =
     * 160, which the cast stores as -96. The length must be even, because each step reads
     * charAt(pos + 1). Non-hex characters give digit -1 and produce wrong bytes rather than an
     * error.
     */
    private static byte[] hexToBytes(String hex) {
        int length = hex.length();
        byte[] bytes = new byte[length / 2];
        int step = index + 15;
        counter = step % 128;
        boolean evenStep = step % 2 == 0;
        int pos = 0;
        // The char comparison is true exactly while pos < length.
        while ((pos < length ? (char) 31 : '-') == 31) {
            int loopStep = counter + 101;
            index = loopStep % 128;

            bytes[pos / 2] = (byte) ((Character.digit(hex.charAt(pos), 16) << 4) + Character.digit(hex.charAt(pos + 1), 16));
            pos += 2;
        }
        return bytes;
    }
}
