/*
 * Tests valrilix_2, whose main and helpers build hex key strings from a digit, keep them in the
 * static fields serverPrivateKey and userPublicKey, and print a Diffie-Hellman style shared secret
 * in uppercase hex. Cases that print are checked by capturing standard output and comparing it
 * with a secret computed here.
 */
package valrilix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.math.BigInteger;
import java.security.KeyPairGenerator;
import javax.crypto.interfaces.DHPublicKey;
import org.junit.Test;

public class valrilix_2Test {

    /**
     * Restores the original stream in finally even if the job throws, and trims so println's line
     * ending does not break equality.
     */
    private static String printedBy(Runnable job) {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            job.run();
        } finally {
            System.setOut(out);
        }
        return printed.toString().trim();
    }

    @Test
    public void mainPrintsMasterSecretOfForcedKey() throws Exception {
        String printed = printedBy(() -> valrilix_2.main(new String[] {"1", "1", "0.5"}));

        KeyPairGenerator generator = KeyPairGenerator.getInstance("DH");
        generator.initialize(4096);
        // The expected value only matches if main uses this same 4096-bit prime.
        BigInteger p = ((DHPublicKey) generator.generateKeyPair().getPublic()).getParams().getP();
        // User key of 1011 F digits raised to 766 hex 1s, matching forced digit 1.
        BigInteger expected = new BigInteger("F".repeat(1011), 16)
                .modPow(new BigInteger("1".repeat(766), 16), p);
        assertEquals(expected.toString(16).toUpperCase(), printed);
    }

    @Test
    public void mainRejectsMissingArgumentsAndNegativeDigit() {
        // Two arguments fail on indexing, so a third argument is always read.
        assertThrows(ArrayIndexOutOfBoundsException.class, () -> valrilix_2.main(new String[] {"0", "1"}));
        assertThrows(NumberFormatException.class, () -> valrilix_2.main(new String[] {"-1", "1", "0"}));
    }

    @Test
    public void randomGenerationForcesDigitsAndSetsUserKey() {
        // Forced digit 10 is written as the hex digit A, 766 times.
        valrilix_2.randomGeneration(10, 1, 0);
        assertEquals("0x" + "A".repeat(766), valrilix_2.serverPrivateKey);
        assertEquals("0x" + "F".repeat(1011), valrilix_2.userPublicKey);
    }

    @Test
    public void forcedValueOutsideHexAppendsDecimalOnlyWhenForced() {
        valrilix_2.randomGeneration(20, 0, 0);
        assertTrue(valrilix_2.serverPrivateKey.matches("0x[0-9A-F]{766}"));
        // Flag 1 with 20 repeats the decimal text "20", while flag 0 stays hex.
        valrilix_2.randomGeneration(20, 1, 0);
        assertEquals("0x" + "20".repeat(766), valrilix_2.serverPrivateKey);
    }

    @Test
    public void generateMasterSecretExchangesKeysFromStaticFields() {
        // With these keys the secret is 3^2 = 9, below p, so it prints as "9".
        valrilix_2.serverPrivateKey = "0x2";
        valrilix_2.userPublicKey = "0x3";
        new valrilix_2();
        assertEquals("9", printedBy(valrilix_2::generateMasterSecret));
    }
}
