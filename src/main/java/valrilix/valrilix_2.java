package valrilix;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.Random;

public class valrilix_2 {

    public static String userPublicKey;
    public static String serverPrivateKey;
    public static BigInteger usrPublicKey;
    public static BigInteger srvPrivateKey;
    public static KeyExchangeServer keyExchangeServer;


    /**
     * Reads the static key strings, so randomGeneration must run first; a null key makes substring
     * throw NullPointerException.
     */
    public valrilix_2() {

        // Create key exchange server from the private key
        keyExchangeServer = new KeyExchangeServer(serverPrivateKey);

        // substring(2) drops the "0x" prefix that randomGeneration puts on both keys; a key stored
        // without it would lose its first two digits.
        srvPrivateKey = new BigInteger(serverPrivateKey.substring(2), 16);

        usrPublicKey = new BigInteger(userPublicKey.substring(2), 16);


    }

    /**
     * Depends on fields only the constructor fills; calling it before any instance exists fails
     * with a NullPointerException.
     */
    public static void generateMasterSecret() {
        keyExchangeServer.generateMasterSecret(usrPublicKey);
    }


    public static void randomGeneration(int forcedValue, double forceChance, double secondChance) {

        String prv = "";
        Random rand = new SecureRandom();

        Random randomNumberGeneratorInstance = new SecureRandom();
        // Always builds 766 digits unless forcedValue falls through to the default case.
        for (int i = 0; i < 766; i++) {
            int n = rand.nextInt(16);
            double wantRandom = randomNumberGeneratorInstance.nextDouble();

            // With probability forceChance the digit is replaced by forcedValue
            if(wantRandom < forceChance)
            {
                // nextDouble is in [0,1), so forceChance of 0 or less never forces and 1 or more
                // always does; 0.25 forces about 191 of 766 digits.
                n = forcedValue;
            }

            switch (n) {
                case 0:
                    prv = prv + "0";
                    break;
                case 1:
                    prv = prv + "1";
                    break;
                case 2:
                    prv = prv + "2";
                    break;
                case 3:
                    prv = prv + "3";
                    break;
                case 4:
                    prv = prv + "4";
                    break;
                case 5:
                    prv = prv + "5";
                    break;
                case 6:
                    prv = prv + "6";
                    break;
                case 7:
                    prv = prv + "7";
                    break;
                case 8:
                    prv = prv + "8";
                    break;
                case 9:
                    prv = prv + "9";
                    break;
                case 10:
                    prv = prv + "A";
                    break;
                case 11:
                    prv = prv + "B";
                    break;
                case 12:
                    prv = prv + "C";
                    break;
                case 13:
                    prv = prv + "D";
                    break;
                case 14:
                    prv = prv + "E";
                    break;
                case 15:
                    prv = prv + "F";
                    break;
                // A forcedValue outside 0..15 appends its decimal text, e.g. 20 adds "20" and
                // lengthens the key; a negative one puts "-" inside the hex, which BigInteger
                // rejects.
                default:
                    prv = prv + Integer.toString(n);
            }
        }
        serverPrivateKey = "0x" + prv;
        String pub = "FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF";
        userPublicKey = "0x" + pub;
    }

    public static void main(String[] args) {
        // Needs three arguments, or it throws ArrayIndexOutOfBoundsException.
        int forcedValue = Integer.parseInt(args[0]);
        double forceChance = Double.parseDouble(args[1]);
        double secondChance = Double.parseDouble(args[2]);
        randomGeneration(forcedValue, forceChance, secondChance);
        new valrilix_2();
        generateMasterSecret();
    }

}
