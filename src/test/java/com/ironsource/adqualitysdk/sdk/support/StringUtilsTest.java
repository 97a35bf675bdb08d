/*
 * Checks three StringUtils helpers: decrypting openssl passphrase output and logging its failures,
 * running an AsyncTask off the test thread with its result posted back, and merging two lists.
 * Decryption takes the base64 text, the passphrase, and the IV and salt as the hex strings openssl
 * prints.
 */
package com.ironsource.adqualitysdk.sdk.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class StringUtilsTest {
    // printf 'campaign=summer\nbid=0.42\nnote: ünïcode ✓' | openssl enc -aes-256-cbc -md md5 -base64 -p -pass pass:adquality
    private static final String PLAIN = "campaign=summer\nbid=0.42\nnote: ünïcode ✓";
    /**
     * Base64 output of the command above. The non-ASCII characters in PLAIN make the test also
     * check that the decrypted bytes turn back into the same characters.
     */
    private static final String ENCRYPTED = "U2FsdGVkX1+8REQ/lRb9QFiEsjKQrlQ36/HBdUkd0nrqX8Z7v0sWSAgWZAmkqcBJ"
            + "gvcZVhLOvDUb4cImrcRuIQ==";
    private static final String IV = "751ECC29F65F5AFCE2B3919CC682D742";
    private static final String SALT = "BC44443F9516FD40";

    @Test
    public void decryptsOpensslText() {
        assertEquals(PLAIN, StringUtils.decryptString(ENCRYPTED, "adquality", IV, SALT));
    }

    @Test
    public void failedDecryptionIsReported() {
        // A wrong passphrase yields some text other than PLAIN rather than an exception, and logs
        // the first message below.
        assertNotEquals(PLAIN, StringUtils.decryptString(ENCRYPTED, "wrong", IV, SALT));
        assertEquals("", StringUtils.decryptString(null, "adquality", IV, SALT));

        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("AQ.StringUtils");
        // Exactly two entries, in call order: one per failing call.
        assertEquals(2, logs.size());
        assertEquals("Could not decrypt text.", logs.get(0).msg);
        assertEquals("Bad input for decryptString.", logs.get(1).msg);
    }

    @Test
    public void executeTaskRunsInBackgroundThenPostsResult() throws Exception {
        final Object[] seen = new Object[3];
        // The latch makes the worker's writes to seen visible here before they are read.
        final CountDownLatch done = new CountDownLatch(1);
        StringUtils.executeTask(new AsyncTask<Object, Object, Object>() {
            @Override
            protected Object doInBackground(Object... params) {
                seen[0] = Thread.currentThread();
                seen[1] = Arrays.asList(params);
                done.countDown();
                return "result";
            }

            @Override
            protected void onPostExecute(Object result) {
                seen[2] = result;
            }
        }, "a", 1);

        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertNotSame(Thread.currentThread(), seen[0]);
        assertEquals(Arrays.asList("a", 1), seen[1]);
        // onPostExecute is posted to the main looper, which the test thread must idle to run it.
        // The loop polls up to 50 times at 20 ms, about one second in all.
        for (int i = 0; i < 50 && seen[2] == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("result", seen[2]);
    }

    @Test
    public void mergeListsJoinsWithoutRepeats() {
        List first = Arrays.asList("a", "b");
        assertEquals(new HashSet<>(Arrays.asList("a", "b", "c")),
                new HashSet<>(StringUtils.mergeLists(first, Arrays.asList("b", "c"))));
        // A null second list yields just the first list's elements. Both checks compare sets, so
        // order is not tested.
        assertEquals(new HashSet<>(first), new HashSet<>(StringUtils.mergeLists(first, null)));
    }
}
